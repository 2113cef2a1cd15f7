/*
 * Shows a web page from a resource URL inside the login-and-register screen, with a back button
 * that calls the activity's goBack. The web view client posts messages to the view's Handler: code
 * 13 when a visible page starts loading, carrying title, body and cancel listener for a
 * ProgressDialog, and code 15 when a page finishes, cancelling the dialog if it is showing. The
 * Handler keeps the single dialog in its own field, so showing and cancelling run on the handler's
 * thread in the order the messages were sent.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

/**
 * 忘记密码
 */
public class GJForgetPassword extends LinearLayout implements Component, View.OnClickListener {
    public static final String TAG = "ForgetPassword";
    private LoginAndRegisterActivity activity;
    private Browser browser;
    private Button btnBack; // 返回按钮
    /**
     * Set in onFinishInflate; until then the handler neither shows nor closes a dialog.
     */
    private Context mContext; // 上下文对象
    /**
     * Codes 13, 14 and 15 show, dismiss and cancel the dialog; any other code is ignored.
     */
    public Handler handler = new Handler() {
        private ProgressDialog myDialog = null;

        public void handleMessage(Message message) {
            switch (message.what) {
                case 13: {
                    DialogInterface.OnCancelListener listener = null;
                    // A new dialog is built only when none is showing, so a second page start
                    // while one is visible reuses it.
                    if (myDialog == null || !myDialog.isShowing()) {
                        // The listener is read only in this branch, so a reused dialog keeps its
                        // earlier listener.
                        listener = (DialogInterface.OnCancelListener) message.obj;

                        final Bundle data = message.getData();
                        message.getData();
                        String body = data.getString("progressDialigBody");
                        String title = data.getString("progressDialigTitle");
                        if (null != mContext) {
                            // The dialog is indeterminate and cancelable; cancelling it runs the
                            // listener set below.
                            myDialog = ProgressDialog.show(mContext, title, body, true, true);
                        }
                    }
                    if (listener != null && null != myDialog) {
                        myDialog.setOnCancelListener(listener);
                    }
                }
                    break;

                case 14: {
                    if (null != mContext) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                }
                    break;
                case 15: {
                    if (null != mContext) {
                        if (null != myDialog && myDialog.isShowing()) {
                            myDialog.cancel();
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };

    public GJForgetPassword(Context context) {
        super(context);
    }

    public GJForgetPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        activity = (LoginAndRegisterActivity) getContext();
        mContext = getContext();
        btnBack = (Button) findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(this);

        browser = (Browser) findViewById(R.id.view_browser);
        // Pages are decoded as GBK, and cached copies are used before going to the network.
        browser.getSettings().setDefaultTextEncodingName("gbk");
        browser.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        browser.setFocusNeeded(true);
        WebBrowserClient client = new WebBrowserClient();
        browser.setWebViewClient(client);

        browser.loadUrl(getContext().getResources().getString(R.string.forgetpassword_url));
    }

    /**
     * 网页加载调用
     * 
     */
    private class WebBrowserClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished: url=" + url);
            super.onPageFinished(view, url);
            cancelProgressbar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted: url=" + url);
            super.onPageStarted(view, url, favicon);
            // Only a visible web view gets a dialog, so loads made while it is hidden show none.
            if (view.isShown()) {
                String title = getContext().getResources().getString(R.string.waiting_dialog_title);
                String notice = getContext().getResources().getString(R.string.waiting_dialog_notice);
                // The browser itself is passed as the cancel listener, so cancelling the dialog
                // notifies it.
                showProgressbar(browser, title, notice);
            }
        }

        public void showProgressbar(DialogInterface.OnCancelListener listener, String title, String body) {
            Message message = new Message();
            message.obj = listener;
            Bundle dataBundle = new Bundle();
            dataBundle.putString("progressDialigBody", body);
            dataBundle.putString("progressDialigTitle", title);
            message.setData(dataBundle);
            message.what = 13;
            handler.sendMessage(message);
        }

    }

    /**
     * Destroys the web view and drops the reference, so the browser field is null from here on.
     */
    public void onRemove() {
        browser.destroy();
        browser = null;
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            activity.goBack();
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    /**
     * 关闭等待框
     */
    public void cancelProgressbar() {
        // Posts code 15 instead of touching the dialog directly, so the cancel runs on the
        // handler's thread after any show that was posted earlier.
        Message message = new Message();
        message.what = 15;
        handler.sendMessage(message);
    }

}
