/*
 * Shows a web page in an embedded Browser, with a title taken from string resources.
 * onFinishInflate turns off caching, stores the title and loads the URL, and getTitleStruct later
 * puts that title in the middle of the title bar. A back key press steps the browser back, and
 * onRemove clears its cache and destroys it.
 */
package com.evtanix.android.component.changcheng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

/**
 * 产品介绍
 */
public class ProductIntroduce extends LinearLayout implements Component,
        ComponentContainer , View.OnKeyListener {

    private Browser browser;

    private String titleString;

    public ProductIntroduce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductIntroduce(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        browser = (Browser) this.findViewById(R.id.view_browser);

        //设置不使用Web缓存
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // getTitleStruct reads titleString, so it needs this to have run first; before inflation
        // the title is null.
        titleString = getResources().getString(R.string.text_wssc);
        browser.loadUrl(getResources().getString(R.string.url_wssc));
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down events act. The back key steps browser history back, but the return value
        // comes from the LinearLayout default handling, not from whether the browser moved.
        if (event.getAction()!=KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean ret=super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //这里执行返回该页面的操作
                if (browser!=null) {
                    browser.goBack();
                }
                break;
        }
        return ret;
    }
    @Override
    public void onRemove() {
        // Clears the cache, including disk files, then destroys the browser and nulls the field.
        // onKey checks for that null; no other method here touches browser afterwards.
        browser.clearCache(true);
        browser.destroy();
        browser = null;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tbs = new TitleBarStruct();
        tbs.setMiddleView((TextView) TitleBarViewBuilder.createTextView(
                getContext(), titleString));
        return tbs;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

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
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public boolean onMenuItemSelected(final MenuItem item) {
        return false;
    }

    /**
     * Reports false, where FirstPageForCc reports true.
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }


    @Override
    public int OnNotifyProcess(String func) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageFinishInflate() {

    }

}
