/*
 * Sets up the inherited query component for page 22388 in frame 3867 through its DRWT id fields,
 * and applies the themed background once the page has been inflated.
 */
package com.evtanix.android.weituo.component.zqhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ZqhgBzqQueryHasZichan extends WeituoDrwtQueryComponentBase{

    public static final int PAGE_ID = 22388;
    public static final int FRAME_ID = 3867;
    
    public ZqhgBzqQueryHasZichan(Context context) {
        super(context);
        init();
    }

    public ZqhgBzqQueryHasZichan(Context context, AttributeSet attrs) {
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
        // Runs init() again after the base inflate handling, so the DRWT fields end with this
        // page's ids whatever that handling assigned.
        init();
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
    }

}
