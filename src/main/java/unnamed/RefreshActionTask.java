/*
 * Runnable that hands the middleware a frame-navigation action built from 0 and 2621; running it
 * reads nothing from the page.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class RefreshActionTask implements Runnable {
    final WeituoFirstPage page;

    public RefreshActionTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
