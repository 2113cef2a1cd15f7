/*
 * Runnable that, on each run, has MiddlewareProxy execute a newly built EQGotoFrameAction with the
 * arguments 1 and 2630.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

public class ExecuteActionRunnable implements Runnable {
    final AbstractWeituoLogin login;

    public ExecuteActionRunnable(AbstractWeituoLogin l) { login = l; }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2630));
    }
}
