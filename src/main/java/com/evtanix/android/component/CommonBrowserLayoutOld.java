/*
 * Older browser page that hosts a BrowserZYY and drives the shared title bar from runtime
 * parameters. onPageFinishInflate finds the web view and a bottom link and installs two title
 * listeners; parseRuntimeParam then loads a URL and picks a title mode (VISIBLE, INVISIBLE or DIY)
 * stored in isShowTitleBar. When a page title arrives it is stored, and refreshTitleBar pushes
 * getTitleStruct into the UI manager's title bar. onForeground and onBackground switch the
 * soft-input mode and install or remove the back-action listener, and the remove callbacks release
 * the web view, so browser must be set by onPageFinishInflate before parseRuntimeParam runs.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.TitleBarLayoutUtil;

/**
 * 默认CommonBrowser（旧）
 *
 */
public class CommonBrowserLayoutOld extends RelativeLayout implements Component, ComponentContainer {

    /**
     * Set in onPageFinishInflate and nulled by onRemove or onComponentContainerRemove.
     */
    private BrowserZYY browser;

    /**
     * 默认布局，显示标题栏
     */
    public static final int VISIBLE = 0;

    /**
     * 固定布局，移除标题栏布局
     */
    public static final int INVISIBLE = 1;

    /**
     * 替换标题栏布局
     */
    public static final int DIY = 2;

    /**
     * Title used when the page reports TITLE_DEFAULT; it is empty and this class never changes it.
     */
    private String title_default = "";

    public static final String FONTZOOM_NO = "no";

    public static final String TITLE_DEFAULT = "default";

    /**
     * Optional bottom view; when the layout has one, it is themed in initTheme and a click runs
     * EQGotoFrameAction(1, 1564).
     */
    private View mMoreZX = null;

    /**
     * Starts from the layout attribute and is cleared when the entity's fontZoom is "no"; it
     * decides whether the title bar gets a font-setting icon.
     */
    private boolean mHasFontSetImg = false;

    public CommonBrowserLayoutOld(Context context) {
        super(context);
    }

    public CommonBrowserLayoutOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Index 0 of the CommonBrowserLayout styleable, defaulting to false.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CommonBrowserLayout);
            mHasFontSetImg = arr.getBoolean(0, false);
            arr.recycle();
        }
    }


    @Override
    public void onBackground() {
        // Undoes onForeground: it removes the soft-input and back-on-top listeners and switches
        // from resize to pan mode.
        if (browser != null) {
            browser.removeSoftInputListener();
        }
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
        setInputMethod(false);
    }


    /**
     * true sets hidden plus resize and false sets pan; it does nothing when there is no UI
     * manager, activity or window.
     */
    private void setInputMethod(boolean b) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null) {
            return;
        }
        Activity activity = uiManager.getActivity();
        if (activity != null && activity.getWindow() != null) {
            if (b) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    @Override
    public void onForeground() {
        initTheme();
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            // Passes the browser to the title bar as its back-action listener; onBackground
            // removes it.
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
        }
        setInputMethod(true);
    }

    private void initTheme() {
        // Theming depends on the bottom view; the title text and arrow image are looked up without
        // a null check whenever it exists.
        if (mMoreZX != null) {
            mMoreZX.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
            ((TextView) findViewById(R.id.browserlist_title)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            ((ImageView) findViewById(R.id.arrow_imgview)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.blue_arrow));
        }
    }

    @Override
    public void onPageFinishInflate() {
        // browser is used without a null check below, so the layout must contain a BrowserZYY with
        // this id.
        super.onFinishInflate();
        browser = (BrowserZYY) findViewById(R.id.browserlist);
        mMoreZX = findViewById(R.id.bottom);
        if (mMoreZX != null) {
            mMoreZX.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1564));
                }
            });
        }

        // Every received title is stored, with TITLE_DEFAULT mapped to title_default. The bar
        // refreshes only for the first title after isNeedBrowerTitle is set and only in VISIBLE
        // (0) mode; the flag is then cleared, so later titles are stored without a refresh.
        browser.setOnReceiveWebPageTitleListener(new BrowserZYY.OnReceiveWebPageTitleListener() {
            @Override
            public void onReceiveWebPageTitle(String raw_pageurl, String pageTitle) {
                if (TITLE_DEFAULT.equals(pageTitle)) {
                    setTitle(title_default);
                } else {
                    setTitle(pageTitle);
                }
                if (!isNeedBrowerTitle) {
                    return;
                }
                isNeedBrowerTitle = false;
                if (isShowTitleBar == 0) {
                    refreshTitleBar();
                }
            }
        });
        // The title is stored only when it differs from the current one. The flag is not cleared
        // here, so each changed title refreshes the bar while the flag stays set in VISIBLE mode.
        browser.setPageTitleLoadListener(new BrowserZYY.onPageTitleLoadListener() {
            @Override
            public void onTitleLoad(String pageTitle) {
                boolean needRefresh = false;
                if (TITLE_DEFAULT.equals(pageTitle)) {
                    if (!TextUtils.equals(getTitle(), title_default)) {
                        setTitle(title_default);
                        needRefresh = true;
                    }
                } else {
                    if (!TextUtils.equals(getTitle(), pageTitle)) {
                        setTitle(pageTitle);
                        needRefresh = true;
                    }
                }
                requestFocus();

                if (isNeedBrowerTitle && isShowTitleBar == 0 && needRefresh) {
                    refreshTitleBar();
                }
            }
        });

    }

    @Override
    public void onRemove() {
        browser.destroy();
        browser = null;
        isNeedBrowerTitle = false;
    }

    /**
     * Title mode, one of VISIBLE (default), INVISIBLE or DIY; it is set by parseRuntimeParam.
     */
    private int isShowTitleBar = 0;
    private String title;
    /**
     * Layout used in DIY mode; -1 means none.
     */
    private int mLayoutId = -1;

    /**
     * Returns for INVISIBLE or when the current page id is not 2804. getTitleStruct is called
     * twice, so the struct passed for positioning is a second, separately built one.
     */
    public void refreshTitleBar() {
        if (isShowTitleBar == INVISIBLE) {
            return;
        }
        if (MiddlewareProxy.getCurrentPageId() != 2804) {
            return;
        }
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getTitleBar() != null) {
            uiManager.getTitleBar().setTitleBarStruct(getTitleStruct(), title);
            TitleBarLayoutUtil.setTitleBarToRightOfOrToLeftOf(uiManager.getTitleBar(), getTitleStruct());
        }
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {
        // Only value type 19 is handled. A String URL loads and hides the title bar. For an
        // entity, the first match decides the mode: a non-null title gives VISIBLE with that title
        // and ignores page titles, a layoutId other than -1 gives DIY, and isShowTitle false gives
        // INVISIBLE. Otherwise the mode stays as it was and the page title is awaited.
        if (eqParam == null) {
            return;
        }
        if (eqParam.getValueType() == 19) {
            //加载一个url
            AppNetOperationManager.getInstance().loadUrlCookie();
            Object object = eqParam.getValue();
            if (object instanceof String) {
                String url = object.toString();
                // An empty URL returns early, leaving the title mode unchanged.
                if (null == url || "".equals(url)) {
                    return;
                }
                browser.loadUrl(url);
                isShowTitleBar = INVISIBLE;
            } else if (object instanceof CommonBrowserEnity) {
                CommonBrowserEnity commonBrowserEnity = (CommonBrowserEnity) object;
                if (null == commonBrowserEnity.url || "".equals(commonBrowserEnity.url)) {
                    return;
                }
                // fontZoom "no" (whitespace trimmed) sets font size 2 and removes the font-setting
                // icon.
                if (commonBrowserEnity.fontZoom != null && commonBrowserEnity.fontZoom.trim().equals(FONTZOOM_NO)) {
                    mHasFontSetImg = false;
                    browser.setFontSize(2);
                }
                browser.loadUrl(commonBrowserEnity.url);
                // Set before the title checks, so only an entity without an explicit title waits
                // for the page's own title.
                isNeedBrowerTitle = true;
                if (commonBrowserEnity.title != null) {
                    setTitle(commonBrowserEnity.title);
                    isShowTitleBar = VISIBLE;
                    isNeedBrowerTitle = false;
                } else if (commonBrowserEnity.layoutId != -1) {
                    isShowTitleBar = DIY;
                    mLayoutId = commonBrowserEnity.layoutId;
                } else if (!commonBrowserEnity.isShowTitle) {
                    isShowTitleBar = INVISIBLE;
                }
            }
        }
    }

    /**
     * True while a page title from the browser is still wanted for the title bar.
     */
    private boolean isNeedBrowerTitle = false;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An entity built here has a title, so parseRuntimeParam shows the bar in VISIBLE mode with
     * that title.
     */
    public static CommonBrowserEnity createCommonBrowserEnity(String title, String url) {
        CommonBrowserEnity tradeBrowserEnity = new CommonBrowserEnity();
        tradeBrowserEnity.title = title;
        tradeBrowserEnity.url = url;
        return tradeBrowserEnity;
    }

    public static CommonBrowserEnity createCommonBrowserEnity(String title, String url, String fontZoom) {
        CommonBrowserEnity tradeBrowserEnity = createCommonBrowserEnity(title, url);
        tradeBrowserEnity.fontZoom = fontZoom;
        return tradeBrowserEnity;
    }

    /**
     * Without a title, this entity selects DIY mode when layoutId is not -1.
     */
    public static CommonBrowserEnity createCommonBrowserEnity(String url, int layoutId) {
        CommonBrowserEnity tradeBrowserEnity = new CommonBrowserEnity();
        tradeBrowserEnity.url = url;
        tradeBrowserEnity.layoutId = layoutId;
        return tradeBrowserEnity;
    }

    /**
     * VISIBLE gives a centred single-line title, ellipsized at the end, whose width is the screen
     * width minus four left-slot widths (e.g. 1080 − 4×120 = 600 px), plus a font-setting icon
     * when mHasFontSetImg is set. DIY builds a menu only for view_mgkh_crj_menu and hides the bar
     * for other ids. Any other mode hides the bar.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        if (isShowTitleBar == VISIBLE) {
            TitleBarStruct struct = new TitleBarStruct();
            TextView textView = (TextView) TitleBarViewBuilder.createTextView(getContext(), getTitle());
            // The cast assumes createTextView gives the view LinearLayout layout params.
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textViewParams.width =
                    getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(
                            R.dimen.titlebar_left_width) * 4;
            textView.setLayoutParams(textViewParams);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            struct.setMiddleView(textView);
            if (mHasFontSetImg) {

                View imgView =
                        TitleBarViewBuilder.createImageView(getContext(), R.drawable.textsize_setting_img);

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiddlewareProxy.showFontSettingDialog(getContext());
                    }
                });

                struct.setRightView(imgView);
            }
            return struct;
        } else if (isShowTitleBar == DIY) {
            TitleBarStruct struct = new TitleBarStruct();
            if (mLayoutId != -1) {
                // The "in" button is styled as selected and the "out" button as unselected; only
                // the "out" button has a click handler, which runs EQGotoFrameAction(1, 2927).
                if (mLayoutId == R.layout.view_mgkh_crj_menu) {
                    View menuview = LayoutInflater.from(getContext()).inflate(R.layout.view_mgkh_crj_menu, null);
                    Button in_crj = (Button) menuview.findViewById(R.id.in_crj_btn);
                    Button out_crj = (Button) menuview.findViewById(R.id.out_crj_btn);
                    out_crj.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.stock_price_prewarning_unselected_color));
                    out_crj.setBackgroundResource(R.drawable.stock_warning_menu_right_normal);
                    in_crj.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.stock_price_prewarning_color));
                    in_crj.setBackgroundResource(R.drawable.stock_warning_menu_left_selected);

                    out_crj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2927));

                        }
                    });
                    struct.setMiddleView(menuview);
                } else {
                    struct.setTitleBarVisible(false);
                }
            } else {
                struct.setTitleBarVisible(false);
            }

            return struct;
        } else {
            TitleBarStruct struct = new TitleBarStruct();
            struct.setTitleBarVisible(false);
            return struct;
        }
    }


    @Override
    public void onComponentContainerBackground() {
        if (browser != null) {
            browser.removeRefreshTitleBarListener();
        }
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {
        // Removes the listeners and marks the browser destroyed before dropping it; unlike
        // onRemove, it does not call destroy().
        if (browser != null) {
            browser.removeAllListener();
            browser.setDestroy(true);
        }
        browser = null;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }


    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    /**
     * Returns false, unlike the newer layout, which returns true.
     */
    public boolean getBottomVisiable() {
        return false;
    }

}
