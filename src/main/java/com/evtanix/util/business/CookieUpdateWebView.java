package com.evtanix.util.business;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CookieUpdateTimeoutHandler;

/**
 * A web view that is never shown: it opens the news cookie address the server gave
 * (AbstractUIManager.receiveCookie), so the cookies the news pages need are set, and tells the UI
 * manager when the page has loaded. A load that takes longer than TIMEOUT_MS is logged as timed out.
 */
public class CookieUpdateWebView extends WebView {

    private static final long TIMEOUT_MS = 30000L;
    private static final int MSG_TIMEOUT = 1;

    private final CookieUpdateTimeoutHandler timeoutHandler = new CookieUpdateTimeoutHandler();

    public CookieUpdateWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                timeoutHandler.removeMessages(MSG_TIMEOUT);
                CookieManager.getInstance().flush();
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null) {
                    uiManager.cookieUpdated(true, url);
                }
                destroy();
            }
        });
    }

    /**
     * Opens the cookie address; an empty address changes nothing.
     */
    public void loadCookieUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        loadUrl(url);
    }
}
