/*
 * Runs on the thread pool to check whether a usable login cookie already exists. It builds a key
 * from the last login account's number and qsid. When the runtime data manager's current key
 * matches and no forced refresh was asked for, it reads the cookie for the client's page URL. If
 * one is found, it cancels the pending timeout (message 2) and posts success (message 0).
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.Log;

class CookieRefreshTask implements Runnable {

    final CookieRequestClient owner;
    final boolean forceRefresh;

    CookieRefreshTask(CookieRequestClient owner, boolean forceRefresh) {
        super();
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account != null && !TextUtils.isEmpty(account.getAccount()) &&
                TextUtils.isEmpty(account.getPWDText())) {
        }
        // With no last login account the task returns, and the 10-second timeout message is left
        // to report through the handler.
        if (account == null) {
            return;
        }
        String accountNo = account.getAccount();
        account.getPWDText();

        // build account key
        String accountKey = accountNo + "_" + account.getQsId();

        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null &&
                TextUtils.equals(runtimeDataManager.getCurrentKey(), accountKey) &&
                !this.forceRefresh) {
            Log.d("RequestCookieClient", "!forceRfreshCookie is true");
            String cookie = this.owner.readCookie(this.owner.pageUrl);
            if (cookie != null) {
                Log.d("RequestCookieClient", "last refresh cookie is valid");
                this.owner.timeoutHandler.removeMessages(2);
                this.owner.timeoutHandler.sendEmptyMessage(0);
            }
        }
    }
}
