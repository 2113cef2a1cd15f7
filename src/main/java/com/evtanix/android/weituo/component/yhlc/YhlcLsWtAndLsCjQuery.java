/*
 * Queries history for one frame over a date range; the base class supplies the dates and calls
 * middlewareRequest. The request body sets two controls, 36633 and 36634, to the start and end
 * dates. parseRuntimeParam takes the frame id from a type-5 param and picks the page id for frames
 * 3108, 3109 and 3089.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 客户理财历史委托和历史成交查询
 * 
 */
public class YhlcLsWtAndLsCjQuery extends WeituoLsQueryComponentBase {

	public YhlcLsWtAndLsCjQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public YhlcLsWtAndLsCjQuery(Context context) {
		super(context);
		init();
	}
	private void init(){
	}	

	@Override
	protected void middlewareRequest(String dateStart, String dateEnd) {
		StringBuffer sb = new StringBuffer();
		// Lines are key=value pairs joined by newlines, and the last line has none.
		sb.append("reqctrl=").append(2032).append("\n");
		sb.append("ctrlcount=").append(2).append("\n");
		sb.append("ctrlid_0=").append(36633).append("\n");		// 开始时间
		sb.append("ctrlvalue_0=").append(dateStart).append("\n");
		sb.append("ctrlid_1=").append(36634).append("\n");		// 结束时间
		sb.append("ctrlvalue_1=").append(dateEnd);
		MiddlewareProxy.request(
				DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), sb.toString());
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValueType() == 5) {
			// Any other frame id keeps whatever DRWT_PAGE_ID already held.
			DRWT_FRAME_ID = (Integer) param.getValue();
			if(DRWT_FRAME_ID==3108){
				DRWT_PAGE_ID=20353;
			}else if(DRWT_FRAME_ID==3109){
				DRWT_PAGE_ID=20368;
			}else if(DRWT_FRAME_ID==3089){
				DRWT_PAGE_ID=20354;
			}
		}
	}
}
