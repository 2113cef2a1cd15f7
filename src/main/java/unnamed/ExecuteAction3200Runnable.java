/*
 * Each run builds a goto-frame action for frame 3200, with a first argument of 0 and no parameter,
 * and passes it to MiddlewareProxy.executorAction.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runnable that executes action 3200 via the middleware proxy.
 */
public class ExecuteAction3200Runnable implements Runnable {

    final WeituoFirstPageForSpecial special;

    public ExecuteAction3200Runnable(WeituoFirstPageForSpecial special) {
        this.special = special;
    }

    @Override
    public void run() {
        final EQGotoFrameAction request = new EQGotoFrameAction(0, 3200);
        MiddlewareProxy.executorAction(request);
    }
}
