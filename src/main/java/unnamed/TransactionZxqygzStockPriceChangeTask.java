package unnamed;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The debounced price-change query of the share-transfer trade page's buy side (2682/21782), sent
 * with the client's own instance id.
 */
public class TransactionZxqygzStockPriceChangeTask implements Runnable {
    final TransactionZxqygzStock.PriceChangeRequestClient client;
    final String params;

    public TransactionZxqygzStockPriceChangeTask(TransactionZxqygzStock.PriceChangeRequestClient client, String params) {
        this.client = client;
        this.params = params;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2682, 21782, client.queryInstanceId(), params, true, false);
    }
}
