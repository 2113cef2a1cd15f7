/*
 * Shows the TodayWeituo list with fresh data.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayWeituo;

public class TodayWeituoRefreshRunnable implements Runnable {
	final TodayWeituo weituo;

	public TodayWeituoRefreshRunnable(TodayWeituo todayWeituo) {
		this.weituo = todayWeituo;
	}

	@Override
	public void run() {
		// Sorting comes before notifyDataSetChanged so the list redraws in the new order, with the
		// title view hidden.
		TodayWeituo.sortData(this.weituo);
		TodayWeituo.getTitleView(this.weituo).setVisibility(View.GONE);
		this.weituo.listView.setVisibility(View.VISIBLE);
		TodayWeituo.getAdapter(this.weituo).notifyDataSetChanged();
	}
}
