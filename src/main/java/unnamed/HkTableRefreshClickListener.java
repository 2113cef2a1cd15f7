package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingHKTable;
import com.evtanix.middleware.MiddlewareProxy;

public class HkTableRefreshClickListener implements View.OnClickListener {
	final HangQingHKTable table;

	public HkTableRefreshClickListener(HangQingHKTable table) {
		this.table = table;
	}

	@Override
	public void onClick(View v) {
		// Only the refresh button reacts: a statistic, then the table request, then a flush.
		switch (v.getId()) {
			case R.id.refreshbtn:
				HexinCBASUtil.sendClickEvent("refresh", true);
				table.request();
				MiddlewareProxy.requestFlush(false);
				break;
			default:
				break;
		}
	}
}
