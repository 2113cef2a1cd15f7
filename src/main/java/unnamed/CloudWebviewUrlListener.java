/*
 * Title listener that sets the web view's page title to the second received string. When that
 * string is missing, it uses the web view's default title instead.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.CloudWebview;

public class CloudWebviewUrlListener implements Browser.OnReceiveWebPageTitleListener {

    final CloudWebview webview;

    public CloudWebviewUrlListener(CloudWebview cloudwebview) {
        webview = cloudwebview;
    }

    @Override
    public void onTitleChanged(String s, String s1) {
        String s2 = s1;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the default
        // title.
        if (TextUtils.isEmpty(s1)) {
            s2 = CloudWebview.getDefaultTitle(webview);
        }
        CloudWebview.setPageTitle(webview, s2);
    }
}
