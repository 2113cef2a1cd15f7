/*
 * Stand-in for the old share/sign-in/payment SDK (com.tencent.mm.sdk), written from this project's callers:
 * the app is never found installed, nothing is sent and no payment is made.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);

    boolean sendReq(SendAuth.Req req);

    boolean sendReq(PayReq req);
}
