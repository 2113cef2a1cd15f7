/*
 * Password callbacks for logging in a bound trading account from a holdings list. Once a password
 * is set, it is saved under the current user id and a bind-key login starts with the given
 * callback. When the flow finishes, that account's holdings are refreshed.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.view.chicang.ZCChiCangList;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class BindingLoginListener implements PasswordStateCallback {
    final ZCChiCangList chiCangList;
    final BindingWTInfo info;
    final WeituoLoginManager.LoginCallback callback;

    public BindingLoginListener(ZCChiCangList chiCangList, BindingWTInfo info, WeituoLoginManager.LoginCallback callback) {
        this.chiCangList = chiCangList;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onSwitchChanged(boolean status) {
    }

    @Override
    public void onPasswordSet(String code) {
        BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(), code, 1);
        chiCangList.loginAccountByBindKey(info, callback, true, 4);
    }

    @Override
    public void onFinished() {
        ChiCangSyncManagerUtil.refresh(chiCangList.getAccount(), true, true);
    }
}
