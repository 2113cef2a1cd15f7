/*
 * Passes a web page's authorization request to AuthorizationModel and returns the outcome to the
 * page. The newest instance is kept in a static field so the model's reply can reach it. That
 * field is set on construction and on every event, and cleared when the interface is removed.
 */
package com.evtanix.android.component.open.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.component.open.model.AuthorizationModel;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthorizationJSInterface extends BaseJavaScriptInterface {

    private static GetAuthorizationJSInterface instance;

    private AuthorizationModel model;

    public static GetAuthorizationJSInterface getInstance() {
        return instance;
    }

    public GetAuthorizationJSInterface() {
        instance = this;
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        instance = null;

    }

    @Override
    public void onEventAction(WebView webview, String url, String content) {
        super.onEventAction(webview, url, content);
        instance = this;
        // A new model is built for each event from the WebView's context, so each request keeps
        // its own transaction id and force-login flag.
        model = new AuthorizationModel(webview.getContext());
        if (url != null && !TextUtils.isEmpty(content)) {
            Log.e("jdq", "------->>>" + content);
            requestAuthorization(content);

        }
    }

    private void requestAuthorization(String contents) {

        model.requestAuthorization(contents);

    }

    @Override
    public void onActionCallBack(Object object) {
        super.onActionCallBack(object);
    }

    /**
     * Puts the three values under authorization, keyVersion and transactionId in one JSON object
     * and hands it to the base callback. If a put fails, the partly filled object is still sent.
     */
    public void handleResultInfo(String authorization, String keyVersion, String transactionId) {

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("authorization", authorization);
            object.put("keyVersion", keyVersion);
            object.put("transactionId", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onActionCallBack(object);

    }

}
