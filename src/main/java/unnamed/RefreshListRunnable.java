/*
 * Runnable that carries one set of rows and their numbers to the page's adapter when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.WithDrawalsHK;

/**
 * Redraws the HK-connect withdrawals list after its rows were replaced.
 */
public class RefreshListRunnable implements Runnable {

	final WithDrawalsHK page;
	final String[][] data;
	final int[][] numbers;

	public RefreshListRunnable(WithDrawalsHK page, String[][] data, int[][] numbers) {
		this.page = page;
		this.data = data;
		this.numbers = numbers;
	}

	@Override
	public void run() {
		// If the page has no adapter yet, the update is skipped and these arrays are dropped, not
		// kept for later.
		if (WithDrawalsHK.getAdapter(this.page) != null) {
			WithDrawalsHK.getAdapter(this.page).setData(this.data);
			WithDrawalsHK.getAdapter(this.page).setNumbers(this.numbers);
			// Both arrays are set before the notify call, so the redraw reads them together.
			WithDrawalsHK.getAdapter(this.page).notifyDataSetChanged();
		}
	}
}
