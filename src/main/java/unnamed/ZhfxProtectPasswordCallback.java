/*
 * Password-state callback that ZhfxLoginManager hands out while logging in an account. It keeps
 * the login type, account, context and callback so that each outcome can carry the login on or end
 * it.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;

class ZhfxProtectPasswordCallback implements PasswordStateCallback {

    final ZhfxLoginManager owner;
    final int loginType;
    final BaseAccount account;
    final Context context;
    final ZhfxLoginManager.LoginCallback callback;


    ZhfxProtectPasswordCallback(ZhfxLoginManager owner, int loginType, BaseAccount account, Context context, ZhfxLoginManager.LoginCallback callback) {
        this.owner = owner;
        this.loginType = loginType;
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        owner.gotoLoginPage(loginType, account, context, callback, null);
    }

    @Override
    public void onPasswordSet(String deviceid) {
        BindingAccountManager bm = BindingAccountManager.getInstance();
        bm.saveValue(MiddlewareProxy.getUserId(), deviceid, 2);
        owner.loginAccountByBindKey(account, callback, loginType, context);
    }

    @Override
    public void onSwitchChanged(boolean ischeck) {
        callback.onFailed();
    }
}
