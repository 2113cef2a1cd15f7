package com.evtanix.android.service;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scrolls the CBAS info list (cbas_infolist) of the float view; CBASFloatViewManager scrolls it
 * to the newest row.
 */
public class CBASScrollContainer extends ScrollView {

    public CBASScrollContainer(Context context) {
        super(context);
    }

    public CBASScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBASScrollContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
