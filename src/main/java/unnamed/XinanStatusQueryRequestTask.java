/*
 * Runnable that sends request 1807 under id 3022 with an empty body, tagged with the instance id
 * of the status query that owns it.
 */
package unnamed;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Task that sends request 1807.
 */
public class XinanStatusQueryRequestTask implements Runnable {
    // Outer reference.
    private final SxzlXinanOpenAndStop.StatusQuery owner;

    public XinanStatusQueryRequestTask(SxzlXinanOpenAndStop.StatusQuery outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(3022, 1807,
                SxzlXinanOpenAndStop.StatusQuery.instanceIdOf(owner), "");
    }
}
