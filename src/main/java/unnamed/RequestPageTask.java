/*
 * Sends request 20279 through the middleware with the page query's instance id and an empty text,
 * so it can be posted and run later.
 */
package unnamed;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Task that sends request 20279 to load page content.
 */
public class RequestPageTask implements Runnable {
    // Outer reference.
    private final SxzlXinanOpenAndStop.PageQuery owner;

    public RequestPageTask(SxzlXinanOpenAndStop.PageQuery outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        // The instance id is read when the task runs, not when it is built.
        MiddlewareProxy.request(3022, 20279,
                SxzlXinanOpenAndStop.PageQuery.instanceIdOf(owner), "");
    }
}
