/*
 * Serves as the process-wide application object: onCreate stores the static instance first, then
 * sets log switches, optional proxy and image loading, environment and push checks, and activity
 * lifecycle tracking. The instance then acts as a shared holder of UI, list and trade state that
 * activities read and write through plain getters and setters. It also owns several timers. The
 * quit-weituo timer is armed by scheduleQuitWeituoTimer when an activity leaves the foreground,
 * and cleared by resetTradeSession when one returns. If it fires first, it sends a request and
 * sets quitWeituoTimedOut, which resetTradeSession then acts on.
 */
package com.evtanix.plat.android;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evtanix.android.component.WatchMsgComponent;
import com.evtanix.middleware.MiddlewareProxy;
import com.mobvoi.android.common.MobvoiApiManager;
import com.mobvoi.android.common.NoAvailableServiceException;
import com.samsung.accessory.sagalleryprovider.backend.SASmartViewProviderImpl;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.MessageDispatcher;
import unnamed.SortState;
import com.evtanix.android.component.ListStateStruct;
import unnamed.ZxsckhNavigator;
import unnamed.AppStartupInitializer;
import unnamed.PushConfig;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.ActivityLifecycleTracker;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.node.EQPageNode;
import unnamed.EnvironmentInitializer;
import unnamed.AppInitCallback;
import unnamed.UiRefreshTimerTask;
import unnamed.UiPushTimerTask;
import unnamed.QsidStartupHelper;
import unnamed.PushModuleManager;
import unnamed.LogUtils;
import com.evtanix.util.config.SPConfig;

public class HexinApplication extends MultiDexApplication {

	private static final String logTag = HexinApplication.class
			.getSimpleName();

	/**
	 * Set at the very start of onCreate; until then the static getters return null, and the
	 * resource and string helpers throw.
	 */
	private static HexinApplication instance = null;

	private EQParam dataProvider;
	/**
	 * 内容框当前页
	 */
	private int frameId;

	private SortState portraitPage = null;
	private SortState landscapePage = null;
	private SortState quotePage = null;

	/**
	 * 交易横屏内容框页
	 */
	private SortState tradePage = null;

	/**
	 * 数据管理
	 */
	private EQBasicStockInfo dataManager = null;

	/**
	 * 用于存放临时的数据
	 */
	private Hashtable<String, String> extras = null;

	public MessageDispatcher dispatcher = null;

	/**
	 * Stays 0 until setStartTime is called; nothing in this class sets it on its own.
	 */
	private long startTime = 0;

	private boolean initialized = false;

	private Timer quitWeituoTimer = null;

	/**
	 * Written under the application's lock by the timer task but read without it by
	 * resetTradeSession and logoutWT, so volatile makes a timeout visible to the UI thread at
	 * once.
	 */
	private volatile boolean quitWeituoTimedOut = false;
	private Timer iopTimer = null;

	private Timer winningLotTimer = null;

	private EQPageNode uiState = null;
	/**
	 * 标题
	 */
	private String currentTitle = null;
	/**
	 * 是否在 active 状态
	 */
	private boolean active = false;

	private Timer idleTimer = null;

	private Timer heartbeatTimer = null;

	private WatchMsgComponent watchMsgComponent = null;
	private SASmartViewProviderImpl smartViewProvider = null;
	/**
	 * Reached only through the static getCallback/setCallback pair below, which take the
	 * application explicitly rather than using the stored instance.
	 */
	private PushModuleManager.PushConfig callback;
	private boolean pendingExit = false;
	private Typeface typefaceMain;// 主字重
	private Typeface typefaceSecondary;// 辅助字重
	private Typeface typefaceTertiary;// 次重


	public static PushModuleManager.PushConfig getCallback(HexinApplication application) {
		return application.callback;
	}

	/**
	 * Returns the value just assigned, so a caller can store and use the callback in one
	 * expression.
	 */
	public static PushModuleManager.PushConfig setCallback(HexinApplication application, PushModuleManager.PushConfig callback) {
		return application.callback = callback;
	}

	/**
	 * Stays null on SDK levels below 14, where onCreate registers no lifecycle tracker.
	 */
	public ActivityLifecycleTracker lifecycleCallbacks;

	/**
	 * 在Application中进行初始化
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other step so that every initializer called below can already reach
		// the application through getInstance or getContext.
		instance = this;
		ZxsckhNavigator.getInstance().onAppCreated(this);
		// 日志开关
		boolean isLogOpen = SPConfig.getBooleanSPValue(this, "log_off_on_state_info", "log_key_is_open", false);
		// 时延日志开关
		boolean isSpeedOpen = SPConfig.getBooleanSPValue(this, "log_off_on_state_info", "log_key_speed_is_open", false);
		// Both switches come from the same preference file and default to off, so a fresh install
		// logs nothing until they are saved as true.
		LogUtils.setDebugMode(isLogOpen);
		LogUtils.setSpeedDebugMode(isSpeedOpen);
		// Strict mode is turned on only when logging is on; its violations are only logged, so
		// they never crash the app.
		if (LogUtils.isLogEnabled()) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectAll()
					.penaltyLog()
					.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectAll()
					.penaltyLog()
					.build());
		}
		// Runs before the other initializers; its own failures are caught inside it and do not
		// stop startup.
		initMobvoiService();
		/**
		 * 支持webview
		 */
		try {
			// The proxy class is looked up by name, so the app runs without it. A missing class or
			// method, or a failed invoke, only prints a stack trace, and the remaining startup
			// steps still run.
			Class clazz = Class.forName("com.mato.sdk.proxy.Proxy");
			Method proxy = clazz.getMethod("supportWebview", new Class[]{Context.class});
			Method start = clazz.getMethod("start", new Class[]{Context.class});
			proxy.invoke(null, new Object[]{this});
			start.invoke(null, new Object[]{this});
		} catch (Exception e) {
			e.printStackTrace();
		}

		Fresco.initialize(this); // 初始化图片加载库
		EnvironmentInitializer.init(this);
		//初始化QSID启动管理器
		QsidStartupHelper.init(this);
		// Other processes of the same app also run onCreate, so the push check is limited to the
		// process whose name equals the package name.
		if (isMainProcess()) {
			PushConfig.checkPushOpen(new AppInitCallback(this));
		}

		// On older devices no lifecycle tracker is registered and lifecycleCallbacks stays null,
		// so users of that field must allow for null.
		if (Build.VERSION.SDK_INT >= 14) {// 4.0 以上才走此逻辑
			lifecycleCallbacks = new ActivityLifecycleTracker();
			registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
		// Runs last, after every other initializer above has run.
		AppStartupInitializer.init(this);

	}

	public static HexinApplication getInstance() {
		return instance;
	}

	public static HexinApplication getHxApplication() {
		return instance;
	}

	/**
	 * The application as a context, for code without one of its own; null before onCreate.
	 */
	public static Context getContext() {
		return instance;
	}

	public static android.content.res.Resources getHxResources() {
		// Requires onCreate to have run, since instance is dereferenced without a null check; the
		// same holds for both getHxString overloads.
		return instance.getResources();
	}

	public static String getHxString(int resId) {
		return instance.getString(resId);
	}

	public static String getHxString(int resId, Object... formatArgs) {
		return instance.getString(resId, formatArgs);
	}
	
	public int getPageVersion() {
		return this.pageVersion;
	}

	public void setPageVersion(int pageVersion) {
		this.pageVersion = pageVersion;
	}
	/**
	 * 获得当前UI数据
	 * 
	 * @return
	 */
	public EQPageNode getUiState() {
		return this.uiState;
	}

	/**
	 * 保存当前页面数据源
	 * 
	 * @param uiState
	 */
	public void setUiState(EQPageNode uiState) {
		this.uiState = uiState;
	}
	
	private int pageVersion;

	/**
	 * 获得所有的数据
	 * 
	 * @return
	 */
	public EQBasicStockInfo getDataManager() {
		return dataManager;
	}

	/**
	 * 得到额外的数据
	 * 
	 * @return
	 */
	public Hashtable<String, String> getExtras() {
		// Null until the first putExtra call with any key, so callers must check before reading.
		return extras;
	}

	/**
	 * 保存额外的数据
	 * 
	 * @param key
	 * @param extra
	 */
	public void putExtra(String key, String extra) {
		// The table is created lazily on the first put, even when the value turns out to be null
		// and nothing is stored.
		if (extras == null) {
			extras = new Hashtable<String, String>();
		}
		// Null values are skipped because Hashtable rejects them; a null key would still throw.
		if (extra != null) {
			extras.put(key, extra);
		}
	}

	/**
	 * 获得内容框当前的frame id
	 * 
	 * @return
	 */
	public int getFrameId() {
		return frameId;
	}

	/**
	 * 设置内容框当前的frame id
	 * 
	 * @param id
	 */
	public void setFrameId(int id) {
		this.frameId = id;
	}

	/**
	 * 保存所有数据
	 * 
	 * @param manager
	 */
	public void setDataManager(EQBasicStockInfo manager) {
		this.dataManager = manager;
	}

	/**
	 * 获得交易页面数据
	 * 
	 * @return
	 */
	public SortState getTradePage() {
		return tradePage;
	}

	/**
	 * 设置交易页面数据
	 * 
	 * @param tradePage
	 */
	public void setTradePage(SortState tradePage) {
		this.tradePage = tradePage;
	}

	public Typeface getTypefaceMain() {
		return typefaceMain;
	}

	public void setTypefaceMain(Typeface mTypefaceMain) {
		this.typefaceMain = mTypefaceMain;
	}

	public Typeface getTypefaceSecondary() {
		return typefaceSecondary;
	}

	public void setTypefaceSecondary(Typeface mTypefaceSecondary) {
		this.typefaceSecondary = mTypefaceSecondary;
	}

	public Typeface getTypefaceTertiary() {
		return typefaceTertiary;
	}

	public void setTypefaceTertiary(Typeface mTypefaceTertiary) {
		this.typefaceTertiary = mTypefaceTertiary;
	}

	/**
	 * 得到横屏页数据
	 * 
	 * @return
	 */

	public SortState getLandscapePage() {
		return landscapePage;
	}

	/**
	 * 设置横屏页数据
	 * 
	 * @param landscapePage
	 */
	public void setLandscapePage(SortState landscapePage) {
		this.landscapePage = landscapePage;
	}

	public SortState getPortraitPage() {
		return portraitPage;
	}

	public void setPortraitPage(SortState page) {
		portraitPage = page;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * 当前设置标题
	 * 
	 * @param title
	 */
	public void setCurrentTitle(String title) {
		this.currentTitle = title;
	}

	public boolean isKlineAverageOpen() {
		// Returns true when the preference has never been saved, so the average lines start
		// enabled.
		return SPConfig.getBooleanSPValue(getApplicationContext(), "sp_kline_average_open", "sp_key_kline_average_open", true);
	}

	public void setKlineAverageOpen(boolean isOpen) {
		SPConfig.saveBooleanSPValue(getApplicationContext(), "sp_kline_average_open", "sp_key_kline_average_open", isOpen);
	}

	/**
	 * 保存程序启动时间
	 * 
	 * @param time
	 */
	public void setStartTime(long time) {
		this.startTime = time;
	}

	public boolean getPendingExit() {
		return pendingExit;
	}

	public void setPendingExit(boolean value) {
		pendingExit = value;
	}

	/**
	 * Arms the one-shot timer that ends the trade session after the saved number of minutes in the
	 * background. Each call cancels the previous timer and clears the timed-out flag first, so at
	 * most one such task is pending.
	 */
	public synchronized void scheduleQuitWeituoTimer() {
		quitWeituoTimedOut = false;
		if (quitWeituoTimer != null) {
			quitWeituoTimer.cancel();
		}

		// When there is no local account the method returns here, having already cancelled the
		// previous timer, so no quit task is pending.
		if (MiddlewareProxy.getCommonLoginWeiTuoAccount() == null) {// 本地无账号，无需退出
			return;
		}
		quitWeituoTimer = new Timer("timer_HexinApplication");
		// A saved value of -1, also the default when nothing was saved, creates the timer but
		// schedules nothing, so the session never times out.
		int timeout = SPConfig.getIntSPValue(getApplicationContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", -1);
		if (timeout != -1) {
			// The task is built after quitWeituoTimer is reassigned, so it captures the new timer;
			// built earlier, it would hold the old one and its run would always return early.
			// Example: a saved timeout of 5 gives 5 * 60 * 1000 = 300000 ms.
			quitWeituoTimer.schedule(new QuitWeituoTask(), timeout * 60 * 1000);// 分钟
		}
	}

	/**
	 * Schedules one UiRefreshTimerTask for 09:30:00 today, after cancelling any earlier timer.
	 * Calendar.set leaves the current milliseconds in place, and java.util.Timer runs a task whose
	 * time has passed at once. A call at 10:00 therefore refreshes immediately, while a call at
	 * 08:00 waits 90 minutes.
	 */
	public void scheduleIoPTimer() {
		if (iopTimer != null) {
			iopTimer.cancel();
		}
		iopTimer = new Timer("IOPTimer_HexinApplication");
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
		iopTimer.schedule(new UiRefreshTimerTask(this), calendar.getTime());
	}

	/**
	 * Same 09:30 scheduling as scheduleIoPTimer, with its own timer and a UiPushTimerTask, so
	 * cancelling one of them never affects the other.
	 */
	public void scheduleWinningLotTimer() {
		if (winningLotTimer != null) {
			winningLotTimer.cancel();
		}
		winningLotTimer = new Timer("WinningLotTimer_HexinApplication");
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
		winningLotTimer.schedule(new UiPushTimerTask(this), calendar.getTime());
	}

	/**
	 * One-shot task that ends the trade session when the background timeout expires.
	 */
	class QuitWeituoTask extends TimerTask {

		/**
		 * Captures whichever timer is in quitWeituoTimer at construction, so the task can later
		 * tell whether it still belongs to the current timer.
		 */
		private final Timer timer = quitWeituoTimer;

		@Override
		public void run() {
			synchronized (HexinApplication.this) {
				// A cancel, or a newer schedule, replaces or clears quitWeituoTimer, so a stale
				// task that still runs finds a mismatch and does nothing.
				if (quitWeituoTimer != timer) {
					return;
				}
				// Sends the request with the fixed ids shown, then clears the timer and marks the
				// timeout so that resetTradeSession handles it when the app returns.
				MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
				quitWeituoTimer.cancel();
				quitWeituoTimer = null;
				quitWeituoTimedOut = true;
			}
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Synchronized with the task's run, so a cancel and a firing task never interleave; after it,
	 * a task already queued sees a mismatched timer and exits.
	 */
	public synchronized void cancelQuitTimer() {
		if (quitWeituoTimer != null) {
			quitWeituoTimer.cancel();
			quitWeituoTimer = null;// 退出定时器
		}
	}

	/**
	 * 重置session
	 */
	public void resetTradeSession() {
		// Only when the quit timer has fired does the page check run. A focused page id in
		// 2601–2615 or 2617–2698 is sent to frame 2602; for example, 2616 falls in neither range,
		// so only the account login time is reset. The flag is then cleared, and the timer is
		// cancelled in every case.
		if (quitWeituoTimedOut) {
			AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
			if (uiManager != null) {
				int fid = Integer.valueOf(uiManager.getCurFocusPage().getId());
				if ((fid >= 2601 && fid <= 2615) || (fid >= 2617 && fid <= 2698)) {// 当前页在这两个范围内时跳转到 2602 页
					uiManager.gotoFrame(new EQGotoFrameAction(0, 2602));
				} else {
					WeituoAccountManager.getInstance().resetAccountLoginTime();
				}
			}
			quitWeituoTimedOut = false;
		}
		cancelQuitTimer();
	}

	public EQParam getDataProvider() {
		return dataProvider;
	}

	public void setDataProvider(EQParam dataProvider) {
		this.dataProvider = dataProvider;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean actives) {
		this.active = actives;
	}

	public Timer getIdleTimer() {
		return idleTimer;
	}

	/**
	 * Only passing null cancels and purges the held timer; passing a non-null timer just replaces
	 * the reference and leaves the old one running.
	 */
	public void setIdleTimer(Timer idleTimer) {
		if (idleTimer == null && this.idleTimer != null) {// 将已存在的定时器清除。
			this.idleTimer.cancel();
			this.idleTimer.purge();
		}
		this.idleTimer = idleTimer;
	}

	public Timer getHeartbeatTimer() {
		return heartbeatTimer;
	}

	/**
	 * Same rule as setIdleTimer: null clears and cancels the existing heartbeat timer, and any
	 * other value simply replaces the reference.
	 */
	public void setHeartbeatTimer(Timer heartBytTimer) {
		if (heartBytTimer == null && heartbeatTimer != null) {// 将已存在的定时器清除。
			heartbeatTimer.cancel();
			heartbeatTimer.purge(); // 清空定时器。
		}
		this.heartbeatTimer = heartBytTimer;
	}

	public SASmartViewProviderImpl getSmartViewProvider() {
		return smartViewProvider;
	}

	public void setSmartViewProvider(SASmartViewProviderImpl smartViewProvider) {
		this.smartViewProvider = smartViewProvider;
	}

	public void setWatchMsgComponent(WatchMsgComponent component) {
		this.watchMsgComponent = component;
	}

	/**
	 * mobvoiservice 判断
	 */
	private void initMobvoiService() {
		// The whole block is skipped when MobvoiApiManager.a().c() returns true. Otherwise c(this)
		// is called, and each of b(this) and a(this) that returns true writes one debug line.
		if (!MobvoiApiManager.a().c()) {
			try {
				MobvoiApiManager.a().c(this);

				if (MobvoiApiManager.a().b(this)) {
					LogUtils.logDebug(logTag, ">>>>>>GMS  service is available");
				}

				if (MobvoiApiManager.a().a(this)) {
					LogUtils.logDebug(logTag, ">>>>>>MMS  service is available");
				}
			} catch (NoAvailableServiceException e) {
				// A NoAvailableServiceException from any of the three calls is only logged, and
				// onCreate continues.
				e.printStackTrace();
				LogUtils.logDebug(logTag, ">>>>>>>catch exception when adapt service");
			}
		}
	}
	
	/** Id of the net tech last set up for the main chart; the next upper-unit request asks for it. */
	private int techId;

	public int getTechId() {
		return techId;
	}

	public void setTechId(int techId) {
		this.techId = techId;
	}

	private int selectedTab = 0;

	public int getSelectedTab() {
		return selectedTab;
	}
	

	private String lastTabName = "";

	public String getLastTabName() {
		return lastTabName;
	}

	public void setLastTabName(String lastTabName) {
		this.lastTabName = lastTabName;
	}

	private boolean loggedIn = false;

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * 列表页离开时保存的位置：行情列表、估值列表、板块个股列表，回到页面时恢复后清空
	 */
	private ListStateStruct marketListState = null;
	private ListStateStruct guzhiListState = null;
	private ListStateStruct bankuaiGeGuListState = null;

	public ListStateStruct getMarketListState() {
		return marketListState;
	}

	public void setMarketListState(ListStateStruct state) {
		marketListState = state;
	}

	public ListStateStruct getGuzhiListState() {
		return guzhiListState;
	}

	public void setGuzhiListState(ListStateStruct state) {
		guzhiListState = state;
	}

	public ListStateStruct getBankuaiGeGuListState() {
		return bankuaiGeGuListState;
	}

	public void setBankuaiGeGuListState(ListStateStruct state) {
		bankuaiGeGuListState = state;
	}

	/** The stock to go back to on the plate-stocks page, kept until PageStackController uses it. */
	private EQBasicStockInfo bankuaiGeGuStockInfo = null;

	public EQBasicStockInfo getBankuaiGeGuStockInfo() {
		return bankuaiGeGuStockInfo;
	}

	public void setBankuaiGeGuStockInfo(EQBasicStockInfo stockInfo) {
		bankuaiGeGuStockInfo = stockInfo;
	}

	/** When the self codes were last synced with the PC client, in milliseconds. */
	private long syncPcSelfcodeLastSynTime = 0;

	public long getSyncPcSelfcodeLastSynTime() {
		return syncPcSelfcodeLastSynTime;
	}

	public void setSyncPcSelfcodeLastSynTime(long time) {
		syncPcSelfcodeLastSynTime = time;
	}

	/**
	 * 行情页数据
	 */
	public SortState getSortState() {
		return quotePage;
	}

	public void setSortState(SortState state) {
		quotePage = state;
	}

	private Typeface digitalTypeFace;// 数字字体

	public Typeface getDigitalTypeFace() {
		return digitalTypeFace;
	}

	public void setDigitalTypeFace(Typeface typeface) {
		digitalTypeFace = typeface;
	}

	/**
	 * 通行证认证没有返回用户id，需要重新登录
	 */
	private boolean payforRelogin = false;

	public boolean isPayforRelogin() {
		return payforRelogin;
	}

	public void setPayforRelogin(boolean relogin) {
		payforRelogin = relogin;
	}

	/**
	 * True while the trade session is still kept, that is while the quit-weituo timer has not
	 * fired; the trade connection is then restored after a reconnect.
	 */
	public boolean logoutWT() {
		return !quitWeituoTimedOut;
	}

	private int nodeResType = 0;// 节点资源类型，取自 is_guojin

	public void setNodeResType(int type) {
		nodeResType = type;
	}

	/**
	 * 是否主进程
	 * 
	 * @return
	 */
	private boolean isMainProcess() {
		// Walks the running processes and returns true only for the entry whose pid is this
		// process and whose name equals the package name. A process of this app with any other
		// name, or one not listed, yields false.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		// 获得当前包名
		String packageName = getPackageName();
		// 获得进程id
		int pid = android.os.Process.myPid();
		// 循环全局进程
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// 判断进程id相同并且进程名相同则为主进程
			if (appProcess.pid == pid && packageName.equals(appProcess.processName)) {
				return true;
			}
		}
		return false;
	}

	// 个股页买卖盘要切到的档位（level2 状态给出，SHGoldPriceRight 用过即复位为 -1）
	private int toggleControlType = -1;

	public int getToggleControlType() {
		return toggleControlType;
	}

	public void setToggleControlType(int toggleControlType) {
		this.toggleControlType = toggleControlType;
	}

	/** 是否从模拟炒股退出交易；港美股交易退出时清除 */
	private boolean logoutFromMoni = false;

	public void setLogoutFromMoni(boolean logoutFromMoni) {
		this.logoutFromMoni = logoutFromMoni;
	}

	/** 委托提示信息，委托登录成功后清空（LoginCallbackHandler） */
	private String weituoMessage;

	public void setWeituoMessage(String weituoMessage) {
		this.weituoMessage = weituoMessage;
	}

	/** 是否由第三方app远程调起（QsDataInfoManager校验通过后置位，交易页据此跳转买卖） */
	private boolean fromRemoteApp = false;

	public boolean isFromRemoteApp() {
		return fromRemoteApp;
	}

	public void setFromRemoteApp(boolean fromRemoteApp) {
		this.fromRemoteApp = fromRemoteApp;
	}

	/** 委托提示信息（安全管理的预留信息页读取缓存） */
	public String getWeituoMessage() {
		return weituoMessage;
	}
}
