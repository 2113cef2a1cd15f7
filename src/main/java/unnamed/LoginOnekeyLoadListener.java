/*
 * When a page finishes loading, sets the layout title to a fixed text, but only for page type 2
 * and a URL containing register.php?platform=gphone.
 */
package unnamed;

import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.android.component.LoginOnekeyBrowserLayout;

public class LoginOnekeyLoadListener implements onBrowserLoadFinished {
    final LoginOnekeyBrowserLayout layout;

    public LoginOnekeyLoadListener(LoginOnekeyBrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadFinished(String title, String url) {
        // The null check comes first, so contains never runs on a null URL.
        if (url != null && !"".equals(url) && url.contains("register.php?platform=gphone") && LoginOnekeyBrowserLayout.getPageType(this.layout) == 2) {
            LoginOnekeyBrowserLayout.getTitleView(this.layout).setText("\u8bbe\u7f6e\u5bc6\u7801");
        }
    }
}
