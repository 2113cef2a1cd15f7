/*
 * Click handler for a price item: it selects the tapped PriceItem, fills in the current quote
 * price for buys, and then closes the popup.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class TransactionPriceItemClickListener implements View.OnClickListener {
  final UsTransaction transaction;

  public TransactionPriceItemClickListener(final UsTransaction transaction) {
    this.transaction = transaction;
  }

  @Override
  public void onClick(final View view) {
    // The clicked view's tag must hold a PriceItem, or the cast throws.
    final UsTransaction.PriceItem priceItem = (UsTransaction.PriceItem) view.getTag();
    UsTransaction.selectPriceItem(transaction, priceItem);
    if (UsTransaction.isBuy(transaction)) {
      if (UsTransaction.getQuoteManager(transaction) != null && UsTransaction.getQuoteManager(transaction).getCurrenrPrice(UsTransaction.isBuy(transaction)) != null) {
        final String currentPrice = UsTransaction.getQuoteManager(transaction).getCurrenrPrice(UsTransaction.isBuy(transaction));
        // Only a positive price is applied, so "12.5" is applied, while "0" or an empty string
        // hides the hint if there is one.
        if (!TextUtils.isEmpty(currentPrice) && Double.parseDouble(currentPrice) > 0.0) {
          UsTransaction.applyPrice(transaction, currentPrice);
        } else if (UsTransaction.getHintView(transaction) != null) {
          UsTransaction.getHintView(transaction).setVisibility(View.INVISIBLE);
        }
      } else {
        // With no quote manager or no current price, the price label hint shows "--" in place of a
        // value.
        UsTransaction.setPriceHint(transaction, UsTransaction.getPriceLabel(transaction), "--", "股");
      }
    }
    // Sell clicks skip the quote logic but, like buys, close the popup when it is showing.
    if (UsTransaction.getPopupWindow(transaction) != null && UsTransaction.getPopupWindow(transaction).isShowing()) {
      UsTransaction.getPopupWindow(transaction).dismiss();
    }
  }
}
