/*
 * Day-start and day-end query page that picks its page id from the frame id passed at runtime. For
 * one page it replaces the base request text with a single-control request; getRequestText relies
 * on the page id that parseRuntimeParam sets.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.app.event.param.EQParam;

/**
 * 日初/日终查询，按传入的框架 id 选择页面 id
 */
public class DayQuery extends WeituoDrwtQueryComponentBase{

	public DayQuery(Context context) {
		super(context);
	}

	public DayQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 carries a frame id. Any other param, or null, leaves the frame id, the
		// page id and the login-check flag unchanged.
		if(param!=null && param.getValueType()==5){
			DRWT_FRAME_ID = (Integer) param.getValue();
			needCheckLoginState  = false;
			// Frame 3168 maps to page 22102 and frame 3169 to page 22103. Any other frame keeps
			// whatever page id was set before.
			if(DRWT_FRAME_ID==3168){
				DRWT_PAGE_ID = 22102;
			}else if(DRWT_FRAME_ID ==3169){
				DRWT_PAGE_ID = 22103;
			}
		}
	}

	@Override
	protected String getRequestText(){
		if(DRWT_PAGE_ID==22102){
			// For page 22102 the body is "ctrlcount=1\r\nctrlid_0=36917\r\nctrlvalue_0=ok", with
			// CRLF separators and no trailing separator.
			String text = "ctrlcount=1\r\n";
			final int CTRLID_1 = 36917;
			text += "ctrlid_0="+CTRLID_1+"\r\n";
			text += "ctrlvalue_0=ok";
			return text;
		}
		return super.getRequestText();
	}
	
}
