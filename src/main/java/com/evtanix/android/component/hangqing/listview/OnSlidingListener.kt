package com.evtanix.android.component.hangqing.listview

/**
 * 上下滑动组件中左右滑动列表的通知，多个列表将同步滚动
 */
interface OnSlidingListener {

    /**
     * @param scrollX 被滑动子View在x轴上滑动的距离
     * @param availableToScrollWidth 当前子View可滑动的最大距离
     */
    fun onSliding(scrollX: Int, availableToScrollWidth: Int)

}
