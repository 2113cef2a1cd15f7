/*
 * Click handler of the moni tab from TradeModeTabs.createTabView. Unless mode is already 2, it
 * turns on moni mode in the runtime data and goes to frame 5001 with a type 12 param holding true.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

class MoniTipClickListener implements View.OnClickListener {
    final TradeModeTabs tabManager;

    MoniTipClickListener(TradeModeTabs tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public void onClick(View view) {
        if (this.tabManager.mode != 2) {
            MiddlewareProxy.getmRuntimeDataManager().setMoniMode(true);
            // Storing this flag as true makes isMoniTipShown return true, so later createTabView
            // calls hide the tip icon.
            SPConfig.saveBooleanSPValue(HexinApplication.getInstance(), "sp_status", "isshow_moni_tip", true);
            EQGotoFrameAction request = new EQGotoFrameAction(1, 5001);
            EQGotoParam param = new EQGotoParam(12, Boolean.valueOf(true));
            request.setParam(param);
            MiddlewareProxy.executorAction(request);
        }

    }
}
