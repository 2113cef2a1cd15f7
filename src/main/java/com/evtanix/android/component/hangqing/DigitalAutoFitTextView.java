/*
 * An AutoFitTextView that tries to apply the application's digital typeface from every constructor
 * and keeps the text size it had when it was constructed.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.plat.android.HexinApplication;

/**
 * 初始化字体 为THSMoneyfont-Medium.otf
 * 同时获取了AutoFitTextView的默认字体大小。
 */
public class DigitalAutoFitTextView extends AutoFitTextView {
    public static final String FONT = "fonts/THSMoneyfont-Medium.otf";
    /**
     * Field initializers run after the superclass constructor returns and before initTypeface, so
     * this holds the size set during that construction.
     */
    private final float defaultTextSize = getTextSize();

    public DigitalAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context);
    }

    public DigitalAutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public DigitalAutoFitTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    private void initTypeface(Context context) {
        // A context whose application is not a HexinApplication throws ClassCastException. Any
        // exception here is swallowed, and the view keeps its inherited typeface.
        try {
            HexinApplication app = ((HexinApplication) context.getApplicationContext());
            Typeface digitalTypeFace = app.getDigitalTypeFace();
            setTypeface(digitalTypeFace);

        } catch (Exception e) {
            // fail to set new type face
        }
    }

    /**
     * 获取字体默认大小
     */
    public float getDefaultTextSize() {
        return defaultTextSize;
    }
}
