/*
 * Gives the rest of the app one static entry point to its middleware. init stores the manager
 * objects it is handed in static fields, and most methods forward to one of those fields or to the
 * CommunicationService singleton, returning a default such as null, -1, 0, false or "" when the
 * target is absent. Network requests, subscriptions and listener registration go through
 * CommunicationService.getInstance(), while stock name and market lookups ask the stock list cache
 * before the database service. Navigation helpers build EQAction objects and send each one through
 * executorAction. Because the state is static and shared, init must run before the forwarding
 * methods do anything, and destroy clears most of that state again. A few methods, such as
 * getStockMarket(code, name), check and recordNetConnectType, use their target without a null
 * test.
 */
package com.evtanix.middleware;

import android.app.Activity;
import android.widget.EditText;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.FontSettingLayout;
import com.evtanix.android.service.UninstallListenService;
import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.QsConfigManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.JumpFromOtherAppReceiver;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.AppEntryHolder;
import unnamed.AccountManager;
import unnamed.AppListDatabase;
import com.evtanix.middleware.connect.auth.util.SidUtil;
import com.evtanix.middleware.session.AuthProcessListener;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.common.net.NetWorkClientTask;
import unnamed.CacheRefreshTask;
import unnamed.ClientInfoProvider;
import unnamed.CommunicationStatusListener;
import unnamed.ConditionCheck;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.session.interceptor.FenshiAndKlineZoneInterceptor;
import com.evtanix.util.business.FileManager;
import unnamed.CreditAccount;
import com.evtanix.android.ui.Page;
import com.evtanix.middleware.database.DatabaseService;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.DataTable;
import unnamed.DatabaseSaveTask;
import unnamed.DeviceInfo;
import unnamed.DialogFactory;
import unnamed.FontSettingCancelClickListener;
import unnamed.EntrustOrderTypeB;
import com.evtanix.android.service.FileListManager;
import com.evtanix.app.event.EQActionExecutor;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import unnamed.FileChooserState;
import unnamed.FontSizeClickListener;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.util.business.IDConvertor;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.LoginState;
import com.evtanix.middleware.cache.MobileDataCache;
import unnamed.WeituoLoginManager;
import com.evtanix.app.EQStockManager;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.android.ui.framework.AbstractUIControllerFactory;
import com.evtanix.app.PageJumpManager;
import com.evtanix.util.config.SPConfig;
import unnamed.QueuedRequest;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.connect.auth.AuthManager;
import com.evtanix.app.EQFrameSwitchManager;
import com.evtanix.util.ResourceUtil;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.EQScreenManager;
import unnamed.SelectedIdHolder;
import com.evtanix.middleware.database.StockInfo;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.middleware.database.SelfStockManager;
import unnamed.ServerAddress;
import unnamed.ServerConnector;
import unnamed.JumpFromOtherAppData;
import unnamed.ShareConstants;
import unnamed.ShareData;
import unnamed.ShareDataBuilder;
import unnamed.SharePopWindow;
import unnamed.SharePopWindowFactory;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.cache.StockListCacheManager;
import com.evtanix.android.component.StockMarketUtils;
import unnamed.SubscribeManager;
import unnamed.TabMessageListener;
import unnamed.ThirdLoginManager;
import unnamed.ThirdUserInfo;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.common.net.SpeedTester;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.app.UserInfo;
import unnamed.WeChatShare;
import unnamed.WeiTuoHelper;
import unnamed.WearConnectionHelper;
import unnamed.WearConnectionManager;

/**
 * 在中间件初始化完成之后，实现中间件功能的中介
 */
public class MiddlewareProxy {

	private static final String TAG = "MiddlewareProxy";// TAG

	/**
	 * The manager fields from here to mPageJumpManager are set by init and set back to null by
	 * destroy. Every method reads them at call time, so the same call can behave differently
	 * before init, after init and after destroy.
	 */
	private static FileManager mConfigManager;// 配置管理器
	private static EQNodeManager mNodeManager;// 数据管理模块
	private static AbstractUIManager mUiManager;// 界面管理器
	private static EQScreenManager mScreenManager;// 界面管理对象
	private static RuntimeDataManager mRuntimeDataManager;// 数据管理对象
	private static PageJumpManager mPageJumpManager;// 界面跳转管理对象
	/**
	 * Both wear fields are created together by initWearResourceManager and cleared together by
	 * clearWearResourceIfNeeded. init and destroy leave them alone, and the send and sync methods
	 * test only mWearableApiHelp.
	 */
	private static WearConnectionManager mWearConnectionManager;//手表通信管理
	private static WearConnectionHelper mWearableApiHelp;//手表消息发送

	/**
	 * activitycheck拦截保留的APP可用列表数据库入口
	 */
	public static AppListDatabase ac;
	/**
	 * 数据库服务
	 */
	public static DatabaseService mDatabaseService;

	/**
	 * Set by init, which also hands it the node manager. destroy does not clear it, so
	 * createController keeps using the last factory after destroy.
	 */
	private static AbstractUIControllerFactory mUiControllerFactory;// 界面显示模块

	/**
	 * This is not passed in: init builds a new MobileDataCache on each call. A second init
	 * therefore replaces the cache, and the old one is no longer reachable from here.
	 */
	private static MobileDataCache mMobileDataCache;// 移动端数据缓存
	/**
	 * Besides init, getSelfStockInfoList and newSelfStockManager create a SelfStockManager when
	 * this is null. After destroy, a call to either gives a fresh manager rather than the one init
	 * received.
	 */
	private static SelfStockManager mSelfStockManager;// 自选股管理类，整个程序的自选表管理类都在这里

	/**
	 * init reads this at once without a null test, so init needs a non-null FunctionManager.
	 * openGmgMarket, isNewLandStyle, supportTechCostLine and reLoginAccount also use it unguarded,
	 * while other switches fall back to a default when it is null. destroy leaves it in place.
	 */
	private static FunctionManager mFunctionManager;// 功能开通管理类
	/**
	 * destroy calls its destory method before dropping the reference. Every other use in this
	 * class is guarded by a null test.
	 */
	private static StockListCacheManager mStockListCacheManager;// 股票列表缓存管理器
	/**
	 * Charset that getFeedbackMapInfo uses to URL-decode the user name.
	 */
	private static final String ENCODE_TYPE_GBK = "GBK";// 字符编码
	/**
	 * The keys from here to SOURCEID are the field names of the JSON built by getAppInfo and of
	 * the feedback text and map built by getFeedbackInfo and getFeedbackMapInfo. Changing one
	 * changes the name that appears in those outputs.
	 */
	private static final String APPNAME = "appname";// 软件名称
	private static final String OSVERSION = "osversion";// 操作系统版本
	private static final String DEVICE = "device";// 设备名称
	private static final String NET = "net";// 网络类型
	private static final String APP_VERSION = "appver";// 应用版本
	private static final String TYPE = "type";
	private static final String INNER_VERSION = "innerver";
	private static final String SERVER_ADDRESS = "serverAddr";
	private static final String PLATFORM = "platform";
	private static final String POSTSCANID = "postscanid";
	private static final String SDKN = "sdkn";
	private static final String SDK_NUM = "sdknum";
	private static final String MODEL = "model";
	private static final String FOR = "for";
	private static final String DEVICE_ID = "deviceid";
	private static final String USERNAME = "username";
	private static final String USERID = "userid";
	private static final String SOURCEID = "sourceid";
	/**
	 * Separators that getFeedbackInfo uses to join its key=value pairs with "&".
	 */
	private static final String SIGN_EQAL = "=";
	private static final String SIGN_AND = "&";
	private static final String INTERNALVERSION = "internalVersion";
	/**
	 * Text shown for absent or invalid values. getMarketNameFromList also treats a cell holding
	 * exactly this text as empty.
	 */
	private static final String INVALID_DATA = "--";
	/**
	 * Window flag that statusTranslucent adds, and only on KitKat or later.
	 */
	public static final int FLAG_STATUS_TRANSLUCENT = 0x04000000;
	// 颜色表
	private static final int[] PALETTE = new int[] { 0xFF000000, // 0
			0xFF00A8A8, // 1
			0xFF00FF00, // 2
			0xFF00FFFF, // 3
			0xFF5454FF, // 4
			0xFF54FF54, // 5
			0xFF54FFFF, // 6
			0xFFA80000, // 7
			0xFFA8A8A8, // 8
			0xFFC8C8C8, // 9
			0xFFFF0000, // 10
			0xFFFF5454, // 11
			0xFFFF54FF, // 12
			0xFFFFFF00, // 13
			0xFFFFFF54, // 14
			0xFFFFFFFF };
	/**
	 * Both ids fall inside the range that isHKMarket accepts, 176 to 182.
	 */
	public static final String HK_MARKET_ID_M = "177";
	public static final String HK_MARKET_ID_C = "178";

	/**
	 * 新股申购代码前缀与正股代码前缀的对照
	 */
	private static final Map<String, String> codeTransMap = new ArrayMap<String, String>();
	static {
		// transformNewstockCode looks up this table only after its regular expression has matched,
		// using the first three of the last six digits as the key. The regex alternation and these
		// keys list the same six prefixes. A prefix present in one list but not the other would
		// either go untranslated or make the lookup return null.
		codeTransMap.put("730", "600");
		codeTransMap.put("732", "603");
		codeTransMap.put("780", "601");
		codeTransMap.put("741", "600");
		codeTransMap.put("736", "603");
		codeTransMap.put("791", "601");
	}
	/**
	 * 设备硬件信息缓存
	 */
	private static String hdInfo;

	/*
	 * 标题栏列表所属tab的选中index
	 */
	private static int selectTabIndex = 0;
	/**
	 * Value of the hqloginpage_replace_loginwtpage switch, read once at the end of init.
	 * executorAction rewrites certain login frame jumps only while it equals 10000, so a change to
	 * the switch takes effect at the next init.
	 */
	private static int mHqRpWt = 0;
	/**
	 * Held only for its getter and setter; nothing in this class calls the service.
	 */
	private static IQSCommunicationService mQSCommunicationService;
	private static FileChooserState mWebUploadFielBean;
	/**
	 * getNewsState returns NEWS_INVALID when there is no database service, and insertNewsReaded
	 * always writes NEWS_READED. Any other state comes from the database.
	 */
	public static final int NEWS_INVALID = 0;                                            // 新闻状态：该新闻无效
	public static final int NEWS_UNREAD = 1;                                            // 新闻状态：该新闻未读
	public static final int NEWS_READED = 2;                                            // 新闻状态：已读取过该新闻
	/**
	 * 保存用户选择的服务地址类型
	 */
	private static int serverType = -1;

	/**
	 * Private, so the class is used only through its static members.
	 */
	private MiddlewareProxy() {
	}

	/**
	 * 初始化中间件调用
	 */
	public static void init(
			FileManager configManager,
			EQNodeManager nodeManager,
			AbstractUIManager uiManager,
			IDConvertor idConvertor,
			EQFrameSwitchManager resourceHelper,
			EQStockManager networkHelper,
			EQScreenManager screenManager,
			RuntimeDataManager runtimeDataManager,
			FileListManager eventHelper,
			PageJumpManager pageManager,
			DatabaseService cursorUtils,
			AbstractUIControllerFactory controllerFactory,
			SelfStockManager selfStockManager,
			FunctionManager functionManager,
			StockListCacheManager stockListCacheManager) {

		// Only references are stored, and the objects stay owned by the caller. The idConvertor,
		// resourceHelper, networkHelper and eventHelper arguments are accepted but not kept.
		mConfigManager = configManager;
		mNodeManager = nodeManager;
		mUiManager = uiManager;
		mScreenManager = screenManager;
		mRuntimeDataManager = runtimeDataManager;
		mPageJumpManager = pageManager;
		mDatabaseService = cursorUtils;
		mUiControllerFactory = controllerFactory;
		// A null factory is tolerated here, but a null node manager is not, because the loop below
		// calls mNodeManager.addStockType unguarded.
		if (controllerFactory != null) {
			controllerFactory.setNodeManager(nodeManager);
		}
		mMobileDataCache = new MobileDataCache();
		mSelfStockManager = selfStockManager;
		mFunctionManager = functionManager;

		mStockListCacheManager = stockListCacheManager;

		// gplxid and stockshortname are parallel resource arrays whose entries pair by index, so
		// gplxid {a, b} with names {x, y} registers a→x and b→y. The loop runs over gplxid's
		// length, so stockshortname needs at least as many entries. Otherwise an
		// ArrayIndexOutOfBoundsException stops init before the anti-hack setup and mHqRpWt below.
		int[] gpLx = HexinApplication.getInstance().getResources().getIntArray(R.array.gplxid);
		String[] gpShort = HexinApplication.getInstance().getResources()
				.getStringArray(R.array.stockshortname);
		// 将股票类型和市场对应表加入到nodemanager中
		for (int i = 0; i < gpLx.length; ++i) {
			// gplxid数组中的顺序与stockshortname一致
			mNodeManager.addStockType(gpLx[i], gpShort[i]);
		}

		// 反劫持检测开启时初始化白名单
		if (mFunctionManager.getFunctionValue(
				"anti_activity_hack",
				0) == 10000
				) {
			// Reached only when the anti_activity_hack switch equals exactly 10000. With the
			// default 0 or any other value, ac is not assigned here.
			ac = AppListDatabase.getInstance();
			// need_init_whitelist defaults to true, so the first init with the switch on queues a
			// CacheRefreshTask on the shared thread pool and then stores false. The flag is
			// written as soon as the task is queued, not when it finishes, so every later init
			// skips the task.
			boolean bTmp = SPConfig
					.getBooleanSPValue(HexinApplication
							.getInstance(),
							"activitycheck_whitelist",
							"need_init_whitelist", true);
			if (bTmp) {
			HexinThreadPool.getThreadPool().execute(new CacheRefreshTask());
				SPConfig
						.saveBooleanSPValue(HexinApplication
								.getInstance(),
								"activitycheck_whitelist",
								"need_init_whitelist", false);//标记白名单已初始化
		}

		}
		// Read after the stock types are registered; executorAction is its only reader.
		mHqRpWt = mFunctionManager.getFunctionValue("hqloginpage_replace_loginwtpage", 0);
	}
	
	//设置全局ui管理器
	public static void setUIManager(AbstractUIManager uiManager){
		// Replaces only the UI manager. Helpers that reach the activity through it, such as
		// getHdInfo, getHexin and getLastPageNode, switch to the new one at once.
		mUiManager = uiManager;
	}

	/**
	 * Clears the managers init stored, except the controller factory, mobile data cache, function
	 * manager and mHqRpWt, which keep their values. The stock list cache is told to destory before
	 * its reference is dropped.
	 */
	public static void destroy() {
		mConfigManager = null;
		mNodeManager = null;
		mUiManager = null;
		mScreenManager = null;
		mRuntimeDataManager = null;
		mPageJumpManager = null;
		mDatabaseService = null;
		mSelfStockManager = null;
		if (mStockListCacheManager != null) {
		mStockListCacheManager.destory();
		}
		mStockListCacheManager = null;
	}

	public static void connect(int serverAddrType) {
	}

	public static void stopConnect(int serverAddrType) {
	}

	public static void stopConnectAll() {
	}

	/**
	 * Switches the active server only when both the communication service and its server connector
	 * exist; otherwise the call is dropped without notice.
	 */
	public static void connectSwitchServer(ServerAddress serverAddress) {
		CommunicationService communicationService = CommunicationService.getInstance();
		if (communicationService != null) {
			ServerConnector serverConnector = communicationService.getServerConnector();
			if (serverConnector != null) {
				serverConnector.switchServer(serverAddress);
			}
		}
	}

	public static void connectIndicatedServer(ServerAddress serverAddress,
			int serverType){
		CommunicationService communicationService = CommunicationService.getInstance();
		if (communicationService != null) {
			ServerConnector serverConnector = communicationService.getServerConnector();
			// The server type is recorded only when a connector exists and before the connect
			// starts. getUserSelectedServerType therefore reports the last type for which a
			// connect was actually begun.
			if (serverConnector != null) {
        //记录服务类型，用于切换类别时恢复用户选择的服务地址
        recordUserSelectedServerType(serverType);
				serverConnector.connectServer(serverAddress,serverType, true, true);
        
			}

		}
	}
	
	/**
	 * 记录用户选择的服务地址类型
	 * 
	 * @param serverType
	 */
	public static void recordUserSelectedServerType(int serverType){
		// Kept in a static field only, so a new process starts again from -1.
		MiddlewareProxy.serverType = serverType;
	}

	/**
	 * 获取用户选择的服务地址类型
	 * 
	 * @return
	 */
	public static int getUserSelectedServerType() {
		// -1 until recordUserSelectedServerType has been called.
		return serverType;
	}
	
	/**
	 * This method and the two justAddRequestTo...Buffer methods make the same communication
	 * manager call and differ only in its last flag. That flag is false here and in
	 * justAddRequestToBufferForRealdata, and true in justAddRequestToTempBufferForRealdata. All
	 * three do nothing when CommunicationService.getInstance() returns null.
	 */
	public static void addRequestToBuffer(int serverNo, int paraDatabaseDataId,
			int packetType, String message) {
		CommunicationService communicationService = CommunicationService.getInstance();
		if (communicationService != null) {
			communicationService.getCommunicationManager().addRequestToBuffer(serverNo, paraDatabaseDataId, packetType,
					message, false);
		}
	}
	
	/**
	 * Removes the buffered request that matches all three keys; no-op without a communication
	 * service.
	 */
	public static void removeRequestStruct(int serverNo,
			int paraDatabaseDataId, int packetType) {
		CommunicationService communicationService = CommunicationService.getInstance();
		if (communicationService != null) {
			communicationService.getCommunicationManager().removeRequestStruct(serverNo, paraDatabaseDataId,
					packetType);
		}
	}

	/**
	 * This and the next method clear the real-time temp buffers. Each only forwards, and does
	 * nothing without a communication service.
	 */
	public static void justClearTempRequestForRealdata() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().justClearTempRequestForRealdata();
		}
	}

	public static void justClearTempRequestListForRealdata() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().justClearTempRequestListForRealdata();
		}
	}

	/**
	 * 将实时数据请求加入实时缓存，避免排队等候
	 */
	public static void justAddRequestToBufferForRealdata(int serverNo,int paraDatabaseDataId, int packetType, String message) {
		// Same call and same false flag as addRequestToBuffer.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().addRequestToBuffer(serverNo, paraDatabaseDataId, packetType,
				message, false);
		}
	}

	/**
	 * 将实时数据请求加入临时缓存
	 */
	public static void justAddRequestToTempBufferForRealdata(int serverNo,int paraDatabaseDataId, int packetType, String message) {
		// Passes true as the last flag, the only difference from
		// justAddRequestToBufferForRealdata.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().addRequestToBuffer(serverNo, paraDatabaseDataId, packetType,
				message, true);
	}

	}
	/**
	 * Flushes buffered requests, passing the flag through unchanged.
	 */
	public static void requestFlush(boolean isGpzbBuyAfterRequest) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().requestFlush(isGpzbBuyAfterRequest);
		}
	}

	/**
	 * pageid and the two flags go unchanged to the communication manager's requestFlushTempReqbuf.
	 */
	public static void requestFlushTempReqbuf(boolean isyjfxRequest,int pageid,boolean isbzRequest) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().requestFlushTempReqbuf(isyjfxRequest,pageid,isbzRequest);
		}
	}
	
	/**
	 * The shortest overload sets isLowPriority and isCanbeReplace to false. The next overloads add
	 * isHasSubId true and sub id 65536, so request(s, d, p, m) ends as manager.request(s, d, p,
	 * 65536, m, false, false, true).
	 */
	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, String message) {
		request(serverNo, paraDatabaseDataId, packetType, message, false, false);
	}

	/**
	 * Unlike the overloads around it, this one sends isLowPriority true, isCanbeReplace false and
	 * isHasSubId false, together with the caller's sub id.
	 */
	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, int paraSubId, String message) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType,
				paraSubId, message, true, false, false);
		}
	}

	/**
	 * Adds isHasSubId true and delegates.
	 */
	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, String message, boolean isLowPriority,
			boolean isCanbeReplace) {
		request(serverNo, paraDatabaseDataId, packetType, message, isLowPriority,
				isCanbeReplace, true);
	}

	/**
	 * Fixes the sub id at 65536; the eight-argument overload below lets the caller send another.
	 */
	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, String message, boolean isLowPriority,
			boolean isCanbeReplace, boolean isHasSubId) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType,
				65536, message, isLowPriority,
				isCanbeReplace,isHasSubId);
		}
	}

	/*
	 * 提供给自选股请求指标数据用
	 */
	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, String message, boolean isLowPriority,
			boolean isCanbeReplace, boolean isHasSubId, int subId) {
		// Same as the overload above, with the caller's sub id in place of 65536.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType, subId,
				message, isLowPriority, isCanbeReplace,isHasSubId);
		}
	}

	/**
	 * 提供给widget新加的请求
	 */
	public static void requestWidget(int serverNo,int paraDatabaseDataId, int packetType, int[]paratable, String message) {
		// Sends the widget parameter table with the fixed sub id 65536 and a final false flag.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().requestWidget(serverNo,paraDatabaseDataId,packetType,paratable,65536,message,false);
		}
	}

	/**
	 * 资讯新增数据请求参数使用，使用pack和ver
	 */
	public static void requestNews(int serverNo, int paraDatabaseDataId,
			int packetType, byte[] message, int pack, int ver,
			boolean isLowPriority, boolean isCanbeReplace, boolean isTableContain, int paraSubId) {
		// Forwards exactly like the ten-argument byte[] request overload further down; only the
		// name differs.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType,
				message, pack, ver, isLowPriority, isCanbeReplace, isTableContain, paraSubId);
		}
	}
	
	public static void requestNews(int serverNo, int paraDatabaseDataId,
			int packetType, byte[] message, int pack, int ver,
			boolean isLowPriority, boolean isCanbeReplace) {
		// Shorter form that passes isTableContain false and sub id 0.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType,
				message, pack, ver, isLowPriority, isCanbeReplace, false, 0);
		}
	}

	/**
	 * 提供给穿戴设备的请求
	 */
	public static void requestWearable(int serverNo, int paraDatabaseDataId,  
			int packetType, int[] message, String  cookie) {
		// Reuses requestWidget: the int array becomes the parameter table and the cookie becomes
		// the message string.
		requestWidget(serverNo, paraDatabaseDataId, packetType, message, cookie);
	}

	/**
	 * @param serverNo
	 * @param paraDatabaseDataId
	 * @param packetType
	 * @param message
	 * @param dataCallback
	 * @param isLowPriority
	 * @param isCanbeReplace
	 * @param isTableContain
	 * @param isCanbeRemoved
	 */
	public static NetWorkClientTask request(int serverNo, int paraDatabaseDataId, int packetType, String message,
			DataHandleDelegateListener dataCallback, boolean isLowPriority, boolean isCanbeReplace, boolean isTableContain,
			boolean isCanbeRemoved) {
		// Unlike the other overloads, this one does not depend on the CommunicationService null
		// test. It builds a QueuedRequest and attaches the callback before calling request(), so
		// the callback is in place when the request is sent. The task is returned so the caller
		// can keep a handle on it.
		NetWorkClientTask request = new QueuedRequest(serverNo,paraDatabaseDataId,isLowPriority,packetType,message, isCanbeReplace, isTableContain, isCanbeRemoved);
		request.registerDataHandleDelegate(dataCallback);
		request.request();
		return request;

	}
	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, byte[] message, int pack, int ver,
			boolean isLowPriority, boolean isCanbeReplace, boolean isTableContain) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		// Sends sub id 0; the overload below lets the caller choose it.
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType,
				message, pack, ver, isLowPriority, isCanbeReplace,isTableContain, 0);
		}
	}
	

	public static void request(int serverNo, int paraDatabaseDataId,
			int packetType, byte[] message, int pack, int ver,
			boolean isLowPriority, boolean isCanbeReplace, boolean isTableContain, int paraSubId) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().request(serverNo, paraDatabaseDataId, packetType,
				message, pack, ver, isLowPriority, isCanbeReplace,isTableContain,  paraSubId);
		}
	}

	/**
	 * Three forms stop real-time data: all of it, one page node, or one page id. Each forwards
	 * only when the communication service exists.
	 */
	public static void requestStopRealTimeData() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().requestStopRealTimeData();
		}
	}

	/**
	 * 取消指定页面的实时数据请求
	 */
	public static void requestStopRealTimeData(EQPageNode pageNode) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			communicationService.getCommunicationManager().requestStopRealTimeData(pageNode);
		}
	}

	/**
	 * 取消指定id的实时数据请求
	 * 
	 * @param pageId
	 *            需要取消的页面id
	 */
	public static void requestStopRealTimeData(int pageId) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			communicationService.getCommunicationManager().requestStopRealTimeData(pageId);
		}

	}

	/**
	 * Forwards a background request with the screen-lock flag; no-op without a communication
	 * service.
	 */
	public static void requestInBackGround(int packid, int startId, int count,
			int databaseDataId, String cookie, boolean isOpenWhenScreenLock) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().requestInBackGround(packid, startId, count, databaseDataId, cookie,
				isOpenWhenScreenLock);
		}
	}

	/**
	 * Without an id, every page's request list is cleared; the overload below clears a single
	 * page.
	 */
	public static void clearRequestPageList() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().clearRequestPageList();
		}
	}

	/**
	 * 清理指定页面的请求列表
	 * 
	 * @param pageId
	 */
	public static void clearRequestPageList(int pageId) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			communicationService.getCommunicationManager().clearRequestPageList(pageId);
		}
	}

	/**
	 * 清除临时请求列表
	 */
	public static void justClearTempRequestList(int packetType, int dataId) {
		// Clears the temp request list for the given packet type and data id.
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.getCommunicationManager().justClearTempRequestList(packetType, dataId);
		}
	}

	/**
	 * @param sid
	 */
	public static void saveUserSidToLocal(String sid) {
		// Null or empty input returns before parsing, leaving both the in-memory and the persisted
		// sid as they were.
		if (sid == null || "".equals(sid))
			return;

		// parseSID may reject the raw value. A null result leaves the stored sid unchanged.
		sid = SidUtil.parseSID(sid);
		if (sid == null)
			return;

		LogUtils.logDebug(TAG, "MiddlewareProxy_saveUserSidToLocal");

		// The in-memory copy is updated before the persisted one. When the communication service
		// is absent, the sid lives only in RuntimeDataManager until the process ends.
		if (mRuntimeDataManager != null) {
			mRuntimeDataManager.setCurrentSid(sid);
		}

		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService == null) {
			return;
		}
		// The service serves as the Context for SharedPreferences. The file sp_user_sid and key
		// sp_key_user_sid must match the ones getSidFromLocal reads.
		SPConfig.saveStringSPValue(communicationService, "sp_user_sid",
				"sp_key_user_sid", sid);
	}

	// 获取本地的sid
	public static String getSidFromLocal() {

		// Reads the in-memory sid first, and reads SharedPreferences through the communication
		// service only when that is null. A value found there is copied back into
		// RuntimeDataManager, so the next call is served from memory. Returns null when neither
		// source has one or no service exists.
		String sid = null;
		if (mRuntimeDataManager != null) {
			sid = mRuntimeDataManager.getCurrentSid();
		}

		if (sid == null) {
			CommunicationService communicationService = CommunicationService
					.getInstance();
			if (communicationService == null) {
				return null;
			}
			sid = SPConfig.getStringSPValue(communicationService,
					"sp_user_sid", "sp_key_user_sid");
			if (sid != null && mRuntimeDataManager != null)
				mRuntimeDataManager.setCurrentSid(sid);
		}

		return sid;
	}

	/**
	 * 删除自选股
	 * 
	 * @param stockcode
	 *            股票代码
	 */
	public static boolean deleteSelfcode(int serverNo, int paraDatabaseDataId, String stockcode, String marketcode) {
		// Only a stock already in the self-stock list is deleted. The pending stock is written
		// into RuntimeDataManager with an empty name, then a reqctrl=1402 request is sent.
		// Example: code 600000 in market 17 gives the message
		// "reqctrl=1402\nstockcode=600000\nmarketcode=17".
		if (stockcode != null && isSelfStock(stockcode, marketcode)) {
			if (mRuntimeDataManager != null) {
				mRuntimeDataManager.setSyncSelfCodeName("");
				mRuntimeDataManager.setSyncSelfStockCode(stockcode);
				mRuntimeDataManager.setSyncSelfMarketCode(marketcode);
			}
			String message = new StringBuffer("reqctrl=1402").append("\n")
					.append("stockcode=").append(stockcode).append("\n")
					.append("marketcode=").append(marketcode).toString();
			// This method's paraDatabaseDataId lands in the packetType slot of request, and -1
			// goes in the data id slot. The request is low priority and not replaceable;
			// addSelfcode uses the same layout.
			request(serverNo, -1, paraDatabaseDataId, message, true, false);
			return true;
		} else {
			// Any other case, including a null code, clears the pending stock fields, shows a
			// not-in-list toast with duration 2000 and returns false.
			if (mRuntimeDataManager != null) {
				mRuntimeDataManager.setSyncSelfCodeName("");
				mRuntimeDataManager.setSyncSelfStockCode("");
				mRuntimeDataManager.setSyncSelfMarketCode("");
			}
			HXToast.makeText(HexinApplication.getInstance(), HexinApplication
							.getInstance().getResources()
							.getString(R.string.selfstock_not_in_stockinfo),
					2000, 0).show();
		}
		return false;
	}

	/**
	 * 加入自选股
	 * 
	 * @param stockCode
	 *            股票代码
	 * @return 是否成功加入
	 */
	public static boolean addSelfcode(int serverNo, int paraDatabaseDataId, 
			String stockCode,String stockname, String marketcode) {
		HexinApplication hexin = HexinApplication.getInstance();
		if (stockCode != null) {
			// The list holds at most 600 stocks. With 599 entries an add is sent and the list can
			// reach 600; with 600 the call shows a full-list toast and returns false before
			// anything else is checked.
			if (getSelfStockInfoSize() >= 600) {
				HXToast.makeText(hexin,hexin.getResources().getString(R.string.selfstockload_allnum),2000, 0).show();
				return false;
			} else if (!isSelfStock(stockCode, marketcode)) {
				if (mRuntimeDataManager != null) {
					mRuntimeDataManager.setSyncSelfCodeName(stockname);
					mRuntimeDataManager.setSyncSelfStockCode(stockCode);
					mRuntimeDataManager.setSyncSelfMarketCode(marketcode);
				}
				String message = "reqctrl=1401\nstockcode=" + stockCode
						+ "\nmarketcode=" + marketcode;
				request(serverNo, -1, paraDatabaseDataId, message, true, false);
				return true;
			}
		}
		// Reached for a null code or a stock already in the list. Both show the already-exists
		// toast and clear the pending fields.
		if (mRuntimeDataManager != null) {
			mRuntimeDataManager.setSyncSelfCodeName("");
			mRuntimeDataManager.setSyncSelfStockCode("");
			mRuntimeDataManager.setSyncSelfMarketCode("");
		}
		HXToast.makeText(hexin, hexin.getResources().getString(R.string.selfstockload_numexist), 2000, 0)
				.show();
		return false;
	}

	/**
	 * 更新股票缓存
	 * 
	 * @param stockInfo
	 */
	public static void updateStockInfoToDb(EQBasicStockInfo stockInfo) {
		// Skips null or invalid stock info. Otherwise it updates the stock list cache twice, once
		// with the name and once for the stock entry, and queues a DatabaseSaveTask on the shared
		// thread pool. That task may finish after this method returns.
		if (stockInfo != null && HexinUtils.isStockInfoValidate(stockInfo)) {
			if(mStockListCacheManager!=null){
				mStockListCacheManager.updateStockInfoWithName(stockInfo);
				mStockListCacheManager.updateStockInfo(stockInfo);
			}
			HexinThreadPool.getThreadPool().execute(
					new DatabaseSaveTask(stockInfo));
		}
	}
	
	/**
	 * 重置委托登录状态
	 */
	public static void resetWeituoState (){
		// Forwards to WeituoAccountUtils.resetAllAccount and changes no state of this class.
		WeituoAccountUtils.resetAllAccount();
	}

	/**
	 * 获取指定市场的版本号
	 * 
	 * @return
	 */
	public static int getVersion(String market) {
		// -1 means there is no database service; otherwise it returns the version stored for that
		// market. getMaxVersion below uses the same -1 convention, and the merge methods pass its
		// value on as maxRecord.
		if (mDatabaseService == null) {
			return -1;
		}
		return mDatabaseService.getVersion(market);
	}

	public static int getMaxVersion() {
		if (mDatabaseService == null) {
			return -1;
		}
		return mDatabaseService.getMaxVersion();
	}

	/**
	 * 生成界面对象
	 * 
	 * @param controllerId
	 *            控件id
	 * @param previousController
	 *            前一个Controller
	 * @return
	 */
	public static UIController createController(
			int controllerId, int previousController) {
		// Returns null when init has not set a controller factory.
		if (mUiControllerFactory != null) {
			return mUiControllerFactory.createController(controllerId,
					previousController);
		}

		return null;
	}

	/**
	 * 检测股票是否已存在于内存列表中，若存在则返回true<br>
	 * 同时记录这只股票的code对名字的对照
	 * 
	 * @param stockInfo
	 */
	public static boolean checkAndAddSelfStockToCache(EQBasicStockInfo stockInfo) {
		// Returns false both when the stock was not cached before and when there is no cache
		// manager.
		if (mStockListCacheManager != null) {
			return mStockListCacheManager.checkAndAddSelfStockToCache(stockInfo);
		} 
		return false;
	}

	/**
	 * 获取股票名称
	 * 
	 * @param code
	 * @return
	 */
	public static String getStockName(String code) {
		// Returns null without a cache manager.
		if (mStockListCacheManager != null) {
			return mStockListCacheManager.getStockName(code);
		}
		return null;
	}

	/**
	 * 获取股票名称
	 * 
	 * @param stockInfo
	 * @return
	 */
	public static String getStockName(EQBasicStockInfo stockInfo) {
		// stockInfo must be non-null while a cache manager exists, because its code and market are
		// read without a test.
		if(mStockListCacheManager!=null){
			return mStockListCacheManager.getStockName(stockInfo.mStockCode, stockInfo.mMarket);
		}
		return null;
	}

	/**
	 * 从数据库中查找股票名称<br>
	 * 数据库中查找速度较慢请谨慎使用
	 * 
	 * @param code 股票代码
	 * @param marketid 股票市场id
	 * @return 返回的股票名称
	 */
	public static String getStockNameFromDB(String code, String marketid) {
		// Asks the stock list cache by code and market, like getStockName. A null or empty code
		// returns null without asking.
		if (!(code == null || "".equals(code))) {
			if(mStockListCacheManager!=null){
				return mStockListCacheManager.getStockName(code, marketid);
			}
		}
		return null;
	}

	/**
	 * @param code
	 * @return
	 */
	@Deprecated
	public static String getStockMarket(String code) {
		// Finds the market by code alone, from the cache; returns null without a cache manager.
		if(mStockListCacheManager!=null){
			return mStockListCacheManager.getStockMarket(code);
		}
		return null;
	}

	/**
	 * Tries a suffix rule first: code and name are joined and compared with each entry of
	 * endswithforgetgpmarket. The first suffix that matches returns the market at the same index
	 * of the markets array, so the two resource arrays must stay parallel. Only when no suffix
	 * matches does it fall back to the cache lookup by code.
	 */
	public static String getStockMarket(String code, String name) {
		String symbol = code + name;

		// mUiManager and its activity are used without a null test, so this overload needs a UI
		// manager. A null name is joined as the text "null".
		String[] endswithstr = mUiManager.getActivity()
				.getResources().getStringArray(R.array.endswithforgetgpmarket);
		String[] markets = mUiManager.getActivity()
				.getResources()
				.getStringArray(R.array.markets);

		for (int i = 0; i < endswithstr.length; i++) {
			String singleSymbol = endswithstr[i];
			if (symbol.endsWith(singleSymbol)) {
				return markets[i];
			}
		}

		if (mStockListCacheManager != null) {
			return mStockListCacheManager.getStockMarket(code);
		}

		return null;
	}

	/**
	 * 根据股票代码判断是否为港股
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isHKStock(String code) {
		// Resolves the market from the code through the cache and tests it with isHKMarket. A null
		// or empty code gives false.
		String market = null;
		if (code != null && !"".equals(code)) {
			market = getStockMarket(code);
			return isHKMarket(market);
		}
		return false;
	}
	
	/**
	 * @param marketid 
	 * @return
	 */
	public static boolean isHSDPMarket(String marketid) {
		// True for market ids 16, 32 and 48; the input must be digits once trimmed.
		boolean isHSDPMarket = false;
		if (marketid != null && !"".equals(marketid)
				&& HexinUtils.isDigital(marketid.trim())) {
			int id = Integer.parseInt(marketid);
			if (id == 16 || id == 32 || id == 48) {
				isHSDPMarket = true;
			}
		}
		return isHSDPMarket;
	}

	/**
	 * 根据股票市场判断是否为港股
	 * 
	 * @param marketid 
	 * @return
	 */
	public static boolean isHKMarket(String marketid) {
		// True for any id from 176 to 182 inclusive; a parse failure is caught and gives false.
		boolean isHKMarket = false;
		if (marketid != null && !"".equals(marketid)
				&& HexinUtils.isDigital(marketid.trim())) {
			try {
				int id = Integer.parseInt(marketid.trim());
				if (id == 176
						|| id == 177
						|| id == 179
						|| id == 180
						|| id == 181
						|| id == 182
						|| id == 178) {
					isHKMarket = true;
				}
			} catch (Exception e) {

			}
		}
		return isHKMarket;
	}

	/**
	 * 根据股票市场判断是否为沪港通
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isHGTStock(String code) {
		// True when the code's market is in the GGT group but not the SGT group, per
		// StockMarketUtils. A null or empty code gives false.
		if (code != null && !"".equals(code)) {
			String market = getStockMarket(code);
			return StockMarketUtils.isGGT(market) && !StockMarketUtils.isSGT(market);
		}
		return false;
	}

	/**
	 * 根据股票市场判断是否为深港通
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isSGTStock(String code) {
		// True when the code's market is in the SGT group.
		if (code != null && !"".equals(code)) {
			String market = getStockMarket(code);
			return StockMarketUtils.isSGT(market);
		}
		return false;
	}
	
	/**
	 * 根据股票代码判断是否为美股
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isUSStock(String code) {
		// Looks up the market from the code and defers to HexinUtils.isUSStockByMarket.
		if (code != null && !"".equals(code)) {
			String market = getStockMarket(code);
			return HexinUtils.isUSStockByMarket(market);
		}
		return false;
	}

	/**
	 * 判断是否为期权
	 * @param marketid 
	 * @return
	 */
	public static boolean isQiQuanMarket(String marketid) {
		// Only market id 233 counts.
		boolean isQiQuanMarket = false;
		if (marketid != null && !"".equals(marketid)
				&& HexinUtils.isDigital(marketid.trim())) {
			try {
				int id = Integer.parseInt(marketid.trim());
				if (id == 233) {
					isQiQuanMarket = true;
				}
			} catch (Exception e) {
			}
		}
		return isQiQuanMarket;
	}

	/**
	 * 是否为沪深A、B股市场
	 * @param marketId
	 * @return true 为沪深A、B股市场 false 其他市场
	 */
	public static boolean isHSABMarket(String marketId) {
		// True for ids 17, 18, 33 and 34; a parse failure gives false.
		boolean hSABMarket = false;
		if (marketId != null && !"".equals(marketId)
				&& HexinUtils.isDigital(marketId.trim())) {
			try {
				int marketid = Integer.parseInt(marketId.trim());
				if (marketid == 17
						|| marketid == 18
						|| marketid == 33
						|| marketid == 34) {
					hSABMarket = true;
				}
			} catch (Exception e) {

			}
		}
		return hSABMarket;
	}
	/**
	 * 从股票列表缓存中删除某只股票
	 * @param code
	 */
	public static void deleteStockByCodeFromStockListCache(String code) {
		// Removes the code from the cache only; the database copy is not touched here.
		if(mStockListCacheManager!=null)
		mStockListCacheManager.deleteStockByCode(code);
		
	}

	/**
	 * 查询搜索记录
	 */
	public static Cursor querySearchLog(int mCurrentPageType) {
		// The search log queries here return null without a database service, so callers must
		// handle a null Cursor as well as an empty one.
		if (mDatabaseService == null)
			return null;
		return mDatabaseService.querySearchLog(mCurrentPageType);
	}
	
	/**
	 * 查询新三板搜索记录
	 */
	public static Cursor queryXinSBSearchLog(int mCurrentPageType) {
		if (mDatabaseService == null)
			return null;
		return mDatabaseService.queryXinSBSearchLog(mCurrentPageType);
	}

	/**
	 * 查询股票的价差表类型
	 */
	public static String queryStockPriceStep(String code) {
		if (mDatabaseService == null)
			return null;
		return mDatabaseService.queryStockPriceStep(code);
	}

	public static void insertStockPriceStep(String code, String priceStep) {
		if (mDatabaseService == null)
			return;
		mDatabaseService.insertStockPriceStep(code, priceStep);
	}

	public static void deleteStockPriceStepLog() {
		if (mDatabaseService == null)
			return;
		mDatabaseService.deleteStockPriceStepLog();
	}

	/**
	 * @param mCurrentPageType
	 * @return
	 */
	public static Cursor querySearchLogSameAsStockSearch(int mCurrentPageType) {
		if (mDatabaseService == null)
			return null;
		return mDatabaseService.querySearchLogSameAsStockSearch(mCurrentPageType);
	}

	/**
	 * @param sql
	 * @return
	 */
	public static Cursor queryWithSql(String sql) {
		// The SQL text goes to the database service exactly as given; nothing is quoted or bound
		// here.
		if (mDatabaseService == null)
			return null;
		return mDatabaseService.queryWithSql(sql);
	}

	/**
	 * 记录搜索日志
	 * 
	 * @param stockInfo
	 */
	public static void recordSearchLog(EQBasicStockInfo stockInfo) {
		if (mDatabaseService == null)
			return;
		mDatabaseService.recordSearchLog(stockInfo);
	}

	/**
	 * 清除搜索日志
	 */
	public static void delAllSearchLogData() {
		if (mDatabaseService == null)
			return;
		mDatabaseService.delAllStockLog();
	}

	/**
	 * 判断当前是否为自选股
	 */
	public static boolean isSelfStock(String code, String marketid) {
		// Returns false without a self-stock manager, so an unknown stock and an uninitialised
		// manager look the same.
		if (mSelfStockManager != null) {
			return mSelfStockManager.isSelfStock(code, marketid);
		}
		return false;
	}

	/**
	 * 同步自选股
	 * 
	 * @param stocklist
	 *            自选股列表
	 */
	public static void syncSelfstock(String[] stocklist,
			String[] stockname,
			String[] marketArr) {
		
		// The three arrays are passed unchanged; no-op without a self-stock manager.
		if (mSelfStockManager != null) {
			mSelfStockManager.syncSelfstock(stocklist, stockname,
					marketArr);
		}
	}

	/**
	 * 清除自选股的内存数据
	 */
	public static void clearSelfCodeList() {
		if (mSelfStockManager != null) {
			mSelfStockManager.clearSelfStockList();
		}
	}

	/**
	 * 同步股票列表
	 * 
	 * @param market
	 *            股票的所在市场
	 * @param columns
	 *            所需的字段值
	 * @param data
	 *            股票的相应信息
	 */
	public static void syncStocklist(String market, String[] columns,
			String[][] data, int maxRecord, boolean searchCode) {
		// Rows are dropped without notice when there is no database service. mergeStockInfoToDB
		// and the instance-id overload at the end of the class both end here.
		if(mDatabaseService!=null){
			mDatabaseService.syncStocklist(market,columns,data,maxRecord,searchCode);
		}
	}

	/**
	 * 获取自选股信息
	 * 
	 * @return 自选股信息
	 */
	public static String[][] getSelfCodeList() {
		// Returns null without a self-stock manager. getSelfStockCodeStr reads row 0 as codes and
		// row 1 as markets.
		if (mSelfStockManager != null) {
			return mSelfStockManager.getSelfCodeList();
		}
		return null;
	}

	/**
	 * 获取自选股信息
	 *
	 * @return 返回自选股信息列表
	 */
	public static Vector<StockInfo> getSelfStockInfoList() {
		// Never leaves the field null, because an absent manager is created here.
		// getSelfStockInfoSize, by contrast, reports 0 without creating one.
		if (mSelfStockManager == null)
			mSelfStockManager = new SelfStockManager();
		return mSelfStockManager.getSelfStockInfoList();
	}

	/**
	 * 获取自选股列表的数目
	 * 
	 * @return 自选股列表数目
	 */
	private static int getSelfStockInfoSize() {
		// Used by addSelfcode for its 600-entry limit; 0 without a manager.
		if (mSelfStockManager == null) {
			return 0;
		}
		return mSelfStockManager.getSelfStockInfoList().size();
	}

	/**
	 * 新建SelfStockManager
	 */
	public static void newSelfStockManager() {
		// Creates a manager only if none exists, so one set by init is kept.
		if (mSelfStockManager == null) {
			mSelfStockManager = new SelfStockManager();
		}
	}

	/**
	 * 获取 SelfStockManager
	 * 
	 * @return
	 */
	public static SelfStockManager getSelfStockManager() {
		return mSelfStockManager;
	}

	/**
	 * @param code 股票代码
	 * @param name  股票名称
	 * @param marketid  股票市场id
	 */
	public static void addSelfStockToDB(String code, String name, String marketid) {
		// Writes through the self-stock manager; no-op when it is null.
		if (mSelfStockManager != null) {
			mSelfStockManager.addSelfStock(code, name, marketid);
		}
	}

	/**
	 * 同步股票到数据库调用入口
	 * 
	 * @param stockInf
	 */
	public static void mergeStockInfoToDB(EQBasicStockInfo stockInf) {
		// A stock whose name the cache does not know is added as a new row; a known one has its
		// cache name and database row updated. Null input or a null code returns at once.
		LogUtils.logInfo("AM_SEARCHER", "mergeStockInfoToDB");
		if (stockInf == null || stockInf.mStockCode == null)
			return;
		String name = getStockName(stockInf);
		if (name == null) {
			int maxerror = getMaxVersion();
			// The first column has an empty name and holds "+" in each row, the same marker
			// mergeSelfStockToDB uses. Example: code 600000, name X, no pinyin and market 17 give
			// the row {"+", "600000", "X", "", "17"}. A null market becomes the text "null".
			syncStocklist("",
					new String[] { "", "code", "name", "pinyin", "market" },
					new String[][] {
							{
									"+",
									stockInf.mStockCode,
									stockInf.mStockName,
									(stockInf.mStockPingY != null ? stockInf.mStockPingY : ""),
									String.valueOf(stockInf.mMarket) } }, maxerror,
					true);
		} else {

			// Placeholder names (null, "", "null" and "--") never overwrite a known name.
			if (stockInf.mStockName == null || "".equals(stockInf.mStockName)
					|| "null".equals(stockInf.mStockName) || "--".equals(stockInf.mStockName)) {
				return;
			}
			if(mStockListCacheManager!=null){
				mStockListCacheManager.updateStockInfoWithName(stockInf);
			}
			
			int maxerror = getMaxVersion();
			// Non-digit markets are stored as "". The database update is keyed on the code column
			// and runs only when ConditionCheck.isSatisfied() is true, while the cache name update
			// above runs either way.
			String[] tempColumnLst = new String[] { "code", "name", "pinyin",
					"market",
			};
			String[] tempValueLst = new String[] {
					stockInf.mStockCode,
					stockInf.mStockName,
					(stockInf.mStockPingY != null ? stockInf.mStockPingY : ""),
					HexinUtils.isDigital(stockInf.mMarket) ? stockInf.mMarket : "",
			};

			if (mDatabaseService != null) {
				if (ConditionCheck.isSatisfied()) {
					mDatabaseService.updateStock("",
					tempColumnLst, tempValueLst, maxerror, true, "code",
					stockInf.mStockCode);
				}
			}
		}
	}

	/**
	 * Stores the stock only when getStockInfoFromDB finds no copy, or finds one whose code or
	 * market differs. The store goes through updateStockInfoToDb, with its validity check.
	 */
	public static void judgeAndMergeStockInfoToDB(EQBasicStockInfo stockInf) {
		LogUtils.logInfo("AM_SEARCHER", "judgeAndMergeStockInfoToDB");
		if (stockInf != null) {
			EQBasicStockInfo dbStockInfo = getStockInfoFromDB(stockInf);
			if (dbStockInfo == null
					|| dbStockInfo.mStockCode == null
					|| dbStockInfo.mMarket == null
					|| !(dbStockInfo.mStockCode.equals(stockInf.mStockCode) && dbStockInfo.mMarket
							.equals(stockInf.mMarket))) {
				updateStockInfoToDb(stockInf);
	}
		}
	}

	/**
	 * 将自选股信息合并到股票数据库
	 * 
	 * @param selfstockList
	 * @deprecated
	 */
	@Deprecated
	public static void mergeSelfStockToDB(ArrayList<EQBasicStockInfo> selfstockList) {
		// Builds one "+" row per stock, with the same five columns as mergeStockInfoToDB's insert,
		// and syncs all rows in a single call. A null or empty list, or no database service, does
		// nothing.
		if (mDatabaseService != null && selfstockList != null
				&& selfstockList.size() > 0) {
			int lens = selfstockList.size();
			String[][] newinfo = new String[lens][5];
			int maxerror = getMaxVersion();
			String[] localColumnLst = new String[] { "", "code", "name","pinyin",
					"market"
			};
			for (int n = 0; n < lens; n++) {
				EQBasicStockInfo temp = selfstockList.get(n);
				newinfo[n][0] = "+";
				newinfo[n][1] = temp.mStockCode;
				newinfo[n][2] = temp.mStockName;
				newinfo[n][3] = (temp.mStockPingY != null) ? temp.mStockPingY : "";
				newinfo[n][4] = HexinUtils.isDigital(temp.mMarket) ? temp.mMarket : "";
			}
			mDatabaseService
					.syncStocklist("", localColumnLst, newinfo, maxerror, true);
		}

	}

	/**
	 * 根据股票代码和股票名称计算出所属市场
	 * @param stockInfo 股票代码和股票名称
	 */
	public static String getStockMarketByCodeAndName(EQBasicStockInfo stockInfo) {
		// Looks in the cache first, and when the cache has the stock its market is returned even
		// if null. Only on a cache miss is the database asked. A non-empty answer is written into
		// the caller's stockInfo.mMarket and pushed into the cache, so the next call hits the
		// cache.
		String market = null;
		EQBasicStockInfo realInfo = null;
		if (mStockListCacheManager != null) {
			realInfo = mStockListCacheManager.getStockInfoByCodeAndName(stockInfo);
			if (realInfo != null) {
				market = realInfo.mMarket;
			}
		}
		
		if (realInfo == null) {
			if (mDatabaseService != null) {
				market = mDatabaseService.getStockMarketByCodeAndName(stockInfo);
			}

			if (market != null && !TextUtils.isEmpty(market)) {
				stockInfo.mMarket = market;
				if(mStockListCacheManager!=null){
					mStockListCacheManager.updateStockInfo(stockInfo);
				}
				
			}
		}
		return market;
	}

	/**
	 * 到股票数据库中读取当前股票的数据
	 */
	public static EQBasicStockInfo getStockInfoFromDB(EQBasicStockInfo stockInf) {
		// Reads only the stock list cache, not the database. An invalid code or no cache gives
		// null.
		EQBasicStockInfo stock = null;
		if (stockInf != null && stockInf.isStockCodeValiable()) {
			if(mStockListCacheManager!=null){
				stock = mStockListCacheManager.getStockInfo(stockInf);
			}
			
		}
		return stock;
	}

	/**
	 * 删除自选股,个股页选择删除自选股用
	 * 
	 * @param code
	 */
	public static void deleteSelfStock(String code, String marketid) {
		if (mSelfStockManager != null) {
			mSelfStockManager.deleteSelfStock(code, marketid);
		}
	}

	/**
	 * 获取指定颜色
	 * 
	 * @param indice
	 * @return
	 */
	public static int getPaletteColor(int indice) {
		// Valid indices are 0 to 15, one per palette entry; any other index returns 0 instead of
		// throwing.
		if (indice < 0 || indice >= PALETTE.length) {
			return 0;
		}

		return PALETTE[indice];
	}

	// ------------------------------新闻使用------------------------------

	public static void insertNewsReaded(long ct, String sourceId, long jdid) {
		// The long ct is cast to int before storing, which keeps only its low 32 bits;
		// getNewsState passes ct on as a long.
		if (mDatabaseService != null) {
			mDatabaseService.insertNewsLog((int) ct, sourceId, jdid,
					MiddlewareProxy.NEWS_READED, true);
		}
	}

	/**
	 * 该新闻的状态
	 * 
	 * @param ct
	 * @param sourceId
	 * @return {@link #NEWS_INVALID} 新闻无效<br>
	 *         {@link #NEWS_UNREAD} 新闻未读<br>
	 *         {@link #NEWS_READED} 新闻已阅读<br>
	 */
	public static int getNewsState(long ct, String sourceId) {
		if (mDatabaseService == null) {
			return MiddlewareProxy.NEWS_INVALID;
		}

		return mDatabaseService.queryNewsState(ct, sourceId);
	}

	/**
	 * 存到数据库里
	 * 
	 * @param values
	 *            新闻标示(ct,sourceId,jdid)
	 */
	public static void syncNewsPart(String[] values) {
		// Ignored without a database service.
		if (mDatabaseService == null) {
			return;
		}
		mDatabaseService.syncNewsPart(values);
	}

	// -------------------------------------------------------------------------

	/**
	 * 获取单位字符串
	 * 
	 * @param paraMessage
	 * @return
	 */
	public static String getUnitString(int paraMessage) {
		// UNIT_MAP is filled by the static block below at class initialisation, before any call
		// can reach here. Codes other than 0, 16, 32, 48 and 64 return null, and 0 returns "".
		return UNIT_MAP.get(paraMessage);
	}

	private static final HashMap<Integer, String> UNIT_MAP = new HashMap<Integer, String>();
	static {
		UNIT_MAP.put(16, "万手");
		UNIT_MAP.put(32, "%");
		UNIT_MAP.put(48, "亿");
		UNIT_MAP.put(64, "万");
		UNIT_MAP.put(0, "");
	};

	/**
	 * получить строку для отображения в случае невалидных данных
	 * 
	 * @return
	 */
	public static String getDisplayedInvalidData() {
		return INVALID_DATA;
	}

	/**
	 * 执行动作请求
	 * 
	 * @param action
	 *            动作请求对象
	 */
	public static void executorAction(EQAction action) {
		// When the switch read in init is 10000, a frame jump to one of three page ids becomes an
		// activity goto while the user info is absent or temporary. The new action carries no
		// parameter from the old one. Every other action reaches EQActionExecutor unchanged, and
		// every navigation helper in this class sends its action through here.
		if(mHqRpWt==10000 && action instanceof EQGotoFrameAction){
			EQGotoFrameAction oldRequest = (EQGotoFrameAction)action;
			if((oldRequest.getGotoFrameId() == 2602  || oldRequest.getGotoFrameId() == 4037 || oldRequest.getGotoFrameId() == 5003 ) &&  isUserInfoTemp()){
				action = new EQGotoActivityAction(1,0,false);
			}
		}
		EQActionExecutor.executorAction(action);
	}

	/**
	 * 通知界面改变
	 * 
	 * @param pageId 页面ID
	 */

	public static void showPageChanged(int pageId) {

		// Tells the screen manager about the page id; no-op before init.
		if(mScreenManager!=null){
			mScreenManager.onPageJump(pageId);
		}
		
	}

	/**
	 * 获取字符串配置项
	 * 
	 * @param key
	 * @return
	 */
	public static String getStringPropertiesValue(String key) {
		// getProperty reads the same config but returns "" instead of null.
		if (mConfigManager == null)
			return null;
		return mConfigManager.getStringConfig(key);
	}

	/**
	 * 获取调试开关
	 * 
	 * @return 调试开关
	 */
	public static boolean getDebugMode() {
		// This switch and isIgnoreAuthMode are false without a config manager.
		if (mConfigManager == null)
			return false;
		return mConfigManager.isDebugMode();
	}

	/**
	 * 强制忽略鉴权开关
	 * 
	 * @return 忽略鉴权开关
	 */
	public static boolean isIgnoreAuthMode() {
		if (mConfigManager == null)
			return false;
		return mConfigManager.isIgnoreAuthMode();
	}

	/**
	 * 意见反馈QA信息(仅限QA使用)
	 * 
	 * @return QA信息字符串
	 */
	public static String getQAInfo() {
		// Builds the text in this order: the service QA info with carriage returns removed, the
		// versionCode and versionName lines, the connection info, then appkey. Without a service
		// the first and third parts are absent, and the appkey helper receives null.
		StringBuffer buffer = new StringBuffer();
		
		CommunicationService communicationService = CommunicationService
				.getInstance();
		
		if (communicationService != null) {
			buffer.append(communicationService.getQAInfo().replaceAll("\r", ""));
		}

		if (mRuntimeDataManager != null) {
			buffer.append("versionCode=")
					.append(mRuntimeDataManager.getVersionCode()).append("\n");
			buffer.append("versionName=")
					.append(mRuntimeDataManager.getVersionName());
		}

		if(communicationService!=null){
		   buffer.append(communicationService.getConnectionInfo());
		}
		
		 // 加入appkey和channel
		 buffer.append("\nappkey="+HexinUtils.getAppKeyAndChannel(communicationService));
		
		return buffer.toString();
	}

	/**
	 * 意见反馈正式版本信息
	 * 
	 * @return StringBuffer,格式 &关键字=值&关键字=值
	 */
	public static StringBuffer getFeedbackInfo() {
		StringBuffer s = new StringBuffer();

		// The text starts with the PLATFORM key alone, without "=value", followed by "&key=value"
		// pairs. Example: "platform&type=<model>&sdkn=<release>&innerver=G037.08.55", then appver
		// and serverAddr when their sources exist.
		s.append(PLATFORM);
		s.append(SIGN_AND).append(TYPE).append(SIGN_EQAL).append(Build.MODEL);// 手机型号
		s.append(SIGN_AND).append(SDKN).append(SIGN_EQAL)
				.append(Build.VERSION.RELEASE);// Android系统版本
		s.append(SIGN_AND).append(INNER_VERSION).append(SIGN_EQAL)
				.append("G037.08.55");// 内部版本
		if (mRuntimeDataManager != null) {
			s.append(SIGN_AND).append(APP_VERSION).append(SIGN_EQAL)
					.append(mRuntimeDataManager.getVersionName());// 应用版本
		}

		CommunicationService communicationService = CommunicationService
				.getInstance();
		if(communicationService!=null){
		 s.append(SIGN_AND).append(SERVER_ADDRESS).append(SIGN_EQAL).append(communicationService.getServerAddress());// 服务器地址
		}

		return s;
	}

    /**
     * 获取内部版本号与应用版本名拼接的版本串
     * @return
     */
    public static String getAppletVersionWithVersionName(){
    	// Joins the fixed prefix with the package versionName, minus one leading "v" or "V", so
    	// versionName "v9.1.0" gives "G037.08.55.1.32.9.1.0". An empty name leaves a trailing dot,
    	// a null name is appended as "null", and a lookup failure returns the prefix alone.
    	// isManifestVersionNameUpdate compares this string.
    	String version;
    	PackageManager packageManager = HexinApplication.getInstance().getPackageManager();
        try {
              String versionName = packageManager.getPackageInfo(HexinApplication.getInstance().getPackageName(), 0).versionName;
              version = "G037.08.55.1.32." + (versionName != null && versionName.length() > 0 && versionName.substring(0, 1).toLowerCase().equals("v") ? versionName.substring(1) : versionName);//软件版本
        } catch(Exception e) {
              e.printStackTrace();
              version = "G037.08.55.1.32";
        }
        return version;
  }
	/**
	 * 意见反馈正式版本信息
	 * 
	 * @return 关键字与值的映射
	 */
	public static HashMap<String, String> getFeedbackMapInfo(Context context) {
		// mRuntimeDataManager is read without a null test, so this needs init. DEVICE_ID also gets
		// Build.MODEL. The user name is URL-decoded from GBK; if decoding throws, userid is
		// already in the map but username is left out.
		HangqingConfigManager configReader2 = new HangqingConfigManager(context);
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put(PLATFORM, "gPhone");// Android平台
		maps.put(APP_VERSION, mRuntimeDataManager.getVersionName());// 应用版本
		maps.put(INNER_VERSION, "G037.08.55");// 内部版本
		maps.put(POSTSCANID, "96");
		maps.put(SDK_NUM, Build.VERSION.RELEASE);// Android系统版本
		maps.put(MODEL, Build.MODEL);// 手机型号
		maps.put(FOR, configReader2.getConfig("for"));
		maps.put(DEVICE_ID, Build.MODEL);// 设备id
		if (getUserInfo() != null) {
			try {
				maps.put(USERID, getUserInfo()
						.getUserId());
				maps.put(USERNAME, URLDecoder.decode(getUserInfo()
						.getUserName(), ENCODE_TYPE_GBK));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			maps.put(SERVER_ADDRESS, communicationService
					.getServerAddress());// 服务器地址
		}
		return maps;
	}

	/**
	 * 获取应用带给后台的 sourceId
	 * 
	 * @return
	 */
	public static String getSourceId() {
		// Creates a new HangqingConfigManager on each call.
		HangqingConfigManager configReader = new HangqingConfigManager(
				HexinApplication.getInstance());
		String temp = configReader.getConfig("sourceid");
		return temp;
	}

	/**
	 * 得到应用的JSON格式入参，用于和后台交互时使用，提供软件名,版本号等相关参数
	 * 
	 * @param context
	 *            Context对象
	 * @return JSONObject
	 */
	public static JSONObject getAppInfo(Context context) {
		JSONObject appInfo = new JSONObject();

		try {

			// A null context gives back an empty object. A JSONException on any put returns null
			// rather than a partly filled object.
			if (context != null) {
				HangqingConfigManager configReader2 = new HangqingConfigManager(context);
				appInfo.put(APPNAME,
						context.getString(R.string.app_name));// 软件名称

				appInfo.put(OSVERSION, Build.VERSION.RELEASE); // 当前系统版本号

				appInfo.put(DEVICE, Build.MODEL); // 设备类型

				CommunicationService communicationService = CommunicationService
						.getInstance();
				if (communicationService != null) {
					appInfo.put(NET, communicationService.getNetTypeName()); // 当前网络类型
				} else {
					// "unknow" is written when no communication service exists.
					appInfo.put(NET, "unknow"); // 用于标识联网状态
				}

				if (mRuntimeDataManager != null) {
					appInfo.put(APP_VERSION, mRuntimeDataManager
							.getVersionName()); // 当前应用版本
				} else {
					appInfo.put(APP_VERSION, ""); // 当前应用版本	
				}

				// 内部版本号
				appInfo.put(INTERNALVERSION,
						"G037.08.55");

				// sourceid取自配置文件
				String sourceIdFromXml = configReader2.getConfig("sourceid");
				appInfo.put(SOURCEID, sourceIdFromXml); // sourceid

			}

		} catch (JSONException e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}

	/**
	 * Returns null without a node manager.
	 */
	public static EQBaseNode getNode(int nodeId) {
		if(mNodeManager!=null){
			return mNodeManager.getNode(nodeId);	
		}
		return null;
	}

	/**
	 * 得到数据管理模块的对象
	 * 
	 * @return 数据管理模块
	 */
	public static EQNodeManager getNodeManager() {
		return mNodeManager;
	}

	/**
	 * 设置选中的tab index
	 * 
	 * @param index
	 */
	public static void setSelectTabIndex(int index) {
		selectTabIndex = index;
	}

	/**
	 * Index 0 reads the Hq struct, 1 the Dde struct and 2 the Zx struct. Any other index,
	 * including 5, returns null, as does an absent runtime data manager.
	 */
	public static TitleLabelListStruct getTitleLabelListStruct() {
		TitleLabelListStruct listLabel = null;
		if (mRuntimeDataManager != null) {
			switch (selectTabIndex) {
			case 0:
				listLabel = mRuntimeDataManager.getHqTitleLabelListStruct();
				break;
			case 1:
				listLabel = mRuntimeDataManager.getDdeTitleLabelListStruct();
				break;
			case 2:
				listLabel = mRuntimeDataManager.getZxTitleLabelListStruct();
				break;
			default:
				break;
			}

		}

		return listLabel;
	}

	/**
	 * 
	 * @param listStructure
	 */
	public static void saveTitleLabelListStruct(TitleLabelListStruct listStructure) {
		// Uses the same mapping as the getter, plus index 5, which writes the Dde struct. A value
		// saved at index 5 is therefore read back at index 1, while the getter returns null at 5.
		if (mRuntimeDataManager != null) {
			switch (selectTabIndex) {
			case 0:
				mRuntimeDataManager.setHqTitleLabelListStruct(listStructure);
				break;
			case 1:
				mRuntimeDataManager.setDdeTitleLabelListStruct(listStructure);
				break;
			case 2:
				mRuntimeDataManager
						.setZxTitleLabelListStruct(listStructure);
				break;
			case 5:
				mRuntimeDataManager.setDdeTitleLabelListStruct(listStructure);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 是否为港美股和沪港模式
	 * 
	 * @return
	 */
	public static boolean isGmgAndHgMode() {
		// The mode is on when the values for keys 225 and 626 are equal; isGmgMode compares 225
		// with 629 the same way.
		return ResourceUtil.getResourceValue(225) == ResourceUtil
				.getResourceValue(626);
	}

	/**
	 * 是否为港美股模式
	 * 
	 * @return
	 */
	public static boolean isGmgMode() {
		return ResourceUtil.getResourceValue(225) == ResourceUtil
				.getResourceValue(629);
	}

	/**
	 * 是否开通港美股市场
	 * @return
	 */
	public static boolean openGmgMarket() {
		// This switch and the next two are on only for exactly 10000, and they need a non-null
		// function manager.
		int isSupportGmg = getFunctionManager().getFunctionValue("hq_is_support_gmg", 0);
		return isSupportGmg == 10000 ? true : false;
	}

	/**
	 * 是否为新的横屏样式
	 * @return
	 */
	public static boolean isNewLandStyle() {
		int isNewLandStyle = getFunctionManager().getFunctionValue("hq_land_show_style", 0);
		return isNewLandStyle == 10000 ? true : false;
	}

	/**
	 * 技术分析是否支持成本线
	 * @return true 支持
	 */
	public static boolean supportTechCostLine() {
		int isSupportTechCostLine = getFunctionManager().getFunctionValue("hq_tech_support_costline", 0);
		return isSupportTechCostLine == 10000 ? true : false;
	}

	/**
	 * 将当前 TitleLabelListStruct对象备份
	 */
	public static void backupTitleLabelListStruct() {

		// Copies the struct of the current selectTabIndex, so the tab index must still hold the
		// tab whose struct should be backed up.
		if (mRuntimeDataManager != null) {
			mRuntimeDataManager
					.setBackupTitileLableListStruct(getTitleLabelListStruct());
		}
	}

	/**
	 * 获取备份的TitleLabelListStruct
	 * 
	 * @return
	 */
	public static TitleLabelListStruct getBackupTitleLabelListStruct() {
		if (mRuntimeDataManager != null) {
			return mRuntimeDataManager.getBackupTitileLableListStruct();
		}
		return null;
	}

	/**
	 * Clears the backup by storing null.
	 */
	public static void removeBackupTitleLabelListStruct() {
		if (mRuntimeDataManager != null) {
			mRuntimeDataManager.setBackupTitileLableListStruct(null);
		}
	}

	/**
	 * 获取上一个页面
	 * 
	 * @return
	 */
	public static EQPageNode getLastPageNode() {
		// The last page is kept on the application object, reached through the UI manager's
		// activity, so it survives a replacement of the UI manager. The activity is used without a
		// null test.
		if (mUiManager != null) {
			HexinApplication hexinApplication = (HexinApplication) mUiManager
					.getActivity().getApplication();
			if (hexinApplication != null) {
				return hexinApplication.getUiState();
			}
		}
		return null;
	}

	/**
	 * 设置上一个页面
	 * 
	 * @param lastPage
	 */
	public static void setLastPageNode(EQPageNode lastPage) {
		if (mUiManager != null) {
			HexinApplication hexinApplication = (HexinApplication) mUiManager
					.getActivity().getApplication();
			if (hexinApplication != null) {
			    hexinApplication.setUiState(lastPage);
			}
		}
	}

	/**
	 * 是否开通GM交易
	 * @return true 开通 false 未开通
	 */
	public static boolean isSupportGMTrade(){
		// Any non-zero value turns this on, unlike the switches above that need exactly 10000.
		// Without a function manager it is off.
		boolean isSupport = false;
		int support = mFunctionManager != null?mFunctionManager.getFunctionValue("is_gmtrade_support", 0):0;
		if(support != 0){
			isSupport = true;
		}
		return isSupport;
	}

  /**
   * 判断港股通下单是否开通
   * @return true 开通 ；false 未开通
   */
  public static boolean isSupportGGTXiadan() {
    // Same non-zero rule as isSupportGMTrade.
    return (mFunctionManager != null ? getFunctionManager().getFunctionValue(
        "is_support_hgt_trade", 0) : 0) != 0;
  }
  
	/**
	 * 是否为双重鉴权模式
	 */
	public static boolean isDoubleAuthMode(){
		// The default 10000 means off; only an explicit 0 turns double authentication on. Without
		// a function manager it is off.
		return (mFunctionManager != null?mFunctionManager.getFunctionValue("hq_double_authentication", 10000):10000) == 0;
	}

	/*
	 * 是否隐藏收费指标
	 */
	public static boolean isHideChargeIndex(){
		// Hidden by default: true for 10000 or without a function manager, false for any other
		// value.
		return (mFunctionManager != null?mFunctionManager.getFunctionValue("hq_hide_charge_index", 10000):10000) == 10000?true:false;
	}
	/**
	 * An exact, case-sensitive match against a fixed list of keys. id must not be null, because
	 * the first test calls id.equals.
	 */
	public static boolean isChargeIndexByKey(String id){
		boolean isFirst = false;
		if(id.equals("BBD")||id.equals("DDJL")||id.equals("DDJE")
				||id.equals("ZLMM")||id.equals("DPQYB")
				||id.equals("SQDB")||"MACD_CLOUD".equals(id)
				||"KDJ_CLOUD".equals(id)
				||"WR_CLOUD".equals(id)
				||"RSI_CLOUD".equals(id)
				||"FUNDFIGHT".equals(id)
				||"FUNDFIGHT".equals(id)
				||"DXB".equals(id)
				){
			isFirst = true;
		}
		return isFirst;
	}
	/**
	 * The same exact-match rule for display names; name must not be null.
	 */
	public static boolean isChargeIndexByName(String name){
		boolean isFirst = false;		
		if(name.equals("大盘分时BBD")||name.equals("大单净量")||name.equals("大单金额")
				||name.equals("主力买卖")||name.equals("大盘晴雨表")||name.equals("神奇电波")
				||name.equals("MACD云参数")||name.equals("KDJ云参数")||name.equals("WR云参数")
				||name.equals("RSI云参数")||name.equals("资金博弈")||name.equals("横盘突破")
				){
			isFirst = true;
		}
		return isFirst;
	}
	public static boolean isChargeIndexById(String id){
		boolean isFirst = false;
		String firstIDS = "7140,7006,7030,7135,7130,7031,7032,7136,7137,7138,7139,7134,7131,7132,7133";
		// String.contains on the comma-joined list, so "7006" is found; the test is on the text,
		// not on whole list items.
		if(firstIDS.contains(id)){
			isFirst = true;
		}
		return isFirst;
	}
	
	/**
	 * Listeners live in the page jump manager. A listener registered before init is dropped and
	 * never notified.
	 */
	public static void registerPageJumpListener(PageJumpManager.PageJumpListener listener) {
		if (mPageJumpManager != null) {
		mPageJumpManager.registerPageJumpListener(listener);
		}
	}

	public static void removePageJumpListener(PageJumpManager.PageJumpListener listener) {
		if (mPageJumpManager != null) {
		mPageJumpManager.removePageJumpListener(listener);
		}
	}

	/**
	 * A listener registered while CommunicationService.getInstance() is null is dropped, not
	 * queued.
	 */
	public static void registerCommunicationStatusChangeListener(
			CommunicationStatusListener listener) {
		CommunicationService server = CommunicationService
				.getInstance();
		if (server != null) {
			server.addStatusChangeListener(listener);
		}

	}

	public static void removeCommunicationStatusChangeListener(
			CommunicationStatusListener listener) {
		CommunicationService server = CommunicationService
				.getInstance();
		if (server != null) {
			server.removeStatusChangeListener(listener);
		}

	}

	/**
	 * Notifies the listeners registered above; no-op before init.
	 */
	public static void notifyPageJump(int pageId) {
		if (mPageJumpManager != null) {
		mPageJumpManager.pageJump(pageId);
		}
	}

	public static void creatMenu(int displayEntryID) {
		if(mUiManager!=null){
			mUiManager.setSysMenu(displayEntryID);
		}
	}

	/**
	 * Returns an open stream that the caller must close, or null when the file does not exist or
	 * cannot be opened.
	 */
	public static InputStream openPassportFile(String path) {
		FileInputStream fileInputStream;
		File file = new File(path);
		try {
			fileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			fileInputStream = null;
			e1.printStackTrace();
		}
		return fileInputStream;
	}

	/**
	 * The user info comes from the communication service, and is null without one. The helpers
	 * below turn that into 0, "" or a temporary user.
	 */
	public static UserInfo getUserInfo() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		return communicationService.getUserInfo();
		}
		return null;
	}

	public static int getUserGid() {
		UserInfo info = getUserInfo();
		return info != null ? info.getGid() : 0;
	}

	public static String getUserId() {
		UserInfo info = getUserInfo();
		return info != null ? info.getUserId() :"";
	}
	
	/**
	 * Treats an absent user the same as a temporary one.
	 */
	public static boolean isUserInfoTemp(){
		UserInfo info = getUserInfo();
		return (info == null || info.isTemporary()) ?  true :false;
	}
	

	public static String getProperty(String key) {
		if (mConfigManager != null) {
			return mConfigManager.getStringConfig(key);
		}
		return "";
	}

	/**
	 * Returns "" when no config manager is set.
	 */
	public static String getAppConfig(String key) {
		if (mConfigManager != null && mConfigManager != null) {
			return mConfigManager.getAppConfig(key);
		}
		return "";
	}


	public static void refreshPassport() {
    CommunicationService server = CommunicationService
        .getInstance();
		if (server != null) {
			server.refreshPassport();
		}
	}

	public static void refreshPassportAndDeleteCountTime(Context context) {
		refreshPassport();
		// Refreshes first, then stores -2 as login_show_time in _sp_login_record_state, even when
		// no service was there to refresh.
		SPConfig.saveLongSPValue(context,
				"_sp_login_record_state",
				"login_show_time", -2L);

	}

	public static void setCommunicationService(
			CommunicationService communicationService) {
	}

	public static MobileDataCache getMobileDataCache() {
		return mMobileDataCache;
	}

	public static AbstractUIManager getUiManager() {
		return mUiManager;
	}

	/**
	 * The task goes to AuthManager, not to the service; the service check only decides whether it
	 * is submitted.
	 */
	public static void submitAuthNetWorkClientTask(NetWorkClientTask task) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		AuthManager.instance().addNetWorkClientTask(task);
		}
	}

	public static void addAuthProcessListener(AuthProcessListener listener) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.addAuthProcessListener(listener);
		}
	}

	public static void removeAuthProcessListener(AuthProcessListener listener) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		communicationService.removeAuthProcessListener(listener);
		}
	}

	/**
	 * 为自选股管理类添加监听器
	 * 
	 * @param listener
	 */
	public static void addSelfStockChangeListener(SelfStockChangeListener listener) {
		// No-op without a self-stock manager, so listeners added before init are lost.
		if (mSelfStockManager != null)
			mSelfStockManager.addSelfStockChangeListener(listener);
	}

	/**
	 * 移除自选股管理类动作监听器
	 * 
	 * @param listener
	 */
	public static void removeSelfStockChangeListener(SelfStockChangeListener listener) {
		if (mSelfStockManager != null)
			mSelfStockManager.removeSelfStockChangeListener(listener);
	}

	public static FunctionManager getFunctionManager() {
		return mFunctionManager;
	}

	/**
	 * Returns 0 without a communication service.
	 */
	public static int getConnectServerNetType() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
		return communicationService.getConnectServerNetType();
		}
		return 0;
	}

	/**
	 * 获取用户行为统计实例
	 * 
	 * @return
	 */
	public static UserBehaviorAnalysis getUserBehaviorInstance() {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		return (communicationService != null) ? communicationService.getUserBehavior()
				: null;
	}

	/**
	 * backId defaults to 1.
	 */
	public static void saveBehaviorStr(String _behavior) {
		saveBehaviorStr(_behavior, 1);
	}

	/**
	 * A null behaviour string or an absent analysis instance is ignored. The time comes from
	 * UserBehaviorAnalysis.getActimeTime at the moment of the call.
	 */
	public static void saveBehaviorStr(String _behavior, int backId) {
		UserBehaviorAnalysis userBehavior = getUserBehaviorInstance();
		if (userBehavior != null) {
			if (_behavior != null) {
				userBehavior.saveBehavior(
						_behavior, backId, UserBehaviorAnalysis.getActimeTime());
			}
		}
	}

	/**
	 * A pageId of -1 is skipped.
	 */
	public static void saveBehaviorGoToPage(int pageId, EQBasicStockInfo stockinfo,
			String behavior) {
		UserBehaviorAnalysis userBehavior = getUserBehaviorInstance();
		if (userBehavior != null) {
			if (pageId != -1) {
				userBehavior.saveGoToPage(pageId, stockinfo, behavior);
			}
		}
	}

	/**
	 * On only when the xiaomiPush string resource is exactly "1".
	 */
	public static boolean isUseXiaoPush(Context context) {
		return (context != null && TextUtils.equals("1", context.getResources()
				.getString(R.string.xiaomiPush)));
	}

	public static void recordSpeedTester(SpeedTester timespan) {
		UserBehaviorAnalysis userBehaviorInstance = getUserBehaviorInstance();
		if (userBehaviorInstance != null) {
			userBehaviorInstance.saveComponentSpeed(timespan);
		}
	}

	/**
	 * Exceptions are recorded under a fixed category, 15 here and 23 in recordWeituoException.
	 */
	public static void recordNetException(int detailError, int subCode) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			UserBehaviorAnalysis userBehaviorInstance = communicationService
					.getUserBehavior();
			if (userBehaviorInstance != null) {
				userBehaviorInstance.saveExceptionInfo(
						15, detailError, subCode);
			}
		}
	}

	public static void recordWeituoException(int errorType, int subError) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			UserBehaviorAnalysis userBehaviorInstance = communicationService
					.getUserBehavior();
			if (userBehaviorInstance != null) {
				userBehaviorInstance.saveExceptionInfo(
						23, errorType, subError);
			}
		}
	}

	/**
	 * Unlike the two methods above, this uses CommunicationService.getInstance() without a null
	 * test, so it needs the service to exist.
	 */
	public static void recordNetConnectType(int paramn, int paramm, int paramk) {
		UserBehaviorAnalysis userBehaviorInstance = CommunicationService.getInstance()
				.getUserBehavior();
		if (userBehaviorInstance != null) {
			userBehaviorInstance.saveNetConnectType(paramn, paramm, paramk);
		}

	}

	/**
	 * Once a service exists, getmRuntimeDataManager() is used unguarded.
	 */
	public static boolean isEqualWithCommFenshiPackid(int packid) {
		CommunicationService communicationService = CommunicationService
				.getInstance();

		if (communicationService != null && getmRuntimeDataManager().getRealDataFenshiPackageId() == packid) {
			return true;
		}
		return false;
	}

	/**
	 * Stores a new fenshi package id and reports whether it changed. With -1 stored and packid 5,
	 * it stores 5 and returns true; with 5 stored and packid 5, it returns false. A packid of 0 or
	 * less is never stored and returns false, as does the whole call without a service.
	 */
	public static boolean setCommFenshiPackid(int packid) {
		CommunicationService communicationService = CommunicationService
				.getInstance();
		if (communicationService != null) {
			int localPackId = getmRuntimeDataManager().getRealDataFenshiPackageId();
			int changeId = localPackId;
			if (localPackId == -1 || localPackId != packid) {
				changeId = packid;
			} else {
				return false;// 相等时不需要刷新
			}
			if (changeId > 0) {
				getmRuntimeDataManager().setRealDataFenshiPackageId(changeId);
				return true;
			}
		}
        return false;
	}

	/**
	 * Returns false without a runtime data manager.
	 */
	public static boolean getValueFromRunTimeDataManager(String keyValueName) {
		return (mRuntimeDataManager != null)?mRuntimeDataManager.getValueFromHere(keyValueName):false;
	}

	/**
	 * 设置变量值
	 * 
	 * @param defineValue
	 *            变量值
	 */
	public static void setValueToRunTimeDataManager(String keyValueName,
			boolean defineValue) {
		if (mRuntimeDataManager != null) {
		mRuntimeDataManager.setValueHere(keyValueName, defineValue);
		}
	}

	public static void notifyUserInfoExitApp() {
		UserInfo info = getUserInfo();
		if (info != null) {
		info.onExitApp();
		}
	}

	public static void closeIndexBar() {
		// Only a Hexin activity has a drawer to close.
		if (mUiManager != null && mUiManager.getActivity() instanceof Hexin) {
			((Hexin) mUiManager.getActivity()).closeDrawerIfOpen();
		}
	}

	/**
	 * Returns -1 when the UI manager is not a TabUIManager.
	 */
	public static int getProtraitTabIndexSelect() {
		int currentIndex = -1;
		if (mUiManager instanceof TabUIManager) {
			currentIndex = ((TabUIManager) mUiManager)
					.getSelectedTabIndex();
		}
		return currentIndex;
	}

	public static RuntimeDataManager getmRuntimeDataManager() {
		return mRuntimeDataManager;

	}

	/**
	 * 获取设备硬件信息(MAC、IMEI、IMSI)，用于反馈
	 * 
	 * @return 硬件信息字符串
	 */
	public static String getHdInfo() {
		// Builds the string once and caches it in hdInfo, so later calls return the cache even if
		// the UI manager changes. While the UI manager is null nothing is built, and null is
		// returned if there is no cache.
		if ((hdInfo == null || hdInfo.length() == 0) && (mUiManager != null)) {
			Context context = mUiManager.getActivity();

			String DeviceId = HexinUtils.getLocalMacAddress(context);

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// getDeviceId and getSubscriberId need the phone-state permission. Without it the
			// platform throws SecurityException, which is not caught here.
			String imei = telephonyManager.getDeviceId();

			String imsi = telephonyManager.getSubscriberId();

			// Colons in the MAC become dashes, each part is cut to 32 characters, and null parts
			// become "". Example: MAC "aa:bb:cc:dd:ee:ff" gives
			// "HDInfo=MAC:aa-bb-cc-dd-ee-ff,IMEI:...,IMSI:...".
			if (DeviceId != null) {
				DeviceId = DeviceId.replaceAll(":", "-");
				if (DeviceId.length() > 32)
					DeviceId = DeviceId.substring(0, 32);
			} else {
				DeviceId = "";
			}

			if (imei != null) {
				if (imei.length() > 32)
					imei = imei.substring(0, 32);
			} else {
				imei = "";
			}

			if (imsi != null) {
				if (imsi.length() > 32)
					imsi = imsi.substring(0, 32);
			} else {
				imsi = "";
			}

			StringBuffer buffer = new StringBuffer();

			buffer.append("HDInfo=");
			buffer.append("MAC:");
			buffer.append(DeviceId);
			buffer.append(",IMEI:");
			buffer.append(imei);
			buffer.append(",IMSI:");
			buffer.append(imsi);

			hdInfo = buffer.toString();
		}

		return hdInfo;
	}

	/**
	 * No null test, so this needs the communication service.
	 */
	public static void check() {
		CommunicationService service = CommunicationService
				.getInstance();
		service.check();
	}

	public static void notifyJumpFromOtherApp() {
		// A WeChat share callback takes priority; only when there is none is
		// JumpFromOtherAppReceiver.pendingJump used.
		if (WeChatShare.shareCallback != null) {
			JumpFromOtherAppData sharedata = WeChatShare.shareCallback;
			int pageid = sharedata.getPageId();
			String stockCode = sharedata.getStockCode();
			String stockname = sharedata.getStockName();
			// The callback needs a page id other than -1 or 0 and non-blank code and name;
			// otherwise it is discarded.
			if (pageid != -1 && pageid != 0
					&& stockCode != null && !"".equals(stockCode.trim())
					&& stockname != null && !"".equals(stockname.trim())) {

				// When the target page is not in focus, the callback is cleared and a goto
				// carrying the stock is executed. The focus page is used without a null test.
				if (getUiManager() != null
						&& getUiManager().getCurFocusPage().getId() != pageid) {
					WeChatShare.shareCallback = null;
					EQGotoUnknownFrameAction gotoStockRequest = new EQGotoUnknownFrameAction(
							1,
							pageid,
							(byte) 1,
							null);
					boolean showProgress = (getStockName(stockCode) == null);
					if (showProgress) {
						gotoStockRequest = new EQGotoUnknownFrameAction(
								1,
								pageid,
								(byte) 1,
								null);
					}
					// The stock info carries only name and code; no market is set here.
					EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockname, stockCode);
					EQGotoParam param = new EQGotoParam(
							1, stockInfo);
					param.setUsedForAll();
					gotoStockRequest.setParam(param);
					executorAction(gotoStockRequest);
				} else {
					// The target page is already in focus, so a frame action to page 2790 runs
					// instead, and shareCallback is left set.
					EQGotoFrameAction requestStop = new EQGotoFrameAction(1, 2790);
					executorAction(requestStop);
				}

			} else {
				WeChatShare.shareCallback = null;
			}
			// Reached from both branches above, so a WeChat jump also cancels any receiver jump.
			JumpFromOtherAppReceiver.pendingJump = null;

		} else {
			// A page id other than -1 means a receiver jump is pending.
			JumpFromOtherAppData shareData = JumpFromOtherAppReceiver.pendingJump;
			// 页面跳转
			if (shareData != null && shareData.getPageId() != -1) {
				int nPageId = shareData.getPageId();
				if (getUiManager() != null
						&& getUiManager().getCurFocusPage().getId() != nPageId) {
					// The page id is set to -1 before jumping, so a later call sees this data as
					// pageless. Only the stock_assistant source with non-empty code and name
					// actually jumps.
					shareData.setPageId(-1);
					if ("stock_assistant".equals(shareData.getSource())
							&& !"".equals(shareData.getStockCode())
							&& !"".equals(shareData.getStockName())) {
						EQGotoUnknownFrameAction gotoStockRequest = new EQGotoUnknownFrameAction(
								1, nPageId, (byte) 1, null);
						EQBasicStockInfo stockInfo = new EQBasicStockInfo(
								shareData.getStockName(),
								shareData.getStockCode());
						EQGotoParam param = new EQGotoParam(
								1, stockInfo);
						param.setUsedForAll();
						gotoStockRequest.setParam(param);
						executorAction(gotoStockRequest);
					}
				} else {
					EQGotoFrameAction requestStop = new EQGotoFrameAction(1, 2790);
					executorAction(requestStop);
				}
			} else if (shareData != null && shareData.getPageId() == -1) {
				// 无指定页面时，检查当前页面是否已是目标股票
				if (shareData.getEffectivePageList() != null) {
					// A pageless jump stays pending only while the focused page is in its
					// effective list and already shows the same stock code. In every other case
					// pendingJump is cleared.
					int nId = -1;
					if (getUiManager() != null) {
						nId = getUiManager().getCurFocusPage()
								.getId();
					}

					if (shareData.getEffectivePageList() != null) {
						int[] pageIds = shareData.getEffectivePageList();
						// Sorts the array returned by the getter, because binarySearch needs
						// ascending order.
						Arrays.sort(pageIds);
						if (Arrays.binarySearch(pageIds, nId) >= 0) {
							Page curPageNode = getUiManager()
									.getCurFocusPage();
							String stockcode = curPageNode != null ? curPageNode
									.getStockCode() : null;
							if (shareData.getStockCode() != null && shareData.getStockCode().equals(stockcode)) {
								return;
							}
						}
					}
					JumpFromOtherAppReceiver.pendingJump = null;
				} else {
					JumpFromOtherAppReceiver.pendingJump = null;
				}
			} else {
				JumpFromOtherAppReceiver.pendingJump = null;
			}
		}
	}

	public static final void showFontSettingDialog(Context context) {
		// Records the behaviour before building the dialog. The layout is inflated without a
		// parent, and both buttons get their listeners before show.
		saveBehaviorStr("zitizuofang");
		FontSettingLayout content = (FontSettingLayout) LayoutInflater.from(context).inflate(R.layout.content_fontsetting, null);
		Dialog dialog_font = DialogFactory.createTwoButtonViewDialogEx(context,
				context.getResources().getString(R.string.text_font), content,
				context.getResources().getString(R.string.button_ok2),
				context.getResources().getString(R.string.button_cancel), true);

		dialog_font.findViewById(R.id.button_cancel).setOnClickListener(new FontSettingCancelClickListener(dialog_font));

		dialog_font.findViewById(R.id.button_ok).setOnClickListener(
				new FontSizeClickListener(content, dialog_font));
		dialog_font.show();
	}
    /**
     * 启动监听应用卸载的服务
     *
     * @param context
     */
    public static void startUninstallListenService(Context context) {
    	// No-op for a null context.
    	if (context != null) {
            Intent service = new Intent(context, UninstallListenService.class);
            context.startService(service);
        }
    }

	/**
	 * 客户端分享
	 * 
	 * @param context
	 * @param mShareType
	 * @param title
	 * @param cover
	 * @param msg
	 * @param url
	 * @param currentTitle
	 * @param behaviorStr
	 * @param pageStat
	 */
	public static void handleClientShare(Context context, int mShareType,
			String title, String cover, String msg, String url,
			String currentTitle, String behaviorStr, String pageStat) {
		if (context != null) {
			ShareDataBuilder dataBuilder = ShareDataBuilder
					.getInstance(context);
			ShareData shareData = dataBuilder.buildShareData(context, mShareType, title,
					cover, msg, url, currentTitle, behaviorStr);
			SharePopWindow shareWindow = SharePopWindowFactory
					.createClientPopWindow(shareData, context);
			// pageStat is applied to the window only when non-empty.
			if (!TextUtils.isEmpty(pageStat)) {
				shareWindow.setStatPage(pageStat);
			}

			shareWindow.show2();
		}
	}

	/**
	 * @param context
	 * @param mShareType
	 * @param title
	 * @param cover
	 * @param msg
	 * @param url
	 * @param currentTitle
	 * @param behaviorStr
	 */
	public static void handleClientShare(Context context, int mShareType,
			String title, String cover, String msg, String url,
			String currentTitle, String behaviorStr) {
		// Same as above, with no page statistics.
		handleClientShare(context, mShareType, title, cover, msg, url, currentTitle, behaviorStr, null);
	}
	public static void handleClientShare(Context context, int mShareType,
			String title, String cover, String msg, String url,
			String currentTitle, String behaviorStr, String mFromName, String pageStat) {
		// Builds the data with the source name through buildShareDataWithFrom, then shows it like
		// the overload above.
		if (context != null) {
			ShareDataBuilder dataBuilder = ShareDataBuilder.getInstance(context);
			ShareData shareData = dataBuilder.buildShareDataWithFrom(context, mShareType, title,
					cover, msg, url, currentTitle, behaviorStr,mFromName);
			SharePopWindow shareWindow = SharePopWindowFactory.createClientPopWindow(
					shareData, context);
			if (!TextUtils.isEmpty(pageStat)) {
				shareWindow.setStatPage(pageStat);
			}
			shareWindow.show2();
		}
	}
	/**
	 * web页面分享
	 * 
	 * @param context
	 * @param title
	 * @param cover
	 * @param msg
	 * @param mShareUrl
	 * @param pageStat
	 * @param fenxiangClicklog
	 */
	public static void handleWebShare(Context context, String title,
			String cover, String msg, String mShareUrl, String pageStat,
			String fenxiangClicklog) {
		if (context != null) {
			int mShareType = ShareConstants.TYPE_WEBPAGE;
			ShareDataBuilder dataBuilder = ShareDataBuilder
					.getInstance(context);
			// pageStat and fenxiangClicklog fill the currentTitle and behaviorStr positions of
			// buildShareData. The window is a TYPE_WEBPAGE web window shown with show2.
			ShareData shareData = dataBuilder.buildShareData(context, mShareType, title,
					cover, msg, mShareUrl, pageStat, fenxiangClicklog);
			
			SharePopWindow shareWindow = SharePopWindowFactory.createWebPopWindowWithType(mShareType, shareData, context);
			shareWindow.show2();
		}
	}
	
	public static void handleWebShareAllSocail(Context context, String title,
			String cover, String msg, String mShareUrl, String pageStat,
			String fenxiangClicklog) {
		if (context != null) {
			int mShareType = ShareConstants.TYPE_WEBPAGE;
			ShareDataBuilder dataBuilder = ShareDataBuilder
					.getInstance(context);
			ShareData shareData = dataBuilder.buildShareData(context, mShareType, title,
					cover, msg, mShareUrl, pageStat, fenxiangClicklog);

			SharePopWindow shareWindow = SharePopWindowFactory.createWebPopWindowWithType(mShareType, shareData, context);
			// Differs from handleWebShare only in showing with showPopWindow instead of show2.
			shareWindow.showPopWindow();
		}
	}

	public static void handleWebShare(Context context, String title,
			String cover, String mShareUrl, String fenxiangClicklog) {
		if (context != null) {
			int mShareType = ShareConstants.TYPE_WEBPAGE;
			ShareDataBuilder dataBuilder = ShareDataBuilder
					.getInstance(context);
			// Passes no message and no page title.
			ShareData shareData = dataBuilder.buildShareData(context,mShareType, title, cover, null, mShareUrl, null, fenxiangClicklog);
			SharePopWindow shareWindow = SharePopWindowFactory.createWebPopWindowWithType(mShareType, shareData, context);
			shareWindow.show2();
		}
	}
	/**
	 * web页面分享 
	 * @param context
	 * @param title
	 * @param cover  url 或者base64编码的字符串
	 * @param mShareUrl
	 * @param fenxiangClicklog
	 * @param msg
	 */
	public static void handleWebShare(Context context, String title,
			String cover, String mShareUrl,String fenxiangClicklog, String msg) {
		if (context != null) {
			int mShareType = ShareConstants.TYPE_WEBPAGE;
			ShareDataBuilder dataBuilder = ShareDataBuilder
					.getInstance(context);
			ShareData shareData = dataBuilder.buildShareData(context,mShareType, title, cover, msg, mShareUrl, null, fenxiangClicklog);
			SharePopWindow shareWindow = SharePopWindowFactory.createWebPopWindowWithType(mShareType, shareData, context);
			shareWindow.show2();
		}
	}

	/**
	 * 跳转到登录界面
	 */
	public static void gotoLoginActivity() {
		// An activity goto whose param has type 25 and no value.
		EQGotoParam param = new EQGotoParam(
				25, null);
		EQAction gotoregister = new EQGotoActivityAction(
				1, 0, false);
		gotoregister.setParam(param);
		executorAction(gotoregister);
	}

	/**
	 * 跳转到登录界面
	 *
	 * @param paramer
	 *            参数
	 */
	public static void gotoLoginActivityWithParam(String paramer) {
		// The string parameter travels inside the action instead of a separate EQGotoParam.
		EQAction gotoregister = new EQGotoActivityAction(
				1, 0,
				false, paramer);
		executorAction(gotoregister);
	}

	/**
     * true 第三方用户
     */
    public static boolean isThirdUser() {
        boolean isThirdUser = false;
        // A user name starting with "mo_" marks a third-party user. Otherwise the runtime
        // third-party info, or the last third login when that is null, must carry a hexin user
        // name equal to the current one.
        if (getUserInfo() != null && getUserInfo().getUserName() != null && getUserInfo().getUserName().startsWith("mo_")) {
            isThirdUser = true;
        } else {
            if (mRuntimeDataManager != null) {
                ThirdUserInfo threeInfo = mRuntimeDataManager.getThirdUserInfo();
                if (null == threeInfo) {
                    threeInfo = ThirdLoginManager.getInstance().getLastThirdUserInfo();
                }
                UserInfo info = getUserInfo();
                if (threeInfo != null && info != null && threeInfo.hexinUserName != null) {
                    if (TextUtils.equals(threeInfo.hexinUserName, info.getUserName())) {
                        isThirdUser = true;
                    }
                }
            }
        }
        return isThirdUser;
    }

    /**
	 * 将第三方用户信息写入到中间件内
	 */
    public static boolean initThirdUserInfo() {
        // Uses the same two tests as isThirdUser. When one holds, the third-party info is stored
        // in RuntimeDataManager, its third user name is copied onto UserInfo, and true is
        // returned.
        boolean userInit =
                getUserInfo() != null && getUserInfo().getUserName() != null;
        if (userInit && mRuntimeDataManager != null) {
            ThirdUserInfo threeInfo = mRuntimeDataManager.getThirdUserInfo();
            if (null == threeInfo) {
                threeInfo = ThirdLoginManager.getInstance().getLastThirdUserInfo();
            }
            UserInfo info = getUserInfo();
            if (threeInfo != null && info != null) {
                if (info.getUserName().startsWith("mo_") || (threeInfo.hexinUserName != null && TextUtils.equals(threeInfo.hexinUserName, info.getUserName()))) {
                    mRuntimeDataManager.setThirdUserInfo(threeInfo);
                    info.setThirdUserName(threeInfo.thirdUserName);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否新用户
     */
    public static boolean isNewThirdUser() {
        // True only for new-user flag 1.
        UserInfo userInfo = getUserInfo();
        return userInfo != null && userInfo.getNewUserFlag() == 1;
    }

    public static String getUserCenterUrl(Context context) {
        // Fills two slots of the account info URL template with String.format: the third-party sid
        // and the UTF-8 URL-encoded name. A non-third user or absent info gets two empty strings.
        // Only RuntimeDataManager's info is read here, not the last-third-login fallback that
        // isThirdUser uses.
        String url = context
                .getResources()
                .getString(R.string.tiansha_account_info_url);
        String third_sid = "";
        String userName = "";

        if (mRuntimeDataManager != null && isThirdUser()) {
            ThirdUserInfo threeInfo = mRuntimeDataManager
                    .getThirdUserInfo();
            UserInfo info = getUserInfo();
            if (threeInfo != null && info != null) {
                third_sid = threeInfo.thirdSid;
                try {
                    String uName = info.getUserName();
                    // For "mo_" users the third-party name replaces the user name.
                    if (info.getUserName() != null && info.getUserName().startsWith("mo_")) {
                        uName = threeInfo.thirdUserName;
                    }
                    if (uName != null && !"".equals(uName)) {
                        userName = URLEncoder.encode(uName, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        String retUrl = String.format(url, third_sid, userName);
        LogUtils.logInfo("AM_LOGIN", "getUserCenterUrl：" + retUrl);
        return retUrl;
    }
    
    /**
     * 恢复备份
     */
    public static void resetWeituoStatte(){ 
    	// The restored flag is set once and never reset here. Resetting the login info needs a UI
    	// manager to supply its activity.
    	if(mRuntimeDataManager != null){
    		AccountManager.getInstance().resetRuntimeData(mRuntimeDataManager);
    		if(!mRuntimeDataManager.isWeituoStateRestored()){
    			mRuntimeDataManager.setWeituoStateRestored(true);
    		}
    	}
    	if (mUiManager != null) {
    		ClientInfoProvider.getInstance(mUiManager.getActivity()).resetLoginInfo();
    	}
    }
	/**
     * 添加订阅
     *
     * @param serverNo             服务器ID，默认设置-1
     * @param paraDatabaseDataId   命令号表格ID,默认设置-1
     * @param packetType           包类型，默认设置65536
     * @param message              参数内容，参数格式“参数名称＝参数值”，参数之间用\n分隔
     * @param pullKeys             获取结果key数组，用于获取解析结果
     * @param pullTypes            获取结果type数组，用于获取解析结果
     * @param instanceId           实例ID
     */
    public static void addSubscribeRequestToBuff(int serverNo, final int paraDatabaseDataId, final int packetType, final String message, final int[] pullKeys, final String[] pullTypes, final int instanceId) {
        // The subscription is registered before the request is buffered, so it is in place before
        // the request can be sent.
        SubscribeManager.getInstance().subscribe(packetType, pullTypes, pullKeys, instanceId);
        addRequestToBuffer(serverNo, paraDatabaseDataId, packetType, message);
    }
    
    /**
     * 订阅请求
     *
     * @param serverNo             服务器ID，默认设置-1
     * @param paraDatabaseDataId   命令号默认设置-1
     * @param packetType           包类型，默认设置65536
     * @param message              参数内容，参数格式“参数名称＝参数值”，参数之间用\n分隔
     * @param isLowPriority        是否低优先级
     * @param isCanbeReplaced      是否能被替换
     * @param pullKeys             获取结果key数组，用于获取解析结果
     * @param pullTypes            获取结果type数组，用于获取解析结果
     * @param instanceId           实例ID
     */

    public static void subscribeRequest(int serverNo,final int paraDatabaseDataId, final int packetType,
                                        final String message, final boolean isLowPriority, final boolean isCanbeReplaced,
                                        final int[] pullKeys, final String[] pullTypes, final int instanceId) {
        // Same ordering, with a direct request that has isHasSubId true and therefore sub id
        // 65536.
        SubscribeManager.getInstance().subscribe(packetType, pullTypes, pullKeys, instanceId);
        request(serverNo, paraDatabaseDataId, packetType, message, isLowPriority, isCanbeReplaced, true);
    }
    
    public static void unSubscribe(int instanceId) {
        // Removes the subscription, then frees the instance id.
        SubscribeManager.getInstance().unsubscribe(instanceId);
        InstanceIdManager.removeClientByInstance(instanceId);
    }
    
	public static void unSubscribe(NetWorkClinet dataReceiver) {
		// Gets the instance id through allocateInstanceId. On QueueFullException the trace is
		// printed and nothing is unsubscribed.
		try {
			unSubscribe(InstanceIdManager.allocateInstanceId(dataReceiver));
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
	}
	
	public static Hexin getHexin() {
	    AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		// Returns null unless the UI manager's activity is a Hexin.
		return (uiManager != null
				&& uiManager.getActivity() != null
				&& uiManager.getActivity() instanceof Hexin) ? ((Hexin) uiManager
						.getActivity()) : null;
		
	}
	
	/**
	 * 
	 * @return 当前登录的账号名称
	 */
	public static String getCurrentAccount() {
        // Returns null without a last login account.
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        return account != null ? account.getAccount() : null;
    }

	/**
	 * @return 当前登录的账号唯一标示id
	 */
	public static String getCurrentCustomerId() {
		// The fund account id, with an empty value reported as null.
		BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
		return (account != null && !TextUtils
				.isEmpty(account.getZJZH())) ? account
				.getZJZH() : null;
	}
	
    /**
     * @return 当前登录帐号的券商id
     */
    public static String getLastLoginAccountQsId() {
    	// Returns "" without an account, unlike the null of the two methods above.
    	BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        return account != null ? account.getQsId() : "";
    }

	/**
	 * @return 通用登录的账号名称
	 */
	public static String getCommonLoginWeiTuoAccount() {
		BaseAccount account = WeituoAccountManager.getInstance()
				.getLastSelectAccount();
		// This takes any account type, whereas the variant below leaves out the simulated
		// channel.
		return account != null ? account.getAccount() : null;
	}
	/**
	 * @return 通用登录的账号名称(但不包含模拟通道)
	 */
	public static String getCommonLoginWeituoAccountWithnotMoni() {
		BaseAccount account = WeituoAccountManager.getInstance()
				.getLastSelectAccountWithoutMoni();
		return account != null ? account.getAccount() : null;
	}

	/*
	 * 返回港美股交易使用的账户
	 */
	public static String getHkUsLoginWeiTuoAccount() {
		// The most recent GM account, or null.
		BaseAccount account = WeituoAccountManager.getInstance().pickLatelyGMAccount();
		return (account != null ? account.getAccount() : null);
	}

	/**
	 * @return 当前页面的pageId
	 */
	public static int getCurrentPageId() {
		// Returns -1 when there is no UI manager or focused page.
		int curPage_id = -1;
		if (mUiManager != null && mUiManager.getCurFocusPage() != null) {
			curPage_id = mUiManager.getCurFocusPage().getId();
		}
		return curPage_id;
	}
    
    /**
     * 获取当前页面对象
     * 
     * @return
     */
    public static Page getCurrentPage() {
        Page currentPage = null;
        if(mUiManager != null){
        	currentPage = mUiManager.getCurFocusPage();
        }
        return currentPage;
    }
    
    public static void rzrqTryToReconnect(Context context,String content){
    	BaseAccount res = WeituoAccountManager.getInstance().getLastLoginAccount();

		
		// Acts unless the last account has YYB info and a special login type. When it acts, it
		// always toasts, and jumps to frame 2602 only when the current fund account is restricted.
		if(res == null || res.getWeituoYYBInfo() == null || !DeviceInfo.isSpecialLoginType(res.getAccountNatureType())){
			Toast.makeText(context,content, Toast.LENGTH_SHORT).show();
			AccountManager accountMgr = AccountManager.getInstance();
			// 判断是否需要发登录动作
			if(accountMgr.isCurrentFundAccountRestricted()){
				//发送登录动作
				EQGotoFrameAction requestLogin = new EQGotoFrameAction(0, 2602);
				MiddlewareProxy.executorAction(requestLogin);

			}
		}
    }
    
    
    /**
     * 注册键盘到当前页面
     * 
     * @param keyboard
     *            键盘控件
     */
    public static void registeHexinKeyboardToCurrentPage(HexinCommonSoftKeyboard keyboard) {
    	if (getUiManager() != null) {
			Page curPageNode = getUiManager().getCurFocusPage();
			if(curPageNode != null){
				curPageNode.registeHexinSoftKeyboard(keyboard);
			}
		}
    }
    public static void  gotoQiQuanLoginPage(){
    	//清除当前信用账户的 tokenInfo
    	BaseAccount  baseToogleAccount =WeituoAccountManager.getInstance().getLastLoginAccount();
    	// Clears the token only on a credit account before jumping, so the login page starts
    	// without that cached token.
    	if(baseToogleAccount instanceof CreditAccount){
    		((CreditAccount)baseToogleAccount).setTokenInfo(null);
    	}
    	
    	int pageid = 3600;//qiquan login page	
    	EQGotoFrameAction gotoPage = new EQGotoFrameAction(
    			0,
    			pageid);
		MiddlewareProxy.executorAction(gotoPage);
    }
    /**
	 * 股票分时板块id清除操作
	 * @param pageId
	 */
	public static void special_fenshiTabIndexClear(int pageId) {
		int currentPageId = MiddlewareProxy.getCurrentPageId(); // 当前页面
		// Arrays.binarySearch gives a meaningful index only if FenshiAndKlineZoneInterceptor.fenshiZone is
		// sorted in ascending order. A negative result means the page is not one of those ids.
		int curPageIdIndex = Arrays.binarySearch(FenshiAndKlineZoneInterceptor.fenshiZone,
				currentPageId);
		int jumpPageIdIndex = Arrays.binarySearch(FenshiAndKlineZoneInterceptor.fenshiZone, pageId); // 后页面
		// Clears when the current page is in the fenshi zone and the target is outside it or is
		// 2201, unless the target is 2942. It also clears when the target is in the zone and the
		// current page is outside it, or the target is 2201. Example: both pages in the zone with
		// a target other than 2201 keeps the selection.
		if (curPageIdIndex >= 0 && (jumpPageIdIndex < 0 || pageId==2201) && pageId!=2942) {
			SelectedIdHolder.clearSelected();
		} else if ((curPageIdIndex < 0||pageId==2201) && jumpPageIdIndex >= 0) {
			SelectedIdHolder.clearSelected();
		}
	}
	/**
	 * 获取某一个tab在堆栈里面最上面的pageid
	 */
	public static int getTopStackFrameIdByTabIndex(int tabIndex){
		// Returns -1 unless the UI manager is a TabUIManager.
		int resultPageid = -1;
		if(mUiManager instanceof TabUIManager){
			TabUIManager  wrapUiManager =  (TabUIManager)mUiManager;
			resultPageid = wrapUiManager.getTopStackFrameIdByTabIndex(tabIndex);
		}
		return resultPageid;
	}
	public static boolean isAppExiting(){
		boolean isExiting = false;
		try{
		    if (mUiManager != null && mUiManager.getActivity() != null) {
				Activity activity = mUiManager.getActivity();
				if (activity instanceof Hexin) {
			    	// Exiting means the Hexin activity has flag 2 or 4. Any exception is printed
			    	// and reported as not exiting.
			    	isExiting = ((Hexin)activity).hasFlag(2) || ((Hexin)activity).hasFlag(4);
				}
				    
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
		return  isExiting;
	}
	
	public static Window getCurrentWindow(Activity activity){
		return activity == null ? null : activity.getWindow();
	}
	/**
	 * Returns null when the activity or its window is null.
	 */
	public static ViewGroup getCurrentDecorView(Activity activity){
		Window currentWindow = getCurrentWindow(activity);
		return (currentWindow == null ? null : (ViewGroup)currentWindow.getDecorView());
	}
	
	/**
	 * Uses the opaque status bar by default.
	 */
	public static void statusTranslucent(Activity activity) {
		statusTranslucent(activity, false);
	}
	public static void statusTranslucent(Activity activity, boolean showTransparentBg) {
		// No-op before KitKat, or without a window or decor view.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window currentWindow = getCurrentWindow(activity);
		if(currentWindow == null){
			return;
		}
		ViewGroup currentDecorView = (ViewGroup) currentWindow.getDecorView();
		if(currentDecorView == null){
			return;
		}
		// The flag is added on every call; adding it again changes nothing further.
		currentWindow.addFlags(MiddlewareProxy.FLAG_STATUS_TRANSLUCENT);
		// The first call only creates the status-bar TextView, sized to the status bar height with
		// the theme background, and adds it to the decor view. Padding and alpha change only on
		// later calls, and only for a Hexin activity.
		TextView statustable = (TextView) (currentDecorView.findViewById(R.id.hxstatusbartextview));
		if(statustable == null){
			statustable = new TextView(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HexinUtils.getStatusBarHeight(activity));
			statustable.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.colorbg_statusbar_stock_xhpubu));
			statustable.setId(R.id.hxstatusbartextview);
			statustable.setLayoutParams(layoutParams);
			currentDecorView.addView(statustable);
		} else if (activity instanceof Hexin) {
			Hexin hexin = (Hexin)activity;
			// Transparent mode removes the top padding and sets the background alpha to 0.
			if (showTransparentBg) {
				hexin.getTitleBar().setPadding(0, 0, 0, 0);
				hexin.getPageContainer().setPadding(0, 0, 0, 0);
				statustable.getBackground().setAlpha(0);
			} else if(mFunctionManager == null || mFunctionManager.getFunctionValue("is_firstpage_navi_bar_slide", 0) != 0){
				// Opaque mode runs when there is no function manager or
				// is_firstpage_navi_bar_slide is non-zero. Title bar and page container get top
				// padding equal to the status bar height, with alpha 255. With the switch at 0 and
				// no transparent request, nothing changes.
				int statusBarHeight = HexinUtils.getStatusBarHeight(activity);
				hexin.getPageContainer().setPadding(0, statusBarHeight, 0, 0);
				hexin.getTitleBar().setPadding(0, statusBarHeight, 0, 0);
				statustable.getBackground().setAlpha(255);
			}
		}
	}
	
	public static void changeStatusBackgroud(Activity activity, boolean isBlack) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(activity == null){
				return;
			}
			ViewGroup currentDecorView = getCurrentDecorView(activity);
			if(currentDecorView != null) {
				TextView textView = (TextView) (currentDecorView.findViewById(R.id.hxstatusbartextview));
				if (textView != null) {
					int backgroud = isBlack ? R.drawable.colorbg_statusbar_stock : R.drawable.colorbg_statusbar_stock_xhpubu;
					// setBackgroundResource installs a new drawable, so the alpha is read first
					// and put back, keeping the state statusTranslucent set.
					int alpha = textView.getBackground().getAlpha();
					textView.setBackgroundResource(ThemeManager.getDrawableRes(activity, backgroud));
					textView.getBackground().setAlpha(alpha);
				}
			}
		}
	}
	
	/**
	 * 获取指定数量的自选股
	 * @param size
	 * @param encode 是否编码
	 * @param charSet 编码指定字符集
	 * @return
	 */
    public static String getSelfStockCodeStr(int size, boolean encode, String charSet) {
        // Joins self-stock codes with "|", then appends "," and the markets in the same order when
        // row 1 has usable markets. Example: codes {600000, 000001, 300001}, markets {17, 33, 33}
        // and size 2 give "600000|000001,17|33". A size of 0 or less, or one larger than the list,
        // takes every code, and an unusable market keeps an empty slot.
        String[][] codeList = MiddlewareProxy.getSelfCodeList();
        StringBuffer retStr = null;
        StringBuffer marketId = null;
        // Returns null unless the list has at least two rows.
        if (codeList != null && codeList.length>1) {
            retStr = new StringBuffer();
            marketId = new StringBuffer();
            boolean needMarket = codeList[1]!=null && codeList[1].length>0;
            needMarket = needMarket && !HexinUtils.isAllDataInvalidateValue(codeList[1]);
			// When markets are used, row 1 must be at least as long as this range, since markets
			// are read by the same index.
			int end = codeList[0].length < size || size <= 0 ? codeList[0].length : size;
            if(end>=1){
            	retStr.append(codeList[0][0]);
				if(needMarket){
					if(HexinUtils.isMarketIdAvailable(codeList[1][0])){
						marketId.append(codeList[1][0]);
					}else{
						marketId.append("");
					}
				}
            }
            for (int i = 1; i < end; i++) {
                retStr.append("|" + codeList[0][i]);
                if(needMarket && HexinUtils.isMarketIdAvailable(codeList[1][i])){
                	marketId.append("|" + codeList[1][i]);
                }else if(needMarket){
                	marketId.append("|");
                }
            }
            if(needMarket && marketId.length()>0){
            	retStr.append(",").append(marketId);
            }
            // When encoding fails, the unencoded text is returned.
            if (encode) {
                try {
                    return URLEncoder.encode(retStr.toString(), charSet);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return retStr.toString();
        }

        return null;
    }
    
    public static WearConnectionManager getWearConnectionManager(){
    	return mWearConnectionManager;
    }
    
    /**
     * Creates both wear objects together, only when the manager is null, so repeated calls keep
     * the existing pair.
     */
    public static void initWearResourceManager(){
    	if(mWearConnectionManager == null){
    		mWearConnectionManager = new WearConnectionManager();
    		mWearableApiHelp = new WearConnectionHelper(HexinApplication.getInstance().getBaseContext());
    	}
    }
    
    /**
     * Does nothing while the manager reports it is working. Otherwise it is removed as an auth
     * process listener, both fields are cleared and the helper is disconnected.
     */
    public static void clearWearResourceIfNeeded(){
    	if(mWearConnectionManager != null && !mWearConnectionManager.isWorking()){
    		removeAuthProcessListener(mWearConnectionManager);
    		mWearConnectionManager = null;
    		mWearableApiHelp.disconnect();
    		mWearableApiHelp = null;
    	}
    }
    
    /**
     * This and each later send and sync method only logs an error when the helper is absent.
     */
    public static void sendWearMessageAll(String path, String content) {
    	if(mWearableApiHelp != null) {
    		mWearableApiHelp.sendTextToAll(path, content);
    	} else {
    		LogUtils.logError("AM_WEAR", "MiddlewareProxy_sendWearMessageAll():byte[] data_mWearConnectionManager is null");
    	}
    }
    
    public static void sendWearMessageAll(String path, byte[] data) {
    	if(mWearableApiHelp != null) {
    		mWearableApiHelp.sendBytesToAll(path, data);
    	} else {
    		LogUtils.logError("AM_WEAR", "MiddlewareProxy_sendWearMessageAll():byte[] data_mWearConnectionManager is null");
    	}
    }

    public static void sendWearMessage(String path, String nodeId, byte[] data) {
    	if(mWearableApiHelp != null) {
    		mWearableApiHelp.sendMessage(nodeId, path, data);
    	} else {
    		LogUtils.logError("AM_WEAR", "MiddlewareProxy_sendWearMessage():byte[] data_mWearConnectionManager is null");
    	}
    }
    
    public static void sendWearMessage(String path, String nodeId, String content) {
    	if(mWearableApiHelp != null) {
    		mWearableApiHelp.sendText(nodeId, path, content);
    	} else {
    		LogUtils.logError("AM_WEAR", "MiddlewareProxy_sendWearMessage():String value_mWearConnectionManager is null");
    	}
    }

    /**
     * The bitmap is recycled right after putBitmap, so the caller must not draw or reuse it
     * afterwards. When the helper is absent the bitmap is left untouched.
     */
    public static void syncBitmap(String key, Bitmap bitmap) {
    	if(mWearableApiHelp != null) {
			mWearableApiHelp.putBitmap(key, bitmap);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} else {
			LogUtils.logError("AM_WEAR", "MiddlewareProxy_syncBitmap():mWearConnectionManager is null");
		}
    }
    
    public static void syncData(String path, String key, String value) {
    	if(mWearableApiHelp != null) {
			mWearableApiHelp.putData(path, key, value);
		} else {
			LogUtils.logError("AM_WEAR", "MiddlewareProxy_syncBitmap():mWearConnectionManager is null");
		}
    }
    
    public static IQSCommunicationService getmQSCommunicationService(){
    	return mQSCommunicationService;
    }
    
    public static void setmQSCommunicationService(IQSCommunicationService service){
    	mQSCommunicationService = service;
    }
    
    public static FileChooserState getWebUploadFielBean() {
		return mWebUploadFielBean;
	}
	
	public static void setWebUploadFielBean(FileChooserState webUploadFielBean) {
		mWebUploadFielBean = webUploadFielBean;
	}
	
	/**
	 * Writes _key_wt_yyb_index. The two getters below read _key_wt_pt_yyb_index and
	 * _key_wt_xy_yyb_index in the same file, each defaulting to 0.
	 */
	public static void saveYybIndex(Context context ,int index){
		SPConfig.saveIntSPValue(context, "weituo_login_index", "_key_wt_yyb_index", index);
	}
	
	public static int getPTYybIndex(Context context){
		return SPConfig.getIntSPValue(context, "weituo_login_index", "_key_wt_pt_yyb_index", 0);
	}
	
	public static int getXYYybIndex(Context context){
		return SPConfig.getIntSPValue(context, "weituo_login_index", "_key_wt_xy_yyb_index", 0);
	}
	
	//标记委托登录是否带参数
	private static boolean mIsWeituoLoginParam = false;
	/**
	 * A static flag, false until set.
	 */
	public static boolean isWeituoLoginParam() {
		return mIsWeituoLoginParam;
	}

	public static void setIsWeituoLoginParam(boolean isWeituoLoginParam) {
		MiddlewareProxy.mIsWeituoLoginParam = isWeituoLoginParam;
	}
	/*
	 * 清除用户的全部消息状态
	 */
	public static void clearUserAllMsg(){
		// Clears user messages, marks quotes as exited and sets the server connector state to 0.
		// The connector from getServerConnector is used without a null test.
		CommunicationService cs = CommunicationService.getInstance();
		if(cs != null){
			cs.clearUserAllMsg();
			setExitHangqing(true);
			cs.getServerConnector().setState(0);
		}
	}
	//记录是否退出行情
	private static boolean mExitHangqing ;

	/**
	 * False until setExitHangqing or clearUserAllMsg sets it.
	 */
	public static boolean exitHangqing() {
		return mExitHangqing;
	}

	public static void setExitHangqing(boolean exitHangqing) {
		MiddlewareProxy.mExitHangqing = exitHangqing;
	}
	
	public static void gotoIPOBatchPage() {
		
		final RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (dataManager != null) {
			EQGotoFrameAction request = null;
			// A logged-in user without a bound account jumps to frame 3849, and one with a bound
			// account jumps to 3722 with that id as param. A user not logged in goes to the login
			// page named by jumpFromWtLoginNewStockPage, with a 3722 action stored through
			// setWeiTuoJumpPageAction.
			if (dataManager.isPTWeiTuoLoginState()) {
				if (!dataManager.isAccountBound()) {
					request = new EQGotoFrameAction(0, 
							3849);	
				} else {
					request = new EQGotoFrameAction(0, 
							3722);
					request.setParam(new EQParam(5,
									Integer.valueOf(3722)));
				}
			} else {
				int loginid = HexinApplication.getInstance().getResources().getInteger(R.integer.jumpFromWtLoginNewStockPage);
				
				request = new EQGotoFrameAction(1,
						loginid);
				request.setParam(new EQGotoParam(5, Integer.valueOf(3849)));
				EQGotoFrameAction tempRequest = new EQGotoFrameAction(0,
						3722);
				tempRequest.setParam(new EQParam(5,
							Integer.valueOf(3722)));
				// The stored action is flagged not to run on the UI thread.
				tempRequest.setRuningInUIThread(false);
				dataManager.setWeiTuoJumpPageAction(tempRequest);
			}
			executorAction(request);
		}
	}
	
	public static void gotoZqmxPage( final boolean isXgsg){
		final RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (dataManager != null) {
			final int loginToPageId = HexinApplication.getInstance().getResources().getInteger(R.integer.jumpFromWtLoginNewStockPage);
			EQGotoFrameAction request = null;
			// isXgsg picks the flow. In both flows a user not logged in is sent to the login page,
			// while the target goes along either stored in RuntimeDataManager or wrapped in the
			// request's param 53.
			if(isXgsg){
				final int REG_PREID_XG_ZQMX = HexinApplication.getInstance().getResources().getInteger(R.integer.REG_PREID_XG_ZQMX);
				final int REG_STOCPAGE_XG_ZQMX = HexinApplication.getInstance().getResources().getInteger(R.integer.REG_STOCPAGE_XG_ZQMX);
				// With a bound or verified account the user jumps straight to the configured page;
				// other logged-in users go to 2647. A user not logged in goes to the login page,
				// and the target action is stored. A stock page id of 0 means the direct jump gets
				// no page param, and the stored action carries the page's own id instead.
				if (dataManager.isPTWeiTuoLoginState() && (dataManager.isAccountBound() || dataManager.isAccountVerified())) {
					//持仓界面查看中签或者未中签
					request = new EQGotoFrameAction(0,
							REG_PREID_XG_ZQMX);
					if(REG_STOCPAGE_XG_ZQMX != 0){
						request.setParam(new EQParam(5, Integer.valueOf(REG_STOCPAGE_XG_ZQMX)));
					}
				} else {
					if (dataManager.isPTWeiTuoLoginState()) {
							request = new EQGotoFrameAction(1, 2647);
					} else{
						request = new EQGotoFrameAction(1,
								loginToPageId);
						EQGotoFrameAction tempRequest = new EQGotoFrameAction(1, REG_PREID_XG_ZQMX);
						tempRequest.setRuningInUIThread(false);
						if(REG_STOCPAGE_XG_ZQMX != 0){
							tempRequest.setParam(new EQParam(5, Integer.valueOf(REG_STOCPAGE_XG_ZQMX)));
						} else {
							tempRequest.setParam(new EQParam(5, Integer.valueOf(REG_PREID_XG_ZQMX)));
						}
						dataManager.setWeiTuoJumpPageAction(tempRequest);
					}
				}
				
			}else{
				// Both page ids come from integer resources addressed by raw id.
				final int zqmxPageId = HexinApplication.getInstance().getResources().getInteger(2131623999);
				final int zqmxStockPageId = HexinApplication.getInstance().getResources().getInteger(2131624000);
				// Logged in without a bound account goes to 2602; logged in and bound opens the
				// page, with the stock page param when it is non-zero. Not logged in opens the
				// login page carrying the follow-up action as param 53, or only the page id when
				// the stock page id is 0.
				if (dataManager.isPTWeiTuoLoginState() && !dataManager.isAccountBound()) {
						request = new EQGotoFrameAction(1,
								2602);
				} else {
					if (dataManager.isPTWeiTuoLoginState()) {
						request = new EQGotoFrameAction(0,
								zqmxPageId);
						if(zqmxStockPageId != 0){
							request.setParam(new EQParam(5, Integer.valueOf(zqmxStockPageId)));
						}
					} else {
						request = new EQGotoFrameAction(0,
								loginToPageId);
						if(zqmxStockPageId != 0){
							EQGotoFrameAction tempRequest = new EQGotoFrameAction(1, zqmxPageId);
							tempRequest.setParam(new EQParam(5, Integer.valueOf(zqmxStockPageId)));
							request.setParam(new EQParam(53, tempRequest));
						} else {
							request.setParam(new EQParam(5, Integer.valueOf(zqmxPageId)));
						}
					} 
				}
			}
			MiddlewareProxy.executorAction(request);
		}
	}

	public static boolean gotoWeituoLogin(EQGotoFrameAction toPageRequest) {
		return gotoWeituoLogin(toPageRequest, -1);
	}

	public static boolean gotoWeituoLogin(int stockPage) {
		return gotoWeituoLogin(null, stockPage);
	}

	public static boolean gotoWeituoLogin(EQGotoFrameAction toPageRequest, int stockPage) {
				// Acts only when LoginState is enabled and the account is not logged in, and
				// returns true exactly when it sends the jump to frame 4037. The page to return to
				// travels as param 53: the caller's request or, when there is none, an action back
				// to the current page that carries stockPage, which may be -1.
				if(LoginState.isEnabled() && !ptLoginState()){
					EQAction request = new EQGotoFrameAction(1, 4037);
					EQGotoParam param;
					if(toPageRequest != null){
						param = new EQGotoParam(53, toPageRequest);
					} else {
						// 未指定目标页面时，登录后返回当前页面
						EQGotoFrameAction tempRequest = new EQGotoFrameAction(1, MiddlewareProxy.getCurrentPageId());
						tempRequest.setParam(new EQParam(5, Integer.valueOf(stockPage)));
						param = new EQGotoParam(53, tempRequest);
					}
					request.setParam(param);
					MiddlewareProxy.executorAction(request);
					return true;
				}else{
					return false;
				}
	}
	
	public static boolean ptLoginState(){
		// Reads the runtime manager through AppEntryHolder rather than the field set by init, so
		// it does not depend on init.
		RuntimeDataManager dataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		boolean isLogin = false;
		if (dataManager != null) {
			isLogin = dataManager.isPTWeiTuoLoginState();
		}
		return isLogin;
	}

	/**
	 * 判断AndroidManifest的versionName中内部版本号是否更新
	 * 
	 * @param context
	 * @return
	 */
    public static boolean isManifestVersionNameUpdate(Context context) {
        // True on the first call after the version string changes, including the first run when
        // nothing is stored yet. The new string is saved at once, so a second call in the same
        // version returns false.
        String lastVersion = SPConfig.getStringSPValue(context,
                "_sp_version_info", "sp_app_version_name");
        String nowVersion = getAppletVersionWithVersionName();
        boolean isUpdate = true;
        if (TextUtils.equals(lastVersion, nowVersion)) {
            isUpdate = false;
        } else {
            SPConfig.saveStringSPValue(context,
                    "_sp_version_info", "sp_app_version_name",
                    nowVersion);
            isUpdate = true;
        }
        return isUpdate;
    }
    /**
     * 更新自选股中的股票名称
     * @param stockinfo
     */
    public static void updateStockNameInSelfStockList(EQBasicStockInfo stockinfo) {
		// Updates only the first matching entry, in place. getSelfStockInfoList may create a
		// self-stock manager as a side effect.
		if (stockinfo == null || stockinfo.mStockName == null) {
			return;
		}
		Vector<StockInfo> selfstocklist = MiddlewareProxy.getSelfStockInfoList();
		if (selfstocklist == null  || selfstocklist.size() < 1) {
			return;
		}
		 for (StockInfo selfStockInfo : selfstocklist) {
			 if (selfStockInfo.isSame(stockinfo)) {
				 selfStockInfo.setStockName(stockinfo.mStockName);
				 break;
			 }
		}
	}
    /**
     * The activity the UI manager holds, or null without one.
     */
    public static Activity getCurrentActivity() {
    	AbstractUIManager uiManager = getUiManager();
    	return uiManager != null ? uiManager.getActivity() : null;
    }

    /**
     * Keeps the system soft keyboard from opening on the field.
     */
    public static void shieldKeyBoard(EditText editText) {
    	HexinUtils.disableSoftKeyBoradByView(editText);
    }

    /**
     * 获取横屏activity
     * @return
     */
    public static LandscapeActivity getLandscapeActivity() {
    	AbstractUIManager uiManager = getUiManager();
		// Returns null unless the current activity is a LandscapeActivity.
		return (uiManager != null && uiManager.getActivity() != null && uiManager.getActivity() instanceof LandscapeActivity) ? ((LandscapeActivity) uiManager
				.getActivity()) : null;
	}
    /**
	 * 是否正在由竖屏跳转到横屏
	 * @return
	 */
    public static boolean isStandoutWindowShow() {
    	// Returns false without a runtime data manager.
    	return getmRuntimeDataManager() != null && getmRuntimeDataManager().isStandoutWindowShow();
    }

    public static boolean isGoingToLand() {
    	if (getmRuntimeDataManager() != null) {
    		return getmRuntimeDataManager().ismIsGoingToLand();
    	}
    	return false;
    }
  

    /**
	 * 设置是否由竖屏跳转到横屏
	 * @param isgoingToLand
	 */
    public static void setIsGoingToLand(boolean isgoingToLand) {
    	// Ignored without a runtime data manager.
    	if (getmRuntimeDataManager() != null) {
    		getmRuntimeDataManager().setmIsGoingToLand(isgoingToLand);
    	}
    }
    
    /**
     * 获取成本价缓存值
     * @return
     */
	public static String getChengbenCache(EQBasicStockInfo stockInfo) {
		// Delegates to WeiTuoHelper.getTechCostLine.
		return WeiTuoHelper.getTechCostLine(stockInfo);
	}
	
	
	/**
	 * 从"名称(代码)"格式的字符串中解析股票并跳转到个股页面
	 * @param cookie
	 */
	public static void gotoStockPrice(String cookie) {
		if (cookie != null) {
			// Takes the text between the first "(" and the next ")" as the code, so "ABC(600000)"
			// gives "600000". Text with no "(", or with nothing after it, does nothing.
			String[] type_mk = cookie.split("\\(");
       
			if (type_mk.length > 1) {
				String code_mk = type_mk[1].split("\\)")[0];
	         
				// The name comes from the cache by code, not from the text before the bracket. The
				// market then comes from getStockMarket(code, name).
				String name = getStockName(code_mk);
				String market = getStockMarket(code_mk, name);
				EQBasicStockInfo stock = new EQBasicStockInfo(name, code_mk, market);

				EQGotoFrameAction gotoStockPriceRequest = new EQGotoFrameAction(
						1,
						2205);

				EQGotoParam param = new EQGotoParam(
						1, stock);
				param.setUsedForAll();
				gotoStockPriceRequest.setParam(param);
				executorAction(gotoStockPriceRequest);
			}
		}
	}
	/**
	 * 将新股申购代码转换为对应的正股代码
	 * @param stockId 原始查询股票代码
	 * @return 修改后股票代码
	 */
	public static String transformNewstockCode(String stockId ){
		// 参数合法验证
		if(TextUtils.isEmpty(stockId)){
			// Null or empty input comes back unchanged.
			return stockId;
		}
		// 查看代码中是否包含需要替换的新股代码数值
		Pattern pattern = Pattern.compile("(730|732|780|741|736|791)[\\d]{3}$");
        // The pattern is anchored at the end, so only the last six characters take part in the
        // match.
        Matcher matcher = pattern.matcher(stockId );
		// 替换代码中数值
		if (matcher.find()) {
			// Only the last six characters are kept. For example, "730123" gives prefix "730"
			// and suffix "123".
			int start = stockId.length() - 6;
			String prefix = stockId.substring(start, start + 3);
			String suffix = stockId.substring(start + 3);
			String replaceCode = codeTransMap.get(prefix);

			// The characters before the last six are dropped, so "SH730123" becomes "600123" and
			// "791456" becomes "601456".
			stockId = replaceCode + suffix;
		}else{
			return stockId;
		}
		return stockId;
	}
	// 判断配置的菜单中是否包含某个Menu
	public static boolean isContainMenu(int menuNumber) {
		// 0 is never a menu; otherwise this is a linear search of the first_init_in_actionbar
		// array.
		if (menuNumber == 0) {
			return false;
		}
		int[] switchSetting = 
			QsConfigManager.getInstance().getIntArray(R.array.first_init_in_actionbar);
		for (int i = 0; i < switchSetting.length; i++) {
			if (menuNumber == switchSetting[i]) {
				return true;
			}
		}	
		return false;
		
	}
	// 通过menu_config判断是否包含则返回true
		public static boolean isContainMenu(int menuNumber,String[] menu_config) {
			// 参数非法性判断
			if (menuNumber == 0 || menu_config == null) {
				return false;
			}
			// Each entry is colon-separated, and its third field is compared, or its second when
			// the third is -1. "a:12:-1" matches 12 and "a:12:34" matches 34. Entries with fewer
			// than three fields are skipped, and a non-numeric field throws NumberFormatException.
			for (int i = 0; i < menu_config.length; i++) {
				// 获取以冒号分隔的各数值
				String[] split = menu_config[i].split(":");
				// 取第三个数值，为-1时取第二个数值，与输入menuNumber比较
				if (split.length > 2) {
					int sidConfig = Integer.parseInt(split[2]);
					
					if (sidConfig == -1 ) {
						sidConfig = Integer.parseInt(split[1]);	
					}
						if (sidConfig == menuNumber ) {
							return true;
						}
				}
			}
			return false;
		}
	/*
	 * 获取table交易市场名称
	 */
	public static String  getMarketNameFromList(AndroidColumnDragableTableModel table ,int position){
		// Reads column 2108 first and falls back to column 2171 when that is "--" or empty. A
		// remaining "--" becomes "".
		String marketNameResult = table.getValueById(position,
				2108);
		if(INVALID_DATA.equals(marketNameResult) || "".equals(marketNameResult)){
			marketNameResult = table.getValueById(position,
					2171);
		}
		if(INVALID_DATA.equals(marketNameResult)){
			marketNameResult = "";
		}
		return marketNameResult;
	}
	/**
	 * 重新登录当前交易账户以获取最新 sessionId
	 * 
	 * @return 是否开启了重新登录开关
	 */
	public static boolean reLoginAccount(int loginTabIndex ,int pageId) {
		// getFunctionManager() is used without a null test. Returns true whenever the switch is
		// on, even when no login starts because there is no last account or its YYB info builds to
		// empty text.
		final FunctionManager function = getFunctionManager();
		boolean isChangeReLogin = (function.getFunctionValue(
				"wt_login_is_xy_pt_change", 0) != 0);//标记是否需要重新登录
		
		if(!isChangeReLogin ){//重新登录是全局开关，如果开关关闭了就不进入下面的逻辑了
				
				return false;
		}
		final BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();//取最近一次登录所选的交易账户信息
		// Credit accounts log in quietly; every other account type shows messages.
		boolean showMessage = !(account instanceof CreditAccount);//除信用账户之外其它账户的登陆都进行提示
		String accountEncryptValue = account == null ? null : TransLoginInfo.buildLoginYYBInfo(account.getWeituoYYBInfo());
		// accountEncryptValue is null without an account, so account is non-null inside this
		// block.
		if (!TextUtils.isEmpty(accountEncryptValue)) {
			String qsId = account.getQsId();
			String channed = "" + account.getAccountTypeInteger();
			TransLoginInfo loginInfo = new TransLoginInfo(account.getAccount(),
					account.getPWDText(), account.getComPWDText(), qsId, channed, account.getDynamicPWDText(),
					accountEncryptValue,
					null, account.isSaveComPWD(), "1",account.isSynccc());
			loginInfo.customType = "2";
			loginInfo.userId = getUserId();
			ClientInfoProvider clientInfo = ClientInfoProvider
					.getInstance(getHexin());
			// The login info and the current time are stored on the ClientInfoProvider before the
			// quick login starts.
			clientInfo.setLastTransLoginData(loginInfo);
			clientInfo.setLastTransLoginTime(System.currentTimeMillis());
			if (account instanceof EntrustOrderTypeB) {
				if (((EntrustOrderTypeB) account).getAutoBindingInfo() != null) {
					String nzshId = "";
					String userName = "";
					// For EntrustOrderTypeB accounts with binding info, special login types bind
					// the account itself and its true name. Others use the binding info's account
					// id and user name.
					if (DeviceInfo.isSpecialLoginType(account.getAccountNatureType())) {
						nzshId = account.getAccount();
						userName = account.getTrueName();

					} else {
						nzshId = ((EntrustOrderTypeB) account).getAutoBindingInfo().getAccountId();
						userName = ((EntrustOrderTypeB) account).getAutoBindingInfo().getUserName();
					}
					loginInfo.bindingAccount = nzshId;
					loginInfo.bindingUserName = userName;
				}
			}
			// The tab index and page id go to the TabMessageListener that receives the login
			// result.
			WeituoLoginManager.getInstance().loginWeiTuoQuick(new TabMessageListener(showMessage,loginTabIndex, pageId),
					loginInfo, 2,
					account.getAccountNatureType(), account.getWeituoYYBInfo());
		}
		return true;		
	}
	

	// stores the signed-in user's checked mobile number (the "ckmobile" the servers return)
	public static void setUserMobile(String mobile) {
		// No-op without user info.
		UserInfo info = getUserInfo();
		if (info != null) {
			info.setPhoneNum(mobile);
		}
	}

	// 记录搜索日志（按股票代码，写入主库的hx_searchlog）
	public static void recordSearchLog(String stockCode) {
		// Code-only overload; returns without effect when there is no database service.
		if (mDatabaseService == null)
			return;
		mDatabaseService.recordSearchLog(stockCode);
	}

	// whether the market of a HK/US trade (its market id) lets a sale exceed the holding (short sale):
	// the US markets do, the HK market does not
	public static boolean getSellingState(String marketId) {
		// Returns the same result as HexinUtils.isUSStockByMarket for the id.
		return HexinUtils.isUSStockByMarket(marketId);
	}

	// 当前页面的标题（当前页面节点的标题），没有当前页面时为空串
	public static String getCurrentTitle() {
		Page currentPage = getCurrentPage();
		return currentPage != null ? currentPage.getTitle() : "";
	}

	// Share of a news page through the share window of component.share (ShareAndCollect): the
	// data keeps the jump flag, action key, platforms, extra field and statistics object given
	public static void handleWebPlatformsShare(Context context, String title, String content,
			String url, String jumpFlag, String actionKey, String platforms, String expand,
			String cbasObj) {
		// A null context does nothing. Otherwise no cover is passed, and the window is created
		// with type 2 and shown.
		if (context != null) {
			com.evtanix.android.component.share.ShareHXDataModel data =
					com.evtanix.android.component.share.BuildShareHXData.getInstance(context)
							.createClientShareHXData(context,
									com.evtanix.android.component.share.ShareConstants.SHARE_TYPE_WEBPAGE,
									title, content, null, url, jumpFlag, actionKey, platforms);
			data.setExpand(expand);
			data.setmCbasObj(cbasObj);
			com.evtanix.android.component.share.SharePopWindowFactory
					.createWebShowPopWindow(2, data, context).show();
		}
	}

	/** The stock list sync of StockListSyncManager (a response of the request instance instanceId): the rows are stored as syncStocklist stores them. */
	public static void syncStocklist(long instanceId, String market, String[] columns,
			String[][] data, int maxRecord) {
		// The instance id is not used, and searchCode is always false here.
		syncStocklist(market, columns, data, maxRecord, false);
	}

	/** The market flag of a connect-link stock headline: type 6 the Shanghai link (market 73), 7 the Shenzhen link; null for any other type. */
	public static android.graphics.Bitmap getTypeDrawableRes(int type) {
		// Other types return before the theme is touched; -2 goes to getTransformedBitmap
		// unchanged.
		if (type != 6 && type != 7) {
			return null;
		}
		return ThemeManager.getTransformedBitmap(HexinApplication.getHxApplication(), -2,
				type == 6 ? R.drawable.ggt_h_small : R.drawable.ggt_s_small);
	}
}
