/*
 * Parses the two optional numbers and queues a WebViewFontRunnable with them and the web view on a
 * main-looper handler. Removing the interface sets browserRemoved and drops any queued runnables.
 */
package com.evtanix.android.component.webjs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebViewFontRunnable;

/**
 * 网页控制字体：{"menuAction": 0 去掉标题栏右侧 / 1 放上字体设置按钮, "fontSize": 字号档位}，缺省的项
 * （-1）不变；在主线程上执行（WebViewFontRunnable），页面移除后不再执行。
 * 代码没有写出消息的键名，这里的键名取自 WebViewFontRunnable 的参数名。
 */
public class WebViewFontController extends BaseJavaScriptInterface {

    private static final String KEY_MENU_ACTION = "menuAction";
    private static final String KEY_FONT_SIZE = "fontSize";

    /** 页面已移除 */
    public boolean browserRemoved;

    /**
     * Main looper, so the runnable works on views from the UI thread even when onEventAction is
     * called from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        int menuAction = -1;
        int fontSize = -1;
        if (eventContent != null && eventContent.length() > 0) {
            try {
                JSONObject json = new JSONObject(eventContent);
                menuAction = json.optInt(KEY_MENU_ACTION, -1);
                // A missing key, or a body that is not JSON, leaves -1 for that value, e.g.
                // {"fontSize": 2} sets only the font size.
                fontSize = json.optInt(KEY_FONT_SIZE, -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A null webView is still posted; the runnable receives it as it is.
        handler.post(new WebViewFontRunnable(this, menuAction, fontSize, webView));
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        browserRemoved = true;
        handler.removeCallbacksAndMessages(null);
    }
}
