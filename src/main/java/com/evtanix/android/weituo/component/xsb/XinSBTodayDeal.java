/*
 * Shows the current-day deals list by giving a ListBase, found after inflation, a refresh request
 * for frame 2609 and page 20508.
 */
package com.evtanix.android.weituo.component.xsb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.ListBase;
import com.evtanix.plat.android.R;

/**
 * <br>
 * 新三板 当日成交<br>
 */



public class XinSBTodayDeal extends LinearLayout {

    private static final String TAG = "TodayDeal";
    private ListBase listBase;// 当日成交列表
    private static final int FRAMEID = 2609;
    private static final int PAGEID = 20508;

    public XinSBTodayDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XinSBTodayDeal(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        

        // The layout must contain page_list_base. The refresh starts as soon as inflation
        // finishes, with 0 and null passed as the remaining arguments.
        listBase = (ListBase) findViewById(R.id.page_list_base);
        listBase.requestRefresh(FRAMEID, PAGEID, 0, null);
    }

}
