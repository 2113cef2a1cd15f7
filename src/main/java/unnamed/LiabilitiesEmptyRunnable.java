/*
 * Fills the liabilities screen's empty view with a string resource and makes it visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqLiabilities;

public class LiabilitiesEmptyRunnable
		implements Runnable {
	final GuoJinRzrqLiabilities liabilities;

	/**
	 * Shows the empty-result text, using resource 2131167550.
	 */
	public void run() {
		// This uses the same resource number as the Jiaogedan empty runnable, so both screens show
		// the same empty text. It touches views, so it must run on the UI thread.
		GuoJinRzrqLiabilities.getEmptyView(liabilities).setText(this.liabilities.getResources().getString(2131167550));
		GuoJinRzrqLiabilities.getEmptyView(liabilities).setVisibility(View.VISIBLE);
	}

	public LiabilitiesEmptyRunnable(GuoJinRzrqLiabilities liabilities) {
		this.liabilities = liabilities;
	}
}
