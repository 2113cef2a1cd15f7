/*
 * Holds one button from its inflated layout and routes its click to another frame. onFinishInflate
 * looks the button up, hides it and registers this view as its click listener. getTitleStruct
 * later detaches it and gives it to the title bar as the right-hand view. A click sends a
 * frame-jump action through MiddlewareProxy. The other lifecycle and container callbacks do
 * nothing, the bottom bar is reported hidden and menu selections are declined.
 */
package com.evtanix.android.weituo.jhlc;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

/**
 * 理财
 */
public class JHLCkhPageNavi extends LinearLayout implements View.OnClickListener , Component , ComponentContainer {
    public JHLCkhPageNavi(Context context) {
        super(context);
    }

    public JHLCkhPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children can only be found once inflation has finished, so the button lookup happens
        // here. getTitleStruct and onClick both use button, which stays null until this call.
        super.onFinishInflate();
        initButton();
    }

    private Button button = null;

    private void initButton() {
        button = (Button) findViewById(R.id.buy);
        button.setOnClickListener(this);
        // getTitleStruct moves the button but never changes its visibility, so it is still GONE in
        // the title bar.
        button.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String pageInstancesId) {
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

    @Override
    public void parseRuntimeParam(EQParam rp) {

    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            // The action and its "userclass" parameter go to MiddlewareProxy.executorAction, which
            // does the navigation; this view keeps no state about it.
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 3049);
            actionRequest.setParam(new EQGotoParam(0, "userclass"));
            MiddlewareProxy.executorAction(actionRequest);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        // A view can have only one parent, and adding it to another throws, so the button is first
        // detached from its layout or from an earlier title bar.
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        pageViewConfig.setRightView(button);
        pageViewConfig.setTitleBarVisible(true);
        pageViewConfig.setTitleBarLeftVisible(true);
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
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







}
