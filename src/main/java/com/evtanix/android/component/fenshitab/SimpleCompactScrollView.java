/*
 * A compact scroll view that adds one thing: once inflation finishes, it installs a
 * SimpleScrollHelper on itself in the inherited scrollHelper field.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.SimpleScrollHelper;

public class SimpleCompactScrollView extends CompactScrollView {
    public SimpleCompactScrollView(Context context) {
        super(context);
    }

    public SimpleCompactScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleCompactScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assigned after super.onFinishInflate(), so this helper is the value left in scrollHelper
        // once the superclass has run its own inflation step.
        scrollHelper = new SimpleScrollHelper(this);
    }
}
