package unnamed;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * First delayed volume query of the margin batch collateral order page's price watcher: sent to
 * the page's frame under the watcher's own instance id, so the reply reaches the watcher.
 */
public class ScheduledRequestTask implements Runnable {
    final DbpplTransaction.StockPriceWatcher watcher;
    final String requestText;

    public ScheduledRequestTask(DbpplTransaction.StockPriceWatcher watcher, String requestText) {
        this.watcher = watcher;
        this.requestText = requestText;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2604, DbpplTransaction.getFunctionId(watcher.getPage()), watcher.registrationId, requestText, true, false);
    }
}
