/*
 * Click handler for a buy screen dialog. Type 1 moves focus to the price field, type 2 moves it to
 * the amount field, and every type then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyFocusClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;
	final int type;
	final Dialog dialog;

	public BuyFocusClickListener(RzrqZxFinancingBuy buy, int type, Dialog dialog) {
		this.buy = buy;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Any other type makes no focus change and only closes the dialog.
		switch (type) {
			case 1:
				buy.clearFocus();
				RzrqZxFinancingBuy.getPriceEdit(buy).requestFocus();
				break;
			case 2:
				buy.clearFocus();
				RzrqZxFinancingBuy.getAmountEdit(buy).requestFocus();
				break;
		}
		dialog.dismiss();
	}
}
