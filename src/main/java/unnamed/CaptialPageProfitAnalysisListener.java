package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click handler that opens profit analysis for the page's account. When a runtime data manager
 * exists, it first stores that account and goto source 0 in it. It then logs "yingkuifenxi" and
 * runs a frame action to id 2804 whose parameter is resource string 2131168982.
 */
public class CaptialPageProfitAnalysisListener implements View.OnClickListener {

    final MyTradeCaptialPage page;

    public CaptialPageProfitAnalysisListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // If there is no data manager, the account setup is skipped, but logging and navigation
        // still happen.
        if (dataManager != null) {
            dataManager.setCurrentAccount(MyTradeCaptialPage.getAccount(page));
            dataManager.setGotoSource(0);
        }
        HexinCBASUtil.logEvent("yingkuifenxi");
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, 2804);
        String str = page.getResources().getString(2131168982);
        actionRequest2.setParam(new EQGotoParam(19, str));
        MiddlewareProxy.executorAction(actionRequest2);
    }
}
