/*
 * Confirmation page shown after a successful mail registration. parseRuntimeParam takes the
 * address from RegisterMail.MailObj and posts the notice text. The login button takes the part
 * after "@", finds its index in the suffix array and opens the web address at the same index. If
 * that fails, a tip dialog is shown. Back and close go to the activity, and clicks are logged
 * through UserBehaviorAnalysis.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

public class RegisterMailFinish extends LinearLayout implements Component,View.OnClickListener{
	public static final String FRAMEID = "mailregisterfinish";
    public static final int REINPUT_MAIL_ID = 0x01;
    
    
	private Button loginMailButton;
	private String userName;
	private String[] mailSuffixs;
	/**
	 * back button
	 */
	private Button backButton;
	/**
	 * close button
	 */
	private Button closeButton;
	private LoginAndRegisterActivity activity;
	private TextView notice;
	/**
	 * Parallel to mailSuffixs: entry i is opened for suffix i, so both resource arrays must list
	 * domains in the same order.
	 */
	private String[] mailAddress;
	public RegisterMailFinish(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public RegisterMailFinish(Context context) {
		super(context);
	}
	
    @Override
    public void parseRuntimeParam(EQParam arg0) {
        if(arg0!=null&&arg0.getValue() instanceof RegisterMail.MailObj){
            RegisterMail.MailObj obj = (RegisterMail.MailObj)arg0.getValue();
            userName = obj.userName;
            // post runs the update on the UI thread through the view's queue, after the lookup in
            // onFinishInflate has assigned notice.
            post(new Runnable() {
                
                @Override
                public void run() {
                    notice.setText("邮件已经发送到:"+userName+"\n"+"请登录邮箱点击邮件里的链接，完成注册！");
                }
            });
        }
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loginMailButton = (Button) findViewById(R.id.btn_login_mail);
		backButton = (Button) findViewById(R.id.btn_back);
		closeButton = (Button) findViewById(R.id.btn_close);
		loginMailButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		notice = (TextView) findViewById(R.id.notice);
		init();
    }
	
	private void init(){
		mailSuffixs = getContext().getResources().getStringArray(R.array.register_mail_suffix);
		mailAddress = getContext().getResources().getStringArray(R.array.register_mail_web_address);
		activity = (LoginAndRegisterActivity) getContext();
	}
	
	@Override
	public int OnNotifyProcess(String eventTypeStuff) {
		return 0;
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
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void unlock() {
		
	}
	
	@Override
	public void onClick(View v) {
		UserBehaviorAnalysis userBehaviorAnalysis =  MiddlewareProxy.getUserBehaviorInstance();
		String property = null;
		if(v.getId() == R.id.btn_login_mail){
			property = "mailregisterfinish.loginmail";
			if(userName != null){
				int index = userName.indexOf("@");
				int postion = findMailSuffix(userName.substring(index+1));//查找使用什么后缀注册
				if(postion != -1){
					String url = mailAddress[postion];
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					((Activity) getContext()).startActivityForResult(i, 0);
			        if( userBehaviorAnalysis != null ){
		                userBehaviorAnalysis.saveBehavior("mailregisterfinish.loginmail",
		                        1, UserBehaviorAnalysis
		                                .getActimeTime());
		            }
					// Returns here so the shared logging at the end does not record this click a
					// second time.
					return;
				}
			}
			// Reached when no address was received or its domain is not in the suffix list; the
			// browser is not opened.
			activity.showConfirmDialog(R.string.revise_notice, R.string.register_login_mail_tip);
		}
		if(v.getId() == R.id.btn_back){
			property = "mailregisterfinish.back";
			activity.goBack();
		}
		if(v.getId() == R.id.btn_close){
			property = "mailregisterfinish.close";
			activity.exitLogin();
		}
		// property stays null when the clicked view matches none of the three ids.
		if( userBehaviorAnalysis != null ){
            userBehaviorAnalysis.saveBehavior(property,
                    1, UserBehaviorAnalysis
                            .getActimeTime());
        }
	}
	
	/**
	 * Exact, case-sensitive comparison returning the first matching index, or -1; the index is
	 * used directly on mailAddress.
	 */
	private int findMailSuffix(String suffix){
		for (int i = 0; i < mailSuffixs.length; i++) {
			if(mailSuffixs[i].equals(suffix)){
				return i;
			}
		}
		return -1;
	}
	
	
}
