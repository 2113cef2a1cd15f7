/*
 * Shows a page with a login button and an optional user-info button. Login steps back one frame
 * through EQBackAction, and user info opens frame 3008 with the parameter "userclass". A feature
 * value decides whether the user-info button and its tip are visible, and getTitleStruct moves
 * that button into the title bar. The Component and ComponentContainer lifecycle callbacks do
 * nothing.
 */
package com.evtanix.android.weituo.kfsjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class KFSJJkhPageNavi extends LinearLayout implements View.OnClickListener, Component, ComponentContainer {
    
    private Button loginButton = null;
    private Button userInfoButton = null;

    public KFSJJkhPageNavi(Context context) {
        super(context);
    }
    
    public KFSJJkhPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * initViews must run first, because applyTheme styles userInfoButton, which initViews looks
     * up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        applyTheme();
    }
    
    private void initViews() {
        loginButton = (Button)findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(this);
        
        userInfoButton = (Button)findViewById(R.id.userInfoBtn);
        userInfoButton.setOnClickListener(this);
        
        // A feature value of 0 hides the tip and the user-info button; any other value shows them.
        if(MiddlewareProxy.getFunctionManager().getValue("is_kfsjj_kaihu_info", 0) == 0){
            findViewById(R.id.username_password_weakTip).setVisibility(View.GONE);
            findViewById(R.id.userInfoBtn).setVisibility(View.GONE);
        }else{
            findViewById(R.id.username_password_weakTip).setVisibility(View.VISIBLE);
            findViewById(R.id.userInfoBtn).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新主题
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.fh_bg_color));
        userInfoButton.setTextColor(ThemeManager.getColor(getContext(), R.color.edittext_color));
        userInfoButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_fund_edittext_bg));
        userInfoButton.setHintTextColor(ThemeManager.getColor(getContext(),  R.color.gray_81888f));
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    /**
     * Always returns 0.
     */
    public int OnNotifyProcess(String arg0) {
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
    public void parseRuntimeParam(EQParam arg0) {
        
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Returns to the previous frame.
            MiddlewareProxy.executorAction(new EQBackAction(1));
                
        } else if (v == userInfoButton) { // 用户信息
        	EQGotoFrameAction request = new EQGotoFrameAction(1, 3008);
            request.setParam(new EQGotoParam(0, "userclass"));
            MiddlewareProxy.executorAction(request);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        // The button is detached from its layout parent so the title bar can host it. Its
        // visibility from initViews goes with it, so it stays hidden there when the feature is
        // off.
        if (userInfoButton.getParent() != null) {
            ((ViewGroup) userInfoButton.getParent()).removeView(userInfoButton);
        }
        pageViewConfig.setRightView(userInfoButton);
        pageViewConfig.setTitleBarMiddleVisible(true);
        pageViewConfig.setTitleBarVisible(true);
        return pageViewConfig;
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
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Returns false, so no menu item is handled here.
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        // Returns false, which hides the bottom bar for this page.
        return false;
    }
}
