/*
 * Handles the account header's refresh click: logs a function point tagged with the current
 * account code. Then, only if the cache reports the refresh lock as expired since the last refresh
 * time, it reloads the chicang list and the current stock's data.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class RefreshClickCallback implements AccountHeaderView.OnRefreshClickListener {
   final Transaction transaction;

   public RefreshClickCallback(Transaction transaction) {
      this.transaction = transaction;
   }

   @Override
   public void onRefreshClick(View clickedView) {
      HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{String.format("shuaxin.%s", TradeStatusUtils.getCurrentAccountCode())});
      // Clicks inside the lock window after the last refresh are logged but otherwise ignored.
      if (AccountManager.getInstance().getCache().isLockExpired(System.currentTimeMillis(),
            Transaction.getLastRefreshTime(this.transaction))) {
         if (Transaction.getChicangList(this.transaction) != null) {
            Transaction.getChicangList(this.transaction).requestByRefresh();
         }

         // The last price is set to the literal string "null", not to a null reference.
         Transaction.setLastPrice(this.transaction, "null");
         // The stock part runs only when there is a current stock. Its stockCode is the one
         // redisplayed.
         if (Transaction.getCurrentStock() != null) {
            Transaction.setPendingPriceFlag(this.transaction, true);
            if (Transaction.getStockView(this.transaction) != null) {
               Transaction.getStockView(this.transaction).addRequestToRealdataBuff();
            }

            // The refresh time changes only in the stock branch, so with no current stock the lock
            // window does not restart.
            Transaction.setLastRefreshTime(this.transaction, System.currentTimeMillis());
            Transaction.refreshStockDisplay(this.transaction, Transaction.getCurrentStock().mStockCode);
         }
      }
   }
}
