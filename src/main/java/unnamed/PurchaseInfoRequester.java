/*
 * Runnable that sends a MiddlewareProxy request with ids 2601 and 20435, the NoticeRequest's
 * request id and no request text.
 */
package unnamed;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseInfoRequester implements Runnable {
    final NewStockPurchase.NoticeRequest item;

    public PurchaseInfoRequester(NewStockPurchase.NoticeRequest noticeRequest) {
        item = noticeRequest;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2601, 20435, item.getRequestId(), null);
    }
}
