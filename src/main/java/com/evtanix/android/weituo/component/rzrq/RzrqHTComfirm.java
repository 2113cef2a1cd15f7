/*
 * Shows a contract in a WebView for the user to accept. request() checks the login state first:
 * when logged out it shows a toast through the handler and opens frame 2602, otherwise it requests
 * page 20043. Text reply 3004 is either a URL to load or Base64 text that is decoded as GBK and
 * loaded as HTML. Reply 3006 shows a notice whose OK button goes back. The OK button is enabled
 * only while the checkbox is ticked, and clicking it calls request0().
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.io.UnsupportedEncodingException;

public class RzrqHTComfirm extends MRelativeLayout implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public RzrqHTComfirm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Created in init, so a login message can only be sent once the view has been inflated.
	 */
	private MyHandler1 handler;
	private WebView webView;
	private CheckBox checkBox;
	private Button btnOk;
	public final static int HANDLER_LOGIN_FIRST = 1;
	public final static int HANFLER_REFRESH_TABLE = 2;
	
	public RzrqHTComfirm(Context context) {
		super(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init looks up child views, so it has to run after super.onFinishInflate has inflated
		// them.
		init();
	}
	
	private void init(){
		this.handler = new MyHandler1();
		webView = (WebView) this.findViewById(R.id.webview);
		checkBox = (CheckBox) this.findViewById(R.id.checkBox);
		btnOk = (Button) this.findViewById(R.id.btnOK);
		btnOk.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		
		WebSettings webSettings = webView.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // The default encoding matches the UTF-8 given to loadDataWithBaseURL. The GBK bytes are
        // decoded into a Java String before loading.
        webSettings.setDefaultTextEncodingName("UTF-8");
	}
	
	@Override
	public void initRequest() {
		// request() reads PAGE_ID, so initRequest must run before it.
		this.PAGE_ID = 20043;
	}
	
	@Override
	public void request() {
		if(!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()){
			gotoWeituoLoginFirst();
		}else{
			MiddlewareProxy.request(this.FRAME_ID, this.PAGE_ID,
					getInstanceId(), null);
		}
	}
	
	private void gotoWeituoLoginFirst() {
		// The toast goes through the handler so that it shows on the handler's thread. The frame
		// action is then set not to run on the UI thread.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction finishAction = new EQGotoFrameAction(0, 2602);
		finishAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(finishAction);
	}
	@Override
	public boolean handleTextDataReply(StuffTextStruct text) {
		if (text.getId() == 3004) {
			String url = text.getContent();
			// The prefix test also matches https.
			if(url.startsWith("http")){
				webView.loadUrl(url);
			}else{
				// This fallback text is shown if decoding throws UnsupportedEncodingException.
				String html = "文本内容解析错误";
				try {
					html = new String(Base64Weituo.decode(text.getContent(), 0),"GBK");
				} catch (UnsupportedEncodingException e) {
				}
				// The text after the last closing tag is dropped. For example, with the tag at
				// index 100, substring(0, 107) keeps everything up to and including its 7
				// characters.
				int i = html.lastIndexOf("</html>");
				if(i>0){
					html = html.substring(0,i+7);
					webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				}else{
					// When no closing tag is found after index 0, the decoded text is loaded
					// as HTML as it stands.
					webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				}
			}
			return true;
		} else if (text.getId() == 3006){
			/* 系统提示 */
			DialogHelper.showMessage(getContext(), getResources().getString(R.string.revise_notice),
					text.getContent(), getResources().getString(R.string.ok_str),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The dialog is dismissed before the back action runs.
							MiddlewareProxy.executorAction(new EQBackAction(0));
						}
					});
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button follows the checkbox. Its state before the first change comes from the
		// layout.
		btnOk.setEnabled(isChecked);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnOK) {
			// The check on the view id keeps clicks from other views this listener may be attached
			// to from sending the request.
			request0();
		}
	}
	
	public class MyHandler1 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOGIN_FIRST:
				// The duration of 4000 and the type of 1 are passed to HXToast as they stand.
				HXToast.makeText(getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
				break;
			}
		}
	}
}
