/*
 * Extends the special first page's grid setup: after the parent finishes its inflate work, this
 * variant replaces the item layout parameters and gives the grid a one-pixel padding.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class WeituoFirstPageForHuajin extends WeituoFirstPageForSpecial {

    public WeituoFirstPageForHuajin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        // Assigned after super, so any item layout value the parent set is overwritten; both
        // dimensions are FILL_PARENT.
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.FILL_PARENT);
        gridView.setPadding(1, 1, 1, 1);
    }
}
