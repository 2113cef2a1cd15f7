package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import unnamed.UserInfoWebViewLoadTask;

/**
 * Shows the user centre page of the logged-in user in the app's browser, where the user is asked
 * to bring his account information up to date.
 */
public class UserInfoWebView extends LinearLayout implements Component {

    private Browser webView;

    private String url;

    public UserInfoWebView(Context context) {
        super(context);
    }

    public UserInfoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (Browser) findViewById(R.id.webview);
    }

    @Override
    public void onForeground() {
        // The url carries the current user, so it is built again each time the page comes in front.
        post(new UserInfoWebViewLoadTask(this));
    }

    @Override
    public void onRemove() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static Browser getWebView(UserInfoWebView view) {
        return view.webView;
    }

    public static void setUrl(UserInfoWebView view, String url) {
        view.url = url;
    }

    public static String getUrl(UserInfoWebView view) {
        return view.url;
    }
}
