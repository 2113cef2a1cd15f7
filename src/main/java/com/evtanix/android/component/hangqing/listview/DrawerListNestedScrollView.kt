/*
 * Runs a vertical drawer container that moves by changing its own y. It is closed at the top
 * banner height and fully open at the banner height plus the slide panel height, and it reports
 * OPEN, SLIDING or CLOSE through an attached IInterceptChecker. onInterceptTouchEvent records the
 * down point and starts a velocity tracker, then takes vertical moves when the checker allows it
 * and the nested SlidingRecyclerView under the finger cannot scroll further toward its top.
 * onTouchEvent shifts y by each move's increment, and on ACTION_UP processFinishEvent uses the
 * offset, the last move direction and the fling speed to choose an end position for a 300 ms
 * animator. currentMode, mInitY, delY, flag and the velocity tracker are shared by these calls, so
 * the code relies on down, move and up arriving in that order.
 */
package com.evtanix.android.component.hangqing.listview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

open class DrawerListNestedScrollView(context: Context, attrs: AttributeSet) : ListNestedScrollView(context, attrs) {

    /**
     * Minimum travel in pixels before isVerticalMoving counts a gesture as a drag.
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Raw screen Y of the last handled event, not of the original down. It is reset after each
     * consumed move, so delY is always a per-event increment.
     */
    private var mInitY: Float = 0.toFloat()
    /**
     * Increment of the last move seen by onTouchEvent; processFinishEvent reads it as the release
     * direction (positive means the finger moved down the screen and y grows).
     */
    private var delY: Float = 0.toFloat()
    /**
     * When true, autoMoveWithAnimator reports CLOSE whatever the sign of its end value.
     * closeDrawer sets it, and processFinishEvent sets it only when the offset is exactly zero.
     */
    private var flag: Boolean = false
    /**
     * Down position in view-local coordinates, used only by isVerticalMoving.
     */
    private var mLastDownX = 0f
    private var mLastDownY = 0f

    /**
     * Last drawer state passed to onDrawer; the intercept and drag branches read it to decide
     * which direction they may handle.
     */
    private var currentMode = IInterceptChecker.CLOSE

    /**
     * Obtained on ACTION_DOWN in onInterceptTouchEvent and released on ACTION_UP in onTouchEvent;
     * null between gestures.
     */
    private var mVelocityTracker: VelocityTracker? = null

    /**
     * Callback contract that gates interception, supplies the two heights that define the drawer
     * range and receives state changes.
     */
    interface IInterceptChecker {
        /**
         * When this returns false or no checker is set, shouldIntercept is false and no drag,
         * intercept or release logic runs.
         */
        fun checkIfIntercept(): Boolean

        /**
         * Called when the settle animation ends or is cancelled.
         */
        fun smoothScrollToTop()

        /**
         * 获取顶部banner高度，抽屉盘第一层高度
         * @return Int
         */
        fun getTopBannerHeight(): Int

        /**
         * 获取整个抽屉盘的高度，第二层高度
         * @return Int
         */
        fun getSlidePanelHeight(): Int

        /**
         * 抽屉动作回调
         * @param state Int 三个值：OPEN（完全展开）, CLOSE（完全拉回）, SLIDING拉动中
         */
        fun onDrawer(state: Int)

        /**
         * State codes stored in currentMode and passed to onDrawer.
         */
        companion object {
            const val OPEN = 2
            const val SLIDING = 3
            const val CLOSE = 1

            const val ANIMATOR_DURATION = 300.toLong()
        }
    }

    /**
     * Must be set before openDrawer or closeDrawer is called, because those methods dereference it
     * with !! and throw otherwise.
     */
    var interceptChecker: IInterceptChecker? = null

    /**
     * 如果拦截，返回视图本身
     * 如果不拦截，传递给子视图，子视图进行相应处理
     * @param ev MotionEvent
     * @return Boolean
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN and ACTION_MOVE are examined; every other action falls through to the
        // parent class.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mInitY = ev.rawY
                mLastDownX = ev.x
                mLastDownY = ev.y
                // Reuses the tracker from an earlier gesture if it was never recycled, so old
                // samples do not mix into this one.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain()
                } else {
                    mVelocityTracker?.clear()
                }
                mVelocityTracker?.addMovement(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Non-vertical or below-slop moves go to the parent's interception logic
                // unchanged.
                if (!isVerticalMoving(ev.x, ev.y)) {
                    return super.onInterceptTouchEvent(ev)
                }
                // This local value shadows the delY field; the field is updated only in
                // onTouchEvent.
                val delY = ev.rawY - mInitY
                if (delY > 0 && shouldIntercept()
                        && (isTouchPointView(null, ev.rawX.toInt(), ev.rawY.toInt()))
                        && y >= 0) {
                    mInitY = ev.rawY
                    return true
                }
                if (delY < 0 && shouldIntercept()
                        && (isTouchPointView(null, ev.rawX.toInt(), ev.rawY.toInt()))
                        && y > 0) {
                    mInitY = ev.rawY
                    return true
                }

                // Drag up on an open drawer is taken when the list under the finger cannot scroll
                // toward its top (or the finger is outside it) and y is within the open limit.
                if (delY < 0 && shouldIntercept() && currentMode == IInterceptChecker.OPEN //并且上一个状态是 Opened
                        && !isTouchPointViewCanScrollVertically(getSlidingListView(), ev.rawX.toInt(), ev.rawY.toInt())) {
                    val currentY = y
                    // Both heights are read through !!, but shouldIntercept already returned true
                    // here, so a checker is attached.
                    val slidePanelHeight = interceptChecker?.getSlidePanelHeight()!!
                    val bannerHeight = interceptChecker?.getTopBannerHeight()!!
                    if (currentY <= slidePanelHeight + bannerHeight) {
                        mInitY = ev.rawY
                        return true
                    }
                }
                //触点所在列表不能再向上滚动时，由抽屉处理拉动
                if (delY > 0 && shouldIntercept() && currentMode == IInterceptChecker.CLOSE//并且之前的状态是关闭的
                        && !isTouchPointViewCanScrollVertically(getSlidingListView(), ev.rawX.toInt(), ev.rawY.toInt())) {
                    // Drag down on a closed drawer is taken only when y has reached at least the
                    // banner height. Resetting mInitY before returning makes the next move measure
                    // from this point.
                    val currentY = y
                    val topBannerHeight = interceptChecker?.getTopBannerHeight()!!
                    if (currentY >= topBannerHeight) {
                        mInitY = ev.rawY
                        return true
                    }
                }

            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 判断手否是垂直滑动方向
     */
    private fun isVerticalMoving(curX: Float, curY: Float): Boolean {
        val deltaX = abs(curX - mLastDownX)
        val deltaY = abs(curY - mLastDownY)
        return (deltaY > mTouchSlop) && (deltaY > 2 * deltaX)
    }



    /**
     * 获取至少在第一个层的SlidingListView
     * @return View?
     */
    private fun getSlidingListView(): View? {
        val child = getChildAt(0)
        return this@DrawerListNestedScrollView.findSlidingListView(child)
    }

    private fun findSlidingListView(view: View): View? {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val retView = view.getChildAt(i)
                if (retView is SlidingRecyclerView) {
                    return retView
                }
                if (retView is ViewGroup) {
                    val ret = findSlidingListView(retView)
                    if (ret != null) {
                        return ret
                    }
                }
            }
        }

        return null
    }

    /**
     * touch point view 垂直滚动分析
     */
    private fun isTouchPointViewCanScrollVertically(view: View?, x: Int, y: Int): Boolean {
        return isTouchPointView(view, x, y) && canScrollVertically(view)
    }

    /**
     * 判断View是否能滚动
     * @param target View?
     * @return Boolean
     */
    private fun canScrollVertically(target: View?): Boolean {
        if (target == null) {
            return false
        }
        if (target is SlidingRecyclerView) {
            //判断是否还能向上滚动
            return target.canScrollVertically(-1)
        }

        return false
    }

    /**
     * @param target 产生down事件的view
     * @return 判断当前touch 事件的view是不是传入的view
     */
    private fun isTouchPointView(target: View?, x: Int, y: Int): Boolean {
        if (target == null) {
            return false
        }
        val location = IntArray(2)
        target.getLocationOnScreen(location)
        val hitRect = RectF(location[0].toFloat(), location[1].toFloat(),
                (location[0] + target.width).toFloat(),
                (location[1] + target.height).toFloat())
        return hitRect.contains(x.toFloat(), y.toFloat())
    }

    private var isScrollToTop: Boolean = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> isScrollToTop = false
            MotionEvent.ACTION_MOVE -> {
                mVelocityTracker?.addMovement(ev)
                mVelocityTracker?.computeCurrentVelocity(1000)
                // With mInitY reset after every move, this is the distance since the previous
                // event. Example: rawY 520 after 505 gives delY 15.
                delY = ev.rawY - mInitY


                //向上拉处理
                if (delY > 0 && y >= 0 && shouldIntercept()
                        && (isTouchPointView(null, ev.rawX.toInt(), ev.rawY.toInt())
                                || currentMode == IInterceptChecker.CLOSE || currentMode == IInterceptChecker.SLIDING)
                        &&scrollY == 0) {
                    // Opening drag: y moves down by delY and is capped at maxHeight. Example:
                    // banner 100, panel 400, y 490, delY 15 gives toY 505, clamped to 500.
                    isScrollToTop = false
                    mInitY = ev.rawY
                    var toY = this.y + delY
                    val maxHeight = interceptChecker?.getSlidePanelHeight()!! +
                            interceptChecker?.getTopBannerHeight()!!
                    var isOpened = false
                    //已到达顶部时切换为展开状态
                    if (y == maxHeight.toFloat()) {
                        interceptChecker?.onDrawer(IInterceptChecker.OPEN)
                        currentMode = IInterceptChecker.OPEN
                        isOpened = true
                    }
                    if (toY > maxHeight.toFloat()) {
                        toY = maxHeight.toFloat()
                    }
                    this.y = toY
                    requestLayout()
                    if (!isOpened) {
                        currentMode = IInterceptChecker.SLIDING
                        interceptChecker?.onDrawer(IInterceptChecker.SLIDING)
                    }
                    return true
                }

                //向下拉处理
                if (delY < 0 && y > 0 && shouldIntercept()
                        && (isTouchPointView(null, ev.rawX.toInt(), ev.rawY.toInt())
                                || currentMode == IInterceptChecker.OPEN || currentMode == IInterceptChecker.SLIDING)
                        && !isScrollToTop) {
                    // Closing drag: y moves up by |delY|, with the banner height as the lower
                    // limit. Once y sits at that limit, isScrollToTop blocks this branch until the
                    // next DOWN, UP or CANCEL.
                    mInitY = ev.rawY
                    var toY =  this.y - Math.abs(delY)
                    var isClosed = false
                    if (toY < 0) {
                        toY = interceptChecker?.getTopBannerHeight()!!.toFloat()
                    } else {
                        if (y == interceptChecker?.getTopBannerHeight()!!.toFloat()) { //回到底部
                            isScrollToTop = true
                            interceptChecker?.onDrawer(IInterceptChecker.CLOSE)
                            currentMode = IInterceptChecker.CLOSE
                            isClosed = true
                        }
                        val minHeight = interceptChecker?.getTopBannerHeight()!!.toFloat()
                        if (toY <= minHeight) {
                            toY = minHeight
                        }
                    }
                    this.y = toY
                    requestLayout()
                    if (!isClosed) {
                        currentMode = IInterceptChecker.SLIDING
                        interceptChecker?.onDrawer(IInterceptChecker.SLIDING)
                    }
                    return true
                }
                // Keeps the increment baseline current even when neither drag branch consumed the
                // move.
                mInitY = ev.rawY
            }
            MotionEvent.ACTION_CANCEL -> {
                isScrollToTop = false
            }
            MotionEvent.ACTION_UP -> {
                isScrollToTop = false
                // Chooses and animates the settle position before the tracker is released, because
                // processFinishEvent reads its velocity.
                processFinishEvent()
                recycleVelocityTracker()
            }

        }

        return super.onTouchEvent(ev)
    }

    /**
     * 是否拦截事件
     */
    private fun shouldIntercept(): Boolean {
        // Treats a missing checker as "do not intercept".
        return interceptChecker?.checkIfIntercept() ?: false
    }

    /**
     * Animates from start to end as an offset added to the y captured before the animation starts.
     * A negative end or a set flag reports CLOSE, and any other end reports OPEN. The state is
     * reported at the start of the animation, not when it ends.
     */
    private fun autoMoveWithAnimator(start: Float, end: Float) {
        if (end < 0 || flag) {
            if (shouldIntercept()) {
                interceptChecker?.onDrawer(IInterceptChecker.CLOSE)
                currentMode = IInterceptChecker.CLOSE
            }
        } else {
            if (shouldIntercept()) {
                interceptChecker?.onDrawer(IInterceptChecker.OPEN)
                currentMode = IInterceptChecker.OPEN
            }
        }
        val currentPosition = y
        // 动画值为相对当前位置的偏移量
        val animator = ValueAnimator.ofFloat(start, end)
        animator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            this@DrawerListNestedScrollView.y = currentPosition + animatedValue
            requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                interceptChecker?.smoothScrollToTop()
            }

            override fun onAnimationCancel(animation: Animator) {
                interceptChecker?.smoothScrollToTop()
            }

            // onAnimationStart not used
            override fun onAnimationStart(animation: Animator) {}
        })
        animator.duration = 300
        animator.start()
    }

    /**
     * curPos is the offset past the closed position (0 means closed, panel height means open). It
     * uses yVelocity from the last ACTION_MOVE in pixels per second, where negative means upward.
     * Example with banner 100 and panel 400: delY > 0 and y 180 gives curPos 80, which is under
     * 100 (400/4), so without a fast upward fling result is -80 and the drawer animates back to
     * 100 and reports CLOSE.
     */
    private fun processFinishEvent() {
        if (!shouldIntercept()) return

        val currentY = y
        val curPos = currentY - interceptChecker?.getTopBannerHeight()!!
        val velocityY = mVelocityTracker?.yVelocity

        var result = 0f

        flag = false

        // Thresholds use integer division of the panel height; for example 401 / 4 is 100.
        if (delY > 0) {//向上的短距离拉动、短距离停留的处理逻辑
            // Inside this first quarter, only an upward fling faster than 1500 px/s opens the
            // drawer.
            if (curPos > 0 && curPos < interceptChecker?.getSlidePanelHeight()!! / 4) {
                if (velocityY != null && velocityY < -1500) { //向上高速滑动处理
                    openDrawer()
                    return
                }
                flag = curPos == 0f
                result = -curPos
            } else if (curPos >= interceptChecker?.getSlidePanelHeight()!! / 4
                    && curPos <= interceptChecker?.getSlidePanelHeight()!!) {//拉动超过1/4
                // Past the quarter, result is the distance to the open position. Example: y 300
                // gives 400 + 100 - 300 = 200.
                if (velocityY != null && velocityY < -500) {
                    openDrawer()
                    return
                }
                result = interceptChecker?.getSlidePanelHeight()!! +
                        interceptChecker?.getTopBannerHeight()!! - y
            } else if (velocityY != null && curPos == 0f && (velocityY > 500 || velocityY < -500)) {
                openDrawer()
                return
            }
        }

        //短距离向下拉动和停留的处理
        if (delY < 0) {
            // Above three quarters (over 300 for a 400 panel), the drawer snaps open unless a
            // downward fling faster than 1500 px/s closes it.
            if (curPos > interceptChecker?.getSlidePanelHeight()!! * 3 / 4
                    && curPos < interceptChecker?.getSlidePanelHeight()!!) {
                if (velocityY != null && velocityY > 1500) {
                    closeDrawer()
                    return
                }
                result = interceptChecker?.getSlidePanelHeight()!! +
                        interceptChecker?.getTopBannerHeight()!! - y
            } else if (curPos >= 0 && curPos <= interceptChecker?.getSlidePanelHeight()!! * 3 / 4) {
                if (velocityY != null && velocityY > 500) {
                    closeDrawer()
                    return
                }
                flag = curPos == 0f
                result = -curPos
            } else if (velocityY != null && curPos == interceptChecker?.getSlidePanelHeight()!!.toFloat()
                    && (velocityY > 500 || velocityY < -500)) {
                closeDrawer()
                return
            }
        }

        //没有拉动时的处理
        if (0f == delY) {
            if (curPos >= 0 && curPos < interceptChecker?.getSlidePanelHeight()!! / 2) {
                flag = curPos == 0f
                result = -curPos
            } else if (curPos >= interceptChecker?.getSlidePanelHeight()!! / 2
                    && curPos <= interceptChecker?.getSlidePanelHeight()!!) {
                result = interceptChecker?.getSlidePanelHeight()!! +
                        interceptChecker?.getTopBannerHeight()!! - y
            }
        }

        // Nothing to animate when the position already matches the target or no branch chose one.
        if (0f == result) return
        autoMoveWithAnimator(0f, result)

    }

    private fun recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker?.recycle()
            mVelocityTracker = null
        }
    }

    /**
     * Moves by the negative offset from the closed position, so y ends at the banner height and
     * CLOSE is reported.
     */
    fun closeDrawer() {
        val curPos = this.y - interceptChecker?.getTopBannerHeight()!!
        flag = true
        autoMoveWithAnimator(0f, -curPos)
    }

    /**
     * Offset from the current y to the fully open y; CLOSE is still reported instead if the offset
     * is negative.
     */
    fun openDrawer() {
        val offset = interceptChecker?.getSlidePanelHeight()!! +
                interceptChecker?.getTopBannerHeight()!! - y
        flag = false
        autoMoveWithAnimator(0f, offset)
    }
}
