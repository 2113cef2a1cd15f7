/*
 * Shows a single push message either as a full web page in contentBrowser or as a title, source
 * line and HTML body in htmlBrowser. toggle switches which set of views is visible. loadContent
 * also reads the message's extend string. That string may set a message type and button label, or,
 * when it cannot be decoded or parsed, a link kept in href for gotoHrefInMall. gotoNewStockApply
 * chooses a target page from function-manager switches and login state. onRemove destroys both
 * browsers, so no load call may follow it.
 */
package com.evtanix.android.component.push;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import unnamed.ContentClickListener;
import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class PushMessageContentComponent extends LinearLayout implements
		Component, onBrowserLoadFinished {

	private TextView title;
	private TextView source;
	private TextView date;

	private Browser contentBrowser;
	private Browser htmlBrowser;
	private View divider;
	private Button actionButton;
	/**
	 * Set only when the extend string fails to decode or parse; gotoHrefInMall returns at once
	 * while it is null or empty.
	 */
	private String href;
	
	/**
	 * Taken from the msgtype key of extend JSON; null until such a string arrives, and never reset
	 * between messages.
	 */
	private String msgType = null;
	
	public PushMessageContentComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PushMessageContentComponent(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		title = (TextView) findViewById(R.id.title);
		source = (TextView) findViewById(R.id.source);
		date = (TextView) findViewById(R.id.date);
		contentBrowser = (Browser) findViewById(R.id.browser_content);
		contentBrowser.setLoadFinishedListener(this);
		htmlBrowser = (Browser) findViewById(R.id.html_content);
		// Title changes are switched off for the HTML browser, since it shows message bodies
		// rather than pages.
		htmlBrowser.setmChangeTitle(false);
		
		divider = findViewById(R.id.deivder);
		actionButton = (Button)findViewById(R.id.action_btn);
		actionButton.setOnClickListener(new ContentClickListener(this));
		applyTheme();
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.content_bg_color));
		title.setTextColor(ThemeManager.getColor(getContext(),
				R.color.content_title_color));
		source.setTextColor(ThemeManager.getColor(getContext(),
				R.color.content_source_color));
	}

	/**
	 * Passes href as the goto parameter of a fixed frame action and does nothing when no UI
	 * manager is available.
	 */
	public void gotoHrefInMall(){
		if(href == null || "".equals(href))
			return;
		System.out.println("href:"+href);
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null) {
			EQGotoFrameAction request = new EQGotoFrameAction(0, 3425);
			EQGotoParam param = new EQGotoParam(4, href);
			request.setParam(param);
			uiManager.gotoFrame(request);
		}
	}
	
	public void gotoNewStockApply(){		
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		// The page id comes from a resource unless wt_use_xgsg_new equals 10000, which selects
		// 3021.
		int flag = MiddlewareProxy.getFunctionManager().getInt("wt_use_xgsg_new", 0);
		int pageid = getResources().getInteger(R.integer.old_weituo_page_ids);
		if(flag == 10000){
			pageid = 3021;
		}
		
		int ipoFlag = MiddlewareProxy.getFunctionManager().getInt("ipo_push_goto_ipo_batch_page", 0);
		// The IPO switch wins over login state; a logged-out user is sent through a frame that
		// receives the page id as its parameter, and a logged-in user goes straight to the page.
		if (ipoFlag == 10000) {
			MiddlewareProxy.gotoIPOBatchPage();
		}else if (!runtimeDataManager.isLoginState()) {
			EQAction action = new EQGotoFrameAction(1, 2602);
			EQGotoParam actionParam = new EQGotoParam(
					5, (Integer)pageid);
			action.setParam(actionParam);
			MiddlewareProxy.executorAction(action);
		} else {
			AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
			if (uiManager != null) {
				EQGotoFrameAction request = new EQGotoFrameAction(0, pageid);
				uiManager.gotoFrame(request);
			}
		}
	}
	
	public static String getMsgType(PushMessageContentComponent content){
		return content.msgType;
	}

	public void loadContent(String title, String source, String content, String extend) {
		// toggle runs first so the header views and htmlBrowser are visible, and handleExtendData
		// runs before the body so the button state is set.
		toggle(true);

		this.title.setText(title);
		this.source.setText(source);
		handleExtendData(extend);
		
		if(content != null){
        	 // fromHtml turns entities such as &lt;a&gt; back into tags, so the decoded text is
        	 // loaded as HTML; the two-character sequence backslash-n becomes a <br /> line break.
        	 String decodeContent = Html.fromHtml(content).toString();
		     decodeContent = HexinUtils.changeHtmlContentTheme(decodeContent);
		    	 if(ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT){
		    		 setBackgroundColor(Color.parseColor("#2b2c2f"));
		    	 }
		     if (!TextUtils.isEmpty(decodeContent)) {
		    	 htmlBrowser.loadDataWithBaseURL(null, decodeContent.replace("\\n", "<br />"), "text/html", "UTF-8", null);
			}
		}
	}
	
	public void handleExtendData(String extendStr){
		if(extendStr != null && !"".equals(extendStr)){
			try {
				// The extend string is URL-decoded as GBK before being parsed as JSON.
				String decoded = URLDecoder.decode(extendStr, "GBK");
				JSONObject jsonObject = new JSONObject(decoded);
				if(jsonObject.has("msgtype")){
					msgType = jsonObject.optString("msgtype");
					// The button is shown only when msgtype is present and btnname is neither
					// empty nor the text "null". JSON without msgtype changes nothing, and the
					// button is never hidden here, so it keeps its state from an earlier message.
					if(jsonObject.has("btnname") 
							&& !"".equals(jsonObject.optString("btnname"))
							&& !"null".equals(jsonObject.optString("btnname"))){
						actionButton.setText(jsonObject.optString("btnname"));
						actionButton.setVisibility(View.VISIBLE);
						return;
					}
				}
				
			} catch (Exception e) {
				// Any failure, in decoding or in parsing, lands here; for example the extend "not
				// json" becomes the href.
				e.printStackTrace();
				// not JSON: treat the raw value as a link
				href = extendStr;
				actionButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * toggle(false) hides the header views and htmlBrowser before the url is loaded into
	 * contentBrowser.
	 */
	public void loadURL(String title, String source, String url) {
		toggle(false);
		this.title.setText(title);
		this.source.setText(source);
		contentBrowser.loadUrl(url);
	}

	/**
	 * Switches only when the requested side is not already showing. isShown is false while any
	 * ancestor is hidden, so calls made then act as if the web page were not on screen.
	 */
	public void toggle(boolean isContent) {
		if (isContent && contentBrowser.isShown()) {
			divider.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			source.setVisibility(View.VISIBLE);
			date.setVisibility(View.VISIBLE);
			htmlBrowser.setVisibility(View.VISIBLE);
			
			contentBrowser.stopLoading();
			contentBrowser.clearView();
			contentBrowser.setVisibility(View.GONE);
		} else if (!isContent && !contentBrowser.isShown()) {
			divider.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			source.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
			htmlBrowser.stopLoading();
			htmlBrowser.clearView();
			htmlBrowser.setVisibility(View.GONE);
			
			contentBrowser
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	public int OnNotifyProcess(String actionstring) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	/**
	 * Both browsers are destroyed and nulled, so any load or toggle call after this throws.
	 */
	@Override
	public void onRemove() {
		if (contentBrowser != null) {
			contentBrowser.destroy();
			contentBrowser = null;
		}
		if (htmlBrowser != null) {
			htmlBrowser.destroy();
			htmlBrowser = null;
		}
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onLoadFinished(String flag, String root) {
	}
}
