/*
 * Runnable that, each time it runs, builds a new back action with argument 1 and hands it to the
 * middleware to execute.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.weituo.fjjj.FJJJWebHangqing;
import com.evtanix.middleware.MiddlewareProxy;

public class FjjjRefreshRunnable implements Runnable {
    final FJJJWebHangqing.JsBridge jsBridge;

    public FjjjRefreshRunnable(FJJJWebHangqing.JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void run() {
        EQBackAction actionRequest = new EQBackAction(1);
        MiddlewareProxy.executorAction(actionRequest);
    }
}
