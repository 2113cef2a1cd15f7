package com.zalravel.tzt.android.widget.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;

/**
 * 
 * 浏览器操作监听
 * 
 */
public class TztWebViewClientListener extends WebViewClient {
    /**
     * Owning view supplied at construction; every callback looks up its URL-deal data and progress
     * listener through it.
     */
    private TztWebView m_vCurWebView;

    public TztWebViewClientListener(TztWebView vHeadView) {
        m_vCurWebView = vHeadView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (m_vCurWebView != null) {
            if ((url.startsWith("http://"))
                    && (!url.startsWith("http://action"))
                    && (!url.startsWith("http://tel:"))
                    && (!url.startsWith("http://stock:"))
                    && (!url.startsWith("http://browseropen:"))
                    && (!url.startsWith(TztWebHttpServer.getServerAddrPort()))) {
                // The base class returns false here, letting the WebView load the page itself.
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                m_vCurWebView.getTztWebViewDealUrlData().onWebClientUrlLis(url);
            }
            return true;
        }
        // With no owning view, every URL is reported as handled, so nothing loads.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {// 开始载入页面时调用，此处可以显示一个进度对话框
        // Action, page-type and stock URLs start no progress indicator.
        if (!m_vCurWebView.getTztWebViewDealUrlData().IsActionCall(url, null)
                && !m_vCurWebView.getTztWebViewDealUrlData()
                        .IsActionPageType(url, null)
                && !m_vCurWebView.getTztWebViewDealUrlData().IsActionStock(url,
                        null)) {
            if ((m_vCurWebView != null)
                    && (m_vCurWebView.getTztWebViewProgressListener() != null)) {
                m_vCurWebView.getTztWebViewProgressListener()
                        .StartPageProgress();
            }

            if (android.os.Build.VERSION.SDK_INT > 8
                    && android.os.Build.VERSION.SDK_INT < 11) {
                System.out.println("" + m_vCurWebView.getCurWebView().getUrl());
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.startsWith("http://tel:")) {//拦截电话按钮动作，不响应
        } else if ((url.startsWith("http://action:"))) {//拦截action:连接，不响应
        } else if (url.startsWith("http://browseropen:")) {//拦截browseropen:连接，不响应
        } else if ((url.startsWith("http://stock:"))) {//拦截stock:连接，不响应
        } else {
            if (m_vCurWebView != null) {
                m_vCurWebView.scrollTo(0, 0);
            }
            if ((m_vCurWebView != null)
                    && (m_vCurWebView.getTztWebViewProgressListener() != null)) {
                m_vCurWebView.getTztWebViewProgressListener()
                        .StopPageProgress();
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    //https证书校验出错时取消加载
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
        String curUrl = view.getUrl();
        if (curUrl != null) {
            // The current page URL is re-run through the same routing rules and the return value
            // is dropped, so a pseudo-scheme URL still reaches the deal data.
            shouldOverrideUrlLoading(view, curUrl);
        }
    }
}
