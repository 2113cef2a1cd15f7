/*
 * A PasswordStateCallback for one account on WeiTuoLoginBindListPage. A newly set password is
 * saved for the current user with mode 1. The account's binding is then looked up: a missing or
 * inactive binding sends the page to verification, and an active one logs in with the password.
 * Finishing opens account management, and switch changes are ignored.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;
import com.evtanix.middleware.MiddlewareProxy;

public class BindSuccessCallback implements PasswordStateCallback {
    final WeiTuoLoginBindListPage page;

    final BaseAccount account;

    public BindSuccessCallback(WeiTuoLoginBindListPage weiTuoLoginBindListPage, BaseAccount account) {
        page = weiTuoLoginBindListPage;
        this.account = account;
    }
    
    @Override
    public void onFinished() {
        WeiTuoLoginBindListPage.openAccountManagementFor(page);
    }

    @Override
    public void onPasswordSet(String password) {
        BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(), password, 1);
        BindingWTInfo entity = BindingAccountManager.getInstance().findBinding(MiddlewareProxy.getUserId(), account);
        if ((entity == null) || (!entity.isActive())) {
        	WeiTuoLoginBindListPage.requestVerifyFor(page, account);
        }
        else {
        	WeiTuoLoginBindListPage.loginWithPasswordFor(page, account);
        }
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
    }
}
