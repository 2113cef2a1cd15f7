/*
 * Click handler of the stock tab, ignored when mode is already 0. Otherwise it leaves moni mode,
 * then either starts a login or relogs in from the moni or margin mode.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class PrimaryTabClickListener implements View.OnClickListener {
    final TradeModeTabs tabManager;

    PrimaryTabClickListener(TradeModeTabs tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public void onClick(View view) {
        if (this.tabManager.mode != 0) {
            MiddlewareProxy.getmRuntimeDataManager().setMoniMode(false);
            // With no last selected account, the login pending flag is set before going to frame
            // 2602.
            if (WeituoAccountManager.getInstance().getLastSelectAccount() == null) {
                MiddlewareProxy.getmRuntimeDataManager().setLoginPending(true);
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2602);
                MiddlewareProxy.executorAction(request);
            } else if (this.tabManager.mode == 2) {
                // The first argument is true when coming from mode 2 and false from mode 1. Modes
                // 3 and 4 fall through with only moni mode turned off.
                SwitchAccountManager.getInstance().reloginWithMessage(true, 1, (String) null);
            } else if (this.tabManager.mode == 1) {
                SwitchAccountManager.getInstance().reloginWithMessage(false, 1, (String) null);
            }
        }

    }
}
