package unnamed;

import com.evtanix.android.weituo.component.WeiTuoBindingPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * The password step of the binding page's login-and-bind: the protect password is kept for the
 * user (kind 3, the kind the page checks) before the login request goes out. Switch changes and
 * the end of the dialog change nothing.
 */
public class BindingPageLoginCallback implements PasswordStateCallback {
    final WeiTuoBindingPage page;

    public BindingPageLoginCallback(WeiTuoBindingPage page) {
        this.page = page;
    }

    @Override
    public void onSwitchChanged(boolean status) {
    }

    @Override
    public void onPasswordSet(String code) {
        BindingAccountManager.getInstance().saveValue(MiddlewareProxy.getUserId(), code, 3);
        WeiTuoBindingPage.callSubmitLoginRequest(page);
    }

    @Override
    public void onFinished() {
    }
}
