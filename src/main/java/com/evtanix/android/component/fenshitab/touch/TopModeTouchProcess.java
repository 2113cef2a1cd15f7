/*
 * Decides on each move event whether the enclosing parent may intercept the gesture, using
 * VelocityTracker speeds and the isInTopViewMode flag set from outside. A fast, mostly horizontal
 * swipe, or being outside top view mode, lets the parent intercept. In top view mode, the first
 * move that finds the parent allowed turns interception off. The tracker is obtained lazily on the
 * first event and recycled on up or cancel. Every path returns false, so the event itself is never
 * consumed here.
 */
package com.evtanix.android.component.fenshitab.touch;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

/**
 * 顶部视图模式滑动处理
 */
public class TopModeTouchProcess extends TouchProcess {

    private static final String TAG = "TopModeTouchProcess";

    private boolean isInTopViewMode;
    private boolean isParentOverScroll;

    public TopModeTouchProcess(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public boolean processTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Units of 1000 give pixels per second, the scale MIN_VELOCITY (300) is compared
            // against; for example, vx -500 with vy 200 counts as a horizontal swipe.
            mVelocityTracker.computeCurrentVelocity(1000);
            final float velocityX = mVelocityTracker.getXVelocity();
            final float velocityY = mVelocityTracker.getYVelocity();
            if (Math.abs(velocityX) > MIN_VELOCITY && Math.abs(velocityX) - Math.abs(velocityY) > 0) {
                //左右快速滑动，交给父视图处理
                setParentScrollAble(true);
                return false;
            }
            if (!isInTopViewMode) {
                //不在顶部视图模式，交给父视图处理
                setParentScrollAble(true);
                return false;
            }
            if (!isInTopViewMode && !isParentScrollAble && !isParentOverScroll) {
                //状态不对，不处理，直接抛出去
                setParentScrollAble(true);
                return false;
            }
            // This sets isParentScrollAble to false, so later moves in the same gesture skip this
            // branch.
            if (isInTopViewMode && isParentScrollAble) {
                //顶部视图模式下禁止父视图拦截事件
                setParentScrollAble(false);
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            // Recycling and clearing the field makes the next gesture obtain a fresh tracker.
            if (mVelocityTracker != null) {
                // Return a VelocityTracker object back to be re-used by others.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }

        return false;
    }

    public void setInTopViewMode(boolean value) {
        isInTopViewMode = value;
        System.out.println("TopModeTouchProcess_setParentOverScroll():isInTopViewMode=" + value);
    }

    public void setParentOverScroll(boolean value) {
        isParentOverScroll = value;
        System.out.println("TopModeTouchProcess_setParentOverScroll():isParentOverScroll=" + value);
    }

}
