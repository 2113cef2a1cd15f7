package unnamed;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseRequestRunner implements Runnable {
    final NewStockPurchase page;
    final ActionRequest2 request;

    public PurchaseRequestRunner(NewStockPurchase purchase, ActionRequest2 actionRequest) {
        page = purchase;
        request = actionRequest;
    }

    @Override
    public void run() {
        // Submits a request built by the caller. The page field plays no part when run.
        MiddlewareProxy.executorAction(request);
    }
}
