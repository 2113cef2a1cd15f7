package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkstock.WithDrawalsHKNew;

/**
 * An empty reply on the new HK-connect withdrawals page shows its empty-list note in place of the
 * list.
 */
public class ShowEmptyRunnable implements Runnable {

	final WithDrawalsHKNew page;

	public ShowEmptyRunnable(WithDrawalsHKNew page) {
		this.page = page;
	}

	@Override
	public void run() {
		WithDrawalsHKNew.getEmptyView(this.page).setVisibility(View.VISIBLE);
		WithDrawalsHKNew.getListView(this.page).setVisibility(View.GONE);
	}
}
