/*
 * Shows the register choice page inside LoginAndRegisterActivity: from here the user can go back
 * to login, close the flow, pick SMS or email registration, or dial customer service. Each click
 * calls the activity to navigate, then records a behavior key through the middleware's analytics
 * service when one is available. The Component lifecycle methods do nothing here.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

public class Register extends RelativeLayout implements View.OnClickListener,Component {

	/**
	 * 页面标识
	 */
	public static final String FRAMEID = "register";
	
	

	/**
	 * 切换到登录页面
	 */
	private Button login;
	
	/**
	 * 关闭
	 */
	private Button close;
	
	/**
	 * 标题显示的内容
	 */
	private TextView titlename;
	

	/**
	 * 
	 * 短信注册
	 */
	private RelativeLayout smsRegister;
	/**
	 * 
	 * 邮箱注册
	 */
	private RelativeLayout emailRegister;
	/**
	 * 
	 * 客服电话
	 */
	private RelativeLayout kefuNumber;

	private LoginAndRegisterActivity activity;



	public Register(Context context) {
		super(context);
	}

	public Register(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Register(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The view must be inflated with a LoginAndRegisterActivity as its context, or this cast
		// throws.
		activity = (LoginAndRegisterActivity) getContext();
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		close = (Button) findViewById(R.id.close);
		close.setOnClickListener(this);
		titlename = (TextView) findViewById(R.id.navi_title);
		titlename.setTag("0");
		smsRegister = (RelativeLayout) findViewById(R.id.sms_register);
		smsRegister.setOnClickListener(this);
		emailRegister = (RelativeLayout) findViewById(R.id.email_register);
		emailRegister.setOnClickListener(this);
		kefuNumber = (RelativeLayout) findViewById(R.id.kefu_number);
		kefuNumber.setOnClickListener(this);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onClick(View v) {
		String userBehavior = null;
		UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
		// Each branch sets the behavior key for analytics before calling the activity, so the key
		// always matches the action taken.
		if(login == v){
			userBehavior = "register.login"; 
			activity.goBack();
		}else if (close == v){
			userBehavior = "register.close"; 
			activity.exitLogin();
		}else if (smsRegister == v){
			userBehavior = "register.sms_register"; 
			// The second argument passed with the layout is 0 for both SMS and email registration.
			activity.showLayout(R.layout.page_sms_register,0);
		}else if (emailRegister == v){
			userBehavior = "register.email_register"; 
			activity.showLayout(R.layout.page_register_mail,0);
		}else if (kefuNumber == v){
			userBehavior = "register.kefu_number"; 
			// ACTION_DIAL opens the dialer with the number from the kefu_num string resource
			// already filled in; the user still places the call.
			Intent dial = new Intent("android.intent.action.DIAL", Uri.parse(getContext().getResources().getString(R.string.kefu_num)));
			activity.startActivity(dial); 
		}
		// Analytics are skipped when there is no instance; otherwise the behavior is saved with
		// count 1 and the time from getActimeTime.
		if(userBehaviorAnalysis != null){
			userBehaviorAnalysis.saveBehavior(userBehavior, 1, UserBehaviorAnalysis.getActimeTime());
			
		}
	}

	@Override
	public int OnNotifyProcess(String action) {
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

	@Override
	public void parseRuntimeParam(EQParam arg0) {
	}



}
