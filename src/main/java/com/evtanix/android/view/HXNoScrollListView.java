package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that does not scroll by itself: it is as tall as all its rows, for use inside an outer
 * scroll view (the capital page's holdings list).
 */
public class HXNoScrollListView extends ListView {

    public HXNoScrollListView(Context context) {
        super(context);
    }

    public HXNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
