/*
 * History query that sends a date-range request through the middleware and picks its page id from
 * the runtime frame id. middlewareRequest builds a two-control text from the begin and end dates
 * and sends it under the current frame and page ids, so parseRuntimeParam needs to have set them
 * first.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 历史查询
 *
 */
public class HistoryQuery extends WeituoLsQueryComponentBase{

	public HistoryQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public HistoryQuery(Context context) {
		super(context);
		init();
	}
	private void init() {

		
	}
	@Override
	protected void middlewareRequest(String begindate,String enddate){
		// Lines are separated by LF only, unlike the CRLF used in DayQuery. Control 36633 carries
		// the begin date and 36634 the end date, and the last line has no trailing newline.
		String text = "reqctrl=2032\n";
		text += "ctrlcount=2\n";
		final int CTRLID_1 = 36633;
		text += "ctrlid_0="+CTRLID_1+"\n";
		text += "ctrlvalue_0="+begindate+"\n";
		final int CTRLID_2 = 36634;
		text += "ctrlid_1="+CTRLID_2+"\n";
		text += "ctrlvalue_1="+enddate;
		MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), text);
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		if(param!=null && param.getValueType()==5){
			DRWT_FRAME_ID = (Integer) param.getValue();
			// Frame 3171 maps to page 22104 and frame 3172 to page 22105; other frames keep the
			// previous page id. Unlike DayQuery, the login-check flag is left as it is.
			if(DRWT_FRAME_ID==3171){
				DRWT_PAGE_ID = 22104;
			}else if(DRWT_FRAME_ID==3172){
				DRWT_PAGE_ID = 22105;
			}
		}
	}

}
