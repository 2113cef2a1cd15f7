/*
 * Password-state callback for binding an account on the capital page. onFinished sends the user to
 * the simple login for the page's account. onPasswordSet saves the password through
 * BindingAccountManager under the current user id and then logs in by bind key, reusing the page's
 * loginCallback. Switch changes are ignored.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.component.MyTradeCaptialPage;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class CaptialPageBindCallback implements PasswordStateCallback {

    final MyTradeCaptialPage page;
    final BindingWTInfo bindingInfo;

    public CaptialPageBindCallback(MyTradeCaptialPage myTradeCaptialPage, BindingWTInfo bindingInfo) {
        this.page = myTradeCaptialPage;
        this.bindingInfo = bindingInfo;
    }

    @Override
    public void onFinished() {
        ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(MyTradeCaptialPage.getAccount(page), true, true);
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
    }

    @Override
    public void onPasswordSet(String password) {
        BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(), password, 1);
        this.page.loginAccountByBindKey(this.bindingInfo, this.page.loginCallback, true, 4);
    }
}
