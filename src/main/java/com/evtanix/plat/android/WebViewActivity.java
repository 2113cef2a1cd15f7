/*
 * Shows a web page in its own activity and links the page to native UI. onCreate themes the title
 * bar, wires the Browser, then loads the "param" URL, or closes at once when it is empty. Both the
 * back button and the Back key go to Browser.goBack. CustomChromeClient turns script alert and
 * confirm calls into the app's dialogs, keeping the open one in alertDialog, and copies each page
 * title into titleText and the title bar. onDestroy dismisses any dialog still showing and
 * destroys the browser; closePage and LogoutTask end the activity.
 */
package com.evtanix.plat.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.JsAlertNegativeListener;
import unnamed.JsAlertPositiveListener;
import unnamed.JsConfirmCancelListener;
import unnamed.JsConfirmPositiveListener;
import unnamed.JsDialogDismissListener;
import unnamed.WebViewBrowserListener;
import unnamed.WebViewTransitionHelper;

/**
 * A web page in an activity of its own (EQGotoActivityAction id 1): loads the URL of the "param"
 * extra in a Browser under a title bar that shows the page's title. Back walks the page history
 * and closes the activity when it is empty.
 */
public class WebViewActivity extends ParentActivity {

    private Browser browser;
    private View titleBar;
    private TextView titleView;
    private String titleText;
    /**
     * The script dialog shown last, kept so that onDestroy can dismiss it; each new alert or
     * confirm replaces it.
     */
    private Dialog alertDialog;
    /**
     * Set from outside through setProgressDialog, and dismissed in onDestroy if it is still
     * showing.
     */
    private ProgressDialog progressDialog;

    /**
     * These static accessors take the activity as an argument, so code that holds a
     * WebViewActivity can read or set its private dialog and title fields.
     */
    public static Dialog getAlertDialog(WebViewActivity activity) {
        return activity.alertDialog;
    }

    public static void setAlertDialog(WebViewActivity activity, Dialog dialog) {
        activity.alertDialog = dialog;
    }

    public static ProgressDialog getProgressDialog(WebViewActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(WebViewActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    public static String getTitleText(WebViewActivity activity) {
        return activity.titleText;
    }

    public static TextView getTitleView(WebViewActivity activity) {
        return activity.titleView;
    }

    public static View getTitleBar(WebViewActivity activity) {
        return activity.titleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        titleBar = findViewById(R.id.titlebar);
        titleView = (TextView) findViewById(R.id.titletext);
        titleBar.setBackgroundColor(ThemeManager.getColor(this, R.color.titlebar_bg_color));
        titleView.setTextColor(ThemeManager.getColor(this, R.color.titlebar_text_color));
        // The listener reads browser only when clicked, so assigning browser a few lines below is
        // early enough.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browser.goBack();
            }
        });
        browser = (Browser) findViewById(R.id.browser);
        browser.setBackStackClearListener(new WebViewBrowserListener(this));
        browser.setWebChromeClient(new CustomChromeClient());
        // A missing intent and an absent or empty extra all end as an empty url.
        String url = getIntent() != null ? getIntent().getStringExtra("param") : null;
        if (TextUtils.isEmpty(url)) {
            // Closes without animation or result; the return keeps the browser from loading
            // anything.
            closePage(false, null);
            return;
        }
        browser.setCustomerUrl(url);
        browser.loadCustomerUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so super never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && browser != null) {
            browser.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would outlive its window, so each
        // one is dismissed first.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (browser != null) {
            browser.destroy();
        }
        super.onDestroy();
    }

    /**
     * Closes the page. A non-null result is handed back to the starting activity; animated closes
     * fade the page out.
     */
    public void closePage(boolean animated, Intent result) {
        if (result != null) {
            // setResult has to come before finish for the starting activity to receive the result.
            setResult(RESULT_OK, result);
        }
        finish();
        if (animated) {
            // Called after finish: 0 gives no enter animation, and fade_out fades this page as it
            // leaves.
            new WebViewTransitionHelper(this).overrideTransition(this, 0, android.R.anim.fade_out);
        }
    }

    /**
     * A payment made from this page succeeded: the page shows the user centre again.
     */
    public void notifyPaySuccess() {
        if (browser != null) {
            browser.notifyPaySuccess();
        }
    }

    /**
     * Answers the page's alert() and confirm() with the app's dialogs and shows the page title in
     * the title bar.
     */
    public class CustomChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A null message becomes an empty string, so the dialog always has text to show.
            Dialog dialog = DialogFactory.getOneBtnDialog(WebViewActivity.this,
                    getString(R.string.inputbox_msg_alert), message == null ? "" : message,
                    getString(R.string.button_ok));
            // Returning true tells the WebView that the app handles the alert, so the JsResult
            // must still be settled; cancelling it here frees the page script, which would
            // otherwise keep waiting.
            if (dialog == null || isFinishing()) {
                result.cancel();
                return true;
            }
            dialog.findViewById(R.id.ok_btn).setOnClickListener(new JsAlertPositiveListener(this, result, dialog));
            dialog.setOnDismissListener(new JsDialogDismissListener(this, result));
            alertDialog = dialog;
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Dialog dialog = DialogFactory.getTwoBtnDialog(WebViewActivity.this,
                    getString(R.string.inputbox_msg_alert), message == null ? "" : message,
                    getString(R.string.button_cancel), getString(R.string.button_ok));
            if (dialog == null || isFinishing()) {
                result.cancel();
                return true;
            }
            dialog.findViewById(R.id.ok_btn).setOnClickListener(new JsConfirmPositiveListener(this, result, dialog));
            dialog.findViewById(R.id.cancel_btn).setOnClickListener(new JsAlertNegativeListener(this, result, dialog));
            // A cancel that comes without a button press, such as the Back key, goes to this
            // listener.
            dialog.setOnCancelListener(new JsConfirmCancelListener(this, result));
            alertDialog = dialog;
            dialog.show();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Kept for getTitleText; chrome client callbacks run on the UI thread, so the view can
            // be set here directly.
            titleText = title;
            titleView.setText(title);
        }
    }

    /**
     * Signs the user out of the account (sent through the auth queue once the user confirms on
     * the page): the user's messages are cleared and the connection re-authenticates; the page
     * then closes.
     */
    public class LogoutTask extends NetWorkClientTask {

        @Override
        public void request() {
            MiddlewareProxy.clearUserAllMsg();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // closePage finishes the activity, so it is posted to the UI thread; true
                    // makes the page fade out.
                    closePage(true, null);
                }
            });
        }
    }
}
