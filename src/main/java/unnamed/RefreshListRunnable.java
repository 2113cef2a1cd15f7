package unnamed;

import com.evtanix.android.weituo.hkstock.WithDrawalsHK;

/**
 * Redraws the HK-connect withdrawals list after its rows were replaced.
 */
public class RefreshListRunnable implements Runnable {

	final WithDrawalsHK page;

	public RefreshListRunnable(WithDrawalsHK page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (WithDrawalsHK.getAdapter(this.page) != null) {
			WithDrawalsHK.getAdapter(this.page).notifyDataSetChanged();
		}
	}
}
