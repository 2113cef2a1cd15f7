/*
 * Adds to WebView a cookieUpdated hook, which does nothing unless a subclass overrides it, and two
 * empty base classes for page and chrome callbacks. The base classes are inner, not static, so
 * each is created from an instance of this view and can reach it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内各个浏览器页面的 WebView 基类：子类的 WebViewClient、WebChromeClient 从
 * {@link BaseWebViewClient}、{@link BaseChromeClient} 派生；登录态的 cookie 更新后收到
 * {@link #cookieUpdated(boolean, String)}，需要的子类重新加载。
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * cookie 更新了；默认不处理。
     */
    public void cookieUpdated(boolean success, String message) {
    }

    /** 页面加载的回调基类 */
    public class BaseWebViewClient extends WebViewClient {
    }

    /** 页面进度、标题等的回调基类 */
    public class BaseChromeClient extends WebChromeClient {
    }
}
