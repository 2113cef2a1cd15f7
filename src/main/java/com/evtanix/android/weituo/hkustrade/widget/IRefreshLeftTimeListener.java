/*
 * Callback that receives the count left and whether a deduction was requested.
 */
package com.evtanix.android.weituo.hkustrade.widget;

public interface IRefreshLeftTimeListener {
    void notifyRefreshTimesReceive(String leftTimes, boolean needDecrease);
}
