/*
 * A page component that asks the middleware for a page and shows the reply in an embedded WebView
 * or an alert. parseRuntimeParam picks the page id, the sign id, the title and the flags that
 * decide where the alert's OK button goes. request() sends the page id, or opens the login frame
 * if the user is not logged in, and the refresh button sends the sign id. receive() turns resource
 * replies into HTML or an address and posts tasks that read them back through the static
 * accessors; text replies are posted to AssstsUpdateTask. The WebView client blocks navigation and
 * shows a progress dialog while a page loads.
 */
package com.evtanix.android.component.jhlc;

import unnamed.AssstsLoadHtmlTask;
import unnamed.AssstsLoadUrlTask;
import unnamed.AssstsReloadHtmlTask;
import unnamed.AssstsReloadUrlTask;
import unnamed.AssstsUpdateTask;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DzdmydsParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import org.json.JSONException;
import org.json.JSONObject;

public class JhlcAsssts extends LinearLayout implements Component, NetWorkClinet,
        View.OnClickListener, ComponentContainer {

    /**
     * This frame id goes with every request this page sends.
     */
    public static final int FRAME_ID = 3040;
    private WebView webView;
    private Button back;
    private Button btnRefresh;
    /**
     * request() sends pageId; the refresh button sends signId.
     */
    private int pageId;

    /**
     * Holds the decoded HTML or address that the posted load tasks read back through getUrl.
     */
    private String htmlData;
    private byte[] decodedBytes;
    private int signId;
    private int type;
    private String titleTextString;
    public static final int HANDLER_UPDATE_WEBVIEW = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    private MyHandler mhandler;
    private WebBrowserClient client;
    /**
     * True when no progress dialog from this page is shown, so dismissProgressBar cancels only
     * once per load.
     */
    private boolean isProgressBarDismiss = true;
    /**
     * These three flags are set by a leading character in parseRuntimeParam and cleared by the
     * alert's OK button.
     */
    private boolean isGoBackJhlcSign = false;
    private boolean isGoBackDzhtSign = false;
    private boolean isGoBackOTCSign = false;
    /**
     * 所要进入的页面id
     */
    private int goBackFrameId = -1;
    /**
     * 参数
     */
    private EQParam goBackEQParam;

    public JhlcAsssts(Context context) {
        super(context);
    }

    public JhlcAsssts(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        // Only this path calls init, so the child views must come from a layout inflation; the
        // plain Context constructor leaves every field null.
        init();
        super.onFinishInflate();
    }

    private void init() {
        back = (Button) findViewById(R.id.btnFh);
        back.setOnClickListener(this);
        btnRefresh = (Button) findViewById(R.id.refreshButton);
        btnRefresh.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        //设置 缓存模式
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Cached copies are used when present, even if stale; the network is used only when there
        // is no cached copy.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        client = new WebBrowserClient();
        webView.setWebViewClient(client);
        // The handler is bound to the thread running inflation, normally the UI thread, so the
        // login toast runs there.
        mhandler = new MyHandler();
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else if (v == btnRefresh) {
            // Refresh sends signId with an empty body rather than reloading pageId.
            MiddlewareProxy.request(FRAME_ID, signId, getInstanceId(), "");
        }
    }

    @Override
    public void onForeground() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // A software layer is used only on API 11 to 15.
        if (Build.VERSION.SDK_INT < 16 && Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onRemove() {
        QueueManagement.remove(this);
    }

    @Override
    public void parseRuntimeParam(EQParam p) {
        // With value type 5, a leading "|", "*" or "#" marks the return target and the rest is the
        // numeric frame: "*3052" sets isGoBackDzhtSign and selects case 3052. Values without a
        // prefix are read as an Integer.
        if (p != null && p.getValueType() == 5) {
            String valueString = p.getValue().toString();
            int paramValue;
            if (valueString.charAt(0) == '|') {
                String substring = valueString.subSequence(1, valueString.length()).toString();
                paramValue = Integer.parseInt(substring);
                isGoBackJhlcSign = true;
            } else if (valueString.charAt(0) == '*') {
                String substring = valueString.subSequence(1, valueString.length()).toString();
                paramValue = Integer.parseInt(substring);
                isGoBackDzhtSign = true;
            } else if (valueString.charAt(0) == '#') {
                String substring = valueString.subSequence(1, valueString.length()).toString();
                paramValue = Integer.parseInt(substring);
                isGoBackOTCSign = true;
            } else {
                paramValue = (Integer) p.getValue();
            }
            switch (paramValue) {
                // Case 3040 hides refresh and sets only pageId, so signId keeps whatever it held
                // before.
                case 3040: {
                    titleTextString = getContext().getString(R.string.jhlc_asstes_title);
                    btnRefresh.setVisibility(View.GONE);
                    pageId = 20251;
                }
                break;
                case 3052: {
                    btnRefresh.setVisibility(View.VISIBLE);
                    // Both property values give the same ids; only the title differs. The property
                    // defaults to 0.
                    type = MiddlewareProxy.getFunctionManager().getProperty("contract_web_sign_quanshang", 0);
                    if (type == 0) {
                        pageId = 20273;
                        signId = 20274;
                        titleTextString = "电子约定书签署";
                    } else {
                        pageId = 20273;
                        signId = 20274;
                        titleTextString = "签署电子签名约定书";
                    }
                }
                break;
                default:
                    break;
            }
        } else if (p != null && p.getValueType() == 0) {
            DzdmydsParam dzdmydsParam = (DzdmydsParam) p.getValue();
            if (dzdmydsParam != null) {
                goBackFrameId = dzdmydsParam.getGoBackId();
                goBackEQParam = dzdmydsParam.getParam();
            }
            btnRefresh.setVisibility(View.VISIBLE);
            pageId = 20273;
            signId = 20274;
            titleTextString = "电子约定书签署";
        }
    }

    private int getInstanceId() {
        int instanceId = 0;
        try {
            // Returns -1 when the queue is full; the request is still sent with that id.
            instanceId = QueueManagement.getId(JhlcAsssts.this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            instanceId = -1;
        }
        return instanceId;
    }

    @Override
    public void receive(final StuffBaseStruct struct) {
        if (struct instanceof StuffTextStruct) {
            post(new AssstsUpdateTask(this, struct));
        } else if (struct instanceof StuffResourceStruct) {
            {
                byte[] buffer = ((StuffResourceStruct) struct).getBuffer();
                try {
                    // The GBK body is read as JSON and its extend_return.data is taken. A null
                    // result makes the next line throw, which the catch below absorbs, so nothing
                    // loads.
                    String html = parseHTMlData(new String(buffer, "GBK"));
                    htmlData = new String(html);
                    int last = htmlData.indexOf("</html>");
                    if (last > 0) {
                        // Adding 7, the length of "</html>", keeps the closing tag and drops any
                        // trailing bytes.
                        htmlData = htmlData.substring(0, last + 7);
                        post(new AssstsLoadHtmlTask(this));
                        return;
                    }
                    else {
                       // No HTML end tag but "htm" after the first character, as in "a/page.htm",
                       // means the data is treated as an address.
                       if (htmlData.indexOf("htm") > 0)
                       {
                           post(new AssstsLoadUrlTask(this));
                           return;
                       }
                    }
                    // Otherwise the data is taken as Base64, decoded as gb2312, and checked for
                    // the end tag again; the reload tasks handle the decoded form.
                    decodedBytes = Base64Weituo.decode(html, 0);
                    htmlData = new String(decodedBytes, "gb2312");
                    last = htmlData.indexOf("</html>");
                    if (last > 0) {
                        htmlData = htmlData.substring(0, last + 7);
                        post(new AssstsReloadHtmlTask(this));
                    } else {
                        post(new AssstsReloadUrlTask(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These static accessors let the posted tasks, which live in another package, reach the page's
     * private fields.
     */
    public static WebView getWebView(JhlcAsssts page) {
        return page.webView;
    }

    /** The page the reply carries: its HTML, or the address to load. */
    public static String getUrl(JhlcAsssts page) {
        return page.htmlData;
    }

    public static void handleResponse(JhlcAsssts page, StuffBaseStruct struct) {
        page.showTransferConfirmAlert(struct);
    }

    private void showTransferConfirmAlert(StuffBaseStruct struct) {
        if (struct == null) {
            return;
        }

        if (struct instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct)struct;
            String caption = textStruct.getCaption();
            final String content = textStruct.getContent();
            final int textId = textStruct.getId();
            // A text reply without content shows no dialog; a missing caption falls back to a
            // default title.
            if (content == null) {
                return;
            }
            if (caption == null) {
                caption = "提示:";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setTitle(caption)
                    .setMessage(content)
                    .setNegativeButton(getResources().getString(R.string.label_ok_key),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the first set flag acts and is cleared; back navigation
                                    // for text id 3092 happens only when no flag is set.
                                    if (isGoBackJhlcSign) {
                                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3042));
                                        isGoBackJhlcSign = false;
                                    } else if (isGoBackDzhtSign) {
                                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3019));
                                        isGoBackDzhtSign = false;
                                    } else if (isGoBackOTCSign) {
                                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3648));
                                        isGoBackOTCSign = false;
                                    } else if (textId == 3092){
                                        MiddlewareProxy.executorAction(new EQBackAction(1));
                                    }
                                    // This check runs on its own, so a flag jump and the stored
                                    // return frame can both fire; text id 3032 skips it. Both
                                    // stored values are reset so the jump happens once.
                                    if (goBackFrameId != -1 && textId != 3032) {
                                        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, goBackFrameId);
                                        if (goBackEQParam != null) {
                                            eqGotoFrameAction.setParam(goBackEQParam);
                                            goBackEQParam = null;
                                        }
                                        MiddlewareProxy.executorAction(eqGotoFrameAction);
                                        goBackFrameId = -1;
                                    }
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private String parseHTMlData(String json) {
        // Returns null for null or empty input or for malformed JSON, and "" when data is missing.
        // A missing extend_return object throws NullPointerException, which reaches the catch in
        // receive().
        if (json != null && !"".equals(json)) {
            String content = null;
            JSONObject jsonObject = null;
            JSONObject extend_returnJsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                extend_returnJsonObject = jsonObject.optJSONObject("extend_return");
                content = extend_returnJsonObject.optString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return content;
        }
        return null;
    }

    @Override
    public void request() {
        // Not logged in: a toast appears and the login frame 2602 opens instead of a request.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), "");
        }

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        // A view can have only one parent, so the button is detached before the title bar adopts
        // it.
        if (btnRefresh.getParent() != null) {
            ((ViewGroup) btnRefresh.getParent()).removeView(btnRefresh);
        }
        titleStruct.setTitle(titleTextString);
        titleStruct.setRightView(btnRefresh);
        titleStruct.setTitleBarMiddleVisible(true);
        titleStruct.setTitleBarVisible(true);
        return titleStruct;
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // This message does nothing.
                case HANDLER_UPDATE_WEBVIEW: {

                }
                break;
                case HANDLER_LOGIN_FIRST: {
                    //展示用户还未登录
                    HXToast.makeText(getContext(), getContext().getResources().getString(
                            R.string.login_first), 4000, 1).show();
                }
                break;
                default:
                    break;
            }
        }

    }

    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        mhandler.sendMessage(msg);
        //打开登录框
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
        // The login frame action is flagged not to run on the UI thread.
        eqGotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    private class WebBrowserClient extends WebViewClient implements DialogInterface.OnCancelListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following any link, so the loaded page stays.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is shown only if the WebView is on screen; the flag then lets
            // onPageFinished cancel it.
            if (view.isShown()) {
                try {
                    AbstractUIManager uiManager = null;
                    uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String title = getContext().getResources().getString(R.string.waiting_dialog_title);
                    String message = getContext().getResources().getString(R.string.waiting_dialog_notice);
                    if (uiManager != null) {
                        uiManager.showProgressbar(this, title, message);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                isProgressBarDismiss = false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }

    /**
     * Safe to call repeatedly: the flag makes only the first call after a shown dialog cancel it,
     * and failures are only logged.
     */
    public void dismissProgressBar() {
        try {
            if (!isProgressBarDismiss) {
                AbstractUIManager uiManager = null;
                uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.cancelProgressbar();
                }
                isProgressBarDismiss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }
    final class MyWebViewClo extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // The script is confirmed at once rather than on OK, so it keeps running while the
            // dialog is up; returning true replaces the WebView's own alert.
            new AlertDialog.Builder(getContext()).setTitle("提示信息").setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
            result.confirm();
            return true;
        }

    }
}
