/*
 * Shows a risk-assessment questionnaire in a WebView once the user is logged in: request() asks
 * the middleware for the page, receive() takes the Base64 "data" field from the JSON reply,
 * decodes it, writes it to app-private storage on a worker thread, and MyHandler then loads that
 * file into the WebView. Links clicked in the page are intercepted instead of followed. Each
 * carries an action and a '^'-separated payload that is sent through a new RiskTestClient. The
 * getLoaded, getQuestion and getAnswer flags record the stage reached (onload, then question, then
 * submit) and decide which JavaScript function each reply is passed to. onPageFinishInflate must
 * run first, since it creates the WebView, charset and handler used everywhere else.
 */
package com.evtanix.android.weituo.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险测评
 */

@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings("unused")
public class RiskTest extends LinearLayout implements Component, NetWorkClinet {
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds it in
	 * onPageFinishInflate, so the file load and toast run there even when triggered from the
	 * file-writing thread or a network callback.
	 */
	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_WEBVIEW:
				// The file name matches the one saveHTMLInInternalStorage wrote through
				// openFileOutput, which places files under getFilesDir().
				String url = "file://" + getContext().getFilesDir() + "/"
						+ defHtmlPageName;
				webView.loadUrl(url);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(
								R.string.login_first),
						4000, 1)
						.show();
				break;
			}
		}
	}

	private WebView webView;
	/**
	 * Holds the decoded page bytes from the last successful receive().
	 */
	private byte[] decodedBytes;
	/**
	 * Set once a page has been decoded, so later request() calls return without fetching it again.
	 */
	private boolean recieveSuccessfully;

	private static final int HANDLER_UPDATE_WEBVIEW = 1;
	private static final int HANDLER_LOGIN_FIRST = 2;
	private String defHtmlPageName = "default.html";
	private int frameId = -1;

	private MyHandler mhandler;
	private String charset;
	private String retcode = null;
	private String retmsg = null;
	private boolean getLoaded;// 是否获取到风险测评onload信息
	private boolean getQuestion;// 是否获取到风险测评question信息
	private boolean getAnswer;// 是否获取到风险测评answer信息
	private String htmlContent;
	private int FRAME_ID = 3091;// 表示需要请求调用的功能号

	public RiskTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RiskTest(Context context)
	{
		super(context);
	}

	/**
	 * 初始化一些状态
	 * 
	 * @see com.evtanix.android.ui.Component#onPageFinishInflate()
	 */
	public void onPageFinishInflate() {
		webView = (WebView) this.findViewById(R.id.webview);
		webView.setWebViewClient(new WebBrowserClient());
		webView.getSettings().setJavaScriptEnabled(true);
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		if (android.os.Build.VERSION.SDK_INT < 16  && android.os.Build.VERSION.SDK_INT>=11) {// api为11-15时webview使用软件绘制
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));

		charset = "utf-8";
		getLoaded = false;
		getQuestion = false;
		getAnswer = false;
		mhandler = new MyHandler();
	}

	/**
	 * Returns -1 when QueueManagement has no free slot.
	 */
	private int getInstanceId() {
		int instanceId;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			instanceId = -1;
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 对服务器发送回来的数据进行处理
	 * 
	 * @param event
	 *            收到的数据
	 * @see com.evtanix.android.ui.Component#receive(com.evtanix.middleware.data.StuffBaseStruct)
	 */

	public void receive(StuffBaseStruct event) {
		// 1. 读取返回数据 2.经base64编码格式的网页源码 转换输出正确的源码并将其保存在本地,更新webview

		if (event instanceof StuffResourceStruct) {
			StuffResourceStruct stuffResourceStruct = (StuffResourceStruct) event;
			byte[] tmpbuffer = stuffResourceStruct.getBuffer();
			try {
				String str = new String(tmpbuffer, charset);
				String data = parseHTMlData(str);
				// A null data value (empty input or a JSON error in parseHTMlData) makes the
				// decode throw, and the catch below leaves recieveSuccessfully false.
				decodedBytes = Base64Weituo.decode(data, 0);
				htmlContent = new String(decodedBytes, charset);
				int pos = htmlContent.lastIndexOf("</html>");
				if (pos >= 0) {
					// Cuts everything after the closing tag: 7 is the length of "</html>", so
					// "...</html>\0\0" ends exactly at ">".
					htmlContent = htmlContent.substring(0, pos + 7);
				}

				saveHTMLInInternalStorage();
				recieveSuccessfully = true;

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * parse json
	 * */
	private String parseHTMlData(String data) {
		String dataStr = null;
		if (data != null && !"".equals(data)) {
			try {
				JSONObject js = new JSONObject(data);
				JSONObject extend_return = js.optJSONObject("extend_return");
				dataStr = extend_return.optString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataStr;
	}

	/**
	 * 将得到的网页源码保存到内部存储中
	 */
	public void saveHTMLInInternalStorage() {
		new Thread(new Runnable() {
			FileOutputStream fos;
			OutputStreamWriter osw;

			public void run() {
				try {

					fos = getContext().openFileOutput(defHtmlPageName,
							Context.MODE_PRIVATE);
					osw = new OutputStreamWriter(fos, charset);
					osw.write(htmlContent);
					osw.flush();
					osw.close();
					// Sent only after the writer is flushed and closed, so the WebView never reads
					// a partly written file.
					mhandler.sendEmptyMessage(HANDLER_UPDATE_WEBVIEW);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						osw.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 解析该页面对应的功能号
	 * 
	 * @param eqParam
	 *            EQParam对象,value为功能号
	 * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
	 */
	public void parseRuntimeParam(EQParam eqParam) {
		if (eqParam != null) {
			// The value must be an Integer. Only 3812 switches to risk_evaluating.html; any other
			// id keeps "default.html", and request() sends nothing for it.
			frameId = (Integer) eqParam.getValue();
			if (frameId == 3812) {// 风险测评
				defHtmlPageName = "risk_evaluating.html";
			}
		}
	}

	/**
	 * Shows the login toast through the handler, then asks the middleware to jump to frame 2602.
	 */
	private void gotoWeituoLoginFirst() {

		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mhandler.sendMessage(msg);
		EQGotoFrameAction gotoWeituoLoginFirst = new EQGotoFrameAction(0, 2602);
		gotoWeituoLoginFirst.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoWeituoLoginFirst);
	}

	/*
	 * webview点击跳转后的页面事件控制实现类
	 */
	private class WebBrowserClient extends WebViewClient {

		/**
		 * Every path returns true, so the WebView never navigates by itself. For example,
		 * "x?action=req_risk_onload^abc" decodes and splits to params[1]="abc", which becomes the
		 * request payload. URLs without a '^' are dropped.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
					.isLoginState()) {
				gotoWeituoLoginFirst();
				return true;

			} else {
				try {
					url = URLDecoder.decode(url, charset);
					String[] params = url.split("\\^");
					if (params.length < 2) {
						return true;
					}
					String flag = params[1];
					if (url.contains("action=risk_ask_alert")) {
						showDialog(flag);
					} else if (url.contains("action=req_risk_onload")) {// 风险测评onload
						// An onload link restarts the sequence, clearing the question and answer
						// stages. A flag of "" or "blank" marks the page as loaded but sends no
						// request.
						getLoaded = true;
						getQuestion = false;
						getAnswer = false;
						if (flag.equals("") || flag.equals("blank")) {
							return true;
						}
						requestRisk(flag);// 向服务器请求测评数据
					} else if (url.contains("action=risk_ask_question")) {// 风险测评问卷
						// Question and submit links are ignored unless the earlier stages have
						// been reached.
						if (getLoaded) {
							getQuestion = true;
							getAnswer = false;
							requestRisk(flag);// 向服务器请求测评数据
						}
					} else if (url.contains("action=risk_ask_submit")) {// 风险测评提交
						if (getLoaded && getQuestion) {
							getAnswer = true;
							int index = url.indexOf('^');
							// The payload is everything after the first '^', so for
							// "...risk_ask_submit^1^2" it is "1^2" rather than params[1]="1".
							flag = url.substring(index + 1);
							requestRisk(flag);// 向服务器请求测评数据
						}
					}

					return true;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	/**
	 * 向服务器请求测评数据
	 * 
	 * @param content
	 *            测评数据
	 */
	public void requestRisk(String content) {
		// A new client is used for each request and acts as its own data-handling delegate, so its
		// receiveData gets the reply.
		RiskTestClient rc = new RiskTestClient();
		rc.registerDataHandleDelegate(rc);
		rc.request(content);
	}

	/**
	 * 接收完分析返回数据，显示测评数据
	 * 
	 * @param data
	 */
	private void setQuestions(final String data) { // 通过javascript渲染问卷数据

		RiskTest.this.post(new Runnable() {
			public void run() {

				// The data is inserted unquoted into the javascript: URL, so it must already be a
				// valid script expression such as a JSON literal.
				webView.loadUrl("javascript:render_question(" + data + ");");
			}
		});

	}

	/**
	 * 接受完提交后的返回信息，显示结论
	 * 
	 * @param data
	 */
	private void setAnswer(final String data) { // 通过javascript显示填写结论

		RiskTest.this.post(new Runnable() {
			public void run() {
				webView.loadUrl("javascript:displayAnswer(" + data + ");");
			}
		});
	}

	private void setPreInfo() {

	}

	/**
	 * Uses getString, so a missing "extend_return", "retcode" or "retmsg" throws and leaves the
	 * fields as the caller set them.
	 */
	private void parseReturn(String text) {
		if (text != null && !"".equals(text)) {
			JSONObject json;
			try {
				json = new JSONObject(text);
				JSONObject js = json.getJSONObject("extend_return");
				retcode = js.getString("retcode");
				retmsg = js.getString("retmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	

	/**
	 * 显示自定义的对话框
	 * 
	 * @param text
	 */
	private void showDialog(final String text) {
		RiskTest.this.post(new Runnable() {
			public void run() {
				final Dialog tipsDialog = DialogFactory.getOneBtnDialog(
						RiskTest.this.getContext(), "提示", text, "确定");
				Button register_success_btn = (Button) tipsDialog
						.findViewById(R.id.ok_btn);
				// The only button in the dialog just dismisses it.
				register_success_btn.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						tipsDialog.dismiss();
					}
				});
				tipsDialog.show();
			}
		});
	}

	/**
	 * 请求风险测评页面
	 * 
	 * @see com.evtanix.android.ui.Component#request()
	 */
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		// The page is fetched at most once per instance after a successful decode.
		if (recieveSuccessfully) {
			return;
		}
		String param = "";
		switch (frameId) {
		case 3812:// 风险测评
			param = "wt_url=param*html/fxpc/risk_evaluating.html|cmd*ajax_html|&cmd=cmd_generic_dt&";
			MiddlewareProxy.request(FRAME_ID, 0x0802, getInstanceId(),
					0x130000, param);
			break;
		default:
			break;
		}
	}

	@Override
	public int OnNotifyProcess(String text) {
		return 0;
	}

	/**
	 * 刷新锁定
	 * 
	 * @see com.evtanix.android.ui.Component#lock()
	 */
	public void lock() {

	}

	/**
	 * 刷新解锁
	 * 
	 * @see com.evtanix.android.ui.Component#unlock()
	 */
	public void unlock() {

	}

	/**
	 * 从后台切换到前台的处理
	 * 
	 * @see com.evtanix.android.ui.Component#onForeground()
	 */
	public void onForeground() {

	}

	/**
	 * 前台切换到后台的处理
	 * 
	 * @see com.evtanix.android.ui.Component#onBackground()
	 */
	public void onBackground() {

	}

	/**
	 * @see com.evtanix.android.ui.Component#onRemove()
	 */
	public void onRemove() {

	}

	/**
	 * 收到用户消息，响应
	 * 
	 * @see com.evtanix.android.ui.Component#onActivity()
	 */
	public void onActivity() {

	}

	public class RiskTestClient extends NetWorkClientTask implements
			DataHandleDelegateListener {
		private String reqText;

		public RiskTestClient() {

		}

		public void request(String content) {
			// Wraps the payload as a single control value with id 32663.
			reqText = "ctrlcount=1\r\nctrlid_0=32663\r\nctrlvalue_0="
					+ content;
			request();
		}

		public void request() {
			MiddlewareProxy.request(FRAME_ID, 20350, instanceId, reqText);// 向服务器发出测评请求
		}

		public void receiveData(StuffBaseStruct event, NetWorkClientTask task) {
			if (event instanceof StuffResourceStruct) {
				StuffResourceStruct stuffResourceStruct = (StuffResourceStruct) event;
				byte[] tmpbuffer = stuffResourceStruct.getBuffer();
				try {
					// Replies are decoded as GBK, unlike the UTF-8 page.
					String str = new String(tmpbuffer, "GBK");
					// Reset before parsing so a retcode left from an earlier reply cannot trigger
					// the dialog.
					retcode = "";
					parseReturn(str);
					// When retcode is "0", only retmsg is shown and no stage handling follows.
					if ("0".equals(retcode)) {
						showDialog(retmsg);
						return;
					}
					if (!"".equals(str)) {
						JSONObject json = new JSONObject(str);
						JSONObject js = json.getJSONObject("extend_return");
						// The current stage picks the action: onload only calls setPreInfo, the
						// question stage passes "risk_questions_data" to render_question, and the
						// submit stage passes the whole "extend_return" object as JSON text to
						// displayAnswer.
						if (getLoaded && !getQuestion) {

							setPreInfo();
						} else if (getLoaded && getQuestion && !getAnswer) {

							String data = js.optString("risk_questions_data");
							setQuestions(data);
						} else if (getLoaded && getQuestion && getAnswer) {

							String data = js.toString();
							setAnswer(data);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
