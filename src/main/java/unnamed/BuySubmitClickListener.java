/*
 * Sends the order when clicked. The request's reqctrl value depends on the option check box. Then
 * come the screen's after-send step, a full clear, a null stock info and the closing of any
 * confirmation dialog.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;
import com.evtanix.middleware.MiddlewareProxy;

public class BuySubmitClickListener implements View.OnClickListener {
	final RzrqZxFinancingBuy buy;

	public BuySubmitClickListener(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void onClick(View v) {
		RzrqZxFinancingBuy.getSubmitButton(buy).setClickable(true);
		// Checked sends reqctrl=2029 and unchecked sends 2028. Both use the same ids 2604 and
		// 20757 as the price request task.
		if (RzrqZxFinancingBuy.getOptionCheckBox(buy).isChecked()) {
			MiddlewareProxy.request(2604, 20757, buy.getInstanceId(),
					"reqctrl=2029");
		}
		else {
			MiddlewareProxy.request(2604, 20757, buy.getInstanceId(),
					"reqctrl=2028");
		}
		RzrqZxFinancingBuy.afterOrderSent(buy);
		buy.clear(true);
		RzrqZxFinancingBuy.setStockInfo(buy, (EQBasicStockInfo) null);
		if (RzrqZxFinancingBuy.getConfirmDialog(buy) != null) {
			RzrqZxFinancingBuy.getConfirmDialog(buy).dismiss();
		}
	}
}
