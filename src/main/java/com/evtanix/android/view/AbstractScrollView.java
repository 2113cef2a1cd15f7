/*
 * On every scroll change, onScrollChanged asks the subclass for its top positions and finds the
 * deepest one passed. It then tells the subclass which top view to dismiss and which to show.
 * dispatchTouchEvent gives the stored listener the first look at each event.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带置顶视图的纵向滚动容器：滚过 initViewTops() 给出的位置时进入置顶模式，调用 showTopView，
 * 滚回时调用 dismissTopView。设置的触摸监听收到本视图内的全部触摸，包括子视图处理掉的。
 */
public abstract class AbstractScrollView extends ScrollView {

    /** 各置顶视图在内容中的顶部位置 */
    protected int[] viewTops;
    /** 当前是否处于置顶模式 */
    protected boolean topViewMode = false;
    /** 子类放入的分时曲线视图 */
    protected View curveView;
    private OnTouchListener mOnTouchListener;
    /** 当前已显示的置顶视图序号 */
    private int mTopIndex = -1;

    public AbstractScrollView(Context context) {
        super(context);
    }

    public AbstractScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract int[] initViewTops();

    public abstract void showTopView(int index);

    public abstract void dismissTopView(int index);

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This is called again on every scroll change. A null or empty result returns early, so
        // any top view already shown stays shown.
        int[] tops = initViewTops();
        if (tops == null || tops.length == 0) {
            return;
        }
        int index = -1;
        // The scan runs from the end, so the highest index whose top is positive and at or above t
        // wins. For example, with tops {0, 300, 800} and t = 500, index is 1. Entry 0 never counts
        // because a top of 0 fails the > 0 test.
        for (int i = tops.length - 1; i >= 0; i--) {
            if (tops[i] > 0 && t >= tops[i]) {
                index = i;
                break;
            }
        }
        // Nothing happens while the same index stays passed. On a change, the old view is
        // dismissed before the new one is shown, so at most one top view is up at a time.
        if (index >= 0 && (!topViewMode || index != mTopIndex)) {
            if (topViewMode) {
                dismissTopView(mTopIndex);
            }
            topViewMode = true;
            mTopIndex = index;
            showTopView(index);
        } else if (index < 0 && topViewMode) {
            topViewMode = false;
            dismissTopView(mTopIndex);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The listener is kept here and not passed to View, so View's own onTouch path never calls
        // it. Only dispatchTouchEvent uses it.
        mOnTouchListener = listener;
    }

    public void removeOnTouchListener() {
        mOnTouchListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return consumes the event, so neither the children nor ScrollView scrolling get
        // it.
        if (mOnTouchListener != null && mOnTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
