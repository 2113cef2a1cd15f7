/*
 * When the browser reports that its back stack has been cleared, closes the web view page through
 * the activity's closePage with false and null.
 */
package unnamed;

import com.evtanix.android.component.Browser;
import com.evtanix.plat.android.WebViewActivity;

public class WebViewBrowserListener implements Browser.BackStackClearListener {
    final WebViewActivity activity;

    public WebViewBrowserListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackClear() {
        activity.closePage(false, null);
    }
}
