/*
 * Extends the drawer layout so that multi-finger touches can still reach its own interception
 * logic after a child has asked it not to intercept. It records the last disallow request. When a
 * touch with more than one pointer arrives while the request is active, it lifts the request for
 * the length of that one dispatch and then sets it again.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 重写HexinDrawerLayout，处理双指移动截取事件bug
 */

public class HexinDrawerLayout extends DrawerLayout {

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, whether it came from a
     * child or from dispatchTouchEvent below.
     */
    private boolean mIsDisallowIntercept = false;

    public HexinDrawerLayout(Context context) {
        super(context);
    }

    public HexinDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexinDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is lifted only for multi-pointer events. Single-finger events keep the
        // child's request untouched.
        if(ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Restores the request so that later single-finger events still go to the child
            // without interception. The flag ends true again.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
