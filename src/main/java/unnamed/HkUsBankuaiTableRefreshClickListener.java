package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.hangqing.hkus.HangQingHkUsBankuaiTable;
import com.evtanix.middleware.MiddlewareProxy;

public class HkUsBankuaiTableRefreshClickListener implements View.OnClickListener {
	private final HangQingHkUsBankuaiTable table;

	public HkUsBankuaiTableRefreshClickListener(HangQingHkUsBankuaiTable table) {
		this.table = table;
	}

	/**
	 * Queues the table request, then flushes; the flag passed here is false.
	 */
	public void onClick(View v) {
		table.request();
		MiddlewareProxy.requestFlush(false);
		// Every manual refresh is counted under the same "refresh" event.
		HexinCBASUtil.logEvent("refresh", true);
	}
}
