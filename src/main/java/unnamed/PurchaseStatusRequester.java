/*
 * Runnable that sends a MiddlewareProxy request with ids 2601 and 20438 for the SummaryRequest's
 * request id, with no request text.
 */
package unnamed;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseStatusRequester implements Runnable {
    final NewStockPurchase.SummaryRequest item;

    public PurchaseStatusRequester(NewStockPurchase.SummaryRequest summaryRequest) {
        item = summaryRequest;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2601, 20438, item.getRequestId(), null);
    }
}
