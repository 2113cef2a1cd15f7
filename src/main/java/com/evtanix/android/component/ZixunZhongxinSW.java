/*
 * Shows a news page in a WebView and takes the page address from the passport data. On each
 * onForeground the passport is read from PassportHelper or, failing that, from passport.dat on the
 * sdcard. The zx_addr entry is then extracted and checked against a URL pattern. The outcome is
 * posted to InnerHandle, which either loads the page or shows a one-button dialog. onFinishInflate
 * must have run init first, because onForeground uses context and mHandler. While the container is
 * in front, the back key is routed here so the WebView can step back through its history.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import unnamed.KeyBackManager;

/**
 * 门户主页面
 * 
 */
public class ZixunZhongxinSW extends LinearLayout implements Component, ComponentContainer, KeyBackManager.KeyBackListener {
	/**
	 * Message codes for InnerHandle: load url, or show msg.obj as the dialog text.
	 */
	private static final int HANDLER_WEB_URL = 1;
	private static final int HANDLER_TEXT_MSG = 2;

	private WebView webView;
	private Context context;
	private String url;
	// the page loaded last: coming back to the tab (from a stock an article opened) keeps the article shown
	private String loadedUrl;
	private InnerHandle mHandler;
	private HangqingConfigManager hangqingConfigManager;

	private CompatibleDataManager cdm;
	/**
	 * Accepts only strings that start with http, https, ftp or file followed by "://" and whose
	 * last character is not one of !, :, ',', '.' or ';'.
	 */
	private static String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

	public ZixunZhongxinSW(Context context) {
		super(context);
	}

	public ZixunZhongxinSW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// init looks up the WebView, so it can only run once the layout's children have been
		// inflated.
		init();
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {
		// Read the URL from the passport file; show an error message if it is missing or invalid
		boolean isFaild = false;
		String strToast = "";
		// The passport is looked up where PassportHelper saves it first, then on the sdcard.
		byte[] passport = loadPassport();
		if(passport == null)
		{
			isFaild = true;
			strToast = context.getResources().getString(R.string.sw_passport_faild);
		}
		else
		{
			
			url = getSWZiXunURL(passport);
			// A passport without a zx_addr line gives null and its own message, different from the
			// one for a malformed address.
			if(url == null)
			{
				isFaild = true;
				strToast = context.getResources().getString(R.string.sw_zixun_url_faild);
			}
			else if(Pattern.compile(regex).matcher(url).matches()){
				isFaild = false;
				strToast = "";
			}
			else{
				isFaild = true;
				strToast = context.getResources().getString(R.string.sw_zixun_url_error);
			}
		}
		// Both outcomes go through mHandler instead of acting directly, so the WebView load and
		// the dialog run on the looper of the thread that ran init.
		if(isFaild){
			Message msg = new Message();
			msg.what =  HANDLER_TEXT_MSG;
			msg.obj = strToast;
			mHandler.sendMessage(msg);
		}else{
			mHandler.sendEmptyMessage(HANDLER_WEB_URL);
		}
	}

	/**
	 * Initializes views and data helpers.
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.view_browser);
		mHandler = new InnerHandle();
		context = getContext();
		hangqingConfigManager = new HangqingConfigManager(context);
		cdm = CompatibleDataManager.instance();
	}

	/**
	 * Gets the news URL from the passport data.
	 * 
	 * @param passport
	 * @return
	 */
	private String getSWZiXunURL(byte[] passport) {
		String url = null;
		if (null == passport) {
			return null;
		}
		// Expects CRLF-separated key=value lines, and the split limit of 2 keeps any further '='
		// in the value. Example: the lines "a=1" and "zx_addr=A|B" give "A", because only the part
		// before the first '|' is kept and the search stops at the first zx_addr line.
		String[] values = new String(passport).split("\r\n");
		for (int i = 0; i < values.length; i++) {
			String[] addrs = values[i].split("=", 2);
			if (addrs != null) {
				if (addrs.length > 1) {
					if (addrs[0].equals("zx_addr")) {
						url = addrs[1].split("\\|")[0];
						break;
					}
				}
			}
		}
		return url;
	}
	/**
	 * Loads the passport file data.
	 * 
	 * @return
	 */
	private byte[] loadPassport() {
		// PassportHelper's copy takes priority; the sdcard file is read only when that returns
		// null.
		byte[] resultData = getFilesPassport();
		if (resultData == null) {
			resultData = getSdcardPassport();
		}
		return resultData;
	}

	/**
	 * Reads passport.dat where PassportHelper saves it.
	 * 
	 * @return
	 */
	private byte[] getFilesPassport() {
		if (hangqingConfigManager == null) {
			hangqingConfigManager = new HangqingConfigManager(context);
		}

		byte[] bytesPassport = PassportHelper.loadPassport();
		return bytesPassport;
	}

	/**
	 * Reads passport.dat from the sdcard.
	 * 
	 * @return
	 */
	private byte[] getSdcardPassport() {
		if (cdm == null) {
			cdm = CompatibleDataManager.instance();
		}
		return cdm.loadPassportInSdcard("passport.dat");
	}
	/**
	 * Shows a message dialog.
	 * @param message
	 */
	private void showTextMessage(String message) {
		String btnContent = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				"\u63d0\u793a", message == null ? "" : message.toString(), btnContent);
		// The OK button closes the dialog; the dialog layout must contain ok_btn.
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onActivity() {

	}


	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onComponentContainerBackground() {
		// Resetting here and registering in onComponentContainerForeground means back presses
		// reach onKeyDownBack only while this container is in front.
		KeyBackManager.getInstance().reset();
	}

	@Override
	public void onComponentContainerForeground() {
		KeyBackManager.getInstance().setListener(this);
	}

	/**
	 * 返回键：网页中打开的文章退回到资讯列表
	 */
	@Override
	public boolean onKeyDownBack(int keyCode, KeyEvent event) {
		// Returning true consumes the back press while the WebView has history; false lets the
		// default back handling run.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	private class InnerHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_WEB_URL:
				// Only a new address triggers loadUrl. loadedUrl is updated before loading, so
				// repeated foreground events with the same address do nothing.
				if (url != null && !url.equals(loadedUrl)) {
					loadedUrl = url;
					webView.loadUrl(url);
				}
				break;
			case HANDLER_TEXT_MSG:
				showTextMessage((String) msg.obj);
				break;
			}
		}
	}
}
