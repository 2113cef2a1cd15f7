/*
 * Wraps an action id in a frame action with a leading 0 and hands it to the middleware executor,
 * optionally attaching a goto parameter first.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

public class ExecutorActions {
    public static void sendAction(int actionId) {
        EQGotoFrameAction request = new EQGotoFrameAction(0, actionId);
        MiddlewareProxy.executorAction(request);
    }

    public static void sendActionWithData(int actionId, EQGotoParam data) {
        EQGotoFrameAction request = new EQGotoFrameAction(0, actionId);
        // The parameter is set before execution so the dispatched action carries it.
        request.setParam(data);
        MiddlewareProxy.executorAction(request);
    }
}
