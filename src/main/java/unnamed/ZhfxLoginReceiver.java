/*
 * Receives the bind-key login reply from WeituoLoginManager and hands it to
 * ZhfxLoginManager.handleLoginResult, along with the login type, account, context and callback
 * captured at construction. Only onLoginComplete does anything. onLoginSuccess and onLoginFailure
 * are empty, so the caller hears a result only through the complete path.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;

class ZhfxLoginReceiver implements WeituoLoginManager.LoginCallback {

    final ZhfxLoginManager owner;
    final int loginType;
    final BaseAccount account;
    final Context context;
    final ZhfxLoginManager.LoginCallback callback;

    ZhfxLoginReceiver(ZhfxLoginManager owner, int loginType, BaseAccount account, Context context, ZhfxLoginManager.LoginCallback callback) {
        this.owner = owner;
        this.loginType = loginType;
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(String session, String gztoken, TransLoginInfo requestInfo) {

    }

    @Override
    public void onLoginFailure(String status, String session, TransLoginInfo requestInfo) {

    }

    @Override
    public void onLoginComplete(StuffBaseStruct response, TransLoginInfo requestInfo) {
        LogUtils.logInfo("ykfx_", "YKZHFXLoginManager handleReceiveData type=" + loginType);
        owner.handleLoginResult(response, requestInfo, loginType, account, context, callback);
    }
}
