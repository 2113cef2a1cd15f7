/*
 * A ViewScroller whose onTouchEvent always returns false, so it never consumes a touch it
 * receives, and whose constructors pass straight through to ViewScroller.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SelfStockViewScroller extends ViewScroller
{

    public SelfStockViewScroller(Context context)
    {
        super(context);
    }

    public SelfStockViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }
}
