package unnamed;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

class PageDataRefreshTask implements Runnable {
    final PageDataCallback this$1;

    PageDataRefreshTask(PageDataCallback this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // Sets the login-notified flag once; later runs leave it true.
        if (!runtimeDataManager.isLoginNotified()) {
            runtimeDataManager.setLoginNotified(true);
        }
        // When relogin is needed, an action is issued only if the jump flag is set and the trade
        // mode is 3.
        if (WeituoFirstPage.accessAccountHolder(this.this$1.this$0).needRelogin()) {
            if (WeituoFirstPage.accessNeedJump(this.this$1.this$0) && TradeModeTabs.getInstance().getMode() == 3) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2647));
            }
        } else {
            // Otherwise the account is refreshed, then real-time data is stopped and the quote and
            // list handlers are detached before capital and the stock list reload.
            this.this$1.this$0.refreshAccountInfo();
            MiddlewareProxy.requestStopRealTimeData(2250);
            if (this.this$1.this$0.quoteRequester != null) {
                this.this$1.this$0.quoteRequester.unregisterRequest();
            }
            if (this.this$1.this$0.stockListHandler != null) {
                this.this$1.this$0.stockListHandler.setActive(false);
            }
            this.this$1.this$0.notifySetDefaultCapitalData();
            this.this$1.this$0.refreshStockList();
        }
    }
}
