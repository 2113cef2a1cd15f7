/*
 * Opens a link from the feedback list page in the common browser frame, with a title taken from a
 * fixed string resource.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.res.Resources;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.FeedBackListPage;
import com.evtanix.middleware.MiddlewareProxy;

public class FeedBackListPageLinkClickListener implements View.OnClickListener {
	final FeedBackListPage page;
	final String linkUrl;
	public FeedBackListPageLinkClickListener(FeedBackListPage page, String linkUrl) {
		this.page = page;
		this.linkUrl = linkUrl;
	}
	@Override
	public void onClick(View arg0) {
		EQGotoFrameAction req = new EQGotoFrameAction(1, 2804);
		String url = linkUrl;
		Resources res = page.getResources();
		String name = res.getString(2131166171);
		// The entity carries that title and the URL given at construction, and is attached to the
		// goto action as parameter type 19.
		req.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(name, url)));
		MiddlewareProxy.executorAction(req);
	}
}
