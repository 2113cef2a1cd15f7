package com.evtanix.android.webviewjsinterface;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One native function a web page calls through {@link WebviewJavaScriptBridge}. The bridge makes
 * one instance per page and function, hands it each call in onEventAction, and calls
 * onInterfaceRemoved when the page goes. The instance answers the page with onActionCallBack: the
 * result goes to the JavaScript function the page named in its last call.
 */
public class BaseJavaScriptInterface {
    private static final String TAG = "BaseJavaScriptInterface";

    private WebView mWebView;
    private String mEventName;
    private String mCallbackName;

    /** Set by the bridge before each call: the page's function that receives the answers. */
    final void setCallbackName(String callbackName) {
        mCallbackName = callbackName;
    }

    public void onEventAction(WebView webview, String eventName, String eventContent) {
        mWebView = webview;
        mEventName = eventName;
    }

    public void onEventAction(WebView webview, String eventName, String eventContent, String params) {
        mWebView = webview;
        mEventName = eventName;
    }

    /**
     * Sends the result to the page: a JSONObject or JSONArray as a JavaScript object, anything
     * else as a string. Nothing is sent when the page named no callback or is gone.
     */
    public void onActionCallBack(Object object) {
        final WebView webView = mWebView;
        final String callbackName = mCallbackName;
        if (webView == null || TextUtils.isEmpty(callbackName)) {
            Log.d(TAG, "onActionCallBack: no page to answer for " + mEventName);
            return;
        }
        if (!callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            Log.d(TAG, "onActionCallBack: callback is not a function name for " + mEventName);
            return;
        }
        String argument;
        if (object == null) {
            argument = "null";
        } else if (object instanceof JSONObject || object instanceof JSONArray) {
            argument = object.toString();
        } else {
            argument = JSONObject.quote(String.valueOf(object));
        }
        final String script = "javascript:" + callbackName + "(" + argument + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    public void onInterfaceRemoved() {
        mWebView = null;
        mCallbackName = null;
    }
}
