/*
 * Browser component with no title bar that gives the page a JavaScript bridge named mobile. After
 * the parent's inflation it adds the bridge, drops the listeners for page titles and title bar
 * refreshes, uses a hardware layer and fixes text zoom at 100 percent. getTitleStruct always
 * returns a hidden bar, and going to the background can clear cookies and cache depending on a
 * function switch.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ExecuteActionTask;
import com.evtanix.android.ui.TitleBarStruct;

/**
 * 无标题栏的浏览器组件，提供名为mobile的jsbridge
 */
public class CommonBrowserLayoutNoTitle extends
        CommonBrowserLayout {

    public CommonBrowserLayoutNoTitle(Context context) {
        super(context);

    }

    public CommonBrowserLayoutNoTitle(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (browser != null) {
            browser.addJavascriptInterface(new MobileJsBridge(), "mobile");
        }
        // Without the title listener, page titles do not overwrite the app title bar.
        browser.setOnReceiveWebPageTitleListener(null);
        // 开启硬件加速
        browser.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 设置H5页面中的字体大小
        WebSettings settings = browser.getSettings();
        // 100 keeps page text at its own size regardless of the system font scale.
        settings.setTextZoom(100);
        browser.setRefreshTitleBarListener(null);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Clears only when the switch equals 10000 exactly. With the default of 0, nothing is
        // cleared.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue(
                "browser_notitle_clear_cache", 0) == 10000) {
            clearCookiesAndCache();
        }
    }
    // 清除cookie和网页缓存
    private void clearCookiesAndCache() {
        // createInstance must come before getInstance. sync flushes the cookie removal, and
        // clearCache(true) also deletes cached disk files.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        browser.clearCache(true);
    }


    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct viewConfig = new TitleBarStruct();
        viewConfig.setTitleBarVisible(false);
        return viewConfig;
    }


    /**
     * Inner, not static, so post reaches the enclosing view.
     */
    public class MobileJsBridge  {

        MobileJsBridge() {

        }

        @JavascriptInterface
        public void goToMain() {
            // Bridge methods run on a WebView thread, so the action is posted to this view's UI
            // queue.
            post(new ExecuteActionTask(this));
        }

    }
}
