/*
 * Callback interface with a single no-argument click method for implementers.
 */
package com.evtanix.android.weituo.hkustrade.widget;

public interface WDMMViewOnclickListener{
    public void WDonClick();
}
