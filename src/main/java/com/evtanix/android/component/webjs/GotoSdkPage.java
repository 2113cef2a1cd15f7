/*
 * Lets a web page open a feature by id: the webid in the JSON message picks a ZxsckhNavigator
 * call, "sdk_hfkh" calling onCallback(null, null) and "sdk_hfyw" calling onContextCreated with the
 * WebView's context. A null WebView, event or message, malformed JSON, or any other id does
 * nothing.
 */
package com.evtanix.android.component.webjs;

import android.content.Context;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ZxsckhNavigator;

/**
 * 跳相应的功能.
 *
 */
public class GotoSdkPage extends BaseJavaScriptInterface {

    private final static String PAGE_ID = "webid";

    @Override
    public void onEventAction(WebView webView, String event, String message) {
        super.onEventAction(webView, event, message);
        if(webView != null && event != null && message != null){
            Context context = webView.getContext();
            parseDataModel(message, context);
        }
    }

    private void parseDataModel(String message, Context context) {
        try {
            JSONObject json = new JSONObject(message);
            // optString returns "" for a missing key, so webId is never null when doJump compares
            // it.
            String webId = json.optString(PAGE_ID);
            doJump(webId, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void doJump(String webId, Context context) {
        if(webId.equals("sdk_hfkh")){//去账户开户
            ZxsckhNavigator.getInstance().onCallback(null, null);
        }else if(webId.equals("sdk_hfyw")){//资讯SDK
            ZxsckhNavigator.getInstance().onContextCreated(context);
        }
        
    }

}
