/*
 * Drives a trade login form for one brokerage account. parseRuntimeParam supplies the account,
 * plus an optional tip, tip type, auto-login flag and callback. onForeground then fills in the
 * branch name, logo, account line and saved password, and the account nature (1, 2 or 6) plus the
 * branch's login-mode string decide which of the account, password and SMS rows show and what the
 * login button says. Keyboard actions and the login button both lead to attemptLogin, which
 * validates through isYybSelectable, builds a TransLoginInfo and passes it to dispatchRequest with
 * loginCallback. Going to background clears typed input, keeping a remembered password, and resets
 * the login manager.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import unnamed.LoginClickListener;
import unnamed.LoginFocusRunnable;
import unnamed.LoginFocusScrollListener;
import unnamed.LoginImeActionListener;
import unnamed.LoginStatusRunnable;
import unnamed.LoginTouchListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.yyb.RzrqAccount;
import unnamed.WeituoLoginCallback;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.ThemeChangeListener;
import unnamed.ToastWindow;
import unnamed.TradeStatusUtils;
import com.evtanix.app.UserInfo;
import unnamed.WeituoLoginManager;
import unnamed.ZhfxLoginManager;

/**
 * only login trade
 */
public class SimpleWeituoLogin extends AbstractWeituoLogin implements ThemeChangeListener , Component , ComponentContainer{
	
    /**
     * Action codes; within this class only ACTION_INVALID is used, passed by doLogin to
     * dispatchRequest.
     */
    public static final int ACTION_BINDING = 5;
    
    public static final int ACTION_LOGINWT_AND_BINGING_SAVE = 2;
    public static final int ACTION_LOGINWT_AND_BINGING_SAVE_BACK = 9;
    
    public static final int ACTION_LOGINWT_AND_CHOOSE_BINDING = 6;
    public static final int ACTION_LOGINWT_AND_CHOOSE_BINDING_BACK = 8;
	
	public static final int ACTION_BINDING_OR_BACK_CLEAR_YK_LOADINFO = 3;

	public static final int ACTION_BINDING_AND_SAVE = 1;
	
	public static final int ACTION_LOGINWT_AND_BACK = 7;

	public static final int ACTION_BINGDING_AND_LOGIN_ZHFX = 4;

	public static final int ACTION_INVALID = 0;
	
	private ImageView logoImage;//哪个券商
	
	private TextView accountNameView;//哪个营业部 
	
	private TextView accountInfoView;//绑定账号(手机号)
	
    private TextView noticeView; // 通知用户需要处理的异常操作
	
	/**
	 * Created lazily by initKeyboard on foreground and hidden before a login attempt, so it may be
	 * null until the first onForeground.
	 */
	private HexinCommonSoftKeyboard keyboardHelper;
	
	public Button loginButton;
     
     /*
      * 综合
      */
	 public static final int SHOUYE = 0;
    
	protected ImageView bottomDivider;
	
    /**
     * When true, onRemove leaves the runtime data's transfer stock and jump action in place
     * instead of clearing them.
     */
    public boolean keepListeners = false;
    
    /** 账户绑定提示控件 */
    protected TextView bindingTipView;
    
    protected LinearLayout bindingLayout; 
    
    protected HXSwitchButton rememberSwitch;

    protected int tipType = 0;
    
    protected EditText passwordEdit;
    protected EditText accountEdit; //账号或者身份证
    protected EditText smsCodeEdit;
    
    /**
     * Index into the account-type names split in updateAccountInfo, clamped to the last name;
     * createRequestForType forwards it to buildRequest.
     */
    protected int selectedIndex;
	/**
	 * 只想登录，不想吧账号 保存在 数据库的 flag 先保存到了 这里。
	 */
	protected boolean autoLogin = false;
	/**
	 * Set by parseRuntimeParam; updateAccountInfo shows it in noticeView when non-empty and hides
	 * the notice otherwise.
	 */
	protected String tipText;
	/**
	 * Callback taken from LoginParams; reset to null on every parseRuntimeParam call.
	 */
	protected ZhfxLoginManager.LoginCallback callback;
	
	@Override
	public void onPageFinishInflate(){
     
   }
	
    /**
     * Result handler that doLogin hands to dispatchRequest; it holds a reference back to this
     * form.
     */
    WeituoLoginManager.LoginCallback loginCallback = new WeituoLoginCallback(this);
    /**
     * Posted 300 ms after onForeground so focus is set once the form has been laid out.
     */
    private Runnable focusRunnable = new LoginFocusRunnable(this);

    /**
     * Static access to the private keyboard helper for listener classes that only hold a
     * SimpleWeituoLogin reference.
     */
    public static HexinCommonSoftKeyboard getKeyboard(SimpleWeituoLogin login) {
        return login.keyboardHelper;
    }

    /**
     * Static access to the private attemptLogin, used by the listener classes wired up in
     * initViews.
     */
    public static void attemptLogin(SimpleWeituoLogin login, View view) {
        login.attemptLogin(view);
    }
	
	public SimpleWeituoLogin(Context context, AttributeSet attrs){
		super(context,attrs);
		
	}
	public SimpleWeituoLogin(Context context){
		this(context,null);
	}
	
	@Override
	protected void initViews() {
		// The handler is bound to the looper of the thread that runs initViews; showBindPrompt
		// posts its clear message here.
		handler = new ClearHandler();
		context = getContext();
		setOnTouchListener(new LoginTouchListener(this));
		
		logoImage = (ImageView)findViewById(R.id.logoImg);
		accountNameView = (TextView) findViewById(R.id.account_name);
		accountInfoView = (TextView) findViewById(R.id.account_info);
		noticeView = (TextView) findViewById(R.id.notice);
		
		loginButton = (Button)findViewById(R.id.loginbutton);
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		bindingLayout  = (LinearLayout) findViewById(R.id.binding_layout);
		
		accountEdit = (EditText)findViewById(R.id.account_edit);
		passwordEdit = (EditText)findViewById(R.id.password_edit);
		rememberSwitch = (HXSwitchButton)findViewById(R.id.password_switch);
		smsCodeEdit = (EditText)findViewById(R.id.sms_code_edit);
		// Starts with all three fields in the IME chain; setCtrlVisible later narrows this to the
		// rows actually shown.
		setEditTextIMEOption(3);
		
	    bindingTipView = (TextView)findViewById(R.id.bottom_notice) ;
		bottomDivider = (ImageView) findViewById(R.id.bing_sperate_line);
	}

	
    /** 应用界面主题 */
    private void applyTheme()
    {
            //界面
            int color = ThemeManager.getColor(getContext(),
                            R.color.tx1_cl);
            // Runs on every onForeground before updateAccountInfo, which then overwrites the
            // default logo and, for natures 1, 2 and 6, the login button background.
            int color_base_bg = ThemeManager.getColor(getContext(),
                            R.color.bs_bg_cl);
            setBackgroundColor(color_base_bg);
            //色块
            loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.form_button_bg));
            //输入框
            accountEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx11_cl));
            accountEdit.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx1_cl));
            passwordEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx11_cl));
            passwordEdit.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx1_cl));
            rememberSwitch.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx1_cl));
            
            // Placeholder logo; updateAccountInfo replaces it with the broker's logo when account
            // info exists.
            logoImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.default_icon));
            
            smsCodeEdit.setHintTextColor(ThemeManager.getColor(getContext(),R.color.tx11_cl));
            smsCodeEdit.setTextColor(ThemeManager.getColor(getContext(),R.color.tx1_cl));
            //layout背景
            ((LinearLayout)findViewById(R.id.binding_layout)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.bing_bg));
          
            View divider = findViewById(R.id.divider_line);
     		// Optional views are null-checked because the layout in use may not contain them.
     		if (divider !=null) {
     			divider.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bing_bg));
     		}	

            accountNameView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx1_cl));
            accountInfoView.setTextColor(ThemeManager.getColor(getContext(),
                            R.color.tx1_cl));
            noticeView.setTextColor(ThemeManager.getColor(getContext(), R.color.warn10_cl));
            
            //图片
            ((ImageView) findViewById(R.id.ltimg1)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.login_account));
            ((ImageView) findViewById(R.id.ltimg2)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.login_pass));
            ((ImageView) findViewById(R.id.ltimg3)).setImageResource(ThemeManager.getDrawableRes(getContext(),
                    		R.drawable.login_sms));
            
            int color_line = ThemeManager.getColor(getContext(), R.color.line_bg);
            ((ImageView) findViewById(R.id.divider_1)).setBackgroundColor(color_line);
            ((ImageView) findViewById(R.id.divider_2)).setBackgroundColor(color_line);
       	 	ImageView hDivider = (ImageView)findViewById(R.id.binding_divider);
       	 	if (hDivider !=null) {
       	 		hDivider.setBackgroundColor(color_line);
   			}
       	 	if ( bottomDivider!= null ) {
       	 		bottomDivider.setBackgroundResource( ThemeManager.getDrawableRes(getContext(), R.drawable.bing_bg));
       	 	}
       	 	
			bindingTipView.setTextColor(color);
			bindingTipView.setBackgroundColor(ThemeManager.getColor(getContext(),R.color.bingding_tip_bg_color));
    }

    /**
     * 初始化键盘控件
     */
    private void initKeyboard()
    {
		// Rebuilds the helper only when it is missing or its listeners have been dropped, so
		// repeated foregrounds do not stack registrations.
		if (keyboardHelper == null || !keyboardHelper.isListenersExist())
		{
			keyboardHelper = new HexinCommonSoftKeyboard(context);
			LoginFocusScrollListener l1 = new LoginFocusScrollListener(this);
			keyboardHelper.registeOnKeyboardListener(l1);
			// All three edits are registered with the same keyboard type 7.
			HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(passwordEdit,
							7);
			keyboardHelper.registeEditToKeyboard(field);
			HexinCommonSoftKeyboard.HexinEditTextHolder smsImgField = new HexinCommonSoftKeyboard.HexinEditTextHolder(smsCodeEdit,
							7);
			keyboardHelper.registeEditToKeyboard(smsImgField);
			HexinCommonSoftKeyboard.HexinEditTextHolder accountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountEdit,
							7);
			keyboardHelper.registeEditToKeyboard(accountField);

			LoginImeActionListener l = new LoginImeActionListener(this);
			keyboardHelper.registeHexinEditAndSoftKeyboardListener(l);
			// Registers the helper with the current page so page-level key handling reaches it.
			MiddlewareProxy
							.registeHexinKeyboardToCurrentPage(keyboardHelper);
		}
    }
	
	
	 /**
	  * 首先在每个edittext的 keydown中调用这个
	  * 根据 每个mAccountNatureType的值决定要不要登陆
	  * @param code
	  * @param v  表明消息是从哪个view发出的
	  */
	 public void handleOnImeAction(int code, View v){
	        // Only action code -101 is handled. For nature 1, or nature 6 on a special branch,
	        // focus moves to the next visible row and login is attempted from the last one.
	        // Example: with the password row hidden and the SMS row shown, an action from the
	        // account field focuses the SMS field, and an action from the SMS field logs in.
	        if (code == -101) {
	        	 if ( mAccountNatureType == 1 ||
 					(  isSpecialAccount() && mAccountNatureType == 6 ) ) {
 					LinearLayout passwordContainer = (LinearLayout) findViewById(R.id.password_container);
 					LinearLayout smsContainer = (LinearLayout) findViewById(R.id.sms_container);

 					if (v == accountEdit) {
 						if (passwordContainer.getVisibility() == View.VISIBLE) {
 							passwordEdit.requestFocus();
 						} else if (smsContainer.getVisibility() == View.VISIBLE) {
 							smsCodeEdit.requestFocus();
 						} else {
 							this.attemptLogin(loginButton);
 						}
 					} else if (v == passwordEdit) {
 						if (smsContainer.getVisibility() == View.VISIBLE) {
 							smsCodeEdit.requestFocus();
 						} else {
 							this.attemptLogin(loginButton);
 						}
 					} else if (v == smsCodeEdit) {
 						this.attemptLogin(loginButton);
 					}
 				}
 				// 统一两融账户
 				else if (mAccountNatureType == 6) {
 					LinearLayout passwordContainer = (LinearLayout) findViewById(R.id.password_container);
 					LinearLayout smsContainer = (LinearLayout) findViewById(R.id.sms_container);

 					if (v == accountEdit) {
 						if (passwordContainer.getVisibility() == View.VISIBLE) {
 							passwordEdit.requestFocus();
 						} else if (smsContainer.getVisibility() == View.VISIBLE) {
 							smsCodeEdit.requestFocus();
 						}
 					} else if (v == passwordEdit) {
 						if (smsContainer.getVisibility() == View.VISIBLE) {
 							smsCodeEdit.requestFocus();
 						}
 					} else if (v == smsCodeEdit) {
 					} 
 				} else if (mAccountNatureType == 2) {
 					
 				}
	         
	        }
	 }

	 
	 /**
	  * Nothing happens when there is no user info or checkUserInfo accepts it. Otherwise the
	  * keyboard is hidden, and a login runs only if the source view is the login button, whatever
	  * field triggered the IME action.
	  */
	 private void attemptLogin(View v) {

		UserInfo user= MiddlewareProxy.getUserInfo();
		if (user != null && !checkUserInfo(user)) {
			if (keyboardHelper != null) {
				keyboardHelper.hideSoftKeyboard();
			}
			if (v == loginButton) {
				if (canLogin()) {
					doLogin();
				}
			}
		}

	}
	
	/**
	 * 检查账号输入，未填写时弹出提示
	 * 
	 * @return 是否可以继续登录
	 */
	@Override
	protected boolean isYybSelectable() {
        // Returns false with no alert when account is null, since the alert sits inside the
        // account check. For natures 1 and 6 a visible, empty account field shows an alert and
        // blocks login; a hidden field, nature 2 and any other nature pass.
        boolean ret = false;
        String name = null;
        String info = null;

        if (account != null) {
            if (mAccountNatureType == 1) {
                if (accountEdit != null
                        && accountEdit.getVisibility() == View.VISIBLE) {
                    String value = accountEdit.getText().toString();
                    // "".endsWith(value) holds only when value is the empty string, so this tests
                    // for an empty field.
                    if (value == null || "".endsWith(value)) {
                        name = getResources().getString(R.string.account_nature_text);
                        info = getResources().getString(R.string.input_account_text);
                    } else {
                        ret = true;
                    }
                } else {
                    ret = true;
                }
            }
            else if ( mAccountNatureType == 2 ) {
            	ret = true;
            }

            else if (mAccountNatureType == 6) {
                if (accountEdit != null
                        && accountEdit.getVisibility() == View.VISIBLE) {
                    String value = accountEdit.getText().toString();
                    if (value == null || "".endsWith(value)) {
                        name = getResources().getString(R.string.account_nature_text);
                        info = getResources().getString(R.string.input_account_text);
                    } else {
                        ret = true;
                    }
                } else {
                    ret = true;
                }
            } else {
                ret = true;
            }

            if (!ret) {
                showAlert(name, info);
            }
        }
        return ret;
    }
	
	
	   /**
     * 页面已被添加到容器中
     */
    @Override
    public void onComponentContainerForeground() {
        // 注册主题变换监听
        ThemeManager.addThemeChangeListener(this);

    }

    /**
     * 页面已离开了容器
     */
    @Override
    public void onComponentContainerBackground() {

    }

    /**
     * 页面被从容器中移除（页面返回、切换时）
     */
    @Override
    public void onComponentContainerRemove() {
        // 移除主题变换监听
        ThemeManager.removeThemeChangeListener(this);
    }

	public int OnNotifyProcess(String arg0) {
		return 0;
	}
	
	@Override
	public void onBackground() {
		//清空用户名密码，防止隐私问题
		clearInputs();
		// Resets the shared login manager singleton each time the page leaves the foreground.
		WeituoLoginManager.getInstance().reset();
	}
	
	/**
     * 清除账号和密码输入框
     */
    private void clearInputs() {
    	if (accountEdit != null) {
			if (accountEdit.getText() != null
					&& accountEdit.getText().toString().length() > 0) {
				accountEdit.setText("");
			}
		}
		// A remembered password survives going to background; the account field is always cleared.
		if (passwordEdit != null && !rememberSwitch.isChecked()) {
			if (passwordEdit.getText() != null
					&& passwordEdit.getText().toString().length() > 0) {
				passwordEdit.setText("");
			}
		}
	}

	@Override
	public void onForeground() {
		// Order matters: setCurrentAccount runs before updateAccountInfo reads the account, and
		// initKeyboard runs after the rows are shown or hidden by setupForAccountType.
		requestWeituoConfig();
		if (account != null) {			
            setCurrentAccount(account);
        } else {
			ToastWindow.makeToast(context,
					getResources().getString(R.string.str_noaccountfound),
					2000, 4).show();
        }
		applyTheme();
		updateAccountInfo();
		initKeyboard();
		postDelayed(focusRunnable, 300L);
	}
	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		
		// Only the back key is consumed and leads to the main frame. Returning true keeps the
		// event from other handlers.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			enterMainFrame();
			return true;
		}
		return false;
	}
	

    /**
     * 进入主框架
     */
    protected void enterMainFrame() {
        // Posted to the view's queue, so the main-frame switch runs after the current key event
        // has finished.
        post(new LoginStatusRunnable(this)); 
    }
    
	     private void updateAccountInfo() {
	        // Stays null unless the account is an AccountRZRQStepTwo; the account number then
	        // falls back to "".
	        RzrqAccount sessioninfo = null;
	        if (account != null && account.getWeituoYYBInfo() != null) {
					// Every step in this block needs getWeituoYYBInfo() to be non-null; without
					// account info the labels, rows and saved password are left as they were.
					accountNameView.setText(account.getWeituoYYBInfo().qsname);
					if (mAccountNatureType == 2
							|| mAccountNatureType == 6) {
						//设置右侧icon
						Drawable icon = getResources().getDrawable(
								ThemeManager.getDrawableRes(getContext(), R.drawable.account_setting_btn));
						// The icon's size is its minimum size divided by a scale read from a
						// string resource. Example: a 60x60 icon with scale 1.5 gets bounds 40x40.
						float scale = Float
								.valueOf(getResources().getString(R.string.maigin_small_icon_scale));
						icon.setBounds(0, 0,
								(int) (icon.getMinimumWidth() / scale),
								(int) (icon.getMinimumHeight() / scale));
						accountNameView.setCompoundDrawables(null, null, icon, null);
					} 

					String accountNo = null;
					if(mAccountNatureType == 6) {
						if(account instanceof AccountRZRQStepTwo){
							sessioninfo = ((AccountRZRQStepTwo)account).getRzrqAccount();
						}
						accountNo = sessioninfo != null ? sessioninfo.getRzrqAccount() : "";
				        accountEdit.setHint(getResources().getString(R.string.account_setting_account_hint));
				        
					} else {
						accountNo = account != null ? account.getAccount() : "";	    
						 accountEdit.setHint(getResources().getString(R.string.trade_account_dialog_account_hint));   
					 }
					int ipos = 0;
					String youhu_key = HexinUtils.filterAllLetter(account.getWeituoYYBInfo().accountType);
					// '|' and '#' both act as separators. Example: "a|b#c" splits into three
					// names, and an account type of 5 is clamped to index 2.
					String[] youhu_name = youhu_key.replace('|', '#').split("#");
					
					if(account !=null && account.getAccountType()!=null){
						// Throws NumberFormatException if the account type string is not an
						// integer.
						ipos = Integer.parseInt(account.getAccountType());
					}
					selectedIndex = Math.min(ipos, youhu_name.length - 1);
	                
					accountInfoView.setText(youhu_name[selectedIndex] + "："
	                        + accountNo);
					logoImage
							.setImageBitmap(ThemeManager
									.getTransformedBitmap(getContext(), HexinUtils
											.getQSLogoResourceId(getContext(), account.getWeituoYYBInfo().qsid)));
					// 根据帐号性质进行设置
					setupForAccountType(mAccountNatureType);
	    
	            final boolean isRemember = account == null ? false : 
	                        account.isSaveComPWD();
	            
	            // Step-one margin accounts keep whatever password and remember state the fields
	            // already have.
	            if (!(account instanceof AccountRZRQStepOne)) {
	                passwordEdit.setText(account != null && account.isSaveComPWD() ? account
	                    .getComPWDText() : "");
	                rememberSwitch.setChecked(isRemember);
	            }
				
				String text = context.getResources().getString(R.string.myhome_account_binding_tip);
				// The tip gets a "：" and the account number appended; without an account only the
				// bare resource text shows.
				bindingTipView.setText(text + (account != null ? ("："+ account.getAccount()) : ""));
	        }
	        if(noticeView != null){
	        	if(!TextUtils.isEmpty(tipText)){
	    			 noticeView.setText(tipText);
	    			 noticeView.setVisibility(View.VISIBLE);			 
	    		}
	    		else{
	    			 noticeView.setVisibility(View.GONE);
	    		}
	        }
	    }
	    
	    @Override
	    public void onActivity() {
	        /* do nothing, for ComponentLifecycle implementattion */
	    }

	    @Override
	    public boolean onMenuItemSelected(MenuItem item) {
	        /* do nothing, for ComponentLifecycle implementattion */
	        return false;
	    }

	
	@Override
	public void onRemove() {
		// The tip applies to one visit only and is dropped on removal.
		tipText = null;
		if (rememberSwitch != null) {
			// The listener is detached and the field nulled, so later code that reaches
			// rememberSwitch after removal finds null.
			rememberSwitch.setOnChangedListener(null);
			rememberSwitch.clear();
			rememberSwitch = null;
		}
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if(runtimeDataManager!=null){
			if (!keepListeners) {
				runtimeDataManager.setTransStock((EQBasicStockInfo) null);
				runtimeDataManager.setWeiTuoJumpPageAction((EQAction) null);
			}
		}
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void lock() {
		/* do nothing, for ComponentLifecycle implementattion */
	}

	@Override
	public void unlock() {
		/* do nothing, for ComponentLifecycle implementattion */
	}
    
     /**
     * 判断是否可以登录
     * 
     * @return
     */
    protected boolean canLogin() {

        // Always true here; overridable hook that attemptLogin checks before doLogin.
        return true;
    }
    
	
	@Override
	public void parseRuntimeParam(EQParam param){
		// Every field is reset first so a tip, callback or flag from an earlier open does not
		// carry over when the new parameter is missing or of another kind.
		autoLogin = false;
		tipText = null;
		tipType = 0;
		callback = null;
		// Only value type 0 is read; three payload classes are recognised and anything else leaves
		// account unchanged.
		if(param!=null && param.getValueType()==0){
			if(param.getValue() instanceof BaseAccount){
				account = (BaseAccount)param.getValue();
			}else if(param.getValue() instanceof LoginParams){
					LoginParams params = (LoginParams)param.getValue();
					account = params.account;
					tipText = params.tipText;
					tipType = params.tipType;
					autoLogin = params.autoLogin;
					callback = params.callback;
			}else if(param.getValue() instanceof WeiTuoBindLoginEqParamObj){
					WeiTuoBindLoginEqParamObj params = (WeiTuoBindLoginEqParamObj)param.getValue();
					account = params.currentAccount;
					// Only the account and tip are taken from a bind-login object; its other
					// fields are ignored here.
					tipText = params.tipString;
			}
		}
	}

	@Override
	protected void showBindPrompt() {
		// Message 1 makes ClearHandler empty all three input fields on the handler's thread.
		handler.sendEmptyMessage(1);
	}


	@Override
	protected void refreshYybList() {
		// do nothing, empty implementation
	}


	@Override
	protected void applyYybNames(String[] yybNames, int selectedIndex) {
		// do nothing, empty implementation
	}


	@Override
	protected void applyParsedYyb(YybEntry yybEntry, int selectedIndex) {
		// do nothing, empty implementation
	}
	
	    protected void setupForAccountType(int accountNature) {
        
        // 设置账户控件的可见性
        setCtrlVisibilityByAccountType(accountNature);

        // Without an account the mode is "4", which setCtrlVisible treats as its default and shows
        // both the password and SMS rows.
        String loginMode = String.valueOf(4);
        if (account != null) {
            loginMode = account.getWeituoYYBInfo().dtkltype;
        }
        applyLoginMode(loginMode, accountNature);
        
        // 设置登录按钮状态
        updateLoginButton(accountNature);
    }
	    
		/**
	     * 根据账户性质设置账户控件的可见性
	     * 
	     * @param accountNature
	     */
	    private void setCtrlVisibilityByAccountType(int accountNature) {
	        // Nature 2 hides the whole binding form; nature 6 shows it, with the binding tip
	        // hidden for special branches; every other nature shows the form without the tip.
	        switch (accountNature) {
	            case 2:
	            	bindingLayout.setVisibility(View.GONE);
                    bindingTipView.setVisibility(View.GONE);
                    break;
	                
	            case 6:
	                bindingLayout.setVisibility(View.VISIBLE);
	                //特殊营业部不显示
	                bindingTipView.setVisibility(isSpecialAccount() ? View.GONE : View.VISIBLE);
	                break;
	                
	            default:
	                bindingLayout.setVisibility(View.VISIBLE);
					bindingTipView.setVisibility(View.GONE);
	                break;
	        }
	    }
	    
	    /**
	     * 根据登录模式设置登录控件
	     */
	    protected void applyLoginMode(String loginMode, int accountNature) {
	        // Login-mode rows are adjusted only for natures 1, 2 and 6; other natures keep the
	        // current visibility.
	        switch (accountNature) {
	            case 1:
	            case 2:
	            case 6:
	                setCtrlVisible(loginMode);
	                break;
	            default:
	            break;
	        }
	    }


	    /**
	     * 根据账户性质更新登录按钮的背景和文字
	     */
	    protected void updateLoginButton(int accountNature) {
	        // Natures 2 and 6 get the binding style and text; natures other than 1, 2 and 6 keep
	        // the button set by applyTheme.
	        switch (accountNature) {
	            case 1:
	            	loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.form_button_bg));
                    loginButton.setText(context.getResources().getString(
                            R.string.login_button_text));
	            	break;
	            case 2:
	            case 6:
	            	loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.green_btn_selector));
                    loginButton.setText(context.getResources().getString(
                            R.string.binding_button_text));
	                break;
	            default:
	                break;
	        }
	    }
	    
	    protected boolean isSpecialAccount() {
	        // True only when the account and its branch info exist and TradeStatusUtils.hasFlag4
	        // accepts the branch's yybfunc value.
	        return account != null && account.getWeituoYYBInfo() != null ? TradeStatusUtils.hasFlag4(account.getWeituoYYBInfo().yybfunc) : false;
	    }
	    
	     /**
	     * 根据登录模式显示相应的登录控件
	     * 
	     * @param obj
	     *            登录模式
	     */
	    private void setCtrlVisible(Object obj) {
	        try {
	            // A non-String mode, including null, changes nothing; a non-numeric string throws
	            // NumberFormatException, which is caught and printed so the rows stay as they
	            // were.
	            if (obj instanceof String) {
	                int mode = Integer.parseInt((String) obj);
	                // Mode 1 shows only the account row, 2 adds the password row, 3 adds the SMS
	                // row without the password, and any other number shows all three. Each case
	                // passes the matching layout to setEditTextIMEOption.
	                switch (mode) {
	                    case 1:
	                        hidePasswordRow();
	                        hideSmsRow();
	                        setEditTextIMEOption(1);
	                        break;
	                    case 2:
	                        hideSmsRow();
	                        showPasswordRow();
	            			setEditTextIMEOption(2);
	                        break;
	                    case 3:
	                        hidePasswordRow();
	                        showSmsRow();
	                        setEditTextIMEOption(3);
	                        break;
	                    default:
	                        showPasswordRow();
	                        showSmsRow();
	                        setEditTextIMEOption(3);
	                        break;
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 设置IME按钮属性
	     * @param option 输入框的显示组合
	     */
	    protected void setEditTextIMEOption(int option) {
	        String doneLabel = getImeActionDoneLabel();
	        // The last visible field gets DONE with the binding label and earlier ones get NEXT.
	        // Example: option 2 makes the account field NEXT and the password field DONE.
	        if (mAccountNatureType == 1 ||
					(isSpecialAccount() && mAccountNatureType == 6)) {
	            switch (option) {
	                case 1:
	                    accountEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                    accountEdit.setImeActionLabel(doneLabel,EditorInfo.IME_ACTION_DONE);
	                    break;
	                case 2:
	                    accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	                    accountEdit.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);
	                    passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                    passwordEdit.setImeActionLabel(doneLabel,EditorInfo.IME_ACTION_DONE);
	                    break;
	                case 3:
	                    accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	                    accountEdit.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);
	                    passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	                    passwordEdit.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);
	                    smsCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	                    smsCodeEdit.setImeActionLabel(doneLabel,EditorInfo.IME_ACTION_DONE);
	                    break;
	                default:
	                    break;
	            }
	        }else if (mAccountNatureType == 6) {
	            accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	            accountEdit.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);
	            passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	            passwordEdit.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);
	            smsCodeEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	            smsCodeEdit.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);

	        } else if (mAccountNatureType == 2) {
	        }
	    }

		protected String getImeActionDoneLabel() {
			return getResources().getString(R.string.binding);
    	}
	    
	     private void showPasswordRow() {
	            LinearLayout passwordContainer = (LinearLayout) findViewById(R.id.password_container);
	            if (passwordContainer.getVisibility() == View.GONE) {
	            	passwordContainer.setVisibility(View.VISIBLE);
	            }
	            View passwordDividerLine = findViewById(R.id.divider_1);
	            if (passwordDividerLine.getVisibility() == View.GONE) {
	            	passwordDividerLine.setVisibility(View.VISIBLE);
	            }
	        }

	        private void hidePasswordRow() {
	            // Hiding a row also empties it, so a hidden password is never sent by
	            // createRequestForType.
	            passwordEdit.setText("");
	            LinearLayout passwordContainer = (LinearLayout) findViewById(R.id.password_container);
	            if (passwordContainer.getVisibility() == View.VISIBLE) {
	            	passwordContainer.setVisibility(View.GONE);
	            }
	            View passwordDividerLine = findViewById(R.id.divider_1);
	            if (passwordDividerLine.getVisibility() == View.VISIBLE) {
	            	passwordDividerLine.setVisibility(View.GONE);
	            }
	        }

	        private void showSmsRow() {
	            LinearLayout smsContainer = (LinearLayout) findViewById(R.id.sms_container);
	            if (smsContainer.getVisibility() == View.GONE) {
	            	smsContainer.setVisibility(View.VISIBLE);
	            }
	            View smsDividerLine = findViewById(R.id.divider_2);
	            if (smsDividerLine.getVisibility() == View.GONE) {
	            	smsDividerLine.setVisibility(View.VISIBLE);
	            }
	        }

	        private void hideSmsRow() {
	        	 // Emptied for the same reason: a hidden SMS code is never read into the login
	        	 // request.
	        	 smsCodeEdit.setText("");
	            LinearLayout smsContainer = (LinearLayout) findViewById(R.id.sms_container);
	            if (smsContainer.getVisibility() == View.VISIBLE) {
	            	smsContainer.setVisibility(View.GONE);
	            }
	            View smsDividerLine = findViewById(R.id.divider_2);
	            if (smsDividerLine.getVisibility() == View.VISIBLE) {
	            	smsDividerLine.setVisibility(View.GONE);
	            }
	            
	        }
	        
	        /**
	         * 登录系统
	         */
	        protected void doLogin() {
	        	// With no account nothing is sent. When createLoginRequest fails validation it
	        	// returns null, and the request is dropped with only isYybSelectable's alert
	        	// shown.
	        	if(account != null){
	        		TransLoginInfo requestInfo = createLoginRequest();
	                if (requestInfo != null) {
	                    // The account's own nature type goes to dispatchRequest, not
	                    // mAccountNatureType; the fallback 1 cannot be reached because account is
	                    // already checked.
	                    int ableToAdd = account != null ? account.getAccountNatureType() : 1;
	                    dispatchRequest(loginCallback,requestInfo, ACTION_INVALID, ableToAdd,getHandleWeituoYYBInfo());
	                }
	        	}
	        }

	        /**
	         * 根据请求的按钮功能创建相应的请求
	         * 
	         * @return 交易接口实例
	         */
	        protected TransLoginInfo createLoginRequest() {
	            if(isYybSelectable()){
	                return createRequestForType(mAccountNatureType);
	            }
	            return null;
	        }
	        
	         /**
	         * 根据账户性质创建登录请求
	         * 
	         * @return 相应的交易接口类型
	         */
	        protected TransLoginInfo createRequestForType(int accountNature) {
	            TransLoginInfo requestInfo = null;
	            // Only natures 1 and 6 build a request; for nature 2 or any other this returns
	            // null, and doLogin sends nothing.
	            if (accountNature == 1 ||
	            		accountNature == 6) {
	                // Null fields fall back to "". The stored account number and the typed account
	                // are passed separately, with a fixed 0, the selected type index, the nature
	                // and the remember flag.
	                requestInfo = buildRequest(
	                		passwordEdit != null && passwordEdit.getText() != null ? passwordEdit.getText().toString() : "",
	                		0, this.selectedIndex,
	                        smsCodeEdit != null && smsCodeEdit.getText() != null ? smsCodeEdit.getText().toString() : "",
	                        account!=null?account.getAccount():"",
	                        accountEdit != null && accountEdit.getText() != null ? accountEdit.getText().toString() : "",
	                        accountNature, rememberSwitch.isChecked(),"","");
	            }
	            return requestInfo;
	        }

	@Override
	protected void loginThs(int tipType) {
		// do nothing, empty implementation
	}
	
	 @Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}
	 
	 @Override
    public void notifyThemeChanged(){
		 // Only the remember switch is re-themed here; the other colours are reapplied by
		 // applyTheme on the next onForeground.
		 rememberSwitch.initTheme();
	 }
	 
	    // 清空输入框
	    class ClearHandler extends Handler {
	        @Override
			public void handleMessage(Message msg) {
				// Only message 1 is handled; any other what value is ignored.
				switch (msg.what) {
					case 1:
						passwordEdit.setText("");
						smsCodeEdit.setText("");
						accountEdit.setText("");
						break;
	
					default:
						break;
				}
			}
	    }
	    
	    /**
	     * Payload read by parseRuntimeParam; every field is copied into the form's matching state.
	     */
	    public static class LoginParams{
            public BaseAccount account;
			public String tipText;
			public int tipType = 0;
			/**
			 * 只想登录，不想吧账号 保存在 数据库的 flag 先保存到了 这里。
			 */
			public boolean autoLogin = false;
			public ZhfxLoginManager.LoginCallback callback = null;
		}


	    /**
	     * Value object that bind-login callers pass to the login frames; parseRuntimeParam takes
	     * its account and tip.
	     */
	    public static class WeiTuoBindLoginEqParamObj{
			public BaseAccount currentAccount;
			public String tipString;
			public int succAction = 0;
			public boolean jumpToMyTradeCapitalPage = false;
			public com.evtanix.android.weituo.ykfx.YKZHFXLoginManager.HandleZHFXLoginCallBack handleZHFXLoginCallBack = null;
		}

}
