/*
 * Click listener that asks the middleware to go to frame 1726 by running an EQGotoFrameAction with
 * the arguments 1 and 1726.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.FeedBackListPage;
import com.evtanix.middleware.MiddlewareProxy;

public class FeedBackListPageClickListener implements View.OnClickListener {
	final FeedBackListPage page;
	public FeedBackListPageClickListener(FeedBackListPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View arg0) {
		EQGotoFrameAction req = new EQGotoFrameAction(1, 1726);
		MiddlewareProxy.executorAction(req);
	}
}
