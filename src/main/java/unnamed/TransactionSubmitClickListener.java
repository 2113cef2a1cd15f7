/*
 * Submits the pending transaction and resets its form. The request sent depends on isAutoRefresh,
 * and both variants use the transaction's instance id.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.middleware.MiddlewareProxy;

public class TransactionSubmitClickListener implements View.OnClickListener {
	final Transaction transaction;

	public TransactionSubmitClickListener(Transaction transaction) {
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		if (Transaction.isAutoRefresh(this.transaction)) {
			MiddlewareProxy.request(2617, 1820, Transaction.getInstanceIdOf(this.transaction), "reqctrl=2001\nctrlcount=1\nctrlid_0=36641\nctrlvalue_0=1");
		} else {
			MiddlewareProxy.request(2618, 1821, Transaction.getInstanceIdOf(this.transaction), "reqctrl=4626");
		}
		// Clearing follows the request, so the form empties whichever request was sent.
		// setCurrentStock takes no Transaction argument, so it is not tied to this instance.
		Transaction.clearStockViewOf(this.transaction);
		this.transaction.clear(true);
		Transaction.getQuantityInput(this.transaction).setText(null);
		Transaction.setStockPriceContent(this.transaction, null);
		Transaction.setCurrentStock(null);
		Transaction.setHoldingCount(this.transaction, 0);
		// The click is logged as "ok" before the confirm dialog, if any, is dismissed.
		Transaction.logCbasEvent(this.transaction, "ok", null);
		if (Transaction.getConfirmDialog(this.transaction) != null) {
			Transaction.getConfirmDialog(this.transaction).dismiss();
		}
	}
}
