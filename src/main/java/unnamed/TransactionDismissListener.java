/*
 * When the transaction is released, dismisses its confirm dialog if one exists; with no dialog,
 * release does nothing.
 */
package unnamed;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionDismissListener implements Transaction.ReleaseCallback {
	final Transaction transaction;

	public TransactionDismissListener(Transaction transaction) {
		this.transaction = transaction;
	}

	@Override
	public void release() {
		if (Transaction.getConfirmDialog(this.transaction) != null) {
			Transaction.getConfirmDialog(this.transaction).dismiss();
		}
	}
}
