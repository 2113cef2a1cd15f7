/*
 * Shows a risk-assessment questionnaire in a WebView and relays its answers and results to the
 * server. request() asks for the questionnaire HTML and, through RequestHandler, for the host
 * result. receive() decodes the HTML into fileContent and hands it to RiskFileSaveTask on a new
 * thread; message 1 on handler then loads the file from the app's files directory. Page script
 * calls riskTest.submit, which is moved to the UI thread and sent by RequestHandler.submit. Every
 * reply goes to RequestHandler.receiveData, which posts tasks that show text or write the risk
 * level into the page, and riskLevelName is applied again after each page load.
 */
package com.evtanix.android.weituo.otc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import org.json.JSONObject;

import unnamed.RiskFileSaveTask;
import unnamed.RiskHostResultRefreshTask;
import unnamed.RiskHostResultUpdateTask;
import unnamed.RiskLevelRefreshTask;
import unnamed.RiskProtocolSignListener;

/**
 * 场外风险测评（3652）：问卷网页由风险测评功能号(3091)下发，存到本地后载入；页面脚本提交的答案
 * 由RequestHandler以32663送到20350，回来的风险等级写回网页；主站结果（2642/22283的37001）同样回填。
 * 测评后可去签署协议（3649，带打开时的产品行）。
 */
@SuppressLint("SetJavaScriptEnabled")
public class OTCRiskTest extends LinearLayout implements Component, NetWorkClinet {

    /**
     * Used both for fetching the questionnaire page and for submitting the answers.
     */
    private static final int FRAME_RISK = 3091;
    /**
     * Questionnaire HTML page, requested from request() with the extra 0x130000 argument.
     */
    private static final int PAGE_HTML = 0x0802;
    private static final int PAGE_SUBMIT = 20350;
    private static final int FRAME_OTC = 2642;
    private static final int PAGE_HOST_RESULT = 22283;
    private static final int FRAME_PROTOCOL_SIGN = 3649;
    private static final String CHARSET = "utf-8";

    private WebView webView;
    /**
     * The same name is put in the request's wt_url parameter, used to build the local load path,
     * and deleted in onRemove, so all three stay in step.
     */
    private final String fileName = "otc_risk.html";
    /**
     * Null until the first HTML reply is decoded; once it is set, request() sends nothing, so
     * later foregrounds do not fetch again.
     */
    private String fileContent;
    /**
     * Written through RequestHandler.saveRiskLevelName; onPageFinished reapplies it, so a level
     * that arrives before the page has loaded still reaches the page.
     */
    private String riskLevelName;
    /**
     * Only set when the runtime parameter has value type 6, and passed on unchanged, possibly
     * null, to the protocol-signing page.
     */
    private MTableAdapter.TableStruct productTable;
    private RequestHandler requestHandler;
    /**
     * -1 means no queue id has been taken yet; getInstanceId caches the first id it gets.
     */
    private int instanceId = -1;

    /**
     * 1：问卷已存到本地，载入
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The URL points to fileName directly inside getFilesDir(), so the HTML must be
                // written there under exactly that name before this message is sent.
                webView.loadUrl("file://" + getContext().getFilesDir() + "/" + fileName);
            }
        }
    };

    /**
     * 提交答案、查询主站结果，并把回包交给页面
     */
    public static class RequestHandler extends NetWorkClientTask implements DataHandleDelegateListener {
        public final OTCRiskTest owner;
        /**
         * True after request() (host-result query) and false after submit(); receiveData reads it
         * to choose the task for a text reply, so only the most recent call decides.
         */
        private boolean querying;

        RequestHandler(OTCRiskTest owner) {
            this.owner = owner;
            // Registering itself makes replies to its requests arrive in receiveData.
            registerDataHandleDelegate(this);
        }

        void submit(String answers) {
            querying = false;
            // Sends one control, 32663, with the page's answer string appended unchanged as its
            // value; the lines are separated with \r\n.
            MiddlewareProxy.request(FRAME_RISK, PAGE_SUBMIT, instanceId,
                    "ctrlcount=1\r\nctrlid_0=32663\r\nctrlvalue_0=" + answers);
        }

        @Override
        public void request() {
            querying = true;
            MiddlewareProxy.request(FRAME_OTC, PAGE_HOST_RESULT, instanceId, "");
        }

        public void saveRiskLevelName(String levelName) {
            owner.riskLevelName = levelName;
        }

        @Override
        public void receiveData(StuffBaseStruct data, NetWorkClientTask task) {
            if (data instanceof StuffTextStruct) {
                StuffTextStruct text = (StuffTextStruct) data;
                // After a host-result query the text goes to RiskHostResultUpdateTask, after an
                // answer submission to RiskHostResultRefreshTask.
                owner.post(querying ? new RiskHostResultUpdateTask(this, text) : new RiskHostResultRefreshTask(this, text));
            } else if (data instanceof StuffCtrlStruct) {
                String level = ((StuffCtrlStruct) data).getCtrlContent(37001);
                // A null means control 37001 was not in the reply, and nothing is posted.
                if (level != null) {
                    owner.post(new RiskLevelRefreshTask(this, level.trim()));
                }
            } else if (data instanceof StuffResourceStruct) {
                try {
                    // The buffer is read as UTF-8 JSON; a parse failure is printed and the reply
                    // dropped. optString gives an empty string when level_name is absent, and that
                    // empty string is still posted.
                    JSONObject json = new JSONObject(new String(((StuffResourceStruct) data).getBuffer(), CHARSET));
                    JSONObject extend = json.optJSONObject("extend_return");
                    if (extend != null) {
                        owner.post(new RiskLevelRefreshTask(this, extend.optString("level_name")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 网页脚本提交答案
     */
    public class ScriptHandler {
        @JavascriptInterface
        public void submit(final String answers) {
            // JavaScript interface methods are called on a WebView background thread, so the
            // request is posted to this view's UI thread before it is sent.
            post(new Runnable() {
                @Override
                public void run() {
                    requestHandler.submit(answers);
                }
            });
        }
    }

    // 供外部监听类访问
    public static String getFileName(OTCRiskTest test) {
        return test.fileName;
    }

    public static String getFileContent(OTCRiskTest test) {
        return test.fileContent;
    }

    public static Handler getHandler(OTCRiskTest test) {
        return test.handler;
    }

    public static String getRiskLevelName(OTCRiskTest test) {
        return test.riskLevelName;
    }

    /**
     * 显示主站返回的提示，可由此去签署协议
     */
    public static void showContent(OTCRiskTest test, String content) {
        // A null listener on the negative button just dismisses the dialog; only the positive
        // button leads on to protocol signing.
        new AlertDialog.Builder(test.getContext()).setTitle("提示").setMessage(content)
                .setPositiveButton("签署协议", new RiskProtocolSignListener(test))
                .setNegativeButton("关闭", null).show();
    }

    public OTCRiskTest(Context context) {
        super(context);
    }

    public OTCRiskTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for a view inflated from a layout containing R.id.webview;
        // built with the constructors alone, webView and requestHandler stay null.
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript must be on for both the riskTest bridge and the setRiskLevelName call made by
        // setRiskLevelNameToHtml.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each load, including reloads, resets the page, so the known level is written
                // again once loading ends.
                if (riskLevelName != null) {
                    setRiskLevelNameToHtml(riskLevelName);
                }
            }
        });
        // The page script reaches ScriptHandler under the name riskTest, e.g.
        // riskTest.submit(answers).
        webView.addJavascriptInterface(new ScriptHandler(), "riskTest");
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        requestHandler = new RequestHandler(this);
    }

    /**
     * 把风险等级名称写到网页上
     */
    public void setRiskLevelNameToHtml(String levelName) {
        if (levelName != null) {
            // The level goes inside a single-quoted JavaScript literal, so each ' is escaped: a
            // level A'B is sent as setRiskLevelName('A\'B').
            webView.loadUrl("javascript:setRiskLevelName('" + levelName.replace("'", "\\'") + "');");
        }
    }

    /**
     * 去签署协议，带上打开测评时的产品行
     */
    public void gotoProtocolSign() {
        EQGotoFrameAction action = new EQGotoFrameAction(0, FRAME_PROTOCOL_SIGN);
        // Type 6 matches the type parseRuntimeParam accepts, so the row that opened this page is
        // handed on as it came in.
        action.setParam(new EQGotoParam(6, productTable));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void request() {
        if (fileContent == null) {
            MiddlewareProxy.request(FRAME_RISK, PAGE_HTML, getInstanceId(), 0x130000,
                    "wt_url=param*html/fxpc/" + fileName + "|cmd*ajax_html|&cmd=cmd_generic_dt&");
            // The host-result query is sent right after the HTML request, so both replies can
            // arrive in either order.
            requestHandler.request();
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffResourceStruct) {
            try {
                JSONObject json = new JSONObject(new String(((StuffResourceStruct) data).getBuffer(), CHARSET));
                JSONObject extend = json.optJSONObject("extend_return");
                if (extend != null) {
                    // The HTML comes Base64-encoded in extend_return.data.
                    String html = new String(Base64Weituo.decode(extend.optString("data"), 0), CHARSET);
                    int end = html.lastIndexOf("</html>");
                    // Keeps text up to and including the last "</html>" (7 characters, hence +7)
                    // and drops anything after it; without the tag the whole text is kept.
                    fileContent = end >= 0 ? html.substring(0, end + 7) : html;
                    // Writing the file happens on a separate thread, away from the thread
                    // receive() runs on.
                    new Thread(new RiskFileSaveTask(this)).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getInstanceId() {
        if (instanceId == -1) {
            try {
                // If the queue is full the id stays -1 and the next call tries again.
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }
        return instanceId;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Safe to call on every foreground, because request() does nothing once fileContent is
        // set.
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Pending messages are cleared first so a queued load cannot reach the WebView after
        // removal; then both queue entries are released and the saved HTML deleted.
        handler.removeCallbacksAndMessages(null);
        requestHandler.remove();
        QueueManagement.remove(this);
        getContext().deleteFile(fileName);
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Any other value type leaves productTable as it was.
        if (param != null && param.getValueType() == 6) {
            productTable = (MTableAdapter.TableStruct) param.getValue();
        }
    }
}
