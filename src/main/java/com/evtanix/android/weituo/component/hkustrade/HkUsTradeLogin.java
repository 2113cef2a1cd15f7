/*
 * Drives a login form for a broker account. The user picks a broker entry held by
 * HkUsYYBInfoManager, types an account, a trade password and, depending on the broker's type, a
 * communication or dynamic password, and loginThs passes them to the inherited loginWeiTuo.
 * initView binds the views once; onForeground re-applies the theme, rebuilds the in-app soft
 * keyboard and may jump straight on when reloginLastAccount succeeds. Server replies arrive
 * through receive and parseRuntimeParam and refresh the broker list through updateYYB, which posts
 * to the view thread. The popup selection and UIHandler message 6 send the same switch request.
 * onBackground wipes password text.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentClinet;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsAccount;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.WeiTuoVerifyPhoneNumManager;

import java.util.ArrayList;

/**
 * Page - 港美股交易页面
 */
public class HkUsTradeLogin extends AbstractWeituoLogin implements  ComponentClinet, Component, NetWorkClinet, ComponentContainer,
		View.OnClickListener, View.OnTouchListener, HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister,
		PopupWindow.OnDismissListener, OnThemeChangeListener, HexinSpinnerExpandView.IHexinSpinnerDismissListener,
		HexinSpinnerExpandView.IHexinSpinnerNotifyEditText{
	public static final String QSID_PARAM = "qsid";
	public static final int ADD_PAGE = 1;
	public static final int DEFAULT  = 0;

	/**
	 * Index into mStrsYYB of the selected broker, written by updateYYB and onItemClick; loginThs
	 * sends it only when mStrsYYB is non-null and sends 0 otherwise.
	 */
	private int position;// 保存上次选择的券商位置

	private TextView mTextYYB;// 券商选择框的内容
	private ScrollView mScrollView;
	private RelativeLayout mLayoutWtYYB;
	private TextView mTextTip = null;// 账号提示信息



	private Button mLoginQsBtn = null;
	private Button mBtnLogin;// 登陆按钮
	private Button mBtnAdd;// 增加按钮
	private View mViewWeituoYYBBG;

	private LinearLayout mLayoutYYB;// 券商选择框的父容器
	private ImageView mImageArrowYYB;// 券商选择框中的向下箭头

	private EditText mEditAccount;// 账号输入框

	private EditText mEditTradePassword;// 交易密码输入框

	private EditText mEditComPassword;// 通信密码输入框

	private HXSwitchButton mSwitchBtnComPassword;// 通信密码保存选择框

	private LinearLayout columnone = null;

	private ImageView mSelectAccount = null;

	private View mSelectZone = null;

	private View mHline = null;

	private ImageView lineVertical = null;

	private TextView mMgkhEntery;
	private EditText mEditDynamicPassword;
	private ImageView mQsIconImage;
	private ImageView mWarningPic;
	/**
	 * Read in initView from the function property "is_phone_num_verify" with default 0; clickEvent
	 * compares it with 10000 to decide whether a failed phone permission check blocks login.
	 */
	private int type = DEFAULT;

	private HexinSpinnerExpandView hexinSpinnerExpandView;

	/**
	 * Broker display names. Null means no broker has been added, and handleViewGetTouch then
	 * blocks touches and shows the add-broker layout instead.
	 */
	private String[] mStrsYYB = null;// 券商列表

	private HexinCommonSoftKeyboard mSoftKeyboard;

	/**
	 * Created anew on each showWindow2SelectYYB call; onBackground and closePopupWindow dismiss it
	 * if it is showing.
	 */
	private PopupWindow popupWindow;

	private WeiTuoVerifyPhoneNumManager phoneNumManager;

	public HkUsTradeLogin(Context context) {
		this(context, null);
	}

	public HkUsTradeLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected void onFinishInflate(){
	    // clearAllCtrlFocus dereferences every bound view field, so those fields must already be
	    // set when super.onFinishInflate returns.
	    super.onFinishInflate();
	    clearAllCtrlFocus();
    }
	
	@Override
    protected void initView() {
		// UIHandler is built here with the no-argument Handler constructor, so its messages run on
		// the looper of the thread calling initView.
		uiHandler = new UIHandler();

		context = getContext();
		weituoInfoManager = HkUsYYBInfoManager.getInstance();
		mClient = this;
		type = MiddlewareProxy.getFunctionManager().getProperty("is_phone_num_verify", 0);
		phoneNumManager = new WeiTuoVerifyPhoneNumManager(context);

		mScrollView = (ScrollView) findViewById(R.id.scrollViewFrame);
		mScrollView.setOnTouchListener(this);
		mTextTip = (TextView) findViewById(R.id.tiptext);

		mLoginQsBtn = (Button) findViewById(R.id.login_btn_qsapp);

		mBtnLogin = (Button) findViewById(R.id.weituo_btn_login);
		mBtnLogin.setOnClickListener(this);
		mBtnLogin.setOnTouchListener(this);
		mBtnAdd = (Button) findViewById(R.id.navi_tianjia);
		mBtnAdd.setOnClickListener(this);
		
		mEditAccount = (EditText) findViewById(R.id.weituo_edit_account);
		mEditAccount.setOnTouchListener(this);
		
		mEditTradePassword = (EditText) findViewById(R.id.weituo_edit_trade_password);
		mEditTradePassword.setOnTouchListener(this);
		
		mEditComPassword = (EditText) findViewById(R.id.weituo_edit_com_password);
		mEditComPassword.setOnTouchListener(this);
		mSwitchBtnComPassword = (HXSwitchButton) findViewById(R.id.weituo_cb_com_password);

		mViewWeituoYYBBG = findViewById(R.id.weituo_yyb_view_bg);

		mLayoutWtYYB = (RelativeLayout) findViewById(R.id.weituo_yyb_layout);

		mLayoutYYB = (LinearLayout) findViewById(R.id.yyb_layout_wrap);
		mLayoutYYB.setOnClickListener(this);
		mLayoutYYB.setOnTouchListener(this);

		mTextYYB = (TextView) findViewById(R.id.qs_name_view);

		mImageArrowYYB = (ImageView) findViewById(R.id.qs_arrow_image);

		columnone = (LinearLayout) findViewById(R.id.column_one);
		mWarningPic = (ImageView) findViewById(R.id.warnpic);

		mEditDynamicPassword = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);
		
		mEditDynamicPassword.setOnTouchListener(this);
		
		mHline = findViewById(R.id.hline);
		lineVertical = (ImageView) findViewById(R.id.line_vertical);

		mSelectZone = findViewById(R.id.select_account_zone);
		mSelectZone.setOnClickListener(this);
		mSelectAccount = (ImageView) findViewById(R.id.weituo_select_account);
		mMgkhEntery = (TextView) findViewById(R.id.meigukaihu_tip);
		mMgkhEntery.setOnClickListener(this);

		// Runs after all views are bound. setEditTextIMEOption(1) then starts from the layout with
		// only the account and trade password, where Done on the trade password logs in, until
		// setCtrlVisible picks another layout.
		checkUserLogin();
		setEditTextIMEOption(1);
	}


	/**
	 * Called from every onForeground, so colours and drawables chosen while the page was hidden
	 * are applied when it returns; notifyThemeChanged on its own re-themes only the switch button.
	 */
	private void initTheme() {
		int bg = ThemeManager.getColor(getContext(), R.color.global_bg);
		int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int cellDivideLineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		setBackgroundColor(bg);

		mBtnLogin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_btn_bg));
		mBtnAdd.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.jiaoyi_login_round_rectangle_right_bg));
		mBtnAdd.setTextColor(textDarkColor);
		mEditAccount.setHintTextColor(textLightColor);
		mEditAccount.setTextColor(textDarkColor);
		mEditTradePassword.setHintTextColor(textLightColor);
		mEditTradePassword.setTextColor(textDarkColor);
		mEditComPassword.setHintTextColor(textLightColor);
		mEditComPassword.setTextColor(textDarkColor);
		mSwitchBtnComPassword.setTextColor(textDarkColor);
		mEditDynamicPassword.setHintTextColor(textLightColor);
		mEditDynamicPassword.setTextColor(textDarkColor);
		mLoginQsBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
		mWarningPic.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.warning_pic));
		mTextTip.setTextColor(textDarkColor);
		mLoginQsBtn.setTextColor(textDarkColor);
		mTextYYB.setHintTextColor(textLightColor);
		mTextYYB.setTextColor(textDarkColor);
		mImageArrowYYB.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
		mSelectAccount.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
		mHline.setBackgroundColor(cellDivideLineColor);
		LinearLayout editLayout=(LinearLayout)findViewById(R.id.edit_layout);
		editLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));

		mQsIconImage = (ImageView) findViewById(R.id.qs_image);
		mQsIconImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.icon));
		ImageView acctHintImage = (ImageView) findViewById(R.id.account_icon_image);
		acctHintImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_account));
		ImageView passHintImage = (ImageView) findViewById(R.id.pwd_icon_image);
		passHintImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_pwd));
		ImageView comPassHinntImage = (ImageView) findViewById(R.id.transpwd_icon_image);
		comPassHinntImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_compwd));
		ImageView dynamicPassHinntImage = (ImageView) findViewById(R.id.dynamicpwd_icon_image);
		dynamicPassHinntImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_kouling));
		mViewWeituoYYBBG.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_normal));
		mLayoutYYB.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_left_bg));
		mMgkhEntery.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));

		lineVertical.setBackgroundColor(cellDivideLineColor);

		ImageView line1 = (ImageView) findViewById(androidx.media.R.id.line1);
		line1.setBackgroundColor(cellDivideLineColor);
		
		ImageView line2 = (ImageView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2);
		line2.setBackgroundColor(cellDivideLineColor);
		
		ImageView line3 = (ImageView) findViewById(androidx.media.R.id.line3);
		line3.setBackgroundColor(cellDivideLineColor);
	}

	@Override
	public void onClick(View v) {
		clickEvent(v);
	}

	/**
	 * 点击事件返回
	 * @param v 点击控件
	 */
	private void clickEvent(View v) {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		// 券商选择框的点击响应
		if (v == mLayoutYYB) {
			if (mStrsYYB != null && mStrsYYB.length > 0)// 已添加券商，显示券商选择窗口供选择
			{
				showWindow2SelectYYB();
			}
		}
		// 已保存账号信息切换按钮
		else if (v == mSelectZone) {
				return;
		}
		// 美股开户入口
		else if (v == mMgkhEntery) {
			// Opens frame 2930 through getActionByFrameId; a null action is skipped, though
			// getActionByFrameId always builds one.
			EQAction action = getActionByFrameId(2930);
			if (action != null) {
				MiddlewareProxy.executorAction(action);
			}
			return;
		}
		// 登录按钮
		else if (v == mBtnLogin) {
			// When the phone permission check fails and type is 10000, the user is sent to frame
			// 3060 and no login is attempted; with any other type the failure is ignored.
			if(!phoneNumManager.CheckPermission()){
				if(type == 10000) {
					MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3060));
					return;
				}
			}
			// When isgoToUserLogin is set and isNeedLogin reports that the app user still has to
			// log in, the trade login is dropped.
			if (isgoToUserLogin) {
				if (isNeedLogin(userInfo)) {
					return;
				}
			}
			loginThs();
		}
	}
	
	// 获取目标页面的跳转action
	private EQAction getActionByFrameId(int frameId) {
		EQAction action = new EQGotoFrameAction(1, frameId);
		EQTechStockInfo techStockInfo = new EQTechStockInfo("", "");
		EQParam param = new EQParam(21, techStockInfo);
		action.setParam(param);
		return action;
	}
	
	//弹出券商选择框
	private void showWindow2SelectYYB() {
		if (mStrsYYB != null && mStrsYYB.length > 0) {
			HexinUtils.hideSystemSoftInput();
			hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
					.inflate(R.layout.component_weituo_login_yyb_list, null);
			hexinSpinnerExpandView.setAdapter(context, mStrsYYB, 0, this);
			popupWindow = new PopupWindow(mLayoutWtYYB);

			float xPointNoFullChange = getResources().getDimension(
					R.dimen.weituo_login_popwindow_margin_left);
			float yPointNoFullChange = getResources().getDimension(
					R.dimen.weituo_login_popwindow_margin_top);

			popupWindow.setWidth(mLayoutWtYYB.getWidth() + (int) (2*xPointNoFullChange));
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// An empty BitmapDrawable is set so the popup has a background; together with
			// outside-touchable and focusable, a tap outside or Back closes it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(hexinSpinnerExpandView);

			popupWindow.showAsDropDown(mLayoutWtYYB, -(int) xPointNoFullChange,
					-(int)yPointNoFullChange);
			// On dismissal the spinner's data is cleared through onDismiss, whatever closed the
			// popup.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					HkUsTradeLogin.this.onDismiss();
				}
			});
		}
	}
	
	/**
	 * Decides whether a touch on a form control may go through. With no user info the touch is
	 * blocked. When isgoToUserLogin is false it passes. A pending app login blocks it. An existing
	 * broker list lets it pass. With no brokers the add-broker layout is shown and the touch is
	 * blocked.
	 */
	private boolean handleViewGetTouch(){
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo == null) {
			return false;
		}
		if(!isgoToUserLogin){
			return true;
		}else if(isNeedLogin(userInfo)){
			return false;
		}else if(mStrsYYB != null && mStrsYYB.length > 0){
			return true;
		}else{
			showAddQsLayout();
		}
		return false;
	}

	@Override
	protected boolean checkLoginPrameter() {
		if (mEditAccount != null) {
			String action = mEditAccount.getText().toString();
			if (action == null || "".equals(action)) {
				showDialog(getResources().getString(R.string.revise_notice),
						getResources().getString(R.string.wt_notice_account_empty));
				return false;
			}
		}
		if (mEditTradePassword != null) {
			String action = mEditTradePassword.getText().toString();
			if (action == null || "".endsWith(action)) {
				showDialog(getResources().getString(R.string.revise_notice),
						getResources().getString(R.string.wt_notice_password_empty));
				return false;
			}
		}
		return true;
	}

	@Override
	protected void clearAllCtrlFocus() {
		mBtnLogin.clearFocus();
		mBtnAdd.clearFocus();
		mEditAccount.clearFocus();
		mEditTradePassword.clearFocus();
		mEditComPassword.clearFocus();
		mEditDynamicPassword.clearFocus();
		mSwitchBtnComPassword.clearFocus();
		mLayoutYYB.clearFocus();
	}

	/**
	 * 页面移除化方法
	 */
	@Override
	public void onBackground() {
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		removePassText();
		setInputMethod(false);
		resetKeyBoardValues();
	}

	/**
	 * The trade password is always wiped. The communication password survives only while the save
	 * switch is checked, which keeps a saved value available the next time the page is shown.
	 */
	private void removePassText() {
		if (mEditTradePassword != null && mEditTradePassword.getText() != null
				&& mEditTradePassword.getText().toString().length() > 0) {
			mEditTradePassword.setText("");
		}
		if (mEditComPassword != null && (!mSwitchBtnComPassword.isChecked()) && mEditComPassword.getText() != null
				&& mEditComPassword.getText().toString().length() > 0) {
			mEditComPassword.setText("");
		}
	}

	/**
	 * 页面出现时的回调方法，做一些界面的必要初始化
	 */
	@Override
	public void onForeground() {
		clearAllCtrlFocus();
		setInputMethod(true);
		initTheme();
		if (mSoftKeyboard != null) {
			mSoftKeyboard.hideSoftKeyboard();
		}
		initSoftKeyboard();
		if(HkUsYYBInfoManager.getInstance().reloginLastAccount(false)){
			EQAction action = new EQGotoFrameAction(1,2911);
			MiddlewareProxy.executorAction(action);
		}
		
	}

	/**
	 * 获取当前账户输入框距离窗口上边缘的像素
	 */
	private int getAccountEditLayoutTopPixel() {
		LinearLayout editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		Rect outRect = new Rect();
		editLayout.getGlobalVisibleRect(outRect);
		int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.titlebar_height) + 5;
		if (outRect.top < 0) {
			return 0;
		}
		Rect frame = new Rect();
		
		if (MiddlewareProxy.getUiManager() != null) {
			Activity activity = MiddlewareProxy.getUiManager().getActivity();
			if (activity != null && !activity.isFinishing()) {
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

			}
		}

		int top = outRect.top - titleHeight - frame.top;
		return top;
	}

	/**
	 * 获取显示软键盘时需要滚动的高度
	 */
	private int getScrollHeightWhenShowKeyboard() {
		Rect rect = new Rect();
		int lineOneHeight = 0;

		// If column_one is hidden, rect stays empty, layoutBottom is 0 and the method returns the
		// whole keyboard height.
		if (columnone != null && columnone.getVisibility() == View.VISIBLE) {
			columnone.getGlobalVisibleRect(rect);
			lineOneHeight = columnone.getHeight();
		}
		int keyboardHeight = getResources().getDimensionPixelSize(R.dimen.key_height) * 4 + 10;

		int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
		int layoutBottom = rect.bottom;
		// When the row is partly clipped, its visible rect is shorter than its height. The bottom
		// is pushed down by the missing part plus 5 px, so the estimate uses the row's full
		// extent.
		if (lineOneHeight > rect.bottom - rect.top) {
			layoutBottom += lineOneHeight - (rect.bottom - rect.top) + 5;
		}
		if (layoutBottom <= 0) {
			return keyboardHeight;
		}
		return keyboardHeight - ((windowHeight > layoutBottom) ? (windowHeight - layoutBottom) : 0);
	}

	/**
	 * 初始化键盘的显示回调
	 */
	private void initSoftKeyboard() {
		if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(context);

		SoftKeyboard.OnKeyboardListener onKeyboardListener = new SoftKeyboard.OnKeyboardListener() {
			// scrollY is how far a password field scrolled, undone on dismiss. isGoodModel is set
			// when the account field was scrolled to the top and the keyboard then still left
			// column_one visible. tempBottom is the child's bottom before it was stretched.
			private int scrollY = 0;
			private boolean isGoodModel = false;// 顶部是否能完全显示为true，否则为false
			private int tempBottom = 0;// 键盘显示时目前layout的bottom

			@Override
			public void onKeyBoardShow(int height, View currentFocusEdit) {
				// For the account field, the content is stretched by the scroll amount first, so
				// the ScrollView has room to bring edit_layout up under the title bar.
				// getScrollHeightWhenShowKeyboard is evaluated after that scroll to set
				// isGoodModel for later password fields.
				if (currentFocusEdit == mEditAccount) {
					int scrollHeight = getAccountEditLayoutTopPixel();
					scrollHeight = scrollHeight < 0 ? 0 : scrollHeight;
					tempBottom = changeLayoutHeight(scrollHeight, true);
					mScrollView.scrollBy(mScrollView.getLeft(), scrollHeight);
					boolean dipableShow = getScrollHeightWhenShowKeyboard() > 0;
					if (!dipableShow) {
						isGoodModel = true;
						scrollY = scrollHeight;
					} else {
						isGoodModel = false;
					}
				} else if (currentFocusEdit == mEditComPassword || currentFocusEdit == mEditTradePassword
						|| currentFocusEdit == mEditDynamicPassword) {	
					int scrollHeight = 0;
					// In the good case, password fields reuse the top-based scroll; otherwise they
					// scroll only as far as the keyboard overlaps column_one. The amount is kept
					// in scrollY so the dismiss callback can reverse it exactly.
					if (isGoodModel) {
						scrollHeight = getAccountEditLayoutTopPixel();
					} else {
						scrollHeight = getScrollHeightWhenShowKeyboard();
					}
					scrollHeight = scrollHeight < 0 ? 0 : scrollHeight;
					scrollY = scrollHeight;
					tempBottom = changeLayoutHeight(scrollHeight, true);
					mScrollView.scrollBy(mScrollView.getLeft(), scrollHeight);
				}
			}

			@Override
			public void onKeyBoardDismiss(int keyboardHeight, View currentFocusEdit) {
				// The account field returns to the very top, while password fields scroll back by
				// their own recorded amount. Both then restore the recorded bottom; a recorded
				// bottom of 0 leaves the layout alone.
				if (currentFocusEdit == mEditAccount) {
					mScrollView.scrollTo(mScrollView.getLeft(), 0);
				} else if (currentFocusEdit == mEditComPassword || currentFocusEdit == mEditTradePassword
						|| currentFocusEdit == mEditDynamicPassword) {
					mScrollView.scrollBy(mScrollView.getLeft(), -scrollY);
				}
				changeLayoutHeight(tempBottom, false);
			}
		};
		mSoftKeyboard.registeOnKeyboardListener(onKeyboardListener);

		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener hexinEditAndSoftKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
			@Override
			public void onHexinImeAction(int code, View v) {
				handleOnImeActionEvent(code, v);
			}
		};
		mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(hexinEditAndSoftKeyboardListener);

		// Only the account field gets capital input; all four fields are registered with keyboard
		// type 7.
		HexinCommonSoftKeyboard.HexinEditTextHolder editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditAccount,
				7);
		editTextHolder.setmIsCapital(true);
		mSoftKeyboard.registeEditToKeyboard(editTextHolder);
		editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditComPassword, 7);
		editTextHolder.setmIsCapital(false);
		mSoftKeyboard.registeEditToKeyboard(editTextHolder);
		editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditDynamicPassword, 7);
		editTextHolder.setmIsCapital(false);
		mSoftKeyboard.registeEditToKeyboard(editTextHolder);
		editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditTradePassword, 7);
		editTextHolder.setmIsCapital(false);
		mSoftKeyboard.registeEditToKeyboard(editTextHolder);

		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);

	}
	
	/**
	 * In show mode, records the child's bottom, grows it by scrollHeight and returns the old
	 * bottom; a negative scrollHeight returns the bottom unchanged. In restore mode, scrollHeight
	 * is that recorded bottom: the bottom is set back to it and 0 is returned, and a value of 0 or
	 * less does nothing. For example, bottom 1500 and scroll 249 give 1749 and return 1500, and
	 * dismissal sets it back to 1500.
	 */
	private int changeLayoutHeight(int scrollHeight, boolean isShow){
		View layout = mScrollView.getChildAt(0);
		int tempBottom = 0;
		if(layout != null){
			if(!isShow){
				// 键盘收起时恢复到之前记录的bottom
				if(scrollHeight <= 0){
					return 0;
				}
				// Below API 14 the code sets the bounds through layout(...) instead of setBottom.
				if (Build.VERSION.SDK_INT < 14) {
					layout.layout(layout.getLeft(), layout.getTop(),
							layout.getRight(), scrollHeight);
				} else {
					layout.setBottom(scrollHeight);
				}
				return 0;
			}
			tempBottom = layout.getBottom();
			if(scrollHeight < 0){
				return tempBottom;
			}
			if (Build.VERSION.SDK_INT < 14) {
				layout.layout(layout.getLeft(), layout.getTop(),
						layout.getRight(), scrollHeight  + layout.getBottom());
			} else {
				layout.setBottom(scrollHeight + layout.getBottom());
			}
		}
		return tempBottom;
	}

	@Override
	public void onRemove() {
		mSwitchBtnComPassword.setOnChangedListener(null);
		if(mSwitchBtnComPassword!=null){
			mSwitchBtnComPassword = null;
		}

		mSoftKeyboard = null;
		QueueManagement.remove(this);
		if (wtlgTimer != null) {
			wtlgTimer.cancel();
			wtlgTimer = null;
		}
		stopWtlTimerTask();
	}

	/**
	 * 解析传递的参数
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}
		boolean isTransStruct = 46 == param.getValueType();
		if (isTransStruct) {
			Object value = param.getValue();
			if (value instanceof String) {
				String day = (String) value;
				String[] split = day.split("#");
				if (split.length == 2) {
					int index = Integer.valueOf(split[0]);
					if (index == 2000) {
						HXToast.makeText(context, getResources().getString(R.string.yyb_add_success), 2000, 2).show();
					} else if (index == 2001) {
						HXToast.makeText(context, getResources().getString(R.string.yyb_add_duplicate), 2000, 4).show();
					}
				}
			}
		}
		Object value = param.getValue();
		if (value instanceof StuffTextStruct) {
			int id = ((StuffTextStruct) value).getId();
			if (id == 3000) {
				HXToast.makeText(context, getContext().getResources().getString(R.string.login_first), 4000, 1).show();
			}
		} else if(value instanceof StuffResourceStruct){
			stopWtlTimerTask();
			StuffResourceStruct resource = (StuffResourceStruct) value;
			handleResStruct(resource,mEditAccount.getText().toString());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}


	@Override
	public int OnNotifyProcess(String strTabTag) {
		return 0;
	}

	@Override
	public void receive(StuffBaseStruct data) {
		stopWtlTimerTask();
		boolean isLoginfial = false;
		if (data instanceof StuffTextStruct) {
			handleTextStruct((StuffTextStruct) data);
		} else if (data instanceof StuffResourceStruct) {
			StuffResourceStruct rData = (StuffResourceStruct) data;
			isLoginfial = handleResStruct(rData,mEditAccount.getText().toString());
		} else if (data instanceof StuffCtrlStruct) {
			StuffCtrlStruct cData = (StuffCtrlStruct) data;
			handleCtrlStruct(cData);
		}
		// 当前券商未登录时
		if (!isLoginfial) {
			if (HkUsYYBInfoManager.getInstance().getCurrentLoginYYB() != null && !HkUsYYBInfoManager.getInstance().getCurrentLoginYYB().isLogin) {
				// 尝试用上次登录的账号和密码登录
				HkUsYYBInfoManager.getInstance().reloginLastAccount(false);
			}
		}
	}


	/**
	 * 清空输入框内容
	 */
	@Override
	protected void setCtrlEmpty() {
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Clears the stored security-control message, marks the runtime data as logged in with the
	 * last trade login name, then opens the trade home page.
	 */
	private void gotoWeituoHost() {
		// 清除安全控件信息
		HexinApplication activity = (HexinApplication) getContext().getApplicationContext();
		activity.setWeituoMessage(null);
		RuntimeDataManager mRDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		mRDataManager.setLoginState(true);
		mRDataManager.setWeiTuoLoginName(mRDataManager.getLastWeiTuoLoginName());
		// 进入港美股交易首页
		gotoHKUSWeiTuoFirstpage();
	}

	/**
	 * A control count of −1 means the account logged in automatically, and the page goes straight
	 * to gotoWeituoHost. Otherwise control 36609 carries newline-separated broker names with the
	 * server's selected index in the low byte of its type (0x0102 gives 2), and control 36610
	 * carries the matching broker ids.
	 */
	protected void handleCtrlStruct(StuffCtrlStruct ctrlStruct) {
		int count = ctrlStruct.getCtrlCount();
		// 交易账号自动登录
		if (count == -1) {
			gotoWeituoHost();
			return;
		}
		String fullYYBNames = ctrlStruct.getCtrlContent(36609);
		Log.d("HkUsTradeLogin", "content=" + fullYYBNames);
		int yybIndex = ctrlStruct.getCtrlType(36609) & 0xFF;
		String[] strYybNames = null;
		if (fullYYBNames != null) {
			strYybNames = fullYYBNames.split("\n");
		}
		String qsIds = ctrlStruct.getCtrlContent(36610);
		String[] qsid = null;
		if (qsIds != null) {
			qsid = qsIds.split("\n");
		}
		int saveYybIndex = getYybIndex();
		// When the server's selection differs from the locally saved one and a list exists,
		// message 6 re-sends the saved index, so the server follows the user's last choice. The
		// list length comes from mStrsYYB, or from the control count before any list is known.
		if (yybIndex != saveYybIndex) {
			int length = mStrsYYB != null ? mStrsYYB.length : count;
			if (length > 0) {
				Message message = new Message();
				message.what = 6;
				message.arg1 = saveYybIndex;
				uiHandler.sendMessage(message);
			}
		}
		saveYybData(strYybNames, qsid, saveYybIndex);
		if (strYybNames != null) {
			updateYYB(strYybNames, yybIndex);
		}
	}

	/**
	 * The value is parsed as an account type. Type 1 shows only the trade password. Type 2 adds
	 * the communication password. Type 3 shows the dynamic password and hides the communication
	 * one. Any other number only sets the type-3 action keys. A non-numeric string throws inside
	 * the try, is printed, and leaves the form unchanged; a non-string value does nothing.
	 */
	private void setCtrlVisible(Object info) {
		try {
			if (info instanceof String) {
				String authority = (String) info;
				int accountType = Integer.parseInt(authority);
				switch (accountType) {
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
					setEditTextIMEOption(3);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置软键盘回车动作
	 * @param accountType
	 */
	private void setEditTextIMEOption(int accountType){
		switch (accountType) {
		case 1:
				//输入完成后，立即触发登录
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
	public IBinder getApplicationWindowToken() {
		return super.getApplicationWindowToken();
	}

	private void displayCommPwd() {
		LinearLayout htPwdlayout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
		if (htPwdlayout.getVisibility() == View.GONE) {
			htPwdlayout.setVisibility(View.VISIBLE);
		}
		View line2 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2);
		if(line2.getVisibility() == View.GONE){
			line2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The text is cleared as well as hidden, because loginThs reads mEditComPassword whatever its
	 * visibility.
	 */
	private void hideCommPwd() {
		mEditComPassword.setText("");
		LinearLayout htPwdlayout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
		if (htPwdlayout.getVisibility() == View.VISIBLE) {
			htPwdlayout.setVisibility(View.GONE);
		}
		View line2 = findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2);
		if(line2.getVisibility() == View.VISIBLE){
			line2.setVisibility(View.GONE);
		}
	}

	private void displayDynamicPwd() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
		}
		View line3 = findViewById(androidx.media.R.id.line3);
		if (line3.getVisibility() == View.GONE) {
			line3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same reason as hideCommPwd: the hidden dynamic password field is emptied so loginThs sends
	 * an empty value.
	 */
	private void hideDynamicPwd() {
		mEditDynamicPassword.setText("");
		LinearLayout layout = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
		}
		View line3 = findViewById(androidx.media.R.id.line3);
		if (line3.getVisibility() == View.VISIBLE) {
			line3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateYYBCtrl() {
		ArrayList<HkUsYYBInfo> yybList = weituoInfoManager.getYybList();
		int count = yybList.size();
		if (count > 0) {
			String[] yybNames = new String[count];
			for (int i = 0; i < count; i++) {
				HkUsYYBInfo yybInfo = yybList.get(i);
				String qsName = yybInfo.qsname;
				String yybName = yybInfo.yybname;
				if ((qsName != null) && (qsName.length() > 0)) {
					yybNames[i] = qsName;
				} else if ((yybName != null) && (yybName.length() > 0)) {
					yybNames[i] = yybName;
				}
			}
			updateYYB(yybNames, weituoInfoManager.getSelectYYBIndex());
		}
	}

	/**
	 * 更新已添加的券商显示
	 * 
	 * @param text
	 *            券商信息名数组
	 * @param selectIndex
	 *            选择券商索引
	 */
	private void updateYYB(final String[] text, final int selectIndex) {
		if (null != text) {
			this.post(new Runnable() {
				@Override
				public void run() {

					if (text.length == 0) {
						mStrsYYB = null;
						mTextYYB.setText("");
					} else {
						mStrsYYB = new String[text.length];
						for (int i = 0; i < text.length; i++) {
							mStrsYYB[i] = text[i];
						}
						// 索引不超过最后一项
						int index = Math.min(selectIndex, text.length - 1);
						position = index;
						mTextYYB.setText(text[index]);
						HkUsYYBInfo yybInfo = weituoInfoManager.getWeituoUserInfo(index);
						if (yybInfo == null) {
							return;
						}
						String supportedType = yybInfo.yybfunc;
						if (!HkUsYYBInfoManager.isYYBSupportedHK(supportedType) && !HkUsYYBInfoManager.isYYBSupportedUS(supportedType)) {
							Toast.makeText(getContext(),R.string.hkus_yyb_notsupport_tip,Toast.LENGTH_LONG).show();
							return;
						}
						weituoInfoManager.setCurrentSelectYYB(yybInfo);
						// 更新控件
						mQsIconImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), HexinUtils.getQSLogoResourceId(getContext(), yybInfo.qsid)));
						HkUsAccount currentAccountInfo = yybInfo.getCurrentSelectAccount();
						String dtkltype = yybInfo.dtkltype;
						updateReferenceCtrl(currentAccountInfo, dtkltype);
					}
				}
			});
		}
	}

	/**
	 * 更新跟切换券商有关控件的文本，如果账号保存了通信密码，会自动把通信密码填上。
	 * 
	 * @param account
	 *            当前选中的账号
	 * @param typedt
	 *            动态口令类型
	 */
	private void updateReferenceCtrl(HkUsAccount account, String typedt) {
		setCtrlVisible(typedt);
		mEditAccount.setText(account == null ? "" : account.getAccount());
		mEditAccount.setSelection(account == null ? 0 : account.getAccount().length());
		if (mSwitchBtnComPassword != null) {
			mSwitchBtnComPassword.setChecked(account != null ? account.isSaveComPWD() : false);
		}
		mEditComPassword.setText((account != null && account.isSaveComPWD()) ? account
				.getComPWDText() : "");
	}

	@Override
	public void request() {
		requestDecision();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if (v == mEditAccount || v == mEditComPassword || v == mEditTradePassword || v == mEditDynamicPassword
					|| v == mLayoutYYB || v == mBtnAdd || v == mBtnLogin) {
				boolean preHandleTouch = handleViewGetTouch();
				if (!preHandleTouch) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only code −101 is acted on. Focus moves from the account to the trade password, then to the
	 * next visible password field. On the last visible field, clickEvent(mBtnLogin) is called, so
	 * the keyboard key takes the same checks as tapping the login button.
	 */
	public void handleOnImeActionEvent(int code, View v) {
		if (code == -101) {
			LinearLayout htPwdlayout = (LinearLayout) findViewById(R.id.weituo_layout_transaction_password);
			LinearLayout layout = (LinearLayout) findViewById(R.id.dynamic_pass);
			if (v == mEditAccount) {
				mEditTradePassword.requestFocus();
			} else if (v == mEditTradePassword) {
				if (htPwdlayout.getVisibility() == View.VISIBLE) {
					mEditComPassword.requestFocus();
				} else if (layout.getVisibility() == View.VISIBLE) {
					mEditDynamicPassword.requestFocus();
				} else {
					clickEvent(mBtnLogin);
				}
			} else if (v == mEditComPassword) {
				if (layout.getVisibility() == View.VISIBLE) {
					mEditDynamicPassword.requestFocus();
				} else {
					clickEvent(mBtnLogin);
				}
			} else if (v == mEditDynamicPassword) {
				clickEvent(mBtnLogin);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, int flag) {
		popupWindow.dismiss();
		mEditTradePassword.setText("");
		saveYybIndex(position);

		if (mStrsYYB.length > 0) {// 添加了券商后才处理切换事件
			String testAction = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609" + "\r\n" + "ctrlvalue_0=" + position
					+ "\r\n" + "reqctrl=4483";
			MiddlewareProxy.request(2602, 1803, getInstanceid(), testAction);
		}
		updateYYB(mStrsYYB, position);
		this.position = position;
	}

	@Override
	public void onDismiss() {
		if(hexinSpinnerExpandView!=null){
			hexinSpinnerExpandView.clearData();
			hexinSpinnerExpandView = null;
		}
	}

	/**
	 * 发起登录
	 */
	@Override
	public void loginThs() {
		if (checkLoginPrameter()) {
			// 保存当前登录信息并发起登录交易
			String comPwd = "";
			String dynamicPwd = "";
			String tradeAcc = "";
			String tradePwd = "";
			int qsIndex; // 当前券商索引
			if (mEditComPassword != null && mEditComPassword.getText() != null) {
				comPwd = mEditComPassword.getText().toString();
			}

			// 动态密码
			if (mEditDynamicPassword != null && mEditDynamicPassword.getText() != null) {
				dynamicPwd = mEditDynamicPassword.getText().toString();
			}

			// 账号输入框
			if (mEditAccount != null && mEditAccount.getText() != null) {
				tradeAcc = mEditAccount.getText().toString();
			}

			// 交易密码输入框
			if (mEditTradePassword != null && mEditTradePassword.getText() != null) {
				tradePwd = mEditTradePassword.getText().toString();
			}
			qsIndex = 0;
			if (mStrsYYB != null) {
				qsIndex = position;
			}
			loginWeiTuo(comPwd, qsIndex, 0, dynamicPwd, tradeAcc, tradePwd, phoneNumManager.getPhoneNum());
		}
	}

	@Override
	protected void saveState() {
		HkUsYYBInfo currentYYB = weituoInfoManager.getCurrentSelectYYB();
		if (currentYYB != null) {
			HkUsAccount currentAccount = new HkUsAccount();
			
			currentAccount.setSaveComPWD(mSwitchBtnComPassword.isChecked());
			currentAccount.setAccount(mEditAccount.getText().toString());
			currentAccount.setComPWDText(mEditComPassword != null
					&& mEditComPassword.getText() != null ? mEditComPassword.getText().toString() : "");
			currentAccount.setPWDText(mEditTradePassword != null
					&& mEditTradePassword.getText() != null ? mEditTradePassword.getText().toString() : "");
			currentAccount.setDynamicPWDText(mEditDynamicPassword != null
					&& mEditDynamicPassword.getText() != null ? mEditDynamicPassword.getText().toString() : "");
			currentAccount.loginSuccess();
			currentYYB.addAccount(currentAccount);
			currentYYB.currentSelectAccount = currentAccount;
			weituoInfoManager.saveYybInfoToUdataAndLocal();
			MiddlewareProxy.getmRuntimeDataManager().setLoginState(true);
		}
	}

	/**
	 * Message 0 applies an account type through setCtrlVisible. Message 1 empties all four fields.
	 * Message 3 forgets the broker list and queues message 1 through setCtrlEmpty. Message 6
	 * repeats the broker-switch request for arg1 and reloads the form.
	 */
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:// 按账号类型显示或隐藏密码输入框
				setCtrlVisible(msg.obj);

				break;
			case 1:
				mEditAccount.setText("");
				mEditComPassword.setText("");
				mEditDynamicPassword.setText("");
				mEditTradePassword.setText("");
				break;

			case 3:// 更改券商时
				mStrsYYB = null;
				if (mTextYYB != null) {
					mTextYYB.setText("");
				}
				setCtrlEmpty();
				break;

			case 6:// 选择券商后切换界面
				mEditTradePassword.setText("");
				String testAction = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609" + "\r\n" + "ctrlvalue_0="
						+ msg.arg1 + "\r\n" + "reqctrl=4483";
				MiddlewareProxy.request(2602, 1803, getInstanceid(), testAction);
				updateYYB(mStrsYYB, msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onComponentContainerForeground() {
		// Paired with onComponentContainerRemove so the page gets theme callbacks only while its
		// container is alive.
		ThemeManager.addThemeChangeListener(this);
	}

	@Override
	public void onComponentContainerBackground() {
		onDismiss();
	}

	@Override
	public void onComponentContainerRemove() {
		ThemeManager.removeThemeChangeListener(this);
	}

	@Override
	public void notifyThemeChanged() {
		mSwitchBtnComPassword.initTheme();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}
	
	@Override
	public void closePopupWindow() {
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	@Override
	public void notifyEditText(String accountStr) {
		if(mEditAccount != null){
			if(accountStr.equals(mEditAccount.getText().toString())){//如果包含在弹出窗口则清除
				// 账号输入框
				mEditAccount.setText("");
				if(mSwitchBtnComPassword!=null){
					mSwitchBtnComPassword.setChecked(false);
				}
				if (mEditComPassword != null) {
					mEditComPassword.setText("");
				}
			}
			HkUsYYBInfo currentYYB = weituoInfoManager.getCurrentSelectYYB();
			if (currentYYB != null) {
				currentYYB.clearCurrentSelectAccount();
			}
		}
	}
}
