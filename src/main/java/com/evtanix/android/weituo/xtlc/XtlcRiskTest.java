/*
 * Runs a risk questionnaire in a WebView. On foreground, if nothing is cached, the page is
 * requested; the reply's Base64 data is decoded, cut after the closing html tag, kept in
 * fileContent and saved on a worker thread, and handler message 1 loads the saved file. The page
 * script calls submit on the object registered as riskTest, and handleResult sends the answers and
 * sets testing. While testing, a resource reply is read as the result: the level name is shown,
 * posted to NotifyRiskTestRunnable, and the result area shown. Text replies raise an alert;
 * onRemove drops pending messages, deletes the file and leaves the queue.
 */
package com.evtanix.android.weituo.xtlc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import java.net.URLDecoder;

import unnamed.CancelRiskTestListener;
import unnamed.DelegateRunnable;
import unnamed.DeleteFileRunnable;
import unnamed.DialogFactory;
import unnamed.XtlcRiskDismissOnlyClickListener;
import unnamed.ExecuteAndDismissClickListener;
import unnamed.NotifyRiskTestRunnable;
import unnamed.RiskTestClickListener;
import unnamed.SaveRiskTestRunnable;
import unnamed.ShowViewRunnable;

/**
 * 信托理财风险测评：问卷网页由风险测评功能号(3091)下发，存到本地文件后载入；页面提交的答案经
 * ScriptHandler交给handleResult，以32663送到20350；回来的风险等级通知Callback并显示结果区。
 */
@SuppressLint("SetJavaScriptEnabled")
public class XtlcRiskTest extends LinearLayout implements Component, NetWorkClinet {

    /**
     * 测评完成后得到风险等级名称
     */
    public interface Callback {
        void onResult(String levelName);
    }

    private static final int FRAME_ID = 3091;
    private static final int PAGE_HTML = 0x0802;
    private static final int PAGE_SUBMIT = 20350;
    /**
     * Used both to decode link URLs and to read reply buffers.
     */
    private static final String CHARSET = "utf-8";

    private WebView webView;
    private View resultView;
    private TextView resultText;
    private PageClient pageClient;
    private Callback callback;
    /**
     * 问卷已提交、等待测评结果
     */
    private boolean testing;
    /**
     * One fixed name shared by the download path, the local file URL and the file deleted in
     * onRemove.
     */
    private final String fileName = "xtlc_risk.html";
    /**
     * Questionnaire HTML, null until downloaded; once set, request sends nothing, so the page is
     * fetched once per view.
     */
    private String fileContent;
    /**
     * -1 until QueueManagement hands out an id.
     */
    private int instanceId = -1;

    /**
     * 1：问卷已存到本地，载入
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler runs on the looper of the thread that builds the view; any
            // other what value is ignored.
            if (msg.what == 1) {
                // Loads the saved copy from the app's private files directory by file URL.
                webView.loadUrl("file://" + getContext().getFilesDir() + "/" + fileName);
            }
        }
    };

    /**
     * 网页里的动作：action=risk_ask_alert^文字 弹提示，action=risk_ask_exit^文字 确认后返回
     */
    public class PageClient extends WebViewClient {
        public final XtlcRiskTest owner = XtlcRiskTest.this;

        /**
         * 网页脚本提交答案
         */
        public class ScriptHandler {
            public final XtlcRiskTest owner = XtlcRiskTest.this;

            @JavascriptInterface
            public void submit(String code) {
                // Script calls come in on a WebView background thread, so the answer is posted to
                // the view's UI queue.
                post(new DelegateRunnable(this, code));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String text;
            try {
                // A link that cannot be decoded is swallowed: every path returns true, so the
                // WebView never follows a link from the page itself.
                text = URLDecoder.decode(url, CHARSET);
            } catch (Exception e) {
                return true;
            }
            int index = text.indexOf('^');
            // Text after the first caret becomes the message, or "" with no caret; for example
            // "...action=risk_ask_alert^Please answer all" shows "Please answer all" in a
            // one-button dialog. The alert action is checked first, and other links do nothing.
            String content = index >= 0 ? text.substring(index + 1) : "";
            if (text.contains("action=risk_ask_alert")) {
                showDialog(content, false);
            } else if (text.contains("action=risk_ask_exit")) {
                showDialog(content, true);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page load while a result is pending also shows the result view.
            if (testing) {
                post(new ShowViewRunnable(this));
            }
        }

        private void showDialog(String content, boolean exit) {
            Dialog dialog;
            // exit gives a two-button dialog whose right button gets
            // ExecuteAndDismissClickListener; in both cases the left button gets
            // XtlcRiskDismissOnlyClickListener.
            if (exit) {
                dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", content, "取消", "确定");
                ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new ExecuteAndDismissClickListener(this, dialog));
                ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new XtlcRiskDismissOnlyClickListener(this, dialog));
            } else {
                dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", content, "确定");
                ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new XtlcRiskDismissOnlyClickListener(this, dialog));
            }
            dialog.show();
        }
    }

    // 供外部监听类访问
    public static Callback getCallback(XtlcRiskTest test) {
        return test.callback;
    }

    public static void setTesting(XtlcRiskTest test, boolean testing) {
        test.testing = testing;
    }

    public static String getFileName(XtlcRiskTest test) {
        return test.fileName;
    }

    public static String getFileContent(XtlcRiskTest test) {
        return test.fileContent;
    }

    public static Handler getHandler(XtlcRiskTest test) {
        return test.handler;
    }

    public static View getResultView(XtlcRiskTest test) {
        return test.resultView;
    }

    public XtlcRiskTest(Context context) {
        super(context);
    }

    public XtlcRiskTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (WebView) findViewById(R.id.webview);
        resultView = findViewById(R.id.risk_result);
        resultText = (TextView) findViewById(R.id.risk_result_data);
        pageClient = new PageClient();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(pageClient);
        webView.addJavascriptInterface(pageClient.new ScriptHandler(), "riskTest");
        findViewById(R.id.btnAgree).setOnClickListener(new RiskTestClickListener(this));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        resultText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    /**
     * 提交答案
     */
    public void handleResult(String code) {
        // testing is set before sending, so the coming resource reply is taken as the result, not
        // as page HTML.
        testing = true;
        // The page's answer string goes unchanged as the value of control 32663, with CRLF line
        // breaks.
        MiddlewareProxy.request(FRAME_ID, PAGE_SUBMIT, getInstanceId(),
                "ctrlcount=1\r\nctrlid_0=32663\r\nctrlvalue_0=" + code);
    }

    @Override
    public void request() {
        // Skipped once the questionnaire is cached.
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
                // Replies without extend_return are dropped without notice.
                if (extend == null) {
                    return;
                }
                if (testing) {
                    // optString gives "" when level_name is missing, so the result text and the
                    // notify runnable may receive an empty name.
                    final String levelName = extend.optString("level_name");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            resultText.setText(levelName);
                        }
                    });
                    post(new NotifyRiskTestRunnable(this, levelName));
                    post(new ShowViewRunnable(pageClient));
                } else {
                    // Decode and JSON failures end in the catch below, which prints the error and
                    // drops the reply.
                    String html = new String(Base64Weituo.decode(extend.optString("data"), 0), CHARSET);
                    int end = html.lastIndexOf("</html>");
                    // 7 is the length of "</html>": for "<html>..</html>xx" the text ends right
                    // after the tag and the trailing characters are dropped; without the tag the
                    // whole text is kept.
                    fileContent = end >= 0 ? html.substring(0, end + 7) : html;
                    // The file is written off the UI thread.
                    new Thread(new SaveRiskTestRunnable(this)).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // Text replies, in either phase, become an alert whose only button gets
                    // CancelRiskTestListener.
                    new AlertDialog.Builder(getContext()).setTitle(text.getCaption()).setMessage(text.getContent())
                            .setNegativeButton("确定", new CancelRiskTestListener(XtlcRiskTest.this)).show();
                }
            });
        }
    }

    private int getInstanceId() {
        // The id is fetched once and reused; after a QueueFullException it stays -1 and the next
        // call tries again.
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
        // Pending load messages are dropped, so a removed view does not start a load; the file is
        // deleted on a worker thread, and then the view leaves the queue.
        handler.removeCallbacksAndMessages(null);
        new Thread(new DeleteFileRunnable(this, new File(getContext().getFilesDir(), fileName))).start();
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
    }
}
