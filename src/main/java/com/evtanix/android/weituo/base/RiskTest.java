/*
 * Shows a questionnaire page in a WebView and connects the page's requests to native actions.
 * request() asks the middleware for the page by path and file name. receive() unwraps the first
 * resource reply's extend_return data, Base64-decodes it and hands it to a background writer, then
 * sets htmlLoaded. After that, replies count as answers to page calls and go to the stored
 * JavaScript callback. PageClient reads intercepted URLs split on '^' to choose an action and a
 * callback name, and posts most UI work by message code to a main-looper handler.
 */
package com.evtanix.android.weituo.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.TitleBar;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Base64;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.RiskTestWarnDismissClickListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FileWriteTask;
import unnamed.InstanceIdManager;
import unnamed.RiskTestJsCancelDismissListener;
import unnamed.JsConfirmClickListener;
import unnamed.KeyBackManager;
import unnamed.LogUtils;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.RequestData;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RiskManager;
import unnamed.RiskTestHandler;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;

public class RiskTest extends LinearLayout implements Component, ComponentContainer, NetWorkClinet, TitleBar.OnBackActionOnTopListener, KeyBackManager.KeyBackListener {
    private WebView webView;
    private TitleBarStruct titleStruct;
    private String htmlData;
    /**
     * Only matters together with count >= 0 and a pending "displayAnswer" callback: then receive()
     * sends handler message 4 instead of calling back into the page.
     */
    private boolean displayAnswerEnabled;
    /**
     * Callback name taken from the second '^' segment of an intercepted URL; callbackJs and
     * callbackJsString clear it after use, so each name is answered at most once.
     */
    private String jsCallback;
    /**
     * Used both as the frame id for jumpToPage and as the count >= 0 gate for the displayAnswer
     * case.
     */
    private int count;

    /**
     * Decodes the downloaded page and, below API 19, URL-decodes intercepted URLs;
     * parseRuntimeParam switches it to GBK for customer_survey.html.
     */
    private String charset = "UTF-8";
    /**
     * Stays false until a non-empty page has been decoded. While false, request() fetches the page
     * and receive() treats replies as the page; once true, replies are callback data and back
     * presses may go to the page's backPage().
     */
    private boolean htmlLoaded = false;
    private String htmlFileName = "risk_appraisal.html";
    private String htmlPath = "html/fxpc/";
    /**
     * Set false only for customer_survey.html, which forces the survey title and turns off the
     * JavaScript back path in onBackAction.
     */
    public boolean isRiskTestHtml = true;
    private Map<String, String> params = new HashMap();
    /**
     * Bound to the main looper, so messages posted from WebView or network callbacks are handled
     * on the UI thread; codes 0 to 4 are sent from this class.
     */
    private Handler handler = new RiskTestHandler(this, Looper.getMainLooper());

    /**
     * Static accessors expose private fields and methods by instance to code outside this class;
     * PageClient itself uses postMessage and getCharset.
     */
    public static WebView getWebView(RiskTest que) {
        return que.webView;
    }

    public static void postMessage(RiskTest que, Object obj, int i) {
        que.sendHandlerMessage(obj, i);
    }

    public static void showDialog(RiskTest que, String str) {
        que.showWarnDialog(str);
    }

    /**
     * Stores the page text and returns the same value.
     */
    public static String setHtmlData(RiskTest que, String str) {
        que.htmlData = str;
        return str;
    }

    public static void exitRiskTest(RiskTest que) {
        que.exitPage();
    }

    public static void sendAction(RiskTest que) {
        que.jumpToPage();
    }

    public static String getHtmlFileName(RiskTest que) {
        return que.htmlFileName;
    }

    public static String getCharset(RiskTest que) {
        return que.charset;
    }

    public static String getHtmlData(RiskTest que) {
        return que.htmlData;
    }

    public RiskTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before request() results or back presses touch webView: it installs both clients,
     * enables JavaScript and DOM storage, turns off the HTTP cache, sets a 1048576-byte (1 MiB)
     * app cache in the cache dir and appends the app's UA.
     */
    public void onPageFinishInflate() {
        this.webView = (WebView) findViewById(R.id.webview_risk_test);
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1048576);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setUserAgentString(settings.getUserAgentString() + " " + HexinUtils.getHexinUA(getContext()));
        settings.setJavaScriptEnabled(true);
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    public void onForeground() {
    }

    public void onRemove() {
    }

    public void onBackground() {
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    /**
     * Only acts on value type 71 carrying RequestData, and reads a clone of it. Order matters:
     * "filename" sets the file, but a non-empty subtitle overrides it; title becomes the path;
     * label builds a custom title bar. With filename "customer_survey.html" the charset becomes
     * GBK and stays GBK even if the subtitle then picks another file. A failed clone leaves every
     * field unchanged.
     */
    public void parseRuntimeParam(EQParam data) {
        if (data != null && data.getValueType() == 71 && data.getValue() != null && (data.getValue() instanceof RequestData)) {
            try {
                RequestData req = (RequestData) ((RequestData) data.getValue()).clone();
                this.params = req.getParams();
                this.count = req.getCount();
                this.displayAnswerEnabled = req.isEnabled();
                if (!TextUtils.isEmpty((CharSequence) req.getParams().get("filename"))) {
                    this.htmlFileName = req.getParams().get("filename");
                    if ("customer_survey.html".equals(req.getParams().get("filename"))) {
                        this.isRiskTestHtml = false;
                        this.charset = "GBK";
                    }
                }
                if (!TextUtils.isEmpty(req.getSubtitle())) {
                    this.htmlFileName = req.getSubtitle();
                }
                if (!TextUtils.isEmpty(req.getTitle())) {
                    this.htmlPath = req.getTitle();
                }
                if (!TextUtils.isEmpty(req.getLabel())) {
                    this.titleStruct = new TitleBarStruct();
                    TextView title = (TextView) TitleBarViewFactory.createTextView(getContext(), req.getLabel());
                    this.titleStruct.setMiddleView(title);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is inserted unquoted, so it must already be a JavaScript expression such as JSON
     * text. The script goes to the handler as code 1 only if the name passes isCallbackName. The
     * name is cleared either way, but nothing happens when either value is empty.
     */
    private void callbackJs(String result) {
        if (!(TextUtils.isEmpty(this.jsCallback) || TextUtils.isEmpty(result))) {
            LogUtils.logError("RiskTest", "js method: " + this.jsCallback);
            LogUtils.logError("RiskTest", "callback data:" + result);
            if (isCallbackName(this.jsCallback)) {
                sendHandlerMessage("javascript:" + this.jsCallback + "(" + result + ");", 1);
            }
            this.jsCallback = "";
        }
    }

    /**
     * Same as callbackJs, except the result is quoted as a string literal, so "a\"b" reaches the
     * page as the string a"b.
     */
    private void callbackJsString(String result) {
        if (!(TextUtils.isEmpty(this.jsCallback) || TextUtils.isEmpty(result))) {
            LogUtils.logError("RiskTest", "js method: " + this.jsCallback);
            LogUtils.logError("RiskTest", "callback data:" + result);
            if (isCallbackName(this.jsCallback)) {
                sendHandlerMessage("javascript:" + this.jsCallback + "(" + JSONObject.quote(result) + ");", 1);
            }
            this.jsCallback = "";
        }
    }

    private static boolean isCallbackName(String name) {
        // Accepts dotted identifiers such as "app.onResult" and rejects anything like "f()" or
        // "a;b", so only a plain function name goes into the script.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * Returns null for empty or invalid JSON or a missing extend_return. If retcode is "0" and
     * retmsg is non-empty, it shows retmsg via code 3 and returns "". Otherwise z=true gives the
     * "data" field and z=false gives the whole object's JSON. Example:
     * {"extend_return":{"retcode":"1","data":"abc"}} with z=true gives "abc".
     */
    private String parseExtendReturn(String str, boolean z) {
        String optString;
        String data = null;
        if (!(str == null || "".equals(str))) {
            try {
                JSONObject jsonObj = new JSONObject(str);
                JSONObject extendReturn = jsonObj.optJSONObject("extend_return");
                if (extendReturn == null) {
                    return data;
                }
                if ("0".equals(extendReturn.optString("retcode")) && !TextUtils.isEmpty(extendReturn.optString("retmsg"))) {
                    optString = extendReturn.optString("retmsg");
                    sendHandlerMessage(optString, 3);
                    data = "";
                } else if (z) {
                    data = extendReturn.optString("data");
                } else {
                    data = extendReturn.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public void saveHTMLInInternalStorage(String content) {
        // The write runs on a new thread so receive() does not block on it.
        new Thread(new FileWriteTask(this, content)).start();
    }

    public boolean getBottomVisiable() {
        return false;
    }

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Pairs with onComponentContainerBackground: while in front, both the title bar back button
     * and the hardware back key are routed to this instance.
     */
    public void onComponentContainerForeground() {
        if (!(MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getTitleBar() == null)) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
        KeyBackManager.getInstance().setListener(this);
    }

    public void onComponentContainerBackground() {
        if (!(MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getTitleBar() == null)) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
        KeyBackManager.getInstance().reset();
    }

    public void onComponentContainerRemove() {
    }

    /**
     * A survey page always gets a fresh fixed title, replacing any label title. Otherwise a title
     * from parseRuntimeParam is kept, or one is built from the resource string; with neither, null
     * is returned.
     */
    public TitleBarStruct getTitleStruct() {
        if (this.titleStruct == null && !TextUtils.isEmpty(getResources().getString(R.string.risk_test_title))) {
            this.titleStruct = new TitleBarStruct();
            this.titleStruct.setTitle(getResources().getString(R.string.risk_test_title));
        }
        if (!this.isRiskTestHtml) {
            this.titleStruct = new TitleBarStruct();
            this.titleStruct.setTitle("客户回访问卷调查");
        }
        return this.titleStruct;
    }

    /**
     * Called instead of a request when not logged in; the frame action is marked as not needing
     * the UI thread.
     */
    private void redirectToLogin() {
        sendHandlerMessage(null, 0);
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 2602);
        actionRequest2.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(actionRequest2);
    }

    /**
     * The envelope bytes are always read as GBK; the page inside is decoded with charset. Any
     * exception is only printed, and htmlLoaded stays false, so a later request() fetches the page
     * again.
     */
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffResourceStruct) {
            byte[] datas = ((StuffResourceStruct) data).getBuffer();
            try {
                String htmlStr = new String(datas, "GBK");
                if (!this.htmlLoaded) {
                    String jsonStrData = parseExtendReturn(htmlStr, true);
                    String result = decodeBase64(jsonStrData, this.charset);
                    if (!TextUtils.isEmpty(result)) {
                        // keep everything up to and including the closing </html> tag
                        int end = result.lastIndexOf("</html>");
                        // 7 is the length of "</html>", so the tag is kept; e.g.
                        // "<html>..</html>\n" loses only the trailing newline, and text without
                        // the tag is kept whole.
                        String r = end < 0 ? result : result.substring(0, end + 7);
                        saveHTMLInInternalStorage(r);
                        this.htmlLoaded = true;
                    }
                } else {
                    String callbackData = parseExtendReturn(htmlStr, false);
                    // A pending displayAnswer callback becomes handler message 4 rather than a
                    // script call when answers are enabled and count is not negative; the callback
                    // name is then left set.
                    if ("displayAnswer".equals(this.jsCallback) && this.displayAnswerEnabled && this.count >= 0) {
                        this.handler.sendEmptyMessage(4);
                    } else {
                        callbackJs(callbackData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof StuffTextStruct) {
            // Plain text replies are shown through the handler as code 3.
            sendHandlerMessage(((StuffTextStruct) data).getContent(), 3);
        }
    }

    /**
     * Does nothing once the page is loaded. With defaults the request is
     * "wt_url=param*html/fxpc/risk_appraisal.html|cmd*ajax_html|&cmd=cmd_generic_dt&".
     */
    public void request() {
        if (!this.htmlLoaded) {
            sendRequest("wt_url=param*" + this.htmlPath + this.htmlFileName + "|cmd*ajax_html|&cmd=cmd_generic_dt&");
        }
    }

    /**
     * Every outgoing request first checks login; when logged out the request is dropped and the
     * login redirect runs instead.
     */
    private void sendRequest(String str) {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            redirectToLogin();
        } else {
            MiddlewareProxy.request(3640, 2050, getInstanceId(), 1245184, str);
        }
    }

    /**
     * Registers this instance so replies reach receive(); returns -1 if the id queue is full.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            return InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return instanceId;
        }
    }

    /**
     * Null objects are dropped, so no message is sent for them.
     */
    private void sendHandlerMessage(Object obj, int i) {
        if (obj != null) {
            Message message = Message.obtain();
            message.what = i;
            message.obj = obj;
            this.handler.sendMessage(message);
        }
    }

    private void jumpToPage() {
        // count, set by parseRuntimeParam, is used as the target frame id.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, this.count));
    }

    // restores URL-escaped Base64 characters, then decodes with the given charset
    private static String decodeBase64(String str, String encodeCode) {
        byte[] encodeBytes;
        if (!TextUtils.isEmpty(str)) {
            // Both letter cases of %3D, %2F and %2B are turned back into '=', '/' and '+' before
            // decoding; null or empty input is returned as it is, and an unsupported charset gives
            // "".
            str = replaceIfContains(replaceIfContains(replaceIfContains(replaceIfContains(replaceIfContains(replaceIfContains(str, "%3D", "="), "%3d", "="), "%2F", "/"), "%2f", "/"), "%2B", "+"), "%2b", "+");
            encodeBytes = Base64.decode(str, 0);
            try {
                str = new String(encodeBytes, encodeCode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return str;
    }

    // escapes '=', '/' and '+' in the input, then Base64-encodes it
    private static String encodeBase64(String str, String name) {
        byte[] decodeBytes;
        if (!TextUtils.isEmpty(str)) {
            decodeBytes = Base64.encode(replaceIfContains(replaceIfContains(replaceIfContains(str, "=", "%3D"), "/", "%2F"), "+", "%2B").getBytes(), 0);
            try {
                str = new String(decodeBytes, name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return str;
    }

    private static String replaceIfContains(String data, String data2, String data3) {
        // Gives the same result as a plain replace, and leaves the string untouched when nothing
        // matches.
        return data.contains(data2) ? data.replace(data2, data3) : data;
    }

    /**
     * A "fxcpforce" of "1" refreshes RiskManager; otherwise a non-empty "enter_fxcp" asks it for
     * that page. The back action runs in every case, even with no params.
     */
    private void exitPage() {
        if (this.params != null && this.params.size() > 0) {
            if ("1".equals(this.params.get("fxcpforce"))) {
                RiskManager.getInstance().refresh();
            } else if (!TextUtils.isEmpty((CharSequence) this.params.get("enter_fxcp"))) {
                RiskManager.getInstance().requestPage(this.params.get("enter_fxcp"));
            }
        }
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

    /**
     * Used for handler code 3 messages; the button's listener gets the dialog so it can close it.
     */
    private void showWarnDialog(String data) {
        Dialog riskTestWarnDialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", data, "确定");
        ((Button) riskTestWarnDialog.findViewById(R.id.btn_left)).setOnClickListener(new RiskTestWarnDismissClickListener(this, riskTestWarnDialog));
        riskTestWarnDialog.show();
    }

    /**
     * Always consumes the back press. Only a loaded risk test page with the
     * "back_action_is_need_return" flag at 0 gets backPage() run in the page; the survey page, a
     * page not yet loaded, or a non-zero flag leave at once.
     */
    public boolean onBackAction() {
        int backOrClose = MiddlewareProxy.getFunctionManager().getInt("back_action_is_need_return", 0);
        if (this.htmlLoaded && backOrClose == 0 && this.isRiskTestHtml) {
            this.webView.loadUrl("javascript:backPage()");
        } else {
            exitPage();
        }
        return true;
    }

    /**
     * The hardware back key always leaves, without asking the page.
     */
    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        exitPage();
        return true;
    }

    public class ChromeClient extends WebChromeClient {
        ChromeClient() {
        }

        /**
         * Replaces the WebView alert with the app's single-button dialog and hands the JsResult to
         * both the button listener and the dismiss listener; taps outside can't cancel it.
         * Returning true tells the WebView the alert is handled here.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Dialog riskTestWarnDialog = DialogFactory.createSingleButtonDialog(RiskTest.this.getContext(), "提示", message, "确定");
            ((Button) riskTestWarnDialog.findViewById(R.id.btn_left)).setOnClickListener(new JsConfirmClickListener(this, result, riskTestWarnDialog));
            riskTestWarnDialog.setOnDismissListener(new RiskTestJsCancelDismissListener(this, result));
            riskTestWarnDialog.setCanceledOnTouchOutside(false);
            riskTestWarnDialog.show();
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    class PageClient extends WebViewClient {
        private PageClient() {
        }

        /**
         * Below API 19 the whole URL is decoded with charset; above it only %5E becomes '^'. A URL
         * with no '^' returns false and loads normally unless it asks for risk_go_back. For
         * example, "...action=risk_ask_alert^Hello" shows "Hello". An exception is only logged and
         * still returns true, so the URL is not loaded.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean z = true;
            String data;
            try {
                if (Build.VERSION.SDK_INT < 19) {
                    data = URLDecoder.decode(url, RiskTest.getCharset(RiskTest.this));
                } else {
                    data = url.replaceAll("%5E", "^");
                }
                String[] params = data.split("\\^");
                if (params.length == 1 && data.contains("action=risk_go_back")) {
                    RiskTest.this.handler.sendEmptyMessage(2);
                } else if (params.length < 2) {
                    z = false;
                } else if (data.contains("action=risk_ask_alert")) {
                    if (!TextUtils.isEmpty(params[1])) {
                        RiskTest.postMessage(RiskTest.this, params[1], 3);
                    }
                } else if (data.contains("action=risk_flag_go_back")) {
                    if ("0".equals(params[1])) {
                        RiskTest.this.handler.sendEmptyMessage(2);
                    }
                } else if (data.contains("action=risk_ask_base64_alert")) {
                    if (!TextUtils.isEmpty(params[1])) {
                        RiskTest.postMessage(RiskTest.this, RiskTest.decodeBase64(params[1], "GBK"), 3);
                    }
                } else {
                    // Every remaining action with a second segment stores that segment as the
                    // callback name before it runs.
                    RiskTest.this.jsCallback = params[1];
                    if (data.contains("action=encode_base64_url")) {
                        // The text after the first '&' of the first segment is encoded, and line
                        // breaks are removed so the quoted string stays on one line.
                        RiskTest.this.callbackJsString(RiskTest.encodeBase64(substringAfterFirst(params[0], "&"), "GBK").replaceAll("\\n", ""));
                    } else if (data.contains("action=decode_base64_url")) {
                        RiskTest.this.callbackJs(RiskTest.decodeBase64(substringAfterFirst(params[0], "&"), "GBK"));
                    } else {
                        RiskTest.this.sendRequest(substringAfterLast(params[0], "/").replace("action", "wt_url"));
                    }
                }
            } catch (Exception e) {
                LogUtils.logError("RiskTest", "html call client exception");
            }
            return z;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * The +1 skip only fits a one-character separator, which is what both callers pass. Empty
         * input, or input without the separator, is returned unchanged.
         */
        private String substringAfterLast(String str, String str2) {
            return (TextUtils.isEmpty(str) || !str.contains(str2)) ? str : str.substring(str.lastIndexOf(str2) + 1);
        }

        private String substringAfterFirst(String str, String str2) {
            return (TextUtils.isEmpty(str) || !str.contains(str2)) ? str : str.substring(str.indexOf(str2) + 1);
        }
    }
}
