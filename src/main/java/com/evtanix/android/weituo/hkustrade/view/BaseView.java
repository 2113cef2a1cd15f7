/*
 * Contract for views that receive dialog content and data to display.
 */
package com.evtanix.android.weituo.hkustrade.view;

public interface BaseView {
    /**
     * 显示对话框
     */
    void showDialog(Object obj);
    void showData(Object data);
}
