package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingAHTable;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 顶部刷新
 *
 */
public class AhRefreshClickListener implements View.OnClickListener {
	final HangQingAHTable table;

	public AhRefreshClickListener(HangQingAHTable table) {
		this.table = table;
	}

	@Override
	public void onClick(View v) {
		// Only the refresh button reacts. The table issues its request before the flush, and other
		// ids are ignored.
		switch (v.getId()) {
			case R.id.refreshbtn:
				HexinCBASUtil.sendFrameEvent(1, "shuaxin", null, true);
				table.request();
				MiddlewareProxy.requestFlush(false);
				break;
			default:
				break;
		}
	}
}
