/*
 * Callback that receives the date the user picked in a picker.
 */
package com.evtanix.android.ui.listener;

/**
 * 日期选择结果回调：month 为选择器给出的从 0 开始的月份。
 */
public interface DateTimePickerListener {
    void datetimeUpdated(int year, int month, int day);
}
