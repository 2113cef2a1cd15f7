/*
 * Runnable that makes the owner's WebView navigate to the string getUrl returns, read when the
 * task runs rather than when it is created.
 */
package unnamed;

import android.webkit.WebView;

import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AssstsLoadUrlTask implements Runnable {
    final JhlcAsssts owner;

    public AssstsLoadUrlTask(JhlcAsssts owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebView webView = JhlcAsssts.getWebView(this.owner);
        String url = JhlcAsssts.getUrl(this.owner);
        webView.loadUrl(url);
    }
}
