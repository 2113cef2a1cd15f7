/*
 * Fetches advertising JSON from server addresses held in string resources, keeps the latest list
 * in the ad_list.txt file through CryptoUtils, and hands it to registered listeners. Requests run
 * on HexinThreadPool through the request runnables, which call back into requestAdsData,
 * checkoutAdsValid, saveAdsData and notifyAdsListener on this instance. The static parse methods
 * read single sections (warning, yunying, per-position ads, show and click URLs) from the cached
 * file or a given string. A nested parameter model holding use_code, mobi_code and ip_code is
 * loaded from its own file at construction, updated by parseAdsParamsData and sent with every
 * group request.
 */
package com.evtanix.android.component.ad;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsCacheLoadRunnable;
import unnamed.AdsRequestRunnable;
import unnamed.CryptoUtils;
import unnamed.GroupAdRequestRunnable;
import unnamed.LogUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinThreadPool;

public class HxAdManager {
	/**
	 * Prefix for every log line this class writes.
	 */
	private static final String TAG = "HxBannerAdManager";

	// 默认的广告列表再次下载时间(单位：秒)
	private final int REFRESH_ADLIST_MIN_TIME = 2 * 60;// 2分钟
	// 最长下载广告列表的时间(单位：秒)
	private final int REFRESH_ADLIST_MAX_TIME = 60 * 60; // 1小时

	/**
	 * Top-level key whose object holds one section per ad position; every parse method goes
	 * through it before reaching a position.
	 */
	public static final String ADLIST = "adlist";
	private static final String INDEXVERSION = "indexversion";
	private static final String W_YYBLIST = "w_yyblist";
	private static final String J_YYBLIST = "j_yyblist";
	private static final String WARNING_AD = "warning";
	private static final String AD_POSITION_YUNYING = "yunying";

	public static final String PLATFORM = "platform";
	public static final String MOBI_CODE = "mobi_code";
	public static final String USE_CODE = "use_code";
	public static final String USERID = "userid";
	public static final String GROUPID = "groupid";
	public static final String VERSION_ID = "versionid";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String IS_OPEN_INNER_WEBVIEW = "isOpenInnerWebView";
	public static final String IMG_URL = "imgurl";
	public static final String ALERT_AD = "alert";
	public static final String CLICK_URL = "clickurl";
	public static final String SHOW_URL = "showurl";
	public static final String AD_CONTENT_TYPE_SHOWTIME = "showtime";
	public static final String JUMP_URL = "jumpurl";
	public static final String IP_CODE = "ip_code";
	public static final String KEY_AD = "ad";
	/**
	 * 请求Json中的adflag字段，用于确认页面显示的广告与返回数据是否匹配
	 */
	public static final String ADFLAG = "adflag";

	public static final String AD_LISTFILE = "ad_list.txt";
	public static final String AD_POSITION_LUNGUTANG = "lungutangad";
	public static final String AD_POSITION_JIAODIAN = "jiaodian";
	public static final String AD_POSITION_KAIPING = "kaiping";

	private static final String AD_PARAMS_FILE = "ad_params_file.txt";
	/**
	 * Created by the first getInstance call; later calls return it and ignore the context they
	 * pass.
	 */
	private static HxAdManager instance;
	public static final long DELETE_IMG_PERIOD = 24 * 60 * 60 * 1000L; // 清除图片间隔：一天=24*60*60*1000毫秒
	public static final long KEEP_IMG_PERIOD = Long.parseLong("2592000000"); // 保留图片时间间隔：30天
	private static final String GET_ADLIST_TIME = "getadlisttime";
	/**
	 * Throttle deadline in seconds since the epoch, compared by requestNewAds. Nothing in this
	 * class assigns it, so while it keeps its default of 0 every call goes through.
	 */
	public long adListTime;
	/**
	 * Built in the constructor; createRequestParameter reads it and parseAdsParamsData rewrites
	 * it.
	 */
	private BannerParameterModel mBannerParameterModel;
	/**
	 * 广告数据接收器集合
	 */
	private ArrayList<OnAdsListReceiverListener> mOnAdsListReceiverListenerList = null;
	/**
	 * 用以保存当前使用的广告数据
	 */
	public String mAdsData = null;

	private Context mContext;

	public static HxAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new HxAdManager(context);
		}
		return instance;
	}

	/**
	 * Loads the saved parameters so that the first request already carries the codes from earlier
	 * runs.
	 */
	public HxAdManager(Context context) {
		mContext = context;
		mOnAdsListReceiverListenerList = new ArrayList<OnAdsListReceiverListener>();
		initBannerListParameterCache();
	}

	public void addOnAdsListReceiverListener(
			OnAdsListReceiverListener onAdsListReceiverListener) {
		// Delivers the current data before registering. A listener that is already registered gets
		// the data again but is not added twice. A null listener gets nothing but is still added
		// once; notifyAdsListener skips it.
		if (mAdsData != null && onAdsListReceiverListener != null) {
			onAdsListReceiverListener.onAdsListReceive(mAdsData);
		}
		if (!mOnAdsListReceiverListenerList
				.contains(onAdsListReceiverListener)) {
			mOnAdsListReceiverListenerList.add(onAdsListReceiverListener);
		}
	}

	public void removeOnAdsListReceiverListener(
			OnAdsListReceiverListener onAdsListReceiverListener) {
		if (onAdsListReceiverListener != null) {
			mOnAdsListReceiverListenerList.remove(onAdsListReceiverListener);
		}
	}

	/**
	 * Runs only when the function flag "banner_ad_show_or_hide" is nonzero, with 0 passed as the
	 * default.
	 */
	public void reRequestNewAds() {
		if (MiddlewareProxy.getFunctionManager().getFunctionValue(
				"banner_ad_show_or_hide", 0) != 0) {
			requestNewAds();
		}
	}

	/**
	 * 请求分组广告数据
	 */
	public void requestNewAds(final String groupID, String groupFlag) {
		// Clears first, so listeners receive "" and the cached file is gone before the group
		// request starts.
		clearCurrentData();
		HexinThreadPool.getThreadPool().execute(new GroupAdRequestRunnable(this, groupID));
	}

	/**
	 * 请求广告数据
	 */
	public void requestNewAds() {
		// Example: with adListTime 1000, a call at 999 seconds does nothing and a call at 1001
		// clears and refetches.
		if (System.currentTimeMillis() / 1000 > adListTime) {
			clearCurrentData();
			HexinThreadPool.getThreadPool().execute(new AdsRequestRunnable(this));
		}
	}

	/**
	 * Returns the refresh interval in seconds. Examples: a missing, empty or unparseable
	 * getadlisttime gives 1800, half of the maximum; "60" is raised to 120; "5000" is cut to 3600;
	 * "300" stays 300. A non-numeric value makes Integer.valueOf throw NumberFormatException to
	 * the caller.
	 */
	public final int getGetAdListTime(String jsonStr) {
		int result = REFRESH_ADLIST_MIN_TIME;
		String timeStr = null;
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
			timeStr = json.optString(GET_ADLIST_TIME);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (timeStr == null || "".equals(timeStr)) {
			result = REFRESH_ADLIST_MAX_TIME / 2;
		} else {
			int getAdListTime = Integer.valueOf(timeStr);
			result = getAdListTime;
			if (getAdListTime < REFRESH_ADLIST_MIN_TIME) {
				result = REFRESH_ADLIST_MIN_TIME;
			} else if (getAdListTime > REFRESH_ADLIST_MAX_TIME) {
				result = REFRESH_ADLIST_MAX_TIME;
			}
		}
		return result;
	}

	/**
	 * Reuses the cache only when the group id and adflag stored under "sp_group_ad" both equal the
	 * arguments and ad_list.txt exists. Otherwise it requests from the network, which deletes the
	 * cache first.
	 */
	public void loadOldAds(String groupID, String cGroupFlag) {
		String sp_groupId = SPConfig.getStringSPValue(
				HexinApplication.getInstance(),
				"sp_group_ad", GROUPID);
		String sp_groupFlag = SPConfig.getStringSPValue(
				HexinApplication.getInstance(),
				"sp_group_ad", ADFLAG);
		boolean hasCache = isAdsCacheExist(groupID);
		if (TextUtils.equals(sp_groupId, groupID)
				&& TextUtils.equals(sp_groupFlag, cGroupFlag) && hasCache) {
			HexinThreadPool.getThreadPool().execute(
					new AdsCacheLoadRunnable(this, groupID, cGroupFlag));

		} else {
			requestNewAds(groupID, cGroupFlag);
		}

	}

	/**
	 * Order matters: the in-memory copy and the file are dropped before listeners get "", so a
	 * listener reading the cache at that point finds nothing old.
	 */
	private void clearCurrentData() {
		mAdsData = null;
		deleteAdsCache();
		notifyAdsListener("");
	}

	/**
	 * 请求分组id为groupID的广告数据
	 * 
	 * @param groupID
	 * @return
	 */
	public final String requestAdsData(String groupID) {
		String url = null;
		String jsonStr = null;
		if (!TextUtils.isEmpty(groupID)) {
			String parameter = createRequestParameter(groupID);
			if (parameter.endsWith("=")) {
				parameter = parameter.substring(0, parameter.length() - 1);
			}
			// 分组广告请求地址
			url = mContext.getResources().getString(2131165286)
					+ parameter;
			jsonStr = HexinUtils.requestJsonString(url);
		}
		return jsonStr;

	}

	public final String requestAdsData() {
		String url = null;
		String jsonStr = null;
		// 广告请求地址
		url = mContext.getResources().getString(2131165454);
		jsonStr = HexinUtils.requestJsonString(url);
		return jsonStr;
	}

	/**
	 * Returns true only when adlist is a non-empty JSON object. optString returns "" rather than
	 * null for a missing key, so the adflag test does not reject anything. Any parse failure gives
	 * false.
	 */
	public final boolean checkoutAdsValid(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {

				JSONObject json = new JSONObject(jsonStr);
				if (json.optJSONObject("adlist") != null
						&& json.optJSONObject(ADLIST).keys().hasNext()) {
					if (json.optString("adflag") != null) {
						return true;
					}
				}
			} catch (Exception e) {
				return false;
			}

		}
		return false;
	}

	/**
	 * Returns "" when the key is absent, and null for empty input or text that is not JSON.
	 */
	public final String getAdsFlag(String json) {
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String adflag = jsonObject.optString(ADFLAG);
				return adflag;
			} else {

				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the file that loadAdsCache, loadOldAds and every static parse method read.
	 */
	public final boolean saveAdsData(String adsData) {
		return CryptoUtils.writeFile(HexinApplication.getInstance(),
				AD_LISTFILE, adsData);
	}

	private boolean saveAdsParamsData(String adsData) {
		return CryptoUtils.writeFile(HexinApplication.getInstance(),
				AD_PARAMS_FILE, adsData);
	}

	/**
	 * 将获取到的广告数据输出给监听器
	 * 
	 * @param aData
	 */
	public final void notifyAdsListener(String aData) {
		// Calls listeners in the order they registered and skips null entries.
		for (OnAdsListReceiverListener listener : mOnAdsListReceiverListenerList) {
			if (listener != null) {
				listener.onAdsListReceive(aData);
			}
		}
	}

	private boolean isAdsCacheExist(String groupId) {

		return CryptoUtils
				.fileExists(HexinApplication.getInstance(), AD_LISTFILE);
	}

	public final String loadAdsCache() {
		return CryptoUtils.readFile(AD_LISTFILE,
				HexinApplication.getInstance());
	}

	public final void deleteAdsCache() {
		CryptoUtils.deleteFile(HexinApplication.getInstance(), AD_LISTFILE);
	}

	/**
	 * 获取缓存的广告数据文件
	 * 
	 * @param context
	 * @return
	 */
	private static JSONObject getJsonCacheFile(String fileName, Context context) {
		JSONObject json = null;
		String cacheString = null;
		try {
			cacheString = CryptoUtils.readFile(fileName, context);
			LogUtils.logInfo("AM_ADS",
					TAG + " getJsonCacheFile data=" + cacheString);
			if (cacheString != null) {
				json = new JSONObject(cacheString);
			}
		} catch (JSONException e) {
			LogUtils.logError("sendlog", TAG + " getJsonCacheFile JSONException= "
					+ e.getMessage());
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 解析警告数据
	 * 
	 * @param context
	 * @return
	 */
	public static String parseWarningData(Context context) {
		JSONObject cache = getJsonCacheFile(AD_LISTFILE, context);
		if (cache == null) {
			return null;
		}

		JSONObject adlistJSon = cache.optJSONObject(ADLIST);

		if (adlistJSon == null) {
			return null;
		}

		JSONObject warningJSon = adlistJSon.optJSONObject(WARNING_AD);
		if (warningJSon == null) {
			return null;
		}

		JSONObject adJSon = warningJSon.optJSONObject("ad");
		if (adJSon == null) {
			return null;
		}

		Iterator it = adJSon.keys();
		String key = null;

		// 扫描一个有效的键值即跳出
		if (it.hasNext()) {
			key = it.next().toString();
		}

		if (key == null) {
			return null;
		}

		JSONObject adCJson = adJSon.optJSONObject(key);
		String message = adCJson.optString(ALERT_AD);

		return message;

	}

	/**
	 * @param context
	 * @return
	 */
	public static JSONObject parseYYBListWordAdData(Context context) {
		JSONObject jsonData = null;
		JSONObject cache = getJsonCacheFile(AD_LISTFILE, context);

		if (cache == null) {
			return jsonData;
		}

		JSONObject adlistJSon = cache.optJSONObject(ADLIST);

		if (adlistJSon == null) {
			return jsonData;
		}
		jsonData = adlistJSon.optJSONObject(W_YYBLIST);
		if (jsonData == null) {
			jsonData = null;
		}
		return jsonData;
	}

	/**
	 * @param context
	 * @return
	 */
	public static JSONObject parseYYBListImageAdData(Context context) {
		JSONObject jsonData = null;
		JSONObject cache = getJsonCacheFile(AD_LISTFILE, context);
		if (cache == null) {
			return jsonData;
		}

		JSONObject adlistJSon = cache.optJSONObject(ADLIST);

		if (adlistJSon == null) {
			return jsonData;
		}
		jsonData = adlistJSon.optJSONObject(J_YYBLIST);
		if (jsonData == null) {
			jsonData = null;
		}
		return jsonData;
	}

	/**
	 * 解析运营广告列表数据
	 * 
	 * @return
	 */
	public static JSONObject parseYunyingAdListData(String jsonStr) {
		JSONObject jsobj = null;
		JSONObject adlistJSon = null;
		JSONObject yunying = null;
		JSONObject jsonObject = null;

		try {
			jsobj = new JSONObject(jsonStr);

			if (jsobj != null && !"".equals(jsobj)) {
				adlistJSon = jsobj.optJSONObject(ADLIST);
				if (adlistJSon != null && !"".equals(adlistJSon)) {
					yunying = adlistJSon.optJSONObject(AD_POSITION_YUNYING);
					if (yunying != null && !"".equals(yunying)) {
						jsonObject = yunying.optJSONObject("ad");

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;

	}

	/**
	 * The precious-metal ad items of one market, as GJSAdUtil reads them: the "ad" object under
	 * the market's module name (GJSAdUtil.getADModule_state) in the adlist, or null if any level
	 * is missing or the string is not JSON.
	 */
	public static JSONObject parseGuiJinShuYunYingAdlistData(String jsonStr, int guijinType) {
		JSONObject jsonObject = null;
		try {
			JSONObject jsobj = new JSONObject(jsonStr);
			JSONObject adlistJSon = jsobj.optJSONObject(ADLIST);
			if (adlistJSon != null) {
				JSONObject module = adlistJSon.optJSONObject(GJSAdUtil.getADModule_state(guijinType));
				if (module != null) {
					jsonObject = module.optJSONObject(KEY_AD);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 解析indexVersion数据
	 * 
	 * @return
	 */
	public static long parseIndexVersion(String jsonStr) {
		JSONObject jsonObject = null;
		JSONObject adlistJSon = null;
		long indexVersion = 0;
		try {
			jsonObject = new JSONObject(jsonStr);

			if (jsonObject != null && !"".equals(jsonObject)) {
				adlistJSon = jsonObject.optJSONObject(ADLIST);
				if (adlistJSon != null && !"".equals(adlistJSon)) {

					indexVersion = jsonObject.optLong(INDEXVERSION);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return indexVersion;

	}

	/**
	 * 获取adList对象
	 * 
	 * @param context
	 * @return
	 */
	public static JSONObject parseAdListData(Context context, String adPosition) {
		JSONObject json = null;
		JSONObject adlistJson = null;
		JSONObject adposiJson = null;
		JSONObject adJson = null;
		JSONObject adlist_one_position_json = null;
		json = getJsonCacheFile(AD_LISTFILE, context);
		if (json == null) {
			return null;
		}
		adlistJson = json.optJSONObject(ADLIST);
		if (adlistJson == null) {
			return null;
		}
		adposiJson = adlistJson.optJSONObject(adPosition);
		if (adposiJson == null) {
			return null;
		}
		adJson = adposiJson.optJSONObject("ad");
		if (adJson == null) {
			return null;
		}
		adlist_one_position_json = adJson;

		return adlist_one_position_json;
	}

	/**
	 * 获取ShowUrl
	 * 
	 * @param context
	 * @return
	 */
	public static String getAdShowUrl(Context context) {
		JSONObject json = null;
		String value = null;

		json = getJsonCacheFile(AD_LISTFILE, context);
		if (json == null) {
			return null;
		}
		value = json.optString(SHOW_URL);
		return value;
	}

	/**
	 * 获取ClickUrl
	 * 
	 * @param context
	 * @return
	 */
	public static String getAdClickUrl(Context context) {
		JSONObject json = null;
		String value = null;

		json = getJsonCacheFile(AD_LISTFILE, context);
		if (json == null) {
			return null;
		}
		value = json.optString(CLICK_URL);
		return value;
	}

	/**
	 * When the params file is missing or invalid, the model keeps its empty-string defaults.
	 */
	private void initBannerListParameterCache() {
		JSONObject cache = getJsonCacheFile(AD_PARAMS_FILE, mContext);
		mBannerParameterModel = new BannerParameterModel(mContext);
		if (cache != null) {
			mBannerParameterModel.useCode = cache
					.optString(USE_CODE);
			mBannerParameterModel.mobiCode = cache
					.optString(MOBI_CODE);
			mBannerParameterModel.ipCode = cache.optString(IP_CODE);
		}
	}

	/**
	 * 拼接请求的参数，ip_code 为最近几次请求记录的组合
	 * 
	 * @return
	 * 
	 */
	private String createRequestParameter(String groupID) {
		// Example result:
		// platform=gphone&height=H&width=W&ip_code=a%7Cb&mobi_code=M&use_code=U&userid=ID&groupid=G&versionid=370855.
		// Only ip_code is URL-encoded, so its "|" separators become %7C; the other values are
		// appended raw. If encoding throws, the whole ip_code pair is left out.
		StringBuffer httpRequestParameter = new StringBuffer();
		httpRequestParameter.append(PLATFORM + "=gphone&");
		httpRequestParameter.append(HEIGHT + "=" + HexinUtils.getWindowHeight() + "&");
		httpRequestParameter.append(WIDTH + "=" + HexinUtils.getWindowWidth() + "&");
		try {
			httpRequestParameter.append(IP_CODE + "="
					+ URLEncoder.encode(mBannerParameterModel.getIpCode(), "utf-8") + "&");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpRequestParameter.append(MOBI_CODE + "="	+ mBannerParameterModel.mobiCode + "&");
		httpRequestParameter.append(USE_CODE + "=" + mBannerParameterModel.useCode + "&");
		httpRequestParameter.append(USERID + "=" + MiddlewareProxy.getUserId()	+ "&");
		httpRequestParameter.append(GROUPID + "=" + groupID);
		// Trace: substring(2) gives "37.08.55", and removing the dots gives "370855", which parses
		// to 370855.
		String version = "G037.08.55".substring(2).replace(".", "");
		Integer versionInt = Integer.valueOf(version);
		httpRequestParameter.append("&" + VERSION_ID + "=" + versionInt);
		return httpRequestParameter.toString();
	}

	/**
	 * 解析广告请求参数并保存到缓存文件
	 * 
	 * @param jsonStr
	 * @return
	 */
	public final boolean parseAdsParamsData(String jsonStr) {
		LogUtils.logInfo("AM_ADS", TAG + " parseBannerAdListData");
		JSONObject jsonObject;
		boolean result = false;
		try {
			jsonObject = new JSONObject(jsonStr);
			if (jsonObject != null && !"".equals(jsonObject)) {
				mBannerParameterModel.useCode = jsonObject
						.optString(USE_CODE);
				mBannerParameterModel.mobiCode = jsonObject
						.optString(MOBI_CODE);
				mBannerParameterModel
						.appendIpCode(jsonObject.optString(IP_CODE));
				JSONObject json = createJsonObject(mBannerParameterModel);
				if (json.toString() != null) {
					saveAdsParamsData(json.toString());
				}
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param mBannerParamModel
	 * @return
	 */
	private JSONObject createJsonObject(BannerParameterModel mBannerParamModel) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(USE_CODE, mBannerParamModel.useCode);
			jsonObject.put(MOBI_CODE, mBannerParamModel.mobiCode);
			jsonObject.put(IP_CODE, mBannerParamModel.getIpCode());
		} catch (JSONException e) {
			LogUtils.logError("sendlog", TAG + " createJsonObject JSONException= "
					+ e.getMessage());
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Holds the request codes in memory. Every field starts as "", so createRequestParameter can
	 * concatenate them before any data arrives.
	 */
	class BannerParameterModel {

		String defaultValue = "";
		String useCode = defaultValue;
		String mobiCode = defaultValue;
		String ipCode = defaultValue;
		Context context;

		public BannerParameterModel(Context ctx) {
			this.context = ctx;
		}

		/**
		 * 获取ipCode
		 * 
		 * @return
		 */
		public String getIpCode() {
			return ipCode;
		}

		/**
		 * Examples: "" plus "a" gives "a"; "a" plus "b" gives "a|b"; "a|b|c|d|e" plus "f" keeps
		 * the last four old entries, giving "b|c|d|e|f", so at most five values remain. The
		 * duplicate test is a substring match: with "ab" stored, "b" is not appended. Appending ""
		 * changes nothing once a value exists.
		 */
		public void appendIpCode(String newIpCode) {
			if (this.ipCode == null || "".equals(this.ipCode.trim())) {
				ipCode = newIpCode;
			} else if (!ipCode.contains(newIpCode)) {
				if (ipCode.contains("|")) {
					List<String> list = Arrays.asList(ipCode.split("[|]"));
					StringBuffer sb = new StringBuffer();
					if (list != null) {
						int listLength = list.size();
						// 只保留最近4次请求过的记录
						int maxLength = 4;
						int rightLines = Math
								.max(0, listLength - maxLength);
						for (int i = rightLines; i < listLength; i++) {
							sb.append(list.get(i)).append("|");
						}
					}
					sb.append(newIpCode);
					ipCode = sb.toString();
				} else { // 只有一个值，添加分隔符
					ipCode += "|" + newIpCode;
				}
			}
		}
	}

	/**
	 * Receives the full ad JSON, or "" when clearCurrentData has dropped the data.
	 */
	public interface OnAdsListReceiverListener {
		void onAdsListReceive(String jsonString);
	}
}
