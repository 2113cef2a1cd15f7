/*
 * Fetches a description page from the server and shows it in a WebView. request() sends a fixed
 * query tagged with this view's queue id. receive() reads the resource buffer as GBK JSON, takes
 * the Base64 field extend_return.data and decodes it to UTF-8 HTML. It then cuts that HTML after
 * the closing html tag and loads it on the UI thread. The decoded bytes and HTML are kept in
 * fields that static accessors read and replace.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.gmg.optimize.R;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Base64Weituo;

import org.json.JSONException;
import org.json.JSONObject;

public class HKStockDescriptionNew extends LinearLayout implements Component, NetWorkClinet{

	private WebView mJSWebview = null;
	
	private String htmlContent;
	private byte[] decodedBytes;

	private static final int FRAME_ID = 3853;
	
	public HKStockDescriptionNew(Context context) {
		super(context);
	}

	public HKStockDescriptionNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	
		mJSWebview = (WebView) findViewById(R.id.content);

		setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));
	}
	
	private String parseHTMlData(String text) {
		String htmlData = null;
		// Null or empty text gives null without parsing; a JSON syntax error is logged and also
		// gives null.
		if (text == null || "".equals(text)) {
			return null;
		}
		try {
			JSONObject jol = new JSONObject(text);
			JSONObject jobj = jol.optJSONObject("extend_return");
			htmlData = jobj.optString("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return htmlData;
	}

	@Override
	public void request() {
		// The id comes from getInstanceId(), which gives -1 when the queue is full.
		MiddlewareProxy.request(FRAME_ID, 2050, getInstanceId(), 1245184, "wt_url=param*html/ggt/ggt_description.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
	}

	@Override
	public void receive(StuffBaseStruct data) {
		if(data instanceof StuffResourceStruct){
			StuffResourceStruct resStruct = (StuffResourceStruct)data;
			final byte[] bytes = resStruct.getBuffer();
			
			// Decoding and loading run inside post(), so the WebView is touched on the UI thread.
			// Any exception along the chain is caught and logged, and the WebView is left as it
			// was.
			this.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						String webData = new String(bytes, "GBK");
						String htmlData = parseHTMlData(webData);
						decodedBytes = Base64Weituo.decode(htmlData, 0);
						htmlContent = new String(decodedBytes, "utf-8");
						
						// 截取到</html>结束标签为止
						int selfCallEndIndex = htmlContent.indexOf("</html>");
			            // Keeps everything up to and including "</html>", whose length is 7. For
			            // "<html>a</html>xy" the index is 7, so substring(0, 14) drops "xy"; text
			            // without the tag is loaded whole.
			            if (selfCallEndIndex >= 0) {
				            htmlContent = htmlContent.substring(0, selfCallEndIndex + 7);
			            }
						mJSWebview.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	@Override
	public int OnNotifyProcess(String text) {
		// Returns 0 and ignores the text; the lifecycle callbacks below do nothing.
		return 0;
	}
	
	@Override
	public void onForeground() {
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


	// Accessors for the page's decoding helpers in package unnamed
	public static String extractContent(HKStockDescriptionNew page, String text) {
		// Same result as parseHTMlData: null for empty or unparseable text.
		return page.parseHTMlData(text);
	}

	public static byte[] getContentBytes(HKStockDescriptionNew page) {
		// These accessors only read or replace the stored fields; setting bytes or HTML does not
		// reload the WebView.
		return page.decodedBytes;
	}

	public static void setContentBytes(HKStockDescriptionNew page, byte[] bytes) {
		page.decodedBytes = bytes;
	}

	public static String getHtml(HKStockDescriptionNew page) {
		return page.htmlContent;
	}

	public static void setHtml(HKStockDescriptionNew page, String html) {
		page.htmlContent = html;
	}

	public static WebView getWebView(HKStockDescriptionNew page) {
		return page.mJSWebview;
	}
}
