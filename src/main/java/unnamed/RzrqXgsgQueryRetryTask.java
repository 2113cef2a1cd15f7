/*
 * Runnable that sends request 3057 with code 20452, the parent client's instance id and the stored
 * parameter to the middleware. Its run body matches RzrqXgsgQueryTask's.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqXgsgQueryRetryTask implements Runnable {
    final RzrqXgsg.PriceChangeRequestClient parent;
    final String param;

    public RzrqXgsgQueryRetryTask(RzrqXgsg.PriceChangeRequestClient parent, String param) {
        this.parent = parent;
        this.param = param;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(3057, 20452, this.parent.clientInstanceid, this.param, true, false);
    }
}
