/*
 * Shows the available-to-buy count as "可买N股" in the buy screen's label, where N comes from
 * getAvailableCount, and makes the label visible. The Runnable holds only the price request client
 * and reaches the screen through its buy field.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class AvailableNumberTask implements Runnable {
	final RzrqZxFinancingBuy.PriceRequestClient owner;

	public AvailableNumberTask(RzrqZxFinancingBuy.PriceRequestClient owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		RzrqZxFinancingBuy.getAvailableView(owner.buy).setText("可买"
				+ RzrqZxFinancingBuy.getAvailableCount(owner.buy) + "股");
		// Only INVISIBLE is switched, so a label set to GONE stays hidden.
		if (RzrqZxFinancingBuy.getAvailableView(owner.buy).getVisibility() == View.INVISIBLE) {
			RzrqZxFinancingBuy.getAvailableView(owner.buy).setVisibility(View.VISIBLE);
		}
	}
}
