/*
 * Message bar click that logs the click, dispatches navigation to frame 2722, and only then hides
 * the container's message bar with GONE. Unlike the close-cache listener, it leaves the push badge
 * as it is.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingSelfCodeTableContainer;
import com.evtanix.middleware.MiddlewareProxy;

public class SelfCodeTableCloseClickListener implements View.OnClickListener {

	public void onClick(View v) {
		HexinCBASUtil.logClick("");
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2722));
		HangQingSelfCodeTableContainer.getMessageBar(container).setVisibility(View.GONE);
	}

	final HangQingSelfCodeTableContainer container;
	
	public SelfCodeTableCloseClickListener(HangQingSelfCodeTableContainer cont) {
		container = cont;
	}
}
