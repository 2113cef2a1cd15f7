/*
 * History query page on WeituoLsQueryComponentBase that builds its own request text from a start
 * and an end time. The runtime parameter picks which frame the query goes to, and that frame picks
 * the page id.
 */
package com.evtanix.android.weituo.component.xtlc;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * [委托]系统理财赎回,查询历史委托和成交,请求中的main key根据帧号有所不同 历史委托帧号是3108,历史成交帧号是3109,历史理财动态帧号是3089
 */
public class XtlcLsWtAndLsCjQuery extends WeituoLsQueryComponentBase {

	public XtlcLsWtAndLsCjQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XtlcLsWtAndLsCjQuery(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	@Override
	protected void middlewareRequest(String realQueryStartTime, String realQueryEndTime) {
		StringBuffer requestStringBuffer = new StringBuffer();
		// The text declares two controls: id 36633 holds the start time and id 36634 the end time.
		// The last line has no trailing newline.
		requestStringBuffer.append("reqctrl=2032\n");
		requestStringBuffer.append("ctrlcount=2\n");
		requestStringBuffer.append("ctrlid_0=36633\n");
		requestStringBuffer.append("ctrlvalue_0=").append(realQueryStartTime).append("\n");
		requestStringBuffer.append("ctrlid_1=36634\n");
		requestStringBuffer.append("ctrlvalue_1=").append(realQueryEndTime);
		MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(), requestStringBuffer.toString());
	}

	@Override
	public void parseRuntimeParam(EQParam eqparam) {
		if (eqparam != null) {
			switch (eqparam.getValueType()) {
			case 5:
				// An unboxing cast, so the value must be an Integer. A frame id other than the
				// three listed changes DRWT_FRAME_ID but keeps the previous DRWT_PAGE_ID.
				DRWT_FRAME_ID = (Integer) eqparam.getValue();
				if (DRWT_FRAME_ID == 3108) {// 历史委托
					DRWT_PAGE_ID = 20353;
				} else if (DRWT_FRAME_ID == 3109) {// 历史成交
					DRWT_PAGE_ID = 20368;
				} else if (DRWT_FRAME_ID == 3089) {// 历史理财动态
					DRWT_PAGE_ID = 20354;
				}
				break;
			}
		}
	}

}
