/*
 * Runnable that asks MiddlewareProxy to execute a jump to the fixed frame 3200, with no goto
 * parameter attached, unlike the runnables that add one holding 2000.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestAction3200Runnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;

    public RequestAction3200Runnable(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3200));
    }
}
