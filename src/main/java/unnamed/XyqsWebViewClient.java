/*
 * WebView client that loads every requested URL in the same WebView and returns true, so the
 * system does not hand the URL elsewhere.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyXYQS;

//链接在当前WebView中打开
public class XyqsWebViewClient extends WebViewClient {
    final WeiTuoFxgpjyXYQS owner;

    public XyqsWebViewClient(WeiTuoFxgpjyXYQS owner) {
        this.owner = owner;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
        view.loadUrl(webUrl);
        return true;
    }
}
