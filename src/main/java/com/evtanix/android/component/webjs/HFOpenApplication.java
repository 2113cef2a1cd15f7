/*
 * Opens an activity of another installed app named by a web page. The message JSON fills a
 * JumpApplicationData with package, activity class and callback name, kept in openaccount. When
 * the package is not installed or starting the activity throws, a JsCallbackRunnable holding that
 * data is posted to the WebView.
 */
package com.evtanix.android.component.webjs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsCallbackRunnable;

/**
 * 跳转到其他应用.
 *
 */
public class HFOpenApplication extends BaseJavaScriptInterface {

    /**
     * Message keys; the AndroidClassName value is used as the activity class in the ComponentName.
     */
    private final static String JUMPSCHEME = "AndroidClassName";
    private final static String PACKAGENAME = "AndroidPackageName";
    private final static String CALLBACKNAME = "callbackName";
    /**
     * Last parsed request, replaced on every event and null after a JSON error.
     */
    private JumpApplicationData openaccount;

    /**
     * js跳转应用的数据类
     *
     */
    public class JumpApplicationData {

        /**
         * Each field stays null when its key is absent or JSON null.
         */
        private String mJumpscheme;
        private String mPackagename;
        private String mcallbackname;

        public String getJumpscheme() {
            return this.mJumpscheme;
        }

        public void setJumpscheme(String jumpscheme) {
            this.mJumpscheme = jumpscheme;

        }

        public String getPackagename() {
            return this.mPackagename;
        }

        public void setPackagename(String packagename) {
            this.mPackagename = packagename;

        }

        public String getMcallbackname() {
            return this.mcallbackname;
        }

        public void setMcallbackname(String callbackname) {
            this.mcallbackname = callbackname;
        }

    }

    @Override
    public void onEventAction(WebView webView, String event, String message) {
        super.onEventAction(webView, event, message);

        // A null WebView or a blank message is ignored; parseData gets the trimmed text.
        if (webView != null && message != null && !"".equals(message.trim())) {
            openaccount = parseData(message.trim(), webView.getContext());
            if (openaccount != null && webView.getContext() != null) {
                jumptoAnotherApp(openaccount, webView);
            }
        }

    }

    private JumpApplicationData parseData(String message, Context context) {
        // A data object is returned even when no key matched; only a JSONException turns it into
        // null.
        JumpApplicationData datamodel = new JumpApplicationData();
        if (message != null && !"".equals(message.trim())) {
            try {
                JSONObject json = new JSONObject(message);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // leaves the field unset.
                if (!json.isNull(JUMPSCHEME)) {// jumpscheme
                    datamodel.setJumpscheme(json.optString(JUMPSCHEME));
                }
                if (!json.isNull(PACKAGENAME)) {// packagename
                    datamodel.setPackagename(json.optString(PACKAGENAME));
                }
                if (!json.isNull(CALLBACKNAME)) {// callbackname
                    datamodel.setMcallbackname(json.optString(CALLBACKNAME));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                datamodel = null;
            }
        }
        return datamodel;
    }

    private void jumptoAnotherApp(JumpApplicationData datamodel, WebView webView) {
        Context context = webView.getContext();
        if (HexinUtils.isAppInstalled(context, datamodel.getPackagename())) {//判断是否安装了某app
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(datamodel.getPackagename(), datamodel.getJumpscheme()));
                // NEW_TASK lets the start work from a non-Activity context and puts the other app
                // in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any exception from building or starting the intent, such as a class that is not
                // an activity of that package, falls back to the same page callback as a missing
                // app.
                e.printStackTrace();
                //无法打开应用，回调页面
                webView.post(new JsCallbackRunnable(this, webView, datamodel));
            }
        } else {
            //未安装应用，回调页面
            Runnable runnable = new JsCallbackRunnable(this, webView, datamodel);
            webView.post(runnable);
        }

    }

}
