package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

/**
 * Confirm button that submits a buy or sell for the current stock code. It disables the submit
 * button until the dismiss listener or handler message 4 re-enables it.
 */
public class TransactionConfirmClickListener implements View.OnClickListener {
  final UsTransaction transaction;
  final Dialog dialog;

  public TransactionConfirmClickListener(UsTransaction transaction, Dialog dialog) {
    this.transaction = transaction;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    final String stockCode = UsTransaction.access$getStockCode(transaction);
    // A null stock code submits nothing, but the dialog is still closed.
    if (stockCode != null) {
      if (UsTransaction.access$isBuy(transaction)) {
        UsTransaction.access$submitBuy(transaction, stockCode);
      } else {
        UsTransaction.access$submitSell(transaction, stockCode);
      }
      UsTransaction.access$getSubmitButton(transaction).setClickable(false);
    }
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
