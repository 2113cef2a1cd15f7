/*
 * Hosts a Browser web view and plays the part of a UI framework component: it loads a URL or a
 * BrowserTabInfo passed to parseRuntimeParam, describes the app title bar through getTitleStruct,
 * and reacts to foreground, background and removal events. onFinishInflate has to run first,
 * because it finds the browser, share bar and buttons and registers this layout as the browser's
 * listener, and most later methods dereference browser. applyEntity and parseRuntimeParam set the
 * shared fields titleMode, titleLayout, buttonSelection, pageTitle and showBackButton, and these
 * are read when the title bar is built. The static createCommonBrowserEnity overloads build the
 * entities that applyEntity consumes.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.AppNetOperationManager;
import unnamed.BannerCallback;
import unnamed.BrowserTabInfo;
import unnamed.BrowserTitleListener;
import unnamed.ComponentCallback;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DepositFundsClickListener;
import unnamed.FavoriteResultListener;
import unnamed.FontSettingClickListener;
import unnamed.NoOpTask;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarLayouts;
import unnamed.TitleBarViewFactory;
import unnamed.ToastUtil;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.WithdrawFundsClickListener;
import unnamed.ZxLikeManager;

@SuppressWarnings("deprecation")
public class CommonBrowserLayout extends RelativeLayout implements View.OnClickListener, BannerCallback, Component, ComponentContainer, Browser.CustomUrlViewListener, Browser.OnPageStartListener, Browser.RefreshTitleBarListener {

	/**
	 * Kept current by onAttachedToWindow and onDetachedFromWindow, so that setInputMethod only
	 * changes the activity window while this view is attached.
	 */
	private boolean attachedToWindow;
	/**
	 * titleMode value that builds the title bar from titleLayout. It shares the number 2 with
	 * QUCHU_SELECTED, but the two are stored in different fields.
	 */
	public static final int DIY = 2;

	/**
	 * Values of buttonSelection that pick which of the deposit and withdraw buttons getTitleStruct
	 * highlights. Any other value leaves both buttons as the layout inflates them.
	 */
	public static final int QUCHU_SELECTED = 2;
	public static final int CUNRU_SELECTED = 1;

	/**
	 * Used as the titleMode value that hides the title bar, and also as the argument to
	 * browser.setFontSize when the entity disables font zoom.
	 */
	public static final int INVISIBLE = 1;

	/**
	 * Default titleMode, which shows the centred title from createNormalTitleStruct.
	 */
	public static final int VISIBLE = 0;
	/**
	 * Compared with the trimmed fontZoom, so a value such as " no " also turns off the font
	 * button.
	 */
	public static final String FONTZOOM_NO = "no";

	/**
	 * Found in onFinishInflate and set to null by onRemove and onComponentContainerRemove.
	 */
	public Browser browser;

	// 右分享与点赞
	private TextView actionButton;
	/**
	 * Tinted and given the themed share icon in onFinishInflate. A click shares shareTitle and
	 * customUrl.
	 */
	private TextView shareButton;
	// 分享的url或code
	private String customUrl;
	// 分享的title
	private String shareTitle;
	// 分享的description
	private String shareDesc;

	/**
	 * 标题栏是否显示字体设置按钮
	 */
	private boolean showBackButton = false;

	/**
	 * Selects the branch taken in getTitleStruct. parseRuntimeParam sets INVISIBLE after loading a
	 * plain URL string, and applyEntity sets VISIBLE or DIY.
	 */
	private int titleMode = VISIBLE;

	/**
	 * Title layout resource id taken from the entity. -1 means there is none, and in DIY mode that
	 * hides the title bar.
	 */
	private int titleLayout = -1;

	/**
	 * Comes from the entity's callback. It is told about onBackground and onRemove, and it is
	 * cleared after onRemove so it is notified once.
	 */
	private ComponentCallback componentCallback;
	/**
	 * Text for the middle view built by createNormalTitleStruct.
	 */
	private String pageTitle;

	/**
	 * 顶部分享栏
	 */
	private View titleBarView;
	/**
	 * 标题下的分割线
	 */
	private View dividerView;

	/**
	 * 选中的是存入还是取出按钮
	 */
	private int buttonSelection = -1;

	public CommonBrowserLayout(Context context, AttributeSet attr) {
		super(context, attr);
		// Only this constructor reads XML attributes, so with the context-only constructor
		// showBackButton stays false.
		readAttributes(context, attr);
	}

	public CommonBrowserLayout(Context context) {
		super(context);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			// Index 0 of the CommonBrowserLayout styleable becomes showBackButton. recycle returns
			// the TypedArray to the pool once it has been read.
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CommonBrowserLayout);
			showBackButton = a.getBoolean(0, false);
			a.recycle();
		}
	}

	public int OnNotifyProcess(String str) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onBackground() {
		// Undoes what onForeground set up: it removes the browser as back-action listener,
		// switches to the compact title layout, sets pan mode for the soft keyboard, and then
		// forwards the event to the callback.
		final AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getTitleBar() != null) {
			uiManager.getTitleBar().removeOnBackActionOnTopListener();
			TitleBarLayouts.layoutCenterTitleCompact(uiManager.getTitleBar());
		}

		// Pan mode means the soft keyboard no longer resizes the window once this component is
		// hidden.
		setInputMethod(false);

		if (componentCallback != null) {
			componentCallback.onBackground();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedToWindow = false;
	}

	// 设置软键盘模式
	private void setInputMethod(boolean isFront) {
		// Works only while attached and while the activity window has focus. Otherwise the soft
		// input mode stays as it is. Any exception is printed and swallowed.
		if (attachedToWindow) {
			try {
				AbstractUIManager uiMgr = MiddlewareProxy.getUiManager();
				if (uiMgr != null) {
					Activity ac = uiMgr.getActivity();
					if (ac != null) {
						Window window = ac.getWindow();
						if (window != null) {
							if (ac.hasWindowFocus()) {
								if (isFront) {
									// In front, the window resizes for the keyboard and the
									// keyboard starts hidden.
									window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
											| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
								} else {
									window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onForeground() {
		final AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getTitleBar() != null) {
			TitleBar titleBar = uiManager.getTitleBar();
			// Lets the browser handle the title bar's back action while this component is shown.
			titleBar.setOnBackActionOnTopListener(browser);
			TitleBarLayouts.layoutCenterTitle(titleBar);
		}

		setInputMethod(true);

		requestFocus();
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must contain a Browser with id webview, because the listener calls below use
		// it without a null check.
		browser = (Browser) findViewById(R.id.webview);
		browser.setCustomUrlViewListener(this);
		browser.setOnpageStartListener(this);
		browser.setOnReceiveWebPageTitleListener(new BrowserTitleListener(this));
		dividerView = findViewById(R.id.title_divider);
		titleBarView = findViewById(R.id.javascript_share_bar);
		actionButton = (TextView) findViewById(R.id.like_favorite_btn);
		// Registers with the ZxLikeManager singleton. onRemove clears this callback again.
		ZxLikeManager.getInstance().setCallback(new FavoriteResultListener(
				this));
		if (actionButton != null) {
			actionButton.setOnClickListener(this);
		}
		shareButton = (TextView) findViewById(R.id.share_btn);
		if (shareButton != null) {
			// Resolves the share icon through ThemeManager so that the current theme's drawable
			// variant is used.
			Drawable drawable = getResources().getDrawable(
					ThemeManager.getDrawableRes(getContext(),
							R.drawable.icon_wyzx_share));
			shareButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
			shareButton.setOnClickListener(this);
		}

		applyThemeColors();

		// Registered last. Subclasses and DIY title mode clear it again.
		browser.setRefreshTitleBarListener(this);
	}

	/** Lets BrowserTitleListener, a separate class, show a title received from the page. */
	public static void applyPageTitle(CommonBrowserLayout layout, String title) {
		layout.setPageTitleString(title);
	}

	private void setPageTitleString(String string) {
		// If the title bar has a titletext view, the string goes straight into it. Otherwise the
		// whole bar is rebuilt from getTitleStruct with the string as its title.
		AbstractUIManager mgr = MiddlewareProxy.getUiManager();
		if (mgr != null && mgr.getTitleBar() != null) {
			TextView temp = (TextView) mgr.getTitleBar()
					.findViewById(R.id.titletext);
			if (temp != null) {
				temp.setText(string);
			}else{
			    final  TitleBar titleBar = mgr.getTitleBar();
			    titleBar.setTitleBarStruct(getTitleStruct(), string);
			}
		}
	}

	// 应用主题颜色
	private void applyThemeColors() {

		// Any of these views may be missing from the inflated layout, so each one is null-checked
		// before it is tinted.
		if (titleBarView != null) {
			titleBarView.setBackgroundColor(ThemeManager.getColor(
					getContext(), R.color.titlebar_bg_color));
		}

		if (dividerView != null) {
			dividerView.setBackgroundColor(ThemeManager.getColor(getContext(),
					R.color.newgray3));
		}
		if (shareButton != null) {
			shareButton.setTextColor(ThemeManager.getColor(getContext(),
					R.color.titlebar_text_color));
		}
		if (actionButton != null) {
			actionButton.setTextColor(ThemeManager.getColor(getContext(),
					R.color.titlebar_text_color));
		}
	}

	@Override
	public void onRemove() {
		// The URL listener is detached before destroy. The runtime's current browser and the
		// like-manager callback are cleared whether or not a browser exists.
		if (browser != null) {
			browser.setCustomUrlViewListener(null);
			browser.destroy();
		}
		browser = null;
		if (componentCallback != null) {
			componentCallback.onRemove();
			componentCallback = null;
		}
		MiddlewareProxy.getmRuntimeDataManager().setCurrentBrowser(null);
		ZxLikeManager.getInstance().clearCallback();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void parseRuntimeParam(EQParam data) {
		if (data != null) {
			// Value type 19, and 0 (the link that the jumps to 2710 pass), are handled. Login
			// params are sent before anything is loaded.
			if (data.getValueType() == 19 || data.getValueType() == 0) {
				// Runs before loadCustomerUrl or applyEntity, so it comes before any page load. A
				// value that is neither a String nor a BrowserTabInfo is ignored after this call.
				AppNetOperationManager.getInstance().loadUrlCookie();
				Object value = data.getValue();
				if (value instanceof String) {
					String url = value.toString();
					if (url != null && !("".equals(url))) {
						// Every #dyjr marker is removed from the URL and a fixed suffix is added
						// to the user agent, so a.html#dyjr loads as a.html.
						if (url.contains("#dyjr")) {
							url = url.replace("#dyjr", "");
							WebSettings settings = browser.getSettings();
							settings.setUserAgentString(settings
									.getUserAgentString()
									+ " specialSign/cibbank");
						}
						browser.loadCustomerUrl(url);
						// A plain URL string hides the title bar on the next getTitleStruct.
						titleMode = INVISIBLE;
					}
				} else if (value instanceof BrowserTabInfo) {
					applyEntity((BrowserTabInfo) value, false);
				}
			}
		}
	}

	/**
	 * 根据实体更新标题、字体等界面数据并加载网页
	 * 
	 * @param forceLoad
	 *            是否强制加载
	 */
	public void applyEntity(BrowserTabInfo browserTabinfo, boolean forceLoad) {
		if (browserTabinfo == null) {
			return;
		}
		// Because && binds tighter than ||, the block runs when the url is non-empty or forceLoad
		// is true. With forceLoad and an empty url, the settings are applied but nothing is
		// loaded.
		if (browserTabinfo.url != null && !"".equals(browserTabinfo.url)
				|| forceLoad) {
		    if(!TextUtils.isEmpty(browserTabinfo.description)){
		        // A non-empty description calls setmChangeTitle(false) on the browser.
		        browser.setmChangeTitle(false);
			}
			if (browserTabinfo.fontZoom != null
					&& browserTabinfo.fontZoom.trim().equals(FONTZOOM_NO)) {
				showBackButton = false;
				browser.setFontSize(INVISIBLE);
			}
			// -1 means no choice, so the earlier buttonSelection is kept.
			if (browserTabinfo.selectedButton != -1) {
				buttonSelection = browserTabinfo.selectedButton;
			}
			if (!TextUtils.isEmpty(browserTabinfo.url)) {
				// Extra headers go through WebView's loadUrl(url, headers). Without them the
				// browser's own loadCustomerUrl is used.
				if (browserTabinfo.extraHeaders == null) {
					browser.loadCustomerUrl(browserTabinfo.url);
				} else {
					browser.loadUrl(browserTabinfo.url, browserTabinfo.extraHeaders);
				}
			}
			// A title takes priority over titleLayoutId. With neither, titleMode keeps its
			// previous value.
			if (browserTabinfo.title != null) {

				setTitle(browserTabinfo.title);
				titleMode = VISIBLE;
			} else if (browserTabinfo.titleLayoutId != -1) {
				titleMode = DIY;
				titleLayout = browserTabinfo.titleLayoutId;
			}
			// A null callback keeps any callback set earlier.
			if (browserTabinfo.callback != null) {
				componentCallback = browserTabinfo.callback;
			}

			// This can only turn default go-back on. A false value never turns it off.
			if (browserTabinfo.useDefaultGoBack) {
				browser.setIsUseDefaultGoBack(true);
			}
		}
	}


	@Override
	public void unlock() {

	}


	/**
	 * 设置标题
	 * 
	 * @param title
	 *            需要显示的标题
	 */
	public void setTitle(String title) {
		pageTitle = title;
	}

	public String getTitle() {
		return pageTitle;
	}

	/**
	 * 创建通用浏览器实体
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            网页地址
	 */
	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url) {
		BrowserTabInfo info = new BrowserTabInfo();
		info.title = title;
		info.url = url;
		return info;
	}

	/**
	 * 创建通用浏览器实体
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            网页地址
	 * @param fontSize
	 *            是否可以放大字体,"no"不可以,其它可以
	 */
	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, String fontSize) {
		// Passes a null description to the four-argument overload.
		return createCommonBrowserEnity(title, url, fontSize, null);
	}

	/**
	 * 创建通用浏览器实体
	 * 
	 * @param useDefaultGoBack
	 *            返回键使用WebView默认的回退
	 */
	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, boolean useDefaultGoBack) {
		return createCommonBrowserEnity(title, url, useDefaultGoBack, null);
	}

	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, boolean useDefaultGoBack, String fontSize) {
		// Chains through the fontSize overload, which builds on the title and url overload, and
		// then adds the go-back flag.
		BrowserTabInfo info = createCommonBrowserEnity(title, url, fontSize);
		info.useDefaultGoBack = useDefaultGoBack;
		return info;
	}

	/**
	 * 创建委托网页使用的浏览器实体
	 */
	public static CommonBrowserEnity createCommonBrowserEnity(String title,
			String url, String fontZoom, boolean isHardwareAccelerated, boolean isNeedClose) {
		// Returns a CommonBrowserEnity instead of a BrowserTabInfo, and also carries the
		// hardware-acceleration and close flags.
		CommonBrowserEnity entity = new CommonBrowserEnity();
		entity.title = title;
		entity.url = url;
		entity.fontZoom = fontZoom;
		entity.isHardwareAccelerated = isHardwareAccelerated;
		entity.isNeedClose = isNeedClose;
		return entity;
	}

	/**
	 * 创建通用浏览器实体
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            网页地址
	 * @param fontSize
	 *            是否可以放大字体,'no'不可以,其它可以
	 * @param description
	 *            分享的描述
	 */
	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, String fontSize, String description) {
		BrowserTabInfo info = createCommonBrowserEnity(title, url);
		info.fontZoom = fontSize;
		info.description = description;
		return info;
	}

	/**
	 * 创建通用浏览器实体
	 * 
	 * @param urlValue
	 *            网页地址
	 * @param layoutId
	 *            布局文件
	 * @param selectedId
	 *            选中的按钮
	 */
	public static BrowserTabInfo createCommonBrowserEnity(String urlValue,
			int layoutId, int selectedId) {
		// Title is not set, so when it stays null applyEntity takes DIY mode with this layout id.
		BrowserTabInfo mBrowserTabinfo = new BrowserTabInfo();
		mBrowserTabinfo.url = urlValue;
		mBrowserTabinfo.titleLayoutId = layoutId;
		mBrowserTabinfo.selectedButton = selectedId;
		return mBrowserTabinfo;
	}

	/**
	 * 创建通用浏览器实体
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            网页地址
	 * @param callback
	 *            各种额外的回调
	 */
	public static BrowserTabInfo createCommonBrowserEnity(String title,
			String url, ComponentCallback callback) {
		BrowserTabInfo info = new BrowserTabInfo();
		info.title = title;
		info.url = url;
		info.callback = callback;
		return info;
	}

	/**
	 * Gives classes outside this one the private like/favorite button. It is null if the layout
	 * has no like_favorite_btn.
	 */
	public static TextView getActionButton(CommonBrowserLayout layout) {
		return layout.actionButton;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct viewConfig = null;
		
			// VISIBLE builds the normal title, DIY builds from titleLayout, and any other mode
			// returns a hidden title bar.
			if (titleMode == VISIBLE) {
				viewConfig = createNormalTitleStruct();
			} else if (titleMode == DIY) {
				viewConfig = new TitleBarStruct();
				// Clears the refresh listener so the browser's refreshTitleBar calls cannot
				// replace the custom bar with the normal one.
				browser.setRefreshTitleBarListener(null);
				if (titleLayout != -1) {
					// Only the deposit/withdraw layout is recognised. Any other id hides the title
					// bar.
					switch (titleLayout) {
					case R.layout.titlebar_depositfunds_withdrawfunds:
						View rightView = LayoutInflater.from(getContext())
								.inflate(R.layout.titlebar_depositfunds_withdrawfunds, null);
						Button depositfundsButton = (Button) rightView
								.findViewById(R.id.btn_depositfunds);
						Button withdrawfundsButton = (Button) rightView
								.findViewById(R.id.btn_withdrawfunds);
						// The selected button gets the fg background and the other gets the plain
						// one, and the two text colours are swapped. With CUNRU_SELECTED, deposit
						// uses icon_minetrade_left_fg.
						if (buttonSelection == CUNRU_SELECTED) {
							withdrawfundsButton
									.setBackgroundResource(R.drawable.icon_minetrade_right);
							depositfundsButton
									.setBackgroundResource(R.drawable.icon_minetrade_left_fg);
							withdrawfundsButton
									.setTextColor(ThemeManager
											.getColor(getContext(), R.color.dlje_deposit_btn_bg_s));
							depositfundsButton
									.setTextColor(ThemeManager
											.getColor(getContext(), R.color.dlje_deposit_btn_fg_n));
						} else if (buttonSelection == QUCHU_SELECTED) {
							depositfundsButton
									.setBackgroundResource(R.drawable.icon_minetrade_left_bg);
							withdrawfundsButton
									.setBackgroundResource(R.drawable.icon_minetrade_right_fg);
							withdrawfundsButton
									.setTextColor(ThemeManager
											.getColor(getContext(), R.color.dlje_deposit_btn_fg_n));
							depositfundsButton
									.setTextColor(ThemeManager
											.getColor(getContext(), R.color.dlje_deposit_btn_bg_s));
						}
						depositfundsButton.setOnClickListener(new DepositFundsClickListener(this));
						withdrawfundsButton.setOnClickListener(new WithdrawFundsClickListener(this));
						// The inflated deposit/withdraw pair fills the middle slot of the title
						// bar.
						viewConfig.setMiddleView(rightView);
						break;
					default:
						viewConfig.setTitleBarVisible(false);
						break;
					}
				} else {
					viewConfig.setTitleBarVisible(false);
				}
			} else {
				viewConfig = new TitleBarStruct();
				viewConfig.setTitleBarVisible(false);
			}
	
		return viewConfig;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}


	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	// 前台切换
	@Override
	public void onComponentContainerForeground() {

	}

	// 后台切换
	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {
		// Unlike onRemove, this removes all listeners and marks the browser destroyed instead of
		// calling destroy().
		if (browser != null) {
			browser.removeAllListener();
			browser.setDestroy(true);
			browser = null;
		}
	}

	@Override
	public void updateCustomUrlView(String value) {
		// Stored as the URL used by the share and favorite clicks in onClick.
		this.customUrl = value;
	}

	@Override
	public void displayBanner(int msgOrUrl, String value1, String value2,
			String value3) {
		// All arguments are ignored; the method only posts a NoOpTask to this view's message
		// queue.
		post(new NoOpTask(this));
	}


	public TitleBarStruct createNormalTitleStruct() {
		TitleBarStruct viewConfig = null;
		viewConfig = new TitleBarStruct();
		// 中间标题
		TextView textView = (TextView) TitleBarViewFactory
				.createTextView(getContext(), getTitle());
		// Assumes the factory's view already has LinearLayout params, and only widens it to wrap
		// content.
		LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		temp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		textView.setLayoutParams(temp);
		textView.setGravity(Gravity.CENTER);
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat forever. Marquee also needs the single-line setting below.
		textView.setMarqueeRepeatLimit(-1);
		textView.setSingleLine(true);
		viewConfig.setMiddleView(textView);
		// The flag controls the font icon, and applyEntity clears it when fontZoom is no.
		if (showBackButton) {
			View fontSetting = TitleBarViewFactory.createIconView(
					getContext(), R.drawable.icon_titlebar_font);
			fontSetting.setOnClickListener(new FontSettingClickListener(this));
			viewConfig.setRightView(fontSetting);
		}

		if (browser != null) {
			// The left slot is set only if the browser supplies a view for it.
			View browserLeftTitleView = browser.getTitleBarLeft();
			if (browserLeftTitleView != null) {
				viewConfig.setLeftView(browserLeftTitleView);
			}
		}


		return viewConfig;
	}

	@Override
	public void refreshTitleBar() {
		final AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getTitleBar() != null) {
			// Rebuilds the normal title with shareTitle as the title text and then re-centres it.
			uiManager.getTitleBar().setTitleBarStruct(
					createNormalTitleStruct(), shareTitle);
			TitleBarLayouts.layoutCenterTitle(uiManager.getTitleBar());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_favorite_btn:
			// Saves shareTitle, customUrl and shareDesc. On success the button is disabled so the
			// same page cannot be saved twice.
			boolean isSaveSuc = ToastUtil.saveUserLogin(shareTitle,
					customUrl, shareDesc);
			if (isSaveSuc) {
				actionButton.setEnabled(false);
			}
			break;
		case R.id.share_btn:
			// Records the share event first, then shares shareTitle and customUrl with an empty
			// first argument.
			MiddlewareProxy.saveBehaviorStr("share_common_yy");
			MiddlewareProxy.handleWebShare(getContext(),
					"", shareTitle, customUrl, "zx");
			break;
		default:
			break;
		}
	}

    @Override
    public void onPageStart() {
        // Hides the share bar each time a page starts loading. The visibility check skips a call
        // that would change nothing.
        if (titleBarView != null && titleBarView.getVisibility() != View.GONE) {
            titleBarView.setVisibility(View.GONE);
        }
    }
}
