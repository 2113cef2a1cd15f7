/*
 * History-style query page that sets its frame and page ids at construction and narrows the
 * default date range to a single day.
 */
package com.evtanix.android.weituo.component.dzjy;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;

/**
 * @Description: 网上交易委托查询
 * @ClassName: BlockTradingWTQuery
 */
public class BlockTradingWTQuery extends WeituoLsQueryComponentBase {
    public static final int FRAME_ID = 3887;

    public static final int PAGE_ID = 22397;

    public BlockTradingWTQuery(Context context) {
        super(context);
        init();
    }

    public BlockTradingWTQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
    }

    @Override
    public void initDate(int year, int mon, int day) {
        // Start and end dates, in both stored and display form, all come from the same date, so
        // the initial range covers just that one day.
        mEndTimeStr = parseDateToString(year, mon, day);
        displayEndDate = parseDateToString(year, mon, day);
        mStartTimeStr = parseDateToString(year, mon, day);
        displayStartDate = parseDateToString(year, mon, day);
    }

}
