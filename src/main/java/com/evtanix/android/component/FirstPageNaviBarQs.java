/*
 * Implements a home-page title bar that binds its child views after inflation, reads
 * FunctionManager switches to choose the title text, avatar, badge and day/night button state, and
 * registers itself for user changes. A tap on the title leads to one of four places: the login
 * action, a drop-down account menu, a browser page or the slide menu, chosen by account state and
 * switches. A tap on the day/night button plays an animation inside a full-screen popup. For the
 * new-stock reminder, todayNewStockReq schedules a background load, parseJson turns the reply into
 * a list, and helper runnables build and show the dialog through the static accessors at the end.
 * Name changes arrive as user-change callbacks and are forwarded to the handler.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BadgeView;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FirstPageNaviBarQsHandler;
import unnamed.FirstPageNaviBarQsRunnable;
import unnamed.NaviDismissListener;
import unnamed.NaviConfirmClickListener;
import unnamed.NaviDialogDismissClickListener;
import unnamed.QsNaviBarKeyListener;
import unnamed.NaviGlobalLayoutListener;
import unnamed.NaviLoadTipsRunnable;
import unnamed.NaviNewStockTipsRunnable;
import unnamed.NaviNewStockReminderRunnable;
import unnamed.NaviOpenTradeClickListener;
import unnamed.NaviDismissDialogClickListener;
import unnamed.NaviRefreshRunnable;
import com.evtanix.android.service.UserBehaviorFactory;
import com.evtanix.android.supprtthirdqs.commoninterface.JsContractUtils;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.framework.TabUIManager;
import unnamed.DialogFactory;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.util.EQUtils;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.JSONTools;
import unnamed.LogUtils;
import unnamed.UmsStatistics;
import unnamed.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

/**
 * Serves as its own click, dismiss, theme, animation-end, spinner-item and user-change listener,
 * so each callback must tell its sources apart by the view or code it receives.
 */
public class FirstPageNaviBarQs extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener, PopupWindow.OnDismissListener, ThemeChangeListener,
		FirstPageSwitchDayNightAnimation.AnimationEndListener, HexinSpinnerExpandView.SpinnerExpandListener,
		UserChangeListener {
	protected ImageView loginIcon;

	private RelativeLayout titleLayout;
	protected TextView titleText;
	private TextView nameText;

	private PopupWindow dayNightPopup;


	private ImageView dayNightView;
	private ImageView avatarView;

	private ViewSearch searchView;

	private ImageView letterSparkView;
	private ImageButton serviceButton;

	private Dialog dialog;
	/**
	 * Parallel to marketNames by index: each entry is a colon-separated list of fragments, and
	 * getMarketName returns marketNames[i] for the first entry i that has a fragment found in the
	 * market code.
	 */
	private static final String[] marketPrefixes = { "上:海:沪", "深:圳" };
	private static final String[] marketNames = { "沪市新股", "深市新股" };

	public static final String TAG = "FirstPageNaviBar";
	/** 退出程序 */
	public static final int EXIT_APP = 1;
	/** 注销程序 */
	public static final int LOGOUT = 2;
	/** 回到缺省框架 */
	public static final int GOTO_FRAME = 3;
	/** 退出程序方式 */
	public static final int EXIT_KEYCODE_BACK = 4;

	public static final int WHAT_NAME_CHANGE = 0;
	public static final int WHAT_LOGOUT_SUCCESS = 1;

	/**
	 * Raw menu entries from R.array.menu_state_qs, kept so that onItemClick can read the operation
	 * code and frame id of the chosen position; each entry splits on ':' into label, operation and
	 * an optional frame id.
	 */
	String[] menuItems;
	private HexinSpinnerExpandView spinnerView;
	private PopupWindow menuPopup;

	public FirstPageNaviBarQs(Context context) {
		super(context);
	}

	public FirstPageNaviBarQs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FirstPageNaviBarQs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void doLetterSpark() {
		if (letterSparkView != null) {
			letterSparkView.setImageResource(R.drawable.letter_spark_q);
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (letterSparkView != null) {
			letterSparkView.setOnClickListener(FirstPageNaviBarQs.this);
		}

		// The views looked up below are used without null checks, so the layout must contain the
		// title layout, the texts, the icons, the day/night view and the search view.
		titleLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout1);
		titleLayout.setOnClickListener(this);

		titleText = (TextView) this.findViewById(R.id.textview_title);
		loginIcon = (ImageView) this.findViewById(R.id.imageview_dengru_icon);

		avatarView = (ImageView) this.findViewById(R.id.imageview_avatar);
		nameText = (TextView) this.findViewById(R.id.textview_name);
		// On first inflation this runs while showAvatar still holds its initial 0, so it takes the
		// non-avatar branch; setActionBarTitle further down refreshes the area again once the
		// configured value is loaded.
		refreshAvatarArea(); // 刷新用户头像区域

		dayNightView = (ImageView) this.findViewById(R.id.imageview_daynight);
		dayNightView.setOnClickListener(this);
		updateDayNightVisibility();

		searchView = (ViewSearch) this.findViewById(R.id.viewSearch_firstnavi);

		serviceButton = (ImageButton) findViewById(R.id.imagebutton_service);
		if (serviceButton != null) {
			serviceButton.setOnClickListener(this);
		}

		this.setOnKeyListener(new QsNaviBarKeyListener(this));

		// 初始化标题设置
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		// 是否显示新股申购提醒
		if (functionManager.getValue("is_xgsg_remind", 0) == 10000) {
			todayNewStockReq();
		}
		// 标题显示模式
		if (functionManager.getValue("firstpage_navibar_title", 0) == 10000) {
			nameText.setText(R.string.firstpage_title);
		}
		// Both values are stored before changeBackground and setActionBarTitle run, because both
		// of those methods read them.
		showAvatar = functionManager.getValue("firstpage_navi_bar_show_avatar", 0);
		userNameType = functionManager.getValue("firstpage_navi_bar_user_name_type", 0);
		changeBackground();

		setActionBarTitle();

		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			// Registered here and again in onAttachedToWindow, which removes the listener before
			// adding it so the bar is not listed twice.
			userInfo.addUserChangeListener(this);
		}

		// 判断是否支持菜单滑出
		if (functionManager.getValue("is_firstpage_navi_bar_slide", 0) == 10000) {
			this.setOnClickListener(this);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getViewTreeObserver().addOnGlobalLayoutListener(
					new NaviGlobalLayoutListener(this));
			}
		}
	}

	/**
	 * 今日新股信息请求，key：sp_key_firstpage_newstock_tips，
	 * 保存的值与当天日期相同时不再请求。
	 */
	public void todayNewStockReq() {
		// If the stored value equals today's date string from EQUtils.getDateToString, nothing is
		// scheduled; otherwise NaviLoadTipsRunnable runs on the shared pool after 1500 ms, off the
		// calling thread.
		String key = "sp_key_firstpage_newstock_tips";
		String savedValue = SPConfig.getStringSPValue(getContext(), "_sp_status_qs", key);
		String todayValue = EQUtils.getDateToString();
		if (!TextUtils.isEmpty(savedValue) && savedValue.equals(todayValue)) {
			return;
		}
		HexinThreadPool.getThreadPool().schedule(new NaviLoadTipsRunnable(this), 1500, TimeUnit.MILLISECONDS);
	}

	/**
	 * 解析今日新股请求返回的数据
	 */
	public void parseJson(String response) {
		List<Map<String, String>> datas = null;
		try {
			// Reads the "data" field of the reply as an array of string maps; a malformed reply
			// leaves datas null, and a null or empty list returns here with no reminder shown.
			JSONObject jsonObject = new JSONObject(response);
			String dataString = jsonObject.optString("data");

			datas = JSONTools.parseJSONArray(dataString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (datas == null || datas.size() == 0) {
			return;
		}

		// A value of 10000 for is_today_new_stock selects the list reminder; any other value
		// selects the count-only text.
		if (MiddlewareProxy.getFunctionManager().getValue("is_today_new_stock", 0) == 10000) {
			postNewStockList(datas);
		} else {
			postNewStockText(datas);
		}
	}

	/**
	 * 显示列表新股提醒
	 */
	private void postNewStockList(List<Map<String, String>> datas) {
		// post queues the runnable on this view's UI thread, so parseJson can be called from a
		// background thread.
		post(new NaviNewStockTipsRunnable(this, datas));
	}

	/**
	 * 显示文本新股提醒
	 */
	private void postNewStockText(List<Map<String, String>> datas) {
		// For three entries the text reads 今日有3只新股可以申购.
		String txt = "今日有" + datas.size() + "只新股可以申购";
		post(new NaviNewStockReminderRunnable(this, txt));

	}

	/**
	 * 显示新股提醒
	 */
	private void showDialog() {
		// dialog must already be created before this is called (createTwoButtonDialog puts its right
		// text, 去打新, on btn_left). Without a logged-in user, the login-less action is also fired
		// right after showing.
		Button open = (Button) dialog.findViewById(R.id.btn_left);
		open.setOnClickListener(new NaviOpenTradeClickListener(this));

		View closeBtn = dialog.findViewById(R.id.btn_right);
		closeBtn.setOnClickListener(new NaviDismissDialogClickListener(this));

		dialog.show();

		// 没有登录的情况下，执行跳转
		if (!JsContractUtils.isHqLogin()) {
			MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
		}
	}

	/**
	 * Loaded from firstpage_navi_bar_show_avatar; at 10000 the avatar follows login state and
	 * theme, and any other value shows the fixed slide-menu image.
	 */
	private int showAvatar = 0;

	/**
	 * Loaded from firstpage_navi_bar_user_name_type; at 10000 abbreviateName masks the middle of a
	 * long name with ****, and otherwise a long name is cut and ends in "...".
	 */
	private int userNameType;

	/**
	 * 刷新用户头像区域
	 */
	private void refreshAvatarArea() {

		// 是否显示slide小红点
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		// When show_slide_menu is 10000 the title is hidden and the avatar gets a badge; a missing
		// FunctionManager counts as 0. The showAvatar branch that follows can override these
		// visibilities, for example refreshUserAvatar shows the title again for an empty or mt_
		// id.
		int showSlideMenu = functionManager != null ? functionManager.getValue("show_slide_menu", 0) : 0;
		if (showSlideMenu == 10000) { // 控制显示小红点
			titleText.setVisibility(View.INVISIBLE);
			loginIcon.setVisibility(View.GONE);
			avatarView.setVisibility(View.VISIBLE);
			showBadge(avatarView);
		}

		if (showAvatar == 10000) {
			refreshUserAvatar();
		} else {
			titleText.setVisibility(View.GONE);
			loginIcon.setVisibility(View.GONE);
			avatarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 头像上贴小红点
	 */
	private void showBadge(View view) {
		// Each call creates a new badge targeting the given view, with null text.
		BadgeView badge = new BadgeView(getContext());
		badge.setId(R.id.first_navi_slide_red_dot);
		badge.setTargetView(view);
		badge.setText(null);

	}

	/**
	 * 刷新日夜间切换按钮的可见性
	 */
	private void updateDayNightVisibility() {
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		// The default here is 10000, so when a FunctionManager exists the button stays invisible
		// unless switch_day_night is set to 0; when there is no FunctionManager the value is 0 and
		// the button is shown.
		int visible = fm != null ? fm.getValue("switch_day_night", 10000) : 0;
		if (visible == 0) {
			dayNightView.setVisibility(View.VISIBLE);
		} else {
			dayNightView.setVisibility(View.INVISIBLE); // 不可见但仍占据空间
		}
	}

	public void changeBackground() {
		// Reads the themed resources through ThemeManager, so calling this after a theme switch
		// repaints the bar; the day/night button background is picked by checking the current
		// theme directly.
		titleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.dyn_titlebar_qs));
		titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
		nameText.setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
		searchView.changeBackground();
		if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
			dayNightView.setBackgroundResource(R.drawable.dyn_navi_btn_bg_qs_day);
		} else {
			dayNightView.setBackgroundResource(R.drawable.dyn_navi_btn_bg_qs_night);
		}
		dayNightView.setImageResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.dyn_mobile_day));

		// With showAvatar at 10000 the avatar image is a theme-transformed bitmap of
		// getAvatarDrawableId; otherwise it is always the day slide-menu drawable.
		if (showAvatar == 10000) {
			// 刷新头像
			avatarView.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(),
					getAvatarDrawableId()));
		} else {
			avatarView.setImageResource(R.drawable.slide_menu_qs);
		}
	}

	/**
	 * 设置运行时数据标识
	 */
	private void setRuntimeDataFlag() {
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (runtimeDataManager != null) {
			runtimeDataManager.setTitleClicked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, and a click on any view not listed here does nothing.
		if (v == titleLayout) { // 点击标题
			setRuntimeDataFlag();
			gotoZone();

		} else if (v == dayNightView) { // 点击日夜间切换
			showDayNightPopup();

		} else if (v == serviceButton) {
			// The same id 2282 goes to the behaviour record and to the frame action; the action
			// runs after the record is saved.
			EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2282);
			UserBehaviorFactory.getInstance(getContext()).saveBehavier("", "", "", null, getContext(), null, "2282");
			MiddlewareProxy.executorAction(actionRequest);
		}
	}

	/**
	 * 显示日夜间模式切换pop
	 */
	private void showDayNightPopup() {
		// Returns while a popup is still showing, so repeated taps during the animation do not
		// stack popups.
		if (dayNightPopup != null && dayNightPopup.isShowing()) {
			return;
		}
		try {
			LogUtils.logInfo(TAG, "Pop被显示");
			// The context is cast to Activity to get its inflater; a cast failure, like any other
			// exception here, goes to the catch block, which calls onAnimationEnd directly so the
			// end-of-animation work still runs.
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			FirstPageSwitchDayNightAnimation animationView =
				(FirstPageSwitchDayNightAnimation) inflater.inflate(
					R.layout.first_page_switch_day_night_layout, null);
			animationView.setAnimationEndListener(this);

			// The popup is full-screen and not touchable, so touches pass to the window beneath
			// while the animation plays.
			dayNightPopup = new PopupWindow(animationView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
			dayNightPopup.setTouchable(false);
			dayNightPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
			dayNightPopup.update();

			animationView.showAnimation();
			// After 1200 ms NaviRefreshRunnable ends the popup through dismissPopup, separately
			// from the animation view's own end callback.
			postDelayed(new NaviRefreshRunnable(this), 1200);

		} catch (Exception e) {
			e.printStackTrace();
			onAnimationEnd();
		}
	}

	@Override
	public void onAnimationEnd() {
		// Called by the animation view through AnimationEndListener and by the failure path of
		// showDayNightPopup; the follow-up work is posted to the UI thread queue rather than run
		// inline.
		super.onAnimationEnd();
		post(new FirstPageNaviBarQsRunnable(this));
	}

	/**
	 * 销毁日夜间切换动画view所在pop
	 */
	private void dismissDayNightPopup() {
		try {
			if (dayNightPopup != null && dayNightPopup.isShowing()) {
				LogUtils.logInfo(TAG, "Pop被销毁");
				dayNightPopup.dismiss();
				// Clearing the field lets the next showDayNightPopup build a fresh popup; a popup
				// that is set but no longer showing is left untouched.
				dayNightPopup = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gotoZone() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		// The slide menu opens only for a non-temporary user when show_slide_menu is 10000 and the
		// current activity is a TabActivity; when the first two conditions fail, the account
		// branches below run instead.
		int showSlideMenu = fm != null ? fm.getValue("show_slide_menu", 0) : 0;
		if (userInfo == null || userInfo.isTemporary() || showSlideMenu != 10000) {
			// hq_can_change_acount at 10000 always sends the login action. Otherwise a temporary
			// user or a pending exit also sends it, and only then are the popup-menu and browser
			// switches checked, in that order; with neither switch set the tap does nothing.
			if (MiddlewareProxy.getFunctionManager().getValue(
				"hq_can_change_acount", 0) == 10000) {
				MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
			} else {
				if (MiddlewareProxy.isUserInfoTemp() || HexinApplication.getInstance().getPendingExit()) {
					MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
				} else {
					if (MiddlewareProxy.getFunctionManager().getValue("hangqing_account_can_open_popupwindow", 0) == 10000) {
						showMenuPopup();
					} else if (MiddlewareProxy.getFunctionManager().getValue("hangqing_account_can_jump_browser", 0) == 10000) {
						ClientHtmlJump.jumpByUrl(getResources().getString(R.string.add_optional_url), getResources().getString(R.string.add_optional_title), 2804);
					}
				}
			}
		} else {
			Activity cuiActivity = MiddlewareProxy.getUiManager().getActivity();
			if (cuiActivity != null && cuiActivity instanceof TabActivity) {
				((TabActivity) cuiActivity).showSlideMenu();
			}
		}
	}

	public void setActionBarTitle() {
		UserInfo userinfo = MiddlewareProxy.getUserInfo();
		if (userinfo != null) {
			// A null or empty id, or an mt_ prefix, shows 登录. An mx_ prefix shows the nickname,
			// else the abbreviated part of the email before @, else the mx_user string. Any other
			// id is shown abbreviated. A null UserInfo leaves the title unchanged, but the avatar
			// area is still refreshed.
			String qsid = userinfo.getUserId();
			if (qsid != null && !qsid.equals("")) {
				if (qsid.startsWith("mt_")) {
					// mt账号
					titleText.setText("登录");
				} else if (qsid.startsWith("mx_")) {
					// mx账号
					String qsname = null;
					qsname = userinfo.getNickName();
					if (qsname != null && qsname.length() > 0) {
						titleText.setText(qsname);
					} else { // 若用户没有设置昵称，则显示邮箱
						String email = null;
						email = userinfo.getUserEmail();
						if (email != null && email.length() > 0 && HexinUtils.checkEmail(email)) {
							titleText.setText(abbreviateName(stripEmailDomain(email)));
						} else {
							titleText.setText(getResources().getString(R.string.mx_user));
						}
					}
				} else {
					// 其他账号
					titleText.setText(abbreviateName(qsid));
				}
			} else {
				titleText.setText("登录");
			}
		}
		// 更新头像
		refreshAvatarArea();
	}

	/**
	 * 标题缩略名
	 */
	private String abbreviateName(String name) {
		HangqingConfigManager reader = new HangqingConfigManager(getContext());
		reader.getConfig("qsid");
		boolean abbre = false;
		int maxlen = 8;

		String abbr_name = name;
		// A null name, or one whose width stays within the limit, is returned unchanged.
		if (name != null) {
			char[] letters = name.toCharArray();

			int len = 0;
			// CJK characters from U+4E00 to U+9FA5 count 2 and all others count 1; at the first
			// index where the running width passes maxlen 8 the name is cut and the loop stops.
			// For abcdefghij the width passes 8 at i = 8, giving abcdefgh..., or with userNameType
			// 10000 abc****hij (the first i-5 characters, then ****, then from i-1 to the end).
			// Five CJK characters pass at i = 4, which keeps four of them plus "...".
			for (int i = 0, size = letters.length; i < size; i++) {
				char ch = letters[i];
				if (ch >= 0x4e00 && ch <= 0x9fa5) {
					len += 2; // 如果是汉字
				} else {
					len += 1;
				}
				if (len > maxlen && i < letters.length) {
					abbre = true;
					// 用户账户缩略.
					if (userNameType == 10000) {
						abbr_name = name.substring(0, Math.max(0, i - 5)) + "****" + name.substring(i - 1, letters.length);
					} else {
						abbr_name = name.substring(0, i) + "...";
					}
					break;
				}
			}
		}
		if (abbre) {
			name = abbr_name;
		}
		return name;
	}

	/**
	 * 截取邮箱帐号，去掉@之后的域名
	 */
	private String stripEmailDomain(String email) {
		// Without an @ the input comes back whole; "a@b" gives "a".
		String retValue = email;
		int charIndex = retValue.indexOf("@");
		if (charIndex != -1) {
			return retValue.substring(0, charIndex);
		}
		return retValue;
	}

	/**
	 * 显示pop
	 */
	private void showMenuPopup() {
		// 下拉菜单项
		menuItems = getContext().getResources().getStringArray(R.array.menu_state_qs);
		// Only the label before the first ':' is shown; the operation code and frame id stay in
		// menuItems for onItemClick, which looks them up by the same position.
		List<String> items = new ArrayList<String>(menuItems.length);
		for (String item : menuItems) {
			String[] tmp = item.split(":");
			items.add(tmp[0]);
		}
		String[] items2Array = items.toArray(new String[items.size()]);

		spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(
			R.layout.layout_hexin_spinner_expand, null);
		spinnerView.setAdapter(getContext(), items2Array, 0, this);

		// The popup is as wide as the title layout plus navi_manager_btn_margin on each side, and
		// it drops down from the title's lower-left corner.
		menuPopup = new PopupWindow(titleLayout);
		float margin = this.getResources().getDimension(R.dimen.navi_manager_btn_margin);

		menuPopup.setWidth((int) (margin * 2) + titleLayout.getWidth());
		menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		// The popup has a background and is focusable and outside-touchable, so a touch outside it
		// closes it; NaviDismissListener receives that close.
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setContentView(spinnerView);
		menuPopup.showAsDropDown(titleLayout, 0, 0);
		menuPopup.setOnDismissListener(new NaviDismissListener(this));

	}

	/**
	 * 显示要注销吗？
	 */
	private void showLogoutConfirm() {

		// Builds the confirmation with the title 提示, the about_logout_confirm_notice text, and the
		// button texts 取消 and 确定 in that order.
		Dialog d = DialogFactory.createTwoButtonDialog(getContext(), "提示",
			getContext().getResources().getString(R.string.about_logout_confirm_notice), "取消",
			"确定");
		// btn_left gets the confirm listener and btn_right the dismiss listener, each bound to
		// this dialog.
		Button cancel = (Button) d.findViewById(R.id.btn_left);
		Button logout = (Button) d.findViewById(R.id.btn_right);
		cancel.setOnClickListener(new NaviConfirmClickListener(this, d));
		logout.setOnClickListener(new NaviDialogDismissClickListener(this, d));
		d.show();
	}

	@Override
	public void notifyThemeChanged() {

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id,
							int itemIndex) {
		menuPopup.dismiss();
		// Closes the popup first, then reads the second ':' field of the chosen entry as the
		// operation. 1 exits through TabUIManager with EXIT_KEYCODE_BACK, 2 asks for logout
		// confirmation, 3 opens the frame whose id is the third field, and other codes do nothing;
		// an entry such as label:3:2804 opens frame 2804. A non-numeric field throws
		// NumberFormatException.
		int operate = Integer.valueOf(menuItems[position].split(":")[1]);
		if (operate == EXIT_APP) {
			// 退出程序
			TabUIManager uiManager = (TabUIManager) MiddlewareProxy.getUiManager();
			if (uiManager != null) {
				uiManager.exitApp(EXIT_KEYCODE_BACK);
			}
		} else if (operate == LOGOUT) {
			// 注销用户
			showLogoutConfirm();
		} else if (operate == GOTO_FRAME) {
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, Integer
				.valueOf(menuItems[position].split(":")[2])));
		}
	}

	@Override
	public void onDismiss() {
		// Releases the spinner's data and the reference to it, so the next showMenuPopup inflates
		// a new spinner.
		if (spinnerView != null) {
			spinnerView.clearData();
			spinnerView = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean isMultiable() {
		return false;
	}

	@Override
	public String getUserLicense() {
		return "FirstPageNaviBarQs";
	}

	@Override
	public void onNameChanged(String oldName, String newName) {
		// The title refresh is sent to the handler as WHAT_NAME_CHANGE rather than done here, so
		// it runs on the handler's thread; afterwards the new name is bound as the statistics user
		// id.
		Message msg = new Message();
		msg.what = WHAT_NAME_CHANGE;
		msg.setTarget(handler);
		msg.sendToTarget();
		UmsStatistics.bindUserId(getContext(), newName);
	}

	/**
	 * 今日新股构造html提示信息，列出每只新股的市场、名称和代码。
	 */
	private String buildNewStockMessage(List<Map<String, String>> datas) {
		// Returns null for a null or empty list. Otherwise the count, wrapped in a red font tag,
		// is formatted into xinstock_count_desc. Each non-null entry then adds a line with the
		// market name from SSDD, the STOCKNAME in red and the code in red, read under the key held
		// in R.string.name_stock_code. The open_stock_detail text ends the message.
		String sb = null;
		if (datas != null && !datas.isEmpty()) {
			String number = String.format("<font color='#e83030'>%s</font>",
				Integer.toString(datas.size()));
			String massage = getContext().getResources().getString(R.string.xinstock_count_desc);
			StringBuffer sbf = new StringBuffer(String.format(massage, number));
			sbf.append("<br />");

			for (int i = 0; i < datas.size(); i++) {
				Map<String, String> item = datas.get(i);
				if (item != null) {
					sbf.append(getMarketName(item.get("SSDD"))).append("&nbsp;:&nbsp;").append(
						String.format("<font color='#e83030'>%s</font>", item.get("STOCKNAME"))).append(
						"&nbsp;&nbsp;&nbsp;&nbsp;").append("代码&nbsp;:&nbsp;").append(
						String.format("<font color='#e83030'>%s</font>",
							item.get(getContext().getResources().getString(R.string.name_stock_code))))
						.append("<br />");
				}
			}
			sb = sbf.append(getContext().getResources().getString(R.string.open_stock_detail)).toString();
		}
		return sb;
	}

	/**
	 * 获取交易市场的名称
	 * 
	 * @param code
	 *            市场码
	 */
	private String getMarketName(String code) {
		String name = "";
		if (!TextUtils.isEmpty(code)) {
			// Entries are tried in order and the first fragment contained in the code wins: a code
			// containing 沪 gives 沪市新股, one containing 圳 gives 深市新股, and an empty or unmatched code
			// gives an empty string.
			for (int i = 0; i < marketPrefixes.length; i++) {
				String[] prefix = marketPrefixes[i].split(":");
				for (String tmp : prefix) {
					if (code.contains(tmp))
						return marketNames[i];
				}
			}
		}
		return name;
	}

	@Override
	public void onSidChanged(String oldSid, String newSid) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			// Removing before adding leaves a single registration when the view is attached after
			// onFinishInflate has already registered it.
			userInfo.removeUserChangeListener(this);
			userInfo.addUserChangeListener(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			// Unregistering on detach stops user-change callbacks from reaching a bar that is no
			// longer in a window.
			userInfo.removeUserChangeListener(this);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 更新头像
	 */
	private void refreshUserAvatar() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		// A null UserInfo leaves the title, login icon and avatar as they are.
		if (userInfo != null) {
			String qsid = userInfo.getUserId();
			// 显示头像的条件,不是未登录也不是mt账号登录
			if (qsid.equals("") || qsid.startsWith("mt_")) {
				titleText.setVisibility(View.VISIBLE);
				loginIcon.setVisibility(View.VISIBLE);
				avatarView.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.GONE);
				loginIcon.setVisibility(View.GONE);
				avatarView.setVisibility(View.VISIBLE);
				avatarView.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), getAvatarDrawableId()));
			}
		}
	}

	/**
	 * 根据主题，返回资源id
	 */
	private int getAvatarDrawableId() {
		int daResId;
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		// The day image needs both a runtime data manager and the day theme; in every other case,
		// including a missing manager, the night image is chosen.
		if (runtimeDataManager != null
				&& ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
			daResId = R.drawable.slide_menu_qs;
		} else {
			daResId = R.drawable.slide_menu_qs_night;
		}
		return daResId;
	}

	/**
	 * Handler to handle the message.
	 */
	private Handler handler = new FirstPageNaviBarQsHandler(this);

	// Static accessor for NaviRefreshRunnable: ends the day/night switch popup.
	public static void dismissPopup(FirstPageNaviBarQs owner) {
		owner.dismissDayNightPopup();
	}

	/** the new-stock dialog, for the dialog's click listeners */
	public static Dialog getDialog(FirstPageNaviBarQs navBar) {
		return navBar.dialog;
	}

	/** keeps the new-stock dialog, for the runnables and listeners that make and drop it */
	public static void setDialog(FirstPageNaviBarQs navBar, Dialog dialog) {
		navBar.dialog = dialog;
	}

	/** shows the new-stock dialog kept by setDialog */
	public static void showConfirmDialog(FirstPageNaviBarQs navBar) {
		navBar.showDialog();
	}

	/** the new-stock html message of the list */
	public static String buildMessage(FirstPageNaviBarQs navBar, List<Map<String, String>> datas) {
		return navBar.buildNewStockMessage(datas);
	}

	/** the bar's message handler */
	public static Handler getMessageHandler(FirstPageNaviBarQs navBar) {
		return navBar.handler;
	}
}
