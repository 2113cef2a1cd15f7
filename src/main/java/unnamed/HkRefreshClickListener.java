package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.HangQingHKMainView;
import com.evtanix.middleware.MiddlewareProxy;

public class HkRefreshClickListener implements View.OnClickListener {
	final HangQingHKMainView view;

	public HkRefreshClickListener(HangQingHKMainView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Re-applies the expanded groups (as onForeground does) before requesting, then flushes.
		view.refreshData2(true, false);
		view.request();
		MiddlewareProxy.requestFlush(false);
	}
}
