/*
 * Runnable that renders the owner's getUrl string into its WebView as inline UTF-8 HTML; the
 * string is read at run time, so each run shows the latest value.
 */
package unnamed;

import android.webkit.WebView;

import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AssstsReloadHtmlTask implements Runnable {
    final JhlcAsssts owner;

    public AssstsReloadHtmlTask(JhlcAsssts owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebView webView = JhlcAsssts.getWebView(this.owner);
        String htmlData = JhlcAsssts.getUrl(this.owner);
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }
}
