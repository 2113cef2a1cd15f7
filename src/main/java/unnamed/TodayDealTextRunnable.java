/*
 * Shows a message in place of the TodayDeal list. The adapter is notified and the title view
 * becomes visible with the given text. The list is hidden with GONE, which frees its space.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealTextRunnable implements Runnable {
	final TodayDeal deal;
	final String text;

	public TodayDealTextRunnable(TodayDeal todayDeal, String str) {
		this.deal = todayDeal;
		this.text = str;
	}

	@Override
	public void run() {
		TodayDeal.getAdapter(this.deal).notifyDataSetChanged();
		TodayDeal.getTitleView(this.deal).setVisibility(View.VISIBLE);
		TodayDeal.getTitleView(this.deal).setText(this.text);
		TodayDeal.getListView(this.deal).setVisibility(View.GONE);
	}
}
