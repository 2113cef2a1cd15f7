/*
 * Gives a TextView a shared digital typeface and remembers its initial text size. The typeface is
 * cached on the HexinApplication, so the asset font is loaded once and reused by every later
 * instance.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;

import unnamed.LogUtils;

/**
 * 数字型的TextView
 * 
 */
public class DigitalTextView extends TextView {
    
    /**
     * typeFace文件路径，一般放在assets/fonts中
     */
    public static final String FONT = "fonts/digital.ttf";
    
    /**
     * 初始字体大小
     */
    private final float defaultTextSize = getTextSize();
    
    public DigitalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context);
    }
    
    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }
    
    public DigitalTextView(Context context) {
        super(context);
        initTypeface(context);
    }
    
    /**
     * Reads the cached typeface first and loads fonts/digital.ttf from assets only when none is
     * cached yet. Any exception, such as an application context that is not a HexinApplication or
     * a missing asset, is logged, and the view keeps its default typeface.
     */
    private void initTypeface(Context context){
        try {
        	Typeface tf=((HexinApplication) context.getApplicationContext())
                    .getTypefaceMain();
        	if(tf == null){
        		tf = Typeface.createFromAsset(context.getAssets(), FONT);
        		((HexinApplication) context.getApplicationContext()).setTypefaceMain(tf);
        	}
            setTypeface(tf);
        } catch (Exception e) {
            LogUtils.logError("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
        }
    }
    
    
    /**
     * Returns the size captured when the field initialiser ran, right after the TextView
     * constructor applied its attributes and before any later setTextSize.
     */
    public float getDefaultTextSize() {
        return defaultTextSize;
    }
    
}
