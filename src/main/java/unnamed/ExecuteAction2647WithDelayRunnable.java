/*
 * Each run sends the same goto-frame request for frame 2647 as a plain 2647 action, but first
 * attaches an EQGotoParam that carries the Integer 2000.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runnable that executes action 2647 with a parameter holding the value 2000.
 */
public class ExecuteAction2647WithDelayRunnable implements Runnable {

    final WeituoFirstPageForSpecial special;

    public ExecuteAction2647WithDelayRunnable(WeituoFirstPageForSpecial special) {
        this.special = special;
    }

    @Override
    public void run() {
        final EQGotoFrameAction request = new EQGotoFrameAction(0, 2647);
        final EQGotoParam param = new EQGotoParam(0, Integer.valueOf(2000));
        // The parameter has to be attached before the request is handed to executorAction on the
        // next line.
        request.setParam(param);
        MiddlewareProxy.executorAction(request);
    }
}
