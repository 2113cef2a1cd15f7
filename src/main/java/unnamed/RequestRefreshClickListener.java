/*
 * On every click, calls the table's request and then MiddlewareProxy.requestFlush(false), in that
 * order.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GZNHGShiWanTable;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestRefreshClickListener implements View.OnClickListener {

	final GZNHGShiWanTable table;
	
	public RequestRefreshClickListener(GZNHGShiWanTable table) {
		this.table = table;
	}
	
	@Override
	public void onClick(View v) {
		table.request();
		MiddlewareProxy.requestFlush(false);
	}

}
