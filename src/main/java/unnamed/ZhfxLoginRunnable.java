/*
 * Shows ZhfxLoginManager's login error dialog with the captured message, login type, context,
 * account and callback. handleLoginResult posts it to the UI manager's handler, so the dialog is
 * built on that handler's thread rather than on the thread that delivered the reply.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import android.content.Context;

class ZhfxLoginRunnable implements Runnable {

    final ZhfxLoginManager owner;
    final String message;
    final int loginType;
    final Context context;
    final BaseAccount account;
    final ZhfxLoginManager.LoginCallback callback;

    ZhfxLoginRunnable(ZhfxLoginManager owner, String message, int loginType, Context context, BaseAccount account, ZhfxLoginManager.LoginCallback callback) {
        this.owner = owner;
        this.message = message;
        this.loginType = loginType;
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.showLoginDialog(message, loginType, context, account, callback);
    }
}
