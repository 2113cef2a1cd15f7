/*
 * Any click, on whatever view, runs a goto-frame action for page 2370 through the middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.hangqing.HGTPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 点击跳转到2370页面
 * 
 */
public class HgtActionClickListener implements View.OnClickListener {
	final HGTPage page;

	public HgtActionClickListener(HGTPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		EQGotoFrameAction r = new EQGotoFrameAction(1, 2370);
		MiddlewareProxy.executorAction(r);
	}
}
