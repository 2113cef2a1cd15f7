/*
 * Refreshes a UsTradeChicangPage after a login, choosing what to do from the type of the last
 * logged-in account. ChicangPageDataListener posts it through its page, and the runnable reaches
 * that page through the listener's page field.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.hkustrade.UsTradeChicangPage;
import com.evtanix.middleware.MiddlewareProxy;

class AccountChangeRunnable implements java.lang.Runnable {
  final ChicangPageDataListener listener;

  AccountChangeRunnable(ChicangPageDataListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // A null account matches neither instanceof test, so the run does nothing; an account that is
    // neither AccountHK nor AccountUS is ignored in the same way.
    final BaseAccount activeAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
    if ((activeAccount instanceof AccountHK)) {
      // For an AccountHK account the page is not refreshed in place; instead a frame action with
      // fixed arguments goes to MiddlewareProxy, flagged not to run on the UI thread.
      EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, 2911);
      actionRequest2.setRuningInUIThread(false);
      MiddlewareProxy.executorAction(actionRequest2);
    } else if ((activeAccount instanceof AccountUS)) {
      // Each part of the page is null-checked on its own, so a missing account layout, stock list
      // or fund list skips only that part.
      if (UsTradeChicangPage.getAccountLayout(listener.page) != null) {
        UsTradeChicangPage.getAccountLayout(listener.page).refreshAccountLayoutInfo();
      }
      if (UsTradeChicangPage.getChicangStockList(listener.page) != null) {
        UsTradeChicangPage.getChicangStockList(listener.page).initViewAfterChangeAccount();
        UsTradeChicangPage.getChicangStockList(listener.page).requestCurrentPageData();
      }
      if (UsTradeChicangPage.getChicangFundList(listener.page) != null) {
        UsTradeChicangPage.getChicangFundList(listener.page).requestByRefresh();
      }
    }
  }
}
