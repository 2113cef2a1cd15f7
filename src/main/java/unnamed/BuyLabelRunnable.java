/*
 * Runs on behalf of a price-change request client to write the buyable amount, followed by a unit
 * label, into the transaction's price hint view, and makes the hint visible if it was invisible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class BuyLabelRunnable implements Runnable {
   final Transaction.PriceChangeRequestClient owner;
   final String price;

   public BuyLabelRunnable(Transaction.PriceChangeRequestClient owner, String price) {
      this.owner = owner;
      this.price = price;
   }

   @Override
   public void run() {
      // Trade mode 0 resets the unit label to a fixed string before it is appended; any other mode
      // keeps the label already set.
      if (Transaction.getTradeMode(this.owner.transaction) == 0) {
         Transaction.setUnitLabel(this.owner.transaction, "\u4efd");
      }

      Transaction.getPriceHintView(this.owner.transaction)
            .setText("\u53ef\u4e70" + this.price + Transaction.getUnitLabel(this.owner.transaction));
      // Only an invisible hint is shown. A hint set to GONE stays hidden.
      if (Transaction.getPriceHintView(this.owner.transaction).getVisibility() == View.INVISIBLE) {
         Transaction.getPriceHintView(this.owner.transaction).setVisibility(View.VISIBLE);
      }
   }
}
