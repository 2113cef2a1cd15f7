package com.evtanix.android.weituo.hkustrade.viewinterface;

/**
 * A view that a presenter refreshes.
 */
public interface IViewRefresh {
}
