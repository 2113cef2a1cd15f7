/*
 * On click, builds an EQGotoFrameAction with 1 and 3203, attaches an EQGotoParam of 12 and 3193,
 * and executes it through MiddlewareProxy. 3193 is also the first argument CodeInputWatcher passes
 * to MiddlewareProxy.request.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;
import com.evtanix.middleware.MiddlewareProxy;

public class ExecuteQueryClickListener implements View.OnClickListener {
	final XtlcRg page;
	
	public ExecuteQueryClickListener(final XtlcRg page) {
		this.page=page;
	}
	@Override
	public void onClick(final View v) {
		final EQAction request = new EQGotoFrameAction(1, 3203);
		request.setParam(new EQGotoParam(12, 3193));
		MiddlewareProxy.executorAction(request);
	}
}
