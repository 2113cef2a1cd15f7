/*
 * Stand-in for the old share/sign-in/payment SDK (com.tencent.mm.sdk), written from this project's callers:
 * the app is never found installed, nothing is sent and no payment is made.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
