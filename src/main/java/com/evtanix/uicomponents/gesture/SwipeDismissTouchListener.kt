/*
 * Turns a horizontal drag on a view into a swipe-away dismissal and an upward drag into a slide-up
 * dismissal, and reports touch-down, touch-up, clicks and dismissals to a DismissCallbacks client.
 * ACTION_DOWN records where the gesture started and starts velocity tracking only when canDismiss
 * allows it. Each ACTION_MOVE commits the gesture to horizontal or vertical mode and then moves or
 * fades the view. ACTION_UP chooses between dismissing, slide-up dismissing, a click or snapping
 * back. The start point, mode flags, tracker and drag offsets live across the events of one
 * gesture and are reset on UP or CANCEL.
 */
package com.evtanix.uicomponents.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * mView is the view that is moved and faded, while the up-slide threshold and distance come from
 * the height of the view passed to onTouch.
 */
class SwipeDismissTouchListener(private val mView: View, private val mCallbacks: DismissCallbacks) : View.OnTouchListener {
    /**
     * Refreshed from mView.width on every event, so the thresholds follow the current layout
     * width.
     */
    private var mViewWidth = 1 // 1 and not 0 to prevent dividing by zero
    private val mSlop: Int
    private val mMinFlingVelocity: Int
    private val mAnimationTime: Long
    private var mDownX = 0f
    private var mDownY = 0f
    private var mSwiping = false
    /**
     * Signed slop subtracted from the translation so the view starts from zero when the threshold
     * is crossed: with slop 24 and deltaX 30, translationX is 6.
     */
    private var mSwipingSlop = 0
    private var mVelocityTracker: VelocityTracker? = null
    /**
     * Last drag offsets, added back to each event's local coordinates because the view itself has
     * been translated.
     */
    private var mTranslationX = 0f
    private var mTranslationY = 0f
    /**
     * Set once a vertical drag is detected. It excludes mSwiping for the rest of the gesture.
     */
    private var mUping = false

    // Obtain the system-designated animation time and cache it
    init {
        val vc = ViewConfiguration.get(mView.context)
        mSlop = vc.scaledTouchSlop
        // Fling threshold is 16 times the system minimum fling velocity, compared with velocities
        // in pixels per second.
        mMinFlingVelocity = vc.scaledMinimumFlingVelocity * 16
        mAnimationTime = mView.context.resources
                .getInteger(android.R.integer.config_shortAnimTime).toLong()
    }
    /**
     * The callback interface used by [SwipeDismissTouchListener] to inform its client
     * about touches, clicks and dismissal of the view.
     */
    interface DismissCallbacks {
        /**
         * 是否能滑动处理
         * Called to determine whether the view can be swiped away.
         */
        fun canDismiss(): Boolean

        /**
         * isUpDismiss is true after a slide-up and false after a horizontal swipe.
         */
        fun onDismiss(view: View?, isUpDismiss: Boolean)

        /**
         * On click
         */
        fun onClick();

        /**
         * On touch
         *
         * @param view      View
         * @param touch True means start touch down, false means start touch up
         */
        fun onTouch(view: View?, touch: Boolean)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        motionEvent.offsetLocation(mTranslationX, mTranslationY)

        mViewWidth = mView.width
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = motionEvent.rawX
                mDownY = motionEvent.rawY
                // Without a tracker, later MOVE, UP and CANCEL events return early, so neither
                // swipes nor onClick can happen in this gesture.
                if (mCallbacks.canDismiss()) {
                    mVelocityTracker = VelocityTracker.obtain()
                    mVelocityTracker?.addMovement(motionEvent)
                }
                // The touch-down callback fires on every ACTION_DOWN, whether or not dismissal is
                // allowed.
                mCallbacks.onTouch(view, true)
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (mVelocityTracker == null) {
                    return true
                }
                val deltaX = motionEvent.rawX - mDownX
                val deltaY = motionEvent.rawY - mDownY
                mVelocityTracker?.addMovement(motionEvent)
                mVelocityTracker?.computeCurrentVelocity(1000)
                val velocityX = mVelocityTracker?.xVelocity ?: 0f
                val velocityY = mVelocityTracker?.yVelocity ?: 0f
                val absVelocityX = abs(velocityX)
                val absVelocityY = abs(velocityY)
                var dismiss = false
                var dismiss_upSlide = false
                var dismissRight = false
                // Distance rule with integer division: for a width of 900, |deltaX| must exceed
                // 300 while in swipe mode.
                if (abs(deltaX) > mViewWidth / 3 && mSwiping) {
                    dismiss = true
                    dismissRight = deltaX > 0
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityY < absVelocityX
                        && mSwiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = velocityX < 0 == deltaX < 0
                    // The side the view leaves on follows the sign of the horizontal fling
                    // velocity.
                    dismissRight = mVelocityTracker?.xVelocity ?: 0f > 0
                } else if (-deltaY > view.height / 4 && mUping) {
                    // Upward slide wins when the rise exceeds a quarter of the height: for a
                    // height of 400, deltaY -120 gives 120 > 100.
                    dismiss_upSlide = true
                } else {
                    // check click Event
                    val vc = ViewConfiguration.get(view.context)
                    // A click needs total movement inside the touch slop on both axes and no
                    // dismissal chosen.
                    if (abs(deltaX) < vc.scaledTouchSlop && abs(deltaY) < vc.scaledTouchSlop) {
                        mCallbacks.onClick()
                    }
                }
                // Moves the view a full width off in the swipe direction while fading it.
                // onDismiss fires only when the animation ends.
                if (dismiss) {
                    // dismiss
                    mView.animate().translationX((if (dismissRight) mViewWidth else -mViewWidth).toFloat()).alpha(0f)
                            .setDuration(mAnimationTime)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    mCallbacks.onDismiss(mView, false)
                                }
                            })
                } else if (dismiss_upSlide) {
                    // dismiss with Up Slide
                    mView.animate().translationY((-view.height).toFloat()).setDuration(mAnimationTime)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    mCallbacks.onDismiss(mView, true)
                                }
                            })

                } else  if ((mSwiping || mUping)) {
                    // cancel
                    mView.animate()
                            .translationX(0f)
                            .translationY(0f)
                            .alpha(1f)
                            .setDuration(mAnimationTime)
                            .setListener(null)
                    // The touch-up callback is reported only on this snap-back path, not after a
                    // dismissal or a click.
                    mCallbacks.onTouch(view, false)
                }
                // Recycles the tracker and clears all gesture state so the next ACTION_DOWN starts
                // fresh.
                mVelocityTracker?.recycle()
                mVelocityTracker = null
                mTranslationX = 0f
                mTranslationY = 0f
                mDownX = 0f
                mDownY = 0f
                mSwiping = false
                mUping = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mVelocityTracker == null) {
                    return true
                }

                // A cancelled gesture always animates the view back to its resting position and
                // alpha without calling any callback.
                mView.animate()
                        .translationX(0f)
                        .translationY(0f)
                        .alpha(1f)
                        .setDuration(mAnimationTime)
                        .setListener(null)
                mVelocityTracker?.recycle()
                mVelocityTracker = null
                mTranslationX = 0f
                mTranslationY = 0f
                mDownX = 0f
                mDownY = 0f
                mSwiping = false
                mUping = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (mVelocityTracker == null) {
                    return true
                }
                mVelocityTracker?.addMovement(motionEvent)
                val deltaX = motionEvent.rawX - mDownX
                val deltaY = motionEvent.rawY - mDownY
                // Horizontal mode starts when |deltaX| passes the slop with less than half as much
                // vertical movement. With a slop of 24, dx 40 and dy 15 qualify, but dx 40 and dy
                // 25 do not.
                if (abs(deltaX) > mSlop && abs(deltaY) < abs(deltaX) / 2 && !mUping) {
                    mSwiping = true
                    mSwipingSlop = if (deltaX > 0) mSlop else -mSlop
                    // Keeps the parent from intercepting the rest of the drag.
                    mView.parent.requestDisallowInterceptTouchEvent(true)

                    // Cancel the view's own touch handling
                    val cancelEvent = MotionEvent.obtain(motionEvent)
                    // A copy of the event turned into ACTION_CANCEL, keeping the pointer index
                    // bits, stops the view's own press and click handling.
                    cancelEvent.action = MotionEvent.ACTION_CANCEL or
                            (motionEvent.actionIndex shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    mView.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                }
                // mSwiping is checked after it may have just been set, so a single move cannot
                // enter both modes.
                if (abs(deltaY) > mSlop && !mSwiping) {
                    mUping = true
                    mSwipingSlop = if (deltaY > 0) mSlop else -mSlop
                    mView.parent.requestDisallowInterceptTouchEvent(true)
                }

                if (mSwiping) {
                    mTranslationX = deltaX
                    mView.translationX = deltaX - mSwipingSlop
                    // Alpha drops linearly and reaches 0 at half the width: with a width of 900
                    // and deltaX 225, alpha is 0.5.
                    mView.alpha = Math.max(0f, Math.min(1f,
                            1f - Math.abs(deltaX) * 2f / mViewWidth))
                    return true
                } else if (mUping && deltaY < 0) {
                    mTranslationY = deltaY
                    // Only upward movement translates the view. A downward drag in vertical mode
                    // leaves it in place.
                    mView.translationY = deltaY - mSwipingSlop
                }
            }
            else -> {
                // Any other action calls performClick and is reported as not consumed.
                view.performClick()
                return false
            }
        }
        return true

    }

}
