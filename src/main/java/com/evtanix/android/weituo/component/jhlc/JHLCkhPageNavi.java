/*
 * A LinearLayout page that wires a back button and a second button after inflation, hides the
 * second button, and hands it to the title bar as the right-hand view. Back clicks dispatch an
 * EQBackAction through MiddlewareProxy. Clicks on the second button dispatch a goto-frame action
 * to frame 3049 carrying an EQGotoParam with "userclass". init must run before onClick or
 * getTitleStruct, because both read the button fields it sets. The lifecycle and container
 * callbacks here do nothing.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 用来处理集合理财页面跳转
 */
public class JHLCkhPageNavi extends LinearLayout implements Component,
        View.OnClickListener, ComponentContainer{

    /**
     * Assigned in init; onClick compares the clicked view against these by reference.
     */
    private Button mBackBtn = null;
    private Button mDJBtn = null;

    public JHLCkhPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public JHLCkhPageNavi(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found once inflation has finished, so the button lookups happen
        // here rather than in a constructor.
        init();
    }

    /**
     * 初始化界面组件
     */
    private void init(){
        // If the inflated layout lacks either id, findViewById returns null and the following
        // setOnClickListener throws NullPointerException.
        mBackBtn = (Button)findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(this);
        mDJBtn = (Button)findViewById(R.id.btnDj);
        mDJBtn.setOnClickListener(this);
        // getTitleStruct later moves this same instance into the title bar without changing its
        // visibility.
        mDJBtn.setVisibility(View.GONE);
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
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
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the stored buttons; a click from any other view matches
        // neither branch and does nothing.
        if(v == mBackBtn){//返回
            EQBackAction action = new EQBackAction(1);
            MiddlewareProxy.executorAction(action);
        }else if(v == mDJBtn){//点金
            // Frame 3049 is requested with parameter type 0 and the string value "userclass".
            EQGotoFrameAction pAction = new EQGotoFrameAction(1, 3049);
            EQGotoParam param = new EQGotoParam(0, "userclass");
            pAction.setParam(param);
			MiddlewareProxy.executorAction(pAction);
        }
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

	@Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // An Android View may have only one parent, so the button is detached from this layout
        // first; adding a view that still has a parent throws IllegalStateException.
        ViewParent vp = mDJBtn.getParent();
        if(vp != null){
            ((ViewGroup)mDJBtn.getParent()).removeView(mDJBtn);
        }
        // The button set up in init becomes the title bar's right view, so init must already have
        // run.
        struct.setRightView(mDJBtn);
        struct.setTitleBarMiddleVisible(true);
        struct.setTitleBarVisible(true);
        return struct;
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    /**
     * 获取底部tab显示状态
     * @return 底部tab 不显示
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }
    
}
