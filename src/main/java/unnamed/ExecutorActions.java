package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Both methods build an ActionRequest2 with 0 as its first argument; only sendActionWithData
 * attaches a param.
 */
public class ExecutorActions {
    public static void sendAction(int actionId) {
        ActionRequest2 request = new ActionRequest2(0, actionId);
        MiddlewareProxy.executorAction(request);
    }

    public static void sendActionWithData(int actionId, ActionParam data) {
        ActionRequest2 request = new ActionRequest2(0, actionId);
        request.setParam(data);
        MiddlewareProxy.executorAction(request);
    }
}
