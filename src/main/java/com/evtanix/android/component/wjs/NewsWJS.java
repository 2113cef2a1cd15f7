/*
 * Full-screen news page that hosts a Browser child and hides the title bar while keeping the
 * bottom bar visible. The browser is found after inflation. On its first foreground the page loads
 * the browser's own customer URL once, and a flag stops later foregrounds from reloading it. Every
 * other container and component callback does nothing.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

public class NewsWJS extends LinearLayout implements ComponentContainer, Component {

    private Browser browser;
    /**
     * Set after the first load and never reset here, so returning to the page keeps the content
     * loaded earlier.
     */
    private boolean hasLoad = false;

    public NewsWJS(Context context) {
        super(context);
    }

    public NewsWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsWJS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Depends on the layout containing view_browser; onForeground uses browser without a null
        // check.
        browser = (Browser) findViewById(R.id.view_browser);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // The whole title bar is hidden rather than just configured, so the page content fills the
        // top of the screen.
        titleBarStruct.setTitleBarVisible(false);
        return titleBarStruct;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public int OnNotifyProcess(String strActionID) {
        return 0;
    }

    @Override
    public void onForeground() {
        if(!hasLoad){
            // The URL comes from the browser itself, so this page passes no address of its own.
            String customerUrl = browser.getCustomerUrl();
            browser.loadCustomerUrl(customerUrl);
            hasLoad = true;
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onPageFinishInflate() {
    }
}
