/*
 * A page that hosts a Browser view, loads a URL passed as a type-39 parameter and titles itself
 * with the loaded page's title, starting from a fixed default. onFinishInflate wires the browser
 * for page-start, title-refresh and page-title callbacks. Each title callback rebuilds the title
 * bar with a new middle text view, the more icon and the browser's left view. Lifecycle calls move
 * the title bar's back action and the soft-input mode between this page and the browser while
 * attached. Teardown runs through onRemove or onComponentContainerRemove, and both null the
 * browser.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BrowserTabInfo;
import unnamed.ComponentCallback;
import com.evtanix.android.ui.Component;
import unnamed.ZxLikeManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShenGangZhenGuFontClickListener;
import unnamed.TitleBarLayouts;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;

public class ShenGangZhenGuPage extends RelativeLayout implements
		Component, ComponentContainer, Browser.OnPageStartListener, Browser.RefreshTitleBarListener,Browser.PageTitleLoadListener {

	/**
	 * Default text, shown until the browser reports a page title through onTitleLoad.
	 */
	private String title = "诊股";

	protected Browser browser;

	private View loadingView;

	private View backgroundView;

	private boolean commonLayout = false; // 通用的框架

	public static final int VISIBLE = 0;

	public static final int INVISIBLE = 1;

	public static final String FONTZOOM_NO = "no";


	/**
	 * Notified on background and removal when non-null, and dropped once removal has reached it.
	 */
	private ComponentCallback pageHelper;

	/**
	 * Set and cleared by the attach and detach callbacks so soft-input changes only reach the
	 * window while attached.
	 */
	private boolean attached;

	public ShenGangZhenGuPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CommonBrowserLayout);
			// Reads the first attribute of CommonBrowserLayout, false when absent, then recycles
			// the array.
			commonLayout = typedArray.getBoolean(0, false);
			typedArray.recycle();
		}
	}

	public ShenGangZhenGuPage(Context context) {
		super(context);
	}

	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	public void lock() {

	}

	/**
	 * Removes the browser's back-action hook, lays the title out compactly, puts input into pan
	 * mode and tells the helper.
	 */
	public void onBackground() {
		if (MiddlewareProxy.getUiManager() != null) {
			if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
				MiddlewareProxy.getUiManager().getTitleBar()
						.removeOnBackActionOnTopListener();
				TitleBarLayouts.layoutCenterTitleCompact(MiddlewareProxy
						.getUiManager().getTitleBar());
			}
		}
		setInputMethod(false);
		if (pageHelper != null) {
			pageHelper.onBackground();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	/**
	 * show picks ADJUST_RESIZE with the keyboard hidden, otherwise ADJUST_PAN; skipped while
	 * detached or when the activity lacks window focus, and exceptions are printed and swallowed.
	 */
	private void setInputMethod(boolean show) {
		if (attached) {
			try {
				AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
				if (uiManager != null) {
					Activity activity = uiManager.getActivity();
					if (activity != null) {
						Window window = activity.getWindow();
						if (window != null && activity.hasWindowFocus()) {
							if (show) {
								window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
										| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
							} else {
								window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Makes the browser the title bar's back-action listener, resizes for input and requests
	 * focus.
	 */
	public void onForeground() {
		if (MiddlewareProxy.getUiManager() != null) {
			if (MiddlewareProxy.getUiManager().getTitleBar() != null) {
				MiddlewareProxy.getUiManager().getTitleBar()
						.setOnBackActionOnTopListener(browser);
			}
		}
		setInputMethod(true);
		requestFocus();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		browser = (Browser) findViewById(R.id.common_browser);
		browser.setOnpageStartListener(this);

		backgroundView = findViewById(R.id.content_page);
		loadingView = findViewById(R.id.loading_view);
		applyThemeColors();
		browser.setRefreshTitleBarListener(this);
		// This extra registration is what drives onTitleLoad.
		browser.setPageTitleLoadListener(this);
	}

	private void applyThemeColors() {
		if (loadingView != null) {
			loadingView.setBackgroundColor(ThemeManager.getColor(getContext(),
					R.color.common_loading_bg));
		}
		if (backgroundView != null) {
			backgroundView.setBackgroundColor(ThemeManager.getColor(
					getContext(), R.color.background));
		}
	}

	/**
	 * Drops the custom URL view listener, destroys and nulls the browser, notifies and drops the
	 * helper, then clears ZxLikeManager's callback.
	 */
	public void onRemove() {
		if (browser != null) {
			browser.setCustomUrlViewListener(null);
			browser.destroy();
		}
		browser = null;

		if (pageHelper != null) {
			pageHelper.onRemove();
			pageHelper = null;
		}
		ZxLikeManager.getInstance().clearCallback();
	}

	public void onActivity() {

	}

	/**
	 * Holds the URL most recently taken from a type-39 parameter.
	 */
	private String selectedUrl;

	public void parseRuntimeParam(EQParam parma) {
		// The value's string form is split on "&" and only the first piece is loaded, so
		// "a?x=1&y=2" loads "a?x=1". A value made only of separators, such as "&&", splits to an
		// empty array, which the length check turns into no load.
		if (parma.getValueType() == 39) {
            final String param = parma.getValue().toString();
            String[] paramArray = param.split("&");
            
            if(paramArray != null && paramArray.length > 0){
            	selectedUrl = paramArray[0];
            	browser.loadCustomerUrl(selectedUrl);
            }
		}
	}

	public void unlock() {

	}

	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url) {
		// Entry with title and URL only; other fields keep their defaults.
		BrowserTabInfo enity = new BrowserTabInfo();
        enity.title = title;
        enity.url = url;
		return enity;
	}

	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, String cookie) {
		// Adds the third argument, unchanged, as fontZoom.
		BrowserTabInfo enity = createCommonBrowserEnity(title, url);
		enity.fontZoom = cookie;
		return enity;
	}

	public static BrowserTabInfo createCommonBrowserEnity(String url,
			int type, int fontSize) {
		// type becomes titleLayoutId and fontSize becomes selectedButton; no title is set.
		BrowserTabInfo enity = new BrowserTabInfo();
		enity.url = url;
		
        enity.titleLayoutId = type;
        
        enity.selectedButton = fontSize;
		return enity;
	}

	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, ComponentCallback pageHelper) {
		BrowserTabInfo enity = new BrowserTabInfo();
		enity.title = title;
		enity.url = url;
		enity.callback = pageHelper;

		return enity;
	}

	public TitleBarStruct getTitleStruct() {
		return createTitleStruct();
	}

	/**
	 * 创建标题栏的内容
	 */
	public TitleBarStruct createTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();

		TextView title = (TextView) TitleBarViewFactory.createTextView(getContext(),
				this.title);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title
				.getLayoutParams();
		// Same sizing rule as the text width: a 720-pixel screen with a 30-pixel dimension leaves
		// 720 − 120 = 600 pixels.
		params.width = getResources().getDisplayMetrics().widthPixels
				- getResources()
						.getDimensionPixelSize(R.dimen.dp15_or_144px) * 4;
		title.setLayoutParams(params);
		title.setGravity(Gravity.CENTER);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setSingleLine(true);
     	// Capped at nine ems when the browser shows its close button.
     	if (browser != null && browser.isShowCloseOnTitleBar()) {  
            title.setMaxEms(9);            
        }
		titleStruct.setMiddleView(title);

		View rightView = TitleBarViewFactory.createIconView(getContext(),
                R.drawable.titlebar_more);
		ShenGangZhenGuFontClickListener fontClickListener = new ShenGangZhenGuFontClickListener(
				this);
		rightView.setOnClickListener(fontClickListener);
		titleStruct.setRightView(rightView);

		if (browser != null) {
			View leftView = browser.getTitleBarLeft();

			if (leftView != null) {
				titleStruct.setLeftView(leftView);
			}
		}
		return titleStruct;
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

	/**
	 * Strips listeners and marks the browser destroyed without calling destroy; the helper and
	 * ZxLikeManager are left alone.
	 */
	public void onComponentContainerRemove() {
		if (browser != null) {
			browser.removeAllListener();
			browser.setDestroy(true);
		}
		browser = null;
	}

	/**
	 * Browser-triggered rebuild that keeps whatever title is current.
	 */
	public void refreshTitleBar() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getTitleBar() != null) {
			uiManager.getTitleBar().setTitleBarStruct(createTitleStruct(), title);
		}
	}

	@Override
	public void onPageStart() {
		// Hides the loading view on the first page start only.
		if (loadingView != null && loadingView.getVisibility() != View.GONE) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the browser's page title only when a title bar exists; otherwise the call is dropped
	 * and the previous title, initially the default, stays.
	 */
	@Override
	public void onTitleLoad(String title) {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getTitleBar() != null) {
			this.title = title;
			uiManager.getTitleBar().setTitleBarStruct(createTitleStruct(), title);
		}
	}
}
