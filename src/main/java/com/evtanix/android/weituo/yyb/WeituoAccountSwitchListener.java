package com.evtanix.android.weituo.yyb;

/**
 * Told when the account switch dialog has switched the trade account.
 */
public interface WeituoAccountSwitchListener {

    void onAccountSwitch();
}
