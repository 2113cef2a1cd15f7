package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带悬浮顶栏的滚动页：子类在initViewTops中给出各个栏在本页中的位置，滚动越过第i个位置时
 * 调用showTopView(i)把栏悬浮在顶部，滚回来时调用dismissTopView(i)。按在曲线（curveView）上
 * 的手势留给曲线处理。
 */
public abstract class AbstractScrollView extends ScrollView {

    /** 各个顶栏在本页中的位置，由initViewTops给出 */
    protected int[] viewTops;
    /** 当前是否有顶栏悬浮显示 */
    protected boolean topViewMode;
    /** 页中的曲线，按在其上的手势不拦截 */
    protected View curveView;

    private int shownIndex = -1;
    private final Rect tempRect = new Rect();

    public AbstractScrollView(Context context) {
        super(context);
    }

    public AbstractScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 各个顶栏在本页中的位置（从上到下）
     */
    public abstract int[] initViewTops();

    /**
     * 滚动越过第index个顶栏的位置
     */
    public abstract void showTopView(int index);

    /**
     * 滚回到第index个顶栏的位置之上
     */
    public abstract void dismissTopView(int index);

    public void removeOnTouchListener() {
        setOnTouchListener(null);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int[] tops = initViewTops();
        if (tops == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < tops.length; i++) {
            if (t >= tops[i]) {
                index = i;
            }
        }
        if (index == shownIndex) {
            return;
        }
        if (shownIndex >= 0) {
            dismissTopView(shownIndex);
        }
        shownIndex = index;
        topViewMode = index >= 0;
        if (index >= 0) {
            showTopView(index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (curveView != null && curveView.getVisibility() == VISIBLE
                && ev.getAction() == MotionEvent.ACTION_DOWN) {
            curveView.getGlobalVisibleRect(tempRect);
            if (tempRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
