/*
 * Back-button handler for the register/forgot-password browser layout. It restores the default
 * title, then steps back in the browser's history if there is any; otherwise it asks the page
 * controller to go back a page.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class BrowserBackClickListener implements View.OnClickListener {
    final RegisterAndForgetpwdBrowserLayout layout;

    public BrowserBackClickListener(RegisterAndForgetpwdBrowserLayout rp) {
        this.layout = rp;
    }

    @Override
    public void onClick(View v1) {
        // Clicks from any other view do nothing.
        if (v1 == RegisterAndForgetpwdBrowserLayout.getBackButton(this.layout)) {
            // The title is reset before navigating, whichever branch follows.
            RegisterAndForgetpwdBrowserLayout.getTitleView(this.layout).setText(RegisterAndForgetpwdBrowserLayout.getDefaultTitle(this.layout));
            if (RegisterAndForgetpwdBrowserLayout.getBrowser(this.layout).canGoBack()) {
                RegisterAndForgetpwdBrowserLayout.getBrowser(this.layout).goBack();
            } else {
                RegisterAndForgetpwdBrowserLayout.getPageController(this.layout).goBack();
            }
        }
    }
}
