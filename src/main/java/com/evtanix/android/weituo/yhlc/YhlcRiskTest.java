/*
 * Shows a risk-evaluation questionnaire in a WebView, fetching the page and its questions through
 * MiddlewareProxy under frame 3091. parseRuntimeParam picks the evaluation type, file name, title
 * and navigation flags. request() fetches the HTML, receive() decodes and trims it and hands
 * saving to a background thread, and the handler's update message loads the saved file. When a
 * page finishes loading, onPageReady starts a RiskRequest, and its reply either renders questions
 * or shows a score. Clicks in the page arrive as "^"-separated action URLs in RiskWebViewClient,
 * which rebuild the shared ctrlParams and the answered, isFirstEval and zdAnswered flags that the
 * next RiskRequest uses to pick its request id.
 */
package com.evtanix.android.weituo.yhlc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.DialogFactory;
import unnamed.YhlcRenderQuestionRunnable;
import unnamed.YhlcDisplayScoreRunnable;
import unnamed.InitPageRunnable;
import unnamed.ShowHistoryRunnable;
import unnamed.YhlcRiskTestSaveFileRunnable;
import unnamed.YhlcRiskTestCancelClickListener;
import unnamed.SaveExternalFileRunnable;
import unnamed.RiskTestHtmlDeleteRunnable;
import unnamed.RiskDialogDismissListener;
import unnamed.RiskDismissListener;
import unnamed.NoOpClickListener;
import unnamed.YhlcRiskTestRetMsgRunnable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;
import com.evtanix.util.EQUtils;

public class YhlcRiskTest extends LinearLayout implements Component, ComponentContainer, NetWorkClinet, TitleBar.OnBackActionOnTopListener {
    /**
     * Handler created in initViews with no explicit Looper, so it is bound to the looper of the
     * thread that inflated the view. It loads the saved page, shows the login toast, or shows the
     * first-time guide dialog.
     */
    public class RiskHandler extends Handler {
        RiskHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_WEBVIEW:
                    // get html file path
                    String loadUrl = "file://" + getContext().getFilesDir() + "/"
                            + getHtmlFileName(YhlcRiskTest.this);
                    getWebView(YhlcRiskTest.this).loadUrl(loadUrl);
                    break;
                case HANDLER_LOGIN_FIRST:
                    ToastWindow.makeToast(getContext(), getContext().getResources().getString(
                                    R.string.account_login_msg), 4000, 1).show();
                    break;
                case HANDLER_FIRST_RISKING_DIALOG:
                    final Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                            getContext().getResources().getString(R.string.dialog_title),
                            getContext().getResources().getString(R.string.risk_guide_info),
                            getContext().getResources().getString(R.string.dialog_button_close));
                    // The single-button dialog is looked up by its btn_left id; both the button
                    // and the dismiss event get listeners that are handed this handler.
                    Button closeButton = (Button) dialog.findViewById(R.id.btn_left);
                    closeButton.setOnClickListener(new RiskDialogDismissListener(this, dialog));
                    dialog.setOnDismissListener(new RiskDismissListener(this));
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One-shot task: requestRisk creates a new instance for each call and registers it as its own
     * delegate, so the reply to the request sent here comes back to receiveData on the same
     * object.
     */
    public class RiskRequest extends NetWorkClientTask implements DataHandleDelegateListener {
        public void request() {
            // Request id choice: for 3100 and 3101, answered sends ctrlParams with the submit id,
            // otherwise an empty fetch. For 3102 the order is zdAnswered, then answered, then
            // isFirstEval. For example, after a risk_ask_question click (isFirstEval true,
            // answered and zdAnswered false), 3102 sends 20378 with ctrlParams. Any other riskType
            // sends nothing.
            switch (YhlcRiskTest.this.riskType) {
                case 3100: // 基金
                    if (answered) {
                        MiddlewareProxy.request(FRAME_ID, 20379, instanceId, ctrlParams);
                    } else {
                        MiddlewareProxy.request(FRAME_ID, 20376, instanceId, "");
                    }
                    break;
                case 3101:
                    if (answered) {
                        MiddlewareProxy.request(FRAME_ID, 20380, instanceId, ctrlParams);
                    } else {
                        MiddlewareProxy.request(FRAME_ID, 20377, instanceId, "");
                    }

                    break;
                case 3102: // 银行
                    if(zdAnswered) {
                        MiddlewareProxy.request(FRAME_ID, 20350, instanceId, ctrlParams); 
                    } else if (answered) {
                        MiddlewareProxy.request(FRAME_ID, 20341, instanceId, ctrlParams);
                    } else {
                        if (!isFirstEval) {
                            MiddlewareProxy.request(FRAME_ID, 20340, instanceId, "");
                        } else {
                            MiddlewareProxy.request(FRAME_ID, 20378, instanceId, ctrlParams);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Decodes the reply as GBK and runs parseRetCode first, so retCode and retMsg are updated
         * before the branch below. A retcode of "0" only posts the message runnable. Anything else
         * is parsed again for the type-specific payload.
         */
        public void receiveData(StuffBaseStruct msg, NetWorkClientTask instance) {
            // 接收返回数据,解析并加载页面
            if (msg instanceof StuffResourceStruct) {
                byte[] binaryData = ((StuffResourceStruct) msg).getBuffer();
                try {
                    String result = new String(binaryData, "GBK");
                    parseRetCode(result);
                    // parseRetCode leaves retCode as it was when the reply is empty or not JSON,
                    // so this test then sees the previous reply's code.
                    if ("0".equals(retCode)) {
                        post(new YhlcRiskTestRetMsgRunnable(YhlcRiskTest.this));
                    } else {
                        if ((result != null) && (!"".equals(result))) {
                            JSONObject json = new JSONObject(result);
                            JSONObject adJson = json.optJSONObject("extend_return");
                            switch (riskType) {
                                case 3100:
                                case 3101:
                                    if (answered) {
                                        String score = adJson.optString("score");
                                        String level = adJson.optString("level_name");
                                        showScore(score, level);
                                    } else {
                                        // Questions path: the raw questions string and the jgbz
                                        // value are kept in fields for the render runnable.
                                        // showRiskQuestions then sets answered, so the next
                                        // RiskRequest submits instead of fetching again.
                                        riskQuestions = adJson.optString("risk_questions_data");
                                        institutionFlag = adJson.optString("jgbz");
                                        showRiskQuestions();
                                    }
                                    break;
                                case 3102:
                                    // For bank evaluation, either answered flag means this reply
                                    // carries the result, so score and level_name are shown.
                                    if(zdAnswered || answered) {
                                        String score = adJson.optString("score");
                                        String level = adJson.optString("level_name");
                                        showScore(score, level);
                                    } else if(isFirstEval) {
                                        isFirst = adJson.optString("is_first");
                                        // An is_first value of exactly "1" shows the guide dialog
                                        // through the handler instead of the questions. Any other
                                        // value, including a missing key (optString gives ""),
                                        // renders the questions.
                                        if (!TextUtils.isEmpty(isFirst) && isFirst.equals("1")) {
                                            Message message = getHandler(YhlcRiskTest.this).obtainMessage();
                                            message.what = HANDLER_FIRST_RISKING_DIALOG;
                                            getHandler(YhlcRiskTest.this).sendMessage(message);
                                        } else {
                                            riskQuestions = adJson.optString("risk_questions_data");
                                            institutionFlag = adJson.optString("jgbz");
                                            showRiskQuestions();
                                        }
                                    } else {
                                        // Neither answered nor a first evaluation: the
                                        // yhlc_questions_data string is passed to the page through
                                        // InitPageRunnable.
                                        String questions = adJson.optString("yhlc_questions_data");
                                        setCodeForHtml(questions);
                                    }
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the WebView's JavaScript alerts with a native AlertDialog.
     */
    public final class RiskChromeClient extends WebChromeClient {
        RiskChromeClient() {
        }

        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示信息")
                    .setMessage(message)
                    .setPositiveButton("OK", new NoOpClickListener(this)).create().show();

            // The alert is confirmed at once, so the page's script continues without waiting for
            // OK. Returning true stops the WebView from also showing its own dialog.
            result.confirm();
            return true;
        }

    }

    /**
     * Treats every link the page navigates to as a command and never lets the WebView follow it.
     * It also acts as its own network client for the wt_url fetches it starts, reporting the
     * result to the page's afterTest function.
     */
    class RiskWebViewClient extends WebViewClient implements NetWorkClinet {
        private int instanceId;

        private RiskWebViewClient() {
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a login, any click only prompts for login and is swallowed.
            if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
                promptLogin();
            } else {
                try {
                    // The URL is decoded with the page encoding from resources and split on "^".
                    // For example, "...action=risk_ask_alert^Hello" gives result[1] = "Hello",
                    // which is shown in a dialog.
                    String action = URLDecoder.decode(url, getEncoding(YhlcRiskTest.this));
                    String[] result = EQUtils.split(action, "^");
                    if (action.contains("action=risk_ask_alert") && result.length >= 2) {
                        String message = EQUtils.split(action, "^")[1];
                        showMessage(YhlcRiskTest.this, message);
                    } else if (action.contains("action=req_risk_ask") && result.length >= 2) {
                        // 获取参数时，注册Observer
                        instanceId = InstanceIdManager.allocateInstanceId(this);
                        // The id is allocated with this client as owner, so the reply goes to
                        // this.receive and the id is released with the client in onRemove. The
                        // field keeps only the latest id.
                        String ctrlInfo = "wt_url=" + result[1];
                        MiddlewareProxy.request(FRAME_ID, 2050, instanceId, 1245184, ctrlInfo);
                    } else if (action.contains("action=risk_ask_submit")) {
                        // 提交评测问答
                        if(riskType == 3102) {
                            // A bank submit needs exactly three parts. "x^a^b" gives ctrlvalue_0=a
                            // under id 32656 and ctrlvalue_1=b under id 32658, as CRLF-separated
                            // lines after ctrlcount=2. Any other count returns without sending.
                            if(result != null && result.length == 3) {
                                ctrlParams = "ctrlcount=2\r\n" +
                                        "ctrlid_0=32656\r\n" +
                                        "ctrlvalue_0="+ result[1].trim() + "\r\n" +
                                        "ctrlid_1=32658\r\n" +
                                        "ctrlvalue_1="+ result[2].trim();
                            } else {
                                return true;
                            }
                        } else {
                            // 此处只需获得答题结果,需要自己拼装ctrlParams
                            ctrlParams = "ctrlcount=1\r\n" + "ctrlid_0=32656\r\n"
                                    + "ctrlvalue_0=" + result[1].trim();
                        }
                        // By now showRiskQuestions has set answered, so the new RiskRequest
                        // chooses the submit id and sends the ctrlParams just built. For example,
                        // type 3100 sends 20379.
                        requestRisk();
                    } else if (action.contains("action=risk_ask_question")) {
                        // 首次
                        isFirstEval = true;
                        // 之前答过重新答
                        YhlcRiskTest.this.answered = false;
                        // With isFirstEval true and answered false, type 3102 sends 20378 with
                        // these params, while 3100 and 3101 send their empty fetch. zdAnswered is
                        // not cleared here, and RiskRequest checks it first.
                        ctrlParams = "ctrlcount=1\r\n" + "ctrlid_0=32656\r\n" +
                                "ctrlvalue_0=" + result[1].trim();
                        requestRisk();
                    } else if(action.contains("action=risk_ask_zd_answer")) {
                        // Only type 3102 reads zdAnswered. Once set, its next request sends 20350
                        // with the value under control id 32663 instead of 32656.
                        zdAnswered = true;
                        ctrlParams = "ctrlcount=1\r\n" + "ctrlid_0=32663\r\n" +
                                "ctrlvalue_0=" + result[1].trim();
                        requestRisk();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true on every path keeps the WebView on the current page, whatever the
            // action was.
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            String request = "action=req_risk_info";
            if (url.contains(request)) {
                String[] result = EQUtils.split(url, "^");
                if (result.length >= 2) {
                    requestInBackground(result[1]);
                }
            }
        }

        /**
         * Required by NetWorkClinet. This client sends its requests from shouldOverrideUrlLoading
         * and requestInBackground.
         */
        public void request() {
        }

        /**
         * Each call allocates a new id and overwrites the field. If the allocation throws
         * QueueFullException, the exception is logged and no request is sent.
         */
        public void requestInBackground(String wtUrl) {
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
                String ctrlInfo = "wt_url=" + wtUrl;
                MiddlewareProxy.requestInBackGround(FRAME_ID, 2050, instanceId, 1245184, ctrlInfo,
                                true);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }

        /**
         * The retcode goes into the view's shared retCode field. A value of 1 clears htmlReceived
         * so a later request() fetches the page again. Any other number is passed to the page, so
         * "2" runs javascript:afterTest("2");. A non-numeric code throws in parseInt and is only
         * logged.
         */
        public void receive(StuffBaseStruct msg) {
            if (msg instanceof StuffResourceStruct) {
                byte[] binaryData = ((StuffResourceStruct) msg).getBuffer();
                try {
                    String result = new String(binaryData, "GBK");
                    parseRetCode(result);
                    if (Integer.parseInt(retCode) == 1) {
                        setHtmlReceived(YhlcRiskTest.this, false);
                    } else {
                        getWebView(YhlcRiskTest.this)
                                .loadUrl("javascript:afterTest(\"" + retCode + "\");");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * onPageReady runs before super, and then the theme script is injected. This happens on
         * every finished load, so each reload requests risk data again while answered is still
         * false.
         */
        public void onPageFinished(WebView view, String url) {
            onPageReady();
            super.onPageFinished(view, url);

            getWebView(YhlcRiskTest.this).loadUrl(ThemeManager.getWebviewThemeFunction());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    // 收到响应框架号
    public static final int FRAME_ID = 3091;

    /**
     * Static, so every instance of this view shares it. It starts with an empty ctrlvalue_0, and
     * the click handlers overwrite it before each submit.
     */
    private static String ctrlParams = "ctrlcount=1\r\n" + "ctrlid_0=32656\r\n" + "ctrlvalue_0=";
    /**
     * Message codes handled by RiskHandler.handleMessage.
     */
    public static final int HANDLER_UPDATE_WEBVIEW = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    public static final int HANDLER_FIRST_RISKING_DIALOG = 3;
    private String riskQuestions;

    private WebView webView;
    private RiskWebViewClient webViewClient;
    private RiskHandler handler;
    private Dialog dialog;
    /**
     * Written only by parseRetCode and read by both reply paths and by the message runnable
     * through getRetMsg.
     */
    private String retCode = null;
    private String retMsg = null;

    /**
     * answered means questions were shown, so the next request submits. isFirstEval selects the
     * first-time path for 3102. zdAnswered outranks both in RiskRequest for 3102.
     */
    private boolean answered = false;
    private boolean isFirstEval = false;
    private boolean zdAnswered;

    private String encoding;

    /**
     * Decoded page bytes and their text trimmed at the last </html>. htmlReceived blocks request()
     * from fetching again until it is cleared.
     */
    private byte[] htmlBytes;
    private String htmlContent;
    private boolean htmlReceived;

    public static final String SAVEDRISKASKPAGENAME = "yhlc_ask.html";// 保存的银行评测文件名
    // 第一次标志
    private String isFirst;
    /**
     * One name is used both for the saved file and for the URL the handler loads. It is changed by
     * parseRuntimeParam, receive and request according to riskType.
     */
    private String htmlFileName = SAVEDRISKASKPAGENAME;

    public static final String SDCAR_PATH_1 = "file:///sdcard/Android/data/";
    public static final String SDCAR_PATH_2 = "/files/Download/";
    public static final String SDCAR_PATH_3 = "file://";

    /**
     * riskType=3102银行 riskType=3100基金
     */
    private int riskType = -1;

    /**
     * Sent to the page with the questions. An empty reply value is turned back into "0" by
     * showRiskQuestions.
     */
    private String institutionFlag = "0";

    private String hideSelectValue;

    /**
     * Set whenever the runtime parameter is a String, with or without "|". It makes the back
     * action post previousFlag instead of leaving the page.
     */
    private boolean hasRiskParam = false;

    /**
     * Set only for a "type|value" parameter. For type 3102 it makes onPageReady call hideSelect
     * instead of requesting risk data.
     */
    private boolean hasHideSelect = false;
    private String title;

    /**
     * Page flags form the chain djfxpc, djyhlcfxpc, djopen across types 3100, 3101 and 3102. A
     * server next_flag in extractExtendData can replace them.
     */
    private String nextFlag;
    private String previousFlag;

    /**
     * Set in extractExtendData when the server's next_flag is outside the three known values.
     * Nothing in this class clears it, so later HTML replies keep posting previousFlag.
     */
    private boolean hasNextFlagOther = false;

    /**
     * Static accessors give code outside this class access to private state. Each setter returns
     * the value it stores.
     */
    public static String getRiskQuestions(YhlcRiskTest test) {
        return test.riskQuestions;
    }

    public static void showMessage(YhlcRiskTest test, String message) {
        test.showAlertDialog(message);
    }

    public static boolean setFirstEval(YhlcRiskTest test, boolean value) {
        test.isFirstEval = value;
        return value;
    }

    public static WebView getWebView(YhlcRiskTest test) {
        return test.webView;
    }

    public static boolean setAnswered(YhlcRiskTest test, boolean value) {
        test.answered = value;
        return value;
    }

    public static boolean isHideSelect(YhlcRiskTest test) {
        return test.hasHideSelect;
    }

    public static boolean isRiskParamSet(YhlcRiskTest test) {
        return test.hasRiskParam;
    }

    public static boolean setHtmlReceived(YhlcRiskTest test, boolean value) {
        test.htmlReceived = value;
        return value;
    }

    public static String getNextFlag(YhlcRiskTest test) {
        return test.nextFlag;
    }

    /**
     * This is not a plain getter: every call allocates a new instance id owned by the view.
     */
    public static int getInstanceId(YhlcRiskTest test) {
        return test.getInstanceId();
    }

    public static String getHtmlFileName(YhlcRiskTest test) {
        return test.htmlFileName;
    }

    public static String getEncoding(YhlcRiskTest test) {
        return test.encoding;
    }

    public static String getHtmlContent(YhlcRiskTest test) {
        return test.htmlContent;
    }

    public static RiskHandler getHandler(YhlcRiskTest test) {
        return test.handler;
    }

    public static String getRetMsg(YhlcRiskTest test) {
        return test.retMsg;
    }

    public YhlcRiskTest(Context context) {
        super(context);
    }

    public YhlcRiskTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated children exist at this point, so initViews can find the risk_ask WebView.
     */
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {

        // The same encoding is used for the WebView's default text, for URL-decoding page actions
        // and for turning the decoded HTML bytes into text.
        encoding = getResources().getString(R.string.risk_html_encoding);

        webView = (WebView) findViewById(R.id.risk_ask);
        WebSettings wsetting = webView.getSettings();
        wsetting.setDefaultTextEncodingName(encoding);
        wsetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the javascript: calls to hideSelect, afterTest and the theme
        // function.
        wsetting.setJavaScriptEnabled(true);

        webViewClient = new RiskWebViewClient();
        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new RiskChromeClient());

        // zdAnswered is reset together with view setup, so each inflated view starts without the
        // zd path.
        handler = new RiskHandler();
        zdAnswered = false;
    }

    @Override
    public boolean onBackAction() {
        // Opened without a String parameter (menu item, Integer or none), back leaves the frame
        // and consumes the event. Otherwise previousFlag is posted with state 0 and false is
        // returned, so the event is not consumed here.
        if(!hasRiskParam) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
            return true;
        } else {
            postCommand(previousFlag, 0);
        }
        return false;
    }

    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    public void onBackground() {

    }

    public void onForeground() {
        // The background color is reapplied on each foreground, so a theme change made elsewhere
        // is picked up.
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.app_background_grey));
    }

    /**
     * Releases the ids allocated with this view as owner and those RiskWebViewClient allocates
     * under itself.
     */
    public void onRemove() {
        // 释放Observer等工作
        InstanceIdManager.releaseInstanceId(this);
        // The client exists only after initViews ran from onFinishInflate, so a view built in code
        // without inflation has none.
        if (webViewClient != null) {
            InstanceIdManager.releaseInstanceId(webViewClient);
        }
    }

    public void onActivity() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    /**
     * Turns the frame parameter into riskType. "3102|abc" gives id 3102, hideSelectValue "abc" and
     * both flags true. "3101" gives id 3101 with hasRiskParam only. A MenuItemData uses its code,
     * and an Integer is used as is. A non-numeric String throws NumberFormatException out of this
     * method.
     */
    public void parseRuntimeParam(EQParam tp) {

        int id = -1;
        if (tp != null) {
            String country_type = tp.getValue().toString();
            if (country_type.contains("|")) {
                String[] types = country_type.split("\\|");
                id = Integer.parseInt(types[0]);
                hideSelectValue = types[1];
                hasHideSelect = true;
                hasRiskParam = true;
            } else {
                Object riskType = tp.getValue();
                if(riskType instanceof String) {
                    id = Integer.parseInt((String) riskType);
                    hasRiskParam = true;
                } else {
                    if(tp.getValue() instanceof MenuListViewWeituo.MenuItemData) {
                        MenuListViewWeituo.MenuItemData menuRowModel = (MenuListViewWeituo.MenuItemData) tp.getValue();
                        id = menuRowModel.code;
                    } else if(tp.getValue() instanceof Integer) {
                        id = (Integer) tp.getValue();
                    } else {
                        id = -1;
                    }
                }
            }

            // An id outside these three values keeps the default yhlc_ask.html file name and
            // leaves the title and both flags null.
            if (id == 3100) {
                htmlFileName = "jj_risk_eval.html";
                setTitle("普通基金评测");
                previousFlag = "";
                nextFlag = "djfxpc";
            } else if (id == 3101) {
                htmlFileName = "dj_risk_eval.html";
                setTitle("蓝山基金评测");
                previousFlag = "djfxpc";
                nextFlag = "djyhlcfxpc";
            } else if (id == 3102) {
                htmlFileName = "lc_risk_eval.html";
                setTitle(getResources().getString(R.string.risk_ask_title));
                previousFlag = "djyhlcfxpc";
                nextFlag = "djopen";
            }
        }

        // This runs even for a null parameter, leaving riskType at -1, which request() maps to the
        // yhlc_ask.html fetch.
        riskType = id;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * 显示题目
     */
    private void showRiskQuestions() {
        // An empty jgbz from the reply is replaced by the "0" default.
        if("".equals(institutionFlag)) {
            institutionFlag = "0";
        }
        post(new YhlcRenderQuestionRunnable(this));
        answered = true;
    }

    /**
     * 答完题目后 显示分值
     *
     * @param score
     * @param level
     */
    private void showScore(String score, String level) {
        // View.post runs the score display on the UI thread, because receiveData may be called off
        // it.
        post(new YhlcDisplayScoreRunnable(this, score, level));
    }

    /**
     * 设置代码
     *
     * @param questionCode
     */
    private void setCodeForHtml(String questionCode) {
        post(new InitPageRunnable(this, questionCode));
    }

    /**
     * The hide-select case only calls the page's hideSelect and never requests risk data.
     * Otherwise an unanswered 3100, 3101 or 3102 page starts a RiskRequest, and -1 or unknown
     * types do nothing.
     */
    private void onPageReady() {
        if (riskType == 3102 && hasHideSelect) {
            setHideSelectForHtml(hideSelectValue);
        } else {
            switch (riskType) {
                case 3100: // 基金
                case 3101:
                case 3102: // 银行
                    if (!answered) {
                        requestRisk();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 设置是否显示的func
     *
     * @param valueCode
     */
    private void setHideSelectForHtml(String valueCode) {
        // The value is passed to the page function as a double-quoted string literal.
        webView.loadUrl("javascript:hideSelect(\"" + valueCode + "\");");
    }

    /**
     * Each call allocates a fresh id owned by this view. On QueueFullException it returns -1, and
     * the caller still sends its request with that id.
     */
    private int getInstanceId() {
        int instance = -1;
        try {
            instance = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Handles three reply kinds. A resource reply carries the Base64 HTML to decode, trim and
     * save. A text reply with one of three ids switches the evaluation type and starts over. A
     * table reply carrying ext data 3096 posts the djopen flag.
     */
    public void receive(StuffBaseStruct msg) {
        // 接收返回数据,解析并加载页面
        if (msg instanceof StuffResourceStruct) {
            byte[] binaryData = ((StuffResourceStruct) msg).getBuffer();
            try {
                String result = new String(binaryData, "GBK");
                String data = extractExtendData(result);
                // extractExtendData has just moved the old nextFlag into previousFlag, so this
                // posts the flag of the page being left, with state 1.
                if(hasNextFlagOther) {
                    postCommand(previousFlag, 1);
                }
                htmlBytes = Base64.decode(data, 0);
                // save html in local file
                htmlContent = new String(htmlBytes, encoding);
                // Keeps the text up to and including the last "</html>" and drops anything after
                // it. If the tag is absent, the text is kept whole.
                int index = htmlContent.lastIndexOf("</html>");
                if (index >= 0) {
                    htmlContent = htmlContent.substring(0, index + "</html>".length());
                }
                // Saving runs on its own thread, so the file may not exist yet when htmlReceived
                // is set on the next line.
                saveHTMLInInternalStorage();
                htmlReceived = true;
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (msg instanceof StuffTextStruct) {
            int error = ((StuffTextStruct) msg).getId();
            if (error == 32661 || error == 32659 || error == 32660) {
                // The three ids map to types 3100, 3101 and 3102 with the same file names and next
                // flags as in parseRuntimeParam. previousFlag is left unchanged, and the 3102
                // title differs from parseRuntimeParam's.
                if (error == 32661) {
                    riskType = 3100;
                    htmlFileName = "jj_risk_eval.html";
                    setTitle("普通基金评测");
                    nextFlag = "djfxpc";
                } else if (error == 32659) {
                    riskType = 3101;
                    htmlFileName = "dj_risk_eval.html";
                    setTitle("蓝山基金评测");
                    nextFlag = "djyhlcfxpc";
                } else if (error == 32660) {
                    riskType = 3102;
                    htmlFileName = "lc_risk_eval.html";
                    setTitle("银行基金评测");
                    nextFlag = "djopen";
                }
                // All progress flags are cleared, so request() passes its htmlReceived guard and
                // fetches the HTML for the new type, and the next page load begins unanswered.
                htmlReceived = false;
                isFirstEval = false;
                answered = false;
                request();
            }
        } else if(msg instanceof StuffTableStruct) {
            Object result = ((StuffTableStruct)msg).getExtData(3096);
            if(result != null) {
                // Any non-null ext data 3096 posts djopen with state 1, whatever the value is.
                postCommand("djopen", 1);
            }
        }
    }

    /**
     * Posts the flag and state to ShowHistoryRunnable on the UI thread. Both the back action
     * (state 0) and replies (state 1) use it.
     */
    private void postCommand(String nextFlag, int state) {
        post(new ShowHistoryRunnable(this, nextFlag, state));
    }

    /**
     * Starts a new thread on every call. Nothing orders it against the delete and external-save
     * threads below.
     */
    public void saveHTMLInInternalStorage() {
        Thread thread = new Thread(new YhlcRiskTestSaveFileRunnable(this));
        thread.start();
    }

    private void showAlertDialog(String message) {
        // The dialog cannot be cancelled, so only its OK button closes it. It is kept in the field
        // while shown.
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(
                        android.R.string.ok,
                        new YhlcRiskTestCancelClickListener(this))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public void saveHTMLFile() {
        Thread thread = new Thread(new SaveExternalFileRunnable(this));
        thread.start();
    }

    public void deleteHTMLFile(File file) {
        Thread thread = new Thread(new RiskTestHtmlDeleteRunnable(this, file));
        thread.start();
    }

    /**
     * Routes through the web client so the reply reaches its receive and goes to the page's
     * afterTest, not to this view's HTML handling.
     */
    public void requestRiskInfo(String wtUrl) {
        webViewClient.requestInBackground(wtUrl);
    }

    /**
     * Returns the extend_return "data" string, or null for empty input or unparsable JSON. For
     * example, with nextFlag "djfxpc" and next_flag "abc", previousFlag becomes "djfxpc", nextFlag
     * "abc", and hasNextFlagOther is set. With no next_flag key the flags are left as they were.
     */
    private String extractExtendData(String _result) {
        String data = null;
        if ((_result != null) && (!"".equals(_result))) {
            try {
                JSONObject json = new JSONObject(_result);
                JSONObject adJson = json.optJSONObject("extend_return");
                data = adJson.optString("data");

                if(adJson.has("next_flag")) {
                    previousFlag = nextFlag;
                    nextFlag = adJson.optString("next_flag");
                    if(!"djfxpc".equals(nextFlag) && !"djyhlcfxpc".equals(nextFlag)
                            && !"djopen".equals(nextFlag)) {
                        hasNextFlagOther = true;
                    }
                }
          } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Missing keys give "" through optString. Empty input or a JSONException leaves both fields
     * holding the previous reply's values.
     */
    private void parseRetCode(String _result) {
        if ((_result != null) && (!"".equals(_result))) {
            try {

                    JSONObject json = new JSONObject(_result);

                    JSONObject adJson = json.optJSONObject("extend_return");
                    // retCode为0时，评测失败，retMsg为失败原因
                    retCode = adJson.optString("retcode");
                    retMsg = adJson.optString("retmsg");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the risk evaluation data once the page has been loaded.
     */
    public void requestRisk() {
        RiskRequest _requestInstance = new RiskRequest();
        _requestInstance.registerDataHandleDelegate( _requestInstance );
        _requestInstance.request( );
    }

    /**
     * HTML request
     */
    public void request() {
        // Runs only while htmlReceived is false. It first starts deleting any copy of the current
        // file name in the external Downloads directory, if that directory is available. Then it
        // either prompts for login or sends the fetch for the current riskType.
        if (!htmlReceived) {
            htmlReceived = false;

            if (htmlFileName != null) {
                File filesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if(filesDir != null) {
                    File oldFile = new File(filesDir.getAbsolutePath(), htmlFileName);
                    deleteHTMLFile(oldFile);
                }
            }
            // 判断是否登录
            if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
                promptLogin();
            } else {
                // The wt_url differs only by path. For example, 3101 sends
                // wt_url=param*html/fxpc/dj_risk_eval.html|cmd*ajax_html|&cmd=cmd_generic_dt&.
                // Types other than -1, 3100, 3101 and 3102 send nothing. Each id comes from
                // getInstanceId, so the reply reaches this view's receive.
                if (riskType == -1) {
                    // 向数据中心发出请求：
                    MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(), 1245184,
                            "wt_url=" + "param*shouji_html/fxpc/" + SAVEDRISKASKPAGENAME
                                    + "|cmd*ajax_html|&cmd=cmd_generic_dt&");
                } else if (riskType == 3100) {
                    htmlFileName = "jj_risk_eval.html";
                    // 向数据中心发出请求
                    MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(), 1245184,
                            "wt_url=param*html/fxpc/jj_risk_eval.html|cmd*ajax_html|"
                                    + "&cmd=cmd_generic_dt&");
                } else if (riskType == 3101) {
                    htmlFileName = "dj_risk_eval.html";
                    // 向数据中心发出请求
                    MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(), 1245184,
                            "wt_url=param*html/fxpc/dj_risk_eval.html|cmd*ajax_html|"
                                    + "&cmd=cmd_generic_dt&");
                } else if (riskType == 3102) {
                    htmlFileName = "lc_risk_eval.html";
                    // 向数据中心发出请求
                    MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(), 1245184,
                            "wt_url=param*html/fxpc/lc_risk_eval.html|cmd*ajax_html|"
                                    + "&cmd=cmd_generic_dt&");
                }
            }
        }
    }

    private void promptLogin() {
        // The toast goes through the handler so it is shown on the handler's thread. The
        // goto-frame action with 0 and 2602 is then run and marked as not needing the UI thread.
        Message msgUserLoginFirst = new Message();
        msgUserLoginFirst.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msgUserLoginFirst);
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 2602);
        actionRequest2.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(actionRequest2);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The title is null when no known type was set by parseRuntimeParam or receive.
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        pageViewConfig.setTitle(title);
        pageViewConfig.setTitleBarMiddleVisible(true);
        pageViewConfig.setTitleBarVisible(true);
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Registers for back events only while this container is in the foreground. The
        // registration is removed in onComponentContainerRemove, and both calls skip the step when
        // the UI manager or title bar is absent.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

}
