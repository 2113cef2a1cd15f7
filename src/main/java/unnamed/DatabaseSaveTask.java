package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

public final class DatabaseSaveTask implements Runnable {
    final StockInfo stockInfo;

    public DatabaseSaveTask(StockInfo info) {
        stockInfo = info;
    }

    @Override
    public void run() {
        // Does nothing when either the stock info or the database service is null.
        if (stockInfo != null && MiddlewareProxy.mDatabaseService != null) {
            MiddlewareProxy.mDatabaseService.save(stockInfo);
        }
    }
}
