/*
 * Logs the user out from the password-change page: it clears the runtime login state first, then
 * refreshes the stock accounts, and finally asks the middleware to open page 2602.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.component.WeiTuoRevisePassword;
import com.evtanix.middleware.MiddlewareProxy;

public class RevisePasswordLogoutTask implements Runnable {
    final WeiTuoRevisePassword owner;

    public RevisePasswordLogoutTask(WeiTuoRevisePassword owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MiddlewareProxy.getmRuntimeDataManager().setLoginState(false);
        AccountManager.getInstance().refreshStockAccounts();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2602));
    }
}
