/*
 * Query page for transfer records, built on a date-range query base class. The constructor fixes
 * the FRAME_ID and PAGE_ID pair that every request is sent with. requestByDate forwards the range
 * through MiddlewareProxy, sending empty dates when the whole range is today. The function flag
 * has_time_zzlsQuery drives the UI: at 0, onForeground hides the date picker and query button; at
 * 10000, getTitleStruct supplies a title bar.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;

/**
 * 查询转账结果页面
 * 
 */
public class WeiTuoTransferResultQS extends WeiTuoQueryComponentBaseDate implements ComponentContainer {
    public WeiTuoTransferResultQS(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called in the constructor so the ids are set before the base class can issue any
        // request.
        queryByDate();
    }

    @Override
    public String getNoDataTipStr() {
        return "暂无转账记录";
    }

    //FRAME_ID, PAGE_ID
    private void queryByDate() {
        FRAME_ID = 2621;
        PAGE_ID = 20120;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // A missing flag reads as the default 0, so date controls are hidden unless the flag is
        // configured otherwise.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("has_time_zzlsQuery", 0) == 0) {
            // The query time is reset to 0 before the picker is hidden, so a hidden picker holds
            // no stale selection.
            timeSetView.setQueryTime(0);
            timeSetView.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestByDate(String begin, String end) {
        // Example: begin and end both today give buildRequestParams("", ""). If only one end is
        // today, both real dates are sent.
        if (isToday(begin) && isToday(end)) {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, this.getInstanceId(), buildRequestParams("", ""));
        } else {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, this.getInstanceId(), buildRequestParams(begin, end));
        }

    }

	@Override
	public TitleBarStruct getTitleStruct() {
		// Stays null for every flag value except 10000.
		TitleBarStruct retValue = null;
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("has_time_zzlsQuery", 0) == 10000) {
			retValue = new TitleBarStruct();
			TextView titleViewText = (TextView) TitleBarViewFactory.createTextView(getContext(), getResources().getString(R.string.weituo_jgcx_title));
			retValue.setMiddleView(titleViewText);
		}
		return retValue;
	}
}
