/*
 * Runs a risk questionnaire inside a WebView. request asks the server for the page HTML, and
 * receive decodes it and hands it to SaveRiskTestTask on a new thread; RiskHandler message 1 loads
 * the file named by pageFile from the app's files directory. After each page load,
 * RiskWebViewClient requests the questions and renders them through RenderQuestionTask, and it
 * turns the page's own navigations into alerts, a retest or an answer submission. Server text and
 * control replies become dialogs through handleTextDate, handleCtrlDate and RiskHandler.
 * parseRuntimeParam must run before request, because it picks the page file, test name and
 * parameter name that the requests use.
 */
package com.evtanix.android.component.zheshang;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SaveRiskTestTask;
import unnamed.RiskTestCloseListener;
import unnamed.RiskTestAlertTask;
import unnamed.EmptyTask;
import unnamed.RenderQuestionTask;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinThreadPool;

/**
 * 普通用户风险测评界面
 *
 */
public class RiskTestForNormal extends LinearLayout implements View.OnClickListener,
		Component, ComponentContainer, NetWorkClinet {

	private WebView webView;
	private byte[] htmlBytes;
	private RiskWebViewClient webClient;
	private RiskHandler uiHandler; // 与主界面交互的Handler
	private DelayedRequester requestTimer; // 实现延迟请求的定时器
	private String htmlContent;
	/**
	 * Filled with testName by request; for example, hkstock_risk_test gives
	 * wt_url=param*html/fxpc/hkstock_risk_test.html|cmd*ajax_html|&cmd=cmd_generic_dt&.
	 */
	String urlFormat = "wt_url=param*html/fxpc/%s.html|cmd*ajax_html|&cmd=cmd_generic_dt&";

	String defaultUrlFormat = "wt_url=param*html/fxpc/%s.html|cmd*ajax_html|&cmd=cmd_generic_dt&";
	/**
	 * Sent as the only control value when questions are requested and as the second one when
	 * answers are submitted.
	 */
	String paramName = "hgt_risk_param"; // 传过来的参数
	private String testName = "hkstock_risk_test";
	private String ggtTestName = "ggt_risk_test";
	/**
	 * The file under the app's files directory that RiskHandler loads; getTitleStruct also
	 * compares it with ggtPageFile to recognise the ggt test.
	 */
	private String pageFile = "risk_ask_new.html";
    private String ggtPageFile = "ggt_risk_test.html";


	/**
	 * Static accessors let helper tasks outside this class read its private state.
	 */
	public static String getPageFile(RiskTestForNormal riskTestForNormal){
		return riskTestForNormal.pageFile;
	}

	public static String getHtmlContent(RiskTestForNormal riskTestForNormal){
		return riskTestForNormal.htmlContent;
	}

	public static RiskHandler getHandler(RiskTestForNormal riskTestForNormal){
		return riskTestForNormal.uiHandler;
	}

	public static WebView getWebView(RiskTestForNormal riskTestForNormal){
		return riskTestForNormal.webView;
	}

	public RiskTestForNormal(Context context) {
		super(context);
	}

	public RiskTestForNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		webView = (WebView) findViewById(R.id.risk_webview);

		WebSettings settings = webView.getSettings();
		//设置字体为utf-8
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptEnabled(true);
		/*解决安全漏洞*/
		if (Build.VERSION.SDK_INT <= 17) {
			settings.setSavePassword(false);
		}

		// The client, the delayed requester and the handler are all created here, so every method
		// that uses them needs onPageFinishInflate to have run.
		webClient = new RiskWebViewClient();
		webView.setWebViewClient(webClient);
		requestTimer = new DelayedRequester();
		uiHandler = new RiskHandler();
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void onForeground() {
		webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_white));
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Releases the queue ids held by the page, its client and the delayed requester, and drops
		// pending messages, before the page is discarded.
		QueueManagement.remove(this);
		if (webClient != null) {
			QueueManagement.remove(webClient);
		}
		if (requestTimer != null) {
			requestTimer.cancelTask();
			requestTimer = null;
		}

		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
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
	public void parseRuntimeParam(EQParam arg0) {
		if (arg0 != null ) {
		    // Type 19 carries the parameter name as a String; any other type must hold an Integer,
		    // and only 1 switches to the ggt page, test and parameter names.
		    if(arg0.getValueType() == 19){
	            paramName = (String) arg0.getValue();
		        testName = "sgt_zhishi_test";
		    }else{
		    	if(((Integer) arg0.getValue()) == 1){ // 港股通业务
		    		pageFile = ggtPageFile;
		    		testName = ggtTestName;
		    		urlFormat = defaultUrlFormat;
		    		paramName = "ggt_risk_param";
		    	}
		    }
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct ts = new TitleBarStruct();
		// Only the ggt page gets a fixed title; otherwise the title bar has none.
		if (pageFile.equals(ggtPageFile)) {// 港股通特殊处理
			ts.setTitle("港股通风险测评");
		}
		return ts;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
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
	public void onClick(View arg0) {
	}

	@Override
	public void receive(StuffBaseStruct response) {
		// The HTML arrives as GBK JSON whose extend_return.data is Base64 of UTF-8 text; any
		// failure along the way is printed and the page is not saved.
		if (response instanceof StuffResourceStruct) {
			byte[] data = ((StuffResourceStruct) response).getBuffer();
			try {
				htmlBytes = Base64.decode(parseData(new String(data, "GBK")), 0);
				htmlContent = new String(htmlBytes, "utf-8");
				// 截取到</html>结束
				int end = htmlContent.indexOf("</html>");
				// Adding 7, the length of </html>, keeps the closing tag and drops whatever
				// follows it.
				htmlContent = htmlContent.substring(0, end + 7);
				saveHTMLInInternalStorage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void saveHTMLInInternalStorage() {
		new Thread(new SaveRiskTestTask(this)).start();
	}

	/** 取出返回JSON中extend_return下的data字段 */
	private String parseData(String json) {
		String data = null;
		// Returns null for null or empty input and when the JSON cannot be parsed.
		if (json != null && !"".equals(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (object != null) {
					data = object.optJSONObject("extend_return").optString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public void request() {
		MiddlewareProxy.request(2642, 2050, getInstanceId(), 1245184, String.format(urlFormat, testName));
	}

	/** 自定义的WebClient，负责拦截URL和网页加载完成响应 */
	public class RiskWebViewClient extends WebViewClient implements NetWorkClinet, DataHandleDelegateListener {
		private int instanceId;

		/** The page, for the question render task. */
		public final RiskTestForNormal owner = RiskTestForNormal.this;

		private RiskWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view_, String url) {
			// Every URL is intercepted; returning true means the WebView never navigates by
			// itself, and actions run only while logged in.
			if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
				try {
					// The decoded URL is split on ^ and params[1] holds the alert text or the
					// answers; for example, ...action=risk_ask_submit^ABC gives ABC.
					String url_ = URLDecoder.decode(url);
					String[] params = EQUtils.split(url_, "^");

					if (url_.contains("action=risk_ask_alert") && params.length >= 2) {
						showRetMsgDialog(params[1]);
					} else {
						// A retest only fetches the questions again; alert and submit need a
						// second part and are ignored without one.
						if (url_.contains("action=risk_ask_retest")) { // 测评重测
							requestQuestions();
						} else if (url_.contains("action=risk_ask_submit")
								&& params.length >= 2) {
							instanceId = QueueManagement.getId(this);
							String param = String.format(
									"ctrlcount=2\r\nctrlid_0=32656\r\n" +
	                                "ctrlvalue_0=%s\r\nctrlid_1=32657\r\nctrlvalue_1=%s",
	                                params[1], paramName);
	                        MiddlewareProxy.request(
	                                2601,
	                                21523,
	                                instanceId, param);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		}

		@Override
		public void onLoadResource(WebView view_, String url) {

		}

		@Override
		public void onPageFinished(WebView view_, String url) {

			// Questions are requested after every finished load, including the saved page loaded
			// by RiskHandler, and then the theme script runs in the page.
			requestQuestions();

			super.onPageFinished(view_, url);
			getWebView(RiskTestForNormal.this).loadUrl(ThemeManager.getWebviewThemeFunction());
		}

		public void requestQuestions() {
			try {
				// If the queue is full, the id from the previous request is used again.
				instanceId = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}

			MiddlewareProxy.request(
                    2601,
                    21522,
                    instanceId,
                    1245184,
                    String.format("ctrlcount=1\r\n" +
                    		"ctrlid_0=32656\r\nctrlvalue_0=%s", paramName));
		}


		@Override
		public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
			super.onPageStarted(arg0, arg1, arg2);
		}

		@Override
		public void request() {
		}

		@Override
		public void receive(StuffBaseStruct response) {
			if (response instanceof StuffResourceStruct) {
				byte[] temp = ((StuffResourceStruct) response).getBuffer();
				String resPons = null;
				try {
					resPons = new String(temp, "GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (resPons != null && !"".equals(resPons)) {
					JSONObject json = null;
					try {
						json = new JSONObject(resPons);
						JSONObject extend = json.optJSONObject("extend_return");
						// A missing extend_return yields null, which showQuestions ignores.
						String data = extend != null ? extend.optString("risk_questions_data") : null;
						showQuestions(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (response instanceof StuffTextStruct) {
				handleTextDate((StuffTextStruct)response);
			}
		}
		/*
		 * 加载前端提供的问卷调查HTML
		 */
		public void showQuestions(String dataBase64) {
			if (dataBase64 == null || "".equals(dataBase64)) {
				return;
			}

			// post here is the page's View.post, so the rendering runs on the UI thread.
			post(new RenderQuestionTask(this, dataBase64));
		}

		@Override
		public void receiveData(StuffBaseStruct response, NetWorkClientTask request) {
		}
	}

	public class RiskHandler extends Handler {

		private RiskHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 1:
                // 更新测评html文本
                String url = "file://" + getContext().getFilesDir()
                        + "/" + getPageFile(RiskTestForNormal.this);
                getWebView(RiskTestForNormal.this).loadUrl(url);
                break;
            case 2:// 处理错误返回
                if (msg.obj != null) {
                    showRetMsgDialog((String)msg.obj);
                }
                break;
			case 3: // 显示答案

				if (msg.obj != null) {
					String[] params = (String[]) msg.obj;
					// Example: {2, B} loads javascript:displayAnswer(2,B); the parts are inserted
					// without quotes.
					if (params.length >= 2) {
						getWebView(RiskTestForNormal.this)
								.loadUrl("javascript:displayAnswer(" + params[0] + "," + params[1] + ")");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Debounces requests: each call cancels the pending task and schedules a new one 20 ms later,
	 * so several calls within that window lead to a single task run.
	 */
	public class DelayedRequester extends NetWorkClientTask {
		private ScheduledFuture<?> handler = null;
		private long delay = 20; // 延迟20ms执行
		private TimeUnit delayUnit = TimeUnit.MILLISECONDS;

		private DelayedRequester() {
		}

		@Override
		public void request() {
			EmptyTask task = new EmptyTask(this);

			HexinThreadPool.cancelTaskFuture(handler, true);
			handler = HexinThreadPool.getThreadPool().schedule(task, delay, delayUnit);
		}

		@Override
		public void receive(StuffBaseStruct response) {
			if (response instanceof StuffTextStruct) {
				// A text reply here triggers a new question request instead of a dialog; a control
				// reply shows its message.
				webClient.requestQuestions();
			} else if (response instanceof StuffCtrlStruct) {
				handleCtrlDate((StuffCtrlStruct) response);
			}
		}

		public void cancelTask() {
			QueueManagement.remove(this);
			HexinThreadPool.cancelTaskFuture(handler, true);
			handler = null;
		}
	}

	public void handleCtrlDate(StuffCtrlStruct netMessage) {
        if(netMessage != null){

            // The text of control 36730 is shown through RiskHandler case 2, which skips a null
            // message.
            String textMsg = netMessage.getCtrlContent(36730);
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = textMsg;
            uiHandler.sendMessage(msg);

        }
	}

	public void handleTextDate(StuffTextStruct errorInfo) {
        if(errorInfo != null){
            String textMsg = errorInfo.getContent();
            // Dashes become line breaks, so a-b shows as a and b on separate lines; the reply id
            // goes along to the alert task.
            textMsg = textMsg.replace('-', '\n');
            int requestType = errorInfo.getId();
            post(new RiskTestAlertTask(this, textMsg, requestType));

        }

	}

	/*
	 * 显示返回的提示信息
	 *
	 * @param info
	 */
	public void showRetMsgDialog(String info) {
		// Applies the same dash rule as handleTextDate, so text from other paths also gets line
		// breaks.
		info = info.replace('-','\n');
		// 用于隐藏提示框
		Dialog dialog = null;
		// 创建提示框
		dialog = DialogFactory.createDialog(getContext(), "提示", info, "确定");
		View cancelBtn = dialog.findViewById(2131559040);

		cancelBtn.setOnClickListener(new RiskTestCloseListener(this, dialog));
		dialog.show();

	}

	/**
	 * Returns -1 when the queue is full, and request still sends with that id.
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



}
