/*
 * Single-method callback that receives a reply as an untyped Object for the caller to cast.
 */
package com.evtanix.android.weituo.hkustrade.model;

public interface CommonCallBack {
    void onReceive(Object info);
}
