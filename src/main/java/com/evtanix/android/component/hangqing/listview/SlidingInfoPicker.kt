/*
 * Supplies the shared horizontal offset that ListAdapter applies to each bound row's sliding view;
 * a null result leaves the row as it is.
 */
package com.evtanix.android.component.hangqing.listview

interface SlidingInfoPicker {

    /**
     * 获取当前已经滑动到的x轴位置
     *
     * @return 当前x轴滑动的距离
     */
    fun getScrolledX(): Int?

}
