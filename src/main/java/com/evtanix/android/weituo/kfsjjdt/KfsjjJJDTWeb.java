/*
 * Shows an HTML page returned by the server in a WebView, with a login button that opens frame
 * 3825. request asks page 3122 under function 20464. receive sends a text reply to ResultHandler,
 * which shows it as an alert, and posts a resource reply's bytes to HtmlLoadRunnable, which
 * reaches the WebView and the JSON message parser through the static accessors. PageClient shows a
 * progress bar when a page starts loading while the view is on screen and hides it when loading
 * finishes; pageIdle lets each show be dismissed only once. getInstanceId asks InstanceIdManager
 * for an id, and onRemove releases it.
 */
package com.evtanix.android.weituo.kfsjjdt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.EmptyDialogClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.HtmlLoadRunnable;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ToastWindow;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class KfsjjJJDTWeb extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet {
    /**
     * Message codes for ResultHandler; receive sends HANDLER_SHOW_DIALOG.
     */
    public static final int HANDLER_UPDATE_WEBVIEW = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    public static final int HANDLER_SHOW_DIALOG = 3;

    private WebView webView;
    private Button login;
    private PageClient webClient;
    private ResultHandler handler;

    private String htmlContent = null;
    /**
     * False from the moment onPageStarted shows the progress bar until dismissProgressBar hides
     * it.
     */
    private boolean pageIdle = true;

    public KfsjjJJDTWeb(Context paramContext) {
        super(paramContext);
    }

    public KfsjjJJDTWeb(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected void onFinishInflate() {
        // initViews has to come before applyTheme, because applyTheme styles the login button that
        // initViews looks up.
        initViews();
        applyTheme();
        super.onFinishInflate();

    }

    private void initViews() {
        this.login = ((Button) findViewById(R.id.login_btn));
        this.login.setOnClickListener(this);
        this.webView = ((WebView) findViewById(R.id.hq_ah_web_content));
        WebSettings settings = this.webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        this.webClient = new PageClient();
        // PageClient blocks link navigation inside the page and drives the progress bar.
        this.webView.setWebViewClient(this.webClient);
        // Handler() binds to the looper of the thread that creates it. Here that is the inflating
        // thread, so messages are handled there.
        this.handler = new ResultHandler();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_bg));
        this.login.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.blue_btn_bg));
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

    @Override
    public void onBackground() {
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.login_btn) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3825));
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    @Override
    public void onRemove() {
        // Frees the id that getInstanceId obtained from InstanceIdManager for this view.
        InstanceIdManager.releaseInstanceId(this);

    }

    @Override
    public void parseRuntimeParam(EQParam paramRuntimeParam) {

    }

    @Override
    public void receive(StuffBaseStruct paramStuffBaseStruct) {
        // A null reply, or any type other than text or resource, is ignored.
        if (paramStuffBaseStruct != null) {
            if (paramStuffBaseStruct instanceof StuffTextStruct) {
                StuffTextStruct notice = (StuffTextStruct) paramStuffBaseStruct;
                Message message = new Message();
                message.obj = notice.getContent();
                message.what = HANDLER_SHOW_DIALOG;
                // The text is sent through the handler so that showAlert runs on the handler's
                // thread.
                this.handler.sendMessage(message);
            }else if (paramStuffBaseStruct instanceof StuffResourceStruct) {
                byte[] bytes=((StuffResourceStruct)paramStuffBaseStruct).getBuffer();
                // The bytes are posted so that HtmlLoadRunnable runs on the view's UI thread.
                post(new HtmlLoadRunnable(this, bytes));
            }
        }

    }

    /**
     * Returns extend_return.retmsg from a JSON string; for example
     * {"extend_return":{"retmsg":"x"}} gives "x". It returns null for empty input, malformed JSON
     * or a missing extend_return object, and optString gives an empty string when retmsg itself is
     * absent.
     */
    private String parseErrorMessage(final String msg) {
        if (msg == null || "".equals(msg)) {
            return null;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject != null) {
                JSONObject extendReturnObject = jsonObject.optJSONObject("extend_return");
                if (extendReturnObject != null) {
                    return extendReturnObject.optString("retmsg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showAlert(String paramString) {
        // A null message shows no dialog.
        if (paramString != null) {
            new AlertDialog.Builder(getContext()).setTitle("提示:").setMessage(paramString)
                    .setNegativeButton(getResources().getString(R.string.alert_dialog_ok), new EmptyDialogClickListener(this))
                    .create().show();
        }
    }

    @Override
    public void request() {
        MiddlewareProxy.request(3122, 20464, getInstanceId(), "");
    }

    public int getInstanceId() {
        // Returns -1 when the id queue is full; the exception is only logged.
        int i = -1;
        try {
            i = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return i;
    }
    
    public void dismissProgressBar() {
        try {
            // Hides the bar only if onPageStarted showed it, so calling this again before the next
            // show does nothing. Any exception is logged.
            if (!pageIdle) {
                pageIdle = true;
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.dismissProgressbar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PageClient extends WebViewClient implements DialogInterface.OnCancelListener {

        private PageClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
            // Returning true stops the WebView from loading clicked links, and the URL is not used
            // anywhere else.
            return true;
        }

        @Override
        public void onLoadResource(WebView paramWebView, String paramString) {

        }

        @Override
        public void onPageFinished(WebView paramWebView, String paramString) {
            super.onPageFinished(paramWebView, paramString);
            dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
            super.onPageStarted(paramWebView, paramString, paramBitmap);
            // The bar is shown and pageIdle cleared only while the view is on screen. Otherwise
            // dismissProgressBar has nothing to hide.
            if (paramWebView.isShown()) {
                try {
                    AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String progressBarTitle = KfsjjJJDTWeb.this.getContext().getResources().getString(R.string.progress_dialog_loadingpage);
                    String progressBarContent = KfsjjJJDTWeb.this.getContext().getResources().getString(R.string.progress_dialog_waiting_for_data);
                    if (uiManager != null) {
                        // PageClient is passed as the cancel listener, and its onCancel does
                        // nothing.
                        uiManager.showProgressbar(this, progressBarTitle, progressBarContent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                pageIdle = false;
            }
        }

        @Override
        public void onCancel(DialogInterface paramDialogInterface) {

        }
    }

    class ResultHandler extends Handler {
        ResultHandler() {
        }

        @Override
        public void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                default:

                    break;
                case HANDLER_UPDATE_WEBVIEW:

                    // The HTML is loaded with a null base URL and "utf-8" encoding.
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);

                    break;
                case HANDLER_LOGIN_FIRST:

                    ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.dialog_login_first),
                            4000, 1).show();

                    break;
                case HANDLER_SHOW_DIALOG:
                    // A message whose obj is not a String is dropped without an alert.
                    if (!(paramMessage.obj instanceof String)) {
                        return;
                    }
                    String msg= (String)paramMessage.obj;
                    showAlert(msg);
                    break;
            }
        }
    }

   
    // Static accessors for HtmlLoadRunnable.
    public static String parseErrorMessage(KfsjjJJDTWeb web, String msg) {
        return web.parseErrorMessage(msg);
    }

    public static WebView getWebView(KfsjjJJDTWeb web) {
        return web.webView;
    }
}
