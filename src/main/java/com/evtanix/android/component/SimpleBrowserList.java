/*
 * A page wrapping one Browser, found in onPageFinishInflate, that loads pages by URL, by URL with
 * the current user name appended, or from an HTML string. parseRuntimeParam picks the path from
 * the parameter type. The title bar offers refresh and more icons unless a function switch turns
 * them off. Foreground and background give the title bar's back action to the browser and take it
 * back.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShareConstants;
import unnamed.SimpleBrowserListClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.UserInfo;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;

public class SimpleBrowserList extends LinearLayout implements
		Component, ComponentContainer {

	private Browser browser;

	/**
	 * Static entry point to the private shareCurrentPage of the given list.
	 */
	public static void shareFromList(SimpleBrowserList list) {

		list.shareCurrentPage();
	}

	public SimpleBrowserList(Context context) {
		super(context);

	}

	public SimpleBrowserList(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	public void lock() {

	}

	public void onBackground() {
		if (MiddlewareProxy.getUiManager() != null) {
			if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
				MiddlewareProxy.getUiManager().getTitleBar()
						.removeOnBackActionOnTopListener();
			}
		}
	}

	public void onForeground() {
		if (MiddlewareProxy.getUiManager() != null) {
			if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
				MiddlewareProxy.getUiManager().getTitleBar()
						.setOnBackActionOnTopListener(browser);
			}
		}
	}

	/**
	 * The browser field stays null until this runs, and every loader below dereferences it.
	 */
	public void onPageFinishInflate() {
		super.onFinishInflate();
		browser = (Browser) findViewById(R.id.simpel_browser);
	}

	private void loadUrlWithAccount(String url) {
		browser.loadCustomerUrl(url);
	}

	/**
	 * Destroys and nulls the browser; onComponentContainerRemove does nothing.
	 */
	public void onRemove() {
		browser.destroy();
		browser = null;
	}

	public void onActivity() {

	}

	public void parseRuntimeParam(EQParam parma) {
		if (parma != null) {
			// Type 35 appends the trimmed, URL-encoded user name to a URL ending in "account=", so
			// "…?account=" with user name " ab c" becomes "…?account=ab+c"; without a user or user
			// name the URL loads unchanged.
			if (parma.getValueType() == 35) {
				try {
					String newUrl = (String) parma.getValue();
					UserInfo userInfo = MiddlewareProxy.getUserInfo();
					if (newUrl.endsWith("account=") && userInfo != null
							&& userInfo.getUserName() != null) {
						String userName = URLEncoder.encode(userInfo.getUserName().trim(),
								"UTF-8");
						newUrl = newUrl + userName;
					}
					loadUrlWithAccount(newUrl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (parma.getValueType() == 19) {

				// Type 19 loads the string as it is, with no account handling.
				String url = (String) parma.getValue();
				browser.loadUrl(url);
			}
		}
	}

	/**
	 * 加载页面，以account=结尾的地址会拼上当前用户名
	 */
	public void loadZNX(String url) {
		// Same account rule as the type-35 path of parseRuntimeParam.
		try {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			if (url.endsWith("account=") && userInfo != null
					&& userInfo.getUserName() != null) {
				String userName = URLEncoder.encode(userInfo.getUserName().trim(),
						"UTF-8");
				url = url + userName;
			}
			loadUrlWithAccount(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用内置浏览器加载页面
	 */
	public void loadURL(String url) {
		browser.loadUrl(url);
	}

	/**
	 * 加载html内容
	 */
	public void loadStrContent(String htmlContent){
		// The HTML string is given as UTF-8 text/html, so non-ASCII content is read as UTF-8.
		browser.loadData(htmlContent, "text/html; charset=UTF-8", "UTF-8");
	}

	/**
	 * 获取当前浏览页面的url地址
	 */
	public String getUrl(){
		return browser.getUrl();
	}

	public void unlock() {

	}

	private void shareCurrentPage() {
		// 设置分享按钮点击日志
		MiddlewareProxy.saveBehaviorStr("share_zx");
		// Shares the browser's current URL as a webpage with a fixed share text and the tag "zx";
		// the remaining arguments are null.
		MiddlewareProxy.handleClientShare(getContext(),
				ShareConstants.TYPE_WEBPAGE,
				getResources().getString(R.string.sharecontent_iwould_unum),
				null,
				null,
				getUrl(),
				null,
				"zx");
	}

	public TitleBarStruct getTitleStruct() {
        
        // A function value of 10000 returns no struct; any other value, including the default 0,
        // gets refresh and more icons that share one click listener bound to this list.
        boolean relatevy = MiddlewareProxy.getFunctionManager().getFunctionValue("show_share_setting_in_browser", 0) == 10000;
        if(relatevy){            
            return null;
        }else {
            TitleBarStruct titleStruct = new TitleBarStruct();
            View titlebar = TitleBarViewFactory.createDualIconView(getContext(), R.drawable.titlebar_refresh, R.drawable.titlebar_more, new SimpleBrowserListClickListener(this));            
            titleStruct.setRightView(titlebar);
            return titleStruct;
        }
		
	}

	public boolean getBottomVisiable() {

		return false;
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public void onComponentContainerForeground() {

	}

	public void onComponentContainerBackground() {

	}

	public void onComponentContainerRemove() {
	}
}
