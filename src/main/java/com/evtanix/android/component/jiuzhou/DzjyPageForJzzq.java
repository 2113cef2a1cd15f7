/*
 * Asks the middleware for a URL each time the page comes to the foreground and shows that URL in a
 * Browser. The page type comes from a styled XML attribute and selects the code sent in control
 * 36845 of request 2698. The reply's control 36679 is sent as a message to UrlLoadHandler, which
 * loads it. The browser is looked up in onPageFinishInflate, which has to run before a reply is
 * handled.
 */
package com.evtanix.android.component.jiuzhou;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;

public class DzjyPageForJzzq extends LinearLayout implements Component, NetWorkClinet {
	private Browser browser;
	/**
	 * Read from the first styled attribute; it stays -1 when the view is built from code or the
	 * attribute is absent.
	 */
	private int pageType = -1;
	public static final int PAGETYPE_DZJY = 1;
	public static final int PAGETYPE_ZCQJ = 2;
	private String pageCode;
	public static final int SHOW_DZJY_VIEW = 0;
	private UrlLoadHandler handler;
	public DzjyPageForJzzq(Context context) {
		super(context);
		handler=new UrlLoadHandler();
	}

	public DzjyPageForJzzq(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new UrlLoadHandler();
		TypedArray typed = getContext().obtainStyledAttributes(attrs,
				R.styleable.DzjyPageForJzzq);
		pageType = typed.getInteger(0, -1);
		typed.recycle();
	}

	@Override
	public void request() {

	}

	@Override
	public void receive(StuffBaseStruct message) {
		// Non-control replies are ignored. The URL goes through the handler so that loadUrl runs
		// on the handler's thread, not on the thread that delivered the reply.
		if (message instanceof StuffCtrlStruct) {
			StuffCtrlStruct reply = (StuffCtrlStruct) message;
			String url  = reply.getCtrlContent(36679);
			Message msg = new Message();
			msg.obj = url;
			msg.what = SHOW_DZJY_VIEW;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void parseRuntimeParam(EQParam data) {

	}

	@Override
	public void unlock() {

	}

	public int OnNotifyProcess(String act) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		requestPage();

	}

	@Override
	public void onPageFinishInflate() {
		browser = (Browser) findViewById(R.id.dzjy_webview_pl);
	}

	/**
	 * Returns -1 when the id queue is full, after printing the exception; the request is still
	 * sent with that id.
	 */
	protected int getInstanceid() {
		int instanceid = -1;
		try {
			instanceid = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {

			e.printStackTrace();
		}
		return instanceid;
	}

	private void requestPage() {
		// Type 1 sends "ktqx" and type 2 sends "zcqj"; any other type leaves pageCode as it was.
		// For example, type 2 builds "ctrlcount=1\nctrlid_0=36845\nctrlvalue_0=zcqj".
		switch (pageType) {
		case PAGETYPE_DZJY:
			pageCode = "ktqx";
			break;
		case PAGETYPE_ZCQJ:
			pageCode = "zcqj";
			break;

		default:
			break;
		}
		String param = String.format("ctrlcount=1\nctrlid_0=36845\nctrlvalue_0=%s", pageCode);
		MiddlewareProxy.request(2698, 22601, getInstanceid(),
				param);
	}
	class UrlLoadHandler extends Handler {

		private UrlLoadHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DZJY_VIEW:
				String url =(String) msg.obj;
				browser.loadUrl(url);
			}
		}

	}
}
