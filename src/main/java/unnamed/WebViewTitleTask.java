/*
 * Runnable that applies a page title. When a UI manager and a title bar both exist, it sets the
 * bar's title and, for a Browser web view, records the URL-to-title mapping.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import android.webkit.WebView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.webjs.ChangeWebViewTitleJSInterface;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

public class WebViewTitleTask
    implements Runnable {

    public WebViewTitleTask(ChangeWebViewTitleJSInterface changewebviewtitlejsinterface, String s, WebView webview, String s1) {
        jsInterface = changewebviewtitlejsinterface;
        title = s;
        webView = webview;
        url = s1;
    }

    @Override
    public void run() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // A null from either lookup ends the task silently. The mapping is recorded only after the
        // title is set, so without a title bar a Browser gets no mapping either.
        if (uiManager != null) {
            TitleBar titleBar = uiManager.getTitleBar();
            if (titleBar != null) {
                titleBar.setTitle(title);
                if (webView instanceof Browser) {
                    ((Browser)webView).setUrlTitleMapping(url, title);
                    return;
                }
            }
        }
    }

    final ChangeWebViewTitleJSInterface jsInterface;
    final String title;
    final WebView webView;
    final String url;
}
