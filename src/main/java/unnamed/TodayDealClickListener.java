/*
 * Refreshes the view on a click by calling TodayDeal.refresh with the TodayDeal it was built with.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.TodayDeal;

public class TodayDealClickListener implements View.OnClickListener {
	final TodayDeal deal;

	public TodayDealClickListener(TodayDeal todayDeal) {
		this.deal = todayDeal;
	}

	@Override
	public void onClick(View v) {
		TodayDeal.refresh(this.deal);
	}
}
