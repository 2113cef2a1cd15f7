/*
 * Takes a page's title message, either JSON or plain text, and posts a WebViewTitleTask to the web
 * view's thread with that title and the view's current address.
 */
package com.evtanix.android.component.webjs;

import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebViewTitleTask;

/**
 * 网页设置标题栏文字 {"title": 标题}，并记下当前地址对应的标题
 */
public class ChangeWebViewTitleJSInterface extends BaseJavaScriptInterface {

    private static final String KEY_TITLE = "title";

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        if (webView == null || eventContent == null) {
            return;
        }
        String title = eventContent;
        try {
            // A JSON body without a title key gives an empty title rather than the raw text; the
            // whole text is used as the title only when it fails to parse.
            title = new JSONObject(eventContent).optString(KEY_TITLE, "");
        } catch (JSONException e) {
            // 非JSON时整段内容即为标题
        }
        webView.post(new WebViewTitleTask(this, title, webView, webView.getUrl()));
    }
}
