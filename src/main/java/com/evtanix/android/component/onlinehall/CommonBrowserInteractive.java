/*
 * A WebView page with a JavaScript bridge, an optional title bar and a share action on its own
 * title view. onPageFinishInflate binds the views, sets a default URL from resources, registers
 * the JsContract as "MyWebView", and themes the title row. parseRuntimeParam may replace the URL,
 * title, share text and flags. onForeground loads the page again on each return until a load has
 * started with no later failure report. Load callbacks update the title and hide the progress
 * view, and onRemove runs the page's logout script, destroys the browser and clears cookies.
 * hanldeCommonBrowserJump sends URLs containing title=no either to login or to frame 3894 as a
 * type-35 parameter.
 */
package com.evtanix.android.component.onlinehall;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.supprtthirdqs.commoninterface.JsContract;
import com.evtanix.android.supprtthirdqs.commoninterface.JsContractUtils;
import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.ShareEntity;
import unnamed.TitleBarLayouts;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.NetWorkHallBrowser;

/**
 * 通用交互公共webview组件js桥接的实现方式
 * url约定 : title->控制title是否显示隐藏 yes->显示title  no->隐藏title
 *          needhq->控制本页面是否需要登录 yes->需要登录    no->不需要登录
 */
public class CommonBrowserInteractive extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, onBrowserLoadFinished, NetWorkHallBrowser.FailedToLoadUrlListener {

    private String url;
    /**
     * Together with urlLoaded, this decides whether onForeground reloads: a load happens when none
     * has started yet or the last one failed.
     */
    private boolean loadFailed = false;
    private boolean urlLoaded = false;
    private JsContract.JsContractParams jsBridgeConfig; // js交互配置参数的实体类
    private JsContract jsBridge; // 自定义javascript的调用接口的实现类
    private NetWorkHallBrowser browser; // 自定义的webview的实现类
    private String title = ""; // 标题文本
    private String shareContent = ""; // 分享的内容
    /**
     * False by default; only a ShareEntity can set it, and verifyUrlContent clears it.
     */
    private boolean showTitle = false; // 是show title bar
    private boolean showProgress = false; // 是否显示进度

    private TextView tvTitle; // 标题view
    private View pbLoading; // 进度view

    public CommonBrowserInteractive(Context context) {
        super(context);
    }

    public CommonBrowserInteractive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBrowserInteractive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageFinishInflate() {
        initViews();
        initJsBridge();
        applyTheme();
    }

    private void initJsBridge(){
        // Any URL stored by parseRuntimeParam before this runs is overwritten by this resource
        // default.
        url = getResources().getString(2131168789);
        jsBridgeConfig = new JsContract.JsContractParams(getContext(), browser, null, 0);
        jsBridge = new JsContract(jsBridgeConfig);
        // 定义js接口和js对象
        browser.addJavascriptInterface(jsBridge, "MyWebView");
    }

    private void initViews() {
        browser = (NetWorkHallBrowser) findViewById(R.id.jczhBrowser);
        // 开启debug功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Web contents debugging is switched on only for debuggable builds on API 19 and
            // above, where the platform method exists.
            if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                NetWorkHallBrowser.setWebContentsDebuggingEnabled(true);
            }
        }
        // This object receives both the failure and the finish callbacks, which drive loadFailed,
        // the title and the progress view.
        browser.setOnFailedToLoadUrlListener(this);
        browser.setOnBrowserLoadFinished(this);
        pbLoading = findViewById(R.id.pbLoading);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(this);
    }

    private void applyTheme() {
        Drawable drawable = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), 2130839246));
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);// 添加图片到文字左边
        tvTitle.setTextColor(ThemeManager.getColor(getContext(), 2131492985));
        findViewById(R.id.ll_title).setBackgroundColor(ThemeManager.getColor(getContext(), 2131492913));
    }

    public int OnNotifyProcess(String arg0){
        return 0;
    }

    @Override
    public void onBackground(){
    }

    @Override
    public void onForeground(){
        // On the first foreground urlLoaded is false, so the page loads. After a successful load
        // it is skipped. After onPageLoadFail sets loadFailed, it loads again.
        if (!urlLoaded || loadFailed) {
            loadPage();
        }
    }

    private void loadPage() {
        if (null != browser) {
            // The flag is cleared before loading so that a failure reported by this load sets it
            // again. urlLoaded turns true once the load starts, even if it later fails. After
            // onRemove the browser is null, so nothing loads.
            loadFailed = false;
            browser.loadCustomerUrl(url);
            urlLoaded = true;
        }
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            // The page's logout() script runs before the cache is cleared and the browser
            // destroyed; nulling the field makes later loadPage calls do nothing.
            browser.loadUrl("javascript:logout()");
            browser.clearCache(true);
            browser.destroy();
            browser = null;
        }
        removeCookie();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock(){
    }

    @Override
    public void unlock(){
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // A type-35 string goes through verifyUrlContent, which may strip title=no and clear
        // showTitle; an empty result keeps the previous URL. For a ShareEntity, empty text fields
        // keep their current values, but both flags are always overwritten.
        if (data != null && data.getValueType() == 35) {
            if (data.getValue() instanceof String) {
                String juno = verifyUrlContent((String) data.getValue());
                if (!TextUtils.isEmpty(juno)) {
                    this.url = juno;
                }
            } else if (data.getValue() instanceof ShareEntity) {
                ShareEntity entity = (ShareEntity) data.getValue();
                if (!TextUtils.isEmpty(entity.title)) {
                    this.title = entity.title;
                }
                if (!TextUtils.isEmpty(entity.url)) {
                    this.url = entity.url;
                }
                if (!TextUtils.isEmpty(entity.shareContent)) {
                    this.shareContent = entity.shareContent;
                }
                this.showProgress = entity.showProgress;
                this.showTitle = entity.showTitle;
            }
        }
    }

    /**
     * url约定：titile=no  需要隐藏titile
     * @param content
     */
    public String verifyUrlContent(String content) {
        // Removes the last "title=no" together with one adjacent separator; empty input returns
        // null. For example, "a?title=no&b=1" has idx 2 and end 10, with '?' before and '&' after,
        // so the result is "a?"+"b=1" = "a?b=1". "a?x=1&title=no" has end equal to its length and
        // becomes "a?x=1".
        if (TextUtils.isEmpty(content)) {
            content = null;
        } else if (content.contains("title=no")) {
            int idx = content.lastIndexOf("title=no");
            int end = idx + "title=no".length();
            if (content.charAt(idx - 1) == '?' && end < content.length() && content.charAt(end) == '&') {
                content = content.substring(0, idx) + content.substring(end + 1);
            } else {
                content = content.substring(0, idx - 1) + content.substring(end);
            }
            showTitle = false;
        }
        return content;
    }

    @Override
    public TitleBarStruct getTitleStruct(){
        TitleBarStruct config = new TitleBarStruct();
        if (showTitle) {
            config.setTitle(TextUtils.isEmpty(title) ? "" : title);
        } else {
            // When the title is off, the whole title bar is hidden rather than shown empty.
            config.setTitleBarVisible(false);
        }
        return config;
    }

    @Override
    public boolean getBottomVisiable(){
        // This page keeps the container's bottom bar visible.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item){
        return false;
    }

    @Override
    public void onComponentContainerBackground(){
    }

    @Override
    public void onComponentContainerForeground(){
    }

    @Override
    public void onComponentContainerRemove(){
    }

    @Override
    public void onPageLoadFail() {
        // Marks the page for reload on the next foreground; the progress view is hidden only when
        // showProgress is on.
        loadFailed = true;
        if (showProgress && pbLoading.getVisibility() == VISIBLE) {
            pbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished(String jsTitle, String url) {
        // The title reported by the loaded page replaces any title from the parameter and is
        // pushed to the live title bar.
        this.title = jsTitle;
        refreshTitleBar();
        if (showProgress && pbLoading.getVisibility() == View.VISIBLE) {
            pbLoading.setVisibility(View.GONE);
        }
    }

    public void removeCookie() {
        // The instance is created before sync is called. Session and persistent cookies are
        // removed from the process-wide WebView CookieManager, so every WebView in the app loses
        // them.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onClick(View v) {
        // Shares the current title, share text and URL, so a title from the loaded page is used
        // once onLoadFinished has run.
        MiddlewareProxy.handleWebShareAllSocail(getContext(), this.title, shareContent, null, url, null, "commonBrowser");
    }

    public void refreshTitleBar() {
        // Acts only when the title is shown, and is skipped when the UI manager or its title bar
        // is unavailable. The new text is set first, then laid out with
        // TitleBarLayouts.layoutCenterTitle.
        if (showTitle) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null && uiManager.getTitleBar() != null) {
                // 更新标题
                uiManager.getTitleBar().setTitle(TextUtils.isEmpty(title) ? "" : title);
                TitleBarLayouts.layoutCenterTitle(uiManager.getTitleBar());
            }
        }
    }

    /**
     * 创建url跳转的实体类
     * @param title 标题
     * @param url 网址
     * @param shareContent 分享内容
     * @param showTitle 是否显示标题
     * @param showProgress 是否显示进度
     */
    public static ShareEntity createShareCommonBrowserEnity(String title, String url, String shareContent, boolean showTitle,
            boolean showProgress) {
        // Builds the value that parseRuntimeParam reads in its ShareEntity branch when it arrives
        // as type 35.
        ShareEntity e = new ShareEntity();
        e.title = title;
        e.showTitle = showTitle;
        e.shareContent = shareContent;
        e.url = url;
        e.showProgress = showProgress;
        return e;
    }

    /**
     * 处理跳转过来的 common browser interactive
     *
     * @param juno
     *            url
     * @return true 表示是 common browser interactive, 否则为false
     */
    public static boolean hanldeCommonBrowserJump(String juno) {
        boolean isCommonBrowserJump = false;
        // Only URLs containing title=no are handled here. For example, "x?title=no&needhq=yes"
        // runs EQGotoActivityAction(1, 0, false) when JsContractUtils.isHqLogin() is false.
        // Otherwise frame 3894 receives the full URL unchanged, and verifyUrlContent strips
        // title=no there.
        if (juno.contains("title=no")) {
            isCommonBrowserJump = true;
            if (juno.contains("needhq=yes") && !JsContractUtils.isHqLogin()) {// 判断用户是否已经登陆
                EQGotoActivityAction getLoginView = new EQGotoActivityAction(1, 0, false);
                MiddlewareProxy.executorAction(getLoginView);
            } else {
                EQGotoFrameAction request = new EQGotoFrameAction(1, 3894);
                request.setParam(new EQGotoParam(35, juno));
                MiddlewareProxy.executorAction(request);
            }
        }
        return isCommonBrowserJump;
    }
}
