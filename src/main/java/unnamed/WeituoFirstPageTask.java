/*
 * Picks a frame from the "qsid" setting and executes a goto action for it. The value "73" opens
 * frame 3068; any other value, including null, opens 3200. The stored page is not read when it
 * runs.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.ConfigManager;

/**
 * 按券商id跳转到不同页面
 */
public class WeituoFirstPageTask implements Runnable {
    final WeituoStockFirstPage page;

    public WeituoFirstPageTask(WeituoStockFirstPage thePage) {
        page = thePage;
    }

    @Override
    public void run() {
        ConfigManager manager = ConfigManager.instance();
        String qsId = manager.getConfig("qsid");
        if (!"73".equals(qsId)) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3200));
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3068));
        }
    }
}
