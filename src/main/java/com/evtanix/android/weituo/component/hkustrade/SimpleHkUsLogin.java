/*
 * A login form for one HkUsYYBInfo entry. parseRuntimeParam stores that entry, and onForeground
 * then takes its selected account, applies the theme and fills the read-only name, account and
 * logo. It also shows only the password rows that the entry's dtkltype asks for, and attaches the
 * custom soft keyboard. The login button, the system IME action and the custom keyboard's done key
 * all funnel through clickEvent and loginThs into the inherited loginWeiTuo. Responses arrive in
 * receive, and saveState writes the entered values and the save switch back to the manager's
 * selected account. onBackground wipes passwords and onRemove releases the queue entry and timers.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsAccount;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 港美股简单交易登录界面，直接登录
 */
public class SimpleHkUsLogin extends AbstractWeituoLogin implements
		Component, NetWorkClinet,ComponentContainer,OnThemeChangeListener {

	/**
	 * Bound to the Looper of the thread that runs initView. msg.what chooses between re-laying out
	 * the password rows from msg.obj, which setCtrlVisible only acts on when it is a numeric
	 * String, and clearing all three password edits.
	 */
	class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESET_CTRL_VISABLE:
				setCtrlVisible(msg.obj);
				break;
			case MSG_RESET_AFTER_ERROR:
				// Clears every password edit, including a saved communication password, unlike
				// removePassText which keeps it when the switch is on.
				mEditComPassword.setText("");
				mEditDynamicPassword.setText("");
				mEditTradePassword.setText("");
				break;
			default:
				break;
			}
		}
		
	}
	
	private Button mBtnLogin ;
	private EditText mEditTradePassword ; // 普通交易密码
	private EditText mEditComPassword ; // 通讯密码
	/**
	 * When checked, removePassText keeps the communication password on background and saveState
	 * records the flag on the account.
	 */
	private HXSwitchButton mSwitchBtnComPassword; // 保存通讯密码
	private EditText mEditDynamicPassword ; // 动态密码
	
	private TextView mQsAccount ; // 资金账户
	private TextView mQsname ;
	private ImageView mQsLogo ;
	
	/**
	 * Account shown and submitted; it is refreshed from mCurrentYybInfo on each onForeground, and
	 * left unchanged when mCurrentYybInfo is null.
	 */
	private HkUsAccount mCurrentAccount;
	/**
	 * Set only by parseRuntimeParam; while null, checkLoginPrameter fails so no login is sent, and
	 * insertViewValues leaves the fields as they are.
	 */
	private HkUsYYBInfo mCurrentYybInfo;
	/**
	 * Passed as the account index argument to loginWeiTuo.
	 */
	private int mSelectedAccountIndex;
	
	/**
	 * Created in initSoftKeyboard during onForeground; until then the touch and click handlers
	 * skip hiding it.
	 */
	private HexinCommonSoftKeyboard mSoftKeyboard ;

	
	public SimpleHkUsLogin(Context context) {
		this(context, null);
	}

	public SimpleHkUsLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Drops focus from every input after inflation so no field starts focused.
		clearAllCtrlFocus();
	}

	@Override
	protected void initView() {
		// uiHandler, context, weituoInfoManager and mClient are inherited fields; this view
		// registers itself as its own network client.
		uiHandler = new UIHandler() ;
		context = this.getContext();
		weituoInfoManager = HkUsYYBInfoManager.getInstance();
		mClient = this;
		
		// Touches on the page background hide the custom keyboard; returning false lets the touch
		// continue through normal dispatch.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v == SimpleHkUsLogin.this && mSoftKeyboard !=null ){
					mSoftKeyboard.hideSoftKeyboard();
				}
				return false;
			}
		});
		
		mQsLogo = (ImageView) findViewById(R.id.qslogo);
		mQsname = (TextView) findViewById(R.id.readonly_qsname);
		mQsAccount = (TextView) findViewById(R.id.readonly_account);
		mBtnLogin = (Button)findViewById(R.id.weituo_btn_login);
		mBtnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEvent(v);
			}
		});
		
		mEditTradePassword=(EditText)findViewById(R.id.weituo_edit_trade_password);
		mEditComPassword=(EditText)findViewById(R.id.weituo_edit_com_password);
		mSwitchBtnComPassword=(HXSwitchButton)findViewById(R.id.weituo_cb_com_password);
		mEditDynamicPassword = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);

		//判断用户输入
		checkUserLogin();
		// Starts with the full trade, communication, dynamic IME chain; onForeground narrows it
		// through setCtrlVisible once dtkltype is known.
		setEditTextIMEOption(3);
	}
	
	/**
	 * 初始化主题
	 */
	private void initTheme(){
		// Every colour and drawable is read through ThemeManager on each call, so running this
		// again on foreground picks up a theme switch.
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

		mBtnLogin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_bg));
		mEditTradePassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		mEditTradePassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		mEditComPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		mEditComPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		mSwitchBtnComPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		mQsLogo.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.icon));
		mEditDynamicPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		mEditDynamicPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		LinearLayout editeLayout = (LinearLayout)findViewById(R.id.edit_layout);
		editeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		mQsname.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		mQsAccount.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		ImageView pwdIcon = (ImageView)findViewById(R.id.pwd_icon_image);
		pwdIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_pwd));
		ImageView transpwdIcon = (ImageView)findViewById(R.id.transpwd_icon_image);
		transpwdIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_compwd));
		ImageView dynamicpwdIcon = (ImageView)findViewById(R.id.dynamicpwd_icon_image);
		dynamicpwdIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_kouling));
		int spaceBgColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);

		ImageView line2 = (ImageView) findViewById(R.id.line2);
		line2.setBackgroundColor(spaceBgColor);
		ImageView line3 = (ImageView) findViewById(R.id.line3);
		line3.setBackgroundColor(spaceBgColor);
	}

	/**
	 * 输入后点击登录处理逻辑
	 * 
	 * @param v
	 */
	private void clickEvent(View v){
		// Without a user info object the click is ignored and nothing is sent.
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo == null) {
			return;
		}
		// 是否需要登录
		if (!isNeedLogin(userInfo)) {
			
			if(mSoftKeyboard !=null ){
				mSoftKeyboard.hideSoftKeyboard();
			}
			// Only the login button leads to a login; onEditorAction and handleOnImeAction pass
			// mBtnLogin to reach this branch.
			if (v == mBtnLogin ) {
				loginThs();
			}
		}
	}
	
	/**
	 * 判断信息是否合法完整
	 * 
	 * @return true表示合法
	 */
	@Override
	protected boolean checkLoginPrameter() {
		// Without broker info there is nothing to log into; this fails without any dialog.
		if(mCurrentYybInfo==null){
			return false;
		}
		// 交易密码非空
		if (mEditTradePassword != null) {
			String tradePWD = mEditTradePassword.getText().toString();
			// "".endsWith(tradePWD) is true only when tradePWD is empty: "" shows the dialog,
			// while "1" or a single space passes.
			if (tradePWD == null || "".endsWith(tradePWD)) {
				showDialog(getResources().getString(R.string.revise_notice), getResources().getString(R.string.wt_notice_password_empty));
				return false;
			}
		}
		// The communication and dynamic passwords are not checked here, so empty ones are sent as
		// empty strings.
		return true;
	}
	
	/**
	 * 清空所有控件的焦点
	 */
	@Override
	protected void clearAllCtrlFocus(){
		mBtnLogin.clearFocus();
		mEditTradePassword.clearFocus();
		mEditComPassword.clearFocus();
		mEditDynamicPassword.clearFocus();
		mSwitchBtnComPassword.clearFocus();
	}
	
	/**
	 * 页面切换到后台的脚本; 隐藏键盘
	 */
	@Override
	public void onBackground() {
		// 切出后清除焦点
		clearAllCtrlFocus();

		// 页面切换到后台后，清除输入的交易密码
		removePassText();
		this.setInputMethod(false);
		resetKeyBoardValues();
		
	}
	/**
	 * 隐藏界面时，清除输入的密码，但保存通讯密码除外
	 */
	private void removePassText() {
		// The trade password is wiped whenever the page goes to the background.
		if (mEditTradePassword != null && mEditTradePassword.getText() != null
				&& mEditTradePassword.getText().toString().length() > 0) {
			mEditTradePassword.setText("");
		}
		// The communication password is kept only while the save switch is checked, matching the
		// flag saveState stores.
		if (null != mEditComPassword && !mSwitchBtnComPassword.isChecked()
				&& mEditComPassword.getText() != null
				&& mEditComPassword.getText().toString().length() > 0) {
			mEditComPassword.setText("");
		}
	}
	
	
	@Override
	public void onForeground() {
		// parseRuntimeParam must have run before the page comes forward; otherwise a toast is
		// shown and the fields keep their earlier values.
		if(mCurrentYybInfo!=null){
			mCurrentAccount = mCurrentYybInfo.getCurrentSelectAccount();
		} else {
			HXToast.makeText(context, getResources().getString(R.string.yyb_info_error), 2000, 4).show();
		}
		// Theme runs before values because insertViewValues replaces the generic logo set by
		// initTheme with the broker's own logo.
		initTheme();
		insertViewValues();
		clearAllCtrlFocus();
		this.setInputMethod(true);
		// initSoftKeyboard returns early when a keyboard with listeners already exists, so
		// repeated foregrounds reuse it.
		initSoftKeyboard() ;
	}
	
	/**
	 * 选择券商后 填充控件中的值
	 */
	private void insertViewValues() {
		if(mCurrentYybInfo!=null){
			
			mQsname.setText(mCurrentYybInfo.qsname);
			// Shows 资金账号: followed by the account, or nothing after the colon when no account is
			// selected.
			mQsAccount.setText("资金账号:"+(mCurrentAccount != null ? mCurrentAccount.getAccount() : ""));
			mQsLogo.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(),HexinUtils.getQSLogoResourceId(getContext(), mCurrentYybInfo.qsid)));
			// dtkltype decides which optional rows appear; see setCtrlVisible for the values.
			setCtrlVisible(mCurrentYybInfo.dtkltype);
			mSwitchBtnComPassword.setChecked(mCurrentAccount == null ? false : mCurrentAccount.isSaveComPWD());
			// Restores the stored communication password only when the account has saving enabled;
			// otherwise the edit is emptied.
			mEditComPassword.setText((mCurrentAccount != null && mCurrentAccount.isSaveComPWD()) ? mCurrentAccount.getComPWDText() : "");
		}
	}
	
	@Override
	public void onRemove() {
		mSwitchBtnComPassword.setOnChangedListener(null);
		if (mSwitchBtnComPassword != null) {
			mSwitchBtnComPassword = null;
		}
		QueueManagement.remove(this); 
		
		// Cancels the inherited login timer and its task as well, so neither outlives the removed
		// page.
		if (wtlgTimer != null) {
			wtlgTimer.cancel();
			wtlgTimer = null;
		}
		stopWtlTimerTask();
	}
	
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 0 carrying an HkUsYYBInfo is taken; any other parameter leaves the
		// previous mCurrentYybInfo in place.
		if(param != null && param.getValueType() == 0){
			if(param.getValue() instanceof HkUsYYBInfo){
				mCurrentYybInfo = (HkUsYYBInfo)param.getValue();
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void receive(StuffBaseStruct struct) {
		// Any response first stops the pending timer task.
		stopWtlTimerTask();
		boolean showLoginFail = false;
		// Text structs go to the inherited handleTextStruct. Resource structs are handled only
		// when broker info exists, and only their handler's result can set showLoginFail.
		if(struct instanceof StuffTextStruct){
			handleTextStruct((StuffTextStruct)struct);
		}else if(struct instanceof StuffResourceStruct && mCurrentYybInfo != null){
			showLoginFail = handleResStruct((StuffResourceStruct)struct,"");
		}
		// reloginLastAccount(false) runs for every response except a resource struct whose handler
		// returned true. That includes text replies and resource replies that arrive without
		// broker info.
		if(!showLoginFail){
			HkUsYYBInfoManager.getInstance().reloginLastAccount(false);
		}
	}

	
	/**
	 * 根据动态口令类型显示或隐藏通讯密码和动态口令输入框
	 * @param which
	 */
	private void setCtrlVisible(Object which) {
		try {
			// Only a String is acted on. "1" hides both extra rows, "2" shows only the
			// communication password and "3" shows only the dynamic password. Any other number
			// keeps the rows and sets the trade-only IME chain. A non-numeric string throws
			// NumberFormatException, caught below, so the layout stays as is.
			if(which instanceof String){
				switch (Integer.parseInt((String)which)) {
				case 1:
					hideCommPwd();
					hideDynamicPwd();
					setEditTextIMEOption(1);
					break;
				case 2:
					hideDynamicPwd();
					displayCommPwd();
					setEditTextIMEOption(2);
					break;
				case 3:
					hideCommPwd();
					displayDynamicPwd();
					setEditTextIMEOption(3);
					break;
				default:
					setEditTextIMEOption(1);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置输入框的键盘动作
	 * @param type 1:仅交易密码 2:含通讯密码 3:含动态口令
	 */
	private void setEditTextIMEOption(int type) {
		// Only the last visible edit gets IME_ACTION_DONE with the 登录 label, and the edits before
		// it get NEXT. For example, type 2 makes the trade password NEXT and the communication
		// password DONE.
		switch (type) {
		case 1:
			mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditTradePassword.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
			break;
		case 2:
			mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			mEditComPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditComPassword.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
			break;
		case 3: 
			mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			mEditComPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			mEditDynamicPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditDynamicPassword.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public IBinder getApplicationWindowToken(){
		return super.getApplicationWindowToken();
	}

	
	/**
	 * msg.what values handled by UIHandler.
	 */
	private static final int MSG_RESET_CTRL_VISABLE = 0 ;
	private static final int MSG_RESET_AFTER_ERROR = 1 ;

	/**
	 * 显示通讯密码
	 */
	private void displayCommPwd() {
		// Shows the communication password row and its divider line2; the edit's text is left
		// unchanged.
		LinearLayout comPwdLayout = (LinearLayout)findViewById(R.id.weituo_layout_transaction_password);
		if(comPwdLayout.getVisibility()==View.GONE){
			comPwdLayout.setVisibility(View.VISIBLE);
		}
		View view = findViewById(R.id.line2);
		if(view.getVisibility()==View.GONE){
			view.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏通讯密码
	 */
	private void hideCommPwd() {
		// Clears the communication password before hiding its row and the divider line2.
		mEditComPassword.setText("");
		LinearLayout comPwdLayout = (LinearLayout)findViewById(R.id.weituo_layout_transaction_password);
		if(comPwdLayout.getVisibility()==View.VISIBLE){
			comPwdLayout.setVisibility(View.GONE);
		}
		View view = findViewById(R.id.line2);
		if(view.getVisibility()==View.VISIBLE){
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 *  显示动态口令
	 */
	private void displayDynamicPwd(){
		// Shows the dynamic password row and its divider line3; the edit's text is left unchanged.
		LinearLayout dynamicPwd = (LinearLayout)findViewById(R.id.dynamic_pass);
		if(dynamicPwd.getVisibility()==View.GONE){
			dynamicPwd.setVisibility(View.VISIBLE);
		}
		View view = findViewById(R.id.line3);
		if(view.getVisibility()==View.GONE){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏动态口令
	 */
	private void hideDynamicPwd(){
		// Clears the dynamic password before hiding its row and the divider line3.
		mEditDynamicPassword.setText("");
		LinearLayout dynamicPwd = (LinearLayout)findViewById(R.id.dynamic_pass);
		if(dynamicPwd.getVisibility()==View.VISIBLE){
			dynamicPwd.setVisibility(View.GONE);
		}
		View view = findViewById(R.id.line3);
		if(view.getVisibility()==View.VISIBLE){
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves focus to the next visible field in the order trade, communication, dynamic. From the
	 * last visible field it submits through clickEvent and returns false. It returns true when
	 * focus moved, or when v is none of the three edits.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		LinearLayout comPwdLayout = (LinearLayout)findViewById(R.id.weituo_layout_transaction_password);
		LinearLayout dynamicPwd = (LinearLayout)findViewById(R.id.dynamic_pass);
		if(v==mEditTradePassword){
			if(comPwdLayout.getVisibility()==View.VISIBLE){
				mEditComPassword.requestFocus();
			}else if(dynamicPwd.getVisibility()==View.VISIBLE){
				mEditDynamicPassword.requestFocus();
			}else{
				clickEvent(mBtnLogin);
				return false;
			}
		}else if(v==mEditComPassword){
			if(dynamicPwd.getVisibility()==View.VISIBLE){
				mEditDynamicPassword.requestFocus();
			}else{
				clickEvent(mBtnLogin);
				return false;
			}
		}else if(v==mEditDynamicPassword){
			clickEvent(mBtnLogin);
			return false;
		}
		return true;
	}

	
	/**
	 * 登录
	 */
	@Override
	public void loginThs() {
		// Null edits or texts become empty strings, and the account falls back to an empty string
		// when none is selected.
		if (checkLoginPrameter()) {
			String comPassword=mEditComPassword!=null&&mEditComPassword.getText() != null ? mEditComPassword.getText().toString():"";
			String dynamicPassword =mEditDynamicPassword!=null&&mEditDynamicPassword.getText() != null?mEditDynamicPassword.getText().toString():"";
			String account = mCurrentAccount!=null?mCurrentAccount.getAccount():"";
			String tradePassword = mEditTradePassword!=null&&mEditTradePassword.getText() != null?mEditTradePassword.getText().toString():"";
			// Argument order is communication password, 0, account index, dynamic password,
			// account, trade password, null.
			loginWeiTuo(comPassword,0,mSelectedAccountIndex,dynamicPassword,account,tradePassword,null);
		}
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void request() {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onComponentContainerForeground() {
		// The theme listener is added only while the container is in front and removed on
		// container removal; going to the background leaves it registered.
		ThemeManager.addThemeChangeListener(this);
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
		ThemeManager.removeThemeChangeListener(this);
	}

	@Override
	protected void setCtrlEmpty() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void notifyThemeChanged() {
		// Only the switch is re-themed here; the other views pick up the theme on the next
		// initTheme in onForeground.
		mSwitchBtnComPassword.initTheme();
	}
	@Override
	protected void updateYYBCtrl() {
	}
	
	public static final int SHOUYE = 0 ;

	/**
	 * 初始化软键盘
	 */
	private void initSoftKeyboard() {
		// The keyboard is built once. A new one is created only if none exists or the old one no
		// longer has listeners.
		if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(context);
		SoftKeyboard.OnKeyboardListener keyBoardListener = new SoftKeyboard.OnKeyboardListener() {
			// Remembers the offset scrolled on show so that dismiss can scroll back by the same
			// amount.
			private int scrollY = 0 ;
			
			@Override
			public void onKeyBoardShow(int keyBoardType, View tagView) {
				if (tagView == mEditComPassword || tagView == mEditTradePassword || tagView == mEditDynamicPassword) {
					// Offset is clamped at 0. For example, a layout top of 400, a title bar of 100
					// plus 5 and a frame top of 50 give 400 - 105 - 50 = 245.
					scrollY = getAccountEditLayoutTopPixel();
					scrollY = scrollY < 0 ? 0 : scrollY;
					scrollBy(getLeft(), scrollY);
				}
			}
			
			@Override
			public void onKeyBoardDismiss(int keyBoardType, View tagView) {
				if (tagView == mEditComPassword || tagView == mEditTradePassword || tagView == mEditDynamicPassword) {
					// Reverses the last scroll applied in onKeyBoardShow for any of the three
					// edits.
					scrollBy(getLeft(), -scrollY);
				}
			}

		};
		mSoftKeyboard.registeOnKeyboardListener(keyBoardListener);
		// 通讯密码
		HexinCommonSoftKeyboard.HexinEditTextHolder hexinEditTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				mEditComPassword, 7);
		mSoftKeyboard.registeEditToKeyboard(hexinEditTextHolder);
		HexinCommonSoftKeyboard.HexinEditTextHolder hexinEditTextHolderNum = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				mEditDynamicPassword, 7);
		mSoftKeyboard.registeEditToKeyboard(hexinEditTextHolderNum);
		HexinCommonSoftKeyboard.HexinEditTextHolder hexinEditTextHolderTradePwd = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				mEditTradePassword, 7);
		mSoftKeyboard.registeEditToKeyboard(hexinEditTextHolderTradePwd);
		// The custom keyboard's action key is routed to handleOnImeAction, which mirrors
		// onEditorAction for the system IME.
		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener keyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
			@Override
			public void onHexinImeAction(int actionType, View tagView) {
				handleOnImeAction(actionType, tagView);
			}
		};
		mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(keyboardListener);
		//添加键盘到当前界面
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard) ;
	}
	
	/**
	 * 获取登录框高度的位置
	 * 
	 * @return
	 */
	private int getAccountEditLayoutTopPixel() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.edit_layout);
		Rect r = new Rect();
		layout.getGlobalVisibleRect(r);
		// 标题栏高度
		int titleBarHeight = context.getResources().getDimensionPixelSize(
				R.dimen.titlebar_height) + 5;
		// A negative top returns 0. Otherwise it returns the distance below the title bar (plus 5
		// px) and the window frame top. If the activity is missing or finishing, the frame rect
		// stays empty and its top counts as 0.
		if (r.top >= 0) {
			Rect outRect1 = new Rect();
			if (MiddlewareProxy.getUiManager() != null
					&& !MiddlewareProxy.getUiManager().getActivity().isFinishing()) {
				MiddlewareProxy.getUiManager().getActivity().getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(outRect1);
			}
			int topHeight = r.top - titleBarHeight - outRect1.top;
			return topHeight;

		}
		return 0;
	}
	
	/**
	 * 键盘点击"完成键" 实现 EditText直接的回转与登录
	 */
	public void handleOnImeAction(int actionType,View currentView) {
		// -101 为键盘的完成键
		if (actionType != -101) {
			return;
		}
		// Same focus chain as onEditorAction, trade then communication then dynamic, submitting
		// from the last visible field; there is no return value here.
		LinearLayout comPwdLayout = (LinearLayout)findViewById(R.id.weituo_layout_transaction_password);
		LinearLayout dynamicPwd = (LinearLayout)findViewById(R.id.dynamic_pass);
		if (currentView == mEditTradePassword) {
			if (comPwdLayout.getVisibility() == View.VISIBLE) {
				mEditComPassword.requestFocus();
			} else if (dynamicPwd.getVisibility() == View.VISIBLE) {
				mEditDynamicPassword.requestFocus();
			} else {
				clickEvent(mBtnLogin);
			}
		} else if (currentView == mEditComPassword ) {
			if (dynamicPwd.getVisibility() == View.VISIBLE) {
				mEditDynamicPassword.requestFocus();
			} else {
				clickEvent(mBtnLogin);
			}
		} else if(currentView== mEditDynamicPassword) {
			clickEvent(mBtnLogin);
		}
	}
	/**
	 * 保存当前券商账号信息
	 */
	@Override
	protected void saveState() {
		// Writes to the manager's currently selected broker and its selected account rather than
		// to mCurrentAccount. The trade and dynamic passwords are stored whatever the switch
		// state.
		HkUsYYBInfo accountInfo = weituoInfoManager.getCurrentSelectYYB();
		if(accountInfo!=null){
			HkUsAccount model =accountInfo.getCurrentSelectAccount();
			model.setSaveComPWD(mSwitchBtnComPassword.isChecked());
			model.setComPWDText(mEditComPassword!=null&&mEditComPassword.getText() != null?mEditComPassword.getText().toString():"");
			model.setPWDText(mEditTradePassword!=null&&mEditTradePassword.getText() != null?mEditTradePassword.getText().toString():"");
			model.setDynamicPWDText(mEditDynamicPassword!=null&&mEditDynamicPassword.getText() != null?mEditDynamicPassword.getText().toString():"");
			// Marks the account through loginSuccess, adds it back, makes it current, and then
			// persists everything through saveYybInfoToUdataAndLocal.
			model.loginSuccess();
			accountInfo.addAccount(model);
			accountInfo.currentSelectAccount = model;
			weituoInfoManager.saveYybInfoToUdataAndLocal();
		}
	}

	// Accessors for the login's edits, keyboard and scroll helpers in package unnamed
	public static EditText getPasswordInput(SimpleHkUsLogin login) {
		// Returns the live trade password edit, so a caller's changes act directly on the form.
		return login.mEditTradePassword;
	}

	public static EditText getVerifyInput(SimpleHkUsLogin login) {
		// Returns the dynamic password edit.
		return login.mEditDynamicPassword;
	}

	public static EditText getCodeInput(SimpleHkUsLogin login) {
		// Returns the communication password edit.
		return login.mEditComPassword;
	}

	public static HexinCommonSoftKeyboard getKeyboard(SimpleHkUsLogin login) {
		// Null until onForeground has built the keyboard.
		return login.mSoftKeyboard;
	}

	public static int getAccountEditLayoutTopPixel(SimpleHkUsLogin login) {
		// Exposes the scroll offset calculation that the keyboard listener uses, with the same
		// clamping to 0 for a negative top.
		return login.getAccountEditLayoutTopPixel();
	}
}
