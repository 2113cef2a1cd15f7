/*
 * Click handler that only dismisses the dialog it was built with. The dialog must not be null,
 * because it is dismissed without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyCloseClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;
	final Dialog dialog;

	public BuyCloseClickListener(RzrqZxFinancingBuy buy, Dialog dialog) {
		this.buy = buy;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
