package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's plain button (new-stock purchase confirm and query buttons): a platform button with
 * its layout's look; its owner sets the click listener.
 */
public class HeXinButton extends Button {

    public HeXinButton(Context context) {
        super(context);
    }

    public HeXinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeXinButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
