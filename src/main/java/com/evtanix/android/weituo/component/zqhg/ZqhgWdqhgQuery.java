/*
 * Configures the inherited query component with frame 3865 and page 22380 and turns off its
 * isNeedTimeLy option. It makes the default range a single day by building the start and end from
 * the same date, and it paints the themed background after inflation.
 */
package com.evtanix.android.weituo.component.zqhg;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;
import com.evtanix.plat.android.R;

/**
 * 债券回购未到期回购查询
 *
 */
public class ZqhgWdqhgQuery extends WeituoLsQueryComponentBase{
  
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
    }
    public ZqhgWdqhgQuery(Context context) {
        super(context);
        init();
    }

    public ZqhgWdqhgQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
        // FRAME_ID and PAGE_ID are compile-time constants, so they already hold 3865 and 22380
        // here even though they are declared below the constructors.
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
        isNeedTimeLy = false;
        
    }
    
   @Override
    public void initDate(int year,int month,int day) {
        // Start and end come from the same year, month and day, so one date gives a range covering
        // only that day; the request strings and the display strings are both set.
        mEndTimeStr = parseDateToString(year, month, day);
        displayEndDate=parseToDisplayDateString(year, month, day);
        mStartTimeStr = parseDateToString(year, month, day);
        displayStartDate=parseToDisplayDateString(year, month, day);
    }
    
    
    public static final int FRAME_ID = 3865;
    public static final int PAGE_ID = 22380;
}
