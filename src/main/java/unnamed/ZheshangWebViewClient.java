/*
 * WebViewClient that loads each requested link itself through the page's WebView accessor instead
 * of leaving it to the WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.component.zheshang.PageWebviewForZheshang;

/**
 * Web client of PageWebviewForZheshang: links open in the page's own WebView.
 */
public class ZheshangWebViewClient extends WebViewClient {
    final PageWebviewForZheshang page;

    public ZheshangWebViewClient(PageWebviewForZheshang page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PageWebviewForZheshang.getWebView(page).loadUrl(url);
        // Returning true tells the WebView the host has taken the URL, so it does not load it a
        // second time.
        return true;
    }
}
