package com.evtanix.android.weituo.keeplogin;

/**
 * Told how a keep-login (login without the password again) ended.
 */
public interface OnKeepLoginFinishListener {

    void onLoginSuccess();

    void onLoginFail();
}
