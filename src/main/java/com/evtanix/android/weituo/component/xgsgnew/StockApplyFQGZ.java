/*
 * Shows the subscription rules page as HTML inside a WebView. Once inflated, the view finds its
 * WebView. request() then sends a query whose page path depends on the configured qsid. receive()
 * decodes the reply: GBK bytes become JSON, the extend_return.data field is Base64-decoded into
 * UTF-8 HTML, the text after the closing html tag is dropped, and the rest is loaded into the
 * WebView. onRemove drops the view from the queue that getInstanceId registers it with.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申购规则
 *
 */
public class StockApplyFQGZ extends LinearLayout implements Component,NetWorkClinet {
	
	private static final int FRAME_ID = 3853;
	private WebView webView;
	private String htmlContent;
	private byte[] htmlBytes;
	
	public StockApplyFQGZ(Context context) {
		super(context);
	}
	
	public StockApplyFQGZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String bean) {
		return 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The WebView can be looked up only after the children have been inflated. receive and
		// request assume init has already run.
		init();
	}
	
	/**
	 *  初始化WebView
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
	}
	
	/**
     * 数据处理
     */
    private String parseHTMlData(String text) {
    	// Returns null for empty text or invalid JSON. The null then passes to the decoder, whose
    	// failure is caught in receive.
    	if (null != text && !"".equals(text)) {
			try {
				JSONObject jsonObject = new JSONObject(text).optJSONObject("extend_return");
				return  jsonObject.optString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    	return null;
    }
    
    /**
     * 接收数据
     */
	@Override
	public void receive(StuffBaseStruct stuff) {
		if (stuff instanceof StuffResourceStruct) {
			byte[] buffer = ((StuffResourceStruct) stuff).getBuffer();
			try {
				// Any failure in this chain is caught below and the WebView keeps its previous
				// page, although htmlBytes or htmlContent may already hold new values.
				htmlBytes = Base64Weituo.decode(parseHTMlData(new String(buffer, "GBK")), 0); 
				htmlContent = new String(htmlBytes, "utf-8");
				// Anything after the closing tag is cut off. For example, "<html>x</html>"
				// followed by trailing bytes keeps only "<html>x</html>".
				int indexend = htmlContent.indexOf("</html>");
				if (indexend >= 0) {
					htmlContent = htmlContent.substring(0, indexend + ("</html>".length()));
				}
				
				webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
     * 数据请求
     */
	@Override
	public void request() {
		String mobileCode=  new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
		// Only when qsid equals "53" does the request use the shouji_html path. Every other value,
		// including null, uses the html path.
		String qsString = "53".equals(mobileCode)?"wt_url=param*shouji_html/sbgz/stock_apply_gz.html|cmd*ajax_html|&" + "cmd=cmd_generic_dt&":"wt_url=param*html/sbgz/stock_apply_gz.html|cmd*ajax_html|&" + "cmd=cmd_generic_dt&";
		MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(), 1245184,qsString );
	}
	
	private int getInstanceId() {
		int id = -1;
		try {
			// If the queue is full, the error is logged and -1 is used as the instance id for the
			// request.
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}
	

	/**
	 * These static accessors give the separate load runnable access to private state.
	 */
	public static WebView getWebView(StockApplyFQGZ page) {
		return page.webView;
	}

	public static String getHtmlContent(StockApplyFQGZ page) {
		return page.htmlContent;
	}
}
