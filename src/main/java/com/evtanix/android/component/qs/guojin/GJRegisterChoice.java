/*
 * Shows a registration choice screen with three buttons. Back returns through the host activity,
 * and the other two open the SMS registration layout or the normal registration layout. The
 * Component callbacks do nothing.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

/**
 * 国金注册选择
 */
public class GJRegisterChoice extends LinearLayout implements Component, View.OnClickListener {
	
    /**
     * Set in onFinishInflate by casting getContext(); this works only when the view is inflated
     * inside a LoginAndRegisterActivity.
     */
    private LoginAndRegisterActivity activity;
    
    private Button btnBack;
    
    private Button btnRegisterSMS;
    
    private Button btnRegisterNomal;
    

    
    public GJRegisterChoice(Context context) {
        super(context);
    }

    public GJRegisterChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        activity = (LoginAndRegisterActivity) getContext();
        btnBack = (Button) findViewById(R.id.btn_title_back);
        btnBack.setOnClickListener(this);
        btnRegisterSMS = (Button) findViewById(R.id.btn_register_sms);
        btnRegisterSMS.setOnClickListener(this);
        btnRegisterNomal = (Button) findViewById(R.id.btn_register_nomal);
        btnRegisterNomal.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Buttons are matched by identity; each branch hands navigation to the activity, passing 0
        // as the second argument of showLayout.
        if (v == btnBack) {
            activity.goBack();
        } else if (v == btnRegisterSMS) {
            activity.showLayout(R.layout.page_guojin_sms_register, 0);
        } else if (v == btnRegisterNomal) {
        	activity.showLayout(R.layout.page_guojin_normal_register, 0);
        }
    }
    
    /**
     * Every Component hook below is empty, so the screen keeps no state across lifecycle changes.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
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
    public void onPageFinishInflate() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Returns 0 whatever content it is given.
     */
    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }
    
}
