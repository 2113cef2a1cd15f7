/*
 * Hosts a Browser web view inside a layout whose XML attributes pick a load type and a default URL
 * resource, and whether a title bar is shown. After inflation it finds its child views, measures
 * the usable screen height, and writes the current theme into the web view's user agent. Each time
 * the page comes to the foreground it loads a URL: once per instance for KAHU_TYPE, preferring a
 * configured URL, and on every foreground for HANGQING_TYPE. A theme listener keeps the user-agent
 * theme token current, and the remove and background callbacks detach listeners and relax the
 * soft-input mode.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.firstpage.OpenUserConfigManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

/**
 * 默认CommonBrowser（新）
 *
 */
public class CommonBrowserLayoutKaiHu extends RelativeLayout
        implements Component, ComponentContainer,
        Browser.RefreshTitleBarListener,BrowserZYY.OnpageStartListener, OnThemeChangeListener {

    /**
     * Usable screen height worked out in onFinishInflate; in this class it is only stored and
     * logged.
     */
    private int mScreenHeight;//记录屏幕的高度

    private ZXCommentBarContainer mZXCommentBarContainer;
    private TextView mSplitLine;//分割线
    /**
     * Theme id whose "hxtheme/N" token is currently in the user agent; initCurrentTheme uses it to
     * find the text to replace.
     */
    private int currentTheme;

    protected Browser browser;
    /**
     * 固定布局，移除标题栏布局
     */
    public static final int INVISIBLE = 1;

    public static final String FONTZOOM_NO = "no";

    private boolean mHasFontSetImg = false;
    private boolean showTitle = true;
    /**
     * Set on the first KAHU_TYPE load, so later onForeground calls do not reload the page.
     */
    private boolean isLoad = false;


    /**
     * This constructor skips init, so mLoadType stays 0 (KAHU_TYPE), KhUrl stays null and
     * showTitle stays true; with a null KhUrl onForeground loads nothing.
     */
    public CommonBrowserLayoutKaiHu(Context context){
        super(context);
    }

    private boolean isAttachToWindow;

    public CommonBrowserLayoutKaiHu(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    /**
     * Reads the styleable attributes by index: 0 is the load type (default KAHU_TYPE) and 1 is
     * whether to show the title (default true). Any load type other than KAHU_TYPE picks the
     * second URL string resource.
     */
    private void init(Context context,AttributeSet attrs){
        if(context!=null&&attrs!=null){
            TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.CommonBrowserLayoutKaiHu);
            mLoadType=arr.getInteger(0,0);

            if(mLoadType==KAHU_TYPE){
                KhUrl= HexinApplication.getContext().getResources().getString(R.string.page_common_kaihu_qs);
            }else{
                KhUrl= HexinApplication.getContext().getResources().getString(R.string.hsgt_zijin_sgt);
            }

            showTitle=arr.getBoolean(1,true);

            arr.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setInputMethod checks this flag, so the soft-input mode only changes while the view is
        // attached to a window.
        isAttachToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachToWindow = false;
    }

    /**
     * true sets hidden plus resize and false sets pan. It returns silently when the view is
     * detached, there is no current activity or window, or the activity lacks window focus;
     * exceptions are only logged.
     */
    private void setInputMethod(boolean b) {
        if (!isAttachToWindow) {
            return;
        }
        try {
            Activity activity = MiddlewareProxy.getCurrentActivity();
            if (activity == null) {
                return;
            }
            Window activityWindow = activity.getWindow();
            if (activityWindow == null || !activity.hasWindowFocus()) {
                return;
            }
            if (b) {
                activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            } else {
                activityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    @Override
    public void onForeground() {
        if (browser != null) {
            browser.onForeground();
        }
        // 是否收藏标志重置
        if (MiddlewareProxy.isUserInfoTemp()) {
            mStatusModel.mNeedReCollect = false;
        }
        // The KAHU_TYPE path runs once: a non-empty configured open URL replaces the resource URL,
        // isLoad is set, and the page is loaded with the web view refresh flag cleared afterwards.
        if(browser != null&&!TextUtils.isEmpty(KhUrl)&&mLoadType==KAHU_TYPE) {
            if(!isLoad) {
                String url = OpenUserConfigManager.getInstance().getOpenUrl();
                if (!TextUtils.isEmpty(url)) {
                    KhUrl = url;
                }
                isLoad=true;
                browser.loadCustomerUrl(KhUrl);
                browser.isNeedRefreshWebview = false;
            }
        } else {
            // HANGQING_TYPE reloads its URL on every foreground, because isLoad is not used on
            // this path.
            if(browser != null&&mLoadType==HANGQING_TYPE&&!TextUtils.isEmpty(KhUrl)){
                browser.loadCustomerUrl(KhUrl);
            }
        }
        // Taking focus lets key events reach onKeyDown, which forwards them to the browser.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setInputMethod(false);
        requestFocus();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser = (Browser) findViewById(R.id.browserlist);
        mZXCommentBarContainer = findViewById(R.id.share_collect_banner);
        mSplitLine = findViewById(R.id.zx_split_tv);

        //获取屏幕的高度
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mScreenHeight = HexinUtils.getWindowHeight();
        } else {
            mScreenHeight = HexinUtils.getWindowHeight() - HexinUtils.getStatusBarHeight();

        }
        if (HexinUtils.hasMeizuSmartBar()) {
            mScreenHeight -= HexinUtils.getMeizuSmartBarHeight(getContext());
        }
        // initCurrentTheme reads the browser's settings, so the browser must already be found
        // above.
        initCurrentTheme();
        Log.i("CommonBrowserLayout", "onFinishInflate:mSceenHeight=" + mScreenHeight);

        //注册主题更改的监听
        ThemeManager.addThemeChangeListener(this);
        currentTheme = ThemeManager.getCurrentTheme();
    }

    @Override
    public void onRemove() {
        // Clears the browser's title listeners and unregisters from ThemeManager, so the theme
        // manager no longer calls this view.
        if (browser != null) {
            browser.setOnReceiveWebPageTitleListener(null);
            browser.setPageTitleLoadListener(null);
        }
        //移除主题监听
        ThemeManager.removeThemeChangeListener(this);

    }

    /**
     * Builds new views on each call: a switch title in the middle and a search view on the right,
     * with the left side hidden; when showTitle is false the whole bar is hidden.
     */
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        if(showTitle) {
            View mTitleView = TitleBarViewBuilder.createSwitchTitleBar(getContext(),true);
            titleBarStruct.setRightView(getTitleBarRightView());
            titleBarStruct.setMiddleView(mTitleView);

            titleBarStruct.setTitleBarVisible(true);
            titleBarStruct.setTitleBarLeftVisible(false);
        }else{
            titleBarStruct.setTitleBarVisible(false);
        }
        return titleBarStruct;
    }

    private View getTitleBarRightView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent, the root layout params from the XML are not applied until the caller
        // adds the view.
        View mBarViews = inflater.inflate(R.layout.view_title_search, null);

        return mBarViews;
    }

    @Override
    public void refreshTitleBar() {

    };

    public int OnNotifyProcess(String content) {
        return 0;
    }


    @Override
    public void onComponentContainerBackground() {
        // On background the browser's title-refresh listener is removed and the window returns to
        // pan mode.
        if (browser != null) {
            browser.removeRefreshTitleBarListener();
        }
        setInputMethod(false);
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {
        // Drops the browser reference; after this the methods that null-check browser do nothing.
        if (browser != null) {
            browser.removeAllListener();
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

    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    private int mLoadType;

    public static final int KAHU_TYPE=0;
    public static final int HANGQING_TYPE=1;

    public String KhUrl;


    @Override
    public void onBackground() {

    }

    public static final int VISIBLE=0;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (browser != null) {
            return browser.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static final int CUNRU_SELECTED=1;
    public static final int QUCHU_SELECTED=2;
    public void onAuthSuccess(boolean isAuth){};

    public static final int DIY=2;

    /**
     * Only mNeedReCollect of this model is touched here.
     */
    protected NewsZXContentPage.StatusModel mStatusModel = new NewsZXContentPage.StatusModel();

    @Override
    public void onPageStart() {
        // Hides the comment bar when a page starts loading; the visibility check skips a redundant
        // call.
        if (mZXCommentBarContainer != null && mZXCommentBarContainer.getVisibility() != View.GONE) {
            mZXCommentBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyThemeChanged() {
        initCurrentTheme();
    }

    /**
     * Worked example: with currentTheme 0 and current theme 1, "hxtheme/0" in the user agent
     * becomes "hxtheme/1" and currentTheme becomes 1. If the old token is absent, replace leaves
     * the string unchanged but currentTheme still advances; if the user agent is null, nothing
     * changes.
     */
    private void initCurrentTheme() {
        if (mSplitLine != null) {
            mSplitLine.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.zx_split_background));
        }
        WebSettings webSettings = browser.getSettings();
        String userAgentStr = webSettings.getUserAgentString();
        if (userAgentStr != null) {
            webSettings.setUserAgentString(userAgentStr.replace(getUAThemeStr(currentTheme), getUAThemeStr(ThemeManager.getCurrentTheme())));
            currentTheme = ThemeManager.getCurrentTheme();
        }
    }

    /**
     * Produces the user-agent theme token, e.g. theme 2 gives "hxtheme/2".
     */
    private String getUAThemeStr(int theme) {
        StringBuffer sb = new StringBuffer();
        sb.append("hxtheme");
        sb.append("/");
        sb.append(theme);
        return sb.toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On a move, the parent is asked to stop intercepting for the rest of the gesture, so a
        // scrolling parent cannot take drags from the web content; the super result still decides
        // this layout's own interception.
        if (action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
