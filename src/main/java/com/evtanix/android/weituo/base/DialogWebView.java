/*
 * A web view whose measured height can be capped: onMeasure lets BaseWebView measure first, then
 * clips the height to mMaxHeight when a cap is set. It also keeps a pop-up flag that callers set
 * through setIfPopview.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.BaseWebView;

public class DialogWebView extends BaseWebView {
    private static final String TAG = "DialogWebView";
    /**
     * Height cap in pixels; the default -1 means no cap, so the measured height is kept.
     */
    private int mMaxHeight = -1;

    private boolean mIfPopview = false;

    public DialogWebView(Context context) {
        super(context);
    }
    public DialogWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DialogWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setMaxHeight(int height) {
        mMaxHeight = height;
    }

    /**
     * Marks this view as shown inside a pop-up dialog.
     */
    public void setIfPopview(boolean ifPopview) {
        mIfPopview = ifPopview;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with mMaxHeight 300 and a measured height of 450, the height becomes 300 and
        // the width is kept. A measured height of 200 stays 200.
        if (mMaxHeight > -1 && getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }
    }
}
