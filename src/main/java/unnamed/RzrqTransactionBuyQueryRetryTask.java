/*
 * Runnable that sends request 2604 through the middleware with the owner's type code, the parent
 * task's instance id and the stored parameter. Its run body is identical to
 * RzrqTransactionBuyQueryTask's.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqTransactionBuyQueryRetryTask implements Runnable {
    final RzrqTransaction.PriceRefreshTask parent;
    final String param;

    public RzrqTransactionBuyQueryRetryTask(RzrqTransaction.PriceRefreshTask parent, String param) {
        this.parent = parent;
        this.param = param;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2604, RzrqTransaction.getTypeCode(this.parent.owner), this.parent.instanceId, this.param, true, false);
    }
}
