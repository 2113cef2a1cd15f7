/*
 * Runnable that jumps to the frame id reported by getTradeFunctionId for its page, with a goto
 * parameter of 2000, executed through MiddlewareProxy.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class DelayedActionRunnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;

    public DelayedActionRunnable(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The frame id is looked up when the runnable runs, not when it is built, so it reflects
        // the page's state at execution time.
        EQGotoFrameAction pageAction = new EQGotoFrameAction(0, DynamicWeiTuoFirstPage.getTradeFunctionId(page));
        pageAction.setParam(new EQGotoParam(0, Integer.valueOf(2000)));
        MiddlewareProxy.executorAction(pageAction);
    }
}
