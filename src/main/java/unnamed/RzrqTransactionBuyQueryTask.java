/*
 * Runnable that captures a parameter string and, when run, passes it to MiddlewareProxy.request as
 * request 2604, with the owner's type code, the parent task's instance id, and the flags true and
 * false.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqTransactionBuyQueryTask implements Runnable {
    final RzrqTransaction.PriceRefreshTask parent;
    final String param;

    public RzrqTransactionBuyQueryTask(RzrqTransaction.PriceRefreshTask parent, String param) {
        this.parent = parent;
        this.param = param;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2604, RzrqTransaction.getTypeCode(this.parent.owner), this.parent.instanceId, this.param, true, false);
    }
}
