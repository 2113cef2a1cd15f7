/*
 * Runnable holding a parameter string that, when run, passes it to MiddlewareProxy.request as
 * request 3057, code 20452, under the parent client's instance id, with the flags true and false.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqXgsgQueryTask implements Runnable {
    final RzrqXgsg.PriceChangeRequestClient parent;
    final String param;

    public RzrqXgsgQueryTask(RzrqXgsg.PriceChangeRequestClient parent, String param) {
        this.parent = parent;
        this.param = param;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(3057, 20452, this.parent.clientInstanceid, this.param, true, false);
    }
}
