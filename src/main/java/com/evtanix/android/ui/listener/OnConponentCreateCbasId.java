package com.evtanix.android.ui.listener;

/**
 * A page component that gives the CBAS id to record when the page is created.
 */
public interface OnConponentCreateCbasId {

    String onComponentCreateCbasId(String terminalId);
}
