/*
 * Stand-in for the old share/sign-in/payment SDK (com.tencent.mm.sdk), written from this project's callers:
 * the app is never found installed, nothing is sent and no payment is made.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
