/*
 * Confirm handler that builds the order, submits it as a buy or sell, and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionConfirmClickListener implements View.OnClickListener {
  final UsTransaction transaction;
  final Dialog dialog;

  public TransactionConfirmClickListener(UsTransaction transaction, Dialog dialog) {
    this.transaction = transaction;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    final String stockCode = UsTransaction.buildOrder(transaction);
    // A null code from buildOrder skips submission, but the dialog is still dismissed.
    if (stockCode != null) {
      if (UsTransaction.isBuy(transaction)) {
        UsTransaction.submitBuy(transaction, stockCode);
      } else {
        UsTransaction.submitSell(transaction, stockCode);
      }
      // After a submit the button stops taking clicks, so the order cannot be sent again from it.
      UsTransaction.getSubmitButton(transaction).setClickable(false);
    }
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
