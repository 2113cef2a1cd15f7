package com.evtanix.android.component.hangqing.listview

import android.view.View

/**
 * A null slidingView means an available scroll width of 0 and no sideways sync. fixedViewWidth is
 * taken off the visible width.
 */
interface SlidingItem {

    /** 固定的 View 的宽度，滑动是根据固定宽度来计算 */
    val fixedViewWidth: Int

    /** 左右滑动的子View */
    val slidingView: View?

    /**
     * 同步滚动时的预处理
     *
     * @param scrollX 将要滑动到的位置
     *
     * @return 预期滑动到的位置
     * */
    fun onPreIdle(scrollX: Int): Int

    /**
     * 滑动事件通知
     *
     * @param scrollX 滑动到的位置
     */
    fun onSliding(scrollX: Int)

    /** 是否允许横向滑动 */
    fun allowToSlid(): Boolean

}
