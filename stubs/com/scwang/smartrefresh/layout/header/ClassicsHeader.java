/*
 * Stand-in for the refresh layout library 1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
 * written from this project's callers. The header: one line of text that the layout sets to the pull, release, refreshing or finished label.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }
}
