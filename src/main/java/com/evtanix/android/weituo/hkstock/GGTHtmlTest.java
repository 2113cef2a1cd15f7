/*
 * Fetches a questionnaire page from the server, cuts it at its closing html tag, writes it to app
 * storage on a separate thread, and opens the stored file in a WebView once the handler gets
 * message 1. request starts the flow. receive decodes the answer and hands the write to
 * HtmlFileWriteTask, which reaches the content and file name through the static accessors. After
 * each page load, JsInterface asks for the questions, intercepts page navigation for the alert,
 * retest and submit actions, and renders question data through GGTHtmlTestJsRenderTask. Text
 * answers from either side become a dialog.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;
import com.evtanix.util.EQUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GGTHtmlTestDialogTask;
import unnamed.GGTHtmlTestJsRenderTask;
import unnamed.HtmlFileWriteTask;

/**
 * 港股通风险测评页：问卷页面取自服务器(2642/2050)，存到本地后在 WebView 中打开，
 * 题目(2601/21522)与提交(2601/21523)由 JsInterface 收发，与普通风险测评页相同。
 */
public class GGTHtmlTest extends LinearLayout implements Component, NetWorkClinet {

    /**
     * Request text for the page fetch; request puts ggt_risk_test in place of %s.
     */
    private static final String URL_FORMAT = "wt_url=param*html/fxpc/%s.html|cmd*ajax_html|&cmd=cmd_generic_dt&";
    private static final String TEST_NAME = "ggt_risk_test";
    /**
     * Sent as the value of control 32656 when asking for questions, and of control 32657 on
     * submit.
     */
    private static final String PARAM_NAME = "ggt_risk_param";

    private WebView webView;
    private JsInterface jsInterface;
    /**
     * Page text cut at its closing tag; set in receive before the writing thread starts, and read
     * through getHtmlContent.
     */
    private String htmlContent;
    private String fileName = "ggt_risk_test.html";

    /** 1 本地页面已写好，打开它 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Loads the stored copy rather than the fetched text, so the page must already be
                // written under this name in the files directory.
                webView.loadUrl("file://" + getContext().getFilesDir() + "/" + fileName);
            }
        }
    };

    /**
     * These static accessors give the helper task classes the private view, file name, content and
     * handler.
     */
    public static WebView getWebView(GGTHtmlTest test) {
        return test.webView;
    }

    public static String getFileName(GGTHtmlTest test) {
        return test.fileName;
    }

    public static String getHtmlContent(GGTHtmlTest test) {
        return test.htmlContent;
    }

    public static Handler getHandler(GGTHtmlTest test) {
        return test.handler;
    }

    public GGTHtmlTest(Context context) {
        super(context);
    }

    public GGTHtmlTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain risk_webview, since every later step uses webView.
        webView = (WebView) findViewById(R.id.risk_webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for the questionnaire scripts and for the theme script run in
        // onPageFinished.
        settings.setJavaScriptEnabled(true);
        jsInterface = new JsInterface();
        // JsInterface is the WebViewClient, so finished loads and link navigation reach it.
        webView.setWebViewClient(jsInterface);
    }

    @Override
    public void request() {
        // Asks frame 2642 page 2050 for the page, tagged with the queue id registered for this
        // view.
        MiddlewareProxy.request(2642, 2050, getInstanceId(), 1245184, String.format(URL_FORMAT, TEST_NAME));
    }

    @Override
    public void receive(StuffBaseStruct response) {
        if (response instanceof StuffResourceStruct) {
            try {
                // 应答是 GBK 的 JSON，extend_return.data 是 UTF-8 页面的 Base64
                byte[] data = ((StuffResourceStruct) response).getBuffer();
                // The whole buffer is read as GBK before JSON parsing; only the embedded page is
                // UTF-8.
                JSONObject json = new JSONObject(new String(data, "GBK"));
                // If extend_return is missing, optJSONObject gives null and this line throws; the
                // catch below only logs it and nothing is written.
                String content = new String(Base64.decode(json.optJSONObject("extend_return").optString("data"), 0), "utf-8");
                int end = content.indexOf("</html>");
                // end + 7 keeps the seven characters of </html>: with the tag at index 100 the
                // page ends before index 107. Without the tag the text is kept whole.
                htmlContent = end >= 0 ? content.substring(0, end + 7) : content;
                // Writing runs off the UI thread; htmlContent is set first so the task sees the
                // new page.
                new Thread(new HtmlFileWriteTask(this)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response instanceof StuffTextStruct) {
            showMessage((StuffTextStruct) response);
        }
    }

    private void showMessage(StuffTextStruct text) {
        String content = text.getContent();
        if (content != null) {
            // Each '-' in the message becomes a line break, and the dialog is posted to run on the
            // UI thread with the message id.
            post(new GGTHtmlTestDialogTask(this, content.replace('-', '\n'), text.getId()));
        }
    }

    /**
     * Returns -1 when the queue is full, and the request then goes out with -1.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
        // Reapplies the theme colour each time the page comes to the front.
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_white));
    }

    @Override
    public void onRemove() {
        // Both this view and JsInterface can hold queue ids, so both are removed; clearing the
        // handler keeps a late message 1 from loading into a removed view.
        QueueManagement.remove(this);
        if (jsInterface != null) {
            QueueManagement.remove(jsInterface);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackground() {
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
     * 与问卷页面的脚本往来：页面加载完取题目，拦截页面的提交与重测动作
     */
    public class JsInterface extends WebViewClient implements NetWorkClinet {
        /**
         * Outer view handed to the dialog task, which needs the test view rather than this client.
         */
        public final GGTHtmlTest test = GGTHtmlTest.this;
        /**
         * Queue id of the latest question or submit request; replaced on each one.
         */
        private int instanceId = -1;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When not logged in, no action runs, but the load is still blocked by the return
            // below.
            if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
                try {
                    String decoded = URLDecoder.decode(url);
                    // Parts are split on '^'. params[1] is the alert text or the value sent with
                    // submit, so both actions need at least two parts.
                    String[] params = EQUtils.split(decoded, "^");
                    if (decoded.contains("action=risk_ask_alert") && params.length >= 2) {
                        post(new GGTHtmlTestDialogTask(test, params[1].replace('-', '\n'), 0));
                    } else if (decoded.contains("action=risk_ask_retest")) {
                        // Retest only asks for the question data again; the page itself is not
                        // reloaded.
                        requestQuestions();
                    } else if (decoded.contains("action=risk_ask_submit") && params.length >= 2) {
                        // If getId throws QueueFullException here, the catch below logs it and no
                        // submit is sent.
                        instanceId = QueueManagement.getId(this);
                        MiddlewareProxy.request(2601, 21523, instanceId, String.format(
                                "ctrlcount=2\r\nctrlid_0=32656\r\nctrlvalue_0=%s\r\nctrlid_1=32657\r\nctrlvalue_1=%s",
                                params[1], PARAM_NAME));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every URL is consumed, so the WebView never navigates away from the local page.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Questions are requested on every finished load.
            requestQuestions();
            super.onPageFinished(view, url);
            // Runs the theme script inside the loaded page after the default handling.
            view.loadUrl(ThemeManager.getWebviewThemeFunction());
        }

        /**
         * If getId throws, instanceId keeps its previous value (-1 before any request), and the
         * request is sent with that value.
         */
        private void requestQuestions() {
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            MiddlewareProxy.request(2601, 21522, instanceId, 1245184,
                    String.format("ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0=%s", PARAM_NAME));
        }

        /**
         * Empty: this client sends only through requestQuestions and the submit branch.
         */
        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct response) {
            if (response instanceof StuffResourceStruct) {
                try {
                    String text = new String(((StuffResourceStruct) response).getBuffer(), "GBK");
                    JSONObject extend = new JSONObject(text).optJSONObject("extend_return");
                    // A missing extend_return or an empty risk_questions_data leaves the page
                    // unchanged.
                    String data = extend != null ? extend.optString("risk_questions_data") : null;
                    if (data != null && !"".equals(data)) {
                        // Rendering is posted to the UI thread with this client as the task's
                        // target.
                        post(new GGTHtmlTestJsRenderTask(this, data));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response instanceof StuffTextStruct) {
                // Text answers to the question or submit requests use the same dialog as the outer
                // view.
                showMessage((StuffTextStruct) response);
            }
        }
    }
}
