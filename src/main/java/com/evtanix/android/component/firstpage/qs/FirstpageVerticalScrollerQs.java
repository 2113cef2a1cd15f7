/*
 * ScrollView that leaves horizontal drags to certain children instead of intercepting them. It
 * sums horizontal and vertical travel from ACTION_DOWN. Once horizontal travel leads and the
 * finger is over an EntryListQs or AdsYunYingQsAd inside its content view, it declines to
 * intercept; otherwise ScrollView's own interception decides.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class FirstpageVerticalScrollerQs extends ScrollView {

    /**
     * Pointer position from the previous event, reset on ACTION_DOWN.
     */
    private float mLastTouchX = 0, mLastTouchY = 0;

    /**
     * Absolute travel summed from ACTION_DOWN, so direction is judged over the whole gesture
     * rather than one step.
     */
    private float mXDistance, mYDistance;

    public FirstpageVerticalScrollerQs(Context context) {
        super(context);
    }

    public FirstpageVerticalScrollerQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstpageVerticalScrollerQs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:
            final float curX = ev.getX();
            final float curY = ev.getY();
            // Example: a down at (10,10) followed by a move to (30,15) adds 20 to x and 5 to y, so
            // the gesture counts as horizontal.
            mXDistance += Math.abs(curX - mLastTouchX);
            mYDistance += Math.abs(curY - mLastTouchY);
            mLastTouchX = curX;
            mLastTouchY = curY;
            View childView = getChildAt(0);
            if (mXDistance > mYDistance) {
                if (isTouchHorizontalView(childView, ev)) {

                    // Returning false leaves the event with the child, so the child can scroll
                    // sideways.
                    return false;
                }
            }
            break;
        case MotionEvent.ACTION_DOWN:
            mLastTouchX = ev.getX();
            mLastTouchY = ev.getY();
            mXDistance = mYDistance = 0.0F;
            break;
        default:
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Maps the touch into v's coordinates by adding the scroll offset and subtracting v's
     * position: touch y 100 with scrollY 300 and v.top 0 gives 400. Only v's direct children are
     * tested, topmost first. Invisible children are skipped unless animating, and a hit on any
     * other type does not stop the search.
     */
    private boolean isTouchHorizontalView(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float offsetX = x + getScrollX() - v.getLeft();
        float offsetY = y + getScrollY() - v.getTop();

        Rect rect = new Rect();
        int viewX = (int) offsetX;
        int viewY = (int) offsetY;

        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;
            int count = parent.getChildCount();
            if (count == 0) {
                return false;
            }
            for (int i = count - 1; i >= 0; i--) {
                View childView = parent.getChildAt(i);
                if (childView.getVisibility() != View.VISIBLE && childView.getAnimation() == null) {
                    continue;
                }
                childView.getHitRect(rect);
                if (rect.contains(viewX, viewY)) {
                    if (childView instanceof EntryListQs) {// 横向滑动响应区域
                        return true;
                    }
                    if (childView instanceof AdsYunYingQsAd){
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
