/*
 * Measures a GridView to the height of all its rows; the width is measured as passed in.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不自己滚动的网格：高度按全部行展开，放在外层滚动视图中。
 */
public class ExpandAllGridView extends GridView {

    public ExpandAllGridView(Context context) {
        super(context);
    }

    public ExpandAllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec holds, given as AT_MOST, so the grid measures every row
        // instead of a scrolling window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
