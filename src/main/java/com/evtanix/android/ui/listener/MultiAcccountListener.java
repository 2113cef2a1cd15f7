package com.evtanix.android.ui.listener;

/**
 * Asked before the default step when another trade account signs in or the user switches
 * accounts; true when the listener handled it, so the default navigation is skipped.
 */
public interface MultiAcccountListener {

    boolean onMultiAccountLogin();

    boolean onSwitchAccount();
}
