/*
 * Single-method callback that receives a scroll state as an integer code.
 */
package com.evtanix.android.component.hangqing.listview

/**
 * 滚动状态发生变化时的通知
 */
interface OnScrollStateChangedListener {
    fun onScrollStateChanged(state: Int)
}
