/*
 * Executes a goto action for frame 3010 through MiddlewareProxy; the stored page is not read.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoOpenTask implements Runnable {
    final WeituoStockFirstPage page;

    public WeituoOpenTask(WeituoStockFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0,
                3010));
    }
}
