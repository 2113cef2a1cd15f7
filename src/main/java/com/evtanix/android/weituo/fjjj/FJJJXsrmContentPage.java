/*
 * Shows a Browser page whose URL comes in as a type-35 runtime param. onFinishInflate finds the
 * browser and makes this page its touch listener. While its container is in the foreground, the
 * browser itself becomes the title bar's back listener, and that is removed when the container
 * goes to background. The title bar's right side gets a settings icon, wired to
 * FjjjXsrmFontSettingClickListener, only when the function value hq_double_authentication equals
 * 10000, which is also its default. The bottom bar is hidden.
 */
package com.evtanix.android.weituo.fjjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.FjjjXsrmFontSettingClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class FJJJXsrmContentPage extends LinearLayout implements View.OnTouchListener,
        Component, ComponentContainer {

    public FJJJXsrmContentPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FJJJXsrmContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FJJJXsrmContentPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initBrowser();
    }

    public static final int NEWS_TYPE_ZX = 1;

    public static final int NEWS_TYPE_F10 = 2;

    public static final int NEWS_TYPE_MSGCENTER = 3;

    private String url;

    private Browser browser;

    /**
     * Runs from onFinishInflate, so browser is ready before parseRuntimeParam can load a URL into
     * it.
     */
    private void initBrowser() {
        browser = (Browser) findViewById(R.id.weixinan_browser);
        browser.setOnTouchListener(this);
        setupContent();
    }

    private void setupContent() {

    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onRemove() {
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

    /**
     * Expects a non-null param. Only value type 35 loads a page; other types are ignored.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param.getValueType() == 35) {
            url = (String) param.getValue();
            browser.loadUrl(url);
        }
    }

    /**
     * Returning false leaves every touch to the browser's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Reports every menu item as handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onComponentContainerForeground() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            // Hands back presses to the browser itself while this container is in front.
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();

        // The default of 10000 means a missing function entry still shows the settings icon.
        int userstate = MiddlewareProxy.getFunctionManager().getFunctionValue(
                "hq_double_authentication", 10000);
        View footerView = null;
        if (userstate == 10000) {
            footerView = TitleBarViewFactory.createIconView(getContext(),
                    R.drawable.titlebar_setting);
            footerView.setOnClickListener(new FjjjXsrmFontSettingClickListener(this));
        }
        config.setRightView(footerView);

        return config;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

}
