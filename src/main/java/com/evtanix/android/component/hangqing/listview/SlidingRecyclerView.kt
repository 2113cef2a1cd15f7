/*
 * A RecyclerView that hands each touch event to a ViewSlideHelper first, so the rows can slide
 * sideways while the list still scrolls vertically. The helper is built in the constructor around
 * a callback object. Through that callback the helper reads this view's scroll state and
 * parentNeedScrollHorizontal, and it reports horizontal offsets and clicks back through it.
 * Offsets go out to every entry in onSlidingListeners. When vertical scrolling goes idle with item
 * 0 visible, the attached ListNestedScrollView is asked to consume the remaining velocity.
 */
package com.evtanix.android.component.hangqing.listview

import android.content.Context
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SlidingRecyclerView : RecyclerView, SlidingInfoPicker {

    var slidingRecyclerViewClickListener: OnSlidingRecyclerViewClickListener? = null

    private var viewSlideHelper: ViewSlideHelper? = null

    private var onScrollStateChangedListener: OnScrollStateChangedListener? = null

    var listNestedScrollView: ListNestedScrollView? = null

    /**
     * Bridge the helper calls into: the getters are read on each call, so later changes to scroll
     * state or parentNeedScrollHorizontal are seen without rebuilding the helper.
     */
    private var callback: ViewSlideHelper.Callback = object : ViewSlideHelper.Callback {
        override fun getScrollState(): Int {
            return this@SlidingRecyclerView.scrollState
        }

        override fun getParentNeedScrollHorizontal(): Boolean {
            return this@SlidingRecyclerView.parentNeedScrollHorizontal
        }

        override fun notifyOnSliding(scrolledX: Int, availableToScrollWidth: Int) {
            toNotifyOnSliding(scrolledX, availableToScrollWidth)
        }

        override fun onSlidingRecyclerViewClick(x: Float, y: Float) {
            // Runs the interface's default behaviour first, then forwards the tap coordinates to
            // the external listener if one is set.
            super.onSlidingRecyclerViewClick(x, y)
            if (slidingRecyclerViewClickListener != null) {
                slidingRecyclerViewClickListener!!.onSlidingRecyclerViewClick(x, y)
            }
        }

    }

    /**
     * 滑动监听
     */
    var onSlidingListeners: ArrayList<OnSlidingListener> = ArrayList<OnSlidingListener>()

    var parentNeedScrollHorizontal: Boolean = false

    constructor(context: Context) : super(context) {
        viewSlideHelper = ViewSlideHelper.create(this, callback)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Short-circuits: when the helper consumes the event, RecyclerView's own touch handling
        // never sees it.
        return viewSlideHelper?.processTouchEvent(e)!! || super.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Runs before every intercept, so a vertical scroll that has reached the bottom is stopped
        // before the helper decides on the event.
        isSlideToBottom()
        return viewSlideHelper?.processInterceptTouchEvent(e)!! || super.onInterceptTouchEvent(e)
    }

    override fun computeScroll() {
        // Lets the helper advance its horizontal animation on each frame, alongside the
        // RecyclerView's own scroll computation.
        viewSlideHelper?.computeScroll()
        super.computeScroll()
    }

    private fun toNotifyOnSliding(scrolledX: Int, availableToScrollWidth: Int) {
        onSlidingListeners.forEach { l ->
            l.onSliding(scrolledX, availableToScrollWidth)
        }
    }

    /**
     * 检测是否滑至底部，如果是，就停止滚动
     */
    private fun isSlideToBottom() {
        // The visible window reaches the end of the content, e.g. extent 800 plus offset 1200 is
        // at least range 2000, so the scroll is stopped.
        if (computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange()) {
            stopScroll()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            notifyFlingFinished()
        }
        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener!!.onScrollStateChanged(state)
        }
    }

    /**
     * 滑动到最右
     */

    fun scrollToRight() {
        // Stops any running horizontal fling first so it cannot keep moving the rows after the
        // jump.
        viewSlideHelper?.stopHorizontalFling()
        viewSlideHelper?.scrollToRight()
    }

    /**
     * 滑动到最左
     */
    fun scrollToLeft() {
        viewSlideHelper?.stopHorizontalFling()
        viewSlideHelper?.scrollToLeft()
    }

    /**
     * 横向滑动距离超过可滑动宽度时滑动到最右
     */

    fun scrollToRightIfScrolledXOverAvailableWidth() {
        viewSlideHelper?.scrollToRightIfScrolledXOverAvailableWidth()
    }

    fun consumeRemaindVelocity(velocityY: Int) {
        // Zero horizontal velocity, so only the vertical velocity is applied.
        fling(0, velocityY)
    }

    fun stopHorizontalFling(){
        viewSlideHelper?.stopHorizontalFling()
    }

    override fun getScrolledX(): Int? {
        return viewSlideHelper?.scrolledX
    }

    fun setScrolledX(x: Int) {
        viewSlideHelper?.setInitScrolledX(x)
    }

    private fun notifyFlingFinished() {
        // Requires a LinearLayoutManager; velocity is passed upward only when the list is back at
        // its first item.
        if ((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
            listNestedScrollView?.consumeRemaindVelocity()
        }
    }
}
