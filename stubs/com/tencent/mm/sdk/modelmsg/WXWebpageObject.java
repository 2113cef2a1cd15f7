/*
 * Stand-in for the old share/sign-in/payment SDK (com.tencent.mm.sdk), written from this project's callers:
 * the app is never found installed, nothing is sent and no payment is made.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
