/*
 * Confirm button handler that dismisses its dialog and, when built with refresh set, asks the buy
 * screen to request again.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyConfirmClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;
	final Dialog dialog;
	/**
	 * Fixed at construction; false makes a click only close the dialog.
	 */
	final boolean refresh;

	public BuyConfirmClickListener(RzrqZxFinancingBuy buy, Dialog dialog, boolean refresh) {
		this.buy = buy;
		this.dialog = dialog;
		this.refresh = refresh;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(this.refresh) {
			buy.request();
		}
	}
}
