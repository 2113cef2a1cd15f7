/*
 * A PasswordStateCallback for logging in one account. A newly set password is saved for the
 * current user with mode 2. Trading is then opened for the account with LoginParams whose tipType
 * is 1, plus the fixed arguments false, 2940 and true. Finishing opens account management, and
 * switch changes do nothing.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;
import com.evtanix.middleware.MiddlewareProxy;

public class LoginBindCallback implements PasswordStateCallback {
    final WeiTuoLoginBindListPage page;
    final BaseAccount account;

    public LoginBindCallback(WeiTuoLoginBindListPage weiTuoLoginBindListPage, BaseAccount account) {
        page = weiTuoLoginBindListPage;
        this.account = account;
    }

    @Override
    public void onFinished() {
        WeiTuoLoginBindListPage.openAccountManagementFor(page);
    }

    @Override
    public void onPasswordSet(String password) {
        BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(), password, 2);

        SimpleWeituoLogin.LoginParams cache = new SimpleWeituoLogin.LoginParams();
        cache.tipType = 1;
        BindingAccountManager.getInstance().openTrade(account, false, 2940, cache, true);
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
    }

}
