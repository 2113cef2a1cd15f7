/*
 * Page for adding another trading account, reusing the inputs, keyboard, branch (yyb) list and
 * request dispatch of WeituoLogin. initViews wires the views to listeners. onForeground re-themes
 * the page and rebuilds the custom keyboard. parseRuntimeParam can preset the branch in yybInfo2,
 * which then takes priority over the base class's branch. A login-button click validates the form
 * and calls loginThs, which builds a TransLoginInfo, records it with ClientInfoProvider and
 * dispatches it with loginCallback2. Static accessors give the helper listener, task and callback
 * classes access to private state. onBackground calls SwitchAccountManager.loginDefault unless
 * loginLocked is set, then clears the login task, focus, passwords and keyboard.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import unnamed.AccountNatureOneCheckListener;
import unnamed.AccountNatureTypeCheckListener;
import unnamed.AccountSwitchDialog;
import unnamed.AddAccountCallback;
import unnamed.AddAccountClickListener;
import unnamed.AddAccountImeActionListener;
import unnamed.AddAccountPageCallback;
import unnamed.AddAccountRefreshTask;
import unnamed.AddAccountYybParseTask;
import unnamed.AddAccountScrollListener;
import unnamed.AddAccountSpinnerTask;
import unnamed.ClientInfoProvider;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.config.SPConfig;
import unnamed.SwitchAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.TradeStatusUtils;
import unnamed.ToastWindow;
import com.evtanix.app.UserInfo;
import unnamed.WeituoLoginManager;
import unnamed.WeituoYybManager;

public class WeituoAddAccountPage extends WeituoLogin {
	private TextView qsNameView;
	private ImageView logoView;
	private TextView tipView;
	private TextView titleView;
	
	public TextView hintView2;
	/**添加和证券登录与融资融券登录切换控件 **/
	private RadioGroup loginTypeGroup;
	private RadioButton radioYybLogin;
	private RadioButton radioOtherLogin;
	/**
	 * Branch chosen for this page, set by parseRuntimeParam or updateYybInfo. While non-null it
	 * replaces the base class's branch in getHandleWeituoYYBInfo.
	 */
	private WeituoYYBInfo yybInfo2;
	protected View formContainer;
	protected View headerView;
	/**
	 * Set only through the static setLoginLocked. While true, onBackground skips falling back to
	 * the default login.
	 */
	private boolean loginLocked = false;
	
	/**
	 * Created lazily by showAccountSelectDialog and reused across calls; dismissed when the
	 * container removes the page.
	 */
	private AccountSwitchDialog loadingDialog;
	
	public WeituoAddAccountPage(Context context) {
		super(context);
	}

	public WeituoAddAccountPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onForeground() {
		// The old keyboard is hidden before initKeyboard, which skips building a new keyboard only
		// while the current one reports it is showing.
		applyTheme();
		if(hexinKeyboard != null){
			hexinKeyboard.hideSoftKeyboard();
		}
		initKeyboard();
	}
	
	@Override
	public void onBackground() {
		if(!loginLocked){
			SwitchAccountManager.getInstance().loginDefault(false, false);
		}
		
		// Detaches the page's login task from the shared login manager when the page leaves the
		// foreground.
		WeituoLoginManager.getInstance().setCurrentTask(null);
		// Here enterMainFrame only clears focus from the form's views.
		enterMainFrame();
		removePassText();
		if(hexinKeyboard != null){
			hexinKeyboard.hideSoftKeyboard();
			// Dropping the reference makes the next onForeground build and register a fresh
			// keyboard.
			hexinKeyboard = null;
		}
	}

	/**
	 * Callback passed to dispatchRequest by loginThs, bound to this page.
	 */
	WeituoLoginManager.LoginCallback loginCallback2 = new AddAccountPageCallback(this);
    
	/**
	 * 生成登录请求
     */
	@Override
	protected TransLoginInfo buildLoginRequest(int mAccountNatureType){
		// Each field is read null-safely, so a missing view or null text becomes "" rather than
		// failing.
		int mSelectedYybIndex = accountIndex;
    	boolean saved = passwordSwitch.isChecked();
    	String pwdPwd = comPasswordInput != null && comPasswordInput.getText() != null ? comPasswordInput.getText().toString() : "";
        String moneyPwd = thirdPasswordInput != null && thirdPasswordInput.getText() != null ? thirdPasswordInput.getText().toString() : "";
        String account = accountInput != null && accountInput.getText() != null ? accountInput.getText().toString() : "";
        String psw = passwordInput != null && passwordInput.getText() != null ? passwordInput.getText().toString() : "";

		ClientInfoProvider clientInfoProvider = ClientInfoProvider.getInstance(getContext());
		TransLoginInfo loginRequest = buildRequest(pwdPwd, 0, mSelectedYybIndex, moneyPwd, account, psw, mAccountNatureType, saved, null, "");
        // The request and current time are stored as the last login attempt when the request is
        // built, before it is dispatched.
        clientInfoProvider.setLastTransLoginData(loginRequest);
        clientInfoProvider.setLastTransLoginTime(System.currentTimeMillis());
		return loginRequest;
	}
	
	@Override
	protected void enterMainFrame() {
		// Only clears focus, but it touches every form view, so it needs initViews to have run
		// first.
		loginButton.clearFocus();
		accountInput.clearFocus();
		passwordInput.clearFocus();
		comPasswordInput.clearFocus();
		thirdPasswordInput.clearFocus();
		passwordSwitch.clearFocus();
		yybSelectLayout.clearFocus();
	}

	@Override
	protected void applyYybNames(String[] yybList, int selectedIndex) {
		super.applyYybNames(yybList, selectedIndex);
		// The logo refresh is posted to the handler, so it runs after the base class has applied
		// the new names.
		loadQsLogo();
	}

	@Override
	protected void initKeyboard() {
		// Builds a keyboard when there is none or when the existing one is not showing; a visible
		// keyboard is left in place.
		if(hexinKeyboard == null || !hexinKeyboard.isSoftKeyboardShowing()){
			hexinKeyboard = new HexinCommonSoftKeyboard(context);
			
			AddAccountScrollListener scrollListener = new AddAccountScrollListener(this);
			hexinKeyboard.registeOnKeyboardListener(scrollListener);
			
			AddAccountImeActionListener imeListener = new AddAccountImeActionListener(this);
			hexinKeyboard.registeHexinEditAndSoftKeyboardListener(imeListener);
			
			// All four fields use input type 7. Only the account field allows long-clicks on keys;
			// the three password fields turn them off.
			HexinCommonSoftKeyboard.HexinEditTextHolder account =  new HexinCommonSoftKeyboard.HexinEditTextHolder(accountInput, 7);
			account.setmIsKeyLongClickAviliable(true);
			hexinKeyboard.registeEditToKeyboard(account);
			HexinCommonSoftKeyboard.HexinEditTextHolder comPassword = new HexinCommonSoftKeyboard.HexinEditTextHolder(comPasswordInput, 7);
			comPassword.setmIsKeyLongClickAviliable(false);
			hexinKeyboard.registeEditToKeyboard(comPassword);
			HexinCommonSoftKeyboard.HexinEditTextHolder thirdPassword = new HexinCommonSoftKeyboard.HexinEditTextHolder(thirdPasswordInput, 7);
			thirdPassword.setmIsKeyLongClickAviliable(false);
			hexinKeyboard.registeEditToKeyboard(thirdPassword);
			HexinCommonSoftKeyboard.HexinEditTextHolder password = new HexinCommonSoftKeyboard.HexinEditTextHolder(passwordInput, 7);
			password.setmIsKeyLongClickAviliable(false);
			hexinKeyboard.registeEditToKeyboard(password);
			// Registers the finished keyboard with the current page once all edit fields are
			// attached.
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(hexinKeyboard);
		}
	}

	/**
	 * 调整滚动区域内容的底部位置，relative为true时在原底部上偏移，并返回原底部位置，否则返回0
	 */
	private int adjustScrollContentBottom(int offset, boolean relative) {
		// Example: relative mode with an old bottom of 800 and an offset of 120 moves the bottom
		// to 920 and returns 800. Absolute mode ignores offsets of 0 or less and returns 0. With
		// no child view, nothing changes and 0 is returned.
		int oldBottom = 0;
		View content = scrollView.getChildAt(0);
		if (content != null) {
			if (!relative) {
				if (offset > 0) {
					// Below API 14, setBottom is unavailable, so layout() is called with the other
					// three edges unchanged.
					if (Build.VERSION.SDK_INT < 14) {
						content.layout(content.getLeft(), content.getTop(), content.getRight(), offset);
					} else {
						content.setBottom(offset);
					}
				}
			} else {
				oldBottom = content.getBottom();
				// In relative mode a negative offset leaves the bottom as is, but the old bottom
				// is still returned.
				if (offset >= 0) {
					if (Build.VERSION.SDK_INT < 14) {
						content.layout(content.getLeft(), content.getTop(), content.getRight(), oldBottom + offset);
					} else {
						content.setBottom(oldBottom + offset);
					}
				}
			}
		}
		return oldBottom;
	}
	
	private void loadQsLogo(){
		// Posted so the refresh runs on the handler's thread after the current message completes.
		handler.post(new AddAccountRefreshTask(this));
	}
	
	@Override
	protected WeituoYYBInfo getHandleWeituoYYBInfo(){
		return yybInfo2 != null ? yybInfo2 : super.getHandleWeituoYYBInfo();
	}
    
	private void updateYybInfo(int mAccountNatureType) {
		// If no branch is selected, yybInfo2 becomes null and getHandleWeituoYYBInfo falls back to
		// the base class.
		yybInfo2 = yybInfo.getSelectedYyb();
		if(yybInfo2 != null){
			HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
			// The displayed broker name comes from the "qs" config entry, not from the branch
			// object.
			String ret = reader.getConfig("qs");
			qsNameView.setText(ret);
			updateLoginButton(mAccountNatureType);
			// A branch that supports no margin trading skips the login type choice and shows
			// the form directly.
			if (!yybInfo2.isYYBSupportRzrq() && !yybInfo2.isYYBSupportRzrqDirectLogin() && loginTypeGroup != null) {
				// Hiding the type choice and showing the form makes the page go straight to the
				// login fields.
				loginTypeGroup.setVisibility(View.GONE);
				formContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
    /**
     * 更新登录按钮的背景和文字
     */
    private void updateLoginButton(int mAccountNatureType) {
        // 1 gives the general style and add-trade text, 2 and 6 both give the margin style and
        // text, and any other value leaves the button unchanged.
        switch (mAccountNatureType) {
        case 1: {
        	loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_general));
        	loginButton.setText(context.getResources().getString(R.string.add_trade_account));
        	break;
        }
        case 6: {
        	loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_button_bg));
            loginButton.setText(context.getResources().getString(R.string.add_rzrq_account));
            break;
        }
        case 2 : {
        	loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_button_bg));
            loginButton.setText(context.getResources().getString(R.string.add_rzrq_account));
            break;
        }
        default: {
            break;
        }
        }
    }

	@Override
	protected void applyTheme() {
		// Colors are fetched from ThemeManager on every call, so a theme change takes effect on
		// the next foreground.
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int hintTextColor = ThemeManager.getColor(getContext(), R.color.gray_999999);
		int tabColor = ThemeManager.getColor(getContext(), R.color.hxbase_login_c2);
		int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
		setBackgroundColor(bgColor);
		titleView.setTextColor(textColor);
		titleView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_title_backgroud));
		
		yybSelectLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_select_bg));
		qsNameView.setHintTextColor(hintTextColor);
		qsNameView.setTextColor(textColor);

		ImageView separator = (ImageView) findViewById(R.id.weituo_seperator);
		if(separator != null){
			separator.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		}

		ImageView submitArrow = (ImageView) findViewById(R.id.qs_top_arrow);
		submitArrow.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.qs_top_arrow));
		headerView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.qs_login_header_item_bg));
		hintView2.setTextColor(tabColor);
		hintView2.setHintTextColor(hintTextColor);
		loginTypeGroup.setBackgroundColor(bgColor);
		radioYybLogin.setTextColor(textColor);
		radioYybLogin.setButtonDrawable(ThemeManager.getDrawableRes(context, R.drawable.rzrq_radiobutton));
		radioOtherLogin.setTextColor(textColor);
		radioOtherLogin.setButtonDrawable(ThemeManager.getDrawableRes(context, R.drawable.rzrq_radiobutton));
		logoView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_login));
		tipView.setTextColor(hintTextColor);
		// Resets the button to the general style on each foreground, overriding a margin style set
		// by updateLoginButton until that runs again.
		loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_general));
		accountInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
		accountInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		passwordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
		passwordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		comPasswordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
		comPasswordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		passwordSwitch.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		thirdPasswordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_999999));
		thirdPasswordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	}

	@Override
	protected void initViews() {
        // Creates the handler, makes this page the request queue and starts a new branch manager,
        // so initViews must run before any request or post.
        handler = new MessageHandler();
        
		requestQueue = this;
		yybInfo = new WeituoYybManager();
		
		scrollView = (ScrollView) findViewById(R.id.login_scroll);
		scrollView.setOnTouchListener(this);
		yybSelectLayout = (RelativeLayout) findViewById(R.id.yyb_select_layout);
		// The branch row is made non-clickable, so taps on it reach no click handler.
		yybSelectLayout.setOnClickListener(null);
		yybSelectLayout.setClickable(false);

		qsNameView = (TextView) findViewById(R.id.qs_info);
		logoView = (ImageView) findViewById(R.id.login_logo);
		tipView = (TextView) findViewById(R.id.warning_tip);
		
		headerView = findViewById(R.id.hint_header);
		View footer = findViewById(R.id.hint_footer);
		footer.setVisibility(View.VISIBLE);
	
		titleView = (TextView) findViewById(R.id.title);
		accountInput = (EditText) findViewById(R.id.weituo_zjzh);
		accountInput.setVisibility(View.VISIBLE);
		accountInput.setOnClickListener(this);
		accountInput.setOnTouchListener(this);
		
		passwordInput = (EditText) findViewById(R.id.weituo_mima);
		passwordInput.setOnClickListener(this);
		passwordInput.setOnTouchListener(this);
		
		comPasswordInput = (EditText) findViewById(R.id.weituo_txpwd);
		comPasswordInput.setOnClickListener(this);
		comPasswordInput.setOnTouchListener(this);
		passwordSwitch = (HXSwitchButton)findViewById(R.id.convention_switch);
		passwordSwitch.setOnChangedListener(this);
		
		thirdPasswordInput = (EditText) findViewById(R.id.weituo_jymm);
		// The third password field gets only a touch listener; unlike the other fields it has no
		// click listener.
		thirdPasswordInput.setOnTouchListener(this);
		
        View explainSwitch = findViewById(R.id.convention_explain);
		explainSwitch.setVisibility(View.VISIBLE);
		
		hintView2 = (TextView)findViewById(R.id.hint_middle);
		headerView.setOnTouchListener(this);
        headerView.setOnClickListener(new AddAccountClickListener(this));
        
        formContainer = findViewById(R.id.weituo_login_form);
        loginTypeGroup = (RadioGroup)findViewById(R.id.rzrq_login_type_layout_id);
		radioYybLogin= (RadioButton)findViewById(R.id.rb_yyb_login);
		radioYybLogin.setOnCheckedChangeListener(new AccountNatureOneCheckListener(this));
		radioOtherLogin = (RadioButton)findViewById(R.id.rb_other_login);
		radioOtherLogin.setOnCheckedChangeListener(new AccountNatureTypeCheckListener(this));
		
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		loginButton.setOnTouchListener(this);
	}

	
	@Override
	public void loginThs(int tradeType) {
		TransLoginInfo loginRequest = buildLoginRequest(tradeType);
		// The login is dispatched with this page's own callback instead of the base class's.
		dispatchRequest(loginCallback2, loginRequest, 0, tradeType);
	}
	
	/**
	 * Example: a branch with direct margin login gives 2 whether or not it also supports margin
	 * trading. Margin support alone gives 6. No such support, or no branch, gives 1. These are the
	 * same codes updateLoginButton handles.
	 */
	private int getCurrentSelectYYbRzrqSupportType() {
		int LOGIN_TYPE_BOTH = 1;
		int LOGIN_TYPE_TRADE = 2;
		int LOGIN_TYPE_RZRQ = 6;
		int retVal = LOGIN_TYPE_BOTH;
		if (yybInfo2 != null) {
			if (yybInfo2.isYYBSupportRzrqDirectLogin()) {
				retVal = LOGIN_TYPE_TRADE;
			} else if (yybInfo2.isYYBSupportRzrq()) {
				retVal = LOGIN_TYPE_RZRQ;
			}
		}
		return retVal;
	}
	
	/**
	 * 显示券商选择
	 */
	public void showAccountSelectDialog() {
		// Does nothing when there are no fund accounts to choose from.
		if (fundAccounts != null && fundAccounts.length > 0) {
			// Hides the system input method so it does not cover the dialog.
			HexinUtils.hideSystemSoftInput();
			if(loadingDialog == null){
				loadingDialog = new AccountSwitchDialog();
			}
			// Any exception from configuring or showing the dialog is printed, and the page stays
			// as it was.
			try {
				loadingDialog.setShowCancel(false);
				loadingDialog.setTitle(getResources().getString(R.string.weituo_select_qsyyb));
				loadingDialog.show(getContext(), fundAccounts, new AddAccountCallback(this));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void applyParsedYyb(AbstractWeituoLogin.YybEntry yybEntry, int selectedIndex){
		super.applyParsedYyb(yybEntry, selectedIndex);
		// After the base class stores the parsed entry, a follow-up task is posted to the handler.
		handler.post(new AddAccountYybParseTask(this));
	}
	
	public void showAccountListDialog(final String[] items, int itemIndex) {
		if (items != null) {
			// Posted on the view's own queue, unlike the handler posts used elsewhere; a null
			// array shows nothing.
			post(new AddAccountSpinnerTask(this, items, itemIndex));
		}
	}

	public void parseYybList(String[] strs) {
		if (strs != null) {
			// The list always opens with the first item selected.
			showAccountListDialog(strs, 0);
		}
	}

	@Override
	protected void handleClick(View v) {
		// With no user info, a login-button click does nothing.
		UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
		if (v == yybSelectLayout) {
			if (yybNames != null && yybNames.length > 0) {
			}
		} else if (v == loginButton && mUserInfo != null) {
			// When the function flag is_rzrq_login_style is 10000, a non-empty account is saved
			// before validation, so it is kept even if login is not sent.
			if(MiddlewareProxy.getFunctionManager().getFunctionValue("is_rzrq_login_style", 0) == 10000 && accountInput != null){
				if(!"".equals(accountInput.getText().toString())){
					SPConfig.saveStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account", accountInput.getText().toString());
				}
			}
			// checkUserInfo runs first. If it returns true, validateInputs is skipped and no login
			// is sent.
			boolean formCorrect = !checkUserInfo(mUserInfo) && validateInputs();
			if (formCorrect) {
				loginThs(mAccountNatureType);
			}
			// The keyboard is hidden whether or not the login was sent.
			if(hexinKeyboard != null){
				hexinKeyboard.hideSoftKeyboard();
			}
		}
	}
	
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		super.parseRuntimeParam(param);
		// The adding-account flag is set on every call, even with a null param.
		MiddlewareProxy.getmRuntimeDataManager().setAddingAccount(true);
		// Value type 0x2d accepts a branch object alone, or an array holding a branch at index 0
		// and a Boolean at index 1. Arrays shorter than 2 are ignored, and any other value shows
		// an error toast for 2000 ms.
		if (param != null && param.getValueType() == 0x2d) {
			if (param.getValue() instanceof WeituoYYBInfo) {
				// Clears the account field when a branch is passed in.
				account = null;
				yybInfo2 = (WeituoYYBInfo) param.getValue();
			} else if (param.getValue() instanceof Object[]) {
				Object[] dataArray = (Object[]) param.getValue();
				if (dataArray.length > 1) {
					if (dataArray[0] instanceof WeituoYYBInfo) {
						account = null;
						yybInfo2 = (WeituoYYBInfo) dataArray[0];
					}
					if (dataArray[1] instanceof Boolean) {
						// True selects the other login type, hides the type choice and opens the
						// form directly.
						if ((Boolean) dataArray[1]) {
							radioOtherLogin.setChecked(true);
							loginTypeGroup.setVisibility(View.GONE);
							formContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			} else{
				ToastWindow.makeToast(context, getResources().getString(R.string.weituo_login_error), 2000, 0x4).show();
			}
		}
	}
	
	@Override
	public void onComponentContainerRemove() {
		super.onComponentContainerRemove();
		if(loadingDialog != null){
			// Closes the branch dialog if it is still open when the page is removed.
			loadingDialog.dismiss();
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Returns no title bar for this page.
		return null;
	}

	// Accessors used by the page's listeners, tasks and login callback
	public static AccountSwitchDialog getLoadingDialog(WeituoAddAccountPage page) {
		return page.loadingDialog;
	}

	public static void updateYybInfo(WeituoAddAccountPage page, int accountNatureType) {
		page.updateYybInfo(accountNatureType);
	}

	public static int getCurrentSelectYybRzrqType(WeituoAddAccountPage page) {
		return page.getCurrentSelectYYbRzrqSupportType();
	}

	public static int adjustScrollBottom(WeituoAddAccountPage page, int offset, boolean relative) {
		return page.adjustScrollContentBottom(offset, relative);
	}

	public static void setLoginLocked(WeituoAddAccountPage page, boolean locked) {
		page.loginLocked = locked;
	}

	public static boolean isLoginLocked(WeituoAddAccountPage page) {
		return page.loginLocked;
	}
}
