/*
 * Hosts a Browser view as a landscape page and keeps the title bar and a stored URL in step with
 * the page lifecycle. parseRuntimeParam records a URL from the incoming tab info and copies it to
 * the RuntimeDataManager as the customer URL. savePageState stores the browser's current URL in
 * the same place. onForeground loads that stored URL once and clears it, then routes the title
 * bar's back action to the browser until onBackground removes it. The title bar content comes from
 * buildTitleStruct, both when the framework asks for it and when the browser calls
 * refreshTitleBar.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.AppNetOperationManager;
import unnamed.BrowserTabInfo;
import unnamed.LandscapeFontSettingClickListener;
import unnamed.PageStateSaver;
import unnamed.TitleBarViewFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;

/**
 *横屏版网页视图。
 *
 */
public class LandscapeWebview extends LinearLayout implements Component, ComponentContainer, Browser.RefreshTitleBarListener, PageStateSaver {
	
	/**
	 * Found by id in onFinishInflate and set to null by onRemove; buildTitleStruct and
	 * savePageState check it for null before use.
	 */
	private Browser browser;
	
	/**
	 * Last non-empty URL from tab info; it is kept across calls and copied to the
	 * RuntimeDataManager on each parseRuntimeParam.
	 */
	private String pendingUrl;
	/**
	 * Title from tab info, drawn in the middle of the title bar; it stays null until a non-empty
	 * title arrives.
	 */
	private String title;
	
	public LandscapeWebview(Context context) {
		super(context);
	}
	
	public LandscapeWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Registering as the listener lets the browser call refreshTitleBar back on this page.
		browser = (Browser) findViewById(R.id.browser);
		if(browser != null){
			browser.setRefreshTitleBarListener(this);
		}
	}
	@Override
	public void onPageFinishInflate() {}
	
	public int OnNotifyProcess(String arg0) {
		return 0;
	}
	
	@Override
	public void onBackground() {
		AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
		if(uimanager!=null&&uimanager.getActivity() != null){
			uimanager.getTitleBar().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onForeground() {
		RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeManager!=null){
			String curl = runtimeManager.getCustomerUrl();
			if(!TextUtils.isEmpty(curl)){
				// Loading and then clearing the customer URL makes it a one-shot hand-off: a later
				// onForeground reloads nothing unless parseRuntimeParam or savePageState sets it
				// again.
				browser.loadCustomerUrl(curl);
				runtimeManager.setCustomerUrl(null);
			}
		}
		AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
		if(uimanager!=null&&uimanager.getActivity() != null){
			// The back action goes to the browser only while this page is in front; onBackground
			// removes the hook.
			uimanager.getTitleBar().setOnBackActionOnTopListener(browser);
		}
	}
	
	@Override
	public void onRemove() {
		if(browser != null){
			// The listener is removed before destroy, so the browser has no callback into this
			// page once it is torn down.
			browser.removeRefreshTitleBarListener();
			browser.destroy();
			browser = null;
		}
	}

	@Override
	public void onActivity() {}

	@Override
	public void lock() {}

	@Override
	public void unlock() {}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			int id = param.getValueType();
			// The login cookie is loaded before the tab info is read. An empty url or title keeps the
			// value already held.
			if(id == 19){
				AppNetOperationManager.getInstance().loadUrlCookie();
				Object obj = param.getValue();
				if(obj instanceof BrowserTabInfo){
					BrowserTabInfo info = (BrowserTabInfo) obj;
					if(info != null){
						String url = info.url;
						String title = info.title;
						if (!TextUtils.isEmpty(url)) {
							pendingUrl = url;
						} 
						if(!TextUtils.isEmpty(title)){
							this.title = title;
						}
					}
				}
			}
			// This runs for any value type, not just 19, so a pendingUrl from an earlier call is
			// stored again as the customer URL each time.
			RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
			if(runtimeManager!=null){
				if(!TextUtils.isEmpty(pendingUrl)){
					runtimeManager.setCustomerUrl(pendingUrl);
				}
			}
		}
	}

	@Override
	public void savePageState() {
		RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeManager!=null){
			if(browser != null){
				// Storing the current URL lets the next onForeground reload the page the user was
				// on.
				runtimeManager.setCustomerUrl(browser.getUrl());
			}
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return buildTitleStruct();
	}
	
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {}

	@Override
	public void onComponentContainerBackground() {}

	@Override
	public void onComponentContainerRemove() {}

	@Override
	public void refreshTitleBar() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getActivity() != null) {
			// The title string is passed alongside the struct, whose middle view was built from
			// the same title.
			uiManager.getTitleBar().setTitleBarStruct(buildTitleStruct(), title);
		}
	}
	
	private TitleBarStruct buildTitleStruct(){
		// The left slot is filled only when the browser supplies its own back view; otherwise the
		// struct has no left view.
		TitleBarStruct titleStruct = new TitleBarStruct();
		if (browser != null) {
			View leftBackView = browser.getTitleBarLeft();
			if (leftBackView != null) {
				titleStruct.setLeftView(leftBackView);
			}
		}
		TextView textView = (TextView) TitleBarViewFactory.createTitleView(getContext(), title);
		// The factory's view must already carry LinearLayout.LayoutParams for this cast to work;
		// only the width is then changed, so the text wraps its content.
		LayoutParams textParams = (LayoutParams) textView.getLayoutParams();
		textParams.width = LayoutParams.WRAP_CONTENT;
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(textParams);
		textView.setGravity(Gravity.CENTER);
		// A single line with an end ellipsis keeps a long page title from growing the title bar.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine(true);
		titleStruct.setMiddleView(textView);
		View rightImageView = TitleBarViewFactory.createIconView(getContext(), R.drawable.noticepage_font_btn);
		// The right icon opens the font setting through a listener that is given this view.
		rightImageView.setOnClickListener(new LandscapeFontSettingClickListener(this));
		titleStruct.setRightView(rightImageView);
		return titleStruct;
	}

}
