/*
 * Static checks on MiddlewareProxy's runtime data manager, plus a request that fires when data is
 * not yet ready.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;

public class RuntimeActions {

    public static boolean requestIfNotReady(int dataType) {
        boolean requested = false;
        // requestIfNotReady executes an EQGotoFrameAction(0, 2602) carrying the data type as
        // EQParam 5. It returns true only when it sent that request.
        if (!isDataReady()) {
            EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
            EQParam param = new EQParam(5,
                    Integer.valueOf(dataType));
            request.setParam(param);
            MiddlewareProxy.executorAction(request);
            requested = true;
        }
        return requested;
    }

    public static boolean isDataReady() {
        // Both checks return false when the runtime data manager is null rather than throwing.
        return (MiddlewareProxy.getmRuntimeDataManager() != null) ? MiddlewareProxy.getmRuntimeDataManager().isLoginAnyState() : false;
    }

    public static boolean isTradeReady() {
        return (MiddlewareProxy.getmRuntimeDataManager() != null) ? MiddlewareProxy.getmRuntimeDataManager().isPTWeiTuoLoginState() : false;
    }
}
