/*
 * Opens a web page in a Browser from a runtime parameter, which may be an ItemHolder, a
 * BrowserTabInfo or a plain URL string. When the holder carries a urlPage, that client is asked
 * first. This view is its listener: it loads the URL in onSucess, and shows the error layout in
 * onError and onTimeOut. The retry button's listener reads the stored request and flag through the
 * static accessors. onRemove releases the request's data and destroys the browser.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import unnamed.BrowserTabInfo;
import unnamed.DepositBrowserClickListener;
import unnamed.ItemHolder;

/**
 * 港美股入金等网页（2928）：参数带页面请求时先请求网址（或 cookie）再打开，失败时显示错误页，点重试再来一次
 */
public class HkUsDepositBrowserLayout extends LinearLayout implements Component, WebviewRequestListener {

    private Browser browser;
    private View errorLayout;
    private View webViewLayout;
    /**
     * Request client from the last ItemHolder; null when the page was opened directly. Read by
     * retry and released in onRemove.
     */
    private NetWorkClinet entryNextFrameRequest;
    /**
     * Flag copied from the holder for the retry listener; this class only stores it.
     */
    private boolean frameEntrying;

    public HkUsDepositBrowserLayout(Context context) {
        super(context);
    }

    public HkUsDepositBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser = (Browser) findViewById(R.id.webview);
        errorLayout = findViewById(R.id.error_layout);
        webViewLayout = findViewById(R.id.web_view);
        // Layouts without a separate web_view container show and hide the browser itself.
        if (webViewLayout == null) {
            webViewLayout = browser;
        }
        View retry = findViewById(R.id.retry_button);
        if (retry != null) {
            retry.setOnClickListener(new DepositBrowserClickListener(this));
        }
        // The error view starts hidden until a request fails.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 19 is handled; a null parameter or any other type is ignored.
        if (param == null || param.getValueType() != 19) {
            return;
        }
        Object value = param.getValue();
        if (value instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) value;
            frameEntrying = holder.flag;
            entryNextFrameRequest = holder.urlPage;
            if (holder.urlPage != null) {
                // 网址由页面请求取得，取到后在 onSucess 里打开
                holder.urlPage.setRequestListener(this);
                // The progress bar shows while the URL is fetched; showError hides it on failure.
                browser.showProgressBar();
                holder.urlPage.request();
            } else {
                // Without a request client, the holder's own tab info is opened directly.
                loadEntity(holder.tabInfo);
            }
        } else if (value instanceof BrowserTabInfo) {
            loadEntity((BrowserTabInfo) value);
        } else if (value instanceof String) {
            loadUrl((String) value);
        }
    }

    private void loadEntity(BrowserTabInfo info) {
        if (info != null) {
            loadUrl(info.url);
        }
    }

    private void loadUrl(String url) {
        // A null or empty URL leaves the current page and views as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Hides any earlier error before loading, so a successful retry returns to the page.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        webViewLayout.setVisibility(View.VISIBLE);
        browser.loadCustomerUrl(url);
    }

    private void showError() {
        browser.dismissProgressBar();
        // Without an error layout, the web view stays visible and only the progress bar is
        // dismissed.
        if (errorLayout != null) {
            webViewLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSucess(final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                // A null bundle or a missing key gives a null URL, which loadUrl ignores.
                loadUrl(bundle != null ? bundle.getString(DwSessionkeyNetworkClient.BROWSER_URL_KEY) : null);
            }
        });
    }

    @Override
    public boolean onError() {
        // Posted so the view switch runs on the UI thread; always returns true.
        post(new Runnable() {
            @Override
            public void run() {
                showError();
            }
        });
        return true;
    }

    @Override
    public void onTimeOut() {
        // A timeout is shown the same way as an error.
        onError();
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Only a UrlPage request has data to release here.
        if (entryNextFrameRequest instanceof unnamed.UrlPage) {
            ((unnamed.UrlPage) entryNextFrameRequest).releaseData();
        }
        browser.destroy();
    }

    @Override
    public void onPageFinishInflate() {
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

    public int OnNotifyProcess(String s) {
        return 0;
    }

    /* 重试按钮读本页用的入口 */

    public static NetWorkClinet getEntryNextFrameRequest(HkUsDepositBrowserLayout layout) {
        return layout.entryNextFrameRequest;
    }

    public static boolean isFrameEntrying(HkUsDepositBrowserLayout layout) {
        return layout.frameEntrying;
    }

    /**
     * These three accessors all return the same Browser.
     */
    public static Browser getHeader(HkUsDepositBrowserLayout layout) {
        return layout.browser;
    }

    public static Browser getWebView(HkUsDepositBrowserLayout layout) {
        return layout.browser;
    }

    public static Browser getContentWebView(HkUsDepositBrowserLayout layout) {
        return layout.browser;
    }

    public static View getErrorLayout(HkUsDepositBrowserLayout layout) {
        return layout.errorLayout;
    }

    public static View getWebViewLayout(HkUsDepositBrowserLayout layout) {
        return layout.webViewLayout;
    }
}
