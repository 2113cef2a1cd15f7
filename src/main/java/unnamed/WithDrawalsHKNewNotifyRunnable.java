package unnamed;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;

/**
 * Redraws the new HK-connect withdrawals list after its rows were replaced.
 */
public class WithDrawalsHKNewNotifyRunnable implements Runnable {

	final WithDrawalsHKNew page;

	public WithDrawalsHKNewNotifyRunnable(WithDrawalsHKNew page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (WithDrawalsHKNew.getAdapter(this.page) != null) {
			WithDrawalsHKNew.getAdapter(this.page).notifyDataSetChanged();
		}
	}
}
