/*
 * Click listener that opens frame 3064 when FirstPageXiNan.isPageAllowed is true for the page, and
 * frame 2102 otherwise.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.component.qs.xinan.FirstPageXiNan;
import com.evtanix.middleware.MiddlewareProxy;

public class XiNanOpenClickListener implements View.OnClickListener{
	final FirstPageXiNan page;

	public XiNanOpenClickListener(FirstPageXiNan page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, FirstPageXiNan.isPageAllowed(page) ? 3064 : 2102));
	}
}
