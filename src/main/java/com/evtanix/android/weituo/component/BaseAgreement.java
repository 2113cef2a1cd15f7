/*
 * Base screen for viewing and signing an agreement page. A runtime ArgeeBean supplies a title and
 * url. A network url is loaded directly; any other url is sent as a page name in a server request.
 * The reply is a GBK JSON text whose extend_return.data field holds Base64 HTML. That HTML is
 * decoded, cut after </html>, written to a private file on a worker thread, and then loaded into
 * the WebView from that file. Pressing sign sends the subclass's getRequestText. Text replies
 * become dialogs, and the success dialog asks OnSignListener whether to go back.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAgreement extends BaseLinearLayout{

	/**
	 * These are not final, so reassigning either one changes the frame or page that every instance
	 * uses for the sign and page requests.
	 */
	protected static int FRAME_ID = 3067;
	protected static int KFSJJ_KH_PAGE_ID = 20416;
	/**
	 * Scheme prefix that showWebView joins with the files directory to build the URL of the saved
	 * page.
	 */
	public static final String SDCAR_PATH_3 = "file://";
	/**
	 * Message codes handled by InnerHandle; the values only need to be distinct.
	 */
	private static final int HANDLER_WEB_URL = 1;
	// 显示 消息窗口
	private static final int HANDLER_TEXT_MSG = 2;
	private static final int HANDLER_KH_SUCCESS_MSG = 3;
	private static final int HANDLER_UPDATE_WEBVIEW = 4;	
	/**
	 * Name of the internal file that the decoded HTML is saved to. createHtmlRequest replaces it
	 * with the requested page name, so saving and loading use the same file.
	 */
	protected String defHtmlPageName = "agreement.html";
	protected ArgeeBean modeParam;
	private WebView webView;

	private InnerHandle mHandler;

	private TitleBarStruct titleBarStruct;

	private Button cancel;

	private Button confirm;

	/**
	 * HTML decoded from the latest resource reply. receive writes it and the saving thread reads
	 * it.
	 */
	private String htmlContent;

	private TextView tvTitle;
	
	private OnSignListener onSignListener;
	
	public BaseAgreement(Context context) {
		super(context);
	}

	public BaseAgreement(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	protected abstract String getRequestText();
	
	@Override
	public void request() {

	}

	/**
	 * Runs from onFinishInflate, so the layout must contain R.id.view_browser. The no-argument
	 * Handler binds to the looper of the thread doing the inflation, and every InnerHandle message
	 * is handled on that thread.
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.view_browser);
		cancel = (Button) TitleBarViewBuilder.createButtonView(getContext(),"取消", R.id.btn_cancel);
		confirm = (Button) TitleBarViewBuilder.createButtonView(getContext(), "签署", R.id.btn_confirm);
		tvTitle=(TextView) TitleBarViewBuilder.createTextView(getContext(), "银行理财认购");
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mHandler = new InnerHandle();
		initTitleBar();
	}

	@Override
	public void onClick(View v) {
		// The sign request is sent only when the subclass returns non-empty text; null or empty
		// text does nothing.
		if (v == confirm) {
			String sendText=getRequestText();
			if(!TextUtils.isEmpty(sendText)){
				MiddlewareProxy.request(FRAME_ID, KFSJJ_KH_PAGE_ID,getInstanceId(), getRequestText());
			}
		} else if (v == cancel) {
			finish();
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return titleBarStruct;
	}

	/**
	 * Builds the title struct only once. Each button is first detached from any earlier parent,
	 * because Android refuses to add a View that already has a parent to another group.
	 */
	private void initTitleBar() {

		if (titleBarStruct == null) {
			titleBarStruct = new TitleBarStruct();
			if(confirm.getParent()!=null){
				((ViewGroup)confirm.getParent()).removeView(confirm);
			}
			if(cancel.getParent()!=null){
				((ViewGroup)cancel.getParent()).removeView(cancel);
			}
			titleBarStruct.setRightView(confirm);
			titleBarStruct.setLeftView(cancel);
			titleBarStruct.setTitleBarMiddleVisible(true);
			titleBarStruct.setTitleBarVisible(true);
			titleBarStruct.setMiddleView(tvTitle);
		}
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct == null)
			return;
		// Text replies go through mHandler so the dialog is built on the handler's thread. Id 3004
		// selects the success dialog; any other id selects the plain dialog.
		if (struct instanceof StuffTextStruct) {
			StuffTextStruct sturctData = (StuffTextStruct) struct;

			Message msg = new Message();
			if (sturctData.getId() == 3004) {
				msg.what = HANDLER_KH_SUCCESS_MSG;
			} else {
				msg.what = HANDLER_TEXT_MSG;
			}
			msg.obj = sturctData.getContent();

			mHandler.sendMessage(msg);

		} else if (struct instanceof StuffResourceStruct) {
			StuffResourceStruct structData = (StuffResourceStruct) struct;

			// Steps: bytes, then a GBK string, then the JSON data field, then Base64 decoding,
			// then UTF-8 HTML. A failure at any step is printed by the catch below, and the reply
			// is dropped.
			byte[] ss = structData.getBuffer();
			String content = null;
			try {
				content = new String(ss, "GBK");
				String decodeContent = parseHTMlData(content);
				byte[] decodes = Base64Weituo.decode(decodeContent,
						Base64.DEFAULT);
				
				htmlContent = new String(decodes, "utf-8");
				// Example: if "</html>" starts at index 100, substring(0, 107) keeps the tag's 7
				// characters and drops anything after it.
				int end =htmlContent.indexOf("</html>");
				if (end >= 0) {
					htmlContent=htmlContent.substring(0, end+7);
				}
				saveHTMLInInternalStorage();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Writes htmlContent to a private file named defHtmlPageName on a new thread; MODE_PRIVATE
	 * replaces any earlier content. HANDLER_UPDATE_WEBVIEW is sent only after the write and close
	 * succeed, so the WebView loads a complete file.
	 */
	public void saveHTMLInInternalStorage() {

		new Thread(new Runnable(){
			FileOutputStream fos ;
			OutputStreamWriter osw;
			@Override
			public void run() {
				
				try {
					fos = getContext().openFileOutput(defHtmlPageName,
							Context.MODE_PRIVATE);
					osw=new OutputStreamWriter(fos,"UTF-8");
					osw.write(htmlContent);
					osw.flush();
					osw.close();
					
					mHandler.sendEmptyMessage(HANDLER_UPDATE_WEBVIEW);
					
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						osw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
			
		}).start();
	}

	/**
	 * Returns the string in extend_return.data. It returns null when content is null, empty or not
	 * valid JSON. optString returns an empty string when data is absent.
	 */
	private String parseHTMlData(String content) {
		String jsonData = null;
		if (content != null && !"".equals(content)) {
			JSONObject obj;
			try {
				obj = new JSONObject(content);
				jsonData = obj.optJSONObject("extend_return").optString("data");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jsonData;
	}

	/**
	 * Requests the named page under html/fxpc/ and records the name, so the resource reply is
	 * saved and loaded under it.
	 */
	private void createHtmlRequest(String defHtmlPageName) {

		MiddlewareProxy
				.request(FRAME_ID,
						2050,
						getInstanceId(),
						1245184,
						"wt_url=param*html/fxpc/"
								+ defHtmlPageName
								+ "|cmd*ajax_html|&cmd=cmd_generic_dt&");
		this.defHtmlPageName=defHtmlPageName;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}
		int valueType = param.getValueType();
		// Only value type 19 carrying an ArgeeBean is accepted; anything else leaves modeParam as
		// it was. Loading is left to the handler.
		if (19 == valueType) {
			Object value = param.getValue();
			if (value instanceof ArgeeBean) {
				modeParam = (ArgeeBean) value;

				mHandler.sendEmptyMessage(HANDLER_WEB_URL);
			}
		}
	}

	private class InnerHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_WEB_URL:

				// URLUtil.isNetworkUrl accepts http and https URLs, which load straight into the
				// WebView. Any other text is treated as a page name for createHtmlRequest. The
				// title is set in both cases.
				if (modeParam != null
						&& !TextUtils.isEmpty(modeParam.url)) {
					if (URLUtil.isNetworkUrl(modeParam.url)) {
						webView.loadUrl(modeParam.url);
					} else {
						createHtmlRequest(modeParam.url);
					}
					setTitle(modeParam.title);
				}
				break;
			case HANDLER_TEXT_MSG:

				showTextMessage((String) msg.obj);
				break;
			case HANDLER_KH_SUCCESS_MSG:

				showSuccessMessage((String) msg.obj);
				break;
			case HANDLER_UPDATE_WEBVIEW:
				showWebView();
				break;
			}
		}
	}

	/**
	 * 文字提示框
	 * 
	 * @param msg
	 */
	public void showTextMessage(final CharSequence msg) {
		// post runs the dialog on the view's thread; the OK button only closes it.
		post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				builder.setTitle("提示");
				builder.setMessage(msg);
				builder.setPositiveButton(getContext().getResources()
						.getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * 文字提示框
	 * 
	 * @param msg
	 */
	public void showSuccessMessage(final CharSequence msg) {
		post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				builder.setTitle("提示");
				builder.setMessage(msg);
				builder.setPositiveButton(getContext().getResources()
						.getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// If the listener returns true, the screen goes back; if it
								// returns false, or there is no listener, only the dialog closes.
								if(onSignListener!=null&&onSignListener.onSignSuccess()){
									finish();
								}else{
									dialog.dismiss();
								}
								
							}
						});
				// Cancelling by the back key or by touching outside consults onSignFail in the
				// same way.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(onSignListener!=null&&onSignListener.onSignFail()){
							finish();
						}else{
							dialog.dismiss();
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Leaves this screen by sending a back action through the middleware.
	 */
	private void finish() {
		EQBackAction back = new EQBackAction(1);
		MiddlewareProxy.executorAction(back);// 发送返回
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Builds the file URL from the prefix, the files directory and the page name; for
	 * agreement.html it ends in /agreement.html. The old content is cleared, then the view is made
	 * visible and loads the file.
	 */
	private void showWebView() {

		String urlPath = SDCAR_PATH_3 + getContext().getFilesDir() + "/"
				+ defHtmlPageName;
		webView.clearView();
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(urlPath);
	}
	
	/**
	 * 签约成功回调，当签约成功，提示 签约成功的文字的字框已经显示出来了，即将要退出之前执行这个回传
	 * @param listener
	 */
	public void setOnSignListener(OnSignListener listener){
		onSignListener=listener;
	}
	/**
	 * 传进来的参数，网址 或者 对应页面的链接
	 */
	public static class ArgeeBean{
		/**
		 * 标题
		 */
		public String title;
		/**
		 * 当是网络链接的时候，url里面就是一个有效的网址
		 * 否则，就是给软保请求使用的信息
		 */
		public String url;
		/**
		 * 其他的外带信息
		 */
		public Object o;
		/**
		 *  标识，比如不同阶段
		 */
		public int stepcode;
	}
	/**
	 * 针对 签约结果作相应的操作
	 *
	 */
	public interface OnSignListener{
		/**
		 * 签约成功提示点击确定时回调
		 * @return true 退出页面，false 不退出页面
		 */
		public boolean onSignSuccess();
		
		/**
		 * 签约成功提示被取消时回调
		 * @return true 退出页面，false 不退出页面
		 */
		public boolean onSignFail();
	}
}
