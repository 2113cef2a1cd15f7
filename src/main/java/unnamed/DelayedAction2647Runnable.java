/*
 * Runnable that builds a frame-jump action to the fixed frame 2647, attaches a goto parameter
 * holding 2000, and hands the action to MiddlewareProxy for execution.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class DelayedAction2647Runnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;

    public DelayedAction2647Runnable(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        EQGotoFrameAction pageAction = new EQGotoFrameAction(0, 2647);
        pageAction.setParam(new EQGotoParam(0, Integer.valueOf(2000)));
        MiddlewareProxy.executorAction(pageAction);
    }
}
