/*
 * Click handler that dismisses the transaction's confirm dialog, looked up at click time rather
 * than fixed at construction, and ignores the click when there is none.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionDialogDismissClickListener implements View.OnClickListener {
  final UsTransaction transaction;

  public TransactionDialogDismissClickListener(final UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void onClick(final View view) {
    if (UsTransaction.getConfirmDialog(transaction) != null) {
      UsTransaction.getConfirmDialog(transaction).dismiss();
    }
  }
}
