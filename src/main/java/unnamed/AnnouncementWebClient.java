package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of an announcement (ShowAnnouncementRunnable) inside the announcement's WebView.
 */
class AnnouncementWebClient extends WebViewClient {
    final ShowAnnouncementRunnable owner;
    final WebView webView;

    AnnouncementWebClient(ShowAnnouncementRunnable r, WebView w) {
        owner = r; webView = w;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webView.loadUrl(url);
        return true;
    }
}
