/*
 * AutoFitTextView that uses the application's digital typeface and records the text size it had
 * when it was built. Each constructor reads getTextSize before setting the typeface, so
 * getDefaultTextSize gives the size from attributes or defaults, unaffected by later fitting. If
 * the application context is not a HexinApplication, or the lookup throws, the exception is
 * swallowed and the default typeface stays.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.plat.android.HexinApplication;

public class WTDigitalAutoFitTextView extends AutoFitTextView {

    public static final String FONT = "fonts/THSMoneyfont-Medium.otf";
    /**
     * Final and set once per constructor, before any text is fitted.
     */
    private final float defaultTextSize;


    public WTDigitalAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultTextSize = getTextSize();
        initTypeface(context);
    }

    public WTDigitalAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
        initTypeface(context);
    }

    public WTDigitalAutoFitTextView(Context context) {
        super(context);
        defaultTextSize = getTextSize();
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        try {
            Typeface typeface = ((HexinApplication) context.getApplicationContext()).getDigitalTypeFace();
            setTypeface(typeface);
        } catch (Exception e) {
        }
    }

    public float getDefaultTextSize() {
        return defaultTextSize;
    }

}
