/*
 * Shows a server-supplied page in a WebView, with a back button and a refresh button that is moved
 * into the title bar. request() asks for the page only when the app reports a logged-in state;
 * otherwise it shows a toast and opens another frame. Replies arrive in receive(): text replies
 * are posted to the UI thread, and resource replies are unwrapped from JSON and loaded either as
 * inline HTML or as an address. The WebViewClient opens the framework progress dialog when a page
 * starts and closes it when it finishes, with isProgressBarDismiss recording whether one is open.
 */
package com.evtanix.android.component.jhlc;

import unnamed.KJDXContractRunnable;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from a layout: child views are looked up by id only in onFinishInflate, so the
 * constructors alone leave the view fields null.
 */
public class JhlcKJDXConract extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener, ComponentContainer {

	/**
	 * 框架ID
	 */
	public final static int FRAME_ID = 3040;
	/**
	 * 页面ID
	 */
	public final static int PAGE_ID_HT = 21815;
	/**
	 * 网关参数
	 */
	public final static int SIGN_ID = 21816;
	
	/**
	 * Message codes read by MyHandler: code 1 is accepted and does nothing, code 2 shows the login
	 * toast.
	 */
	public final static int HANDLER_UPDATE_WEBVIEW = 1;
	public final static int HANDLER_LOGIN_FIRST = 2;

	/**
	 * 返回按钮
	 */
	private Button back;
	/**
	 * 网页视图
	 */
	private WebView webView;
	/**
	 * 刷新按钮
	 */
	private Button btnRefresh;
	/**
	 * 网页加载过程
	 */
	private WebBrowserClient client;
	/***
	 * 服务器发送过来的数据
	 */
	private String htmlContent;

	/**
	 * 网页标题栏文字
	 */
	private String titleTextString;

	/**
	 * 进度条是否已关闭
	 */
	private boolean isProgressBarDismiss = true;
	/**
	 * 解码后的网页数据
	 */
	private byte[] decode;
	/**
	 * 消息管理类
	 */
	private MyHandler mhandler;

	public JhlcKJDXConract(Context context) {
		super(context);
	}

	public JhlcKJDXConract(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Must run after the children are inflated, because init finds them by id; the listeners
		// and WebView settings depend on it.
		init();
		super.onFinishInflate();
	}

	private void init() {
		back = (Button) findViewById(R.id.btnFh);
		back.setOnClickListener(this);

		btnRefresh = (Button) findViewById(R.id.refreshButton);
		btnRefresh.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);
		WebSettings set = webView.getSettings();
		// 设置编码为UTF-8.
		set.setDefaultTextEncodingName("UTF-8");
		// A cached copy is used whenever one exists, even if stale, and the network only when
		// nothing is cached.
		set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		set.setJavaScriptEnabled(true); // 设置可以使用javascript

		client = new WebBrowserClient();
		webView.setWebViewClient(client);
		// A Handler built with no looper binds to the thread running inflation, so messages sent
		// later from any thread are handled there.
		mhandler = new MyHandler();
	}

	public void onClick(View v) {

		if (v == back) {
			EQBackAction action = new EQBackAction(1);
			MiddlewareProxy.executorAction(action);
		} else if (v == btnRefresh) {
			// Refresh sends SIGN_ID rather than PAGE_ID_HT, under the same frame and this
			// component's queue id.
			MiddlewareProxy.request(FRAME_ID, SIGN_ID, getInstanceId(), "");
		}
	}

	public void onForeground() {

	}

	public void onActivity() {

	}

	public void onRemove() {
		// Gives back the queue slot that getInstanceId registered for this component.
		QueueManagement.remove(this);
	}

	/**
	 * 方法,获取消息流水号
	 */
	private int getInstanceId() {
		// Stays -1 when the queue is full, and that -1 is passed to the request unchanged.
		int mInstanceId = -1;
		try {
			mInstanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return mInstanceId;
	}

	public void lock() {

	}

	public void onBackground() {

	}

	public int OnNotifyProcess(String state) {
		return 0;
	}

	public boolean getBottomVisiable() {
		return false;
	}

	public void unlock() {

	}

	public void receive(final StuffBaseStruct struct) {
		if (struct instanceof StuffTextStruct) {
			// View.post queues the runnable on the UI thread, so its work does not run on the
			// thread that delivered the reply.
			post(new KJDXContractRunnable(this, struct));
		} else if (struct instanceof StuffResourceStruct) {
			StuffResourceStruct stuffResourceStruct = (StuffResourceStruct) struct;
			byte[] buffer = stuffResourceStruct.getBuffer();

			try {
				// 服务器返回的json格式数据
				String string = parseHTMlData(new String(buffer, "GBK"));
				this.htmlContent = new String(string);

				// Text after the closing tag is cut off: "</html>" has 7 characters, so for
				// "<p>x</p></html>zz" indexOf gives 8 and substring(0, 15) ends at the tag. A tag
				// at index 0 fails the > 0 test.
				int length = this.htmlContent.indexOf("</html>");
				if (length > 0) {
					this.htmlContent = this.htmlContent.substring(0, length + 7);
					webView.loadDataWithBaseURL(null, this.htmlContent, "text/html", "UTF-8", null);
					return;
				} else {
					if (this.htmlContent.indexOf("htm") > 0) {
						webView.loadUrl(this.htmlContent);
						return;
					}
				}
				// 服务器返回的数据是经过Base64编码后的，需要解码处理
				decode = Base64Weituo.decode(string, 0);
				this.htmlContent = new String(decode, "gb2312");

				int i = this.htmlContent.indexOf("</html>");
				if (i > 0) {
					this.htmlContent = this.htmlContent.substring(0, i + 7);
					webView.loadDataWithBaseURL(null, this.htmlContent, "text/html", "UTF-8", null);

				} else {
					webView.loadUrl(this.htmlContent);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/** The reply's text as a confirm alert (run on this view's thread). */
	public static void handleData(JhlcKJDXConract page, StuffBaseStruct struct) {
		page.showTransferConfirmAlert(struct);
	}

	private void showTransferConfirmAlert(StuffBaseStruct struct) {
		// A null reply, a non-text reply or text with null content shows nothing; a null caption
		// gets a default title.
		if (struct == null)
			return;
		if (struct instanceof StuffTextStruct) {
			StuffTextStruct textStruct = (StuffTextStruct) struct;
			String caption = textStruct.getCaption();
			String text = textStruct.getContent();
			if (text == null) {
				return;
			}
			if (caption == null) {
				caption = "提示:";
			}
			// The button's listener is empty, so pressing it just closes the dialog.
			new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(text).setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create().show();
		}
	}

	/**
	 * 解析服务器发送过来的Json格式数据
	 * 
	 * @param data
	 *            : json字符串
	 */
	private String parseHTMlData(String data) {
		// Returns extend_return.data from a body like {"extend_return":{"data":"..."}}; null for
		// null or empty input, invalid JSON or no extend_return object, and an empty string when
		// data itself is absent.
		String htmlData = null;
		if (data != null && !"".equals(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject object = jsonObject.optJSONObject("extend_return");
				if (object != null) {
					htmlData = object.optString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return htmlData;
	}

	public void parseRuntimeParam(EQParam param) {

	}

	public void onPageFinishInflate() {

	}

	public void request() {
		boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		// When not logged in, no request is sent at all; the user gets a toast and is moved to the
		// login frame instead.
		if (!isLogin) {
			gotoWeituoLoginFirst();
		} else {
			MiddlewareProxy.request(FRAME_ID, PAGE_ID_HT, getInstanceId(), "");
		}
	}

	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		// A view may have only one parent, so the refresh button is detached from wherever it sits
		// before the title bar takes it as its right view; each call detaches it again.
		if (btnRefresh.getParent() != null) {
			ViewGroup parent = (ViewGroup) btnRefresh.getParent();
			parent.removeView(btnRefresh);
		}
		titleBarStruct.setTitle(titleTextString);
		titleBarStruct.setRightView(btnRefresh);
		titleBarStruct.setTitleBarMiddleVisible(true);
		titleBarStruct.setTitleBarVisible(true);
		return titleBarStruct;
	}

	/***
	 * 功能：提示用户登录并且跳转到登录页面
	 */
	private void gotoWeituoLoginFirst() {
		// The toast goes through mhandler so it shows on the handler's thread, whatever thread
		// called request().
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mhandler.sendMessage(msg);
		// 跳转到登录页面，不在UI线程中执行
		EQGotoFrameAction gotof = new EQGotoFrameAction(0, 2602);
		gotof.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotof);
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_WEBVIEW:
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				break;
			}

		}

	}

	/**
	 * Drives the progress dialog and stops in-page navigation: shouldOverrideUrlLoading returns
	 * true, so links clicked in the page load nothing.
	 */
	private class WebBrowserClient extends WebViewClient implements DialogInterface.OnCancelListener {
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// dismissProgressBar cancels only if a start set the flag.
			dismissProgressBar();
		}

		public void onCancel(DialogInterface dialog) {

		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Only a visible WebView gets a dialog, so a load while hidden leaves the flag true
			// and its finish cancels nothing.
			if (view.isShown()) {
				try {
					AbstractUIManager abstractUIManager = AppEntryHolder.getEQAppFrame().getUIManager();
					String title = getContext().getResources().getString(R.string.waiting_dialog_title);
					String message = getContext().getResources().getString(R.string.waiting_dialog_notice);
					if (abstractUIManager != null)
						abstractUIManager.showProgressbar(this, title, message);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// Set even when the UI manager is null or the lookup threw, so the next finish
				// still tries to cancel.
				isProgressBarDismiss = false;
			}
		}
	}

	/**
	 * Cancels only after a page start set the flag, and sets it back to true, so a later finish
	 * with no dialog of its own cancels nothing.
	 */
	public void dismissProgressBar() {
		try {
			if (!isProgressBarDismiss) {
				AbstractUIManager abstractUIManager = AppEntryHolder.getEQAppFrame().getUIManager();
				if (abstractUIManager != null)
					abstractUIManager.cancelProgressbar();
				isProgressBarDismiss = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Answers page alert() calls with a native dialog; result.confirm() runs at once, so the
	 * script resumes without waiting for OK, and returning true keeps the WebView from showing its
	 * own alert.
	 */
	final class MyWebViewClo extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(getContext()).setTitle("提示信息").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
			result.confirm();
			return true;
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
}
