/*
 * Builds and shows a single-choice dialog of order types for the buy screen. The list is picked by
 * market type, the stored index is preselected, and one listener handles both the choices and
 * cancel.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;

public class OrderTypeDialogTask implements Runnable {
	final RzrqZxFinancingBuy buy;

	public OrderTypeDialogTask(RzrqZxFinancingBuy buy) {
		this.buy = buy;
	}

	@Override
	public void run() {
		AlertDialog.Builder orderTypeChoiceDialog = new AlertDialog.Builder(buy.getContext());
		orderTypeChoiceDialog.setTitle("市价委托方式");
		// With no market type, no dialog is shown. A type other than "0" or "1" still shows the
		// titled dialog, with only the cancel button.
		if (RzrqZxFinancingBuy.getMarketType(buy) != null) {
			if (RzrqZxFinancingBuy.getMarketType(buy).equals("0")) {
				orderTypeChoiceDialog.setSingleChoiceItems(RzrqZxFinancingBuy.getMarketZeroOrderTypes(buy), RzrqZxFinancingBuy.getOrderTypeIndex(buy), RzrqZxFinancingBuy.getOrderTypeListener(buy));
			}
			else if (RzrqZxFinancingBuy.getMarketType(buy).equals("1")) {
				orderTypeChoiceDialog.setSingleChoiceItems(RzrqZxFinancingBuy.getMarketOneOrderTypes(buy), RzrqZxFinancingBuy.getOrderTypeIndex(buy), RzrqZxFinancingBuy.getOrderTypeListener(buy));
			}
			orderTypeChoiceDialog.setNegativeButton("取消", RzrqZxFinancingBuy.getOrderTypeListener(buy));
			orderTypeChoiceDialog.show();
		}
	}
}
