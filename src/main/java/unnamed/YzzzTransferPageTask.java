/*
 * Runnable built with a WeituoHost that, when run, asks the middleware to go to frame 2621, with 0
 * as the action's first argument.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.middleware.MiddlewareProxy;

public class YzzzTransferPageTask implements Runnable {
    private final WeituoHost host;

    public YzzzTransferPageTask(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
