/*
 * Runs after a successful login to switch the first page to the newly active account. It stores
 * the old account, adopts the active one and notifies the page. It then either jumps to another
 * frame for US accounts or clears, redraws and re-requests the page's data. All of the page's
 * state is reached through static accessors on HkUsTradeFirstPage.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

class FirstPageRefreshRunnable implements Runnable {
    final FirstPageDataListener listener;

    FirstPageRefreshRunnable(FirstPageDataListener firstPageDataListener) {
        this.listener = firstPageDataListener;
    }

    @Override
    public void run() {
        // The previous account, if any, is saved to the account store before the current account
        // replaces it.
        if (HkUsTradeFirstPage.getAccount(this.listener.page) != null) {
            AccountManager.getInstance().saveAccount(HkUsTradeFirstPage.getAccount(this.listener.page));
        }
        // The page takes whatever AccountManager reports as active at this moment, which may be
        // null.
        HkUsTradeFirstPage.setAccount(this.listener.page, AccountManager.getInstance().getActiveAccount());
        HkUsTradeFirstPage.onAccountSwitched(this.listener.page);
        // A US account continues on the US trade first page instead of refreshing this one
        if (AccountManager.getInstance().getActiveAccount() instanceof AccountUS) {
            // If no action is created for the frame pair, the code falls through and refreshes
            // this page as for a non-US account.
            EQGotoFrameAction action = HkUsTradeFirstPage.createGotoAction(this.listener.page, 3701, 3705);
            if (action != null) {
                MiddlewareProxy.executorAction(action);
                return;
            }
        }
        if (HkUsTradeFirstPage.getAccountLayout(this.listener.page) != null) {
            HkUsTradeFirstPage.getAccountLayout(this.listener.page).refreshAccountLayoutInfo();
        }
        // Data is reset before the cached table is shown and before the views are redrawn, so
        // stale rows from the previous account do not remain.
        HkUsTradeFirstPage.resetData(this.listener.page);
        HkUsTradeFirstPage.showTableData(this.listener.page, HkUsTradeFirstPage.getCachedTableData(this.listener.page));
        HkUsTradeFirstPage.refreshViews(this.listener.page);
        // The new request goes out last, after the page already shows cached data, and only if a
        // request client exists.
        if (HkUsTradeFirstPage.getRequestClient(this.listener.page) != null) {
            HkUsTradeFirstPage.getRequestClient(this.listener.page).request();
        }
    }
}
