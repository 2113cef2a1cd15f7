/*
 * Copies every top-level key of the page's JSON into a string map and posts an ExtraStatRunnable
 * with that map to the web view's thread. buildCallbackJsonData builds the success reply {"code":
 * "1"}, or gives null if building it fails.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.ExtraStatRunnable;

/**
 * 网页保存附加统计信息：消息中的键值对作为网页统计数据随后续统计一起上传
 */
public class SaveExtraStatInfo extends BaseJavaScriptInterface {

    private static final String CODE = "code";

    private static final int CODE_SUCCESS = 1;

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        if (webView == null || eventContent == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(eventContent);
            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // optString turns values that are not strings into text, e.g. 3 becomes "3" and a
                // nested object becomes its JSON text.
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error drops the whole message; nothing is stored and nothing is answered.
            return;
        }
        webView.post(new ExtraStatRunnable(this, map));
    }

    public JSONObject buildCallbackJsonData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(CODE, CODE_SUCCESS + "");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }
}
