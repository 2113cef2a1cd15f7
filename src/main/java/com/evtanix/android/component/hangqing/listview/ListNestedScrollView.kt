/*
 * Lets an outer scroll view hide a top area of height topViewHeight before an inner list scrolls,
 * and carries fling speed across that boundary. The pre-scroll and pre-fling hooks take vertical
 * movement while the top area still shows, or while the list is already at its top. The last
 * fling's velocity and start time are kept so that, once the top area is hidden, leftover speed
 * goes to slidingRecyclerView, and consumeRemaindVelocity can continue a negative-velocity fling
 * in this view.
 */
package com.evtanix.android.component.hangqing.listview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * 支持列表滑动的嵌套滚动
 *
 */
open class ListNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    companion object {
        const val TAG: String = "ListNestedScrollView"
    }

    /** 上部可滚动的View的高度,高度可变，通过通知滚动的事件为其赋值 */
    var topViewHeight: Int = 0

    /** 内容列表 */
    var slidingRecyclerView: SlidingRecyclerView? = null

    private var mVelocityY = 0f

    private var mStartFlingTime = 0L

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Positive dy scrolls this view while any of the top area shows, and negative dy does so
        // only once the list cannot move further up; setting consumed[1] stops the list from also
        // moving by that dy.
        if (dy > 0 && scrollY < topViewHeight || dy < 0 && !target.canScrollVertically(-1)) {
            scrollBy(0, dy)
            consumed[1] = dy
        }

        // 滚动到顶部时停止内容列表的滚动
        if (scrollY == 0) {
            slidingRecyclerView?.stopScroll()
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        mVelocityY = velocityY
        mStartFlingTime = System.currentTimeMillis()
        // Returning true keeps the list from flinging while this view flings to hide the top area.
        if (velocityY > 0 && scrollY < topViewHeight) {
            fling(velocityY.toInt())
            return true
        }

        return false
    }

    /**
     * 滑动事件通知,判断是否要传递剩余惯性给[slidingRecyclerView]
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the part of the recorded fling left after the elapsed time is passed on, and only
        // when it is positive.
        if (scrollY >= topViewHeight) {
            // 获取流逝的时间
            val passedTime = System.currentTimeMillis() - mStartFlingTime
            // 获取当前时间剩余的惯性，根据剩余的惯性判断是否要传递给RecyclerView
            val remainedVelocity = FeedflowNestedScrollHelper.getCurVelocityByPassedTime(mVelocityY, passedTime)
            // 剩余惯性为正时传递给RecyclerView
            if (remainedVelocity > 0){
                slidingRecyclerView?.consumeRemaindVelocity(remainedVelocity.toInt())
            }
        }
    }

    /**
     *  消费剩余的惯性
     */
    fun consumeRemaindVelocity() {
        // 只处理负方向的惯性
        if (mVelocityY >= 0) return
        // 获取流逝的时间
        val passedTime = System.currentTimeMillis() - mStartFlingTime
        // 获取当前时间剩余的惯性
        val remainedVelocity = FeedflowNestedScrollHelper.getCurVelocityByPassedTime(mVelocityY, passedTime)

        // 剩余惯性为负时由自身继续滚动
        if (remainedVelocity < 0){
            fling(remainedVelocity.toInt())
        }
    }

}
