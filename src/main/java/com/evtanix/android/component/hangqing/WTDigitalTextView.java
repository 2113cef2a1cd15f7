/*
 * TextView that uses the application's digital typeface and records the text size it had when it
 * was built, for getDefaultTextSize. Each constructor reads the size before setting the typeface.
 * If the application context is not a HexinApplication, or getting the typeface throws, an error
 * is logged and the default typeface stays.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;

public class WTDigitalTextView extends TextView {

    public static final String FONT = "fonts/THSMoneyfont-Medium.otf";
    /**
     * Captured at construction, so later setTextSize calls do not change it.
     */
    private final float defaultTextSize;


    public WTDigitalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultTextSize = getTextSize();
        initTypeface(context);
    }

    public WTDigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
        initTypeface(context);
    }

    public WTDigitalTextView(Context context) {
        super(context);
        defaultTextSize = getTextSize();
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            Typeface typeface = ((HexinApplication) context.getApplicationContext()).getDigitalTypeFace();
            setTypeface(typeface);
        } catch (Exception e) {
            Log.e("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }

    public float getDefaultTextSize() {
        return defaultTextSize;
    }

}
