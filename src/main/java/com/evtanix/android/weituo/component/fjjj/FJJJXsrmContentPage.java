/*
 * Shows an explanatory web page in a Browser. parseRuntimeParam loads the URL from a value-type-35
 * param, the type FJJJXsrmPage sends. init runs from onFinishInflate, so mBrowser exists before
 * any param arrives. While the container is in the foreground, the title bar hands back presses to
 * the browser, and this stops on container background. getTitleStruct adds a font-size button only
 * when a function property has a set value.
 */
package com.evtanix.android.weituo.component.fjjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 分级基金说明内容页
 */
public class FJJJXsrmContentPage extends LinearLayout implements ComponentContainer, Component,
        View.OnTouchListener {
    /**
     * NEWS_TYPE_ZX:单资讯节点 NEWS_TYPE_MSGCENTER:消息中心
     */
    public static final int NEWS_TYPE_ZX = 1;
    public static final int NEWS_TYPE_F10 = 2;
    public static final int NEWS_TYPE_MSGCENTER = 3;
    private String mUrl;
    private Browser mBrowser;

    public FJJJXsrmContentPage(Context context) {
        super(context);
    }

    public FJJJXsrmContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FJJJXsrmContentPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * init runs at view inflation rather than in onPageFinishInflate, which is empty here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }
    
    private void init(){
        mBrowser = (Browser) findViewById(R.id.browser);
        // onTouch returns false, so touches still reach the browser's own handling.
        mBrowser.setOnTouchListener(this);
        initData();
    }
    
    private void initData(){
    }

    @Override
    public int OnNotifyProcess(String notifyContent) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Needs a non-null param. Any type other than 35 is ignored and nothing is loaded.
        int type = param.getValueType();
        if(type == 35){
            mUrl = (String)param.getValue();
            mBrowser.loadUrl(mUrl);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        View rightBtn = null;
        // The button is added only when "double_authentication" reads as 10000 (also the default
        // when unset); otherwise the right view is set to null.
        if (MiddlewareProxy.getFunctionManager().getProperty("double_authentication",
                10000) == 10000) {
        	rightBtn = TitleBarViewBuilder.createImageView(getContext(), R.drawable.textsize_setting_img);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the font dialog only when the clicked view's id is title_bar_img.
                    if (v.getId() == R.id.title_bar_img) {
                        MiddlewareProxy.showFontSettingDialog(getContext());
                    }
                }
            });
        }
        titleStruct.setRightView(rightBtn);
        return titleStruct;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onComponentContainerForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            // Hands back presses to the browser instead of this page, which has no back handling
            // of its own.
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(mBrowser);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean getBottomVisiable() {
        // Hides the bottom bar while this page is shown.
        return false;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returns true for every item, so menu selections are consumed here.
        return true;
    }
}
