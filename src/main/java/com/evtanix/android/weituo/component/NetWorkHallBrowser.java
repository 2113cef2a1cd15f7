/*
 * Configures a WebView for hosted pages and routes every navigation, alert and load error back
 * through itself. Settings and clients are installed once the view is inflated, so loading before
 * that runs with WebView defaults. Invalid addresses and errors in the ERROR_* range both end on
 * the same error page from resources. Page completion and load failure are reported through two
 * optional listeners set by the owner.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.plat.android.R;

public class NetWorkHallBrowser extends WebView {
    /**
     * Created and installed in onFinishInflate, so it stays null for an instance built in code and
     * never inflated.
     */
    private BaseWebViewClient webClient;

    private onBrowserLoadFinished browerLoadFinished;

    private FailedToLoadUrlListener failLoadUrlListener;

    public NetWorkHallBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NetWorkHallBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetWorkHallBrowser(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8"); //页面使用UTF_8
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Scripts may call alert(); the chrome client below turns those calls into native dialogs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);   //页面缩放至适应屏幕宽度
        webSettings.setBuiltInZoomControls(false);  //不显示放大缩小的按钮
        webSettings.setDomStorageEnabled(true);  //支持H5的DomStorage功能
        webSettings.setAllowFileAccess(true); //设置可以访问文件 
        this.webClient = new BaseWebViewClient();
        this.setWebViewClient(webClient);
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final JsResult result) {
                AlertDialog.Builder d = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.revise_notice).setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                // Non-cancelable, so the only way to close the dialog is OK, which confirms the
                // JsResult; the page's script stays blocked until then.
                d.setCancelable(false);
                d.create().show();
                // Returning true tells WebView the alert is handled, so it shows no dialog of its
                // own.
                return true;
            }
        });

    }

    /**
     * 地址合法时直接加载，否则加载错误页
     */
    public void loadCustomerUrl(String url) {
        // For example, "abc" or null fails the check and the error page loads instead.
        if (URLUtil.isValidUrl(url)) {
            loadUrl(url);
        } else {
            loadUrl(getResources().getString(R.string.webview_requesterror_url));
        }
    }

    /**
     * 注册网页加载结束监听
     * @param listener
     */
    public void setOnBrowserLoadFinished(onBrowserLoadFinished listener) {
        this.browerLoadFinished = listener;
    }

    /**
     * 注册出错监听
     * @param listener
     */
    public void setOnFailedToLoadUrlListener(FailedToLoadUrlListener listener) {
        this.failLoadUrlListener = listener;
    }

    public interface FailedToLoadUrlListener {
        /**
         * 页面加载失败
         */
        public void onPageLoadFail();
    }

    public class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view instead of being handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
           
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (browerLoadFinished != null) {
                // The listener always receives nulls, so it learns only that some page finished,
                // including the error page.
                browerLoadFinished.onLoadFinished(null, null);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // Covers the WebViewClient ERROR_* codes from ERROR_UNKNOWN to
            // ERROR_TOO_MANY_REQUESTS. Other codes leave the current page in place and
            // notify no one.
            if (errorCode >= WebViewClient.ERROR_TOO_MANY_REQUESTS && errorCode <= WebViewClient.ERROR_UNKNOWN) {
                String errorPageUrl = getResources().getString(R.string.webview_requesterror_url);
                loadUrl(errorPageUrl);
                // The listener is notified after the error-page load is requested, so it cannot
                // stop the switch to that page.
                if (failLoadUrlListener != null) {
                    failLoadUrlListener.onPageLoadFail();
                }

            }

        }

    }
}
