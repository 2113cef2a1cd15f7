/*
 * Runnable that points the owner's WebView at the string getUrl returns when the task runs, so
 * repeated posts pick up the latest value.
 */
package unnamed;

import android.webkit.WebView;

import com.evtanix.android.component.jhlc.JhlcAsssts;

public class AssstsReloadUrlTask implements Runnable {
    final JhlcAsssts owner;

    public AssstsReloadUrlTask(JhlcAsssts owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebView webView = JhlcAsssts.getWebView(this.owner);
        String url = JhlcAsssts.getUrl(this.owner);
        webView.loadUrl(url);
    }
}
