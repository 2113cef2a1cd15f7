/*
 * Closes the current page on request. It posts GobackRunnable at once, or GobackRetryRunnable
 * after the page's delay, to a BrowserGobackHandler on the main looper; removing the interface
 * clears anything still queued.
 */
package com.evtanix.android.component.webjs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BrowserGobackHandler;
import unnamed.GobackRetryRunnable;
import unnamed.GobackRunnable;

/**
 * 网页请求关闭当前页面，返回上一页面；消息可带延时 {"delay": 毫秒}
 */
public class HXGobackBrowser extends BaseJavaScriptInterface {

    private static final String KEY_DELAY = "delay";

    public Handler handler = new BrowserGobackHandler(this, Looper.getMainLooper());

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        long delay = 0;
        if (eventContent != null && eventContent.length() > 0) {
            try {
                // A missing, zero or negative delay, or a body that fails to parse, leaves 0 and
                // takes the immediate path.
                delay = new JSONObject(eventContent).optLong(KEY_DELAY, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (delay > 0) {
            handler.postDelayed(new GobackRetryRunnable(this), delay);
        } else {
            handler.post(new GobackRunnable(this));
        }
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        // A null token removes every pending callback and message, so a delayed go-back cannot run
        // after the interface is removed.
        handler.removeCallbacksAndMessages(null);
    }
}
