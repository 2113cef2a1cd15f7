package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The outer scroll view of the capital page; the holdings table scrolls it back to the top when
 * its first data arrives.
 */
public class HXCapitalScrollView extends ScrollView {

    public HXCapitalScrollView(Context context) {
        super(context);
    }

    public HXCapitalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXCapitalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
