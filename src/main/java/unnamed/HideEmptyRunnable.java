package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;

/**
 * A reply with rows on the new HK-connect withdrawals page shows the list again and hides the
 * empty-list note.
 */
public class HideEmptyRunnable implements Runnable {

	final WithDrawalsHKNew page;

	public HideEmptyRunnable(WithDrawalsHKNew page) {
		this.page = page;
	}

	@Override
	public void run() {
		WithDrawalsHKNew.getEmptyView(this.page).setVisibility(View.GONE);
		WithDrawalsHKNew.getListView(this.page).setVisibility(View.VISIBLE);
	}
}
