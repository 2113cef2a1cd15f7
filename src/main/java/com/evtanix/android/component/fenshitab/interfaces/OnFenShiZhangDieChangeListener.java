/*
 * Both callbacks pass text only: a two-entry change array, and the latest price as a string.
 */
package com.evtanix.android.component.fenshitab.interfaces;

/**
 * 分时头部行情的涨跌、最新价变化回调。
 */
public interface OnFenShiZhangDieChangeListener {

    /**
     * @param data [0] 涨跌额与涨跌幅的文字，[1] 颜色值的十进制字符串
     */
    void notifyZhangDieChanged(String[] data);

    void notifyZuiXinJiaChaned(String price);
}
