package com.evtanix.android.ui.listener;

/**
 * Told when another trade account signs in or the user switches accounts.
 */
public interface MultiAcccountListener {

    void onMultiAccountLogin();

    void onSwitchAccount();
}
