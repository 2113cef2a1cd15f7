/*
 * Click handler of the marge tab, ignored when mode is already 1. Otherwise it leaves moni mode
 * and either opens a frame or restores a login, depending on the newest margin account.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class SecondaryTabClickListener implements View.OnClickListener {
    final TradeModeTabs tabManager;

    SecondaryTabClickListener(TradeModeTabs tabManager) {
        this.tabManager = tabManager;
    }

    @Override
    public void onClick(View view) {
        if (this.tabManager.mode != 1) {
            MiddlewareProxy.getmRuntimeDataManager().setMoniMode(false);
            BaseAccount account = AccountManager.getInstance().getNewestMarginAccount();
            // Only an AccountUS or AccountHK counts here; any other type, and null (instanceof is
            // false for null), goes to frame 2628.
            if (!(account instanceof AccountUS) && !(account instanceof AccountHK)) {
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2628);
                MiddlewareProxy.executorAction(request);
            } else {
                // restoreLogin gets true from mode 2 and false from mode 0. Modes 3 and 4 do
                // nothing beyond leaving moni mode.
                if (this.tabManager.mode == 2) {
                    SwitchAccountManager.getInstance().restoreLogin(true);
                }

                if (this.tabManager.mode == 0) {
                    SwitchAccountManager.getInstance().restoreLogin(false);
                }
            }
        }

    }
}
