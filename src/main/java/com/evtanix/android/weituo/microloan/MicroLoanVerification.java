/*
 * Hosts a risk-assessment questionnaire for the micro-loan flow inside a WebView. request() either
 * runs the VerificationRequestCallback or fetches an HTML page. receive() base64-decodes that page
 * from a GBK JSON reply and saves it on a worker thread. QuestionWebViewClient loads questions
 * once a page finishes and turns page links of the form action=...^param into alerts, retests,
 * answer submissions or navigation. Replies are turned into MessageHandler codes. Those codes show
 * dialogs, and their listeners choose the next step from the score, feature flags and serverMode.
 * Feature flags count as on only when getFunctionValue returns 10000.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.BaseStuffPage;
import unnamed.SaveFileRunnable;
import unnamed.MicroLoanDisplayAnswerRunnable;
import unnamed.VerificationRequestCallback;
import unnamed.VerificationRequestRunnable;
import unnamed.VerificationRiskRunnable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinThreadPool;

/**
 * The inner classes read and change this page's fields directly, so the score, serverMode and
 * permission flags are shared state between the network callbacks, the handler and the dialog
 * listeners.
 */
public class MicroLoanVerification extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {

    /**
     * Decoded page markup, cut just after its closing html tag, and exposed through
     * getHtmlContent.
     */
    private String htmlContent;

    /**
     * Raw bytes from the base64 decode, kept before conversion to UTF-8.
     */
    private byte[] htmlBytes;

    private WebView webView;

    /**
     * Created in init without an explicit Looper, so it is bound to the looper of the thread that
     * runs init. It is set to null on removal, and senders check for null.
     */
    private MessageHandler handler;

    private RiskPollTask pollTask;

    private QuestionWebViewClient webViewClient;

    /**
     * Copied from the incoming PermissionInfo and cleared in onBackground. Together with
     * queryRuleEnabled it makes request() use the requester instead of fetching HTML.
     */
    private boolean permissionDone = false;

    private MicroLoanPermissionOpen.PermissionInfo permissionInfo = null;

    /**
     * Set by AskDialogListener when it switches to the abo parameter, and reset in onForeground.
     * Decides between submit request 21523 and 21528, and whether the ask dialog goes straight to
     * protocol signing.
     */
    private boolean serverMode = false;

    private boolean queryRuleEnabled;

    /**
     * When true, answers are submitted with request 20350 as a single control, whatever serverMode
     * is.
     */
    private boolean customAnswerEnabled = false;

    private String questionParam;

    /**
     * File name under the app files directory that MessageHandler code 1 loads into the WebView.
     */
    private String pageName = "ht_ask_new.html";

    /**
     * Zero means no source was given. A nonzero value, with the query rule on and permission not
     * done, makes the retry dialog open page 3423 with this value.
     */
    private int sourceType = 0;

    private BaseStuffPage requester = new VerificationRequestCallback(this);

    /**
     * Parsed from control 36731 of a result reply. The retry dialog compares it with 60.0.
     */
    private double score;
    private MicroLoanPermissionOpenTopC topView;
    private View bottomBar;

    public MicroLoanVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicroLoanVerification(Context context) {
        super(context);
    }

    /**
     * Must run after inflation because every view is looked up by id. onPageFinishInflate calls
     * it.
     */
    public void init() {
        topView = (MicroLoanPermissionOpenTopC) findViewById(R.id.view_top);
        bottomBar = findViewById(R.id.bottom_bar);
        topView.setStep(2);
        // The top and bottom bars are made visible only when the flag is on; otherwise they keep
        // the visibility set by the layout.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_permission_open_is_show_top", 0) == 10000) {
            topView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_verification_query_rule", 0) == 10000) {
            queryRuleEnabled = true;
        }
        // Assigned in both branches, so a flag that is later turned off also turns the custom
        // submit path off.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_verification_submit_answer_custom", 0) == 10000) {
            customAnswerEnabled = true;
        } else {
            customAnswerEnabled = false;
        }
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // UTF-8 matches how the saved page is decoded. No cache makes each load read the freshly
        // saved file. JavaScript is needed because questions, answers, risk level and theme are
        // all driven through javascript: URLs.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webViewClient = new QuestionWebViewClient();
        webView.setWebViewClient(webViewClient);
        // Both objects exist before any reply arrives, because replies post to the handler and may
        // schedule the poll task.
        pollTask = new RiskPollTask();
        handler = new MessageHandler();
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    public int OnNotifyProcess(String url) {
        return 0;
    }

    /**
     * Releases the instance ids of the page and of the web client, cancels any scheduled poll and
     * drops pending messages. After this, no dialog or page load from an old reply can run.
     */
    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
        if (webViewClient != null) {
            InstanceIdManager.releaseInstanceId(webViewClient);
        }
        if (pollTask != null) {
            pollTask.cancelPolling();
            pollTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);// 移除所有消息
            handler = null;
        }
    }

    /**
     * Clears the values taken from runtime params, so the next visit depends only on the params
     * passed then.
     */
    @Override
    public void onBackground() {
        sourceType = 0;
        permissionDone = false;
    }

    /**
     * Reapplies theme colours on each return. Resetting serverMode makes every visit start with
     * the default submit request.
     */
    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_menubar_bg));
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.mola_webview_background));
        topView.initTheme();
        bottomBar.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dc_bottomline_color));
        serverMode = false;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    /**
     * Value type 5 carries either a PermissionInfo or an Integer source type, and type 17 carries
     * the question string. Other types and null values leave the fields unchanged.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            if (param.getValueType() == 5) {
                if (param.getValue() != null) {
                    if (param.getValue() instanceof MicroLoanPermissionOpen.PermissionInfo) {
                        permissionInfo = (MicroLoanPermissionOpen.PermissionInfo) param.getValue();
                        permissionDone = permissionInfo.isPermissionDone();
                    } else if (param.getValue() instanceof Integer) {
                        sourceType = (Integer) param.getValue();
                    }
                }
            } else if (param.getValueType() == 17) {
                if (param.getValue() != null) {
                    questionParam = (String) param.getValue();
                }
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        String title = getContext().getResources().getString(R.string.microloan_title_verification);
        config.setMiddleView(TitleBarViewFactory.createTextView(getContext(), title));
        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Only the protocol_sign_text view is handled; it runs back action 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.protocol_sign_text) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    /**
     * Handles the page reply: GBK bytes hold JSON whose extend_return.data is base64 of UTF-8
     * HTML. Any exception along the way is printed, the save is skipped and earlier content stays
     * in place.
     */
    @Override
    public void receive(StuffBaseStruct response) {
        if (response instanceof StuffResourceStruct) {
            byte[] result = ((StuffResourceStruct) response).getBuffer();
            String content;
            try {
                content = new String(result, "GBK");
                htmlBytes = Base64.decode(extractData(content), 0);
                htmlContent = new String(htmlBytes, "utf-8");
                // Adding 7, the length of "</html>", keeps the tag itself. For
                // "<html>x</html>junk" the index is 7, so the substring ends at 14 and drops
                // "junk".
                int lastInd = htmlContent.indexOf("</html>");
                if (lastInd >= 0) {
                    htmlContent = htmlContent.substring(0, lastInd + 7);
                }
                saveHTMLInInternalStorage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs UI work for replies. Code 1 loads the saved page, 2 shows a dialog with
     * AskDialogListener, 3 calls displayAnswer, 4 shows a dialog with RetryDialogListener, and 5
     * shows a plain dialog. Nothing in this class sends codes 1 or 3.
     */
    public class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String urlStr = "file://" + getContext().getFilesDir() + "/" + getPageName(MicroLoanVerification.this);
                    getWebView(MicroLoanVerification.this).loadUrl(urlStr);
                    break;
                case 2:
                    if (msg.obj != null) {
                        AskDialogListener retryDgLs = new AskDialogListener();
                        showRetMsgDialog((String) msg.obj, retryDgLs);
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        String[] data = (String[]) msg.obj;
                        // Both values are pasted into the script without quoting, so each must
                        // already be a valid JavaScript expression; fewer than two items does
                        // nothing.
                        if (data.length >= 2)
                            getWebView(MicroLoanVerification.this).loadUrl("javascript:displayAnswer(" + data[0] + "," + data[1] + ")");
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        RetryDialogListener rtDgLs = new RetryDialogListener();
                        showRetMsgDialog((String) msg.obj, rtDgLs);
                    }
                    break;
                case 5:
                    if (msg.obj != null) {
                        showRetMsgDialog((String) msg.obj, null);
                    }
                    break;
            }
        }
    }

    /**
     * Schedules a VerificationRequestRunnable on the shared pool after 20 ms. Each request cancels
     * the previous future first, so at most one is pending. The runnable reaches the page through
     * owner.
     */
    public class RiskPollTask extends NetWorkClientTask {
        private ScheduledFuture<?> future = null;
        private long delayMillis = 20;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        /** The page, for the poll runnable. */
        public final MicroLoanVerification owner = MicroLoanVerification.this;

        private RiskPollTask() {
        }

        /**
         * Returns -1 when the id queue is full. Callers outside the task reach it through
         * obtainInstanceId.
         */
        private int queryInstanceId() {
            int instanceId = -1;
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void request() {
            VerificationRequestRunnable runnable = new VerificationRequestRunnable(this);
            HexinThreadPool.cancelTaskFuture(future, true);
            future = HexinThreadPool.getThreadPool().schedule(runnable, delayMillis, timeUnit);
        }

        /**
         * A text reply with any id other than 3055 asks the web client to load the questions
         * again. A control reply carries the score and message for handleCtrlDate.
         */
        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTextStruct) {
                if (((StuffTextStruct) data).getId() != 3055)
                    webViewClient.sendRiskRequest("microloan_risk_param");
            } else if (data instanceof StuffCtrlStruct) {
                handleCtrlDate((StuffCtrlStruct) data);
            }
        }

        /**
         * Releasing the id and cancelling the future together stop both routed replies and pending
         * runs; the future is cleared so a later request starts fresh.
         */
        public void cancelPolling() {
            InstanceIdManager.releaseInstanceId(this);
            HexinThreadPool.cancelTaskFuture(future, true);// 取消待执行的任务
            future = null;
        }

    }

    public class QuestionWebViewClient extends WebViewClient implements NetWorkClinet, DataHandleDelegateListener {
        /**
         * Reallocated before each request this client sends.
         */
        private int instanceId;

        /** The page, for the question render runnable. */
        public final MicroLoanVerification owner = MicroLoanVerification.this;

        private QuestionWebViewClient() {
            super();
        }

        /**
         * Always returns true, so the WebView never navigates itself, and links are acted on only
         * while logged in. The link is split on the encoded caret "%5E". If that gives one piece,
         * or the skip-check flag is nonzero, the whole URL is decoded with the configured charset
         * and split on a literal "^". Otherwise only the parameter is decoded, after "%" becomes
         * "%25", which leaves it as written: "b%41" becomes "b%2541" and decodes back to "b%41".
         * Exceptions, including a full id queue, are printed and ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /*
             * url : action=** ^ param
             * action : 具体点击动作 例如提交、重新评估
             * param : 具体参数
             */
            if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
                try {
                    int skipCharCheck = MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_verification_sign_skip_char_check", 0);
                    String[] flagArr = EQUtils.split(url, "%5E");
                    if (!(flagArr != null && flagArr.length > 1 && skipCharCheck == 0)) {
                        String urlDecode = URLDecoder.decode(url, getResources().getString(R.string.weituo_encodeing_name));
                        flagArr = EQUtils.split(urlDecode, "^");
                    } else {
                        flagArr[1] = URLDecoder.decode(flagArr[1].replace("%", "%25"));
                    }
                    if (flagArr[0].contains("action=risk_ask_alert") && flagArr.length > 1) {
                        // The alert text is URL-decoded once more before it is shown.
                        showRetMsgDialog(URLDecoder.decode(flagArr[1]), null);
                    } else if (flagArr[0].contains("action=risk_ask_retest")) {
                        sendRiskRequest("microloan_risk_param");
                    } else if (flagArr[0].contains("action=risk_ask_submit") && flagArr.length > 1) {
                        instanceId = InstanceIdManager.allocateInstanceId(this);
                        // Three submit forms. Custom answers send the raw parameter in control
                        // 32663. Normal mode sends the trimmed answer, the risk parameter id and
                        // the permission JSON, or an empty string without a PermissionInfo. Server
                        // mode sends the answer with the abo parameter id and an empty third
                        // value.
                        if (customAnswerEnabled) {
                            MiddlewareProxy.request(2601, 20350, instanceId, "ctrlcount=1\r\nctrlid_0=32663\r\nctrlvalue_0=" + flagArr[1]);
                        } else if (!serverMode) {
                            MiddlewareProxy.request(2601, 21523, instanceId, String.format("ctrlcount=3\r\n" +
                                            "ctrlid_0=32656\r\nctrlvalue_0=%s\r\n" +
                                            "ctrlid_1=32657\r\nctrlvalue_1=%s\r\n" +
                                            "ctrlid_2=32658\r\nctrlvalue_2=%s",
                                    flagArr[1].trim(),
                                    "microloan_risk_param",
                                    permissionInfo == null ? "" : permissionInfo.getJsonParam()));
                        } else {
                            MiddlewareProxy.request(2601, 21528, instanceId,
                                    String.format("ctrlcount=3\r\n" +
                                                    "ctrlid_0=32656\r\nctrlvalue_0=%s\r\n" +
                                                    "ctrlid_1=32657\r\nctrlvalue_1=%s\r\n" +
                                                    "ctrlid_2=32658\r\nctrlvalue_2=%s",
                                            flagArr[1],
                                            "microloan_abo_param",
                                            ""));
                        }
                    } else if (flagArr[0].contains("action=risk_ask_next")) {
                        gotoProtocolSign();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Each finished page load requests the questions first, then applies the theme script.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            sendRiskRequest("microloan_risk_param");
            super.onPageFinished(view, url);
            getWebView(MicroLoanVerification.this).loadUrl(ThemeManager.getWebviewThemeFunction());
        }

        /**
         * naID goes into control 32656 and the permission JSON into 32657. If allocation throws,
         * the request still goes out with the id this field already held, which is 0 before any
         * allocation.
         */
        public void sendRiskRequest(String naID) {
            try {
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            MiddlewareProxy.request(2601, 21522, instanceId,
                    String.format("ctrlcount=2\r\n" +
                                    "ctrlid_0=32656\r\nctrlvalue_0=%s\r\n" +
                                    "ctrlid_1=32657\r\nctrlvalue_1=%s",
                            naID,
                            permissionInfo == null ? "" : permissionInfo.getJsonParam()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void request() {
        }

        /**
         * Empty content, invalid JSON or a missing extend_return ends handling silently. With the
         * skip-base64 flag on, a non-empty level_name sends the whole extend_return to
         * postRiskLevel and stops; otherwise the data passes on undecoded. With the flag off, the
         * data is base64-decoded as GBK when it looks like base64 or risk_questions_encode says
         * Base64 in any case. A failed decode keeps the original text.
         */
        @Override
        public void receive(StuffBaseStruct response) {
            if (response instanceof StuffResourceStruct) {
                byte[] binaryArrayContent = ((StuffResourceStruct) response).getBuffer();
                String content = null;
                try {
                    content = new String(binaryArrayContent, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (content == null || "".equals(content)) {
                    return;
                }
                JSONObject jsonReturn = null;
                try {
                    jsonReturn = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                JSONObject extendReturnJsonR = jsonReturn.optJSONObject("extend_return");
                if (extendReturnJsonR == null) {
                    return;
                }
                String riskQuestionsData = extendReturnJsonR.optString("risk_questions_data");
                String riskQuestionsEncode = extendReturnJsonR.optString("risk_questions_encode");
                String levelName = extendReturnJsonR.optString("level_name");
                if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_verification_sign_skip_base64_check", 0) == 10000) {
                    if (levelName.length() > 0) {
                        postRiskLevel(extendReturnJsonR.toString());
                        return;
                    }
                } else if (HexinUtils.isBase64Data(riskQuestionsData) || "Base64".equalsIgnoreCase(riskQuestionsEncode)) {
                    try {
                        riskQuestionsData = new String(Base64.decode(riskQuestionsData, 0), "GBK");
                    } catch (Exception e) {
                    }
                }

                // View.post on the page moves rendering onto the UI thread.
                post(new VerificationRiskRunnable(this, riskQuestionsData));
            } else if (response instanceof StuffTextStruct) {
                StuffTextStruct payLoad = (StuffTextStruct) response;
                // Text id 3008 starts the poll task; every other text id becomes a dialog through
                // handleTextData.
                if (payLoad.getId() == 3008) {
                    if (pollTask != null) {
                        pollTask.request();
                    }
                } else {
                    handleTextData(payLoad);
                }
            }
        }

        @Override
        public void receiveData(StuffBaseStruct successed, NetWorkClientTask request) {

        }

        /**
         * The content is pasted in as a script argument, so it must be a JavaScript literal such
         * as a JSON object; null or empty content does nothing.
         */
        public void renderQuestion(String content) {
            if (content != null && !"".equals(content)) {
                getWebView(MicroLoanVerification.this).loadUrl("javascript:render_question(" + content + ");");
            }
        }
    }

    /**
     * Listener for the code 4 dialog. A pending permission with a nonzero source goes to page
     * 3423. Otherwise a score of 60 or more moves on through jumpByResult, and a lower score, for
     * example 59.5, reloads the questionnaire HTML.
     */
    class RetryDialogListener implements DialogInterface.OnClickListener {

        private RetryDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                if (queryRuleEnabled && !permissionDone && sourceType != 0) {
                    MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 3423, sourceType));
                } else {
                    if (score >= 60.0) {
                        jumpByResult(MicroLoanVerification.this);
                    } else {
                        requestHtmlPage();
                    }
                }
            }
        }

    }

    /**
     * Listener for the code 2 dialog. With server mode off in config, or already active, it goes
     * to protocol signing. Otherwise it switches to server mode once, blanks the WebView and asks
     * for questions with the abo parameter, so the next confirmation takes the signing branch.
     */
    class AskDialogListener implements DialogInterface.OnClickListener {

        private AskDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_server_mode", 0) == 0 || serverMode) {
                    gotoProtocolSign();
                } else {
                    if (webViewClient != null) {
                        serverMode = true;
                        getWebView(MicroLoanVerification.this).loadUrl("about:blank");
                        webViewClient.sendRiskRequest("microloan_abo_param");
                    }
                }
            }
        }

    }

    private void requestHtmlPage() {
        // Allocates a new instance id on each call; -1 is passed if the queue is full.
        MiddlewareProxy.request(2642, 2050, getInstanceId(), 1245184, "wt_url=param*html/microLoan_verification.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
    }

    /**
     * Only a positive button is added; a null listener just dismisses the dialog.
     */
    public void showRetMsgDialog(String msg, DialogInterface.OnClickListener click) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title)).setMessage(msg).setPositiveButton("确定", click).create().show();
    }

    public void saveHTMLInInternalStorage() {
        new Thread(new SaveFileRunnable(this)).start();
    }

    /**
     * Returns null for null or empty input and on a JSON error. A missing extend_return makes the
     * chained call throw a NullPointerException, which this method does not catch; receive's catch
     * handles it.
     */
    private String extractData(String source) {
        String data = null;
        if (source != null && !"".equals(source)) {
            try {
                JSONObject obj = new JSONObject(source);
                if (obj != null) {
                    data = obj.optJSONObject("extend_return").optString("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The requester path is taken only when the query rule is on and permission is already done;
     * otherwise the HTML page is fetched.
     */
    @Override
    public void request() {
        if (queryRuleEnabled && permissionDone) {
            requester.request();
        } else {
            requestHtmlPage();
        }
    }

    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Control 36730 holds the message and 36731 the score: "75" sets score to 75.0, and an
     * unparseable value keeps the old score. The result-rule flag picks code 4, the retry dialog
     * with score branching, over code 2. A null message is still sent, but the handler ignores it.
     */
    public void handleCtrlDate(StuffCtrlStruct reply) {
        if (reply != null) {
            String msg = reply.getCtrlContent(36730);
            String scoreStr = reply.getCtrlContent(36731);
            if (reply.getCtrlContent(36731) != null) {
                try {
                    score = Double.valueOf(scoreStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            int messageWhat = 2;
            if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_verification_result_rule", 0) == 10000)
                messageWhat = 4;
            Message ms;
            ms = Message.obtain();
            ms.what = messageWhat;
            ms.obj = msg;
            if (handler != null) {
                handler.sendMessage(ms);
            }
        }
    }

    /**
     * Text id 3004 gets the ask dialog (code 2); any other id gets a plain dialog (code 5).
     */
    public void handleTextData(StuffTextStruct response) {
        if (response != null) {
            String text = response.getContent();
            Message ms;
            ms = Message.obtain();
            if (response.getId() == 3004) {
                ms.what = 2;
            } else {
                ms.what = 5;
            }
            ms.obj = text;
            if (handler != null) {
                handler.sendMessage(ms);
            }
        }
    }

    public void setRiskLevelNameToHtml(String levelName) {
        if (levelName != null && webView != null) {
            // JSONObject.quote wraps and escapes the name, so it reaches the page as a string
            // literal: a"b becomes "a\"b".
            webView.loadUrl("javascript:set_risk_level(" + JSONObject.quote(levelName) + ");");
        }
    }

    private void postRiskLevel(String riskStr) {
        post(new MicroLoanDisplayAnswerRunnable(this, riskStr));
    }

    public void gotoProtocolSign() {
        // Opens frame 3420 with the PermissionInfo, which may be null, as a type 5 parameter.
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 3420);
        actionRequest2.setParam(new EQGotoParam(5, permissionInfo));
        MiddlewareProxy.executorAction(actionRequest2);
    }

    /**
     * Exposes the private queryInstanceId to callers outside RiskPollTask.
     */
    public static int obtainInstanceId(RiskPollTask task) {
        return task.queryInstanceId();
    }

    public static String getPageName(MicroLoanVerification mv) {
        return mv.pageName;
    }

    public static WebView getWebView(MicroLoanVerification mv) {
        return mv.webView;
    }

    /**
     * With the jump-way flag on, a passing result goes to protocol signing; otherwise it opens
     * frame 3444.
     */
    private void handleResultJump() {
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("microloan_verification_result_jumpway", 0) == 10000) {
            gotoProtocolSign();
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3444));//下一步
        }

    }

    public static void jumpByResult(MicroLoanVerification mv) {
        mv.handleResultJump();
    }

    public static MessageHandler getHandler(MicroLoanVerification mv) {
        return mv.handler;
    }

    public static String getHtmlContent(MicroLoanVerification mv) {
        return mv.htmlContent;
    }

    public static MicroLoanPermissionOpen.PermissionInfo getPermissionInfo(MicroLoanVerification mv) {
        return mv.permissionInfo;
    }

    /**
     * Returns the value it stores, so a caller can assign and use the score in one expression.
     */
    public static double setScore(MicroLoanVerification mv, double s) {
        mv.score = s;
        return s;
    }

    public static String getQuestionParam(MicroLoanVerification mv) {
        return mv.questionParam;
    }
}
