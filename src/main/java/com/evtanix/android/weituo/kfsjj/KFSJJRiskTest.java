/*
 * Downloads the risk questionnaire page, saves it as a local file and shows it in a WebView, then
 * relays the page script's answers to the server and shows the returned risk level. The page
 * registers itself for the download request, and the inner WebBridge registers separately for the
 * answer request, so each reply reaches its own receive. Loading runs onForeground, then request,
 * then receive (decode, trim, write the file on a worker thread), then the handler's message 1,
 * which loads the file URL. The script then calls Callback.postMessage, WebBridge handles it, and
 * the JSON result reply ends in applyResult. requestPending is shared by these steps so that only
 * one answer is in flight at a time.
 */
package com.evtanix.android.weituo.kfsjj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import org.json.JSONObject;

import java.io.File;

import unnamed.ApplyResultTask;
import unnamed.ConfigFileWriter;
import unnamed.DeleteFileTask;
import unnamed.KfsjjRiskResultCancelListener;
import unnamed.DialogFactory;
import unnamed.KfsjjRiskAlertDismissListener;
import unnamed.ForwardMessageTask;
import unnamed.LoadUrlTask;
import unnamed.ResetAndExecuteTask;
import unnamed.ShowProgressTask;
import unnamed.TextSetTask;

/**
 * 开放式基金风险测评：问卷网页由风险测评功能号(3091)下发，存到本地后载入；网页脚本经WebBridge.Callback
 * 发来"submit^答案"（以32663送到20350）、"alert^文字"（提示）；测评结果显示在页面上，打开时带入了
 * 后续页面的，确认结果后接着打开它。
 */
@SuppressLint("SetJavaScriptEnabled")
public class KFSJJRiskTest extends LinearLayout implements Component, NetWorkClinet {

    private static final int FRAME_ID = 3091;
    private static final int PAGE_HTML = 0x0802;
    private static final int PAGE_SUBMIT = 20350;
    private static final String CHARSET = "utf-8";

    private WebView webView;
    private View progressView;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private WebBridge webBridge;

    private final String fileName = "kfsjj_risk.html";
    private String fileContent;
    /**
     * 已提交答案、等待结果
     */
    private boolean requestPending;
    /**
     * 测评后要打开的页面，0为没有
     */
    private int actionParam;
    /**
     * -1 means not yet registered with QueueManagement; getInstanceId fills it on first use.
     */
    private int instanceId = -1;

    /**
     * 1：问卷已存到本地，载入
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. The URL is built from the app files directory plus
            // fileName, the same file that onRemove deletes.
            if (msg.what == 1) {
                post(new LoadUrlTask(KFSJJRiskTest.this, "file://" + getContext().getFilesDir() + "/" + fileName));
            }
        }
    };

    /**
     * 网页与客户端之间：处理网页脚本发来的消息，发出答案并接收结果
     */
    public class WebBridge extends WebViewClient implements NetWorkClinet {
        /**
         * Exposes the enclosing page to code that holds only the bridge.
         */
        public final KFSJJRiskTest riskTest = KFSJJRiskTest.this;
        /**
         * Kept apart from the page's instanceId so the reply to the answer request is delivered to
         * this bridge's receive, not to the page's.
         */
        private int bridgeInstanceId = -1;

        /**
         * 网页脚本调用的对象
         */
        public class Callback {
            public final WebBridge outer = WebBridge.this;

            /**
             * The page script calls this as riskTest.postMessage(...) on a WebView background
             * thread, not the UI thread, so the message is only handed on through a task posted to
             * the view.
             */
            @JavascriptInterface
            public void postMessage(String message) {
                post(new ForwardMessageTask(this, message));
            }
        }

        public void handleMessage(String message) {
            if (message == null) {
                return;
            }
            // Splits at the first '^': "alert^Saved" gives action "alert" and content "Saved". A
            // message with no '^' is all action with empty content, so a bare "submit" sends an
            // empty answer.
            int index = message.indexOf('^');
            String action = index >= 0 ? message.substring(0, index) : message;
            String content = index >= 0 ? message.substring(index + 1) : "";
            // The pending flag blocks a second submit until a result or a failure clears it.
            // Alerts are shown regardless, and unknown actions are ignored.
            if ("submit".equals(action) && !requestPending) {
                requestPending = true;
                post(new ShowProgressTask(this));
                // The script's content is appended as-is as the value of control 32663, in a
                // CRLF-separated body.
                MiddlewareProxy.request(FRAME_ID, PAGE_SUBMIT, getBridgeInstanceId(),
                        "ctrlcount=1\r\nctrlid_0=32663\r\nctrlvalue_0=" + content);
            } else if ("alert".equals(action)) {
                Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", content, "确定");
                ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new KfsjjRiskAlertDismissListener(this, dialog));
                dialog.show();
            }
        }

        /**
         * Left empty because the bridge only sends when the script submits.
         */
        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Text replies and JSON resource replies are both handled, and UI work for either is
            // posted to the view. Other types are ignored.
            if (data instanceof StuffTextStruct) {
                post(new ApplyResultTask(this, (StuffTextStruct) data));
            } else if (data instanceof StuffResourceStruct) {
                try {
                    JSONObject json = new JSONObject(new String(((StuffResourceStruct) data).getBuffer(), CHARSET));
                    JSONObject extend = json.optJSONObject("extend_return");
                    // A missing extend_return gives an empty level, and optString returns "" for a
                    // missing level_name, so applyResult never gets null here.
                    final String level = extend == null ? "" : extend.optString("level_name");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            applyResult(KFSJJRiskTest.this, level);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a bad buffer or bad JSON, the spinner is hidden and the flag is cleared
                    // on the UI thread, so the user can submit again.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setVisibility(GONE);
                            requestPending = false;
                        }
                    });
                }
            }
        }

        private int getBridgeInstanceId() {
            // Registration is retried on each call until it succeeds. After a QueueFullException
            // the id stays -1 and is passed to the request as it is.
            if (bridgeInstanceId == -1) {
                try {
                    bridgeInstanceId = QueueManagement.getId(this);
                } catch (QueueFullException e) {
                    e.printStackTrace();
                }
            }
            return bridgeInstanceId;
        }
    }

    // 供外部监听类访问
    public static String getFileName(KFSJJRiskTest test) {
        return test.fileName;
    }

    public static String getFileContent(KFSJJRiskTest test) {
        return test.fileContent;
    }

    public static Handler getUiHandler(KFSJJRiskTest test) {
        return test.uiHandler;
    }

    public static WebView getWebView(KFSJJRiskTest test) {
        return test.webView;
    }

    public static View getProgressView(KFSJJRiskTest test) {
        return test.progressView;
    }

    public static TextView getPrimaryTextView(KFSJJRiskTest test) {
        return test.primaryTextView;
    }

    public static TextView getSecondaryTextView(KFSJJRiskTest test) {
        return test.secondaryTextView;
    }

    public static void setRequestPending(KFSJJRiskTest test, boolean pending) {
        test.requestPending = pending;
    }

    public static int getActionParam(KFSJJRiskTest test) {
        return test.actionParam;
    }

    /**
     * 显示测评结果；确定后打开带入的后续页面，没有时可再次提交
     */
    public static void applyResult(final KFSJJRiskTest test, String content) {
        // Touches views and shows a dialog, so it must run on the UI thread, which is why the
        // bridge posts it.
        test.progressView.setVisibility(GONE);
        test.post(new TextSetTask(test, content));
        AlertDialog dialog = new AlertDialog.Builder(test.getContext()).setTitle("风险测评结果").setMessage(content)
                .setNegativeButton("确定", new KfsjjRiskResultCancelListener(test)).create();
        // Cancelling the dialog (back key or an outside touch) posts ResetAndExecuteTask with the
        // bridge when a follow-up page was passed in. Otherwise it only clears requestPending so
        // the test can be submitted again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (test.actionParam != 0) {
                    test.post(new ResetAndExecuteTask(test.webBridge));
                } else {
                    test.requestPending = false;
                }
            }
        });
        dialog.show();
    }

    public KFSJJRiskTest(Context context) {
        super(context);
    }

    public KFSJJRiskTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views come from the inflated layout, so this must run before any reply or helper
        // task touches them.
        webView = (WebView) findViewById(R.id.webview);
        progressView = findViewById(R.id.progress);
        primaryTextView = (TextView) findViewById(R.id.risk_result_data);
        secondaryTextView = (TextView) findViewById(R.id.risk_level_tv);
        webBridge = new WebBridge();
        // Script must be enabled and the Callback bound under the name "riskTest" before a page
        // loads, or the page's postMessage calls have nothing to reach.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webBridge);
        webView.addJavascriptInterface(webBridge.new Callback(), "riskTest");
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        primaryTextView.setTextColor(textColor);
        secondaryTextView.setTextColor(textColor);
        // The spinner starts hidden; the failure path in receive and applyResult return it to this
        // state.
        progressView.setVisibility(GONE);
    }

    @Override
    public void request() {
        // A downloaded page is kept in fileContent, so returning to the foreground does not fetch
        // it again. fileName is part of the requested path.
        if (fileContent == null) {
            MiddlewareProxy.request(FRAME_ID, PAGE_HTML, getInstanceId(), 0x130000,
                    "wt_url=param*html/fxpc/" + fileName + "|cmd*ajax_html|&cmd=cmd_generic_dt&");
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffResourceStruct) {
            try {
                JSONObject json = new JSONObject(new String(((StuffResourceStruct) data).getBuffer(), CHARSET));
                JSONObject extend = json.optJSONObject("extend_return");
                if (extend != null) {
                    // The page arrives Base64-encoded in extend_return.data and is decoded as
                    // UTF-8.
                    String html = new String(Base64Weituo.decode(extend.optString("data"), 0), CHARSET);
                    int end = html.lastIndexOf("</html>");
                    // Anything after the last "</html>" is cut off; end + 7 keeps the 7-character
                    // tag itself. For example, a tag at index 100 keeps characters 0 to 106.
                    // Without the tag, the whole text is kept.
                    fileContent = end >= 0 ? html.substring(0, end + 7) : html;
                    // The file write runs on a new thread, keeping disk I/O off the caller's
                    // thread. fileContent is set before the thread starts, so the writer can read
                    // it through getFileContent.
                    new Thread(new ConfigFileWriter(this)).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getInstanceId() {
        if (instanceId == -1) {
            try {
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
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Pending messages are dropped first, so no load of the file starts while it is being
        // deleted.
        uiHandler.removeCallbacksAndMessages(null);
        new Thread(new DeleteFileTask(this, new File(getContext().getFilesDir(), fileName))).start();
        // Both registrations are removed, since the bridge and the page each took their own id.
        QueueManagement.remove(webBridge);
        QueueManagement.remove(this);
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
        // Only an Integer value is taken. A null param or any other value keeps the previous
        // actionParam, 0 by default, which means no follow-up page.
        if (param != null && param.getValue() instanceof Integer) {
            actionParam = (Integer) param.getValue();
        }
    }
}
