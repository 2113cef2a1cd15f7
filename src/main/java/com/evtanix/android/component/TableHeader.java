package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header row of a quote table. It holds the title TextView (its first TextView child) and the
 * titles the header runnables put into it: the current title, an alternative one and the default
 * one shown while no title is set. The text the layout gives the title view is taken as both the
 * title and the default title.
 */
public class TableHeader extends LinearLayout {

    private TextView titleView;
    private String title;
    private String altTitle;
    private String defaultTitle;

    public TableHeader(Context context) {
        super(context);
    }

    public TableHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                titleView = (TextView) child;
                break;
            }
        }
        if (titleView == null) {
            titleView = new TextView(getContext());
            addView(titleView);
        }
        CharSequence text = titleView.getText();
        title = text != null ? text.toString() : null;
        defaultTitle = title;
        altTitle = title;
    }

    public static TextView getTitleView(TableHeader header) {
        return header.titleView;
    }

    public static String getTitle(TableHeader header) {
        return header.title;
    }

    public static String getAltTitle(TableHeader header) {
        return header.altTitle;
    }

    public static String getDefaultTitle(TableHeader header) {
        return header.defaultTitle;
    }
}
