/*
 * Provides a navigation bar whose only action is its back button, which sends EQBackAction(1)
 * through MiddlewareProxy. onFinishInflate runs init, which applies the theme's global background
 * color and attaches the click listener; the Component callbacks do nothing.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class RzrqYzzzPageNavi extends LinearLayout implements Component, View.OnClickListener {

    public RzrqYzzzPageNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqYzzzPageNavi(Context context) {
        super(context);
    }


    private Button btnBack;
    
    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();
	
	init();
	
    }
    
    
    
    private void init(){
	setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	btnBack = (Button) findViewById(R.id.backBtn);
	btnBack.setOnClickListener(this);
    }

    

    
    @Override
    public void onClick(View v) {
	// Clicks are told apart by view id, so only a view with id backBtn triggers the back action;
	// other ids fall through the switch.
	switch (v.getId()) {
	case R.id.backBtn:
	    EQBackAction action = new EQBackAction(1);
	    MiddlewareProxy.executorAction(action);
	    break;

	}
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String data) {
	// Always 0; the notification string is not read.
	return 0;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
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
}
