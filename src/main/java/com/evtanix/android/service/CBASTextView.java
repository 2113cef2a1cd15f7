package com.evtanix.android.service;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One row of the CBAS info list: the info text, wrapped to the float view's width.
 */
public class CBASTextView extends TextView {

    public CBASTextView(Context context) {
        super(context);
    }

    public CBASTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
