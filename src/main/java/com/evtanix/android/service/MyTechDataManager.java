/*
 * Keeps the per-user lists of chart indicators that are shown or hidden, each with its parameter
 * map, and syncs them with a local cache file and a server. A singleton reads a bundled default
 * configuration, which is a JSON object with SHOW, HIDE and ORDER parts. It also loads every
 * user's cached copy and builds lookup tables between indicator keys, display names and numeric
 * ids. initCurrentTech picks the current user's cached copy or the defaults on the main thread;
 * receive handles server replies and compares versions to either adopt the server copy or upload
 * the local one. List changes go through setTechListModelChange, which adds required indicators
 * and notifies listeners, or through reSetTechList and justReSetTechList, which swap the lists
 * without notifying; saveTech then writes the result to the server, the cache file and the
 * preferences.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.component.curve.data.CurveDataProvider;
import com.evtanix.android.service.push.PushMulDataListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.MyTechDataConstant;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.news.NewsDataProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetWorkClinet; uploads pass getInstanceId() to MiddlewareProxy.request, and the
 * replies are handled in receive.
 */
public class MyTechDataManager implements NetWorkClinet {
	private static final String TAG = "MyTechDataManager";

	/**
	 * 指标名字及其排序位置
	 */
	class OrderTechItem {
		/**
		 * 技术指标名字
		 */
		String name;
		/**
		 * 指标显示的位置
		 */
		int index;

		/**
		 * Pairs an indicator name with the index read from the ORDER object; stuffOrderList sorts
		 * these by index to fix the display order.
		 */
		public OrderTechItem(String name, int index) {
			this.name = name;
			this.index = index;
		}
	}

	/**
	 * One indicator entry in a show, hide, default or closed list: its key (techName) and its
	 * parameters as string pairs, for example the PERIOD0 to PERIOD6 moving-average periods read
	 * by getKlineAvargeMaxPeriod. The map is written out as the indicator's JSON object under SHOW
	 * or HIDE.
	 */
	public class TechStruct {
		String techName;

		HashMap<String, String> childMap;

		public TechStruct() {

		}

		public TechStruct(String techName, HashMap<String, String> childMap) {
			this.techName = techName;
			this.childMap = childMap;
		}

		public String getTechName() {
			return techName;
		}

		public void setTechName(String techName) {
			this.techName = techName;
		}

		public HashMap<String, String> getChildMap() {
			return childMap;
		}

		public void setChildMap(HashMap<String, String> childMap) {
			this.childMap = childMap;
		}

	}

	// MyTech 指标顺序列表
	private static final String ORDER = "ORDER";

	/**
	 * ORDER, SHOW and HIDE are the top-level keys of every configuration, whether it comes from
	 * the bundled file, a cache file or a server reply. SHOW and HIDE map indicator keys to
	 * parameter objects, and ORDER maps the same keys to their index within their own list.
	 */
	private static final String SHOW = "SHOW";

	private static final String HIDE = "HIDE";

	/**
	 * Current user's shown and hidden indicators in display order; setTechListModelChange and the
	 * reSet methods swap in new list objects, so read them through the getters each time.
	 */
	private LinkedList<TechStruct> showTechList = new LinkedList<TechStruct>();

	private LinkedList<TechStruct> hideTechList = new LinkedList<TechStruct>();

	/**
	 * Filled by initCloseTech; removeCloseTech strips these names from both lists, and
	 * checkTechDataIsValidity lowers its minimum indicator count by their number.
	 */
	private LinkedList<TechStruct> closeTechList = new LinkedList<TechStruct>();

	/**
	 * Parsed from defaultTechData by initDefaultTech; these lists also define which names
	 * doTechFilter counts as known locally, and they set the minimum size in
	 * checkTechDataIsValidity.
	 */
	private LinkedList<TechStruct> defaultShowTechList = new LinkedList<TechStruct>();

	private LinkedList<TechStruct> defaultHideTechList = new LinkedList<TechStruct>();

	/**
	 * Created in init; notifyModelListChanged calls each listener in the order it was registered.
	 */
	private List<OnModelListChangedListener> listeners;

	public static final String DEFAULT_VERSION = "1.0";

	/**
	 * Configuration version as a decimal string, compared as a float with the server's;
	 * saveTechToServer raises it by 0.1 before each upload.
	 */
	private String version = DEFAULT_VERSION;

	/**
	 * Suffix of the cache files; each file is named after the trimmed user id, then an underscore,
	 * then this name.
	 */
	public static final String FILE_TECHSYNC_CACHE_NEW = "techsync_cache_new.dat";

	/**
	 * Maps a user id to that user's cached configuration JSON; loaded from every cache file at
	 * construction, then narrowed to the current user by clearBufferMap and
	 * refreshMyTechBufferMap.
	 */
	private HashMap<String, JSONObject> myTechBufferMap;

	
	/**
	 * Indicators registered through addNewTechToTechNameIdMapping, keyed by indicator key; it
	 * stays null until the first such call, and mergeShowTechList and cutShowTechList then change
	 * nothing.
	 */
	private HashMap<String, TechItem> netTechNameIdMapping;

	/**
	 * Server indicator names that doTechFilter keeps, compared ignoring case, even when the local
	 * defaults lack them.
	 */
	public final static String TECH_CFXF_ZLLD    = "ZLLD";
	public final static String TECH_CFXF_JCMM    = "JCMM";
	// 技术指标名字与id映射关系
	private HashMap<String, TechItem> techNameIdMapping;

	/**
	 * Numeric id to indicator; unlike the key map it also holds the intraday ids, and all of those
	 * except ZLJG carry a null key.
	 */
	private HashMap<Integer, TechItem> techIdNameMapping;

	/**
	 * Maps a kline period code to its label; the LinkedHashMap keeps insertion order.
	 */
	private LinkedHashMap<Integer, String> periodIdMapping;

	/**
	 * Bound to the main looper; list rebuilds from cache, defaults and server data are posted here
	 * so they run on the UI thread.
	 */
	private Handler mHandler;

	/**
	 * Set by requestUpTech and reset to empty once a server copy has been parsed and stored.
	 */
	private String mFlagUpTech = "";

	/**
	 * Lazily created by getInstance and cleared by onDestroy.
	 */
	private static MyTechDataManager mMyTechDataManager;

	private PushMulDataListener mPushMulDataListener = null;

	/**
	 * Raw JSON text of the bundled default file; the constructor and initDefaultListForProtection
	 * throw NullPointerException when it reads as empty.
	 */
	private String defaultTechData;

	private static final String DEFALUT_TECH_FILE_NAME = "default_tech.txt";

	/**
	 * Preferences file holding the version; the key is the trimmed user id, an underscore and
	 * SP_KEY_SET_VERSION.
	 */
	private static final String SP_USER_SET = "sp_user_set";

	public static final String SP_KEY_SET_VERSION = "set_version";

	// 技术指标key
	public final static String TECH_KEY_KLINE        = "KLINE";
	public final static String TECH_KEY_VOL          = "VOL";
	public final static String TECH_KEY_MACD         = "MACD";
	public final static String TECH_KEY_KDJ          = "KDJ";
	public final static String TECH_KEY_RSI          = "RSI";
	public final static String TECH_KEY_WR           = "WR";
	public final static String TECH_KEY_CJE          = "CHENGJIAOE"; // 成交额
	public final static String TECH_KEY_VR           = "VR";
	public final static String TECH_KEY_BIAS         = "BIAS";
	public final static String TECH_KEY_DMA          = "DMA";
	public final static String TECH_KEY_DDJE         = "DDJE";
	public final static String TECH_KEY_DDJL         = "DDJL";
	public final static String TECH_KEY_ZLMM         = "ZLMM";
	public final static String TECH_KEY_ZLCC         = "ZLCC";
	public final static String TECH_KEY_SQDB         = "SQDB";
	public final static String TECH_KEY_DPQYB        = "DPQYB";  //大盘晴雨表
	public final static String TECH_KEY_BOLL         = "BOLL";   //布林
	public final static String TECH_KEY_BBD          = "BBD";
	public final static String TECH_KEY_SAR          = "SAR";
	public final static String TECH_KEY_CCI          = "CCI";
	public final static String TECH_KEY_MACD_CLOUD   = "MACD_CLOUD";
	public final static String TECH_KEY_KDJ_CLOUD    = "KDJ_CLOUD";
	public final static String TECH_KEY_WR_CLOUD     = "WR_CLOUD";
	public final static String TECH_KEY_RSI_CLOUD    = "RSI_CLOUD";
	public final static String TECH_KEY_OBV          = "OBV";
	public final static String TECH_KEY_BBI          = "BBI";
	public final static String TECH_KEY_DMI          = "DMI";
	public final static String TECH_KEY_EXPMA        = "EXPMA";
	public final static String TECH_KEY_ASI          = "ASI";
	public final static String TECH_KEY_ARBR         = "ARBR";
	public final static String TECH_KEY_TRIX         = "TRIX";
	public final static String TECH_KEY_DPO          = "DPO";
	public final static String TECH_KEY_FUNDFIGHT    = "FUNDFIGHT"; //资金博弈
	public final static String TECH_KEY_SHSL_FS      = "SHSLFS"; //散户数量分时图
	public final static String TECH_KEY_GPDX         = "GPDX";   //高抛低吸
	public final static String TECH_KEY_DXB_HPTP     = "DXB";    //横盘突破
	public final static String TECH_KEY_ZLJG         = "ZLJG";   //主力进攻
	public final static String TECH_KEY_ENE          = "ENE";
	
	// 各个技术指标 ID
	public final static int TECH_ID_KLINE =7101;
	/**
	 * Ids for the indicators keyed above; init pairs each id with its key and display name in both
	 * lookup maps.
	 */
	public final static int TECH_ID_VOL = 7102;
	public final static int TECH_ID_MACD = 7103;
	public final static int TECH_ID_KDJ = 7104;
	public final static int TECH_ID_RSI = 7105;
	public final static int TECH_ID_WR = 7106;
	public final static int TECH_ID_VR = 7107;
	public final static int TECH_ID_CJE = 7108;
	public final static int TECH_ID_ENE = 7109;
	public final static int TECH_ID_BIAS = 7116;
	public final static int TECH_ID_DMA = 7113;
	public final static int TECH_ID_DDJL = 7131;
	public final static int TECH_ID_DDJE = 7132;
	public final static int TECH_ID_ZLMM = 7133;
	public final static int TECH_ID_SQDB = 7134;
	public final static int TECH_ID_DPQYB = 7135;
	public final static int TECH_ID_BOLL = 7114;
	public final static int TECH_ID_BBD  = 7130;
	public final static int TECH_ID_SAR  = 7115;
	public final static int TECH_ID_CCI  = 7112;
	public final static int TECH_ID_MACD_CLOUD   = 7136;   //MACD_CLOUD
	public final static int TECH_ID_KDJ_CLOUD    = 7137;
	public final static int TECH_ID_WR_CLOUD     = 7138;
	public final static int TECH_ID_RSI_CLOUD    = 7139;
	public final static int TECH_ID_OBV          = 7124;   //OBV
	public final static int TECH_ID_BBI          = 7123;
	public final static int TECH_ID_DMI          = 7117;
	public final static int TECH_ID_EXPMA        = 7118;
	public final static int TECH_ID_ASI          = 7119;
	public final static int TECH_ID_ARBR         = 7120;
	public final static int TECH_ID_TRIX         = 7122;
	public final static int TECH_ID_DPO          = 7121;
	public final static int TECH_ID_DXB_HPTP     = 7140;
	public final static int TECH_ID_SHSL_FS = 7034; //散户数量分时图
	public final static int TECH_ID_GPDX         = 7035;  //高抛低吸
	public final static int TECH_ID_ZLCC         = 7141;  //主力持仓
	
	// 分时技术的ID
	public final static int TECH_ID_FENSHI_VOL      = 7003;
	/**
	 * Intraday chart ids; init adds them only to the id map.
	 */
	public final static int TECH_ID_FENSHI_FUND_FIGHT = 7006; //资金博弈
	public final static int TECH_ID_FENSHI_LIANGBI  = 7005; 
	public final static int TECH_ID_FENSHI_DDJL     = 7031;
	public final static int TECH_ID_FENSHI_DDJE     = 7032;
	public final static int TECH_ID_FENSHI_ZLJG     = 7033;
	public final static int TECH_ID_FENSHI_BBD      = 7030; 
	/**
	 * These two share their values with TECH_ID_SHSL_FS and TECH_ID_GPDX.
	 */
	public final static int TECH_ID_FENSHI_SHSL_FS  = 7034; //散户数量分时图
	public final static int TECH_ID_FENSHI_GPDX     = 7035;  //高抛低吸

	
	// 技术指标名称
	public final static String TECH_NAME_KLINE = "K线均线";
	public final static String TECH_NAME_VOL   = "成交量";
	public final static String TECH_NAME_CJE   = "成交额";
	public final static String TECH_NAME_VR    = "VR";
	public final static String TECH_NAME_BIAS  = "BIAS";
	public final static String TECH_NAME_MACD  = "MACD";
	public final static String TECH_NAME_KDJ   = "KDJ";
	public final static String TECH_NAME_RSI   = "RSI";
	public final static String TECH_NAME_WR    = "WR";
	public final static String TECH_NAME_DMA   = "DMA";
	public final static String TECH_NAME_DDJL  = "大单净量";
	public final static String TECH_NAME_DDJE  = "大单金额";
	public final static String TECH_NAME_ZLMM  = "主力买卖";
	public final static String TECH_NAME_ZLCC  = "主力持仓";
	public final static String TECH_NAME_SQDB  = "神奇电波";
	public final static String TECH_NAME_DPQYB = "大盘晴雨表";
	public final static String TECH_NAME_BOLL = "BOLL";
	public final static String TECH_NAME_BBD  = "BBD";
	public final static String TECH_NAME_SAR  = "SAR";
	public final static String TECH_NAME_CCI  = "CCI";
	public final static String TECH_NAME_MACD_CLOUD   = "MACD云参数";
	public final static String TECH_NAME_KDJ_CLOUD    = "KDJ云参数";
	public final static String TECH_NAME_WR_CLOUD     = "WR云参数";
	public final static String TECH_NAME_RSI_CLOUD    = "RSI云参数";
	public final static String TECH_NAME_OBV          = "OBV";
	public final static String TECH_NAME_BBI          = "BBI";
	public final static String TECH_NAME_DMI          = "DMI";
	public final static String TECH_NAME_EXPMA        = "EXPMA";
	public final static String TECH_NAME_ASI          = "ASI";
	public final static String TECH_NAME_ARBR         = "ARBR";
	public final static String TECH_NAME_TRIX         = "TRIX";
	public final static String TECH_NAME_DPO          = "DPO";
	public final static String TECH_NAME_DXB_HPTP     = "横盘突破";
	public final static String TECH_NAME_SHSL_FS      = "散户数量分时";
	public final static String TECH_NAME_GPDX         = "高抛低吸";
	public final static String TECH_NAME_ENE = "ENE";
	// 分时技术指标名称
	public final static String TECH_NAME_FENSHI_VOL     =   "分时量";
	public final static String TECH_NAME_FENSHI_FUND_FIGHT = "资金博弈"; //资金博弈
	public final static String TECH_NAME_FENSHI_LIANGBI =   "量比";
	public final static String TECH_NAME_FENSHI_DDJL    =   "大单净量";
	public final static String TECH_NAME_FENSHI_DDJE    =   "大单金额";
	public final static String TECH_NAME_FENSHI_ZLJG    =   "主力进攻";
	public final static String TECH_NAME_FENSHI_BBD     =   "大盘分时BBD";
	public final static String TECH_NAME_FENSHI_SHSL_FS =   "散户数量"; //散户数量分时图
	public final static String TECH_NAME_FENSHI_GPDX    =   "高抛低吸";  //高抛低吸

	/**
	 * List index 1, the second slot; only used when HexinUtils.isBigScreen() is true.
	 */
	private static final int VOL_POSITION              = 1; // 大屏时VOL在显示列表中的位置

	/**
	 * Returned by getKlineNum when no KLINE entry supplies a parameter count.
	 */
	private static final int NUM_DEF_JUNXIAN           = 4; // 默认均线数量

	/**
	 * Reads the bundled default file first and throws if it is empty, then loads all users' cache
	 * files, then builds the maps. The default lists stay empty until initDefaultTech or a default
	 * getter runs.
	 */
	private MyTechDataManager() {
		mHandler = new Handler(Looper.getMainLooper());
		defaultTechData = readTech(DEFALUT_TECH_FILE_NAME);
		if (TextUtils.isEmpty(defaultTechData)) {
			throw new NullPointerException(
					"readDefaultTech Failed, make sure you have one file in assets at least.");
		}
		myTechBufferMap = getTechSyncCaches();

		init();
	}
	/**
	 * 初始化自选股的技术指标
	 */
	public void stuffDefaultTech() {
		// Parses the defaults before posting them, so the runnable queued by
		// stuffShowAndHideListToDefault finds the default lists filled.
		initDefaultTech();
		stuffShowAndHideListToDefault();
	}

	/**
	 * Double-checked lazy creation under the class lock; the first call reads files, so it throws
	 * if the default file is missing or empty.
	 */
	public static MyTechDataManager getInstance() {
		if (mMyTechDataManager == null) {
			synchronized (MyTechDataManager.class) {
				if (mMyTechDataManager == null) {
					mMyTechDataManager = new MyTechDataManager();
				}
			}
		}
		return mMyTechDataManager;
	}

	/**
	 * Returns the first entry whose key equals key, or null for an empty list, a null key or no
	 * match. The search holds the list's monitor, the same lock that isExist and replaceTechStruct
	 * take.
	 */
	public static TechStruct findTechWithName(LinkedList<TechStruct> list,
			String key) {
		synchronized (list) {
			if (list == null || list.size() <= 0 || key == null)
				return null;
			for (TechStruct struct : list) {
				if (key.equals(struct.getTechName()))
					return struct;
			}
			return null;
		}
	}
	/**
	 * Uses the same match as findTechWithName, but returns a flag and takes no lock.
	 */
	public static boolean isContainerKey(LinkedList<TechStruct> list, String key) {
		if (list == null || list.size() <= 0 || key == null)
			return false;
		for (TechStruct struct : list) {
			if (key.equals(struct.getTechName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置并通知修改
	 * 
	 * @param show
	 * @param hide
	 */
	private void setTechListModelChange(LinkedList<TechStruct> show,
			LinkedList<TechStruct> hide) {
		// 添加不可以取消的指标
		addCannotCancelTech(show, hide);
		// Required indicators are added before VOL is moved, so if VOL is a required key, an entry
		// added for it is placed at index 1 as well. Only after both steps do the new lists become
		// current and listeners are called.
		if (HexinUtils.isBigScreen())
			adjustVolPoistion(show);
		this.showTechList = show;
		this.hideTechList = hide;

		notifyModelListChanged();
	}
	
	/**
	 * 将VOL移动到显示列表的固定位置
	 * @param showMenuList
	 */
	private void adjustVolPoistion(LinkedList<TechStruct> showMenuList) {
		// Removes the first VOL entry and reinserts it at VOL_POSITION, so show [KLINE, MACD, VOL]
		// becomes [KLINE, VOL, MACD]. A list without VOL is left as it is.
		if (showMenuList == null || showMenuList.size() <= 0)
			return;
		TechStruct volTech = null;
		for (TechStruct tech : showMenuList) {
			// 获取VOL的techStruct
			if (TECH_KEY_VOL.equals(tech.getTechName())) {
				showMenuList.remove(tech);
				volTech = tech;
				break;
			}
		}
		if (volTech != null) {
			showMenuList.add(VOL_POSITION, volTech);
		}
	}
	/**
	 * 用于对当前的显示指标和隐藏指标列表添加不可取消的指标
	 * 
	 * @param showMenuList
	 * @param unShowMenuList
	 */
	private void addCannotCancelTech(LinkedList<TechStruct> showMenuList,
			LinkedList<TechStruct> unShowMenuList) {
		// For each key in MyTechDataConstant.FORBIDDENLIST the rule is that it must be shown: it
		// is appended to the show list if absent, and its first copy is dropped from the hide
		// list. New entries take their parameters from MyTechDataConstant.DEFAULTTECH.
		for (int i = 0; i < MyTechDataConstant.FORBIDDENLIST.size(); i++) {
			String forbiddenKey = MyTechDataConstant.FORBIDDENLIST.get(i);
			// 特殊处理:非大屏时成交额不强制显示，只保证其存在于某个列表中
			if (forbiddenKey.equals(TECH_KEY_CJE) && !(HexinUtils.isBigScreen())) {
				// CJE on a normal screen is the exception: it may stay hidden, and it is appended
				// to the hide list only when neither list has it.
				if (!isTechExist(forbiddenKey, showMenuList, unShowMenuList)) {
					// 两个列表中都没有时，将成交额添加到隐藏列表中
					unShowMenuList.add(new TechStruct(forbiddenKey,
							MyTechDataConstant.DEFAULTTECH.get(forbiddenKey)));
				}

			} else {
				// An empty show list is left empty here, so a required key is not added to it.
				if (showMenuList != null && showMenuList.size() > 0) {
					boolean notFound = true;
					for (TechStruct struct : showMenuList) {
						if (forbiddenKey.equals(struct.getTechName())) {
							notFound = false;
							break;
						}
					}
					if (notFound) {
						showMenuList.add(new TechStruct(forbiddenKey,
								MyTechDataConstant.DEFAULTTECH.get(forbiddenKey)));
					}
				}
				// Only the first matching hide entry is removed; the break also ends the loop
				// right after the removal, before the iterator is used again.
				if (unShowMenuList != null && unShowMenuList.size() > 0) {
					for (TechStruct struct : unShowMenuList) {
						if (forbiddenKey.equals(struct.getTechName())) {
							unShowMenuList.remove(struct);
							break;
						}
					}
				}
			}
		}
	}


	/*
	 * 判断指标从名称为techName的指标是否存在两个list中
	 */
	private boolean isTechExist(String techName,
			LinkedList<TechStruct> showMenuList,
			LinkedList<TechStruct> unShowMenuList) {
		// Returns true as soon as either list holds the name; both lists are read, so neither may
		// be null.
		boolean bExist = false;

		for (TechStruct struct : showMenuList) {
			if (techName.equals(struct.getTechName())) {
				return true;
			}
		}

		for (TechStruct struct : unShowMenuList) {
			if (techName.equals(struct.getTechName())) {
				return true;
			}
		}

		return bExist;
	}

	/**
	 * Fills the lookup tables from the constants above. The key map serves getTechIdWithTechKey
	 * and the sorted id getters, and the id map serves getTechKey and addTechToShowList.
	 */
	private void init() {
		listeners = new ArrayList<OnModelListChangedListener>();
		techNameIdMapping = new HashMap<String, TechItem>();
		techIdNameMapping = new HashMap<Integer, TechItem>();
		periodIdMapping = new LinkedHashMap<Integer, String>();

		techNameIdMapping.put(TECH_KEY_KLINE, new TechItem(
				TECH_KEY_KLINE, TECH_NAME_KLINE, TECH_ID_KLINE));
		techNameIdMapping.put(TECH_KEY_VOL, new TechItem(TECH_KEY_VOL,
				TECH_NAME_VOL, TECH_ID_VOL));
		techNameIdMapping.put(TECH_KEY_CJE, new TechItem(TECH_KEY_CJE,
				TECH_NAME_CJE, TECH_ID_CJE));
		techNameIdMapping.put(TECH_KEY_MACD, new TechItem(
				TECH_KEY_MACD, TECH_NAME_MACD, TECH_ID_MACD));
		techNameIdMapping.put(TECH_KEY_KDJ, new TechItem(TECH_KEY_KDJ,
				TECH_NAME_KDJ, TECH_ID_KDJ));
		techNameIdMapping.put(TECH_KEY_RSI, new TechItem(TECH_KEY_RSI,
				TECH_NAME_RSI, TECH_ID_RSI));
		techNameIdMapping.put(TECH_KEY_WR, new TechItem(TECH_KEY_WR,
				TECH_NAME_WR, TECH_ID_WR));
		techNameIdMapping.put(TECH_KEY_VR, new TechItem(TECH_KEY_VR,
				TECH_NAME_VR, TECH_ID_VR));
		techNameIdMapping.put(TECH_KEY_BIAS, new TechItem(
				TECH_KEY_BIAS, TECH_NAME_BIAS, TECH_ID_BIAS));
		techNameIdMapping.put(TECH_KEY_DMA, new TechItem(
				TECH_KEY_DMA, TECH_NAME_DMA, TECH_ID_DMA));
		techNameIdMapping.put(TECH_KEY_DDJL, new TechItem(
				TECH_KEY_DDJL, TECH_NAME_DDJL, TECH_ID_DDJL));
		techNameIdMapping.put(TECH_KEY_DDJE, new TechItem(
				TECH_KEY_DDJE, TECH_NAME_DDJE, TECH_ID_DDJE));
		techNameIdMapping.put(TECH_KEY_ZLMM, new TechItem(
				TECH_KEY_ZLMM, TECH_NAME_ZLMM, TECH_ID_ZLMM));
		techNameIdMapping.put(TECH_KEY_SQDB, new TechItem(
				TECH_KEY_SQDB, TECH_NAME_SQDB, TECH_ID_SQDB));
		techNameIdMapping.put(TECH_KEY_DPQYB, new TechItem(
				TECH_KEY_DPQYB, TECH_NAME_DPQYB, TECH_ID_DPQYB));
		techNameIdMapping.put(TECH_KEY_BOLL, new TechItem(
				TECH_KEY_BOLL, TECH_NAME_BOLL, TECH_ID_BOLL));
		techNameIdMapping.put(TECH_KEY_BBD,  new TechItem(
				TECH_KEY_BBD, TECH_NAME_BBD, TECH_ID_BBD));
		techNameIdMapping.put(TECH_KEY_SAR,  new TechItem(
				TECH_KEY_SAR, TECH_NAME_SAR, TECH_ID_SAR));
		techNameIdMapping.put(TECH_KEY_CCI,  new TechItem(
				TECH_KEY_CCI, TECH_NAME_CCI, TECH_ID_CCI));
		techNameIdMapping.put(TECH_KEY_DMA,  new TechItem(
				TECH_KEY_DMA, TECH_NAME_DMA, TECH_ID_DMA));
		techNameIdMapping.put(TECH_KEY_MACD_CLOUD,  new TechItem(
				TECH_KEY_MACD_CLOUD, TECH_NAME_MACD_CLOUD, TECH_ID_MACD_CLOUD));
		techNameIdMapping.put(TECH_KEY_KDJ_CLOUD,  new TechItem(
				TECH_KEY_KDJ_CLOUD, TECH_NAME_KDJ_CLOUD, TECH_ID_KDJ_CLOUD));
		techNameIdMapping.put(TECH_KEY_WR_CLOUD,  new TechItem(
				TECH_KEY_WR_CLOUD, TECH_NAME_WR_CLOUD, TECH_ID_WR_CLOUD));
		techNameIdMapping.put(TECH_KEY_RSI_CLOUD,  new TechItem(
				TECH_KEY_RSI_CLOUD, TECH_NAME_RSI_CLOUD, TECH_ID_RSI_CLOUD));
		techNameIdMapping.put(TECH_KEY_OBV,  new TechItem(
				TECH_KEY_OBV, TECH_NAME_OBV, TECH_ID_OBV));
		techNameIdMapping.put(TECH_KEY_BBI,  new TechItem(
				TECH_KEY_BBI, TECH_NAME_BBI, TECH_ID_BBI));
		techNameIdMapping.put(TECH_KEY_DMI,  new TechItem(
				TECH_KEY_DMI, TECH_NAME_DMI, TECH_ID_DMI));
		techNameIdMapping.put(TECH_KEY_EXPMA,  new TechItem(
				TECH_KEY_EXPMA, TECH_NAME_EXPMA, TECH_ID_EXPMA));
		techNameIdMapping.put(TECH_KEY_ASI,  new TechItem(
				TECH_KEY_ASI, TECH_NAME_ASI, TECH_ID_ASI));
		techNameIdMapping.put(TECH_KEY_ARBR,  new TechItem(
				TECH_KEY_ARBR, TECH_NAME_ARBR, TECH_ID_ARBR));
		techNameIdMapping.put(TECH_KEY_TRIX,  new TechItem(
				TECH_KEY_TRIX, TECH_NAME_TRIX, TECH_ID_TRIX));
		techNameIdMapping.put(TECH_KEY_DPO,  new TechItem(
				TECH_KEY_DPO, TECH_NAME_DPO, TECH_ID_DPO));
		
		techNameIdMapping.put(TECH_KEY_DXB_HPTP,   new TechItem(
				TECH_KEY_DXB_HPTP,   TECH_NAME_DXB_HPTP, TECH_ID_DXB_HPTP));
		techNameIdMapping.put(TECH_KEY_SHSL_FS,  new TechItem(
				TECH_KEY_SHSL_FS, TECH_NAME_SHSL_FS, TECH_ID_SHSL_FS));
		techNameIdMapping.put(TECH_KEY_GPDX, new TechItem(
				TECH_KEY_GPDX, TECH_NAME_GPDX, TECH_ID_GPDX));
		techNameIdMapping.put(TECH_KEY_ZLCC, new TechItem(
				TECH_KEY_ZLCC, TECH_NAME_ZLCC, TECH_ID_ZLCC));
		techNameIdMapping.put(TECH_KEY_ENE, new TechItem(
				TECH_KEY_ENE, TECH_NAME_ENE, TECH_ID_ENE));

		// Adds the same indicators keyed by id, each with its own TechItem instance, so a setter
		// called on an item in one map leaves the other map unchanged.
		techIdNameMapping.put(TECH_ID_KLINE, new TechItem(
				TECH_KEY_KLINE, TECH_NAME_KLINE, TECH_ID_KLINE));
		techIdNameMapping.put(TECH_ID_VOL, new TechItem(TECH_KEY_VOL,
				TECH_NAME_VOL, TECH_ID_VOL));
		techIdNameMapping.put(TECH_ID_CJE, new TechItem(TECH_KEY_CJE,
				TECH_NAME_CJE, TECH_ID_CJE));
		techIdNameMapping.put(TECH_ID_MACD, new TechItem(TECH_KEY_MACD,
				TECH_NAME_MACD, TECH_ID_MACD));

		techIdNameMapping.put(TECH_ID_KDJ, new TechItem(TECH_KEY_KDJ,
				TECH_NAME_KDJ, TECH_ID_KDJ));
		techIdNameMapping.put(TECH_ID_RSI, new TechItem(TECH_KEY_RSI,
				TECH_NAME_RSI, TECH_ID_RSI));
		techIdNameMapping.put(TECH_ID_WR, new TechItem(TECH_KEY_WR,
				TECH_NAME_WR, TECH_ID_WR));
		techIdNameMapping.put(TECH_ID_VR,
				new TechItem(TECH_KEY_VR, TECH_NAME_VR, TECH_ID_VR));
		techIdNameMapping.put(TECH_ID_BIAS, new TechItem(TECH_KEY_BIAS,
				TECH_NAME_BIAS, TECH_ID_BIAS));
		techIdNameMapping.put(TECH_ID_DMA, new TechItem(TECH_KEY_DMA,
				TECH_NAME_DMA, TECH_ID_DMA));
		techIdNameMapping.put(TECH_ID_DDJL, new TechItem(TECH_KEY_DDJL,
				TECH_NAME_DDJL, TECH_ID_DDJL));
		techIdNameMapping.put(TECH_ID_DDJE, new TechItem(TECH_KEY_DDJE,
				TECH_NAME_DDJE, TECH_ID_DDJE));
		techIdNameMapping.put(TECH_ID_ZLMM, new TechItem(TECH_KEY_ZLMM,
				TECH_NAME_ZLMM, TECH_ID_ZLMM));
		techIdNameMapping.put(TECH_ID_SQDB, new TechItem(TECH_KEY_SQDB,
				TECH_NAME_SQDB, TECH_ID_SQDB));
		techIdNameMapping.put(TECH_ID_DPQYB, new TechItem(TECH_KEY_DPQYB,
				TECH_NAME_DPQYB, TECH_ID_DPQYB));
		techIdNameMapping.put(TECH_ID_BOLL, new TechItem(TECH_KEY_BOLL,
				TECH_NAME_BOLL, TECH_ID_BOLL));
		techIdNameMapping.put(TECH_ID_BBD,  new TechItem(TECH_KEY_BBD,
				TECH_NAME_BBD, TECH_ID_BBD));
		techIdNameMapping.put(TECH_ID_SHSL_FS,  new TechItem(TECH_KEY_SHSL_FS,
				TECH_NAME_SHSL_FS, TECH_ID_SHSL_FS));
		techIdNameMapping.put(TECH_ID_GPDX,  new TechItem(TECH_KEY_GPDX,
				TECH_NAME_GPDX, TECH_ID_GPDX));
		techIdNameMapping.put(TECH_ID_SAR,  new TechItem(TECH_KEY_SAR,
				TECH_NAME_SAR, TECH_ID_SAR));
		techIdNameMapping.put(TECH_ID_CCI,  new TechItem(TECH_KEY_CCI,
				TECH_NAME_CCI, TECH_ID_CCI));
		techIdNameMapping.put(TECH_ID_DMA,  new TechItem(TECH_KEY_DMA,
				TECH_NAME_DMA, TECH_ID_DMA));
		
		// Intraday entries carry a null key except ZLJG, so getTechKey returns null for them.
		techIdNameMapping.put(TECH_ID_FENSHI_VOL,  new TechItem(null,
				TECH_NAME_FENSHI_VOL, TECH_ID_FENSHI_VOL));
		techIdNameMapping.put(TECH_ID_FENSHI_FUND_FIGHT,  new TechItem(null,
				TECH_NAME_FENSHI_FUND_FIGHT, TECH_ID_FENSHI_FUND_FIGHT));
		techIdNameMapping.put(TECH_ID_FENSHI_LIANGBI,  new TechItem(null,
				TECH_NAME_FENSHI_LIANGBI, TECH_ID_FENSHI_LIANGBI));
		techIdNameMapping.put(TECH_ID_FENSHI_DDJE,  new TechItem(null,
				TECH_NAME_FENSHI_DDJE, TECH_ID_FENSHI_DDJE));
		techIdNameMapping.put(TECH_ID_FENSHI_ZLJG,  new TechItem(
				TECH_KEY_ZLJG,
				TECH_NAME_FENSHI_ZLJG, TECH_ID_FENSHI_ZLJG));
		techIdNameMapping.put(TECH_ID_FENSHI_DDJL,  new TechItem(null,
				TECH_NAME_FENSHI_DDJL, TECH_ID_FENSHI_DDJL));
		techIdNameMapping.put(TECH_ID_FENSHI_BBD,  new TechItem(null,
				TECH_NAME_FENSHI_BBD, TECH_ID_FENSHI_BBD));
		techIdNameMapping.put(TECH_ID_FENSHI_SHSL_FS,  new TechItem(null,
				TECH_NAME_FENSHI_SHSL_FS, TECH_ID_FENSHI_SHSL_FS));
		techIdNameMapping.put(TECH_ID_FENSHI_GPDX,  new TechItem(null,
				TECH_NAME_FENSHI_GPDX, TECH_ID_FENSHI_GPDX));
		techIdNameMapping.put(TECH_ID_MACD_CLOUD,  new TechItem(TECH_KEY_MACD_CLOUD,
				TECH_NAME_MACD_CLOUD, TECH_ID_MACD_CLOUD));
		techIdNameMapping.put(TECH_ID_KDJ_CLOUD,  new TechItem(TECH_KEY_KDJ_CLOUD,
				TECH_NAME_KDJ_CLOUD, TECH_ID_KDJ_CLOUD));
		techIdNameMapping.put(TECH_ID_WR_CLOUD,  new TechItem(TECH_KEY_WR_CLOUD,
				TECH_NAME_WR_CLOUD, TECH_ID_WR_CLOUD));
		techIdNameMapping.put(TECH_ID_RSI_CLOUD,  new TechItem(TECH_KEY_RSI_CLOUD,
				TECH_NAME_RSI_CLOUD, TECH_ID_RSI_CLOUD));
		
		techIdNameMapping.put(TECH_ID_DMI,  new TechItem(TECH_KEY_DMI,
				TECH_NAME_DMI, TECH_ID_DMI));
		techIdNameMapping.put(TECH_ID_EXPMA,  new TechItem(TECH_KEY_EXPMA,
				TECH_NAME_EXPMA, TECH_ID_EXPMA));
		techIdNameMapping.put(TECH_ID_ASI,  new TechItem(TECH_KEY_ASI,
				TECH_NAME_ASI, TECH_ID_ASI));
		techIdNameMapping.put(TECH_ID_ARBR,  new TechItem(TECH_KEY_ARBR,
				TECH_NAME_ARBR, TECH_ID_ARBR));
		techIdNameMapping.put(TECH_ID_OBV,  new TechItem(TECH_KEY_OBV,
				TECH_NAME_OBV, TECH_ID_OBV));
		techIdNameMapping.put(TECH_ID_BBI,  new TechItem(TECH_KEY_BBI,
				TECH_NAME_BBI, TECH_ID_BBI));
		techIdNameMapping.put(TECH_ID_TRIX,  new TechItem(TECH_KEY_TRIX,
				TECH_NAME_TRIX, TECH_ID_TRIX));
		techIdNameMapping.put(TECH_ID_DPO,  new TechItem(TECH_KEY_DPO,
				TECH_NAME_DPO, TECH_ID_DPO));
		techIdNameMapping.put(TECH_ID_DXB_HPTP,  new TechItem(TECH_KEY_DXB_HPTP,
				TECH_NAME_DXB_HPTP, TECH_ID_DXB_HPTP));
		techIdNameMapping.put(TECH_ID_ZLCC,  new TechItem(TECH_KEY_ZLCC,
				TECH_NAME_ZLCC, TECH_ID_ZLCC));
		techIdNameMapping.put(TECH_ID_ENE,  new TechItem(TECH_KEY_ENE,
				TECH_NAME_ENE, TECH_ID_ENE));

		 // Because insertion order is kept, iteration yields codes 0, 1, 2, 3, 4, 10, 11, 5, 6, 7,
		 // which puts the 2-hour and 4-hour periods between 60 minutes and daily.
		 periodIdMapping.put(0, "1分钟");
		 periodIdMapping.put(1, "5分钟");
		 periodIdMapping.put(2, "15分钟");
		 periodIdMapping.put(3, "30分钟");
		 periodIdMapping.put(4, "60分钟");
		 periodIdMapping.put(10, "2小时");
		 periodIdMapping.put(11, "4小时");
		 periodIdMapping.put(5, "日线");
		 periodIdMapping.put(6, "周线");
		 periodIdMapping.put(7, "月线");
	}

	/**
	 * Rebuilds the closed list from scratch, so repeated calls do not add ZLCC twice.
	 */
	public void initCloseTech() {
		closeTechList.clear();
		addLevel2CloseTech();
	}

	private void addLevel2CloseTech() {
		Log.d("sendlog", "MyTechDataManager_addLevel2CloseTech():  NO LEVEL2  add close ZLCC");
		// ZLCC is closed with an empty parameter map; removeCloseTech uses only its name, and
		// checkTechDataIsValidity uses only the list size.
		closeTechList.add(new TechStruct(TECH_KEY_ZLCC, new HashMap<String, String>()));
	}

	

	/**
	 * Always returns true at once; the work runs later on the main thread, and a blank user id
	 * does nothing. Otherwise a cached copy is parsed, with the defaults as fallback, then the
	 * cache map and version are narrowed to this user. A request is made when parsing failed or
	 * the passport flag asks for one.
	 */
	public boolean initCurrentTech(final String uId) {
		// 初始化步骤
		// 1.获取默认指标,将默认的指标作为当前值
		// 2.从缓存中读取同步的指标值，如果有，则覆盖当前值
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// 初始化执行runnable
				String userId = uId;
				if (TextUtils.isEmpty(userId))
					return;
				userId = userId.trim();

				Log.d("sendlog","MyTechDataManager_initCurrentTech():Runnable enter");
				boolean isParseTechSuccess = false;
				JSONObject tempObj = null;
				if (myTechBufferMap != null) {
					tempObj = myTechBufferMap.get(userId);
				}
				if (tempObj != null) {
					isParseTechSuccess = parseTechData(tempObj.toString());
					Log.i("sendlog","MyTechDataManager_initCurrentTech():cache tech="+ tempObj.toString());
				}
				// 针对临时用户
				else if (MiddlewareProxy.isUserInfoTemp()) {
					// A temporary user without a cache gets the defaults and returns before the
					// cache map, version or request are touched.
					Log.d("sendlog", "MyTechDataManager_initCurrentTech():temporary user, so init default techlist");
					stuffShowAndHideListToDefault();
					return;
				}
				// 没有缓存时设置成默认的指标
				else {
					Log.d("sendlog","MyTechDataManager_initCurrentTech():no cache in TechBuff");
					stuffShowAndHideListToDefault();
				}
				// 只保留当前用户的缓存
				clearBufferMap(userId);
				// Runs after parsing, so a failed parse sets the version back to 1.0 and a server
				// copy with any higher version is then adopted.
				initVersionFromSp(userId, isParseTechSuccess); // 初始化version值

				// 针对临时用户
				if (MiddlewareProxy.isUserInfoTemp()) {
					// A temporary user with a cache still stops here, after its version is loaded
					// and without a request.
					return;
				}

				boolean needRequest = needRequestTech();
				Log.d("sendlog", "MyTechDataManager_initCurrentTech:"
								+ "...needRequest=" + needRequest+ ", is parseTech success="+ isParseTechSuccess);
				// 解析缓存失败或者需要重新请求时才发起请求
				if (!isParseTechSuccess || needRequest) {
					// Even a successful cache parse is followed by a request when needRequestTech
					// reports the sync bit.
					request();
				}
			}

			
		});

		return true;
	}

	/**
	 * 根据运行时的标志位判断是否需要从服务器重新获取配置
	 * 
	 * @return
	 */
	private boolean needRequestTech() {
		// Tests the bit with value 2 of the passport update state. A state of 3 gives 3 & 2 = 2
		// and requests; a state of 5 gives 0 and does not.
		boolean needRequest = false;
		if (MiddlewareProxy.getmRuntimeDataManager() != null) {
			int updatePassportState = MiddlewareProxy.getmRuntimeDataManager()
					.getUpdatePassportStateFlag(HexinApplication.getHxApplication());
			if ((updatePassportState & 2) == 2) {
				needRequest = true;
			}
		}
		return needRequest;
		
	}


	/**
	 * Keeps only the entry for userId, and a null or blank id empties the map. Keys are compared
	 * with the trimmed id, so they must be stored trimmed, as refreshMyTechBufferMap does.
	 */
	public void clearBufferMap(String userId) {
		if ((myTechBufferMap != null) && (!myTechBufferMap.isEmpty())) {

			synchronized (myTechBufferMap) {
				if (userId == null || "".equals(userId.trim())) {
					myTechBufferMap.clear();
				} else {
					Iterator<String> it = myTechBufferMap.keySet().iterator();

					while (it.hasNext()) {
						String user = it.next();

						if (!userId.trim().equals(user)) {
							it.remove();
						}
					}
				}
			}
		}
	}
	/**
	 * 初始化默认的技术指标
	 */
	public void initDefaultTech() {
		Log.d("sendlog", "MyTechDataManager_initDefaultTech():enter");
		// Sorts the default ORDER keys by index, then fills both default lists. With no ORDER
		// keys, the default lists keep their previous contents and only an error is logged.
		List<OrderTechItem> orderTechList = stuffOrderList(defaultTechData,
				ORDER);

		if (orderTechList != null && !orderTechList.isEmpty()) {
			stuffDefaultShowAndHideTech(defaultTechData, orderTechList);
		} else {
			Log.e("sendlog", "MyTechDataManager_initDefaultTech: orderList is empty");
		}
	}

	/**
	 * 解析技术指标数据
	 * 
	 * @param data
	 * @return
	 */
	private boolean parseTechData(String data) {
		// doTechFilter edits the sorted order list in place before the empty check, so a
		// configuration whose keys are all unknown locally, other than ZLLD and JCMM, counts as a
		// parse failure.
		List<OrderTechItem> orderTechList = stuffOrderList(data, ORDER);
		// 写过滤逻辑
		LinkedList<String> newTechNameList = doTechFilter(orderTechList);
		boolean isParseSuccess = false;
		if (orderTechList != null && !orderTechList.isEmpty()) {
			isParseSuccess = stuffShowAndHideTech(data, orderTechList,
					newTechNameList);
		}
		return isParseSuccess;
	}

	@Override
	public void receive(StuffBaseStruct arg0) {
		// Releases the queue id taken by getInstanceId before anything else, so each reply frees
		// its slot even when the rest of the method ignores it.
		QueueManagement.remove(this);

		if (arg0 instanceof StuffResourceStruct) {
			StuffResourceStruct bean = (StuffResourceStruct) arg0;
			// Only resource replies of type 4 are handled; their buffer is decoded as UTF-8
			// level-one news data whose fields arrive as string arrays.
			if (bean.getType() == 4) {
				byte[] buffer = bean.getBuffer();
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						buffer);
				StuffBaseNewsStruct struct = NewsDataProcessor.stuffNews(
						Charset.forName("UTF-8"), inputStream);
				if (struct instanceof StuffLevelOneNewsStruct) {
					StuffLevelOneNewsStruct oneLevelNews = (StuffLevelOneNewsStruct) struct;
					int intCode = -1;
					String sCode = null;
					String sVersion = null;
					String resBodyData = null;
					if (oneLevelNews.getData("code") != null
							&& oneLevelNews.getData("code").length >= 1) {
						sCode = oneLevelNews.getData("code")[0];
					}

					// A missing or non-numeric code stays -1 and is handled by the failure case
					// below.
					try {
						intCode = Integer.parseInt(sCode);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// A reply without a version is treated as 1.0.
					if (oneLevelNews.getData("version") != null
							&& oneLevelNews.getData("version").length >= 1) {
						sVersion = oneLevelNews.getData("version")[0];
					} else {
						sVersion = DEFAULT_VERSION;
					}
					
					// elemRoot names the request this reply answers; cc_save_zxgth and
					// cc_query_zxgth are told apart below.
					String elemRoot = oneLevelNews.getExtData("elemRoot");

					boolean up2Date = false;

					switch (intCode) {
					case -2: // 无效参数
						Log.e("sendlog", TAG+ " receive -> 无效参数,intCode=" + intCode);
						break;
					case -1: // 更新失败
						Log.e("sendlog", TAG+ " receive -> 更新失败,intCode=" + intCode+ ",sVersion = " + sVersion);
						break;
					case 0: // 成功，最新用户配置
						if (oneLevelNews.getData("item") != null
								&& oneLevelNews.getData("item").length >= 1) {
							resBodyData = new String(oneLevelNews
									.getData("item")[0]);
						}
						// Versions compare as floats. Local 1.2 against server 1.3 marks the
						// server copy as newer; server 1.1 makes the local lists upload instead;
						// equal versions change nothing. An unparsable version leaves up2Date
						// false.
						try {
							float oldVersion = Float.parseFloat(version);
							float newVersion = Float.parseFloat(sVersion);
							if (newVersion > oldVersion) {
								up2Date = true;
							} else if (newVersion < oldVersion) {
								// 本地版本较新时，将本地配置上传到服务器
								createTechBufferAndSaveToServer(true);
							} else {
								up2Date = false;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						Log.d("sendlog", TAG+ " receive oldV=" + version + ",newV=" + sVersion);

						// The new version is adopted before the request kind is checked, so both a
						// save reply and a query reply move version forward in memory.
						if (elemRoot != null && up2Date) {
							version = sVersion;
							// A save reply only stores the adopted version in preferences.
							if (elemRoot.equals("cc_save_zxgth")) {
								Log.d("sendlog", "MyTechDataManager cc_save_zxgth success");
								saveVersionToSp();
							} else if (elemRoot.equals("cc_query_zxgth")) {
								Log.d("sendlog", "MyTechDataManager cc_query_zxgth success");
								// A query reply with no item body resets the lists to the defaults
								// and stops without writing a cache file.
								if (resBodyData == null || resBodyData.length() <= 0) {
									stuffShowAndHideListToDefault();
									Log.e("sendlog" ,"jsonData == null || jsonData.length() <= 0");
									return;
								}
								// 将"&quot;"转化为"\""
								resBodyData = String.valueOf(resBodyData);
								// The server returns the JSON with quotes escaped as "&quot;", and
								// they must be real quotes before the JSON is parsed.
								resBodyData = resBodyData.replaceAll("&quot;","\"");
								final String bufferData = resBodyData;
								Log.d("sendlog", "MyTechDataManager_download_bufferData:"+ bufferData);

								// Parsing and every follow-up write run on the main thread, in
								// this order: parse, write the rebuilt JSON to the user's cache
								// file, store the version, clear the pending flag, and mark the
								// sync flag done only if the file was written.
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										boolean checkFlag = parseTechData(bufferData);
										// 校验解析后的指标数据是否为有效数据
										if (!checkFlag) {
											Log.d("sendlog", "MyTechDataManagerreceive checkDataVilid fail");
										}
										if (checkFlag) {
											Log.d("sendlog"," parse synctech success, to save cache");
											// The cache is built from the lists as parsing left
											// them, not from bufferData, so filtered, required and
											// newly added indicators are all included.
											boolean saveCache = saveTechSyncCache(createTechBufferAndSaveToServer(false));
											saveVersionToSp();
											saveFlagUpTech();
											if (MiddlewareProxy.getmRuntimeDataManager() != null) {
												if (saveCache) {
													// 把同步成功这个flag设置为最新
													MiddlewareProxy.getmRuntimeDataManager().setFlagForSyncRequest(
																	2, HexinApplication.getHxApplication(),
																	2);
												}
											}
										} else {
											// A body that fails to parse falls back to the
											// defaults; the version adopted above stays in memory
											// but is not stored.
											stuffShowAndHideListToDefault();
											Log.e("sendlog", " parse synctech failed");
										}
									}

									
								});
							}
						}
						break;
					default:
						Log.e("sendlog", TAG
								+ " receive -> 同步失败,intCode=" + intCode
								+ ",sVersion = " + sVersion);
						break;
					}
				}
			}
		}

	}

	/**
	 * Resets the value that requestUpTech stored.
	 */
	private void saveFlagUpTech() {
		mFlagUpTech = "";
	}

	/**
	 * Uploads jsonData as a post body. The version is raised first, even when the user check below
	 * returns without sending.
	 */
	private void saveTechToServer(JSONObject jsonData) {
		// 请求内容
		// 1.flag=post
		// 2.Url=reqtype=cc_save_zxgth&userid=用户id&content=指标数据&ver=版本号&
		// app=mobile&type=mobile,custom,kline&encoding=utf-8
		try {
			// Raises the version by 0.1 and keeps one digit after the point, so 1.0 becomes 1.1
			// and 1.9 becomes 2.0. Any further digits from float rounding are dropped, because
			// only the first character after the point is taken.
			float v = Float.parseFloat(version);
			// 设置版本号
			v = (float) (v + 0.1);
			String[] tmpVersion = String.valueOf(v).split("\\.");
			if (tmpVersion != null && tmpVersion.length == 2) {
				StringBuffer newVersion = new StringBuffer();
				newVersion.append(tmpVersion[0]).append(".").append(tmpVersion[1].charAt(0));
				version = newVersion.toString();
			}

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		// 设置post数据
		StringBuilder postData = new StringBuilder();
		UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
		if (mUserInfo != null) {
			String uerId = mUserInfo.getUserid();
			String userName = mUserInfo.getUserName();
			// No upload happens for a missing or blank user id, a null user name, or a name
			// starting with mt_.
			if (uerId == null
					|| "".equals(uerId.trim())
					|| userName == null
					|| userName.startsWith("mt_")) {
				return;
			}
			// Builds a Host line, then the query string with user id, JSON content and the new
			// version, then the post flag, separated by newlines.
			postData.append("Host=udata").append("\n")
					.append("Url=reqtype=cc_save_zxgth&userid=").append(uerId.trim())
					.append("&content=").append(jsonData.toString())
					.append("&ver=").append(version)
					.append("&app=mobile")
					.append("&type=mobile,custom,kline")
					.append("&encoding=utf-8").append("\n").append("flag=post");
			Log.i("curvedata", "upload_content: = " + jsonData.toString());
			MiddlewareProxy.request(4211, 1101, getInstanceId(), postData.toString(), true, true);
		}
	}

	/**
	 * Serializes the current show and hide lists with a fresh ORDER map, uploads the result when
	 * needSave is true, and returns the JSON bytes for the cache file. It returns null when
	 * validation fails, after deleting the current user's cache file, or when building the JSON
	 * throws.
	 */
	private byte[] createTechBufferAndSaveToServer(boolean needSave){
		byte[] byteArray = null;//传递给控件，用以保存
		HashMap<String, String> indexMap = createOrderMap();
		HashMap<String, JSONObject> mainHashMap = new HashMap<String, JSONObject>();
		JSONObject mainJsonObj = new JSONObject(mainHashMap);// 用于存储所有的数据
		JSONObject tempShowObj = new JSONObject();
		JSONObject tempHideObj = new JSONObject();
		JSONObject orderObj = new JSONObject(indexMap);
		putTechListDataToJsonObject(tempShowObj, showTechList);
		putTechListDataToJsonObject(tempHideObj, hideTechList);

		// Validation runs before the upload, so a configuration that fails the count checks is
		// neither sent nor returned for caching.
		if (!checkTechDataIsValidity(tempShowObj, tempHideObj, orderObj)) {
			deleteUserTechCache(FILE_TECHSYNC_CACHE_NEW);
			return byteArray;
		}
		try {
			mainJsonObj.put(SHOW, tempShowObj);
			mainJsonObj.put(HIDE, tempHideObj);
			mainJsonObj.put(ORDER, orderObj);
			if(needSave) saveTechToServer(mainJsonObj);
		} catch (JSONException e) {
			Log.d("sendlog", "MyTechDataManager createTechBuffer JSONException");
			e.printStackTrace();
			return byteArray;
		}
		if(mainJsonObj.toString() != null){
			// getBytes() encodes with the platform default charset.
			byteArray = mainJsonObj.toString().getBytes();
		}
		return byteArray;
	}

	/**
	 * Builds the same JSON as createTechBufferAndSaveToServer and makes it the only entry of the
	 * in-memory cache map, under the current user's trimmed id. Nothing is written to disk or
	 * sent, and lists that fail validation leave the map unchanged.
	 */
	private void refreshMyTechBufferMap() {
		HashMap<String, String> indexMap = createOrderMap();
		HashMap<String, JSONObject> mainHashMap = new HashMap<String, JSONObject>();
		JSONObject mainJsonObj = new JSONObject(mainHashMap);// 用于存储所有的数据
		JSONObject tempShowObj = new JSONObject();
		JSONObject tempHideObj = new JSONObject();
		JSONObject orderObj = new JSONObject(indexMap);
		putTechListDataToJsonObject(tempShowObj, showTechList);
		putTechListDataToJsonObject(tempHideObj, hideTechList);
		// 用于判断指标数据是否有效
		if (!checkTechDataIsValidity(tempShowObj, tempHideObj, orderObj)) {
			return;
		}
		try {
			mainJsonObj.put(SHOW, tempShowObj);
			mainJsonObj.put(HIDE, tempHideObj);
			mainJsonObj.put(ORDER, orderObj);
		} catch (JSONException e) {
			Log.d("sendlog", "MyTechDataManager refreshMyTechBufferMap JSONException");
			e.printStackTrace();
			return;
		}
		if (mainJsonObj.toString() != null) {
			if (myTechBufferMap != null) {
				synchronized (myTechBufferMap) {
					UserInfo info = MiddlewareProxy.getUserInfo();
					if (info != null) {
						String uid = null;
						uid = info.getUserid();
						if (uid != null) {
							// Clearing first means the map never holds more than the current user
							// afterwards.
							myTechBufferMap.clear();
							myTechBufferMap.put(uid.trim(), mainJsonObj);
						}
					}
				}
			}
		}
	}

	/**
	 * Checks that the SHOW and HIDE entry counts add up to the ORDER count, which fails when one
	 * key sits in both lists because ORDER keeps one entry per key. It also checks that ORDER has
	 * at least as many keys as the defaults minus the closed ones: with 30 default indicators and
	 * ZLCC closed, 29 or more are needed.
	 */
	private boolean checkTechDataIsValidity(JSONObject showObj,
			JSONObject hideObj, JSONObject allObj) {
		boolean checkFlag = false;
		if (showObj == null || hideObj == null || allObj == null) {
			return checkFlag;
		}
		int showLen = showObj.length();
		int hideLen = hideObj.length();
		int allLen = allObj.length();
		if (allLen <= 0)
			return checkFlag;
		if (showLen + hideLen != allLen) return checkFlag;
		// The default getters reparse the bundled file if a default list is empty, and throw if
		// the file cannot be read.
		if ((getDefaultHideTechList() == null) || (getDefaultShowTechList() == null)) return checkFlag;
		int totalTechNum = getDefaultHideTechList().size()+ getDefaultShowTechList().size();

		// totalTechNum是默认配置的指标数目
		if (allLen < (totalTechNum - closeTechList.size()))
			return checkFlag;
		checkFlag = true;
		return checkFlag;
	}

	/**
	 * 构建<key,index>的map
	 * 
	 * @return
	 */
	private HashMap<String, String> createOrderMap() {
		// Show entries get 0 to n-1 and hide entries 0 to m-1 in one map, so indices repeat across
		// lists: show [KLINE, VOL] and hide [MACD] give KLINE=0, VOL=1, MACD=0. Reading it back
		// still works, because stuffShowAndHideTech splits entries by SHOW and HIDE membership and
		// keeps the relative order within each list.
		HashMap<String, String> orderMap = new HashMap<String, String>();
		if (showTechList != null && showTechList.size() > 0) {
			int size = showTechList.size();
			for (int i = 0; i < size; i++) {
				TechStruct tech = showTechList.get(i);
				if (tech != null) {
					orderMap.put(tech.techName, String.valueOf(i));
				}
			}
		}
		if (hideTechList != null && hideTechList.size() > 0) {
			int size = hideTechList.size();
			for (int i = 0; i < size; i++) {
				TechStruct tech = hideTechList.get(i);
				if (tech != null) {
					orderMap.put(tech.techName, String.valueOf(i));
				}
			}
		}
		return orderMap;
	}

	/**
	 * 将指标列表的数据放进到jsonObject中
	 * 
	 * @param mainJsonObj
	 * @param techList
	 */
	private void putTechListDataToJsonObject(JSONObject mainJsonObj,
			LinkedList<TechStruct> techList) {
		// Each entry becomes its key mapped to a JSON object built from its parameter map, and a
		// later entry with the same key replaces an earlier one. The list's monitor is held during
		// the copy.
		if (techList != null && techList.size() > 0) {
			try {
				synchronized (techList) {
					for (int i = 0; i < techList.size(); i++) {
						TechStruct struct = techList.get(i);
						JSONObject childJsonObj = new JSONObject(
								struct.childMap);
						mainJsonObj.put(struct.techName, childJsonObj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 进行指标过滤：移除本地不存在的服务端指标(ZLLD和JCMM除外)，
	 * 并返回服务端列表中缺少的本地指标
	 * 
	 * @param orderTechList
	 */
	private LinkedList<String> doTechFilter(List<OrderTechItem> orderTechList) {
		// Edits orderTechList in place and returns the local names it lacks. With defaults {KLINE,
		// VOL, MACD} and server order [KLINE, FOO, ZLLD], FOO is removed, ZLLD is kept, and [VOL,
		// MACD] is returned.
		LinkedList<String> newTechList = new LinkedList<String>();
		if (orderTechList == null || orderTechList.isEmpty()) {
			return newTechList;
		}

		List<String> localTechName = getAllTechName();
		if (localTechName.isEmpty()) {
			return newTechList;
		}
		int length = orderTechList.size();
		for (int i = 0; i < length; i++) {
			OrderTechItem item = orderTechList.get(i);
			if (!item.name.equalsIgnoreCase(TECH_CFXF_ZLLD) &&
					!item.name.equalsIgnoreCase(TECH_CFXF_JCMM) &&
					!localTechName.contains(item.name)) {
				orderTechList.remove(item);
				length = orderTechList.size();
				// Steps back after a removal so that the element shifted into slot i is checked
				// too.
				i--;
				Log.w("sendlog", "MyTechDataManager_doTechFilter: remove server tech="+ item.name);
			}
		}
		
		// Missing names are returned in default-show then default-hide order, which is the order
		// stuffShowAndHideTech appends them.
		for (String name : localTechName) {
			boolean isContain = isOrderListContainerName(orderTechList, name);
			if (!isContain) {
				newTechList.add(name);
				Log.w("sendlog", "MyTechDataManager_doTechFilter: add local tech="+ name);
			}
		}
		
		return newTechList;
	}

	/**
	 * 获取到本地所有的指标名字(包括显示和隐藏指标)
	 * @return
	 */
	private List<String> getAllTechName() {
		// Default show names first, then default hide names; a name present in both default lists
		// appears twice.
		List<String> techName = new ArrayList<String>();
		if ((defaultShowTechList != null) && (!defaultShowTechList.isEmpty())) {
			for (TechStruct struct : defaultShowTechList) {
				techName.add(struct.techName);
			}
		}

		if ((defaultHideTechList != null) && (!defaultHideTechList.isEmpty())) {
			for (TechStruct struct : defaultHideTechList) {
				techName.add(struct.techName);
			}
		}
		return techName;
	}

	/**
	 * 将版本对应用户存储到SharePreference中
	 */
	private void saveVersionToSp() {
		// Stored under the trimmed user id joined to set_version; without user info or a user id
		// nothing is stored.
		UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
		if (mUserInfo != null && (mUserInfo.getUserid() != null)) {
			SPConfig.saveStringSPValue(SP_USER_SET, mUserInfo.getUserid()
							.trim()+ "_" + SP_KEY_SET_VERSION, String.valueOf(version));
		}
		Log.d("sendlog", "MyTechDataManager saveVersionToSp version ="+version);
	}

	/**
	 * 通过SharePreference初始化Version
	 * @param userId 用户id
	 * @param isTechData 指标数据是否解析成功
	 */
	public void initVersionFromSp(String userId,boolean isTechData) {
		// Reads the stored version for userId, which must not be null. A missing value, or a
		// failed parse of the cached lists, gives 1.0, so an unparsed cache never keeps a stored
		// version.
		version = SPConfig
				.getStringSPValue(HexinApplication.getHxApplication(),
						SP_USER_SET, userId.trim() + "_" + SP_KEY_SET_VERSION);
		if (version == null || (!isTechData)) {
			version = DEFAULT_VERSION;
		}
	}

	/**
	 * 同步指标
	 * @param flag
	 * @param listener
	 */
	public void requestUpTech(String flag, PushMulDataListener listener) {
		// A null listener keeps the previously stored one.
		if (listener != null) {
			this.mPushMulDataListener = listener;
		}
		mFlagUpTech = flag;
		request();
	}


	@Override
	public void request() {
	}

	/**
	 * Registers this instance with QueueManagement and returns its id, or -1 when the queue is
	 * full; receive removes the registration.
	 */
	private int getInstanceId() {
		// 注册服务
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 获取指标key的顺序，便于在指标列表里面显示
	 * @param orderData
	 * @param key
	 * @return
	 */
	private List<OrderTechItem> stuffOrderList(String orderData, String key) {
		// Parses orderData and returns the entries of its ORDER object sorted by index. Invalid
		// JSON, or any key other than ORDER, yields an empty list.
		JSONObject jsonObj = null;
		List<OrderTechItem> orderList = new ArrayList<OrderTechItem>();
		try {
			jsonObj = new JSONObject(orderData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (key.equals(ORDER) && jsonObj != null) {
			JSONObject tmp = jsonObj.optJSONObject(key);
			// 遍历JsonObject
			for (Iterator iterator = tmp.keys(); iterator.hasNext();) {
				String next = (String) iterator.next();
				// optInt gives 0 for a value that is not a number, so such keys sort as index 0.
				int indexValue = tmp.optInt(next);
				OrderTechItem itm = new OrderTechItem(next, indexValue);
				insertDataWithInCrease(orderList, itm);
			}
		}
		return orderList;
	}

	/**
	 * 查找指标是不是存在TechItem中，主要是防止在本地和网络中存在相同的指标
	 * @param orderList
	 * @param techName
	 * @return
	 */
	private boolean isOrderListContainerName(List<OrderTechItem> orderList,	String techName) {
		if (techName == null || orderList == null || orderList.isEmpty()) {
			return false;
		}
		for (OrderTechItem item : orderList) {
			if (techName.equals(item.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 重新加载OrderTechItem依据index增加的顺序向其中插入数据
	 **/
	private void insertDataWithInCrease(List<OrderTechItem> orderList, OrderTechItem itm){
		// Inserts itm before the first element whose index is equal or larger, or else appends it.
		// Adding indices 2, 0, 1 gives 0, 1, 2; on a tie the newer item goes first, so keys with
		// equal index end up in the reverse of the order they were read.
		if(orderList == null || itm == null){
			return;
		}
		if(orderList.isEmpty()){
			orderList.add(itm);
			return;
		} else{
			int length = orderList.size();
			for(int i=0;i<length;i++){
				OrderTechItem tmp = orderList.get(i);
				if(itm.index <= tmp.index){
					orderList.add(i, itm);
					return;
				}
			}
			orderList.add(itm);
		}
	}

	/*
	 * 用来存放指标的SHOW和HIDE，每个指标
	 */
	private boolean stuffShowAndHideTech(String orderData, List<OrderTechItem> orderList, LinkedList<String> newTechNameList){
		// Rebuilds both lists from orderData in ORDER order, adds the new local names taken from
		// the current lists, and applies the result through setTechListModelChange. Returns false
		// on an empty order list or on any exception.
		if(orderList == null || orderList.isEmpty()){
			Log.d("sendlog", "MyTechDataManager_stuffShowAndHideTech():techOrderList is empty");
			return false;
		}
		boolean isParseSuccess = false;
		LinkedList<TechStruct> newShowList = new LinkedList<TechStruct>();
		LinkedList<TechStruct> newHideList = new LinkedList<TechStruct>();

		try {
			JSONObject jsonObj = new JSONObject(orderData);
			JSONObject showObj = jsonObj.optJSONObject(SHOW);
			JSONObject hideObj = jsonObj.optJSONObject(HIDE);
			JSONObject tmp;

			// Walking the filtered, sorted order list means each rebuilt list comes out sorted by
			// its ORDER index.
			for(OrderTechItem item : orderList){
				String key = item.name;
				// A key in SHOW wins over the same key in HIDE. A key in neither is logged and
				// dropped, and a value that is neither an object nor JSON text is dropped without
				// a log.
				if (showObj != null && showObj.has(key)) {
					tmp = getChildObj(showObj.get(key));
					if(tmp != null){
						newShowList.add(stuffChildTech(tmp, key));
					}
					continue;
				}
				if (hideObj != null && hideObj.has(key)) {
					tmp = getChildObj(hideObj.get(key));
					if(tmp != null){
						newHideList.add(stuffChildTech(tmp, key));
					}
					continue;
				}
				Log.e("sendlog", "MyTechDataManager_stuffShowAndHideTech():key="+ key+ " is not in both show and hide list");
			}
			// Local indicators absent from the server data are taken, with their current
			// parameters, from the current show or hide list rather than from the defaults, and a
			// name in neither is skipped. isAutoAddTech decides whether each one is shown or
			// hidden.
			if ((newTechNameList != null) && (!newTechNameList.isEmpty())) {
				for (String newTechName : newTechNameList) {
					TechStruct temp = findTechWithName(showTechList,newTechName);
					if (temp == null) {
						temp= findTechWithName(hideTechList, newTechName);
					}
					if (temp != null) {
						if (isAutoAddTech(newTechName)) {
							newShowList.add(temp);
						} else {
							newHideList.add(temp);
						}
					}
				}
			}
			// 用于底层的画图，画指标，进行通知
			setTechListModelChange(newShowList, newHideList);
			
			isParseSuccess = true;

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("sendlog", "MyTechDataManager_stuffShowAndHideTech():JSONException="+ e);
		} catch (Exception e) {
			Log.e("sendlog", "MyTechDataManager_stuffShowAndHideTech():Exception="+ e);
		}
		if (!isParseSuccess) {
			Log.e("sendlog", "MyTechDataManager_stuffShowAndHideTech():Exception occure, so stop to dispatch");
			return false;
		}
		return true;
	}

	/**
	 * Accepts a nested object either as a JSONObject or as JSON text; any other type, or text that
	 * fails to parse, gives null.
	 */
	private JSONObject getChildObj(Object jsonObj) {
		JSONObject ret = null;
		if (jsonObj instanceof JSONObject) {
			ret = (JSONObject) jsonObj;
		}
		else if (jsonObj instanceof String) {
			try{
				ret = new JSONObject((String) jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("sendlog", "MyTechDataManager_getChildObj():JSONException="+ e);
			} catch (Exception e) {
				Log.d("sendlog", "MyTechDataManager_getChildObj():Exception="+ e);
			}
		}
		return ret;
	}

	/**
	 * 判断是否是需要自动添加的指标
	 * 
	 * @param techName
	 * @return
	 */
	private boolean isAutoAddTech(String techName) {
		// True only for names in MyTechDataConstant.AUTOADDCHARGETECHLIST, compared after
		// trimming; a null or empty name gives false.
		boolean isAutoAdd = false;
		if (techName != null && !"".equals(techName)) {
			isAutoAdd = MyTechDataConstant.AUTOADDCHARGETECHLIST.contains(techName.trim());
		}
		return isAutoAdd;
	}

	/**
	 * 获取默认的指标项
	 */
	private void stuffDefaultShowAndHideTech(String orderData, List<OrderTechItem> orderList) {
		// Fills the default lists in ORDER order and skips a key already present in the same list.
		// Unlike the user parse, this requires both SHOW and HIDE to be present.
		if(orderList == null || orderList.isEmpty()){
			return;
		}
		// The lists are cleared before parsing, so a JSON error partway through leaves only the
		// entries read so far.
		defaultShowTechList.clear();
		defaultHideTechList.clear();

		try {
			JSONObject jsonObj = new JSONObject(orderData);
			JSONObject showObj = jsonObj.optJSONObject(SHOW);
			JSONObject hideObj = jsonObj.optJSONObject(HIDE);
			JSONObject tmp;

			for(OrderTechItem item : orderList){
				String key = item.name;
				// 若SHOW包含指定的key,则将其放入showList中
				if (showObj.has(key)) {
					tmp = getChildObj(showObj.get(key));
					if (!isExist(defaultShowTechList, key)) {
						defaultShowTechList.add(stuffChildTech(tmp, key));
					}
					continue;
				}

				if (hideObj.has(key)) {
					tmp = getChildObj(hideObj.get(key));
					if (!isExist(defaultHideTechList, key)) {
						defaultHideTechList.add(stuffChildTech(tmp, key));
					}
					continue;
				}
				Log.e("sendlog", "stuffDefaultShowAndHideTech: tech config is error, for key="+ key+ " is not in both show and hide list");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找list中是否存在key
	 * @param list
	 * @param key
	 * @return
	 */
	private boolean isExist(LinkedList<TechStruct> list, String key) {
		// Locks the list like findTechWithName does; every entry must have a non-null name.
		synchronized (list) {
			boolean find = false;
			for (TechStruct struct : list) {
				if (struct.getTechName().equals(key)) {
					find = true;
					break;
				}
			}
			return find;
		}
	}

	/**
	 * Copies every property of childTechObj into a new string map with getString, which turns
	 * numbers and booleans into text; the new TechStruct gets ket as its name.
	 */
	private TechStruct stuffChildTech(JSONObject childTechObj, String ket){
		TechStruct tech = null;
		Iterator<String> iterator = childTechObj.keys();

		JSONObject tempObj = childTechObj;
		String valueKey = "";
		String valueValue = "";
		tech = new TechStruct();
		tech.techName = ket;
		HashMap<String, String> map = new HashMap<String, String>();
		while (iterator.hasNext()) {
			valueKey = iterator.next();
			try {
				// A value that getString cannot read is logged and left out of the map.
				valueValue = tempObj.getString(valueKey);
				map.put(valueKey, valueValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		tech.childMap = map;
		return tech;
	}

	/**
	 * Reads the whole file opened by FileConfig into memory and decodes it with the platform
	 * default charset. Returns null when the file cannot be opened or a read fails.
	 */
	private String readTech(String techFileName) {
		
		InputStream fis = FileConfig.openFileInputStream(
				HexinApplication.getHxApplication(),
				techFileName);
		StringBuilder sb = null;

		if (fis != null) {
			sb = new StringBuilder();
			byte[] buffer = new byte[1000];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			try {
				int count;
				while ((count = fis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
				}
				sb.append(baos.toString());
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (sb == null) {
			return null;
		}
		return sb.toString();
	}

	public HashMap<String, TechItem> getTechStructMap() {
		if (techNameIdMapping != null) {
			return techNameIdMapping;
		}
		return null;
	}

	public HashMap<Integer, TechItem> getTechIdNameMap() {
		if (techIdNameMapping != null) {
			return techIdNameMapping;
		}
		return null;
	}
	// 服务器动态下发的指标需要添加相应的映射
	public  void addNewTechToTechIdNameMap(Integer techId,String techKey,String techName){
		// The first registration of an id wins, and later calls with the same id are ignored; note
		// the parameter order is id, key, name.
		if((techIdNameMapping != null) && (!techIdNameMapping.containsKey(techId))){
			TechItem newTech = new TechItem(techKey,techName,techId);
			techIdNameMapping.put(techId, newTech);
			Log.i("curvedata","addnewTech = techId = "+ techId +" , techName = "+techName);
		}
	}
	/**
	 * Parameters come as name, key, id. The key is added to the main key map only if new, and it
	 * is also recorded in netTechNameIdMapping, created here on first use, which is what
	 * mergeShowTechList and cutShowTechList act on.
	 */
	public  void addNewTechToTechNameIdMapping(String techName,String techKey,Integer techId){
		if((techNameIdMapping != null) && (!techNameIdMapping.containsKey(techKey))){
			TechItem newTech = new TechItem(techKey,techName,techId);
			techNameIdMapping.put(techKey, newTech);
		}
		if(netTechNameIdMapping == null){
			netTechNameIdMapping = new HashMap<String, TechItem>();
		}
		if(netTechNameIdMapping != null && (!netTechNameIdMapping.containsKey(techKey))){
			TechItem newTech = new TechItem(techKey,techName,techId);
			netTechNameIdMapping.put(techKey, newTech);
		}

	}
	public LinkedHashMap<Integer, String> getPeriodIdMapping() {
		return periodIdMapping;
	}

	/**
	 * Returns null for an unknown id, or for an intraday id registered without a key.
	 */
	public String getTechKey(Integer techId) {
		String techKey = null;
		if (techIdNameMapping != null) {
			TechItem techItem = techIdNameMapping.get(techId);
			if (techItem != null) {
				techKey = techItem.getTechKey();
			}
		}
		return techKey;
	}

	/**
	 * Returns -1 when the key is unknown.
	 */
	public int getTechIdWithTechKey(String techKey) {
		int ret = -1;
		if (techNameIdMapping != null) {
			TechItem techItem = techNameIdMapping.get(techKey);
			if (techItem != null) {
				ret = techItem.getTechId();
			}
		}
		return ret;
	}

	/**
	 * Returns the live list, not a copy; addTechToShowList edits the returned hide list directly.
	 */
	public LinkedList<TechStruct> getShowTechList() {
		return showTechList;
	}

	public LinkedList<TechStruct> getHideTechList() {
		return hideTechList;
	}

	/**
	 * If the default list is empty, reparses the bundled file first, which throws
	 * NullPointerException when the file is empty.
	 */
	public LinkedList<TechStruct> getDefaultShowTechList() {
		if (!defaultShowTechList.isEmpty()) {
			return defaultShowTechList;
		} else {
			initDefaultListForProtection();
			return defaultShowTechList;
		}
	}

	public LinkedList<TechStruct> getDefaultHideTechList() {
		if (!defaultHideTechList.isEmpty()) {
			return defaultHideTechList;
		} else {
			initDefaultListForProtection();
			return defaultHideTechList;
		}
	}
	/**
	 * 保护措施，如果defaultShowTechList,defaultHideTechList中为空，那么
	 * 再次去读取默认的配置文件内容，仍读取失败则抛出异常
	 */
	private void initDefaultListForProtection() {
		// Rereads the file only when no text is held, then reparses both default lists through
		// initDefaultTech.
		if (TextUtils.isEmpty(defaultTechData)) {
			defaultTechData = readTech(DEFALUT_TECH_FILE_NAME);
		}
		if (TextUtils.isEmpty(defaultTechData)) {
			throw new NullPointerException(
					"readDefaultTech Failed, make sure you have one file in assets at least.");
		}
		initDefaultTech();
	}

	/**
	 * Order matters: the version is raised during the upload, so the cache file and the
	 * preferences both record the uploaded version, and listeners are told in between. When
	 * validation fails nothing is uploaded, and saveTechSyncCache receives null and writes
	 * nothing.
	 */
	public void saveTech() {
		byte[] byteArray = createTechBufferAndSaveToServer(true);
		saveTechSyncCache(byteArray);
		notifyModelListChanged();
		saveVersionToSp();
	}

	
	/**
	 * Drops the listeners and the singleton reference; the next getInstance builds a new manager
	 * and rereads the files.
	 */
	public void onDestroy() {
		if (listeners != null) {
			listeners.clear();
		}
		mMyTechDataManager = null;
	}

	
	/*
	 * 使用newTech将oldTech替换,替换思路是找出oldTech在moveFrom列表中的位置， 然后将此位置的techStruct替换为newTech
	 */
	public void replaceTechStruct(LinkedList<TechStruct> moveFrom, TechStruct oldTech,
			TechStruct newTech) {
		// Puts newTech in the slot of the first entry named like oldTech and keeps every other
		// position. Nothing changes if the name is absent or either argument is null.
		synchronized (moveFrom) {
			if (oldTech == null || newTech == null) {
				return;
			}
			int index = findTechListIDWithName(moveFrom, oldTech.techName);
			if (index >= 0) {
				moveFrom.remove(index);
				moveFrom.add(index, newTech);
			}
		}
	}

	/**
	 * Returns the index of the first entry with that name, or -1 for no match, an empty or null
	 * list, or a null key.
	 */
	public int findTechListIDWithName(LinkedList<TechStruct> list, String key) {
		if (list == null || list.size() <= 0 || key == null)
			return -1;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (key.equals(list.get(i).getTechName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 重新设置TechList，用于技术指标列表的移动操作
	 * @param showList
	 * @param hideList
	 */
	public void reSetTechList(LinkedList<TechStruct> showList,
			LinkedList<TechStruct> hideList) {
		
		// Ignores the call when either list is null or both are empty. Listeners are not notified
		// here; saveTech does that.
		if (showList == null || hideList == null || (showList.size()
				+ hideList.size() <= 0)) {
			return;
		}
		//刷新showList和hideList
		this.showTechList = showList;
		this.hideTechList = hideList;
		//刷新缓存
		refreshMyTechBufferMap();
	}

	/**
	 * 重新设置TechList，并且不刷新缓存
	 * @param showList
	 * @param hideList
	 */
	public void justReSetTechList(LinkedList<TechStruct> showList,
			LinkedList<TechStruct> hideList) {

		// Same checks and swap as reSetTechList, but without refreshing the cache map, so the
		// in-memory cached copy keeps the earlier lists.
		if (showList == null || hideList == null || (showList.size()
				+ hideList.size() <= 0)) {
			return;
		}
		this.showTechList = showList;
		this.hideTechList = hideList;
	}

	/**
	 * A listener already registered is not added a second time.
	 */
	public void addModelListChangedListener(OnModelListChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeOnModelListChangeListener(OnModelListChangedListener listener) {
		if (listeners != null && listeners.size() > 0) {
			listeners.remove(listener);
		}
	}

	/**
	 * Calls the listeners by index on the calling thread, then always informs CurveDataProvider,
	 * even when no listener is registered.
	 */
	private void notifyModelListChanged() {
		Log.d("sendlog","MyTechDataManager_notifyModelListChanged():notify...");
		if ((listeners != null) && (listeners.size() != 0)) {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onModelListChanged();
		}
		CurveDataProvider.getInstance().onModelListChanged();
	}

	/**
	 * Returns the show-list parameters keyed by indicator id in display order; names without an id
	 * in techNameIdMapping are left out.
	 */
	public LinkedHashMap<Integer, HashMap<String, String>> getSortedShowListKeyIsId(){
		LinkedHashMap<Integer, HashMap<String, String>> map = new LinkedHashMap<Integer, HashMap<String, String>>();
		if (showTechList == null || (showTechList.size() <= 0))
			return map;
		for (TechStruct struct : showTechList) {
			String key = struct.getTechName();
			if(techNameIdMapping.containsKey(key)){
				map.put(techNameIdMapping.get(key).getTechId(), struct.getChildMap());
			}
		}
		return map;
	}
	
	/**
	 * Applies the same filtering as getSortedShowListKeyIsId but returns only the ids, in show
	 * order.
	 */
	public ArrayList<Integer> getSortedShowArrayListId(){
		ArrayList<Integer> map = new ArrayList<Integer>();
		if (showTechList == null || (showTechList.size() <= 0))
			return map;
		for (TechStruct struct : showTechList) {
			String key = struct.getTechName();
			if(techNameIdMapping.containsKey(key)){
				map.add(Integer.valueOf(techNameIdMapping.get(key).getTechId()));
			}
		}
		return map;
	}
	
	/**
	 * Builds the user-id-to-JSON map from cache files named user id, underscore, suffix, so
	 * 12345_techsync_cache_new.dat gives id 12345. A name where the suffix does not follow at
	 * least one character is skipped, as is a file whose content is not valid JSON.
	 */
	public HashMap<String, JSONObject> getTechSyncCaches() {
		HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
		
		List<String> fileNames = FileConfig.getTechCacheFileNames(HexinApplication.getHxApplication(),FILE_TECHSYNC_CACHE_NEW);
		if (fileNames == null || fileNames.size() <= 0) {
			Log.d(TAG, "getTechSyncCaches: no tech cache file.");
			return map;
		}
			
		for (String userId : fileNames) {
			if (userId.indexOf("_" + FILE_TECHSYNC_CACHE_NEW) <= 0)
				continue;
			userId = userId.substring(0,userId.indexOf("_" + FILE_TECHSYNC_CACHE_NEW));
			JSONObject obj = getTechSyncCacheWithUserId(userId);
			if (obj == null) {
				continue;
			}

			map.put(userId, obj);
		}
		return map;
	}

	/**
	 * 保存当前用户的技术指标同步数据
	 * 
	 * @param byteArray
	 */
	public boolean saveTechSyncCache(byte[] byteArray) {
		// Replaces the current user's cache file with byteArray: the old file is deleted first,
		// then the bytes are written. Returns false for null bytes, when no stream can be opened,
		// or on an IO error.
		if(byteArray == null){
			return false;
		}
		boolean isSaveSuccess = true;

		UserInfo info = MiddlewareProxy.getUserInfo();
		OutputStream os = null;
		DataOutputStream dos = null;
		if (info != null) {
			String userId = info.getUserid();
			String userName = info.getUserName();
			if (userId != null && !"".equals(userId.trim()) && userName != null) {
				String userIdUpper = userId.trim();
				String curUsrId = userIdUpper + "_"+ FILE_TECHSYNC_CACHE_NEW;

				Context c = HexinApplication.getHxApplication();
				FileConfig.deleteCacheWithFileName(c, curUsrId);

				try {
					os = FileConfig.openCacheFileOutputStream(c, curUsrId);
					if (os != null) {
						dos = new DataOutputStream(os);

						dos.write(byteArray);
						dos.flush();

						Log.d("sendlog","MyTechDataManager,save cache success");
					} else {
						return false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					isSaveSuccess = false;
				} finally {
					try {
						if (os != null) {
							os.close();
						}

						if (dos != null) {
							dos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						isSaveSuccess = false;
					}
				}
			}
		} else {
			Log.d("sendlog","MyTechDataManager saveTechSyncCache userInfo != null");
		}

		if (!isSaveSuccess) {
			Log.d("sendlog","MyTechDataManager saveTechSyncCache:info=saved faild");
		}
		return isSaveSuccess;
	}

	/**
	 * 根据用户Id获取用户的同步文件缓存
	 * 
	 * @param userId
	 * @return
	 */
	private JSONObject getTechSyncCacheWithUserId(String userId) {

		// Opens the file named user id, underscore, suffix through FileConfig and parses it; any
		// IO or JSON failure gives null.
		userId = userId.trim() + "_" + FILE_TECHSYNC_CACHE_NEW;

		Context context = HexinApplication.getHxApplication();

		InputStream is = null;
		ByteArrayOutputStream baos = null;
		JSONObject jsonData = null;
		try {
			is = FileConfig.openCacheFileInputStream(context, userId);
			if (is != null) {
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				if (baos.toString() != null) {
					jsonData = new JSONObject(baos.toString());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (baos != null) {
					baos.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonData;
	}

	
	public HashMap<String, TechItem> getNetTechNameIdMapping() {
		return netTechNameIdMapping;
	}

	public void setNetTechNameIdMapping(
			HashMap<String, TechItem> netTechNameIdMapping) {
		this.netTechNameIdMapping = netTechNameIdMapping;
	}

	/**
	 * Key, display name and numeric id of one indicator; the two lookup maps and
	 * netTechNameIdMapping hold these.
	 */
	public class TechItem {
		private String techKey;
		private String techName;
		private int techId;
		public TechItem(String techKey, String techName,int techId) {
			this.techKey = techKey;
			this.techName = techName;
			this.techId = techId;
		}
		
		public String getTechKey() {
			return techKey;
		}
		public void setTechKey(String techKey) {
			this.techKey = techKey;
		}
		public String getTechName() {
			return techName;
		}
		public void setTechName(String techName) {
			this.techName = techName;
		}
		public int  getTechId() {
			return techId;
		}
		public void setTechId(int techId) {
			this.techId = techId;
		}	
	}

	/**
	 * Moves the indicator with techId from the hide list to the front of the show list, then
	 * saves. Nothing happens if it is already shown or is not hidden. The runtime change flag is
	 * set to true before reSetTechList and saveTech, and back to false after them.
	 */
	public static void addTechToShowList(int techId) {
		LinkedList<TechStruct> newHideList = new LinkedList<TechStruct>();
		MyTechDataManager mMyTechDataManager = MyTechDataManager.getInstance();
		LinkedList<TechStruct> hideMenuList = mMyTechDataManager.getHideTechList();
		LinkedList<TechStruct> showMenuList = mMyTechDataManager.getShowTechList();
		TechItem techItem = mMyTechDataManager.getTechIdNameMap().get(techId);
		String techKey = techItem.getTechKey();

		if (MyTechDataManager.isContainerKey(showMenuList, techKey)) {
			Log.d("MyTechDataManager", "MyTechDataManager_tech=%d is in show list ,no need to add" + techId);
			return;
		}
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (MyTechDataManager.isContainerKey(hideMenuList, techKey)) {
			// newHideList becomes the new show list: the moved entry first, then the old show
			// entries. The old hide list is edited in place and passed back as the new hide list.
			newHideList.add(MyTechDataManager.findTechWithName(hideMenuList,techKey));
			hideMenuList.remove(MyTechDataManager.findTechWithName(hideMenuList,techKey));
			if(mRuntimeDataManager != null) mRuntimeDataManager.setChangeTech(true);
			newHideList.addAll(showMenuList);
			mMyTechDataManager.reSetTechList(newHideList, hideMenuList);
			mMyTechDataManager.saveTech();
			if(mRuntimeDataManager != null) mRuntimeDataManager.setChangeTech(false);
			Log.d("MyTechDataManager", "MyTechDataManager_add tech to show list succeed,tech=%d" + techId);
		} else {
			Log.d("MyTechDataManager", "MyTechDataManager_add tech to show list failed,tech=%d is not in hide list" + techId);
		}
	}
	
	/**
	 * 将网络下发的、不在显示和隐藏列表中的指标添加到显示列表的前面
	 */
	public void mergeShowTechList() {
		// Server-supplied indicators found in neither list are put in front of the show list with
		// empty parameter maps, then the lists are reset and the cache map refreshed. With no
		// server indicators registered, nothing changes.
		LinkedList<TechStruct> newList = new LinkedList<TechStruct>();
		if(netTechNameIdMapping != null){
			Set<String> netTechSet = netTechNameIdMapping.keySet();
			for(String mKey:netTechSet){
				boolean isInList = false;		
				for(TechStruct mStruct:showTechList){
					if(mStruct.getTechName().equals(mKey)){
						isInList = true;
						break;
					}
				}
				for(TechStruct mStruct:hideTechList){
					if(mStruct.getTechName().equals(mKey)){
						isInList = true;
						break;
					}
				}
				if(!isInList){
					// The entry is named by the TechItem's key, which equals mKey, because
					// addNewTechToTechNameIdMapping stores items under their key.
					String keyId = netTechNameIdMapping.get(mKey).getTechKey();
					TechStruct struct = new TechStruct(keyId,new HashMap<String, String>());
					newList.add(struct);
					Log.i("sendlog", "MyTechDataManager_mergeShowTechList():add tech="+ mKey +" to the newList");
				}else{
					Log.i("sendlog", "MyTechDataManager_mergeShowTechList():tech="+ mKey +" has in the list");
				}
			}
			newList.addAll(showTechList);
			reSetTechList(newList, hideTechList);			
		}else{
			Log.e("sendlog", "MyTechDataManager_mergeShowTechList():netTechNameIdMapping is empty, the user have no permission");
		}
		
	}
	/**
	 * 从显示和隐藏列表中去除已关闭的指标
	 *  */ 
	public void removeCloseTech() {
		// Works on copies and removes the first match of each closed name from each list, then
		// swaps them in without refreshing the cache map or notifying.
		if(closeTechList.size() == 0){
			return;
		}
		LinkedList<TechStruct> newShowList = new LinkedList<TechStruct>();
		newShowList.addAll(showTechList);
		LinkedList<TechStruct> newHideList = new LinkedList<TechStruct>();
		newHideList.addAll(hideTechList);
		String techName ;
		for (TechStruct techStruct : closeTechList) {
			techName = techStruct.getTechName();
			int len1 = newShowList.size();
			
			for (int i = 0; i < len1; i++) {
				if (newShowList.get(i).getTechName().equals(techName)) {
					newShowList.remove(i);
					Log.i("sendlog", "MyTechDataManager_removeCloseTech():tech="+ techName +" is removed from showTechList");
					break;
				}
			}
			int len2 = newHideList.size();
			for (int i = 0; i < len2; i++) {
				if (newHideList.get(i).getTechName().equals(techName)) {
					newHideList.remove(i);
					Log.i("sendlog", "MyTechDataManager_removeCloseTech():tech="+techName+" is removed from hideTechList");
					break;
				}
			}
		}
		justReSetTechList(newShowList, newHideList);
	}
	/**
	 * 去除网络下发的指标
	 */
	public void cutShowTechList() {
		// Removes the first match of each server-supplied name from copies of both lists, then
		// resets them and refreshes the cache map; this undoes mergeShowTechList.
		LinkedList<TechStruct> newShowList = new LinkedList<TechStruct>();
		newShowList.addAll(showTechList);
		LinkedList<TechStruct> newHideList = new LinkedList<TechStruct>();
		newHideList.addAll(hideTechList);
		String techName ;
		if (netTechNameIdMapping != null) {
			Set<String> netTechSet = netTechNameIdMapping.keySet();
			for (String techKey : netTechSet) {
				techName = techKey;
				for (int i = 0; i < newShowList.size(); i++) {
					if (newShowList.get(i).getTechName().equals(techName)) {
						newShowList.remove(i);
						Log.i("sendlog", "MyTechDataManager_cutShowTechList():tech="+ techName +" is removed from showTechList");
						break;
					}
				}
				for (int i = 0; i < newHideList.size(); i++) {
					if (newHideList.get(i).getTechName().equals(techName)) {
						newHideList.remove(i);
						Log.i("sendlog", "MyTechDataManager_cutShowTechList():tech="+ techName +" is removed from hideTechList");
						break;
					}
				}
			}
			reSetTechList(newShowList, newHideList);			
		}else{
			Log.w("sendlog", "MyTechDataManager_cutShowTechList():netTechNameIdMapping is empty, the user have no permission");
		}
		
	}
	/**
	 * 根据当前Tech显示列表计算出k线周期最大值
	 * @return k线周期最大值
	 */
	public int getKlineAvargeMaxPeriod() {
		// Returns the largest numeric PERIODn value of the KLINE entry, capped at 250. The current
		// show list's KLINE parameters are used when present and non-empty, otherwise those of the
		// defaults. Only PERIOD0 to PERIOD(k-1) are read, where k is the map size but at most 7.
		// For PERIOD0=5, PERIOD1=10, PERIOD2=20, PERIOD3=60 the result is 60; with no KLINE entry
		// it is 0.
		int kline_max_period = 0;
		// This local shadows the field and holds both default lists, used only as the fallback
		// source.
		LinkedList<TechStruct> showTechList = new LinkedList<TechStruct>();
		showTechList.addAll(getDefaultShowTechList());
		showTechList.addAll(getDefaultHideTechList());
		LinkedList<TechStruct> list = getShowTechList();
		if (list != null) {
			TechStruct struct = MyTechDataManager.findTechWithName(list, TECH_KEY_KLINE);
			HashMap<String, String> childMap = null;
			if (struct != null) {
				childMap = struct.getChildMap();
			}
			TechStruct st = MyTechDataManager.findTechWithName(showTechList, TECH_KEY_KLINE);
			if ((childMap == null || childMap.size() == 0) && st != null) {
				// 当前显示技术中未配置k线均线，去默认列表中取
				childMap = st.getChildMap();
			}
			if (childMap != null) {
				for (int i = 0, size = Math.min(7, childMap.size()); i < size; i++) {
					String periodString = childMap.get("PERIOD" + i);
					if (periodString != null && HexinUtils.isNumerical(periodString))
						kline_max_period = Math.max(kline_max_period, Integer.parseInt(periodString));
				}
			}
		}
		return Math.min(kline_max_period, 250);
	}
	
	/**
	 * 删除所有指标同步的除userId
	 */
	public void deleteAllTechSynExcept(final String userId) {
		// Deletes from the app cache directory every listed file except those that carry the
		// suffix and start with the trimmed userId.
		Context context = HexinApplication.getHxApplication();
		List<String> fileNames = FileConfig.getTechCacheFileNames(context,FILE_TECHSYNC_CACHE_NEW);
		if (fileNames != null && fileNames.size() > 0) {
			for (String name : fileNames) {
				if(name.indexOf("_" + FILE_TECHSYNC_CACHE_NEW) > 0 && name.startsWith(userId.trim()))
					continue;
				File cacheDir = context.getCacheDir();
				File file = new File(cacheDir, name);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
	
	/**
	 * 删除指定用户的缓存配置信息
	 * @param fileName
	 */
	public void deleteUserTechCache(final String fileName) {
		// Deletes the current user's file, named trimmed id, underscore, fileName, from the cache
		// directory; without user info or a user id it does nothing.
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			Context context = HexinApplication.getHxApplication();

			String uerId = userInfo.getUserid();
			if (uerId == null)
				return;			
			File cacheDir = context.getCacheDir();
			String realName = uerId.trim() + "_" + fileName;
			File file = new File(cacheDir, realName);
			if (file.exists()) {
				file.delete();
			}

		}
		
	}

	/**
	 * 删除临时用户(文件名以mt开头)的技术指标缓存文件
	 * @param techDir
	 * @param fileName
	 */
	public void deleteTechSyncWithOutUserId(final String techDir,final String fileName) {
		// Uses the UI manager's activity as context and deletes every listed file whose name
		// starts with mt; it does nothing when there is no UI manager.
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null) {
			Context context = uiManager.getActivity();
			List<String> fileNames = FileConfig.getTechCacheFileNames(context,fileName);
			if (fileNames != null && fileNames.size() > 0) {
				for (String name : fileNames) {
					if (!name.startsWith("mt")) {
						continue;
					}
					File cacheDir = context.getCacheDir();
					File cacheFile = new File(cacheDir, name);
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
				}
			}
		}

	}
	
	/**
	 * Returns the number of KLINE parameters in the show list, else in the default show list, else
	 * NUM_DEF_JUNXIAN; an entry holding four moving-average periods gives 4.
	 */
	public int getKlineNum(){
		int klineNum = NUM_DEF_JUNXIAN;
		TechStruct techStruct = MyTechDataManager.findTechWithName(getShowTechList(), TECH_KEY_KLINE);
		if(techStruct != null && (techStruct.getChildMap().size() != 0) ){
			return techStruct.getChildMap().size();
		}else{
			if (defaultShowTechList != null) {
				for (TechStruct tech : defaultShowTechList) {
					if (TECH_KEY_KLINE.equals(tech.getTechName())) {
						return tech.getChildMap().size();
					}
				}
			}
		}
		return klineNum;
	}

	/**
	 * 在主线程中将显示和隐藏列表恢复为默认配置
	 */
	public void stuffShowAndHideListToDefault() {
		// Applies fresh copies of the default lists on the main thread. The TechStruct objects
		// inside are shared with the defaults, so editing an entry's parameter map also edits the
		// default. setTechListModelChange then adds the required indicators and notifies.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				LinkedList<TechStruct> show = new LinkedList<TechStruct>();
				show.addAll(defaultShowTechList);
				LinkedList<TechStruct> hide = new LinkedList<TechStruct>();
				hide.addAll(defaultHideTechList);
				// 设置并通知修改
				setTechListModelChange(show, hide);
			}
		});
	}
}
