package unnamed;

import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealRefreshRunnable implements Runnable {
	final TodayDeal deal;
	final int count;

	public TodayDealRefreshRunnable(TodayDeal todayDeal, int i) {
		this.deal = todayDeal;
		this.count = i;
	}

	@Override
	public void run() {
		// A count of 0 shows the no-data title and hides the list. Otherwise the title
		// is removed and the list shown.
		if (this.count == 0) {
			TodayDeal.getTitleView(this.deal).setVisibility(View.VISIBLE);
			TodayDeal.getTitleView(this.deal).setText(this.deal.getResources().getString(R.string.no_data_exist));
			TodayDeal.getListView(this.deal).setVisibility(View.GONE);
		} else {
			TodayDeal.getTitleView(this.deal).setVisibility(View.GONE);
			TodayDeal.getListView(this.deal).setVisibility(View.VISIBLE);
		}
		// The adapter is refreshed in both cases.
		TodayDeal.getAdapter(this.deal).notifyDataSetChanged();
	}
}
