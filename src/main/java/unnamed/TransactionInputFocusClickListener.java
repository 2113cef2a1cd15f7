/*
 * Click handler that focuses the amount field, places the cursor after its text, and then tells
 * the transaction's input focus helper to focus on that same field.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionInputFocusClickListener implements View.OnClickListener {
  final UsTransaction transaction;

  public TransactionInputFocusClickListener(final UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void onClick(final View view) {
    UsTransaction.getAmountEdit(transaction).setFocusable(true);
    UsTransaction.getAmountEdit(transaction).requestFocus();
    final String amountText = UsTransaction.getAmountEdit(transaction).getText().toString();
    if (!TextUtils.isEmpty(amountText)) {
      UsTransaction.getAmountEdit(transaction).setSelection(amountText.length());
    }
    // The helper is called after focus and cursor are set; with an empty field only the cursor
    // step is skipped.
    UsTransaction.getInputFocusHelper(transaction).focusOn(UsTransaction.getAmountEdit(transaction));
  }
}
