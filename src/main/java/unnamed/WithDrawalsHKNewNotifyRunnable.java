/*
 * Puts a prepared table into the page's adapter and has it redraw; while the page has no adapter
 * it does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;

/**
 * Redraws the new HK-connect withdrawals list after its rows were replaced.
 */
public class WithDrawalsHKNewNotifyRunnable implements Runnable {

	final WithDrawalsHKNew page;
	final String[][] data;

	public WithDrawalsHKNewNotifyRunnable(WithDrawalsHKNew page, String[][] data) {
		this.page = page;
		this.data = data;
	}

	@Override
	public void run() {
		// setData must come before notifyDataSetChanged so the redraw sees the new rows.
		if (WithDrawalsHKNew.getAdapter(this.page) != null) {
			WithDrawalsHKNew.getAdapter(this.page).setData(this.data);
			WithDrawalsHKNew.getAdapter(this.page).notifyDataSetChanged();
		}
	}
}
