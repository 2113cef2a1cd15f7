package unnamed;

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
		// Runs action 3203 with an action parameter pairing 12 and 3193.
		final Action request = new ActionRequest2(1, 3203);
		request.setActionParam(new ActionParam(12, 3193));
		MiddlewareProxy.executorAction(request);
	}
}
