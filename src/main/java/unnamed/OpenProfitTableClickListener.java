/*
 * On click, opens frame 2727 through the middleware action executor, with a parameter of type 19
 * that points at a bundled HTML asset page.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GZNHGShiWanTable;
import com.evtanix.middleware.MiddlewareProxy;

public class OpenProfitTableClickListener implements View.OnClickListener {

	final GZNHGShiWanTable table;
	
	public OpenProfitTableClickListener(GZNHGShiWanTable table) {
		this.table = table;
	}
	
	@Override
	public void onClick(View v) {
		EQGotoFrameAction request = new EQGotoFrameAction(1, 2727);
		// The asset URL is fixed, so every click opens the same page whatever the table holds.
		request.setParam(new EQParam(19, "file:///android_asset/gznhg_profit_table.html"));
		MiddlewareProxy.executorAction(request);
	}

}
