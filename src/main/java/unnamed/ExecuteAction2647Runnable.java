/*
 * Each run builds a goto-frame action for frame 2647, with a first argument of 0 and no parameter,
 * and passes it to MiddlewareProxy.executorAction.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runnable that executes action 2647 via the middleware proxy.
 */
public class ExecuteAction2647Runnable implements Runnable {

    final WeituoFirstPageForSpecial special;

    public ExecuteAction2647Runnable(WeituoFirstPageForSpecial special) {
        this.special = special;
    }

    @Override
    public void run() {
        final EQGotoFrameAction request = new EQGotoFrameAction(0, 2647);
        MiddlewareProxy.executorAction(request);
    }
}
