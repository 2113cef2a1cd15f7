/*
 * Collapses the extra edit container once both the fourth and the fifth edit fields are GONE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;

public class HideViewsRunnable implements Runnable {

	final StockOptionYinHangToYanShengLayout layout;
	
	public HideViewsRunnable(StockOptionYinHangToYanShengLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		// INVISIBLE counts as shown here: if either field is VISIBLE or INVISIBLE, the container
		// keeps its current visibility.
		if (StockOptionYinHangToYanShengLayout.getFifthEdit(layout).getVisibility() == View.GONE && StockOptionYinHangToYanShengLayout.getFourthEdit(layout).getVisibility() == View.GONE) {
			StockOptionYinHangToYanShengLayout.getExtraEditContainer(layout).setVisibility(View.GONE);
		}
	}

}
