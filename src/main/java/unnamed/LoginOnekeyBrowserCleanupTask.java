/*
 * Tears down the layout's browser: it detaches the load-finished and go-back listeners, destroys
 * the browser and clears the layout's reference to it.
 */
package unnamed;

import com.evtanix.android.component.LoginOnekeyBrowserLayout;

public class LoginOnekeyBrowserCleanupTask implements Runnable {
    final LoginOnekeyBrowserLayout layout;

    public LoginOnekeyBrowserCleanupTask(LoginOnekeyBrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        LoginOnekeyBrowserLayout.getBrowser(this.layout).setLoadFinishedListener(null);
        LoginOnekeyBrowserLayout.getBrowser(this.layout).setOnBrowserGoBackListener(null);
        // Expects the layout to still hold a browser; after this run the layout's browser is null.
        LoginOnekeyBrowserLayout.getBrowser(this.layout).destroy();
        LoginOnekeyBrowserLayout.setBrowser(this.layout, null);
    }
}
