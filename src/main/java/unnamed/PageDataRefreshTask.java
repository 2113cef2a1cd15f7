package unnamed;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;

class PageDataRefreshTask implements Runnable {
    final PageDataCallback callback;

    PageDataRefreshTask(PageDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // Marks the ordinary trade login once; later runs leave it set.
        if (!runtimeDataManager.isPTWeiTuoLoginState()) {
            runtimeDataManager.setPTWeiTuoLoginState(true);
        }
        // A margin account that was switched to goes to the margin first page, only when the
        // credit/ordinary switch flag is set and the trade mode is 3.
        if (WeituoAccountManager.getInstance().getLastLoginAccount() instanceof AccountRZRQStepOne) {
            if (WeituoFirstPage.accessNeedJump(this.callback.page) && TradeModeTabs.getInstance().getMode() == 3) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2647));
            }
        } else {
            // Otherwise the account is refreshed, then real-time data is stopped and the quote and
            // list handlers are detached before capital and the stock list reload.
            this.callback.page.refreshAccountInfo();
            MiddlewareProxy.requestStopRealTimeData(2250);
            if (this.callback.page.quoteRequester != null) {
                this.callback.page.quoteRequester.unregisterRequest();
            }
            if (this.callback.page.stockListHandler != null) {
                this.callback.page.stockListHandler.reset(false);
            }
            this.callback.page.notifySetDefaultCapitalData();
            this.callback.page.refreshStockList();
        }
    }
}
