/*
 * Runs the code search box of the trade page while it is in search mode. A non-empty keyword shows
 * the result list in place of the result layout and starts a search: straight in the local
 * database when the source type is 10000, otherwise through message 1 on the page's handler after
 * 500 ms. An empty keyword hides the list and shows the result layout again.
 */
package unnamed;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionCodeSearchTextWatcher implements TextWatcher {
   final Transaction transaction;
   final int sourceType;

   public TransactionCodeSearchTextWatcher(Transaction transaction, int sourceType) {
      this.transaction = transaction;
      this.sourceType = sourceType;
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // This runs before every edit, so the pending code holds the text as it was. For example, it
      // holds "60000" while a sixth digit is being typed.
      Transaction.setPendingCode(this.transaction, s.toString());
   }

   @Override
   public void afterTextChanged(Editable s) {
      if (Transaction.isInSearchMode(this.transaction)) {
         Transaction.setSearchKeyword(this.transaction, s.toString());
         // Drops a search still waiting, so typing "6", "60", "600" within 500 ms sends only
         // "600".
         Transaction.getBbHandler(this.transaction).removeMessages(1);
         if (Transaction.getSearchKeyword(this.transaction).length() > 0) {
            Transaction.getResultLayout(this.transaction).setVisibility(View.INVISIBLE);
            Transaction.getResultList(this.transaction).setVisibility(View.VISIBLE);
            if (this.sourceType == 10000) {
               Transaction.searchHexinDb(this.transaction, Transaction.getSearchKeyword(this.transaction));
            } else {
               Message msg = new Message();
               msg.what = 1;
               msg.obj = Transaction.getSearchKeyword(this.transaction);
               Transaction.getBbHandler(this.transaction).sendMessageDelayed(msg, 500L);
            }
         } else {
            Transaction.getResultList(this.transaction).setVisibility(View.GONE);
            // The footer shows only with auto refresh and at least one search log entry. Without
            // auto refresh it stays as it was.
            if (Transaction.isAutoRefresh(this.transaction)
                  && Transaction.getSearchLogAdapter(this.transaction) != null
                  && Transaction.getSearchLogAdapter(this.transaction).getCount() > 0) {
               Transaction.getSearchFooter(this.transaction).setVisibility(View.VISIBLE);
            } else if (Transaction.isAutoRefresh(this.transaction)) {
               Transaction.getSearchFooter(this.transaction).setVisibility(View.GONE);
            }

            Transaction.getResultLayout(this.transaction).setVisibility(View.VISIBLE);
         }
      }
   }
}
