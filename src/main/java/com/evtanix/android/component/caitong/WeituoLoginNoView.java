/*
 * Logs in to a trading account without a view of its own. `check` tests the inputs and feature
 * properties; `loginWeiTuo` stores the attempt in `TransAutoReloginManager`, sends the request
 * through `MiddlewareProxy` and arms a 20-second timeout. `receive` routes each reply by struct
 * type. A control reply sets the branch type and fund-account index, or with a control count of -1
 * goes straight to the trading frame; a resource reply of type 1 saves the account and navigates,
 * while type 4 handles an account check or a bound-mobile lookup. The single instance keeps the
 * first Context it is given, and `onDestory` releases the timer and executor.
 */
package com.evtanix.android.component.caitong;

import unnamed.PageData;
import android.content.Context;
import android.content.res.Resources;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.ui.listener.SpecialRequestListener;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import unnamed.TradeCapitalManager;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeiTuoVerifyPhoneNumManager;
import com.evtanix.util.business.WeituoUserInfo;
import com.evtanix.util.business.WeituoUserInfoManager;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WeituoLoginNoView implements NetWorkClinet, SpecialRequestListener {
	
	
	/**
	 * Branch names; when the array is non-null, `saveState` stores the name at
	 * `mSelectedYYBIndex`, so that index must be within its bounds. `loginWeiTuo` sends the index
	 * as a decimal string.
	 */
	private String[] mStrsYYB = null;
	private int mSelectedYYBIndex = 0;
	/**
	 * Account type names indexed by `mSelectedAccountIndex`; `saveState` stores the entry only
	 * when the array is non-null.
	 */
	private String[] mStrsAccountType = null;
	private int mSelectedAccountIndex = 0;

	protected final static String TAG = "WeituoLogin";
	
	// 账号校验返回码
	protected final static String PWD_CHECK_RIGHT = "0";
	/**
	 * Compared with the code of a query_account reply only while `mCheckAccount` is set; any other
	 * code is only logged.
	 */
	protected final static String PWD_CHECK_WRONG = "-1";

	// 首页
	protected final static int SHOUYE = 0;
	
	
	protected boolean dialoging = false; // 是否正在显示对话框
	/**
	 * When set, and neither the capital-page route nor the 2075 route applies, a successful login
	 * clears the flag and performs no jump instead of opening frame 2607.
	 */
	protected boolean forceSZYLXX = false;
	protected boolean jumpToMyTradeCaptialPage = false; // 是否强制跳到我的资金页面
	/**
	 * Cleared in `init` when property weituo_login_to_user_login is 10000; while true, `check`
	 * logs in only after `isNeedLogin` returns false.
	 */
	private boolean isgoToUserLogin = true;
	/**
	 * Routes the next query_account reply to account-check handling; reset after one such reply.
	 */
	protected boolean mCheckAccount = false;

	/**
	 * Created on the first `getInstance` call; later calls return it and ignore their Context
	 * argument.
	 */
	private static WeituoLoginNoView instance;
	/**
	 * One named Timer thread, created on the first login and reused until `onDestory` cancels it.
	 * The task is the pending timeout, guarded by this object's monitor.
	 */
	private Timer wtlgTimer;
	private TimerTask wtlgTimerTask;
	
	/**
	 * Used only as frame and page ids in the speed log written for type 4 resource replies.
	 */
	protected static final int QUERY_BIND_MOBILE_FRAMEID = 2016;
	protected static final int QUERY_BIND_MOBILE_PAGEID = 1002;
	/**
	 * 当前输入对话框的账号
	 */
	private String account;
	
	/**
	 * 手机验证管理类
	 */
	private WeiTuoVerifyPhoneNumManager phoneNumManager;
	  
	private OnWeiTuoLoginLister onWeiTuoLoginLister;
	private WeituoUserInfoManager weituoInfoManager;
	private static Context context;
	
	/**
	 * Set from control item 36642 in `handleCtrlStruct`; chooses request frame 70034 instead of
	 * 70024 in `loginWeiTuo`.
	 */
	private boolean isXYyyb;
	/**
	 * 行情配置中的qsid
	 */
	protected String qsid;

	/**
	 * Stores the Context in the static field and runs `init`, which reads the activity from the
	 * app frame's UI manager, so that frame must already exist.
	 */
	private WeituoLoginNoView(Context context) {
		this.context = context;
		init();
	}

	public static WeituoLoginNoView getInstance(Context context) {
		if (instance == null) {
			instance = new WeituoLoginNoView(context);
		}

		return instance;
	}
	private Context getContext() {
		return context;
	}
	private Resources getResources() {
		return getContext().getResources();
	}
	private void init() {
		phoneNumManager = new WeiTuoVerifyPhoneNumManager(getContext());
		weituoInfoManager = WeituoUserInfoManager.getInstance(getContext());
		int loginType = MiddlewareProxy.getFunctionManager()
				.getProperty("weituo_login_to_user_login", 0);
		if (loginType == 10000) {
			isgoToUserLogin = false;
		}
		// 从行情配置读取qsid
		qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame()
				.getUIManager().getActivity()).getConfig("qsid");
	}

	/**
	 * Returns true, meaning login must wait, in two cases: a null or temporary user, after opening
	 * the user-login activity; or no stored phone number and a user name that is not a valid
	 * mobile number, after calling `doSpecialRequest` (empty here). A stored phone number, or a
	 * valid mobile number as the user name, gives false.
	 */
	private boolean isNeedLogin(UserInfo userInfo) {
		boolean isLogin = true;
		// 非临时用户判断是否登陆
		if (userInfo == null || userInfo.isTemporary()) {
			MiddlewareProxy.executorAction(new EQGotoActivityAction(
					1, 0, false));
		} else if (userInfo.getPhoneNum() == null
				|| userInfo.getPhoneNum().length() == 0) {
			boolean validPhone = HexinUtils.checkMobilePhonenumber(userInfo
					.getUserName());
			if (validPhone) {
				// 有效的手机号
				isLogin = false;
			} else {
				// 需要输入绑定手机号
				doSpecialRequest();
			}
		} else {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * Blank input or a null user sends nothing. Example: with is_phone_num_verify = 10000 and
	 * `CheckPermission` false, no login is sent and frame 3060 opens instead. With any other
	 * property value, the permission result does not matter.
	 */
	public void check(String account, String password) {
		if (isNotBlank(account) && isNotBlank(password)) {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			if (userInfo == null) {
				return;
			}
			int versionType = MiddlewareProxy.getFunctionManager()
					.getProperty("is_phone_num_verify", 0);
			if ((phoneNumManager.CheckPermission() || versionType != 10000)) {
				if (isgoToUserLogin) {
					if (!isNeedLogin(userInfo)) {
						loginWeiTuo(account, password);
					}
				} else {
					loginWeiTuo(account, password);
				}
			} else if (versionType == 10000) {
				MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3060));
			}
		}
	}

	/**
	 * Only null or "" count as blank; a string of spaces passes.
	 */
	public static Boolean isNotBlank(String s) {
		if (s == null || s.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Saved branch index from the weituo_login_index preference file, 0 when absent.
	 */
	private int getYybIndex() {
		int yybIndex = SPHelper.getIntSPValue(getContext(),
				"weituo_login_index", "_key_wt_yyb_index", 0);
		return yybIndex;
	}

	private int getAccountTypeIndex() {
		int accountTypeIndex = SPHelper.getIntSPValue(getContext(),
				"weituo_login_index", "_key_wt_account_type_index", 0);
		return accountTypeIndex;
	}

	protected synchronized void stopWtlTimerTask() {
		if (wtlgTimerTask != null) {
			wtlgTimerTask.cancel();
			wtlgTimerTask = null;
		}
	}

	/**
	 * 发起登陆请求
	 * 
	 * @param inpuname
	 * @param pwd
	 */
	private void loginWeiTuo(String inpuname, String pwd) {
		// Collects the current account as wtid#qsid#dtkltype#zztype# with a trailing separator.
		// When there is no current account it stays empty and the login still proceeds.
		StringBuilder sb = new StringBuilder(20);

		// Without the info manager the error is reported and nothing is sent or timed.
		if (weituoInfoManager == null) {
			ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error weituoInfoManager is null");
			return;
		} else {
			WeituoUserInfo info = weituoInfoManager.getCurrentAccount();
			if (info == null) {
				ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error yybInfo is null");
			} else {
				sb.append(info.wtid);
				sb.append("#");
				sb.append(info.qsid);
				sb.append("#");
				sb.append(info.dtkltype);
				sb.append("#");
				sb.append(info.zztype);
				sb.append("#");
			}
		}

		final TransAutoReloginManager transAutoReloninManager = TransAutoReloginManager
				.getInstance(getContext());

		if (null == transAutoReloninManager) {
			ExceptionHandler.postCBASErrorMsg("2.3 loginWeiTuo error instance is null");
			return;
		}
		// 保存当前用户名
		this.account = inpuname;
		// A stored number N is sent as "PHONE=N"; a null or empty value is passed on unchanged.
		String phoneNum = phoneNumManager.getPhoneNum();
		
		StringBuilder tips = new StringBuilder();
		if (null == mStrsYYB) {
			tips.append('\n').append("mStrsYYB null");
		}
		
		// 手机号以 PHONE= 前缀传入
		if (phoneNum != null && !"".equals(phoneNum)) {
			phoneNum = "PHONE=" + phoneNum;
		}
		// The attempt and the current time are stored as the last login data; `gotoWeituoHost`
		// clears both when the reply carries no buffer.
		TransAutoReloginManager.TransReloginInfo loginInfo = transAutoReloninManager.new TransReloginInfo(inpuname, pwd, "",
                mSelectedYYBIndex + "", mSelectedAccountIndex + "", "", sb.toString(), phoneNum, null);
		transAutoReloninManager.setLastTransLoginData(loginInfo);
		transAutoReloninManager.setLastTransLoginTime(System.currentTimeMillis());
		// buildRequestBuffer use strMobileNum
		int reqFrameId;
		byte[] buff;
		// Both branches build the same buffer from the stored attempt; only the request frame id
		// differs.
		if (isXYyyb) {
			buff = transAutoReloninManager.buildRequestBuffer(loginInfo.strAccount,
	        		loginInfo.strPwdJY, loginInfo.strPwdTX, loginInfo.strYyb, loginInfo.strAccountType, 
	        		loginInfo.strDynamicToken, loginInfo.yybinfo, getInstanceid()+"", "1", null,
	        		loginInfo.strMobileNum, loginInfo.strAutnCode);
			reqFrameId = 70034;
		} else {
			buff = transAutoReloninManager.buildRequestBuffer(loginInfo.strAccount,
	        		loginInfo.strPwdJY, loginInfo.strPwdTX, loginInfo.strYyb, loginInfo.strAccountType, 
	        		loginInfo.strDynamicToken, loginInfo.yybinfo, getInstanceid()+"", "1", null,
	        		loginInfo.strMobileNum, loginInfo.strAutnCode);
			reqFrameId = 70024;
		}
		// A text request on frame 2602, page 1803 goes out before the binary login request; each
		// `getInstanceid` call asks `QueueManagement` for its own id.
		MiddlewareProxy.request(2602,
				1803, getInstanceid(), "");
		MiddlewareProxy.request(2602,
				1803,
				reqFrameId,
				buff, 0, buff.length,
				true, false, true);

		// Created lazily, so a login after `onDestory` gets a fresh timer thread.
		if (wtlgTimer == null) {
			wtlgTimer = new Timer("timer_WeituoLogin");
		}
		synchronized (this) {
		// A task still pending means the previous attempt got no reply before this one. It is
		// cancelled and recorded with code 2 before the new task is armed.
		if (wtlgTimerTask != null) {
			stopWtlTimerTask(); // 停止上次Timer，此处异常无法处理，记录后开始下次
			MiddlewareProxy
					.recordWeituoException(
							2,
							-1);
		}
		// On timeout, records code 3 and clears the field only if it still holds this task, so a
		// newer attempt's task is kept.
		wtlgTimerTask = new TimerTask() {
			@Override
            public void run() {
				MiddlewareProxy
						.recordWeituoException(
								3,
								-1);
				synchronized (WeituoLoginNoView.this) {
					if (wtlgTimerTask == this) {
						wtlgTimerTask = null;
					}
				}
			}
		};
		wtlgTimer.schedule(wtlgTimerTask, 20000L);
		}
	}
	
	/**
	 * Cancels the timer thread, any pending timeout and any pending verification jump; a later
	 * login recreates the timer.
	 */
	public void onDestory(){
		if (wtlgTimer != null) {
			wtlgTimer.cancel();
			wtlgTimer = null;
		}
		stopWtlTimerTask();
		if (service!=null && !service.isShutdown()) {
			service.shutdownNow();
			service = null;
		}
	}
	@Override
	public void request() {

	}
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// 停止Timer
		stopWtlTimerTask();
		if (stuffBaseStruct instanceof StuffTextStruct) {
			handleTextStruct((StuffTextStruct) stuffBaseStruct);
		} else if (stuffBaseStruct instanceof StuffResourceStruct) {
			handleResStruct((StuffResourceStruct) stuffBaseStruct);
		} else if (stuffBaseStruct instanceof StuffCtrlStruct) {
			handleCtrlStruct((StuffCtrlStruct) stuffBaseStruct);
		}
	}
	/**
	 * The caption falls back to a default, so the title is non-null and each dialog below depends
	 * only on msg. Frame ids are tested first, so a notice id such as 3044 from one of the listed
	 * frames only shows a dialog.
	 */
	protected void handleTextStruct(StuffTextStruct stuffTextStruct) {
		int noticeId = stuffTextStruct.getId();
		String title = null;
		if (stuffTextStruct.getCaption() != null
				&& !"".equals(stuffTextStruct.getCaption())) {
			title = stuffTextStruct.getCaption();
		} else {
			title = "提示";
		}
		String msg = stuffTextStruct.getContent();
		Log.e(TAG, "handleTextStruct##" + msg);
		if (stuffTextStruct.getFrameId() == 2012
				|| stuffTextStruct.getFrameId() == 2616
				|| stuffTextStruct.getFrameId() == 2602
				|| stuffTextStruct.getFrameId() == 1803
				|| stuffTextStruct.getFrameId() == 1818
				|| stuffTextStruct.getFrameId() == 1817) {
			// For these notice ids a temporary user is also sent to the user-login activity before
			// the dialog.
			if (stuffTextStruct.getId() == 3026
					|| stuffTextStruct.getId() == 1026
					|| stuffTextStruct.getId() == 1013) {
				// 判断是否需要绑定手机
				UserInfo userInfo = MiddlewareProxy.getUserInfo();
				if (userInfo.isTemporary()) {
					MiddlewareProxy.executorAction(new EQGotoActivityAction(
							1, 0, false));
				} else {
					boolean validPhone = HexinUtils
							.checkMobilePhonenumber(userInfo.getUserName());
					if (!validPhone && userInfo.getPhoneNum() != null) {
						userInfo.getPhoneNum().length();
					}
				}
			}
			if (title != null && msg != null) {
				showDialog(title, msg);
			}
		} else if (noticeId == 3052 || noticeId == 3051) {
			showDialog(title, msg);
		} else if (noticeId == 3044) {
			// Notice 3044 marks both the credit and the normal login state, keeps the trading tab,
			// and opens frame 2647 with parameter "xyyyb" off the UI thread.
			RuntimeDataManager manager = MiddlewareProxy
					.getmRuntimeDataManager();
			manager.setRzrqXYLoginState(true);
			manager.setLoginState(true);
			manager.setResertJiaoYTab(false);
			EQGotoFrameAction action = new EQGotoFrameAction(
					0, 2647);
			EQGotoParam para = new EQGotoParam(0,
					"xyyyb");
			action.setRuningInUIThread(false);
			action.setParam(para);
			MiddlewareProxy.executorAction(action);
		} else if (title != null && msg != null) {
			showDialog(title, msg);
		}
		// Every text reply is speed-logged, whichever branch ran.
		Log.speedRecord(stuffTextStruct.getFrameId(),
				stuffTextStruct.getPageId(), stuffTextStruct.getInstanceId(),
				10,
				"COMPONENT_SHOW_ENTILY");
	}
	private void handleResStruct(StuffResourceStruct stuffResStruct) {
		switch (stuffResStruct.getType()) {

		// Type 1 is the login result and goes to `gotoWeituoHost`, which also handles a missing
		// buffer.
		case 1:
			gotoWeituoHost(stuffResStruct);
			Log.speedRecord(2602,
					1803,
					stuffResStruct.getInstanceId(),
					10,
					"COMPONENT_SHOW_ENTILY");
			break;

		case 4:
			byte[] buffer = stuffResStruct.getBuffer();
			PageData xmlStruct = new PageData();
			// Parses the reply XML into `PageData`; only type "query_account" is handled.
			HexinUtils.stuffXml(new ByteArrayInputStream(buffer), xmlStruct);
			if (xmlStruct.type != null
					&& xmlStruct.type.equals("query_account")) {
				if (mCheckAccount) {
					// Code "0" needs no action; code "-1" shows the reply title as a toast.
					if (PWD_CHECK_RIGHT.equals(xmlStruct.code)) {
					} else if (PWD_CHECK_WRONG.equals(xmlStruct.code)) {
						HXToast.makeText(getContext(),
								xmlStruct.title, 2000, 0).show();
					} else {
						Log.i(TAG, "unknown return code");
					}
					mCheckAccount = false;
				} else {
					// 回包中有绑定手机号则直接使用，否则提示绑定
					if (xmlStruct.items != null && xmlStruct.items.size() > 0) {
						String mobile = xmlStruct.items.get(0).get("ckmobile");
						UserInfo userInfo = MiddlewareProxy.getUserInfo();
						userInfo.setPhoneNum(mobile);
						if (mobile == null || mobile.length() == 0) {
							RuntimeDataManager runtimeDataManager = MiddlewareProxy
									.getmRuntimeDataManager();
							// If the runtime already holds a correct mobile, an information dialog
							// is shown; otherwise the bind dialog is requested.
							if (null != runtimeDataManager && runtimeDataManager.isHasInputRightMobile()) {
								showDialog(getResources().getString(
												R.string.mobile_bind_title),
										getResources().getString(
												R.string.mobile_bind_content));
							} else {
								createBindMobileDialog(getContext().getResources().getString(
										R.string.mobile_bind_title));
							}
						} else {
							handleUpdateYyb(true, mobile);
						}
					}
				}
			}
			Log.speedRecord(QUERY_BIND_MOBILE_FRAMEID,
					QUERY_BIND_MOBILE_PAGEID, stuffResStruct.getInstanceId(),
					10,
					"COMPONENT_SHOW_ENTILY");
			break;

		default:
			break;
		}
	}

	/**
	 * Empty here, as is `showDialog`, so every dialog call in this class displays nothing.
	 */
	public void createBindMobileDialog(String caption) {
	}

	public void showDialog(CharSequence title, CharSequence text) {

	}

	/**
	 * Builds a saved-account record from the last login account, using "" when none is set. The
	 * record keeps an empty transaction password and the current branch and account-type indices,
	 * is appended to the manager, and is then persisted.
	 */
	private void saveState() {
		WeituoUserInfo info = new WeituoUserInfo();
		boolean isSaveAccount = true;
		String accountId = null;
		String accountText = null;
		boolean isSaveTXPwd = false;
		String txPwd = "";
		int selectedAccountTypeIndex = -1;
		String actualyybName;
		info.isSaveAccount = isSaveAccount;
		info.isSaveTXPwd = isSaveTXPwd;

		String account = this.account;
		if (account == null) {
			account = "";
		}
		accountId = account;
		accountText = account;
		info.accountId = accountId;
		info.account = accountText;

		info.txPwd = txPwd;

		selectedAccountTypeIndex = mSelectedAccountIndex;
		info.accountTypeIndex = selectedAccountTypeIndex;
		if (mStrsAccountType != null) {
			info.accountType = mStrsAccountType[selectedAccountTypeIndex];

		}

		if (mStrsYYB != null) {
			actualyybName = mStrsYYB[mSelectedYYBIndex];
			info.yybname = actualyybName;
			info.departName = actualyybName;
		}
		if (info.isSaveAccount == false) {
			return;
		}

		WeituoUserInfoManager.getInstance(getContext()).appendWeituoUserInfo(info,
				mSelectedYYBIndex, selectedAccountTypeIndex);
		weituoInfoManager.saveYybInfoToUdataAndLocal();

	}
	

	/**
	 * 登陆交易界面
	 * 
	 * @param stuffResourceStruct
	 */
	private void gotoWeituoHost(StuffResourceStruct stuffResourceStruct) {
		// A reply with no buffer counts as a failed login: it is recorded with code 4 and the
		// stored attempt and time are reset.
		if (stuffResourceStruct == null || stuffResourceStruct.getBuffer() == null) {
			showDialog(getContext().getResources().getString(
							R.string.system_info),
					getContext().getResources().getString(
							R.string.weituo_notice));
			MiddlewareProxy.recordWeituoException(
					4, -1);
			
			// 重置上次交易登录数据
			TransAutoReloginManager.getInstance(getContext()).setLastTransLoginData(null);
			TransAutoReloginManager.getInstance(getContext()).setLastTransLoginTime(0);
			return;
		}

		// The account is saved before any login state or navigation changes.
		saveState();
		((HexinApplication) getContext().getApplicationContext())
				.setWeituoMessage(null);
		
		RuntimeDataManager run = 
				MiddlewareProxy.getmRuntimeDataManager();
		if (null != run) {
			run.setLoginState(true);
			String account = TransAutoReloginManager.getInstance(getContext()).getWeiTuoAccount();
			run.setWeiTuoLoginName(account);

			EQGotoFrameAction action = null;
			// Route priority: the capital-page flag first, then a pending page "2075" when
			// is_guojin is 10000, then `forceSZYLXX`, else frame 2607. Example: with the flag
			// clear, `getPageId` "2075" and is_guojin 10000, frame 2075 opens.
			if (jumpToMyTradeCaptialPage) {
				TradeCapitalManager tradeCaptialManager = TradeCapitalManager
						.getInstance();
				// Marks the capital manager for upload and not for delete before the capital page
				// opens.
				tradeCaptialManager.uploadPending = true;
				tradeCaptialManager.deletePending = false;
				// 清除登录成功后跳到我的资金页面的标识
				jumpToMyTradeCaptialPage = false;
				// 跳转到我的资金页面
				action = new EQGotoFrameAction(
						1,
						2250);
				action.setTabIndex(0);
				run.setResertJiaoYTab(false);
				run.setCrossTabJump(true);
			} else {
				int is_guojin = MiddlewareProxy.getFunctionManager().getProperty("is_guojin", 0);
				if (getPageId != null && is_guojin == 10000 && getPageId.equals(String.valueOf(2075))) {
					run.setWeiTuoLoginName(account);
					action = new EQGotoFrameAction(
							0,
							2075);
					getPageId = null;
				} else {

					if (forceSZYLXX) {
						forceSZYLXX = false;
					} else {
						action = new EQGotoFrameAction(
								0,
								2607);
					}
				}
			} 
			
			// Action is null only when `forceSZYLXX` was consumed; the listener is still notified.
			if (action != null) {
				action.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(action);
			}
			// The listener runs only when the runtime data manager exists, after any navigation
			// has been issued.
			if (onWeiTuoLoginLister != null)
				onWeiTuoLoginLister.onLogin();
		}

	}

	/**
	 * Used when a control reply has count -1. It reuses the last login name, sets the auto-login
	 * preference flag, and opens 2075 or 2607 without `saveState` or the listener.
	 */
	private void gotoWeituoHost() {
		((HexinApplication) getContext().getApplicationContext())
				.setWeituoMessage(null);
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame()
				.getRuntimeDataManager();
		runtimeDataManager.setLoginState(true);
		SPHelper.saveBooleanSPValue(getContext(), "is_restore_gj_zx_login",
				"_key_guojin_zx_autologin", true);
		runtimeDataManager.setWeiTuoLoginName(runtimeDataManager
				.getLastWeiTuoLoginName());

		EQGotoFrameAction action = null;
		int is_guojin = MiddlewareProxy.getFunctionManager().getProperty("is_guojin", 0);
		if (getPageId != null && is_guojin == 10000 && getPageId.equals(String.valueOf(2075))) {
			action = new EQGotoFrameAction(
					0,
					2075);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
			getPageId = null;
			return;

		} else {
			action = new EQGotoFrameAction(
					0,
					2607);
		}
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);

	}
	/**
	 * 每条申请独立独立ID 网络请求生成唯一ID
	 * @return
	 */
	private int getInstanceid() {
		// Stays -1 when the queue is full, and requests then go out with -1.
		int instanceid = -1;

		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}

		return instanceid;
	}
	
	protected void handleCtrlStruct(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct.getCtrlCount() == -1) {
			gotoWeituoHost();
			return;
		}

		Log.d("CtrlDebug", 
				"content="
				+ctrlStruct
					.getCtrlContent(36609));
		// 检查营业部是否与本地记录一致
		if ((ctrlStruct
				.getCtrlType(36609) & 0XFF) != getYybIndex()) {
			if (mStrsYYB != null  && mStrsYYB.length <= 0) {
			}
		}

		// 考虑资金账户是否改变
		if (null != 
				ctrlStruct
				.getCtrlContent(36610) ) {
			// Only the low byte of the control type counts; e.g. 0x0102 & 0xFF gives 2. A nonzero
			// index that differs from the saved one becomes the new fund index.
			int s = (ctrlStruct
					.getCtrlType(36610) & 0XFF);
			int SelectedAccountIndex =0;
			int   oldSelectedAccountIndex = getAccountTypeIndex();
			SelectedAccountIndex = s;
			weituoInfoManager.getZiJinIndex();
			if (SelectedAccountIndex != oldSelectedAccountIndex
					&& SelectedAccountIndex != 0) {
				weituoInfoManager
						.setZiJinIndex(SelectedAccountIndex);
			}
		}
		// 根据控制项判断营业部类型
		isXYyyb = false;
		// `isXYyyb` is reset above, so a missing item means false. If the first line of the
		// content is "1" it becomes true; a non-numeric line such as "abc" fails to parse and
		// leaves it false.
		String shouEnterprise = ctrlStruct.getCtrlContent(36642);
		if (shouEnterprise != null) {
			String shouEnterprises[] = shouEnterprise.split("\n");
			if (shouEnterprises != null && shouEnterprises.length>0) {
				try {
					if (Integer.parseInt(shouEnterprises[0]) == 1) {
						isXYyyb = true;
					}
				} catch (Exception e) {
					isXYyyb= false;
				}
			}
		}
	}
		
	/**
	 * Callback run after a successful login in `gotoWeituoHost`; only one listener is held.
	 */
	public static interface OnWeiTuoLoginLister {
		public void onLogin();
	}
	
	/**
	 * A null argument leaves the current listener in place; use `unRegisterWeituoOnLoginLister` to
	 * clear it.
	 */
	public void registerWeituoOnLoginLister(
			OnWeiTuoLoginLister loginInterface) {
		if (loginInterface != null) {
			onWeiTuoLoginLister = loginInterface;
		}
	}

	public void unRegisterWeituoOnLoginLister() {
		onWeiTuoLoginLister = null;
	}
	
	@Override
	public void doSpecialRequest() {
	}

	/**
	 * 跳转验证页面前的延时
	 */
	private long delay_get = 1;
	/**
	 * 延时的时间单位
	 */
	private TimeUnit unit = TimeUnit.SECONDS;
	/**
	 * Holds at most one pending verification jump; replaced on each `gotoVerifyPhoneNum` call.
	 */
	private ScheduledExecutorService service = null;
	
	/**
	 * Pending target page as a decimal string; only "2075" is acted on, and it is cleared once
	 * used.
	 */
	protected String getPageId = null;
	/**
	 * Shuts down any earlier executor, dropping its pending jump, then opens frame 3060 after
	 * `delay_get` units (one second by default).
	 */
	public void gotoVerifyPhoneNum() {
		 
		if (service != null) {
			try {
				service.shutdownNow(); // 只要关闭掉ScheduledExecutorService 的线程池
										// 就能够结束所有提交的任务
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		service = Executors.newSingleThreadScheduledExecutor();
		service.schedule(new Runnable() {

			@Override
			public void run() {
				EQGotoFrameAction action = new EQGotoFrameAction(
						0,
						3060);
				action.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(action);
			}
		}, delay_get, unit);
		 

		 
	}

	/**
	 * Passes 1803 as both page id and reqctrl, with the device info from
	 * `MiddlewareProxy.getHdInfo` as the branch list.
	 */
	protected void handleUpdateYyb(boolean sendNow, String mobile) {
		requestYyb(sendNow, 2616, 1803,
				1803, mobile, MiddlewareProxy.getHdInfo());
	}
	/**
	 * 按手机号向行情服务器请求营业部数据
	 * @param sendNow
	 * @param requestFrameId
	 * @param requestPageId
	 * @param requestCtrl
	 * @param mobile
	 * @param yybList
	 */
	private void requestYyb(boolean sendNow,int requestFrameId,int requestPageId,int requestCtrl,String mobile,String yybList) {
		// Builds CRLF-separated key=value text, e.g. reqctrl=1803, mobile=M, then yyblist=L; the
		// yyblist line is omitted when the list is null or empty.
		StringBuilder sb = new StringBuilder(20);
		sb.append("reqctrl").append("=")
				.append(requestCtrl);
		sb.append("\r\n");
		sb.append("mobile").append("=")
				.append(mobile);
		if (yybList != null && yybList.length() > 0) {
			sb.append("\r\n");
			sb.append("yyblist").append("=")
					.append(yybList);
		}
		// True sends at once; false only adds the request to the middleware buffer.
		if (sendNow) {
			MiddlewareProxy.request(requestFrameId,
					requestPageId,
					getInstanceid(),
					sb.toString());
		} else {
			MiddlewareProxy.addRequestToBuffer(requestFrameId,
					requestPageId,
					getInstanceid(),
					sb.toString());
		}
	}

}
