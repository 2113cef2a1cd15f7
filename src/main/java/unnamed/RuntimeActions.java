package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

public class RuntimeActions {

    /**
     * Returns true only when data was not ready and an action carrying dataType was sent;
     * otherwise nothing is sent.
     */
    public static boolean requestIfNotReady(int dataType) {
        boolean requested = false;
        if (!isDataReady()) {
            ActionRequest2 request = new ActionRequest2(0, 2602);
            RuntimeParam param = new RuntimeParam(5,
                    Integer.valueOf(dataType));
            request.addParam(param);
            MiddlewareProxy.executorAction(request);
            requested = true;
        }
        return requested;
    }

    /**
     * False while the runtime data manager is absent.
     */
    public static boolean isDataReady() {
        return (MiddlewareProxy.getmRuntimeDataManager() != null) ? MiddlewareProxy.getmRuntimeDataManager().isDataReady() : false;
    }

    public static boolean isTradeReady() {
        return (MiddlewareProxy.getmRuntimeDataManager() != null) ? MiddlewareProxy.getmRuntimeDataManager().isTradeReady() : false;
    }
}
