package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class BuyClearClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;
	final int type;
	final Dialog dialog;

	public BuyClearClickListener(RzrqZxFinancingBuy buy, int type, Dialog dialog) {
		this.buy = buy;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Type 0 (the out-of-range price was confirmed) sends the order, and every type closes the dialog when one is given.
		switch (type) {
			case 0:
				RzrqZxFinancingBuy.callRequestAvailable(buy);
				break;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
