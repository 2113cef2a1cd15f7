/*
 * Single-method callback through which models hand a reply object to their caller.
 */
package com.evtanix.android.weituo.hkustrade.model;

public interface ModelCallBack {
    public void callBack(Object info);
}
