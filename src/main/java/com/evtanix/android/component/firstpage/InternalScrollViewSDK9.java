/*
 * Extends the first-page scroller so that each over-scroll step is also reported, with the current
 * vertical scroll range, to OverScrollHelper together with the pull-to-refresh view set through
 * setmPullToRefreshScrollView. The base class still performs the scroll, and its result is
 * returned unchanged.
 */
package com.evtanix.android.component.firstpage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.OverScrollHelper;

/**
 * <p>首页纵向滚动容器，将越界滚动传递给下拉刷新控件。</p>
 */
@TargetApi(value = Build.VERSION_CODES.GINGERBREAD)
public final class InternalScrollViewSDK9 extends FirstpageVerticalScroller {

    public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        // Calling super first lets the scroll be applied before the pull-to-refresh view is told
        // about the step.
        final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

        // 将越界滚动传递给下拉刷新控件
        OverScrollHelper.updateOverScroll(pullToRefreshScrollView, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

        return returnValue;
    }

    /**
     * 计算可纵向滚动的范围
     */
    private int getScrollRange() {
        // Scrollable range is the child's height minus the content area. Example: child 1500,
        // height 800, padding 20 + 20 gives 1500 - 760 = 740. A child shorter than the content
        // area gives 0, and so does having no child.
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight()
                    - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop()));
        }
        return scrollRange;
    }
}
