/*
 * Points the inherited query component at page 22381 in frame 3866 by writing both ids into its
 * DRWT_FRAME_ID and DRWT_PAGE_ID fields, and gives the page the themed global background once it
 * is inflated.
 */
package com.evtanix.android.weituo.component.zqhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class ZqhgBzqMxQuery extends WeituoDrwtQueryComponentBase{
    
    
    public static final int PAGE_ID = 22381;
    public static final int FRAME_ID = 3866;

    public ZqhgBzqMxQuery(Context context) {
        super(context);
        init();
    }

    public ZqhgBzqMxQuery(Context context, AttributeSet attrs) {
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
        // The ids are written again after the base inflate callback returns, so the fields hold
        // this class's values from then on.
        init();
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
    }

}
