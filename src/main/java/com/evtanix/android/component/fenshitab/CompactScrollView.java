/*
 * Passes every touch event to a TouchProcess helper before the normal ScrollView handling, both in
 * dispatchTouchEvent and in onInterceptTouchEvent, and the helper never changes either return
 * value. The helper is created in onFinishInflate, so an instance built in code without inflation
 * has none and acts as a plain ScrollView. Top-mode and parent over-scroll notices are forwarded
 * only when the helper is a TopModeTouchProcess.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import com.evtanix.android.component.fenshitab.touch.TopModeTouchProcess;
import com.evtanix.android.component.fenshitab.touch.TouchProcess;

/**
 * 分时页标签内的纵向滚动视图。滑动时由 scrollHelper 决定外层滚动容器能否拦截触摸：
 * 默认只在置顶模式下自己滚动，其余交给外层。
 */
public class CompactScrollView extends ScrollView implements ITopViewModeListener {

    /** Set in onFinishInflate; subclasses may put another helper in its place. */
    protected TouchProcess scrollHelper;

    public CompactScrollView(Context context) {
        super(context);
    }

    public CompactScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompactScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created once the children are inflated; a subclass that assigns its own helper after
        // calling super keeps that helper.
        scrollHelper = new TopModeTouchProcess(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollHelper != null) {
            // The helper's result is ignored, and ScrollView alone decides interception.
            scrollHelper.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The helper sees every event of the gesture here, also those a child consumes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollHelper != null) {
            scrollHelper.processTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void notifyTopViewMode(boolean isInTopViewMode) {
        // Other helper types hold no top-mode state, so the notice is dropped for them.
        if (scrollHelper instanceof TopModeTouchProcess) {
            ((TopModeTouchProcess) scrollHelper).setInTopViewMode(isInTopViewMode);
        }
    }

    @Override
    public void notifyParentOverScroll(boolean isOverScroll) {
        if (scrollHelper instanceof TopModeTouchProcess) {
            ((TopModeTouchProcess) scrollHelper).setParentOverScroll(isOverScroll);
        }
    }
}
