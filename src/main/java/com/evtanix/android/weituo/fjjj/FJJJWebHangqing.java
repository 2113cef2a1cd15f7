/*
 * Hosts a Browser web view whose start URL comes from parseRuntimeParam (value type 19), which
 * then configures settings and loads the page. PageClient stores each starting URL in
 * currentPageUrl, shows a loading dialog while the view is visible, and dismisses it when the page
 * finishes. Script on the page sees a "mobile" object (JsBridge); its goToGGPrice acts only when
 * the current page's scheme and host match the loaded URL's. The app title bar is hidden while
 * this page is in the foreground and shown again when it goes to background.
 */
package com.evtanix.android.weituo.fjjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import unnamed.ClientHtmlJump;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.FjjjRefreshRunnable;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class FJJJWebHangqing extends LinearLayout implements Component, ComponentContainer {

    public FJJJWebHangqing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FJJJWebHangqing(Context context) {
        super(context);
    }

    private Browser browser;

    @Override
    public void onPageFinishInflate() {
        // browser must be set before parseRuntimeParam runs setupWebView, which dereferences it.
        browser = (Browser) findViewById(R.id.browser);
    }

    /**
     * Checked by dismissProgressBar; both show paths set it to false, so a finished page always
     * attempts the dismiss.
     */
    private boolean loading;

    /**
     * Written from the WebViewClient callback and read from JsBridge methods; JavascriptInterface
     * methods run on a WebView background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Compares scheme and host case-insensitively between the current page and url. It returns
     * false if either is null, if the page has no host or scheme, or if, for instance, the page
     * uses http while url uses https on the same host.
     */
    private boolean isPageFromLoadedHost() {
        String pageUrl = currentPageUrl;
        String homeUrl = url;
        if (pageUrl == null || homeUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri home = Uri.parse(homeUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(home.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(home.getScheme());
    }

    class PageClient extends WebViewClient implements DialogInterface.OnCancelListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Records the page URL before anything else so the bridge checks test the page now
         * loading. The dialog is shown only while the view is on screen.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentPageUrl = url;
            if (view.isShown()) {
                try {
                    AbstractUIManager mUiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String title = getContext().getResources().getString(R.string.dialog_loading);
                    String content = getContext().getResources().getString(R.string.dialog_msg);
                    if (mUiManager != null) {
                        mUiManager.showProgressbar(this, title, content);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                loading = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressBar();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    public class JsBridge {

        JsBridge() {
        }

        /**
         * Called on a background thread, so it posts FjjjRefreshRunnable to this view's UI queue
         * rather than acting directly.
         */
        @JavascriptInterface
        public void goBack() {
            try {
                post(new FjjjRefreshRunnable(this));
            } catch (Exception e) {
                // 异步函数执行失败不做处理
            }
        }

        /**
         * Ignores calls unless the current page shares scheme and host with the loaded URL.
         * Otherwise it sets the runtime flag for returning from here to quotes, then passes the
         * URL to ClientHtmlJump.
         */
        @JavascriptInterface
        public void goToGGPrice(String url) {
            if (!isPageFromLoadedHost()) {
                return;
            }
            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (dataManager != null) {
                dataManager.setFromFjjjToHq(true);
            }
            ClientHtmlJump.handleClientUrl(url, "", MiddlewareProxy.getHexin());
        }

    }

    /**
     * Runs on every parseRuntimeParam call, so each new param reconfigures the view and reloads
     * url.
     */
    private void setupWebView() {
        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        browser.setGoBackEnable(true);// 按返回键 返回父层网页
        browser.setFocusNeeded(true);
        browser.setWebViewClient(new PageClient());
        browser.addJavascriptInterface(new JsBridge(), "mobile");
        browser.loadUrl(url);
    }

    /**
     * 显示加载进度框
     */
    public void showProgressBar() {
        try {
            AbstractUIManager mUiManager = AppEntryHolder.getEQAppFrame().getUIManager();
            String title = getContext().getResources().getString(R.string.dialog_loading);
            String content = getContext().getResources().getString(R.string.dialog_msg);
            if (mUiManager != null) {
                mUiManager.showProgressbar(browser, title, content);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        loading = false;
    }

    /**
     * Dismisses only while loading is false; failures, including a missing app frame, are caught
     * and printed.
     */
    public void dismissProgressBar() {
        try {
            if (!loading) {
                AbstractUIManager mUiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (mUiManager != null) {
                    mUiManager.dismissProgressbar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the framework to hide the standard title bar for this page.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setTitleBarVisible(false);
        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    private String url;

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onBackground() {
        MiddlewareProxy.getUiManager().getTitleBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onForeground() {
        MiddlewareProxy.getUiManager().getTitleBar().setVisibility(View.GONE);
    }

    /**
     * Drops the Browser reference; calling parseRuntimeParam after this would throw on the null
     * browser.
     */
    @Override
    public void onRemove() {
        browser = null;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A null param or another value type keeps the previous url, and the page still reloads
        // it.
        if (param != null && param.getValueType() == 19) {
            url = (String) param.getValue();
        }
        setupWebView();
    }

    /**
     * Pops one level via a back action; it uses no instance state.
     */
    public static void goBak() {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

}
