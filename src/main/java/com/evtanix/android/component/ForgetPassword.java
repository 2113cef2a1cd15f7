/*
 * Shows the choice page for resetting a password inside the login activity and routes each tap.
 * Back and close hand control to the activity, the SMS and mail rows swap in their reset layouts,
 * and the hotline row opens the phone dialer. Every tap is then logged to the behavior recorder
 * under an id built from FRAMEID plus an action suffix. The view must be inflated inside a
 * LoginAndRegisterActivity, because onFinishInflate casts the context to it when wiring the
 * listeners.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

public class ForgetPassword extends RelativeLayout implements View.OnClickListener,Component{
	
	/**
	 * Prefix of every behavior id logged by onClick, for example "forgetpassword.back".
	 */
	public static final String FRAMEID = "forgetpassword";
	/**
	 * 重置方式界面的返回、关闭
	 */
	private Button back,close;
	/**
	 * 重置方式为sms、重置方式为邮箱、客服电话
	 */
	private RelativeLayout  smsForget,emailForget,kefuNumber;
	
	private LoginAndRegisterActivity activity;
	public ForgetPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ForgetPassword(Context context) {
		super(context);
	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	private void init()
	{
		// The hosting context must be a LoginAndRegisterActivity; any other context makes this
		// cast throw ClassCastException.
		activity = (LoginAndRegisterActivity) getContext();
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		close = (Button) findViewById(R.id.close);
		close.setOnClickListener(this);
		
		smsForget = (RelativeLayout) findViewById(R.id.sms_reset);
		smsForget.setOnClickListener(this);
		
		emailForget = (RelativeLayout) findViewById(R.id.email_reset);
		emailForget.setOnClickListener(this);
		
		kefuNumber = (RelativeLayout) findViewById(R.id.kefu_number);
		kefuNumber.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
	    // May be null, in which case only the logging below is skipped and the navigation still
	    // happens.
	    UserBehaviorAnalysis userbehavior=MiddlewareProxy.getUserBehaviorInstance();
	    // Stays null when the tapped view is none of the five wired views.
	    String frameAndInstanceId =null;
		if (v == back) {
			activity.goBack();
			frameAndInstanceId = FRAMEID + ".back";
		}else if (v == close) {
			activity.exitLogin();
			frameAndInstanceId =  FRAMEID + ".close";
		} else if(v == smsForget) {
			// Swaps this page for the SMS reset layout inside the same activity instead of
			// starting a new one.
			activity.showLayout(R.layout.page_forget_password_sms, 0);
			frameAndInstanceId =  FRAMEID + ".smsforget";
		} else if(v == emailForget) {
			activity.showLayout(R.layout.page_forget_password_mail, 0);
			frameAndInstanceId =  FRAMEID + ".emailforget";
		} else if(v == kefuNumber) {
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// confirms the call; the kefu_num resource text is parsed as the dial URI as it
			// stands.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getContext().getResources().getString(R.string.kefu_num)));
			activity.startActivity(intent);
			frameAndInstanceId =  FRAMEID + ".kefunumber";
		} 
		// Logged once per tap after the action has run, with a count of 1 and the time from
		// getActimeTime.
		if(userbehavior!=null)
		{
		    userbehavior.saveBehavior(frameAndInstanceId, 1, UserBehaviorAnalysis.getActimeTime());
		}
	}
	/**
	 * The Component hooks from here down are empty because this page sends no requests and holds
	 * no queue id to release.
	 */
	@Override
	public void onRemove(){
	}

	public void lock() {
	}

	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}
	@Override
	public int OnNotifyProcess(String str)
	{
		
		return 0;
	}
	@Override
	public void onPageFinishInflate() {
		
	}
}
