/*
 * Runnable that sends message code 1 to the client's handler; StockPoolHandler handles code 1 by
 * rebuilding and loading the page URL.
 */
package unnamed;

import com.evtanix.android.component.StockPoolWebClinet;

public class StockPoolReloadRunnable implements Runnable {
    final StockPoolWebClinet webClient;

    public StockPoolReloadRunnable(StockPoolWebClinet stockPoolWebClinet){
        webClient = stockPoolWebClinet;
    }

    public void run() {
        webClient.handler.obtainMessage(1).sendToTarget();
    }
}
