/*
 * Routes a click on the trade entry by the quote login state from JsContractUtils. When logged in,
 * it opens frame 3894 with an EQGotoParam of 35 holding the first_page_transact string. Otherwise
 * it executes EQGotoActivityAction(1, 0, false) instead.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.FirstPageDynamicQs;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.supprtthirdqs.commoninterface.JsContractUtils;

/**
 * 交易入口点击监听
 */
public class TradeEntryClickListener implements View.OnClickListener {

	final /* synthetic */ FirstPageDynamicQs owner;

	public TradeEntryClickListener(FirstPageDynamicQs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		boolean loginstate = JsContractUtils.isHqLogin();
		if (loginstate) {
			EQGotoFrameAction goToTradeRequest = new EQGotoFrameAction(1, 3894);
			goToTradeRequest.setParam(new EQGotoParam(35, owner
							.getResources().getString(
									R.string.first_page_transact)));
			MiddlewareProxy.executorAction(goToTradeRequest);
		} else {
			MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
		}
	}
}
