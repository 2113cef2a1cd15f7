/*
 * Hosts a WebView risk questionnaire. It fetches the page from the server as Base64 inside JSON,
 * saves it to app-private storage and loads it. It then drives the page by calling its JavaScript
 * functions and by intercepting links that carry "action=..." commands split on "^". frameId comes
 * from the runtime parameter or a server text message, and it picks the page, the title and the
 * server function ids. The WebView client sets the flags getQuestion, getCode and isCmdFromHtml
 * from page actions, and XDFXCPNetWorkClientTask reads them to choose each request and to read its
 * JSON reply. onPageFinished triggers the question request, so questions are only fetched after a
 * page load completes.
 */
package com.evtanix.android.weituo.component.yhlc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;
import com.evtanix.util.EQUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险评测--答题页面
 */
public class YhlcRiskTest extends LinearLayout implements  Component, NetWorkClinet,
		View.OnClickListener, ComponentContainer {
	private WebView webView; // WebView控件
	private Button back;
	private byte[] htmlBytes; // html代码的二进制流
	private String htmlContent; // html内容
	private String charset; // 网页编码方式
	private WebBrowserClient client;
	private Dialog dialog;

	/**
	 * Holds risk_questions_data from the server reply, which is spliced unquoted into
	 * render_question, so it must already be a JavaScript literal.
	 */
	private String data;
	/**
	 * Holds the second part of an "id|code" runtime parameter, which is passed to the page's
	 * hideSelect when frame 3102 is opened that way.
	 */
	private String code;
	private String is_first;
	/**
	 * parseReturnAnswer overwrites retcode and retmsg, and both reply handlers read them, so they
	 * only hold the values of the latest reply.
	 */
	private String retcode = null;
	private String retmsg = null;

	/**
	 * getQuestion turns true once questions are rendered, so the next questionnaire request is a
	 * submission; getCode marks a risk_ask_question fetch for frame 3102; isCmdFromHtml routes
	 * frame 3102 requests to the risk_ask_zd_answer call.
	 */
	private boolean getQuestion = false;
	private boolean getCode = false;
	private boolean isCmdFromHtml;

	private String titleStr;

	public static final String SAVEDRISKASKPAGENAME = "yhlc_ask.html";
	/**
	 * Body of the follow-up request sent after a result is displayed; nextFlagYhlc is appended as
	 * the control value.
	 */
	private static final String RENGOU_BUTTON_REQUEST_5 = "ctrlcount=1\nctrlid_0=36721\nctrlvalue_0=";
	/**
	 * Static, so the body built by the last page action is shared by every instance;
	 * XDFXCPNetWorkClientTask sends it as it stands.
	 */
	private static String requestText = "ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0=";

	/**
	 * Same name is used for the private copy loaded into the WebView and for the copy in the
	 * external Downloads folder.
	 */
	private String defHtmlPageName = SAVEDRISKASKPAGENAME;
	/**
	 * Stays -1 when no runtime parameter arrives, in which case request asks for the yhlc_ask.html
	 * page.
	 */
	private int frameId = -1;

	public static final int FRAME_ID = 3091;
	public static final int HANDLER_UPDATE_WEBVIEW = 1;
	public static final int HANDLER_LOGIN_FIRST = 2;
	public static final int HANDLER_FIRST_RISKING_DIALOG = 3;

	public static final String SDCAR_PATH_1 = "file:///sdcard/Android/data/";
	public static final String SDCAR_PATH_2 = "/files/Download/";
	public static final String SDCAR_PATH_3 = "file://";

	/**
	 * Set from the jgbz field of a question reply; setQuestions replaces an empty value with "0".
	 */
	private String jgbz = "0";

	/**
	 * isFromRg makes the back button and a displayed result report to frame 3081; isOtherPage also
	 * makes frame 3102 hide its selector and makes a retcode "0" reply jump to frame 3081.
	 */
	private boolean isFromRg = false;
	private boolean isOtherPage=false;

	public YhlcRiskTest(Context context) {
		super(context);
	}

	public YhlcRiskTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	protected void onFinishInflate() {
		// Child views are inflated by this point, so init can look up btnFh and webview.
		init();
		super.onFinishInflate();
	}

	/**
	 * Guards request against refetching the page; it is set once a page reply is decoded and
	 * cleared on a frame switch, a retcode "0" reply or a status 1 from the WebView client.
	 */
	private boolean recieveSuccessfully;
	/**
	 * Created in init, so it is bound to the looper of the inflating thread and runs its messages
	 * there.
	 */
	private MyHandler mhandler;

	/**
	 * nextFlagHis is the flag handed back to frame 3081 on back and on redirect; nextFlagYhlc is
	 * the next step and is appended to the follow-up request.
	 */
	private String nextFlagHis;
	private String nextFlagYhlc;
	/**
	 * parseHTMlData sets this when next_flag is none of the three known steps; receive then
	 * redirects to frame 3081.
	 */
	private boolean isGoBackRG = false;

	/**
	 * 初始化UI及变量
	 */
	private void init() {

		// The same charset decodes the page, writes it to disk, sets the WebView default encoding
		// and URL-decodes intercepted links.
		charset = getResources().getString(R.string.yhlc_web_charset);
		// 返回
		back = (Button) findViewById(R.id.btnFh);
		back.setOnClickListener(this);

		// 加载web页面需要的代码
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName(charset);
		// LOAD_CACHE_ELSE_NETWORK lets the WebView serve cached resources even when they are
		// expired.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// JavaScript is required because every page update goes through javascript: URLs.
		webSettings.setJavaScriptEnabled(true);
		client = new WebBrowserClient();
		 webView.setWebViewClient(client);
		webView.setWebChromeClient(new MyWebViewClo());
		// Must exist before any reply arrives, since both save threads and gotoWeituoLoginFirst
		// send messages to it.
		mhandler = new MyHandler();
		isCmdFromHtml = false;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {
		if (view == back) {
			// Pages opened from another frame return to frame 3081 with nextFlagHis and needSendRg
			// 0 instead of a plain back.
			if(!isFromRg){
				MiddlewareProxy.executorAction(new EQBackAction(1));
			}else{
				goBackRG(nextFlagHis ,0);
			}
		}
	}

	@Override
	public void onRemove() {
		// Frees the queue ids that getInstanceId and the WebView client obtained from
		// QueueManagement.
		QueueManagement.remove(this);
		if (client != null) {
			QueueManagement.remove(client);
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		int id = -1;
		if (null != param) {
			// Example: "3102|abc" gives id 3102 and code "abc" and sets isOtherPage and isFromRg;
			// a plain "3101" string gives id 3101 with only isFromRg; an Integer value gives the
			// id with neither flag.
			String value = param.getValue().toString();
			if (value.contains("|")) {
				String tmp[] = value.split("\\|");
				// A non-numeric first part throws NumberFormatException, which is not caught here.
				id = Integer.parseInt(tmp[0]);
				code = tmp[1];
				isOtherPage=true;
				isFromRg = true;
			} else {
				if (param.getValue() instanceof String) {
					id = Integer.parseInt((String) param.getValue());
					isFromRg = true;
				} else {
				    id = (Integer) param.getValue();
				}
			}
			// Each known id selects the page file, the title and the pair of step flags; any other
			// id keeps the defaults but is still stored as frameId.
			if(id == 3100){
				defHtmlPageName = "jj_risk_eval.html";
				setTitle("\u666e\u901a\u57fa\u91d1\u8bc4\u6d4b");
				nextFlagHis = "";
				nextFlagYhlc = "djfxpc";
			}else if(id == 3101){
				defHtmlPageName = "dj_risk_eval.html";
				setTitle("\u4fe1\u8fbe\u57fa\u91d1\u8bc4\u6d4b");
				nextFlagHis = "djfxpc";
				nextFlagYhlc = "djyhlcfxpc";
			}else if(id == 3102){
				defHtmlPageName = "lc_risk_eval.html";
				setTitle(getResources().getString(R.string.yhlc_risk_test_title));
				nextFlagHis = "djyhlcfxpc";
				nextFlagYhlc = "djopen";
			}
		}
		
		// With a null param, frameId is reset to -1.
		frameId  = id;
	}

	private void setTitle(String titleStr) {
		this.titleStr = titleStr;
	}



	private void setQuestions() {
		if ("".equals(jgbz)) {
			// 无返回值时使用默认值
			jgbz = "0";
		}
		// post moves the script call to the UI thread, since replies can arrive on another thread.
		post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:render_question(" + data + ");");
			}
		});
		// Set at once, before the posted load runs, so a following submission uses the answer
		// function ids in XDFXCPNetWorkClientTask.request.
		getQuestion = true;
	}

	private void setAnswerForHtml(final String scoreStr, final String levelName) {
		post(new Runnable() {
			@Override
			public void run() {
				// Both values go through toJsString, so quotes or percent signs in them cannot
				// break the script.
				webView.loadUrl("javascript:displayAnswer(" + toJsString(scoreStr)
						+ "," + toJsString(levelName) + ");");
				
				// A page opened from another frame follows the result with function 20356; for
				// frame 3102 before any next_flag arrives, the control value is "djopen".
				if (isOtherPage||isFromRg) {
				    StringBuffer bf = new StringBuffer().append(RENGOU_BUTTON_REQUEST_5)
				            .append(nextFlagYhlc);
				    MiddlewareProxy.request(FRAME_ID, 20356, getInstanceId(),bf.toString());
				}
			}
		});
	}

	private static String toJsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	private void setCodeForHtml(final String code) {
		post(new Runnable() {
			@Override
			public void run() {
				// code is inserted unquoted, so it must be a JavaScript literal as sent in
				// yhlc_questions_data.
				webView.loadUrl("javascript:initPage(" + code + ");");
			}
		});
	}

	private void checkQuestion() {
		// A frame 3102 page opened with a code only hides its selector and requests nothing.
		if(frameId == 3102&&isOtherPage){
			setHideSelectForHtml(code);
			return;
		}
		switch (frameId) {
		case 3100:
		case 3101:
		case 3102:
			// Questions are fetched once; after they are rendered, later page loads skip the
			// request.
			if (!getQuestion) {
				requestRisk();
			}
			break;
		default:
			break;
		}
	}

	private void setHideSelectForHtml(String yhlcType) {
		// Called from onPageFinished, which WebView runs on the UI thread, so no post is needed
		// here.
		webView.loadUrl("javascript:hideSelect(" + toJsString(yhlcType) + ");");
	}

	private int getInstanceId() {
		int instanceid = -1;
		try {
			// Returns -1 when the queue is full, and callers then send their request with that id.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * 接收服务器数据
	 */
	@Override
	public void receive(StuffBaseStruct stuff) {
		// In a page reply the GBK text is JSON whose extend_return.data holds the page as Base64
		// in charset.
		if (stuff instanceof StuffResourceStruct) {
			StuffResourceStruct html = ((StuffResourceStruct) stuff);
			byte[] buff = html.getBuffer();

			try {
				String htmlstring = new String(buff, "GBK");
				// 解析htmlConut中的data
				htmlstring = parseHTMlData(htmlstring);
				// The redirect to frame 3081 is posted, and the page is still decoded and saved
				// below.
				if (isGoBackRG) {
					goBackRG(nextFlagHis, 1);
				}
				htmlBytes = Base64Weituo.decode(htmlstring, 0);
				htmlContent = new String(htmlBytes, charset);
				// Anything after the last </html> is dropped; 7 is the length of "</html>", so the
				// tag itself is kept.
				int lastIndexOf = htmlContent.lastIndexOf("</html>");
				if (lastIndexOf >= 0) {
					htmlContent = htmlContent.substring(0, lastIndexOf + 7);
				}

				// Saving runs on a background thread that loads the page when done, while
				// recieveSuccessfully is set at once so repeated request calls do nothing.
				saveHTMLInInternalStorage();
				recieveSuccessfully = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (stuff instanceof StuffTextStruct) {
			int id = ((StuffTextStruct) stuff).getId();
			// These ids switch the questionnaire type like parseRuntimeParam does, but they leave
			// nextFlagHis unchanged, clear the progress flags and fetch the new page.
			if(id == 32661 || id == 32659 || id == 32660){
				if (id == 32661){
					frameId = 3100;
					defHtmlPageName = "jj_risk_eval.html";
					setTitle("\u666e\u901a\u57fa\u91d1\u8bc4\u6d4b");
					nextFlagYhlc = "djfxpc";
				}else if(id == 32659){
					frameId = 3101;
					defHtmlPageName = "dj_risk_eval.html";
					setTitle("\u4fe1\u8fbe\u57fa\u91d1\u8bc4\u6d4b");
					nextFlagYhlc = "djyhlcfxpc";
				}else if (id == 32660){
					frameId = 3102;
					defHtmlPageName = "lc_risk_eval.html";
					setTitle("\u94f6\u884c\u57fa\u91d1\u8bc4\u6d4b");
					nextFlagYhlc = "djopen";
				}
				recieveSuccessfully = false;
				getCode = false;
				getQuestion = false;
				request();
			}
			
		} else if (stuff instanceof StuffTableStruct) {
			// A table reply carrying extra data 3096 returns to frame 3081 at the djopen step with
			// needSendRg 1.
			if(((StuffTableStruct) stuff).getExtData(3096) != null){
				goBackRG("djopen", 1);				
			}
		}
	}

	private void goBackRG(final String nextFlag,final int needSendRg) {
		post(new Runnable() {
			@Override
			public void run() {
				// Example: goBackRG("djopen", 1) sends "djopen|showHis|1" to frame 3081.
				String param = nextFlag+"|"+"showHis"+"|"+needSendRg;
				EQGotoFrameAction action = new EQGotoFrameAction(1, 3081);
				action.setParam(new EQGotoParam(0,
						param));
				MiddlewareProxy.executorAction(action);
			}
		});
	}

	/**
	 * 存储HTML代码到应用内部存储，完成后通知刷新WebView
	 */
	public void saveHTMLInInternalStorage() {
		Thread save = new Thread(new Runnable() {
			FileOutputStream fos;
			OutputStreamWriter osw;

			@Override
			public void run() {
				try {
					// MODE_PRIVATE replaces any earlier file of the same name, in getFilesDir,
					// which is where HANDLER_UPDATE_WEBVIEW loads from.
					fos = getContext().openFileOutput(defHtmlPageName,
							Context.MODE_PRIVATE);
					osw = new OutputStreamWriter(fos, charset);
					osw.write(htmlContent);
					osw.flush();
					osw.close();
					// Sent only after a complete write; on IOException the WebView is not
					// reloaded.
					mhandler.sendEmptyMessage(HANDLER_UPDATE_WEBVIEW);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						// The writer was already closed on the normal path; closing a closed
						// OutputStreamWriter has no effect.
						osw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		save.start();
	}

	private void showAlertDialog(String message) {
		// The back key cannot dismiss the dialog; only OK closes it, and the field keeps only the
		// latest one.
		dialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.notice)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setCancelable(false).create();
		dialog.show();
	}

	/**
	 * 保存HTML文件到外部存储的下载目录
	 */
	public void saveHTMLFile() {
		Thread save = new Thread(new Runnable() {

			@Override
			public void run() {
				File file = null;
					// Returns without writing when external storage is unavailable.
					File dir = getContext().getExternalFilesDir(
							Environment.DIRECTORY_DOWNLOADS);
					if (null != dir) {
						file = new File(dir, defHtmlPageName);
					} else {
						return;
					}
				FileOutputStream fos = null;
				OutputStreamWriter osw = null;

				try {
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String path = file.getAbsolutePath();
					File file1 = new File(path);
					if (!file1.exists()) {
						file1.createNewFile();
					}
					fos = new FileOutputStream(path);
					osw = new OutputStreamWriter(fos, charset);
					osw.write(htmlContent);
					osw.flush();
					osw.close();
					Message msg = new Message();
					msg.what = HANDLER_UPDATE_WEBVIEW;
					// The reload message loads the private copy from getFilesDir, not this
					// external file.
					mhandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		save.start();
	}

	/**
	 * 删除生成的html文件
	 * 
	 * @param file
	 */
	public void deleteHTMLFile(final File file) {
		Thread save = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread and leaves a missing path or a directory alone.
				if (file.exists() && file.isFile())
					file.delete();
			}
		});
		save.start();
	}

	public void requestRiskInfo(String url) {
		// Delegates to the WebView client so the reply reaches its receive method.
		client._requestRiskInfo(url);
	}

	/**
	 * 解析html
	 */
	private String parseHTMlData(String atString) {
		String data = null;
		if (atString != null && !"".equals(atString)) {
			try {
				JSONObject json = new JSONObject(atString);
				// Expects {"extend_return":{"data":...,"next_flag":...}}; next_flag is optional.
				json = json.optJSONObject("extend_return");
				data = json.optString("data");
				if(json.has("next_flag")){
					// Shifts the step flags. For example, on frame 3101 next_flag "djopen" moves
					// "djyhlcfxpc" into nextFlagHis and makes "djopen" current; a value outside
					// the three known steps also sets isGoBackRG.
					nextFlagHis = nextFlagYhlc;
					nextFlagYhlc = json.optString("next_flag");
					if(!"djfxpc".equals(nextFlagYhlc)&&!"djyhlcfxpc".equals(nextFlagYhlc)&&!"djopen".equals(nextFlagYhlc)){
						isGoBackRG = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Null when the input is empty or is not valid JSON.
		return data;
	}

	private void parseReturnAnswer(String atString) {
		if (atString != null && !"".equals(atString)) {
			try {
				JSONObject json = new JSONObject(atString);
				json = json.optJSONObject("extend_return");
				// optString gives an empty string for a missing key, so an absent retcode reads as
				// "".
				retcode = json.optString("retcode");
				retmsg = json.optString("retmsg");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void requestRisk() {
		// Each call builds a new task that handles its own reply; the shared flags decide what it
		// sends at the moment request runs.
		XDFXCPNetWorkClientTask asyTask = new XDFXCPNetWorkClientTask();
		asyTask.registerDataHandleDelegate(asyTask);
		asyTask.request();
	}

	@Override
	public void request() {

		// Once a page has been received, further calls do nothing until a reply clears
		// recieveSuccessfully.
		if (!recieveSuccessfully) {
			recieveSuccessfully = false;
			// Any old external copy of the page is deleted in the background before the new fetch.
			if (defHtmlPageName != null) {
				File dir = getContext().getExternalFilesDir(
						Environment.DIRECTORY_DOWNLOADS);
				if (null != dir) {
					deleteHTMLFile(new File(dir.getAbsolutePath(),
							defHtmlPageName));
				}
			}

			// 请求html接口
			if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
				gotoWeituoLoginFirst();
			} else {

				// frameId picks the page path on the server, and each branch sets defHtmlPageName
				// so the saved file matches the fetched page.
				if (frameId == -1) {
					MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(),
							1245184,
							"wt_url=param*shouji_html/fxpc/yhlc_ask.html|cmd*ajax_html"
									+ "|&cmd=cmd_generic_dt&");
				} else if (frameId == 3100) {
					defHtmlPageName = "jj_risk_eval.html";
					MiddlewareProxy
							.request(FRAME_ID,
									2050,
									getInstanceId(),
									1245184,
									"wt_url=param*html/fxpc/jj_risk_eval.html|cmd*ajax_html"
											+ "|&cmd=cmd_generic_dt&");
				} else if (frameId == 3101) {
					defHtmlPageName = "dj_risk_eval.html";
					MiddlewareProxy
							.request(FRAME_ID,
									2050,
									getInstanceId(),
									1245184,
									"wt_url=param*html/fxpc/dj_risk_eval.html|cmd*ajax_html"
											+ "|&cmd=cmd_generic_dt&");
				} else if (frameId == 3102) {
					defHtmlPageName = "lc_risk_eval.html";
					MiddlewareProxy
							.request(FRAME_ID,
									2050,
									getInstanceId(),
									1245184,
									"wt_url=param*html/fxpc/lc_risk_eval.html|cmd*ajax_html"
											+ "|&cmd=cmd_generic_dt&");
				}
			}
		}
	}

	private void gotoWeituoLoginFirst() {
		// The toast goes through the handler to run on its thread, while the frame switch is
		// requested with setRuningInUIThread(false).
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mhandler.sendMessage(msg);
		EQGotoFrameAction gotoWTLoginAction = new EQGotoFrameAction(
				0, 2602);
		gotoWTLoginAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoWTLoginAction);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(titleStr);
		struct.setTitleBarMiddleVisible(true);
		struct.setTitleBarVisible(true);
		return struct;
	}

	@Override
	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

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

	/**
	 * webView重新加载,拦截页面跳转
	 */
	private class WebBrowserClient extends WebViewClient implements
			NetWorkClinet {
		private int instanceId;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is intercepted, and returning true keeps the WebView on the current
			// page, so links act only as commands.
			if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
				gotoWeituoLoginFirst();
			} else {
				try {
					String deCoderUrl = URLDecoder.decode(url, charset);

					// After URL decoding a command reads action=...^arg[^arg], and tmp[1] and
					// tmp[2] are the arguments; for example, a risk_ask_submit link with arguments
					// A and 42 on frame 3102 gives jgyq A and uid 42.
					String tmp[] = EQUtils.split(deCoderUrl, "^");
					if (deCoderUrl.contains("action=risk_ask_alert") && tmp.length >= 2) {
						String message = EQUtils.split(deCoderUrl, "^")[1]
								.toString();
						showAlertDialog(message);
					} else if (deCoderUrl.contains("action=req_risk_ask") && tmp.length >= 2) {
						// 请求信息
						instanceId = QueueManagement.getId(this);
						String data = "wt_url=" + tmp[1];
						MiddlewareProxy.request(FRAME_ID, 2050,
								instanceId, 1245184, data);
					} else if (deCoderUrl.contains("action=risk_ask_submit")) {

						// Frame 3102 submits two controls only when exactly three parts are
						// present; otherwise the previous requestText is sent again.
						if (frameId == 3102) {
							if (tmp != null && tmp.length == 3) {
								String jgyq = tmp[1];
								String uid = tmp[2];
								requestText = "ctrlcount=2\r\nctrlid_0=32656\r\nctrlvalue_0="+jgyq.trim()+"\r\nctrlid_1=32658\r\nctrlvalue_1="+uid.trim();

							}
						} else {
							// Other frames submit the first argument as one control, and since
							// getQuestion is already true the answer function id is used.
							requestText = "ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0="+tmp[1].trim();
						}
						requestRisk();
					} else if (deCoderUrl.contains("action=risk_ask_question")) {
						// getCode set with getQuestion cleared makes the next frame 3102 request
						// use function 20378 and its reply render questions.
						getCode = true;
						getQuestion = false;
						requestText = "ctrlcount=1\r\nctrlid_0=32656\r\nctrlvalue_0="+tmp[1].trim();
						requestRisk();
					} else if (deCoderUrl
							.contains("action=risk_ask_zd_answer")) {
						// isCmdFromHtml sends frame 3102 requests to function 20350 and makes
						// their replies render a score.
						isCmdFromHtml = true;
						requestText = "ctrlcount=1\r\nctrlid_0=32663\r\nctrlvalue_0="+tmp[1].trim();
						requestRisk();
					}
				} catch (Exception e) {
					// A failure here, such as a command without its ^ argument or a full queue, is
					// only logged.
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// A resource URL starting with action=req_risk_info becomes a background request, and
			// the resource load itself is not blocked.
			if (url.startsWith("action=req_risk_info")) {
				String tmp[] = EQUtils.split(url, "^");
				if (tmp.length >= 2) {
					String data = tmp[1];
					_requestRiskInfo(data);
				}
			}
		}

		public void _requestRiskInfo(String data) {
			try {
				instanceId = QueueManagement.getId(this);
				data = "wt_url=" + data;
				MiddlewareProxy.requestInBackGround(FRAME_ID, 2050,
						instanceId, 1245184, data, true);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void receive(StuffBaseStruct stuff) {
			if (stuff instanceof StuffResourceStruct) {
				byte[] buff = ((StuffResourceStruct) stuff).getBuffer();
				try {
					String tmpData = new String(buff, "GBK");

					// In a reply to an intercepted request, retcode 1 allows the page to be
					// refetched and any other number goes to the page's afterTest; a non-numeric
					// retcode throws in parseInt and is only logged.
					parseReturnAnswer(tmpData);
					int status = Integer.parseInt(retcode);
					if (status == 1) {
						recieveSuccessfully = false;
					} else {
						webView.loadUrl("javascript:afterTest(" + toJsString(retcode) + ");");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void request() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Requesting questions only after load ensures render_question and initPage exist when
			// the replies arrive.
			checkQuestion();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_WEBVIEW:
				// Loads the private copy that saveHTMLInInternalStorage wrote, so defHtmlPageName
				// must not change between the save and this load.
				String path = "file://" + getContext().getFilesDir() + "/"
						+ defHtmlPageName;
				webView.loadUrl(path);

				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, 1)
						.show();
				break;
			case HANDLER_FIRST_RISKING_DIALOG:
				
				// Shown when a frame 3102 question reply has is_first "1"; dismissing it in any
				// way goes back one frame.
				final Dialog dialog=DialogFactory.getOneBtnDialog(
                        getContext(),
                        getContext().getResources()
                                .getString(R.string.risk_test_msg_title),
                        getContext()
                                .getResources()
                                .getString(
                                        R.string.yhlc_first_risking_tip),
						getContext().getResources()
								.getString(R.string.ok_str));
				Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
				ok_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						MiddlewareProxy.executorAction(new EQBackAction(1));	
					}
				});
			    dialog.show();
				break;
			default:
				break;
			}
		}
	}

	final class MyWebViewClo extends WebChromeClient {
		// 网页中的alert改用原生对话框显示
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			new AlertDialog.Builder(getContext()).setTitle("\u63d0\u793a\u4fe1\u606f").setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			// The alert is confirmed at once, so page script goes on without waiting, and
			// returning true suppresses the WebView's own dialog.
			result.confirm();
			return true;
		}

	}

	public class XDFXCPNetWorkClientTask extends NetWorkClientTask implements
			DataHandleDelegateListener {

		@Override
		public void request() {
			// Frame 3102 sends 20350 for zd answers, 20341 to submit, 20340 for the data passed to
			// initPage, and 20378 for questions; frames 3100 and 3101 fetch with 20376 or 20377
			// and submit with 20379 or 20380. Fetches send an empty body, and the rest send
			// requestText.
			switch (frameId) {
			case 3102:
				if (isCmdFromHtml) {
					MiddlewareProxy.request(FRAME_ID, 20350, instanceId,
							requestText);
				} else {
					if (getQuestion) {
						MiddlewareProxy.request(FRAME_ID, 20341, instanceId,
								requestText);
					} else {
						if (!getCode) {
							MiddlewareProxy.request(FRAME_ID, 20340,
									instanceId, "");
						} else {
							MiddlewareProxy.request(FRAME_ID, 20378,
									instanceId, requestText);
						}
					}
				}
				break;
			case 3100:
				if (getQuestion) {
					MiddlewareProxy.request(FRAME_ID, 20379, instanceId,
							requestText);
				} else {
					MiddlewareProxy.request(FRAME_ID, 20376, instanceId, "");
				}
				break;
			case 3101:
				if (getQuestion) {
					MiddlewareProxy.request(FRAME_ID, 20380, instanceId,
							requestText);
				} else {
					MiddlewareProxy.request(FRAME_ID, 20377, instanceId, "");
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void receiveData(StuffBaseStruct stuff, NetWorkClientTask task) {
			if (stuff instanceof StuffResourceStruct) {
				byte[] buff = ((StuffResourceStruct) stuff).getBuffer();
				try {
					String atString = new String(buff, "GBK");
					parseReturnAnswer(atString);
					// On retcode "0" the reply shows retmsg and resets progress so the page can be
					// fetched again; a page opened with a code also returns to frame 3081 at
					// djopen.
					if ("0".equals(retcode)) {
						post(new Runnable() {

							@Override
							public void run() {
								showAlertDialog(retmsg);
								recieveSuccessfully = false;
								getCode = false;
								getQuestion = false;
								if(isOtherPage){
									EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
											1,
											3081);
									gotoFrameAction.setParam(new EQGotoParam(
											0,
											"djopen|showHis|0"));
									MiddlewareProxy.executorAction(gotoFrameAction);
								}
							}
						});
					
					} else if (!"".equals(atString)) {
						JSONObject json = new JSONObject(atString);
						json = json.optJSONObject("extend_return");
						String score = "";
						String levelName = "";
						// The reply type is inferred from the same flags that chose the request,
						// so they must not change between sending and receiving.
						switch (frameId) {
						case 3102:
							if (isCmdFromHtml || getQuestion) {
								score = json.optString("score");
								levelName = json.optString("level_name");
								setAnswerForHtml(score, levelName);
							} else {
								if (getCode) {
									is_first = json.optString("is_first");
									// On a first-time reply the dialog is shown, and the break
									// leaves the switch without rendering questions.
									if(!TextUtils.isEmpty(is_first)&&is_first.equals("1")){
										Message msg = mhandler.obtainMessage();
										msg.what = HANDLER_FIRST_RISKING_DIALOG;
										mhandler.sendMessage(msg);
										break;
									}
									data = json.optString("risk_questions_data");
									jgbz = json.optString("jgbz");
									setQuestions();
									
								} else {
									final String code = json
											.optString("yhlc_questions_data");
									setCodeForHtml(code);
								}
							}
							break;
						case 3100:
						case 3101:
							if (getQuestion) {
								score = json.optString("score");
								levelName = json.optString("level_name");
								setAnswerForHtml(score, levelName);// 获得分数，结果显示
							} else {
								data = json.optString("risk_questions_data");
								jgbz = json.optString("jgbz");
								setQuestions();
							}
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
