/*
 * A ListView that replaces the height spec with a very large AT_MOST bound, so it measures to the
 * full height of its rows instead of a fixed box.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class HorizontalListView extends ListView {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度按最大可用值测量，使列表所有项完整展开
        int mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0x1fffffff, View.MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged; only the height rule differs from a normal
        // ListView.
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
    }

}
