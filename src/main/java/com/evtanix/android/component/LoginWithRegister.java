/*
 * A login panel view that finds its input boxes and buttons once inflated, then adapts them to two
 * function-manager properties: "forget_visible" decides whether the forget-password button shows,
 * and "double_authentication" set to 10000 switches labels and hides the notice and hotline. On a
 * click it either switches the owning activity's layout, opens a web page, opens the dialer, or
 * checks the credentials and creates a MyAuthNetWorkClientTask holding them. Each click and each
 * touch-down on an input box is recorded through the user behavior instance when one exists. The
 * owning activity comes from casting the view's context in init, so the view must be inflated
 * inside a LoginAndRegisterActivity. The login request text is built by getRequestStr only when
 * the task's request method runs.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.session.AuthNetWorkClientTask;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

/**
 * 登录页面
 * 	输入框
 * 	注册按钮
 * 	登录按钮
 *  忘记密码按钮
 *  跳过按钮
 *  客服电话
 */
public class LoginWithRegister extends LinearLayout implements Component, NetWorkClinet,
		View.OnClickListener, View.OnTouchListener {
	
	// 登录界面所属Activity对象
	private LoginAndRegisterActivity activity;
	
	// 构造函数
	public LoginWithRegister(Context context, AttributeSet attrs) {
		// Constructor used for XML inflation; all child fields stay null until onFinishInflate
		// runs.
		super(context, attrs);
	}
	
	public LoginWithRegister(Context context) {
		super(context);
	}
	
	public void onBackground() {
		// Clears focus on both input boxes when the page goes to the background.
		myClearFocus();
	}
	
	/**
	 * Posts the clearing to the view's message queue so it runs after the current event; it needs
	 * onFinishInflate to have set both input fields first.
	 */
	private void myClearFocus() {
		post( new Runnable() {
			@Override
			public void run() {
				userEdit.clearFocus();
				passEdit.clearFocus();
			}
		});
	}

	// 自定义标签控件
	// 注册按钮
	private Button registerButton;
	// 登录按钮
	private Button loginButton;
	// 忘记密码按钮
	private Button forgetPasswordButton;
	// 跳过按钮
	private Button jumpButton;
	// 输入框
	private EditText userEdit;
	private EditText passEdit;
	// 客服电话
	private RelativeLayout kefuNumber;
	/**
	 * 用于存储网络访问中组装的访问字符串
	 */
	private StringBuffer requestMsg;
	
	/**
	 * 添加控件监听器
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		userEdit = (EditText) findViewById(R.id.edit_username_signin);
		// The input boxes also get this click listener; onClick checks for them so that tapping
		// one does not clear focus.
		userEdit.setOnClickListener(this);
		passEdit = (EditText) findViewById(R.id.edit_password_signin);
		passEdit.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register);
		loginButton = (Button) findViewById(R.id.btn_login);
		forgetPasswordButton = (Button) findViewById(R.id.btn_forget_password);
		jumpButton = (Button) findViewById(R.id.btn_close);
		kefuNumber = (RelativeLayout) findViewById(R.id.kefu_number);

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// The function manager may be null; then both properties below keep their default of 0.
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		int forgetVisible = 0;
		if( fm != null ) {
			forgetVisible = fm.getProperty("forget_visible", 0);
		}
		// Only a value of 1 hides the button, and a hidden button gets no click listener; 0 or any
		// other value shows it and listens.
		if (forgetVisible == 1) {
			forgetPasswordButton.setVisibility(View.GONE);
		} else {
			forgetPasswordButton.setVisibility(View.VISIBLE);
			forgetPasswordButton.setOnClickListener(this);
		}

		jumpButton.setOnClickListener(this);
		// 设置客服电话监听
		kefuNumber.setOnClickListener(this);
		// Touch listeners only record a touch-down; onTouch returns false so the box still takes
		// focus and opens the keyboard.
		userEdit.setOnTouchListener(this);
		passEdit.setOnTouchListener(this);
		
		int SMSAuthVisible = 0;
		if( fm != null ) {
			SMSAuthVisible = fm.getProperty("double_authentication", 0);
		}
		// In the 10000 mode the skip button reads as exit, the title and username hint change, and
		// the notice and hotline are hidden.
		if( SMSAuthVisible == 10000 ) {
			Resources res = getContext().getResources();
			jumpButton.setText( res.getString(R.string.btn_exit_str));
			((TextView)findViewById(R.id.login_tittle)).setText( res.getString(R.string.qs_login_tittle) );
			userEdit.setHint( res.getString(R.string.edit_username_signin_str_qs));
			((TextView)findViewById(R.id.login_notice)).setVisibility(View.GONE);
			kefuNumber.setVisibility(View.GONE);
		}
		
		// Must run here because onClick and the inner task use the activity; a context that is not
		// a LoginAndRegisterActivity throws ClassCastException.
		init();
	}
	private void init(){
		activity = (LoginAndRegisterActivity) getContext();
	}

	@Override
	public void onClick(View v) {
		try{
			// Only button taps clear focus from the input boxes.
			if( v != userEdit && v != passEdit ) {
				myClearFocus();
			}
			UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
			String resultKey = null;
			// 注册按钮按下时，生成注册页面
			if (v == registerButton) {
				resultKey = "login.register";
				// Mode 0 opens the normal register page, 10000 goes on to the web check below, and
				// any other value opens nothing but is still recorded.
				int SMSAuthVisible = MiddlewareProxy.getFunctionManager().getProperty(
						"double_authentication", 0);
				if (SMSAuthVisible == 0) {
					activity.showLayout(R.layout.page_register, 0);
				} else if(SMSAuthVisible == 10000) {
					int register_button_for_web = MiddlewareProxy.getFunctionManager().getProperty(
							"register_button_for_web", 0);
					// 0 opens the in-app SMS register page; 1 opens the register URL in a browser,
					// then runs the exit-app action and leaves login; other values do nothing.
					if( register_button_for_web == 0) {
						activity.showLayout(R.layout.page_sms_register, 0);
					} else if( register_button_for_web == 1) {
						final Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getContext().getResources().getString(R.string.qs_web_register_url)));
						activity.startActivity(intent);
						MiddlewareProxy.executorAction(new EQExitappAction(1));
						activity.exitLogin(); 
					}
					
				}
			}
			// 登录按钮按下时，校验输入并发起登录
			if (v == loginButton) {
				resultKey = "login.login";
				String usr = userEdit.getText().toString();
				// An empty username shows a dialog, records the attempt and returns early, so the
				// shared record at the end does not run a second time.
				if ((usr == null) || ("".equals(usr))) {
					activity.showConfirmDialog(
							R.string.revise_notice,
							R.string.alert_username_str);
					if (userBehaviorAnalysis != null) {
						userBehaviorAnalysis.saveBehavior("login.login",
								1,
								UserBehaviorAnalysis.getActimeTime());
					}
					return;
				}
				String pwd = passEdit.getText().toString();
				if ((pwd == null) || ("".equals(pwd))) {
					activity.showConfirmDialog(
							R.string.revise_notice,
							R.string.alert_password_str);
					if (userBehaviorAnalysis != null) {
						userBehaviorAnalysis.saveBehavior("login.login",
								1,
								UserBehaviorAnalysis.getActimeTime());
					}
					return;
				}
				// Only stores a task with the credentials; nothing is sent until its request
				// method is called, and each valid tap replaces the previous task.
				authNetWorkClientTask = new MyAuthNetWorkClientTask(usr, pwd);
			}
			// 忘记密码按钮按下时，生成忘记密码页面
			if (v == forgetPasswordButton) {
				resultKey = "login.forget_password";
				int SMSAuthVisible = MiddlewareProxy.getFunctionManager().getProperty(
						"double_authentication", 0);
				if (SMSAuthVisible == 0) {
					activity.showLayout(R.layout.page_forget_password, 0);
				} else if (SMSAuthVisible == 10000) {
					activity.showLayout(R.layout.page_forget_password_sms, 0);
				}
			}
			// 跳过按钮按下时，关闭登录页面或进入退出页面
			if (v == jumpButton) {
				resultKey = "login.jump_button";
				int SMSAuthVisible = MiddlewareProxy.getFunctionManager().getProperty(
						"double_authentication", 0);
				// Mode 0 just closes the login page; 10000 shows the exit-app page with argument 2
				// instead.
				if (SMSAuthVisible == 0) {
					activity.exitLogin();
				} else if (SMSAuthVisible == 10000) {
					activity.showLayout(R.layout.page_exit_app_qs, 2);
				}
			}
			// 拨打客服电话
			if (v == kefuNumber) {
				resultKey = "login.kefu_number";
				Uri uri = Uri.parse("tel:5550100");
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				PackageManager pm = activity.getPackageManager();
				// Starting only when some activity resolves the intent avoids
				// ActivityNotFoundException on devices with no dialer.
				if (intent.resolveActivity(pm) != null) {
					activity.startActivity(intent);
				}
			}
			
			// A tap on an input box matches no branch above, so resultKey is still null when it is
			// recorded.
			if (userBehaviorAnalysis != null) {
				userBehaviorAnalysis.saveBehavior(resultKey,
						1,
						UserBehaviorAnalysis.getActimeTime());
			}
		}catch(Exception e){
			// Any exception from the branches above is printed and swallowed, so a failed tap does
			// not crash the view.
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// 如果是按下动作，则记录用户行为
		if (action == MotionEvent.ACTION_DOWN) {
			UserBehaviorAnalysis userBehaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance();
			String resultKey = null ;
			// A touch on any other view leaves resultKey null.
			if (v == userEdit) {
				resultKey = "login.user";
			}else if( v == passEdit){
				resultKey = "login.pass";
			}
			if (userBehaviorAnalysis != null) {
				userBehaviorAnalysis.saveBehavior(resultKey,
						1,
						UserBehaviorAnalysis.getActimeTime());
			}
		}
		// Returning false leaves the touch unconsumed so the input box handles it normally.
		return false;
	}

	/**
	 * The remaining Component and NetWorkClinet callbacks have no behavior in this view.
	 */
	@Override
	public void onActivity() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(EQParam p) {
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void unlock() {
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(StuffBaseStruct data) {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onPageFinishInflate() {
	}
	
	/**
	 * 获取组装好的访问字符串
	 */
	private String getRequestStr(String usr, String pwd) {
		// For user "a" and password "b" this yields ctrlcount=2, ctrlid_0=34338, ctrlvalue_0=a,
		// ctrlid_1=34339, ctrlvalue_1=b and reqctrl=4304, each line ended by CRLF except the last.
		requestMsg = new StringBuffer();
		requestMsg.append("ctrlcount=2\r\n");
		requestMsg.append("ctrlid_0=")
				.append(34338).append("\r\n");
		requestMsg.append("ctrlvalue_0=").append(usr).append("\r\n");
		requestMsg.append("ctrlid_1=")
				.append(34339).append("\r\n");
		requestMsg.append("ctrlvalue_1=").append(pwd).append("\r\n");
		requestMsg.append("reqctrl=4304");
		return requestMsg.toString();
	}

	/**
	 * Latest login task created in onClick; null until the first valid login tap.
	 */
	private MyAuthNetWorkClientTask authNetWorkClientTask;

	/**
	 * 登录方法类
	 * 
	 */
	private class MyAuthNetWorkClientTask extends AuthNetWorkClientTask {

		/**
		 * Credentials captured when the login button was tapped, reused each time request runs.
		 */
		private String t_username;
		private String t_password;

		public MyAuthNetWorkClientTask(String username, String password) {
			super();
			this.t_username = username;
			this.t_password = password;
		}

		@Override
		public void request() {
			// Builds the request text from the outer view's getRequestStr, so it also overwrites
			// the outer requestMsg.
			sendLoginRequest(getRequestStr(t_username, t_password));
		}

		private void sendLoginRequest(String msg) {
			// instanceId is inherited from AuthNetWorkClientTask and ties the reply to this task.
			MiddlewareProxy.request(2054,
					1001, instanceId, msg);
		}

		@Override
		public boolean showDialogInfo(String info) {
			// Dialogs are shown by the owning activity, and its result is passed back to the base
			// task.
			return activity.postNoticeMessage(info);
		}
		@Override
		public void onAuthSuccess() {
			// The base class handling runs first, then the login page is closed.
			super.onAuthSuccess();
			activity.exitLogin();
		}

		@Override
		public void AuthGotoPageForNet(int id) {
			// The id passed in is ignored; the same background request with fixed arguments is
			// sent every time.
			MiddlewareProxy.requestInBackGround(2201,
					-1, -1, 1, "", false);
		}
	}
}
