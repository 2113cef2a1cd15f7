package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.ViewSearch;
import com.evtanix.middleware.MiddlewareProxy;

public class ViewSearchClickListener implements View.OnClickListener {
	final ViewSearch search;

	public ViewSearchClickListener(ViewSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(final View ths) {
		HexinCBASUtil.logAction("sousuo",
				2299, true);
		MiddlewareProxy.executorAction(new EQGotoFrameAction(
				1,
				2299));
	}
}
