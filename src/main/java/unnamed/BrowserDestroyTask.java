/*
 * Runnable that tears down the layout's browser. It unhooks the load-finished and go-back
 * listeners, destroys the browser and clears the layout's reference to it.
 */
package unnamed;

import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class BrowserDestroyTask implements Runnable {
    final RegisterAndForgetpwdBrowserLayout layout;

    public BrowserDestroyTask(RegisterAndForgetpwdBrowserLayout rp) {
        this.layout = rp;
    }

    @Override
    public void run() {
        RegisterAndForgetpwdBrowserLayout.getBrowser(this.layout).setLoadFinishedListener(null);
        RegisterAndForgetpwdBrowserLayout.getBrowser(this.layout).setOnBrowserGoBackListener(null);
        // The field is set to null only after the last use of getBrowser, because each step above
        // reads it again.
        RegisterAndForgetpwdBrowserLayout.getBrowser(this.layout).destroy();
        RegisterAndForgetpwdBrowserLayout.setBrowser(this.layout, null);
    }
}
