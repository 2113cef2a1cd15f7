/*
 * When run, sends EQBackAction(1) through the middleware, the same back action the add-login
 * result runnables use; the stack passed in does not affect it.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.weituo.component.WeituoLoginTempStack;
import com.evtanix.middleware.MiddlewareProxy;

public class StackCleanupRunnable implements Runnable {
    final WeituoLoginTempStack stack;

    public StackCleanupRunnable(WeituoLoginTempStack stack) {
        this.stack = stack;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
