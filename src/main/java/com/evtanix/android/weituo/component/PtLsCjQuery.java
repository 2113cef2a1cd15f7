/*
 * Date-range query page that sets the base class's frame and page ids (2611, 20509) after the base
 * constructor has run. After inflation, it limits the query range when the function setting
 * history_query_is_limit equals 10000.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

public class PtLsCjQuery extends WeiTuoQueryComponentBaseDate {

    public PtLsCjQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIds();
    }

    public PtLsCjQuery(Context context) {
        super(context);
        initIds();
    }

    private void initIds() {
        FRAME_ID = 2611;
        PAGE_ID = 20509;
    }
    
    @Override
    public void onFinishInflate() {
    	super.onFinishInflate();
    	if (MiddlewareProxy.getFunctionManager()
				.getFunctionValue("history_query_is_limit", 0) == 10000) {
			limitQueryRange = true;
			// The maximum number of days comes from a string resource; any parse failure falls
			// back to 30.
			try {
				maxQueryDays = Integer.parseInt(getResources().getString(
						R.string.history_query_menu_max_query_days));
			} catch (Exception e) {
				maxQueryDays = 30;
			}
		}
    }
}
