/*
 * Runnable that defers an EQGotoFrameAction that is already built. run passes it unchanged to
 * MiddlewareProxy.executorAction, so any parameter must be set on it before run.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseRequestRunner implements Runnable {
    final NewStockPurchase page;
    final EQGotoFrameAction request;

    public PurchaseRequestRunner(NewStockPurchase purchase, EQGotoFrameAction actionRequest) {
        page = purchase;
        request = actionRequest;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(request);
    }
}
