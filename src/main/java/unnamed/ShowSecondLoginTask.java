package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

/**
 * Stock option login succeeded (3121): the account is kept for the next login dialog and the
 * option trade page opens, with the pending stock when there is one.
 */
public class ShowSecondLoginTask implements Runnable {
    final WeituoFirstPage page;

    public ShowSecondLoginTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        RuntimeDataManager runtime = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (runtime != null) {
            runtime.setGgqqLoginState(true);
        }
        if (WeituoFirstPage.getSecondAccount(page) != null) {
            SPConfig.saveStringSPValue(page.getContext(), "_sp_save_stock_option_relogin_account",
                    "stock_option_relogin_account", WeituoFirstPage.getSecondAccount(page));
        }
        EQGotoFrameAction request = new EQGotoFrameAction(0, 3601);
        if (page.pendingRuntimeParam != null) {
            request = new EQGotoFrameAction(0, 3616);
            request.setParam(page.pendingRuntimeParam);
        }
        MiddlewareProxy.executorAction(request);
    }
}
