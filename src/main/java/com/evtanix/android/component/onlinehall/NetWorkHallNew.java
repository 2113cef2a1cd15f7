/*
 * A page that hosts a Browser, either the layout's own webview or one it creates to fill the page,
 * and loads an address into it each time the page comes to the foreground. parseRuntimeParam
 * supplies url, onForeground picks baseUrl over url and skips loading when the pick equals
 * loadedUrl, and onRemove destroys the browser so that later foreground calls load nothing.
 */
package com.evtanix.android.component.onlinehall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 网上营业厅页面：一个浏览器，回到前台时加载url（设了baseUrl时加载baseUrl），标题为mTitle。
 * 子类在parseRuntimeParam中给出地址和标题。
 */
public class NetWorkHallNew extends LinearLayout implements Component, ComponentContainer {

    /** 要打开的地址 */
    protected String url;

    /** 标题 */
    protected String mTitle;

    /** 页面所在站点的完整地址，设了时代替url加载 */
    protected String baseUrl;

    /** 地址由页面编号给出（而非跳转参数）时为true */
    protected boolean errorMode = false;

    protected Browser browser;

    /** 已加载的地址，地址变了才重新加载 */
    private String loadedUrl;

    public NetWorkHallNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        browser = (Browser) findViewById(R.id.webview);
        // A layout without its own browser gets one that fills the page.
        if (browser == null) {
            browser = new Browser(getContext());
            addView(browser, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called by hand because a browser built in code is not inflated, so the framework
            // never calls its onFinishInflate.
            browser.onFinishInflate();
        }
    }

    /**
     * 先去交易登录，登录成功后带着原参数回到本页
     */
    protected void requestLogin(EQParam param) {
        // Only the login jump is executed here; the jump back to the current page, carrying the
        // caller's original param, travels inside it as a type-53 parameter.
        EQGotoFrameAction gotoHall = new EQGotoFrameAction(1, MiddlewareProxy.getCurrentPageId());
        gotoHall.setParam(param);
        EQGotoFrameAction gotoLogin = new EQGotoFrameAction(0, WeituoNewUtil.getFirstPageId());
        gotoLogin.setParam(new EQParam(53, gotoHall));
        MiddlewareProxy.executorAction(gotoLogin);
    }

    protected TitleBarStruct createNormalTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        // A null or empty mTitle gives an empty title, so the title bar never gets null.
        config.setTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        return config;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return createNormalTitleStruct();
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onForeground() {
        // For example, with baseUrl empty and url set, target is url; a second foreground with the
        // same url finds it equal to loadedUrl and does not reload, while a new url from
        // parseRuntimeParam loads on the next foreground.
        String target = !TextUtils.isEmpty(baseUrl) ? baseUrl : url;
        if (browser != null && !TextUtils.isEmpty(target) && !target.equals(loadedUrl)) {
            // Recorded before the load starts, so the comparison above sees the address as loaded
            // even if the page has not finished.
            loadedUrl = target;
            browser.loadCustomerUrl(target);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a String value of type 19 replaces url; any other param leaves the previous url in
        // place.
        if (param != null && param.getValueType() == 19 && param.getValue() instanceof String) {
            url = (String) param.getValue();
        }
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            browser.destroy();
            // Cleared after destroy so onForeground, which checks for null, cannot load into a
            // destroyed browser.
            browser = null;
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }
}
