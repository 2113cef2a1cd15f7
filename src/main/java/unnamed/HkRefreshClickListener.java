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
		// Re-applies the current page before requesting, then flushes.
		view.setCurrentPage(view.currentPage);
		view.request();
		MiddlewareProxy.requestFlush(false);
	}
}
