/*
 * Click handler that dismisses its dialog and does nothing else. The dialog must be non-null,
 * since it is used without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyDismissClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;
	final Dialog dialog;

	public BuyDismissClickListener(RzrqZxFinancingBuy buy, Dialog dialog) {
		this.buy = buy;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
