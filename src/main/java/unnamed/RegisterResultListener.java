/*
 * Puts the layout's default title back after a successful register or forgot-password result, but
 * only on page type 2; a false result or another page type leaves the title as it is.
 */
package unnamed;

import com.evtanix.android.component.LoginOnekeyBrowserLayout;
import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class RegisterResultListener implements RegisterAndForgetpwdBrowserLayout.OnRegisterResultListener {
    final LoginOnekeyBrowserLayout layout;

    public RegisterResultListener(LoginOnekeyBrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResult(boolean result) {
        if (result && LoginOnekeyBrowserLayout.getPageType(this.layout) == 2) {
            LoginOnekeyBrowserLayout.getTitleView(this.layout).setText(LoginOnekeyBrowserLayout.getDefaultTitle(this.layout));
        }
    }
}
