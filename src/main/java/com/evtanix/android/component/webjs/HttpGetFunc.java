/*
 * Fetches an address given by the page on a new worker thread for each request and answers with
 * the body. Each request queues its address before it starts its HttpGetRunnable. doHttp takes the
 * oldest queued address and falls back to the last parsed url field when the queue is empty. An
 * empty string in the queue marks a request that had no address.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.HttpGetRunnable;

/**
 * 网页请求客户端代发HTTP GET {"url": 地址}，回调 {"code": "1", "data": 返回内容}，失败时 code 为 -1
 */
public class HttpGetFunc extends BaseJavaScriptInterface {

    private static final String KEY_URL = "url";

    private static final String CODE = "code";

    private static final String DATA = "data";

    private static final int CODE_SUCCESS = 1;

    private String url;

    /**
     * A ConcurrentLinkedQueue, so offers and polls from different threads need no locking.
     */
    private final Queue<String> pendingUrls = new ConcurrentLinkedQueue<>();

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        url = null;
        if (eventContent != null) {
            try {
                url = new JSONObject(eventContent).optString(KEY_URL, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // "" is queued instead of null because this queue type rejects null, and the request still
        // gets its slot; doHttp treats "" as no address.
        pendingUrls.offer(url == null ? "" : url);
        new Thread(new HttpGetRunnable(this), "HttpGetFunc").start();
    }

    /**
     * 请求网页给出的地址，成功时回调返回内容
     *
     * @return 是否取到内容
     */
    public boolean doHttp() {
        String requestUrl = pendingUrls.poll();
        if (requestUrl == null) {
            requestUrl = url;
        }
        // An empty or missing address makes no request and sends no reply; the method returns
        // false.
        if (requestUrl == null || requestUrl.length() == 0) {
            return false;
        }
        String result;
        try {
            result = HexinUtils.requestJsonString(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A null result, like an exception, ends with false and no reply to the page.
        if (result == null) {
            return false;
        }
        JSONObject obj = getResponseJsonObj(null, CODE_SUCCESS);
        try {
            obj.put(DATA, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onActionCallBack(obj);
        return true;
    }

    /**
     * 返回只含code的JSON对象
     */
    public JSONObject getResponseJsonObj(String sid, int code) {
        JSONObject obj = new JSONObject();
        try {
            // The code is stored as text, e.g. 1 becomes "1".
            obj.put(CODE, code + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
