/*
 * Click handler that moves focus to the transaction's amount field and puts the cursor at the end
 * of its text.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionFocusSelectClickListener implements View.OnClickListener {
  final UsTransaction transaction;

  public TransactionFocusSelectClickListener(final UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void onClick(final View view) {
    UsTransaction.getAmountEdit(transaction).setFocusable(true);
    UsTransaction.getAmountEdit(transaction).requestFocus();
    final String amountText = UsTransaction.getAmountEdit(transaction).getText().toString();
    // An empty field keeps its default cursor. The text "100" puts the selection at index 3, after
    // the last digit.
    if (!TextUtils.isEmpty(amountText)) {
      UsTransaction.getAmountEdit(transaction).setSelection(amountText.length());
    }
  }
}
