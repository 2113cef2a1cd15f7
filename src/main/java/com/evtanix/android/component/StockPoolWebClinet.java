/*
 * Hosts a Browser WebView with JavaScript on and a ChromeClient that shows page alerts and
 * confirms as native dialogs. onForeground reads the current user id. While the page is not
 * loaded, it records the id and posts a reload runnable. Once loaded, a different id is recorded
 * and posted to a user-change runnable. Loading progress and dialog dismissal go through handler
 * messages. The static accessors give the handler and runnables in package unnamed access to the
 * private state; setLoaded is the only place loaded changes.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;

import unnamed.JsCancelDismissListener;
import unnamed.JsCancelListener;
import unnamed.JsConfirmDismissListener;
import unnamed.JsConfirmListener;
import unnamed.StockPoolDataReceiver;
import unnamed.StockPoolHandler;
import unnamed.StockPoolReloadRunnable;
import unnamed.StockPoolUserChangeRunnable;

/**
 * 股票池网页：地址带上当前帐号和机型加载一次；以后换了帐号，由网页的 changuser 切换，不再重新加载。
 * 网页的 alert/confirm 用本地弹框，加载中显示进度框；推给页面的数据由 javascript:receive 交给网页。
 */
public class StockPoolWebClinet extends LinearLayout implements Component {

    /** 主线程的消息：1 加载地址，3 读取出错，8 执行动作，13/14/15 显示、关闭、取消进度框 */
    public Handler handler;

    private Browser webView;
    /**
     * Context for native dialogs. It is cleared in onRemove, after which page alerts and confirms
     * are left to the WebView's own handling.
     */
    private Context hostContext;
    /** 网页当前所用的帐号 */
    private String account = "";
    /** 地址是否已加载 */
    private boolean loaded = false;

    public StockPoolWebClinet(Context context) {
        super(context);
    }

    public StockPoolWebClinet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hostContext = getContext();
        // The handler is created here, and onBackground, onRemove and progress updates use it
        // directly, so they need inflation to have finished.
        handler = new StockPoolHandler(this);
        webView = (Browser) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the javascript: calls made into the page.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new ChromeClient());
    }

    /**
     * 第一次进入时加载地址；已加载而帐号变了，把新帐号交给网页
     */
    @Override
    public void onForeground() {
        String userId = "";
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A missing user info or user id counts as "", so a user who is not logged in equals an
        // earlier empty account.
        if (userInfo != null && userInfo.getUserId() != null) {
            userId = userInfo.getUserId();
        }
        // loaded changes only through setLoaded, so until that call each foregrounding posts
        // another reload.
        if (!loaded) {
            account = userId;
            post(new StockPoolReloadRunnable(this));
        } else if (!userId.equals(account)) {
            // The account is updated before posting, so a second foregrounding with the same user
            // posts nothing.
            account = userId;
            post(new StockPoolUserChangeRunnable(this, userId));
        }
    }

    @Override
    public void onBackground() {
        // Message 14 dismisses the progress dialog when the page leaves the screen.
        handler.sendEmptyMessage(14);
    }

    @Override
    public void onRemove() {
        // Message 15 cancels the progress dialog; clearing hostContext stops further native
        // dialogs.
        handler.sendEmptyMessage(15);
        hostContext = null;
    }

    @Override
    public void onPageFinishInflate() {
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

    /**
     * 网页的 alert/confirm 用本地弹框应答，进度在加载中显示
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (hostContext == null) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
            // Both the OK button and a back-cancel get a listener holding the JsResult, so each
            // way of closing the dialog reaches it.
            new AlertDialog.Builder(hostContext)
                    .setTitle(R.string.notice)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, new JsConfirmDismissListener(this, result))
                    .setOnCancelListener(new JsCancelDismissListener(this, result))
                    .show();
            // True tells the WebView the app has taken over this dialog.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (hostContext == null) {
                return false;
            }
            // A confirm has a listener holding the JsResult for OK, for Cancel and for a
            // back-cancel.
            new AlertDialog.Builder(hostContext)
                    .setTitle(R.string.notice)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, new JsConfirmListener(this, result))
                    .setNegativeButton(R.string.button_cancel, new JsCancelListener(this, result))
                    .setOnCancelListener(new JsCancelDismissListener(this, result))
                    .show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Every progress value below 100 sends message 13 with the title and body strings
            // under the keys as spelled. At 100, message 14 dismisses the dialog.
            if (newProgress < 100) {
                Message msg = handler.obtainMessage(13);
                Bundle data = new Bundle();
                data.putString("progressDialigTitle", getResources().getString(R.string.waiting_dialog_title));
                data.putString("progressDialigBody", getResources().getString(R.string.waiting_dialog_notice));
                msg.setData(data);
                msg.sendToTarget();
            } else {
                handler.sendEmptyMessage(14);
            }
        }
    }

    /**
     * 推给网页的数据：资源数据按原样交给网页的 receive。代码中没有给出本页面的数据请求，
     * 这里只接收推送到本实例的数据，不发请求。
     */
    public class DataCallback implements NetWorkClinet {

        /**
         * Exposes the outer page to the posted runnables, which are built from this callback.
         */
        public final StockPoolWebClinet webClient = StockPoolWebClinet.this;

        @Override
        public void receive(StuffBaseStruct data) {
            // Only resource structs with a non-null buffer are posted; other struct types and
            // empty buffers are dropped.
            if (data instanceof StuffResourceStruct) {
                byte[] buffer = ((StuffResourceStruct) data).getBuffer();
                if (buffer != null) {
                    post(new StockPoolDataReceiver(this, buffer));
                }
            }
        }

        @Override
        public void request() {
        }
    }

    // Accessors for the page's handler and runnables in package unnamed
    public static Browser getWebView(StockPoolWebClinet page) {
        return page.webView;
    }

    public static Context getHostContext(StockPoolWebClinet page) {
        return page.hostContext;
    }

    public static String getAccount(StockPoolWebClinet page) {
        return page.account;
    }

    /**
     * Lets the handler and runnables mark the page as loaded, which switches onForeground from
     * reloading to passing user changes.
     */
    public static void setLoaded(StockPoolWebClinet page, boolean loaded) {
        page.loaded = loaded;
    }
}
