/*
 * Click handler of the jump view: it records a page-jump event, then asks the middleware to open
 * another frame.
 */
package unnamed;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.component.JumpAppView;
import com.evtanix.middleware.MiddlewareProxy;

public class JumpAppOpenAccountClickListener implements View.OnClickListener {
	final JumpAppView jumpAppView;

	public JumpAppOpenAccountClickListener(JumpAppView jumpAppView) {
		this.jumpAppView = jumpAppView;
	}

	@Override
	public void onClick(View v) {
		// Logs the click under the same id 2937 that the action below opens, with runtime param 25
		// set to 3.
		HexinCBASUtil.sendStandardJumpPageCbas("kaitongkj", new CbasJumpPageModel(String.valueOf(2937)));

		// The first argument here is 1, while JhlcRiskTestOkClickListener passes 0 when it builds
		// the same kind of action.
		EQGotoFrameAction activityRequest = new EQGotoFrameAction(1, 2937);
		activityRequest.setParam(new EQParam(25, Integer.valueOf(3)));
		// The event is already logged by the time the action is executed.
		MiddlewareProxy.executorAction(activityRequest);
	}
}
