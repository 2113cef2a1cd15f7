/*
 * Recomputes the order amount each time the quantity field changes. With a numeric price and
 * quantity it shows the yuan sign and the amount; otherwise the amount view is hidden. The
 * quantity is then passed to setPendingPrice, and the page's keyboard is scrolled.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.util.HexinUtils;

public class TransactionQuantityTextWatcher implements TextWatcher {
   final Transaction transaction;

   public TransactionQuantityTextWatcher(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable s) {
      String quantityStr = s.toString();
      String priceStr = Transaction.getPriceInput(this.transaction).getText().toString();
      if (HexinUtils.isNumerical(priceStr) && HexinUtils.isNumerical(quantityStr)) {
         try {
            double price = Double.parseDouble(priceStr);
            long quantity = Long.parseLong(quantityStr);
            double amount;
            if (HexinUtils.isGuoZhai(Transaction.getCodeInput(this.transaction).getText().toString())) {
               // For a code that isGuoZhai accepts, the price is not used. A quantity of 10 gives
               // 1000.
               amount = quantity * 100L;
            } else {
               // For example, price "10.5" and quantity "200" give 2100.0, formatted with a
               // pattern taken from the price text.
               amount = quantity * price;
            }

            Transaction.getAvailableView(this.transaction).setText("\uffe5"
                  + HexinUtils.getDecimalFormat(priceStr).format(amount));
            if (Transaction.getAvailableView(this.transaction).getVisibility() == View.INVISIBLE) {
               Transaction.getAvailableView(this.transaction).setVisibility(View.VISIBLE);
            }

            // When shouldBePreserved is checked, the amount is still written but kept hidden.
            if (this.transaction.shouldBePreserved.isChecked()) {
               Transaction.getAvailableView(this.transaction).setVisibility(View.INVISIBLE);
            }
         } catch (NumberFormatException e) {
            // A quantity that Long.parseLong rejects, such as one with a decimal point, ends here
            // and hides the amount.
            e.printStackTrace();
            Transaction.getAvailableView(this.transaction).setVisibility(View.INVISIBLE);
         }
      } else {
         Transaction.getAvailableView(this.transaction).setVisibility(View.INVISIBLE);
      }

      // Non-digit or empty text stores 0.
      if (HexinUtils.isDigital(quantityStr)) {
         Transaction.setPendingPrice(this.transaction, Long.valueOf(quantityStr));
      } else {
         Transaction.setPendingPrice(this.transaction, 0L);
      }

      Transaction.scrollKeyboardOf(this.transaction);
   }
}
