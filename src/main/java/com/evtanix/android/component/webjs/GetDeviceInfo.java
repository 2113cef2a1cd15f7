/*
 * Answers a page's device-info request by placing the middleware's hardware info under the key
 * "deviceInfo" and posting a runnable that carries the object onto the WebView's thread.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONObject;

import unnamed.DeviceCallbackRunnable;

/**
 * 获取设备信息的方法
 */
public class GetDeviceInfo extends BaseJavaScriptInterface {
    private static final String KEY_HARDWARE = "deviceInfo";


    @Override
    public void onEventAction(WebView webview, String eventName, String eventContent) {
        super.onEventAction(webview, eventName, eventContent);
        JSONObject object = new JSONObject();
        try {
            // If storing the value fails, the object is still sent back, possibly empty.
            object.put(KEY_HARDWARE, MiddlewareProxy.getHdInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBackData(webview, object);
    }

    public void callBackData(WebView webview, JSONObject object) {
        if (webview != null) {
            // Delivery is queued on the WebView's UI thread; when the WebView is null, nothing is
            // sent.
            webview.post(new DeviceCallbackRunnable(this, object));
        }
    }
}
