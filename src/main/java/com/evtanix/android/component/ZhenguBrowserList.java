/*
 * A page component that hosts a Browser view from its layout, loads the url handed to it as a
 * runtime param, and offers a font setting icon in its title bar. The browser is found in
 * onFinishInflate and used by parseRuntimeParam. It is registered with the title bar while the
 * page is in the foreground, then destroyed in onRemove. The other Component and
 * ComponentContainer callbacks do nothing.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.ZhenguFontSettingClickListener;
import unnamed.TitleBarViewFactory;

/**
 * Stock diagnosis browser page: loads the url it is opened with (a type-35 or type-19 param) and
 * offers the font setting from its title bar.
 */
public class ZhenguBrowserList extends LinearLayout implements Component, ComponentContainer {

    /**
     * Null until onFinishInflate finds it, and null again after onRemove destroys it;
     * parseRuntimeParam checks for both cases.
     */
    private Browser browser;

    public ZhenguBrowserList(Context context) {
        super(context);
    }

    public ZhenguBrowserList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser = (Browser) findViewById(R.id.simpel_browser);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct viewConfig = new TitleBarStruct();
        viewConfig.setMiddleView(TitleBarViewFactory.createTextView(getContext(), "诊股"));
        View fontSetting = TitleBarViewFactory.createIconView(getContext(), R.drawable.icon_titlebar_font);
        fontSetting.setOnClickListener(new ZhenguFontSettingClickListener(this));
        viewConfig.setRightView(fontSetting);
        return viewConfig;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // A param that arrives before inflation or after onRemove is dropped.
        if (param == null || browser == null) {
            return;
        }
        // Type 35 goes through loadCustomerUrl and type 19 through plain loadUrl; any other value
        // type loads nothing.
        if (param.getValueType() == 35) {
            browser.loadCustomerUrl((String) param.getValue());
        } else if (param.getValueType() == 19) {
            browser.loadUrl((String) param.getValue());
        }
    }

    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            // While the page is shown, the browser is the title bar's back-on-top listener;
            // onBackground removes it again.
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
        }
    }

    @Override
    public void onBackground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onRemove() {
        if (browser != null) {
            // Destroying the browser and then clearing the field makes any later parseRuntimeParam
            // a no-op.
            browser.destroy();
            browser = null;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        // The bottom bar stays hidden on this page.
        return false;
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

    @Override
    public void onPageFinishInflate() {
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
}
