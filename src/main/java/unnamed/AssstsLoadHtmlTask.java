/*
 * Runnable that renders the string held by the owner, read through getUrl, into its WebView as
 * inline UTF-8 HTML with no base or history URL.
 */
package unnamed;

import android.webkit.WebView;

import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AssstsLoadHtmlTask implements Runnable {
    final JhlcAsssts owner;

    public AssstsLoadHtmlTask(JhlcAsssts owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebView webView = JhlcAsssts.getWebView(this.owner);
        String htmlData = JhlcAsssts.getUrl(this.owner);
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }
}
