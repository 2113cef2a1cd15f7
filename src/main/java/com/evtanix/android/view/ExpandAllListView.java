/*
 * A menu list measured at full height; only onMeasure differs from MenuListViewWeituo, and the one
 * constructor serves inflation.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;

/**
 * 不自己滚动的委托菜单列表：高度按全部菜单项展开，放在外层滚动视图中。
 */
public class ExpandAllListView extends MenuListViewWeituo {

    public ExpandAllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec holds; AT_MOST hands it to the base
        // measure as the limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
