package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;
import com.evtanix.util.HexinUtils;

/**
 * Watches the edited amount, reads the price from the price field, and shows price × amount as the
 * total.
 */
public class TransactionPriceTextWatcher implements TextWatcher {
  final UsTransaction transaction;

  public TransactionPriceTextWatcher(UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void beforeTextChanged(
      final CharSequence charSequence, final int start, final int count, final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
  }

  @Override
  public void afterTextChanged(final Editable editable) {
    final String amountText = editable.toString();
    final String priceText = UsTransaction.getPriceEdit(transaction).getText().toString();
    // The total is shown only in price mode "2". Any other mode hides it as INVISIBLE, which
    // keeps its layout space.
    if (!"2".equals(UsTransaction.getPriceMode(transaction))) {
      UsTransaction.getTotalView(transaction).setVisibility(View.INVISIBLE);
      UsTransaction.hideTotal(transaction);
    } else if (HexinUtils.isNumerical(priceText) && HexinUtils.isNumerical(amountText)) {
      try {
        // The amount must parse as a long. Example: price "2.5" × amount "100" = 250.0, formatted
        // with the pattern derived from the price text. An amount like "1.5" throws and hides the
        // total.
        final double total = Double.parseDouble(priceText) * Long.parseLong(amountText);
        UsTransaction.getTotalView(transaction).setText("$ " + HexinUtils.getDecimalFormat(priceText).format(total));
        // Only an INVISIBLE total is made visible again.
        if (UsTransaction.getTotalView(transaction).getVisibility() == View.INVISIBLE) {
          UsTransaction.getTotalView(transaction).setVisibility(View.VISIBLE);
        }
        return;
      } catch (NumberFormatException ex) {
        ex.printStackTrace();
        UsTransaction.getTotalView(transaction).setVisibility(View.INVISIBLE);
        UsTransaction.hideTotal(transaction);
        return;
      }
    } else {
      UsTransaction.getTotalView(transaction).setVisibility(View.INVISIBLE);
      UsTransaction.hideTotal(transaction);
    }
  }
}
