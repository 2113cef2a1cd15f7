/*
 * Loads two kinds of home-page configuration from the network and caches each as a file under
 * cacheDir/firstpage. requestConfig runs synchronously and parses banners and grouped ConfigItems
 * from one response, falling back to mncgconfig.json when the network gives nothing or unparseable
 * data. loadLocalConfig first serves the cached mncgconfig.txt and refreshes it in the background
 * through ConfigFetchTask at most once a day. parseContent splits that response into top, middle
 * and bottom ConfigEntity data for a ContentCallback. The shared state is the lazily fetched
 * sessionId and the request timestamp in shared preferences.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理
 * 
 */
public class ConfigManager {
	private static ConfigManager sInstance;

	// 保存成功的时间
	private static final String SP_KEY_LASTREQUEST = "sp_key_monicgconfig_lastrequest";
	/**
	 * Filled from the "qsid" config on the first requestConfig call and reused once non-empty.
	 */
	private String sessionId = "";
	// 本地缓存路径
	private static final String CONFIG_CACHE = "mncgconfig.txt";
	/**
	 * Subdirectory of the app cache dir that holds both cache files.
	 */
	private static final String CONFIG_PATH = "firstpage";
	private static final String CONFIG_CACHE_JSON = "mncgconfig.json";

	private ConfigManager() {
	}

	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static ConfigManager getInstance() {
		if (sInstance == null) {
			sInstance = new ConfigManager();
		}
		return sInstance;
	}

	public interface ConfigListener {
		void notifyConfigData(ArrayList<BannerItem> bannerInfos,
				ArrayList<ArrayList<ConfigItem>> group);
	}

	/** 通知获取配置的同步操作，在子线程中运行 */
	public void requestConfig(final ConfigListener listener) {
		// Blocks on the network, so callers must invoke it off the UI thread; the listener is also
		// notified on that thread.
		String urlTmpl = HexinApplication.getInstance().getString(
				R.string.url_ams_query);
		if (TextUtils.isEmpty(sessionId)) {
			HangqingConfigManager config = new HangqingConfigManager(MiddlewareProxy
					.getUiManager().getActivity());
			if (config != null) {
				sessionId = config.getConfig("qsid");
			}
		}

		// A version name such as "V9.1" becomes "9.1" before it is substituted into the URL
		// template after sessionId.
		String version = MiddlewareProxy.getmRuntimeDataManager()
				.getVersionName().replace("V", "");
		String url = String.format(urlTmpl, sessionId, version);
		String strResult = HexinUtils.requestJsonString(url);
		// 如果请求没有回来，那么尝试本地的数据缓存
		if (TextUtils.isEmpty(strResult))
			strResult = readJsonCache();
		// 解析
		ArrayList<BannerItem> bannerGroup = new ArrayList<ConfigManager.BannerItem>();
		// Both parsers append to the caller's lists only after a full parse. A failed attempt
		// leaves them empty, which lets the retry below reuse the same lists.
		boolean parseBannerResult = parseBanners(strResult, bannerGroup);
		ArrayList<ArrayList<ConfigItem>> cfgGroup = new ArrayList<ArrayList<ConfigItem>>();
		boolean parseGroupsResult = parseGroups(strResult, cfgGroup);
		// One successful parser is enough to overwrite the JSON cache with this response.
		if (parseBannerResult || parseGroupsResult) {
			// 请求成功，解析成功，那么缓存请求数据
			saveJsonCache(strResult);
		} else {
			// 网络请求失败+缓存的数据解析失败，读取缓存重试一次解析
			strResult = readJsonCache();
			// The retry's results are not checked; the listener receives whatever was parsed,
			// possibly two empty lists.
			parseBanners(strResult, bannerGroup);
			parseGroups(strResult, cfgGroup);
		}
		if (listener != null) {
			listener.notifyConfigData(bannerGroup, cfgGroup);
		}
	}

	/**
	 * 
	 * @param result
	 * @param group
	 * @return 是否解析成功
	 */
	private boolean parseGroups(String result,
			ArrayList<ArrayList<ConfigItem>> group) {
		boolean parseResult = false;
		try {
			// A null or empty response counts as a failed parse.
			if (TextUtils.isEmpty(result)) {
				return false;
			}
			JSONObject resultJson = new JSONObject(result);
			// A missing "errorcode", "errormsg" or "result" throws JSONException, so the whole
			// parse fails. A non-zero errorcode also fails.
			int errorCode = resultJson.getInt("errorcode");
			String errmsg = resultJson.getString("errormsg");
			JSONObject obj = resultJson.getJSONObject("result");
			if (errorCode == 0 && obj != null) {
				// Each key of "result" must map to an array of item objects and becomes one inner
				// list.
				Iterator<String> sequences = obj.keys();
				ArrayList<ArrayList<ConfigItem>> finds = new ArrayList<ArrayList<ConfigItem>>();
				while (sequences.hasNext()) {
					String key = sequences.next();
					JSONArray jsonArray = obj.getJSONArray(key);
					ArrayList<ConfigItem> itemGroup = new ArrayList<ConfigItem>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ConfigItem item = new ConfigItem();
						item.id = jsonObject.optString("id");
						item.groupId = jsonObject.optString("group_id");
						item.icon = jsonObject.optString("icon");
						item.title = jsonObject.optString("title");
						item.flagIcon = jsonObject.optString("flag_icon");
						item.subTitle = jsonObject.optString("sub_title");
						item.jumpType = jsonObject.optString("jump_type");
						item.jumpUrl = jsonObject.optString("jump_url");
						item.gphoneProtocol = jsonObject
								.optString("gphone_protocol");
						// 判断是否是有效配置
						if (isValidItem(item)) {
							itemGroup.add(item);
						}
					}
					// Groups whose items all lack a title are dropped. For example, a "result"
					// with arrays of 3 titled and 0 titled items yields a single list of 3.
					if (itemGroup.size() != 0) {
						finds.add(itemGroup);
					}

				}
				group.addAll(finds);
				parseResult = true;
			} else {
				parseResult = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			parseResult = false;
		}
		return parseResult;
	}

	/**
	 * 判断是否是有效配置
	 * 
	 * @param item
	 * @return
	 */
	private boolean isValidItem(ConfigItem item) {
		// Only the title matters; an item with a title but no jump URL is still kept.
		if (!TextUtils.isEmpty(item.title)) {
			return true;
		}
		return false;
	}

	/**
	 * Any exception, including the null pointer from a missing "banner" array or null input, is
	 * caught and returns false. In that case bannerGroup gets nothing.
	 */
	private boolean parseBanners(String result,
			ArrayList<BannerItem> bannerGroup) {
		boolean parseResult = false;
		try {
			JSONObject responseJson = new JSONObject(result);
			JSONArray banners = responseJson.optJSONArray("banner");
			ArrayList<BannerItem> group = new ArrayList<BannerItem>();
			for (int i = 0; i < banners.length(); i++) {
				JSONObject jsonObject = banners.getJSONObject(i);
				String id = jsonObject.optString("id");
				String title = jsonObject.optString("title");
				String banner = jsonObject.optString("banner");
				String url = jsonObject.optString("url");
				BannerItem info = new BannerItem(id, title, banner, url);
				group.add(info);
			}
			bannerGroup.addAll(group);
			parseResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			parseResult = false;
		}
		return parseResult;
	}

	/**
	 * 保存到缓存中
	 * 
	 * @param string
	 */
	private void saveJsonCache(String string) {
		// Same path that readJsonCache reads back.
		File cacheFilePath = new File(HexinApplication.getInstance()
				.getCacheDir().getAbsoluteFile()
				+ File.separator
				+ CONFIG_PATH
				+ File.separator + CONFIG_CACHE_JSON);
		HexinUtils.writeStringCache(cacheFilePath, string);
	}

	/**
	 * 读取缓存中的内容
	 */
	private String readJsonCache() {
		File getCacheFilePath = new File(HexinApplication.getInstance()
				.getCacheDir().getAbsoluteFile()
				+ File.separator
				+ CONFIG_PATH
				+ File.separator + CONFIG_CACHE_JSON);
		String readStringCache = HexinUtils.readStringCache(getCacheFilePath);
		return readStringCache;
	}

	/**
	 * 配置实体
	 * 
	 */
	public class ConfigItem {
		public String id;
		public String groupId;
		public String icon;
		public String title;
		public String flagIcon;
		public String subTitle;
		public String jumpType;
		public String jumpUrl;
		public String gphoneProtocol;
	}

	public class BannerItem {
		public String id;
		public String title;
		public String banner;
		public String url;

		public BannerItem(String id, String title, String banner, String turl) {
			this.id = id;
			this.title = title;
			this.banner = banner;
			url = turl;
		}
	}

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private static final long DAY_MS = 24 * 60 * 60 * 1000; // 24小时内不重复请求网络配置

	/**
	 * Receives null for all three arguments when loading or parsing fails. Otherwise middle or
	 * bottom can still be null when their arrays are empty.
	 */
	public interface ContentCallback {
		void onContentLoaded(ConfigEntity topViewConfig,
				ArrayList<ConfigEntity> middleConfig,
				ArrayList<ArrayList<ConfigEntity>> bottomConfig);
	}

	/**
	 * Callers get cached content immediately when it exists; otherwise the result arrives later
	 * from the pool thread.
	 */
	public void loadLocalConfig(ContentCallback callback) {
		// The cache dir is created first so the later write in saveTxtCache has a parent
		// directory.
		if (!HexinApplication.getInstance().getCacheDir().exists()) {
			HexinApplication.getInstance().getCacheDir().mkdirs();
		}
		File localFile = new File(HexinApplication.getInstance()
				.getCacheDir().getAbsoluteFile()
				+ File.separator + CONFIG_PATH + File.separator + CONFIG_CACHE);
		String localConfig = HexinUtils.readStringCache(localFile);
		// With no usable cache, the remote fetch is the only source, so the callback goes to it.
		if (localConfig == null || "".equals(localConfig)) {
			requestRemoteConfig(callback);
		} else {
			try {
				JSONObject localConfigJson = new JSONObject(localConfig);
				// A cache lacking "content" makes parseContent report nulls, and no remote fetch
				// is started for that case.
				parseContent(localConfigJson, callback);
				// The stale-cache refresh passes a null callback so the caller is not notified
				// twice; its result only updates the cache file and timestamp.
				if (isCacheExpired()) {
					requestRemoteConfig(null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				requestRemoteConfig(callback);
			}
		}
	}

	private boolean isCacheExpired() {
		long currentTime = System.currentTimeMillis();
		long lastRequest = SPConfig.getLongSPValue(HexinApplication.getInstance(),
				"_sp_request_time", SP_KEY_LASTREQUEST);
		// A saved time later than now, as after the clock is set back, also counts as expired.
		// Example: saved at 10:00, checked at 09:00 next day, 23 h < 24 h, so not expired.
		return currentTime - lastRequest >= DAY_MS || lastRequest > currentTime;
	}

	public void requestRemoteConfig(final ContentCallback callback) {
		String url = HexinApplication.getInstance().getResources()
				.getString(R.string.url_monicgconfig);
		// The callback runs on the pool thread, not the UI thread.
		HexinThreadPool.getThreadPool().execute(new ConfigFetchTask(this, url, callback));
	}

	/**
	 * Returns true only when "content" and its "top", "middle" and "bottom" keys are all present.
	 * The callback is invoked exactly once either way.
	 */
	boolean parseContent(JSONObject json, ContentCallback callback) {
		boolean success = false;
		try {
			JSONObject content = json.getJSONObject("content");
			// top
			ConfigEntity top = parseTop(content);
			// middle
			ArrayList<ConfigEntity> middle = parseMiddle(content);
			// bottom
			ArrayList<ArrayList<ConfigEntity>> block = parseBottom(content);
			if (callback != null) {
				callback.onContentLoaded(top, middle, block);
			}
			success = true;
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onContentLoaded(null, null, null);
			}
		}
		return success;
	}

	/**
	 * "bottom" is an array of arrays. For example, [[a,b],[c]] gives two blocks of sizes 2 and 1,
	 * and an empty inner array still adds an empty block.
	 */
	private ArrayList<ArrayList<ConfigEntity>> parseBottom(JSONObject content)
			throws JSONException {
		JSONArray blockArray = content.getJSONArray("bottom");
		// An empty outer array yields null rather than an empty list.
		if (blockArray == null || blockArray.length() == 0) {
			return null;
		}
		ArrayList<ArrayList<ConfigEntity>> result = new ArrayList<ArrayList<ConfigEntity>>();
		for (int index = 0; index < blockArray.length(); index++) {
			JSONArray array = blockArray.getJSONArray(index);
			ArrayList<ConfigEntity> block = new ArrayList<ConfigEntity>();
			for (int m = 0; m < array.length(); m++) {
				JSONObject obj = array.getJSONObject(m);
				ConfigEntity mBlock = new ConfigEntity();
				mBlock.id = obj.optString("id");
				mBlock.title = obj.optString("title");
				mBlock.subTitle = obj.optString("subtitle");
				mBlock.jumpUrl = obj.optString("jumpurl");
				mBlock.needTitleBar = obj.optString("needtitlebar");
				block.add(mBlock);
			}
			result.add(block);
		}
		return result;
	}

	/**
	 * Same shape as one bottom block, but each entry also reads "hot".
	 */
	private ArrayList<ConfigEntity> parseMiddle(JSONObject content)
			throws JSONException {
		JSONArray blockArray;
		blockArray = content.getJSONArray("middle");
		if (blockArray == null || blockArray.length() == 0) {
			return null;
		}
		ArrayList<ConfigEntity> middle = new ArrayList<ConfigEntity>();
		for (int index = 0; index < blockArray.length(); index++) {
			ConfigEntity blockConfig = new ConfigEntity();
			JSONObject obj = blockArray.getJSONObject(index);
			blockConfig.id = obj.optString("id");
			blockConfig.title = obj.optString("title");
			blockConfig.subTitle = obj.optString("subtitle");
			blockConfig.hot = obj.optString("hot");
			blockConfig.jumpUrl = obj.optString("jumpurl");
			blockConfig.needTitleBar = obj.optString("needtitlebar");
			middle.add(blockConfig);
		}
		return middle;
	}

	private ConfigEntity parseTop(JSONObject content) throws JSONException {
		JSONObject topObj;
		ConfigEntity topViewConfig;
		topObj = content.getJSONObject("top");
		if (topObj == null || "".equals(topObj)) {
			return null;
		}
		topViewConfig = new ConfigEntity();
		topViewConfig.id = topObj.optString("id");
		topViewConfig.title = topObj.optString("title");
		topViewConfig.subTitle = topObj.optString("subtitle");
		topViewConfig.jumpUrl = topObj.optString("jumpurl");
		topViewConfig.needTitleBar = topObj.optString("needtitlebar");
		return topViewConfig;
	}

	/**
	 * The timestamp is written before the file, and isCacheExpired reads it to decide the next
	 * refresh.
	 */
	void saveTxtCache(String strResponse) {
		SPConfig.saveLongSPValue(HexinApplication.getInstance(),
				"_sp_request_time", SP_KEY_LASTREQUEST,
				System.currentTimeMillis());
		File cacheFile = new File(HexinApplication.getInstance().getCacheDir()
				.getAbsolutePath()
				+ File.separator + CONFIG_PATH + File.separator + CONFIG_CACHE);
		HexinUtils.writeStringCache(cacheFile, strResponse);
	}

	/**
	 * Shared by the top, middle and bottom sections; fields absent from the JSON become empty
	 * strings through optString.
	 */
	public class ConfigEntity {
		public String id;
		public String title;
		public String subTitle;
		public String hot;
		public String needTitleBar;
		public String jumpUrl;

		@Override
		public String toString() {
			return "ConfigEnity [id=" + id + ", title=" + title + ", subtitle="
					+ subTitle + ", hot=" + hot + ", needtitlebar="
					+ needTitleBar + ", jumpurl=" + jumpUrl + "]";
		}
	}

}
