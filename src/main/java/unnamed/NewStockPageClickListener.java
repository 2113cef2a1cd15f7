/*
 * Click handler for the entry buttons of NewStockFirstPage. When logged in, it jumps to the frame
 * given by actionId; 3489 also carries an EQGotoParam of (5, 3006), and any id not listed does
 * nothing. Without a login it opens frame 2602, whatever actionId is.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import android.view.View;

import com.evtanix.android.weituo.yjdx.NewStockFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class NewStockPageClickListener implements View.OnClickListener {
	final NewStockFirstPage page;
	final int actionId;
	public NewStockPageClickListener(NewStockFirstPage page, int actionId) {
		this.page = page;
		this.actionId = actionId;
	}
	
	@Override
	public void onClick(View arg0) {
		RuntimeDataManager frame = MiddlewareProxy.getmRuntimeDataManager();
		// A null runtime data manager counts as logged out.
		if (frame != null && frame.isLoginState()) {
			switch (actionId) {
			case 3491:
				MiddlewareProxy.executorAction(new EQGotoFrameAction(1, actionId, false));
				break;
			case 3489:
				EQGotoFrameAction request = new EQGotoFrameAction(1, actionId, false);
				EQGotoParam param = new EQGotoParam(5, Integer.valueOf(3006));
				request.setParam(param);
				MiddlewareProxy.executorAction(request);
				break;
			case 3848:
				MiddlewareProxy.executorAction(new EQGotoFrameAction(1, actionId, false));
				break;
			case 3487:
				MiddlewareProxy.executorAction(new EQGotoFrameAction(1, actionId, false));
				break;
			}
		} else {
			MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
		}
	}
}
