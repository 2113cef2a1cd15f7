/*
 * Executes a goto action for frame 2621 through MiddlewareProxy; the stored page is not read.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class WeituoQueryTask implements Runnable {
    final WeituoStockFirstPage page;

    public WeituoQueryTask(WeituoStockFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
