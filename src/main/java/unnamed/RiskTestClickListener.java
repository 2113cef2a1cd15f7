/*
 * On click, executes an EQGotoFrameAction built with 0 and 3042 through MiddlewareProxy and then
 * sets the risk test's testing flag to false with setTesting. The flag is cleared after the action
 * is handed off.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xtlc.XtlcRiskTest;
import com.evtanix.middleware.MiddlewareProxy;

public class RiskTestClickListener implements View.OnClickListener {
	final XtlcRiskTest test;
	
	public RiskTestClickListener(final XtlcRiskTest test) {
		this.test=test;
	}
	
	@Override
	public void onClick(final View v) {
		final EQGotoFrameAction request = new EQGotoFrameAction(0, 3042);
		MiddlewareProxy.executorAction(request);
		XtlcRiskTest.setTesting(this.test,false);
	}
}
