/*
 * Runnable that executes a goto-frame action for frame 2672. It attaches an EQGotoParam built from
 * 5 and the page's pending item id, which WeituoXYFirstPage.getPendingItemId reads at the moment
 * run is called.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoXYFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

/** 跳转到 2672 页面，并带上页面中的参数 */
public class RefreshRequestTask implements Runnable
{

    final WeituoXYFirstPage page;

    public RefreshRequestTask(WeituoXYFirstPage page)
    {
        this.page = page;
    }

    @Override
    public void run()
    {
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2672);
        request.setParam(new EQGotoParam(5, WeituoXYFirstPage.getPendingItemId(page)));
        MiddlewareProxy.executorAction(request);
    }
}
