/*
 * Runs after a successful login, posted by FirstPageTradeResultListener. It marks the credit login
 * state, then either sends AccountHS accounts in trade mode 4 to frame 2602 or refreshes the
 * account info of the listener's trade page.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.rzrq.RzrqFirstPageTrade;
import com.evtanix.middleware.MiddlewareProxy;

class FirstPageRefreshTask implements Runnable {
   final FirstPageTradeResultListener resultListener;

   FirstPageRefreshTask(FirstPageTradeResultListener resultListener) {
      this.resultListener = resultListener;
   }

   @Override
   public void run() {
      RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
      // The login-state flag is forced true before either branch, so it also holds on the redirect
      // path.
      if (!runtimeDataManager.isRzrqXYLoginState()) {
         runtimeDataManager.setRzrqXYLoginState(true);
      }
      // Plain accounts in trade mode 4 go to page 2602 instead of refreshing
      if (WeituoAccountManager.getInstance().getLastLoginAccount() instanceof AccountHS) {
         TradeModeTabs tradeModeTabs = TradeModeTabs.getInstance();
         if (tradeModeTabs != null && tradeModeTabs.getMode() == 4) {
            // The shortcut flag is cleared only on the redirect path; the refresh path leaves it
            // as it was.
            runtimeDataManager.setClickRzrqShotCut(false);
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2602));
            return;
         }
      }
      // Reached for any account that is not AccountHS, or when TradeModeTabs is absent or in a
      // mode other than 4.
      RzrqFirstPageTrade.refreshAccountInfo(this.resultListener.trade);
   }
}
