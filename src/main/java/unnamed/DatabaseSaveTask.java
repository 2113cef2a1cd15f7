/*
 * Writes one stock's info to the database service on whichever thread runs it. Both the info and
 * MiddlewareProxy.mDatabaseService are checked for null when run executes, not at construction, so
 * a missing service is skipped silently.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

public final class DatabaseSaveTask implements Runnable {
    final EQBasicStockInfo stockInfo;

    public DatabaseSaveTask(EQBasicStockInfo info) {
        stockInfo = info;
    }

    @Override
    public void run() {
        if (stockInfo != null && MiddlewareProxy.mDatabaseService != null) {
            MiddlewareProxy.mDatabaseService.updateStockInfoToDB(stockInfo);
        }
    }
}
