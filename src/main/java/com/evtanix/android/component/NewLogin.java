/*
 * A login view that hosts a web page in a Browser and connects it to the middleware and to the
 * phone's SMS, dialer and mail apps. onFinishInflate loads the page from a cached copy or a
 * bundled asset. The page then calls native code by navigating to "client.html?action=..." URLs.
 * shouldOverrideUrlLoading turns those into middleware requests, intents or closing the login.
 * Replies come back through receive, which passes them to the page's JavaScript receive function.
 * Progress dialogs and the webview_login bar change only through messages to handler; instanceId
 * is shared by requestWithWeb, the auth task and receive.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.HTTPClientCount;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 登录组件
 *
 */
public class NewLogin extends LinearLayout implements View.OnClickListener, NetWorkClinet {
	/**
	 * Compared with the WebView progress value (0 to 100) in onProgressChanged; once loading
	 * passes 10 percent, the waiting dialog is cancelled.
	 */
	private static final byte LOAD_PAGE_PROGRESS_LIMIT = 10;// 加载过程中进度条显示的百分比数基准
	private static final String DEFAULT_FILE = "/android_asset/login/login.html";
	private LoginAndRegisterActivity activity;
	/**
	 * Reassigned by requestWithWeb before each web request. The auth task reads it when sending
	 * and receive reads it to free the queue slot. It is -1 when the queue was full.
	 */
	private int instanceId;// 请求唯一标示
	private RelativeLayout webview_login;
	private Button webview_login_close; // 关闭按钮
	private Button webview_login_xitong; // 切换到传统登录界面按钮
	private Browser browser;
	// 标记进度条是否都被dismiss了
	private boolean isProgressBarDismiss = true;
	/**
	 * Created, dismissed and cancelled only inside handler, and null until the first message 13.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Codes for showing and hiding the webview_login bar, kept apart from codes 13 to 15, which
	 * drive the dialog.
	 */
	private static final byte SHOW_PAGE_WEBVIEW_TITLE_NAVI = 20;
	private static final byte HIDE_PAGE_WEBVIEW_TITLE_NAVI = 21;

	/**
	 * Field name in the login request text whose value gotoPage saves as the last user name.
	 */
	private static final String LOGIN_KEY = "ctrlvalue_0";

	/**
	 * Static, so it must be set before the view is inflated. When true, the forget-password page
	 * opens first and local page jumps are limited in shouldOverrideUrlLoading.
	 */
	public static boolean isFromMoniJump = false;

	/**
	 * 主消息处理
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 13 shows the dialog, 14 dismisses it, 15 cancels it, 20 and 21 show
			// and hide the bar.
			DialogInterface.OnCancelListener l = null;
			switch (msg.what) {
			case 13: {
				// A new dialog is built only when none is showing, so repeated page starts do not
				// stack dialogs. The bundle keys must match those written by showProgressbar.
				if (myDialog == null || !myDialog.isShowing()) {
					l = (DialogInterface.OnCancelListener) msg.obj;
					Bundle bundle = msg.getData();
					// 获取消息
					String body = bundle.getString("progressDialigBody");
					String title = bundle.getString("progressDialigTitle");

					if (!(activity == null || activity.isFinishing()))
						myDialog = ProgressDialog.show(activity, title, body, true, true);
				}

				// l is read only in the branch above, so a dialog that is already showing keeps
				// its first cancel listener.
				if (l != null && myDialog != null)
					myDialog.setOnCancelListener(l);
				break;
			}
			case 14:
				// 关闭
				if (activity != null && !activity.isFinishing() && myDialog != null) {// 关闭当前对话框
					myDialog.dismiss();
				}
				break;
			// Unlike 14, cancel also calls the dialog's OnCancelListener, which onPageStarted sets
			// to the browser.
			case 15:
				// 关闭
				if (activity != null && !activity.isFinishing()) {
					if (activity != null && !activity.isFinishing() && myDialog != null && myDialog.isShowing())
						myDialog.cancel();
				}
				break;
			case SHOW_PAGE_WEBVIEW_TITLE_NAVI:
				// 在网页上展示出标签网，用于更换服务器地址。
				if (webview_login.getVisibility() != View.VISIBLE)
					webview_login.setVisibility(View.VISIBLE);
				break;
			case HIDE_PAGE_WEBVIEW_TITLE_NAVI:
				// 隐藏标签网
				if (webview_login.getVisibility() != View.GONE)
					webview_login.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The context must be a LoginAndRegisterActivity, or the cast throws ClassCastException.
	 */
	public NewLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (LoginAndRegisterActivity) context;
		// 将接收服务器登录结果状态记录为true
		SPConfig.saveBooleanSPValue(activity, "_sp_login_record_state", "login_recive_state", true);
	}

	@Override
	public void onFinishInflate() {
		webview_login = (RelativeLayout) this.findViewById(R.id.webview_login);
		webview_login_close = (Button) findViewById(R.id.webview_login_close);
		webview_login_xitong = (Button) findViewById(R.id.webview_login_xitong);
		webview_login_close.setOnClickListener(this);
		webview_login_xitong.setOnClickListener(this);
		browser = (Browser) findViewById(R.id.browser);
		browser.setFocusNeeded(false);
		WebBrowserClient webBrowserClient = new WebBrowserClient();
		browser.setWebViewClient(webBrowserClient);
		WebBrowserChromeClient webBrowserChromeClient = new WebBrowserChromeClient();
		browser.setWebChromeClient(webBrowserChromeClient);
		File file = new File(activity.getCacheDir() + File.separator + "login_cache" + File.separator);
		String urlPath = DEFAULT_FILE;
		// The cached page is used only when login_cache holds exactly four entries and one of them
		// is login.html. With three cached files, for example, the asset page loads.
		if (file.exists() && file.listFiles() != null && file.listFiles().length == 4) {
			String somePath = activity.getCacheDir() + File.separator + "login_cache" + File.separator + "login.html";// 本地最新登录地址拼串
			File newLoginFile = new File(somePath);
			if (newLoginFile.exists()) {
				urlPath = somePath;
			}
		}
		// Overrides both choices above, whatever the cache holds.
		if (isFromMoniJump) {
			urlPath = "/android_asset/login/forget_pw.html";
		}
		browser.loadUrl("file://" + urlPath);
	}

	/**
	 * Sends a cancel only after a page start has shown a dialog.
	 */
	private void cancelBar() {
		if (!isProgressBarDismiss) {
			cancelProgressbar();
		}
	}

	/**
	 * Dismiss, unlike cancelProgressbar, does not call the cancel listener.
	 */
	private void dismissProgressBar() {
		Message msg = new Message();
		msg.what = 14;
		handler.sendMessage(msg);
	}

	public void cancelProgressbar() {
		Message msg = new Message();
		msg.what = 15;
		handler.sendMessage(msg);
	}

	/**
	 * 获取当前的请求的唯一标示。
	 * 
	 * @return 请求标示。
	 */
	private int getInstanceid() {
		// Returns -1 when the queue is full; the exception is only printed.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void receive(StuffBaseStruct stuff) {

		if (stuff instanceof StuffResourceStruct) {
			final byte[] bytes = ((StuffResourceStruct) stuff).getBuffer();
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						QueueManagement.remove(instanceId);
						String param = new String(bytes);
						// The bytes are first decoded with the default charset. If the text
						// contains "GB", they are decoded again as GBK.
						if (param.contains("GB")) {
							param = new String(bytes, "GBK");
						}
						Log.d("KOP", "receive == param" + param);
						// URL-encoding keeps quotes and line breaks from ending the JavaScript
						// string literal. URLEncoder turns spaces into '+', so the page has to
						// decode that form.
						param = URLEncoder.encode(param, "UTF-8");
						if (param != null) {
							browser.loadUrl("javascript:receive('" + param + "')");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	class WebBrowserChromeClient extends WebChromeClient {

		public WebBrowserChromeClient() {
			super();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(activity).setTitle(R.string.revise_notice).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			Dialog dialog = null;
			String title = getResources().getString(R.string.revise_notice);
			String bOk = "确定";
			String bCancel = "取消";
			if (message != null) {
				// A message shaped "text^first^second" with exactly three parts supplies both
				// button labels. For example, "Saved^Yes^No" shows "Saved" with the buttons Yes
				// and No. Other shapes keep the default labels.
				String[] strs = HexinUtils.split(message, "^");
				if (strs != null && strs.length == 3) {
					message = strs[0];
					bOk = strs[1];
					bCancel = strs[2];
					if (bCancel.equalsIgnoreCase("登录邮箱")) {
						title = "注册成功";
					}
				}
			}
			dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false).create();
			((AlertDialog) dialog).setButton(bOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			((AlertDialog) dialog).setButton2(bCancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			dialog.show();
			return true;
		}

		public void onProgressChanged(android.webkit.WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Fires on every progress step above 10, but cancelBar only sends a message while
			// isProgressBarDismiss is false.
			if (!isProgressBarDismiss && newProgress > LOAD_PAGE_PROGRESS_LIMIT) {
				cancelBar();
			}
		};
	}

	/**
	 * Wraps a login request built in requestWithWeb. request sends it under the login frame and
	 * page ids, with the instanceId current at send time.
	 */
	private class MyAuthNetWorkClientTask extends AuthNetWorkTask {
		private String requestText;

		public MyAuthNetWorkClientTask(String requestText) {
			super(0);
			this.requestText = requestText;

		}

		@Override
		public void request() {
			if (requestText != null) {
				MiddlewareProxy.request(WebBrowserClient.LOGIN_FRAMEID, WebBrowserClient.LOGIN_PAGEID, instanceId,
						requestText);
			}
		}

		/**
		 * Clears the password field in the page and shows the notice text through the activity.
		 */
		public void onShow(String info) {
			handler.post(new Runnable() {
				public void run() {
					browser.loadUrl("javascript:clearpass()");
				};
			});
			activity.postNoticeMessage(info);
		}

		@Override
		public void onAuthSuccess() {
			Log.i("sendlog", "NewLogin onAuthSuccess");
			super.onAuthSuccess();
			// 登录界面关闭进度条
			dismissProgressBar();
			// 关闭自己
			activity.exitLogin();
		}

		/**
		 * Saves the user name from the request, sends a background middleware request, then resets
		 * the runtime login state through weituoLogout.
		 */
		public void gotoPage(int pageid) {
			// 保存用户名
			String username = getUsernameFromRequestText();
			SPConfig.saveStringSPValue(getContext(), "_sp_last_username", "login_username",
					username);
			MiddlewareProxy.requestInBackGround(2201, -1, -1, 1, "", false);
			weituoLogout();
		}

		/**
		 * The request text is made of "key=value" lines joined by CRLF. The limit of 2 keeps any
		 * '=' inside a value, so "ctrlvalue_0=a=b" gives "a=b". If the key is absent, the result
		 * is null.
		 */
		private String getUsernameFromRequestText() {
			HashMap<String, String> temp = new HashMap<String, String>();
			String[] kvs = requestText.split("\r\n");
			for (String item : kvs) {
				String[] kv = item.split("=", 2);
				temp.put(kv[0], kv[1]);
			}
			String username = temp.get(LOGIN_KEY);
			return username;
		}

	}

	class WebBrowserClient extends WebViewClient {
		public static final int LOGIN_FRAMEID = 2054;
		public static final int LOGIN_PAGEID = 1001;
		/**
		 * 记录着js 回调函数的名字。
		 */
		private String mothedName;

		private boolean isSupportClientCount = false;

		public WebBrowserClient() {
			super();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			cancelProgressbar();

			// 被统计的网页可能会支持客户端统计，因此需要调用其回调函数，告诉他已经统计成功了。
			if (isSupportClientCount) {
				browser.loadUrl("javascript:" + mothedName + "(1)");
				isSupportClientCount = false;
			}
			// Posted so that filling the user name and toggling the bar run after this callback
			// returns.
			post(new Runnable() {
				@Override
				public void run() {
					if (MiddlewareProxy.getUserInfo() != null) {
						try {
							loadLastUserName();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (isHexinUrl(url)) {
						handler.obtainMessage(HIDE_PAGE_WEBVIEW_TITLE_NAVI).sendToTarget();
					} else {
						handler.obtainMessage(SHOW_PAGE_WEBVIEW_TITLE_NAVI).sendToTarget();
					}
				}
			});
			browser.countUrl(url, 10002);
		}

		/**
		 * 接入层加载用户名
		 */
		private void loadLastUserName() {
			String username = SPConfig.getStringSPValue(getContext(), "_sp_last_username",
					"login_username");
			if (username != null && !"".equals(username)) {
				// 转义后写入js字符串
				String escaped = username.replace("\\", "\\\\").replace("'", "\\'");
				browser.loadUrl("javascript:document.getElementsByName(\"user\")[0].value='" + escaped + "'");
				browser.loadUrl("javascript:document.getElementsByName(\"user\")[0].focus()");
			}
		}

		/**
		 * 是否属于自有网页或本地页面
		 */
		private boolean isHexinUrl(String url) {
			if (url == null) {
				return false;
			}
			boolean hexin = false;
			URL someUrl;
			try {
				someUrl = new URL(url);
				String host = someUrl.getHost();
				Log.d("login_url", someUrl.toString());
				if (host.indexOf("portal-one.example") != -1 || host.indexOf("portal-two.example") != -1
						|| host.indexOf("portal-three.example") != -1 || host.indexOf("192.168") != -1) {
					hexin = true;
				} else {
					if (url.startsWith("file://")) {
						hexin = true;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return hexin;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			browser.countUrl(url, 10001);
			if (view.isShown()) {
				String title = getContext().getResources().getString(R.string.waiting_dialog_title);
				String notice = getContext().getResources().getString(R.string.waiting_dialog_notice);
				showProgressbar(browser, title, notice);
				isProgressBarDismiss = false;// 标记进度条没有被dismiss
			}
		}

		public void showProgressbar(DialogInterface.OnCancelListener listener, String title, String body) {
			Message msg = new Message();
			msg.obj = listener;
			// 附带消息
			Bundle bundle = new Bundle();
			bundle.putString("progressDialigBody", body);
			bundle.putString("progressDialigTitle", title);
			msg.setData(bundle);

			msg.what = 13;
			handler.sendMessage(msg);
		}

		/**
		 * web上的请求。
		 */
		public void requestWithWeb(int frameId, int pageId, String requestText) {
			// Each web request takes a new id, replacing the one before, so only the latest
			// request's slot is freed in receive.
			instanceId = getInstanceid();
			Log.i("sendlog", "requestWithWeb instanceId=" + instanceId);
			try {
				// The page sends the buffer URL-encoded. Malformed % sequences throw
				// IllegalArgumentException and nothing is sent.
				requestText = URLDecoder.decode(requestText, "UTF-8");
				// 处理登录请求
				if (requestText.startsWith("ctrlcount=2\r\nctrlid_0=34338")) {
					AuthNetWorkTask task = new MyAuthNetWorkClientTask(requestText);
					MiddlewareProxy.submitAuthNetWorkClientTask(task);
				} else {// 处理普通请求。
					if (requestText.endsWith("background=true")) {
						MiddlewareProxy.request(frameId, pageId, instanceId, requestText, true, false);
					} else {
						MiddlewareProxy.request(frameId, pageId, instanceId, requestText);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.e("test", "requestWithWeb frameId=" + frameId + ",pageId=" + pageId
						+ "," + e.getMessage());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				Log.e("test", "requestWithWeb frameId=" + frameId + ",pageId=" + pageId
						+ "," + e1.getMessage());
			}
		}

		private String findKeyValue(String key, String kvstr) {
			// kvstr is "key=value", and the key and one separator character are skipped. For
			// example, "pageid=1001" gives "1001".
			String value = kvstr.substring(key.length() + 1);
			return value;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// The text after the last "callback=" in the URL becomes the callback name. For
			// example, "...&callback=cb" gives "cb".
			if (HTTPClientCount.analysisClientCount(url) == 1) {
				isSupportClientCount = true;
				String[] ps = HexinUtils.split(url, "callback=");
				if (ps != null) {
					// android只回调一次，因此选择一个index最大的。
					mothedName = ps[ps.length - 1];
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every path returns true, so the WebView never loads a URL itself; each one ends in
			// an action or in loadCustomerUrl.
			if (url != null && url.indexOf("client.html?action=") >= 0) {
				// The action runs from "action=" to the end, with fields split by '^', as in
				// "action=request^frameid=2054^pageid=1001^buffer=...".
				String action = url.substring(url.indexOf("action="));
				boolean request = action.startsWith("action=request");
				if (request) {
					String buffer = null;
					String frameid = null;
					String pageid = null;
					String[] eles = HexinUtils.split(action, "^");
					for (String ele : eles) {
						if (ele.startsWith("buffer")) {
							buffer = findKeyValue("buffer", ele);
						} else if (ele.startsWith("frameid")) {
							frameid = findKeyValue("frameid", ele);
						} else if (ele.startsWith("pageid")) {
							pageid = findKeyValue("pageid", ele);
						}
					}

					// If a field is missing or not numeric, parseInt throws NumberFormatException
					// and that id stays 0.
					int framid = 0;
					int pageid2 = 0;
					try {
						framid = Integer.parseInt(frameid);
						pageid2 = Integer.parseInt(pageid);
					} catch (NumberFormatException e) {

						e.printStackTrace();
					}
					Log.i("sendlog", "shouldOverrideUrlLoading frameId=" + framid + ",pageId=" + pageid2);
					// The page writes line breaks as literal backslash-r-backslash-n. They become
					// real CRLF here, which the login prefix check in requestWithWeb needs.
					if (buffer != null && buffer.indexOf("\\r\\n") >= 0) {
						buffer = HexinUtils.replaceAll(buffer, "\\r\\n", "\r\n");
					}
					if (buffer != null) {
						requestWithWeb(framid, pageid2, buffer);
					}
				} else if (action.startsWith("action=sms")) {
					try {
						String ordinalNumber = null;
						String sms = null;
						String mobileName = null;

						String smsType = null;
						String[] eles = HexinUtils.split(action, "^");
						if (eles != null && eles.length > 0) {
							for (String string : eles) {
								if (string.startsWith("receiver")) {
									ordinalNumber = findKeyValue("receiver", string);
								} else if (string.startsWith("content")) {
									sms = findKeyValue("content", string);
								} else if (string.startsWith("type")) {
									mobileName = findKeyValue("type", string);
								}

							}
						}

						// The three known carrier names map to behaviour keys, and an unknown type
						// records nothing.
						if (mobileName != null && !"".equals(mobileName)) {
							if ("ChinaMobile".equalsIgnoreCase(mobileName)) {
								smsType = "smsregister.yidong";
							} else if ("ChinaTelecom".equalsIgnoreCase(mobileName)) {
								smsType = "smsregister.dianxin";
							} else if ("ChinaUnicom".equalsIgnoreCase(mobileName)) {
								smsType = "smsregister.liantong";
							}
						}

						// The intent starts only when some app can handle it, which avoids
						// ActivityNotFoundException.
						if (ordinalNumber != null && sms != null) {
							Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + ordinalNumber));
							smsIntent.putExtra("sms_body", sms);
							if (smsIntent.resolveActivity(getContext().getPackageManager()) != null)
								getContext().startActivity(smsIntent);

						}

						UserBehaviorAnalysis analysis = MiddlewareProxy.getUserBehaviorInstance();
						if (analysis != null && smsType != null) {
							analysis.saveBehavior(smsType, 1,
									UserBehaviorAnalysis.getActimeTime());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (action.startsWith("action=tel")) {
					// 9 is the length of "receiver=", and everything after it is taken as the
					// number, so receiver must be the last field.
					if (action.indexOf("receiver=") >= 0 && action.length() >= (action.indexOf("receiver=") + 9)) {
						String receiver = action.substring(action.indexOf("receiver=") + 9);
						if (receiver != null && receiver.length() > 0) {
							Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + receiver));
							if (telIntent.resolveActivity(getContext().getPackageManager()) != null)
								getContext().startActivity(telIntent);
						}
					}
				} else if (action.startsWith("action=close")) {
					cancelBar();
					activity.exitLogin();
				} else if (action.startsWith("action=openmail")) {
					// 5 is the length of "mail=", and the whole rest is parsed as the URI to view.
					if (action.indexOf("mail=") >= 0 && action.length() >= (action.indexOf("mail=") + 5)) {
						String mail = action.substring(action.indexOf("mail=") + 5);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mail));
						if (intent.resolveActivity(getContext().getPackageManager()) != null)
							activity.startActivityForResult(intent, 0);
					}
				}
			} else if (url.startsWith("file://")) {
				// url中包含参数时，参数以"?"隔开；
				// 如果不去除"?"之后内容则无法正常访问本地页面
				if (Build.VERSION.SDK_INT >= 14) {
					int lastIndex = url.lastIndexOf("?");
					if (lastIndex >= 0) {
						url = url.substring(0, lastIndex);
					}
				}
				// In forget-password mode, only help, login and reg pages are handled, and other
				// local URLs load nothing.
				if (isFromMoniJump) {
					// 如果是忘记密码3个页面相互跳转
					if (url.contains("help.html")) {
						browser.loadCustomerUrl(url);
					} else if (url.contains("login.html")) {
						// 跳转到登录界面
						cancelBar();
						activity.exitLogin();
					} else if (url.contains("reg.html")) {
						// 跳转到忘记密码页面
						browser.loadCustomerUrl("file:///android_asset/login/forget_pw.html");
					}
				} else {
					// 加载本地页面
					browser.loadCustomerUrl(url);
				}
			} else {
				browser.loadCustomerUrl(url);
			}

			return true;

		}
	}

	/**
	 * 处理委托消息
	 */
	private void weituoLogout() {

		if (null != AppEntryHolder.getEQAppFrame()) {

			RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();

			if (null != runtime) {
				runtime.setLoginState(false);
				runtime.setResertJiaoYTab(true);
				runtime.setLastWeiTuoLoginName(runtime.getWeiLoginName());
				runtime.setWeiTuoLoginName(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.webview_login_close:
			// 隐藏标签网
			handler.obtainMessage(HIDE_PAGE_WEBVIEW_TITLE_NAVI).sendToTarget();
			gotoInitUrl();
			break;
		case R.id.webview_login_xitong:
			// 加载登录帮助页面
			String loginHelp = getResources().getString(R.string.login_help);
			browser.loadUrl(loginHelp);
			break;
		default:
			break;
		}

	}

	/**
	 * Cancels any waiting dialog before loading the start page from resources.
	 */
	protected void gotoInitUrl() {
		cancelProgressbar();
		String loginUrl = getResources().getString(R.string.login_url);
		browser.loadUrl(loginUrl);
	}
	
	@Override
	public void request() {
		
	}

}
