package unnamed;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Later delayed volume query of the margin batch collateral order page's price watcher (its
 * executor replaced the one of the query before): sent like the first one.
 */
public class RescheduleRequestTask implements Runnable {
    final DbpplTransaction.StockPriceWatcher watcher;
    final String requestText;

    public RescheduleRequestTask(DbpplTransaction.StockPriceWatcher watcher, String requestText) {
        this.watcher = watcher;
        this.requestText = requestText;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2604, DbpplTransaction.getFunctionId(watcher.getPage()), watcher.registrationId, requestText, true, false);
    }
}
