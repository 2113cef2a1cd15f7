/*
 * Base for touch handlers that share a VelocityTracker, the last touch point and a flag mirroring
 * whether the parent view may intercept events; subclasses decide per event in processTouchEvent.
 */
package com.evtanix.android.component.fenshitab.touch;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

public abstract class TouchProcess {
    protected static final int MIN_VELOCITY = 300;
    protected VelocityTracker mVelocityTracker;
    protected float mLastMotionX;
    protected float mLastMotionY;
    protected ViewGroup mViewGroup;

    protected boolean isParentScrollAble;

    /**
     * A null view group fails at construction with NullPointerException.
     */
    public TouchProcess(ViewGroup viewGroup) {
        if (viewGroup != null) {
            mViewGroup = viewGroup;
        } else {
            throw new NullPointerException("viewGroup is null");
        }
    }

    public abstract boolean processTouchEvent(MotionEvent ev);

    public void onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts with parent interception disallowed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setParentScrollAble(false);
            mLastMotionX = ev.getX();
            mLastMotionY = ev.getY();
        }
    }

    /**
     * true lets the parent intercept; the flag changes only when the group has a parent.
     */
    public void setParentScrollAble(boolean flag) {
        if (mViewGroup != null && mViewGroup.getParent() != null) {
            isParentScrollAble = flag;
            mViewGroup.getParent().requestDisallowInterceptTouchEvent(!flag);
        }
    }
}
