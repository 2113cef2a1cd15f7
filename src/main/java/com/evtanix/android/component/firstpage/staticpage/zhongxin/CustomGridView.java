/*
 * A GridView that lays out all its rows at full height instead of scrolling them. This lets a
 * paging or scrolling parent hold the whole grid.
 */
package com.evtanix.android.component.firstpage.staticpage.zhongxin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 首页入口页中的网格：不自己滚动，高度按全部行展开，放在左右翻页的 ViewPager 中。
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is about the largest size that fits the 30 size bits of a MeasureSpec.
        // With AT_MOST it lets GridView report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
