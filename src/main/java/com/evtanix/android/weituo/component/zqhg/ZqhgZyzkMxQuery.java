/*
 * Points the inherited query component at page 22382 in frame 3867 through its DRWT id fields and
 * applies the themed background once the page has been inflated.
 */
package com.evtanix.android.weituo.component.zqhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ZqhgZyzkMxQuery extends WeituoDrwtQueryComponentBase{

    public static final int PAGE_ID = 22382;
    public static final int FRAME_ID = 3867;
    
    public ZqhgZyzkMxQuery(Context context) {
        super(context);
        init();
    }

    public ZqhgZyzkMxQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
    }

    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        // Reapplies the ids after the base inflate callback, so they are this page's values once
        // inflation is done.
        init();
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
    }

}
