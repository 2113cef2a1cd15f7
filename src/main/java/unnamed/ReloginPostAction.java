/*
 * Runnable that navigates to frame 2672 and passes the page's pending click id as a parameter of
 * type 5.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.rzrq.RzrqFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class ReloginPostAction implements Runnable {
    final RzrqFirstPage page;

    public ReloginPostAction(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2672);
        // The click id is read when run executes, not when the runnable is created.
        request.setParam(new EQGotoParam(5, Integer.valueOf(RzrqFirstPage.getPendingClickId(page))));
        MiddlewareProxy.executorAction(request);
    }
}
