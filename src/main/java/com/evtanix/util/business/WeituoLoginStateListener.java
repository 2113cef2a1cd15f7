package com.evtanix.util.business;

/**
 * Told how a trade login ended.
 */
public interface WeituoLoginStateListener {

    void onWeituoLoginSuccess(WeituoUserInfo userInfo);

    void onWeituoLoginFaild(WeituoUserInfo userInfo);
}
