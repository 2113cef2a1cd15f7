/*
 * Runnable that sends one middleware request with an empty body, using the instance id of the
 * CNJJjjsg page that its InfoHandler belongs to.
 */
package unnamed;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestInfoRunnable implements Runnable {
    final CNJJjjsg.InfoHandler info;

    public RequestInfoRunnable(CNJJjjsg.InfoHandler h) { info = h; }

    @Override
    public void run() {
        MiddlewareProxy.request(2633, 20610, CNJJjjsg.instanceIdOf(info.host), "");
    }
}
