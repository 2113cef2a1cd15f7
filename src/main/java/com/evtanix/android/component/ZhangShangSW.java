/*
 * Shows a securities news page in a WebView and takes its address from a passport file each time
 * the component comes to the foreground. The passport is read from app files first and from the SD
 * card only when that read gives null. In it, the value of the zx_addr line is split on '|' and
 * its third field is used as the URL, which must then match a regex for http, https, ftp or file
 * addresses. The result goes through InnerHandle: a valid URL is loaded, and each failure shows a
 * one-button dialog with a reason string.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.FileConfig;

import java.util.regex.Pattern;

public class ZhangShangSW extends LinearLayout implements Component, ComponentContainer{
	
	private WebView webView;
	
	/**
	 * Created in init; onForeground posts every result to it.
	 */
	private InnerHandle mHandler;
	
	/**
	 * Message codes handled by InnerHandle: load the stored url, or show msg.obj as a dialog text.
	 */
	private static final int HANDLER_WEB_URL = 1;//载入资讯url
	
	private static final int HANDLER_TEXT_MSG = 2;//各种情况下的提示信息，passport，url等出錯情況
	
	private Context context;
	
	private HangqingConfigManager hangqingConfigManager;
	
	private CompatibleDataManager cdm;

	public ZhangShangSW(Context context) {
		super(context);
	}

	public ZhangShangSW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// init finds the WebView by id, so it needs the inflated children to exist.
		init();
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {
		String string ="";
		boolean error = true;
		byte[] loadPassport = loadPassport();
		if (loadPassport == null) {
			error = true;
			string = context.getResources().getString(R.string.sw_passport_faild);
		}else {
			// Kept in a field because InnerHandle reads url when the message is handled, not when
			// it is posted.
			url = getSWZiXunURL(loadPassport);
			if (url == null) {
				error = true;
				string = context.getResources().getString(R.string.sw_zixun_url_faild);
			}else {
				if (Pattern.compile(regex).matcher(url).matches()) {
					error = false;
				}else {
					error = true;
					string = context.getResources().getString(R.string.sw_zixun_url_error);
				}
			}
		}
		
		if (error) {
			Message message = new Message();
			message.what = HANDLER_TEXT_MSG;
			message.obj = string;
			mHandler.sendMessage(message);
		}else {
			mHandler.sendEmptyMessage(HANDLER_WEB_URL);
		}
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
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


	private class InnerHandle extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_WEB_URL:
				if (url != null) {
					webView.loadUrl(url);
				}
				break;
			case HANDLER_TEXT_MSG:
				showTextMessage((String) msg.obj);
				break;
			}
		}
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.view_browser);
		mHandler = new InnerHandle();
		context = getContext();
		hangqingConfigManager = new HangqingConfigManager(context);
		cdm = CompatibleDataManager.instance();
	}
	
	/**
	 * 获取证券的资讯url
	 * @param passportBuf
	 * @return
	 */
	private String getSWZiXunURL(byte[] passportBuf){
		if (passportBuf == null) {
			return null;
		}
		String URL = null;
		// The bytes are decoded with the platform default charset.
		String passportString = new String(passportBuf);
		// Lines are split on CRLF.
		String[] linearray = passportString.split("\r\n");
		String[] urlArray = null;
		for (int i = 0; i < linearray.length; i++) {
			// Splitting on the first "=" only keeps any further "=" inside the value.
			String[] split = linearray[i].split("=", 2);
			if (split != null && split.length>1) {
				if (split[0].equals("zx_addr")) {
					// Example: zx_addr=a|b|c|d gives the fields a, b, c, d and the URL c; a
					// zx_addr line with fewer than three fields leaves the loop searching later
					// lines.
					urlArray =  split[1].split("\\|");
					if (urlArray!=null && urlArray.length>=3) {
						URL = urlArray[2];
						break;
					}
				}
			}
		}
		return URL;
	}
	
	/**
	 * 加载passport,优先加载files目录
	 * @return
	 */
	private byte[] loadPassport() {
		byte[] buf = getFilesPassport();
		if (buf == null) {
			buf = getSdcardPassport();
		}
		return buf;
	}
	
	/**
	 * 获取files的passport
	 * 
	 * @return
	 */
	private byte[] getFilesPassport() {
		byte[] buf = null;
		// Creates the config manager if it is missing; the file read itself uses only context and
		// the file name.
		if (hangqingConfigManager == null) {
			hangqingConfigManager = new HangqingConfigManager(context);
		}
		buf = FileConfig.getFileBuffer(context, "passport.dat");
		return buf;
	}

	/**
	 * 获取sdcard的passport
	 * 
	 * @return
	 */
	private byte[] getSdcardPassport() {
		byte[] temp = null;
		if (cdm == null) {
			cdm = CompatibleDataManager.instance();
		}
		temp = cdm.loadPassportInSdcard("passport.dat");
		return temp;
	}
	
	private void showTextMessage(String message) {
		String sting_ok = getResources().getString(R.string.button_ok);
		// A null message is shown as empty text.
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", message == null ? "" : message.toString(), sting_ok);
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
	
	private String url;

	/**
	 * Scheme must be http, https, ftp or file followed by '://', and the last character cannot be
	 * any of . , ; : ? !
	 */
	private static String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
	
}
