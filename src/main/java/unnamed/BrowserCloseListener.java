/*
 * Finishes the hosting activity when the layout's browser reports its back stack cleared, but only
 * for page type 3; for any other page type the activity stays open.
 */
package unnamed;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.LoginOnekeyBrowserLayout;

public class BrowserCloseListener implements Browser.BackStackClearListener {
    final LoginOnekeyBrowserLayout layout;

    public BrowserCloseListener(LoginOnekeyBrowserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onBackStackClear() {
        if (LoginOnekeyBrowserLayout.getPageType(this.layout) == 3) {
            LoginOnekeyBrowserLayout.getActivity(this.layout).finish();
        }
    }
}
