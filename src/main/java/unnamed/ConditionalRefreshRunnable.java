/*
 * Searches for the given text as a stock, choosing between searchHexinDb and a name search tied to
 * the transaction's current search sequence number.
 */
package unnamed;

import com.evtanix.android.weituo.component.Transaction;

public class ConditionalRefreshRunnable implements Runnable {
   final Transaction transaction;
   final String text;

   public ConditionalRefreshRunnable(Transaction transaction, String text) {
      this.transaction = transaction;
      this.text = text;
   }

   @Override
   public void run() {
      // searchHexinDb runs directly after a failed search or with no network; otherwise it is the
      // fallback when searchStockByName returns false.
      if (Transaction.isSearchFailed(this.transaction) || !LoginChecker.isNetworkConnected()) {
         Transaction.searchHexinDb(this.transaction, this.text);
      } else if (!Transaction.searchStockByName(this.transaction, this.text,
            Transaction.getSearchSeq(this.transaction))) {
         Transaction.searchHexinDb(this.transaction, this.text);
      }
   }
}
