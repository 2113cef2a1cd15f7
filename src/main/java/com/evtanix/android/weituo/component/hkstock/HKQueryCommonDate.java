/*
 * Sets the start and end dates of a history query page whose page id comes from the GGTQuery
 * layout attribute. Page ids 21634 and 21635 use the date passed to initDate for both ends. Every
 * other page queries the seven days back from today.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;
import com.evtanix.plat.android.R;

import java.util.Calendar;
import java.util.Date;

public class HKQueryCommonDate extends WeituoLsQueryComponentBase {
    private boolean needInitDate;

    public HKQueryCommonDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GGTQuery);
        DRWT_PAGE_ID = ta.getInt(0, -1);
        ta.recycle();
    }
    @Override
    public void onPageFinishInflate() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        //默认的是7天 ， 历史委托、历史成交(从invid查询) 采用 invid的查询时间
        if(DRWT_PAGE_ID==21634
                || DRWT_PAGE_ID==21635 ){
            // Set before super.onPageFinishInflate(), so any initDate call made while the base
            // finishes its setup already sees the flag.
            needInitDate = true;
        }
        super.onPageFinishInflate();
    }
    @Override
    public void initDate(int invidYear, int invidMonth, int invidDay) {
        // Start and end both get the passed-in date, so the range covers that single day.
        if (needInitDate) {
            // 这个默认的是从invid或者上个委托、查询界面直接传来的时间。
            mEndTimeStr = parseDateToString(invidYear, invidMonth, invidDay);
            displayEndDate = mEndTimeStr;
            mStartTimeStr = parseDateToString(invidYear, invidMonth, invidDay) ;
            displayStartDate = mStartTimeStr;
        } else {
            //默认查询七天
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March arrives here as 2 and goes to
            // parseDateToString unchanged.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            mEndTimeStr = parseDateToString(year, month, day);
            displayEndDate = mEndTimeStr;
            // Moving back by DAY_OF_MONTH rolls over months and years: 3 March becomes 24 February
            // in a non-leap year.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            mStartTimeStr = parseDateToString(year, month, day) ;
            displayStartDate = mStartTimeStr;
        }
    }
}
