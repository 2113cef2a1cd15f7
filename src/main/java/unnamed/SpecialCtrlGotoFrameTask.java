/*
 * A task that, when run, has the middleware execute a goto-frame action for the page id it was
 * built with, passing 0 as the action's first argument.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class SpecialCtrlGotoFrameTask implements Runnable {
    final int pageId;
    final WeituoFirstPageForSpecial page;

    public SpecialCtrlGotoFrameTask(WeituoFirstPageForSpecial page, int i) {
        this.page = page;
        this.pageId = i;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, this.pageId));
    }
}
