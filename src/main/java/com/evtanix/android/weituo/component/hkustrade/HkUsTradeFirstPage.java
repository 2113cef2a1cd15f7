/*
 * Shows a trading home page inside a scroll view: the broker logo and account, four asset figures,
 * and a list of entries that open other frames. After inflation, onFinishInflate binds the views
 * and listeners and fetches the HkUsYYBInfoManager singleton. Each onForeground then sends the
 * user to the login frame if not logged in, applies theme colors, shows the account and sets which
 * panels are visible. request blanks the figures and asks MiddlewareProxy for data; receive picks
 * the rows named by IDS from the reply table and posts them to the UI thread, where they fill the
 * text views and stop the refresh spin. Clicks from the title-bar refresh button, the account row,
 * the exit button and the entries all go to the single onClick.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeituoNaviStatusControl;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsAccount;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoLoginManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.CurrencyUtil;
import com.evtanix.util.HexinUtils;

/**
 * 港美股交易首页
 */

public class HkUsTradeFirstPage extends ScrollView implements Component,ComponentContainer, NetWorkClinet, OnClickListener, PageCanBackListener {
	/**
	 * Message codes for handler: a SHOW_POP_UP_NOTICE message schedules a DISMISS_POP_UP_NOTICE
	 * after tipTimeOut, and DISMISS_POP_UP_NOTICE closes mPop.
	 */
	public static final int SHOW_POP_UP_NOTICE = 1;
	public static final int DISMISS_POP_UP_NOTICE = 2;
	/**
	 * Sent as the second argument of MiddlewareProxy.request in request; the reply comes back
	 * through receive.
	 */
	private int mQuesid = 22100;
	/**
	 * Closed and set to null by dismissPopTipPic, which runs on remove, on background and on
	 * DISMISS_POP_UP_NOTICE.
	 */
	private PopupWindow mPop;

	private TextView mcanuseTitleText;
	/**
	 * Set in initData from onFinishInflate; setQsLogoTheme and showQSAccountData use it without a
	 * null check, so it must be set before onForeground calls initTheme.
	 */
	HkUsYYBInfoManager weituoInfoManager = null;
	
	public HkUsTradeFirstPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HkUsTradeFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HkUsTradeFirstPage(Context context) {
		super(context);
	}

	private RelativeLayout mAccountLayout;

	private ImageView mQSLogoImage;
	private TextView mQSNameText;
	private TextView mAccountText;
	private ImageView mChangeAccountIcon;

	private View mButtonBg;
	private TextView mTextTip;

	private TextView mCapitalTitleText;
	private TextView mCapitalValueText;

	private TextView mYingkuiTitleText;
	private TextView mYingkuiValueText;

	private TextView mShizhiTitleText;
	private TextView mShizhiValueText;

	private TextView mcanuseValueText;

	private TextView mMgCanuseTitleText;
	private TextView mMgCanuseValueText;


	private RelativeLayout mCRJLayout;
	private TextView mCRJText;
	private ImageView mCRJImage;

	private RelativeLayout mXGMMLayout;
	private TextView mXGMMText;
	private ImageView mXGMMImage;

	private RelativeLayout mWTBZLayout;
	private TextView mWTBZText;
	private ImageView mWTBZImage;
	
	private RelativeLayout mHGLayout;
	private TextView mHGText;
	private ImageView mHGImage;
	
	
	private Button mExitBtn;
	private Button mChiCangBtn;

	/**
	 * Null until getTitleStruct runs; receive checks for null before clearing its animation, and
	 * onClick only matches the button created last.
	 */
	private ImageView mRefreshBtn;

	/**
	 * Shown by setTextWithColor when the text is empty or fails both numeric checks.
	 */
	private static final String defaultValue = "--";
	/**
	 * setTextViewData reads rows 0 to 3 by position, so reordering these IDs moves values into
	 * other views, and it rejects any reply array whose length differs from this one.
	 */
	private static final int[] IDS = { 3003, 2147, 2116, 2125, 2172};	//前四项依次对应总资产、盈亏、可用资金、市值
	// 刷新动画
	private RotateAnimation mRefreshAnimation;

	

	private void initView() {
		mAccountLayout = (RelativeLayout) findViewById(R.id.account_layout);

		mQSLogoImage = (ImageView) findViewById(R.id.qs_logo_image);
		mQSNameText = (TextView) findViewById(R.id.qs_name_text);
		mAccountText = (TextView) findViewById(R.id.account_text);
		mChangeAccountIcon = (ImageView) findViewById(R.id.arrow_image);

		mButtonBg=findViewById(R.id.more_account_bg);
		
		mTextTip = (TextView)findViewById(R.id.more_account_txt);

		mCapitalTitleText = (TextView) findViewById(R.id.capital_title_text);
		mCapitalValueText = (TextView) findViewById(R.id.capital_value_text);

		mYingkuiTitleText = (TextView) findViewById(R.id.yingkui_title_text);
		mYingkuiValueText = (TextView) findViewById(R.id.yingkui_value_text);

		mShizhiTitleText = (TextView) findViewById(R.id.shizhi_title_text);
		mShizhiValueText = (TextView) findViewById(R.id.shizhi_value_text);
		mcanuseTitleText = (TextView) findViewById(R.id.canuse_title_text);
		mcanuseValueText = (TextView) findViewById(R.id.canuse_value_text);

		mMgCanuseTitleText = (TextView) findViewById(R.id.mg_canuse_title_text);
		mMgCanuseValueText = (TextView) findViewById(R.id.mg_canuse_value_text);
	
		mCRJLayout = (RelativeLayout) findViewById(R.id.crj_layout);
		mCRJText = (TextView) findViewById(R.id.crj_text);
		mCRJImage = (ImageView) findViewById(R.id.crj_image);

		mXGMMLayout = (RelativeLayout) findViewById(R.id.xgmm_layout);
		mXGMMText = (TextView) findViewById(R.id.xgmm_text);
		mXGMMImage = (ImageView) findViewById(R.id.xgmm_image);

		mWTBZLayout = (RelativeLayout) findViewById(R.id.wtbz_layout);
		mWTBZText = (TextView) findViewById(R.id.wtbz_text);
		mWTBZImage = (ImageView) findViewById(R.id.wtbz_image);
		
		mHGLayout = (RelativeLayout) findViewById(R.id.hg_layout);
		mHGText = (TextView) findViewById(R.id.hg_text);
		mHGImage = (ImageView) findViewById(R.id.hg_image);
		
		mExitBtn = (Button) findViewById(R.id.exit_btn);
		mChiCangBtn = (Button) findViewById(R.id.enterchicang);
		
		// Each pass turns from -180 to 0 degrees about the view's centre; 250 ms per pass and 80
		// repeats give 81 passes, about 20.25 s, unless receive or another refresh click clears it
		// first.
		mRefreshAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRefreshAnimation.setInterpolator(new LinearInterpolator());
		// 设置每匝的毫秒数
		mRefreshAnimation.setDuration(250);
		mRefreshAnimation.setRepeatCount(80);
		mRefreshAnimation.setRepeatMode(Animation.RESTART);
		// 保持旋转之后的位置
		mRefreshAnimation.setFillAfter(true);	
	}

	/**
	 * The title-bar refresh button is not registered here; getTitleStruct sets its listener when
	 * it creates it.
	 */
	private void addEventListener() {
		mAccountLayout.setOnClickListener(this);
		mCRJLayout.setOnClickListener(this);
		mXGMMLayout.setOnClickListener(this);
		mWTBZLayout.setOnClickListener(this);
		mHGLayout.setOnClickListener(this);
		mExitBtn.setOnClickListener(this);
		mChiCangBtn.setOnClickListener(this);
	}

	/**
	 * Runs on every onForeground, so colors and drawables are reapplied from the current theme
	 * each time the page returns.
	 */
	private void initTheme() {
		int DividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		int textcolor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int textdarkcolor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
		int textlightcolor = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);

		int jtouimg = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_icon_arrow_right);
		int btnbg = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor);
		//主题切换
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		mAccountLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_bg_color));

		mCRJLayout.setBackgroundResource(btnbg);
		mXGMMLayout.setBackgroundResource(btnbg);
		mWTBZLayout.setBackgroundResource(btnbg);
		mHGLayout.setBackgroundResource(btnbg);
		// The logo depends on the current login, so it is part of the theme pass and is also
		// refreshed after an account switch.
		setQsLogoTheme();
		
		mQSNameText.setTextColor(textcolor);
		mAccountText.setTextColor(textlightcolor);
		int drawableRes = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_icon_round_arrow_down);
		mChangeAccountIcon.setImageResource(drawableRes);
		//圆角圆环
		int buttonbgres = ThemeManager.getDrawableRes(getContext(), R.drawable.more_accountbtn);
		mButtonBg.setBackgroundResource(buttonbgres);
		mTextTip.setTextColor(textcolor);
		mCapitalTitleText.setTextColor(textlightcolor);
		mCapitalValueText.setTextColor(textcolor);

		//group2 资产 盈亏 市值

		mShizhiTitleText.setTextColor(textlightcolor);
		mShizhiValueText.setTextColor(textcolor);

		mYingkuiTitleText.setTextColor(textlightcolor);

		mcanuseTitleText.setTextColor(textlightcolor);
		mcanuseValueText.setTextColor(textcolor);

		//group2 可用资金
		mMgCanuseTitleText.setTextColor(textlightcolor);
		mMgCanuseValueText.setTextColor(textcolor);

		mCRJText.setTextColor(textdarkcolor);
		mXGMMText.setTextColor(textdarkcolor);
		mWTBZText.setTextColor(textdarkcolor);
		mHGText.setTextColor(textdarkcolor);
		mCRJImage.setBackgroundResource(jtouimg);
		mXGMMImage.setBackgroundResource(jtouimg);
		mWTBZImage.setBackgroundResource(jtouimg);
		mHGImage.setBackgroundResource(jtouimg);
		//圆角
		int resid = ThemeManager.getDrawableRes(getContext(), R.drawable.red_btn_bg);
		mExitBtn.setBackgroundResource(resid);
		// 分割线
		findViewById(R.id.line1).setBackgroundColor(DividerColor);

		findViewById(R.id.line2).setBackgroundColor(DividerColor);

		findViewById(R.id.line3).setBackgroundColor(DividerColor);

		findViewById(R.id.line4).setBackgroundColor(DividerColor);
		findViewById(R.id.line5).setBackgroundColor(DividerColor);
		findViewById(R.id.line11).setBackgroundColor(DividerColor);
		findViewById(R.id.line12).setBackgroundColor(DividerColor);
		findViewById(R.id.line19).setBackgroundColor(DividerColor);
		findViewById(R.id.line20).setBackgroundColor(DividerColor);
		findViewById(R.id.line21).setBackgroundColor(DividerColor);
		findViewById(R.id.line22).setBackgroundColor(DividerColor);
		findViewById(R.id.line23).setBackgroundColor(DividerColor);
	}

	/**
	 * Wraps frameId in an EQGotoPageNaviAction built with 1 and 2930, attaching an EQParam of type
	 * 21 that holds an EQTechStockInfo with two empty strings; onClick uses it for the
	 * enterchicang button with 2936.
	 */
	private EQAction getActionByFrameId(int frameId) {
		EQGotoPageNaviAction action = new EQGotoPageNaviAction(1, 2930, frameId);
		EQTechStockInfo stockInfo = new EQTechStockInfo("", "");
		EQParam param = new EQParam(21, stockInfo);
        action.setParam(param);
        return action;
	}

	/**
	 * 获取实例id，获取失败时返回-1
	 * 
	 * @return
	 */
	private int getInstanceid() {
		int canInQueue = -1;// 默认为-1
		try {
			// When the queue is full, getId throws and the -1 default is returned and sent with
			// the request.
			canInQueue = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return canInQueue;
	}

	/**
	 * Expects one row per IDS entry in the same order; a null array or wrong length changes
	 * nothing, and a null or empty row leaves that view with the text setEmptyCtrl put there. Only
	 * the first cell of each row is shown, and row 2 fills both mcanuseValueText and
	 * mMgCanuseValueText.
	 */
	private void setTextViewData(String[][] datas) {
		if (datas == null || datas.length != IDS.length) {
			return;
		}
		if (datas[0] != null && datas[0].length > 0) {
			mCapitalValueText.setText(datas[0][0]);
		}
		if (datas[1] != null && datas[1].length > 0) {
			setTextWithColor(mYingkuiValueText,datas[1][0]);
		}
		if (datas[2] != null && datas[2].length > 0) {
			mcanuseValueText.setText(datas[2][0]);
			mMgCanuseValueText.setText(datas[2][0]);
		}
		if (datas[3] != null && datas[3].length > 0) {
			mShizhiValueText.setText(datas[3][0]);
		}
	}

	/**
	 * Colors a value by the sign of its converted form while showing the original text. Example:
	 * "12.5" is shown as "+12.5" in new_red, "-3" stays "-3" in new_blue, "0" keeps
	 * text_dark_color, and text that fails both numeric checks becomes "--" in text_dark_color.
	 */
	private void setTextWithColor(TextView textView, String str) {
		String number = CurrencyUtil.currencyTurnNumberCN(str);
		// This check comes after the conversion call, so the conversion runs even when no view is
		// given.
		if(textView == null)return;

		if (str == null || "".equals(str) || !(HexinUtils.isNumerical(number)||HexinUtils.isScientificNotation(number))) {
			textView.setText(defaultValue);
			textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			return;
		} else {
			Double d = Double.parseDouble(number);
			if(d == 0){
				textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			}else if (d > 0) {
				textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
				// The plus sign is added only when missing, so "+12.5" does not become "++12.5".
				if (!str.startsWith("+")) {
					str = "+" + str;
				}
			} else {
				textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
			}
			textView.setText(str);
		}
	}

	/**
	 * 设置最顶层的券商logo
	 */
	private void setQsLogoTheme() {
		HkUsYYBInfo hkUsYYBInfo = weituoInfoManager.getCurrentLoginYYB();
		// Without a current broker entry the method returns early and the previous bitmap stays.
		if(hkUsYYBInfo == null){
			return;
		}
		int logoId = HexinUtils.getQSLogoResourceId(getContext(), hkUsYYBInfo.qsid);
		
		Bitmap logoBit = ThemeManager.getTransformedBitmap(getContext(), logoId);
		mQSLogoImage.setImageBitmap(logoBit);
	}

	private void initData() {
		weituoInfoManager = HkUsYYBInfoManager.getInstance();
	}

	/**
	 * 显示券商账号信息
	 */
	private void showQSAccountData() {
		HkUsYYBInfo info = weituoInfoManager.getCurrentLoginYYB();
		// Returns without touching the text when there is no current broker entry, when
		// info.isMoni is true, or when no account has logged in successfully, so earlier name and
		// account text remain.
		if(info == null||info.isMoni) return;
		HkUsAccount account = info.getLastLoginSuccessAccount();
		if(account==null) return;
		String accountStr = account.getAccount();
		String yybName = info.qsname;
		// Both strings must be non-null, otherwise neither view changes; the account line is the
		// resource label followed directly by the account.
		if (accountStr != null && yybName != null) {
			mQSNameText.setText(yybName);
			mAccountText.setText(getResources().getString(R.string.weituo_firstpage_account_text) + accountStr);
		}
	}

	// 退出交易账号确认对话框
	private void showExitWeituoDialog() {
		String title = getResources().getString(R.string.system_info);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(getResources().getString(R.string.hkustrade_transaction_exit_account));
		String msg = stringBuffer.toString();
		String cancelinfo = getResources().getString(R.string.button_cancel);
		String okinfo = getResources().getString(R.string.button_ok);
		// The two buttons are looked up inside this dialog by the cancel_btn and ok_btn ids.
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, msg, cancelinfo, okinfo);
		Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		Button ok = (Button) dialog.findViewById(R.id.ok_btn);
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HkUsYYBInfoManager hkUsYYBInfoManager = HkUsYYBInfoManager.getInstance();
				if (hkUsYYBInfoManager != null) {
					// Exit is handed to the manager, and the dialog closes afterwards whether or
					// not the manager was found.
					hkUsYYBInfoManager.exitWeituoTrade();
				}
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {
		// Only the popup is closed here; queued handler messages are removed in onBackground.
		dismissPopTipPic();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		titleStruct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), MiddlewareProxy.getCurrentTitle()));
		titleStruct.setTitleBarLeftVisible(false);

		// A new button is created on each call and replaces the earlier reference in mRefreshBtn.
		mRefreshBtn = TitleBarViewBuilder.createImageView2(getContext(), R.drawable.refresh_icon);
		mRefreshBtn.setScaleType(ScaleType.CENTER);
		mRefreshBtn.setOnClickListener(this);
		mRefreshBtn.setBackgroundDrawable(null);
		titleStruct.setRightView(mRefreshBtn);
		// Runs every time the title struct is built, not just once.
		WeituoNaviStatusControl.getInstance().setReloginStatus(1, 1);
		return titleStruct;
	}

	@Override
	public void unlock() {
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void request() {
		// Figures are blanked first so old values do not stay on screen while waiting; they stay
		// blank if no reply arrives or a row is missing.
		setEmptyCtrl();

		// The instance id is -1 when the queue was full.
		MiddlewareProxy.request(3300, mQuesid, getInstanceid(), "");
	}

	@Override
	public void receive(StuffBaseStruct stuffStruct) {
		if (stuffStruct instanceof StuffTableStruct) {
			final StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffStruct;
			// Each placeholder row is replaced below by getData for the matching ID, so values[i]
			// always follows IDS[i].
			final String[][] values = new String[IDS.length][0];
			for (int i = 0; i < IDS.length; i++) {
				values[i] = stuffTableStruct.getData(IDS[i]);
			}
			// View.post moves the update onto the UI thread; clearing the animation here stops the
			// spin started by a refresh click.
			post(new Runnable() {
				@Override
				public void run() {
					 if (mRefreshBtn != null) {
		                    mRefreshBtn.clearAnimation();
		                }					
					setTextViewData(values);
				}
			});
		} else if (stuffStruct instanceof StuffTextStruct) {

		}
	}

	@Override
	public void onBackground() {
		// Removes queued SHOW_POP_UP_NOTICE messages so no new dismissal gets scheduled, then
		// closes any popup now showing.
		handler.removeMessages(SHOW_POP_UP_NOTICE);
		dismissPopTipPic();
	}

	@Override
	public void onForeground() {
		// The login check runs first, but the remaining setup still runs in the same call whether
		// or not the login frame was requested.
		gotoWeituoLoginFirst();
		initTheme();
		showQSAccountData();
		showFunctionEntry();
	}

	// 访问该页面前先跳转到交易登录
	private void gotoWeituoLoginFirst() {
		RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		/**
		 * 弹出登录密码
		 */
		if (runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
			// Goes to frame 2602 only when a runtime data manager exists and reports no login; the
			// action is marked as not running on the UI thread.
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
		}
	}
	//显示功能列表

	private void showFunctionEntry() {
		// Runs on each foreground and after an account switch, so these panels are reset each
		// time: mg_ky_panel, line19 and the crj entry are hidden, and capital_layout2 is shown.
		findViewById(R.id.mg_ky_panel).setVisibility(View.GONE);
		findViewById(R.id.line19).setVisibility(View.GONE);
		findViewById(R.id.capital_layout2).setVisibility(View.VISIBLE);
		mCRJLayout.setVisibility(View.GONE);
	}
			

	@Override
	public void lock() {
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity first; all remaining views fall through to the id switch
		// below.
		if (v == mRefreshBtn) {
			mRefreshBtn.clearAnimation();
			// The spin starts only when the network is available, but the request is sent either
			// way.
			if (HXNetworkManager.isAvaliable()) {
				mRefreshBtn.startAnimation(mRefreshAnimation);
			}
			request();
		}else if(v == mAccountLayout){
			//点击弹出框切换账号 
			HkUsYYBInfoManager.getInstance().showSwitchAccountDialog(new WeituoLoginManager.WeituoLoginStateListener() {
				@Override
				public void onWeituoLoginSuccess(String gpExModel, String qsid, String khh, String zxid) {
					post(new Runnable() {
						@Override
						public void run() {
							showQSAccountData();
							setQsLogoTheme();
							showFunctionEntry();
							request();
						}
					});
				}

				@Override
				public void onWeituoLoginFaild(String gpExModel, String qsid, String khh, String zxid) {}
			});
		}else if (v == mExitBtn) {
			showExitWeituoDialog();
		} else{
			// Stays null for any id not listed, so nothing is executed for those views.
			EQAction action = null;
			switch(v.getId()){
				case R.id.enterchicang:
					action = getActionByFrameId(2936);
					break;
				case R.id.crj_layout:	//进入出入金页，创建浏览器
					final String mgchuJinHelpUrl = getResources().getString(R.string.meigu_huikuan_url);
					action = new EQGotoFrameAction(1, 2928);
					// The browser entity gets the URL from resources, the view_mgkh_crj_menu
					// layout and -1.
					EQGotoParam eqGotoParam = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(mgchuJinHelpUrl, R.layout.view_mgkh_crj_menu, -1));
					action.setParam(eqGotoParam);					
				    break;
				case R.id.xgmm_layout:	//进入修改密码页
					action = new EQGotoFrameAction(1, 2947);
					break;
				case R.id.hg_layout:
					action = new EQGotoFrameAction(1, 2929);
					break;
				case R.id.wtbz_layout://进入交易帮助页，创建浏览器
					final String ggHelpUrl = getResources().getString(R.string.ganggu_help_url);
					final String title = getResources().getString(R.string.weituo_firstpage_bz_text);
					action = new EQGotoFrameAction(1, 2804);
					// This browser entity is built from a title and URL instead of a layout.
					EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, ggHelpUrl));
					action.setParam(param);
					break;
			}
			if(action!=null){
				MiddlewareProxy.executorAction(action);
			}
		}
	}

	/**
	 * mPop is cleared only when it was showing; an exception from dismiss is swallowed and mPop is
	 * then kept.
	 */
	private void dismissPopTipPic() {
		try {
			if (mPop != null && mPop.isShowing()) {
				mPop.dismiss();
				mPop = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the R.string.default_value resource rather than the defaultValue constant.
	 */
	private void setEmptyCtrl() {
		mCapitalValueText.setText(getResources().getString(R.string.default_value));
		mYingkuiValueText.setText(getResources().getString(R.string.default_value));
		mShizhiValueText.setText(getResources().getString(R.string.default_value));
		mcanuseValueText.setText(getResources().getString(R.string.default_value));
		mMgCanuseValueText.setText(getResources().getString(R.string.default_value));
	}

	/**
	 * Delay in milliseconds between a SHOW_POP_UP_NOTICE message and the dismissal it schedules.
	 */
	private int tipTimeOut = 3000;

	// 消息处理
	private Handler handler = new Handler() {
		// A Handler made with the no-argument constructor is bound to the looper of the thread
		// that constructs this view.
		public void handleMessage(android.os.Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case SHOW_POP_UP_NOTICE: {
				// Rather than sending a delayed message, this posts a runnable that, after
				// tipTimeOut (3000 ms), sends DISMISS_POP_UP_NOTICE back to the same handler.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Message dismissmsg = new Message();
						dismissmsg.what = DISMISS_POP_UP_NOTICE;
						handler.sendMessage(dismissmsg);
					}
				}, tipTimeOut);
				break;
			}
			case DISMISS_POP_UP_NOTICE: {
				dismissPopTipPic();
				break;
			}
			default:
				;
			}
		};
	};

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views must be found before listeners are attached, and the manager is fetched here so it
		// is ready before onForeground uses it.
		initView();
		addEventListener();
		initData();
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		// Returns false, so no menu item is handled by this page.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Returns true for every key code.
		return true;
	}


}
