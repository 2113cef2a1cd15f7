/*
 * Runnable that, when run, marks the TejiJCALWebView as not loading and then asks it to load its
 * content, in that order.
 */
package unnamed;

import com.evtanix.android.component.TejiJCALWebView;

public class WebViewResetRunnable implements Runnable {
    final TejiJCALWebView webView;

    public WebViewResetRunnable(TejiJCALWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        TejiJCALWebView.setLoading(this.webView, false);
        TejiJCALWebView.loadContent(this.webView);
    }
}
