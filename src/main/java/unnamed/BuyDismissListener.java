/*
 * Runs when a buy screen dialog is dismissed and makes the submit button clickable again, whatever
 * way the dialog was closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyDismissListener implements DialogInterface.OnDismissListener {
	final RzrqZxFinancingBuy buy;

	public BuyDismissListener(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The step is skipped while the screen has no submit button.
		if (RzrqZxFinancingBuy.getSubmitButton(buy) != null) {
			RzrqZxFinancingBuy.getSubmitButton(buy).setClickable(true);
		}
	}
}
