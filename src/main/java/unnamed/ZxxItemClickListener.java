/*
 * Click handler that logs the clicked view, stamps the row's ListDataItem with the page's tag, and
 * opens it in frame 5024 as an EQParam of type 12.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.component.qs.xinan.JDZZXXINAN;
import com.evtanix.middleware.MiddlewareProxy;

public class ZxxItemClickListener implements View.OnClickListener{

	final JDZZXXINAN.ProductAdapter holder;
	final ListDataItem item;

	public ZxxItemClickListener(JDZZXXINAN.ProductAdapter holder, ListDataItem item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		LogUtils.logDebug("JDZZXXINAN", v.toString());
		// The tag is read at click time, so the item carries the page's tag as it is at that
		// moment.
		item.tag = JDZZXXINAN.getTag(holder.outer);
		EQGotoFrameAction action = new EQGotoFrameAction(1, 5024);
		action.setParam(new EQParam(12, item));
		MiddlewareProxy.executorAction(action);
	}
}
