/*
 * Builds, when the class is first loaded, a static table from market id to the ordered list of
 * TabItemData to show for that market. It reads a JSON config from a cached file or the bundled
 * "tabconfig" asset, then maps each tab's layoutid code to a layout resource and a layout
 * category. The static block fills the category and layout tables before parseConfig runs, because
 * parseTabItem reads them. It then starts TabIndexRecord, which finds tab keys through this class.
 * getConfigByMarket falls back to market "0", and its two-argument form filters tabs by a
 * permission string of '1' flags.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabConfig {

	private static final String TAG = "TabConfig";

	private static final String TAG_DATA = "data";

	private static final String TAG_MARKET = "market";

	private static final String TAG_TABS = "tabs";

	private static final String TAG_TAB_KEY = "tabkey";

	/**
	 * Each PERMISSION_ value is a character position in a tab's permission string; a '1' at that
	 * position turns on the matching rule in isItemHavePermissionShow.
	 */
	public static final int PERMISSION_ALL = 0;
	public static final int PERMISSION_CFXF_USER = 1;
	public static final int PERMISSION_LEVEL2_USER = 2;
	/**
	 * 概念板块类型的股票
	 */
	public static final int PERMISSION_GAINIAN_BANKUAI = 3;
	
	/**
	 * A50
	 */
	public static final int PERMISSION_A50 = 4;
	
	private static final int SID_L2_INDEX = 12;

	private static final String ASSETS_CONFIG_FILENAME = "tabconfig";

	/**
	 * TAG_PANKOU_* and TAB_PANKOU_* values are layoutid codes as they appear in the config;
	 * mCategoryMapping folds each of them into the TAB_PANKOU category while mLayoutidMapping
	 * keeps a layout of its own for each.
	 */
	public static final int TAG_PANKOU_DP = 19; // 大盘指数
	public static final int TAG_PANKOU_ZQ = 20; // 债券
	public static final int TAG_PANKOU_BDQ = 21; // 板块期
	public static final int TAG_PANKOU_A50 = 22; // A50期指
	public static final int TAG_PANKOU_GZQH = 23; // 国债期货
	public static final int TAG_PANKOU_GJDP = 27;// 国际大盘
	public static final int TAG_PANKOU_HKDP = 28;// 港股大盘

	// 三板
	public static final int TAB_PANKOU_SANBAN = 25 ;  // 三板
	public static final int TAB_PANKOU_SANBAN_ZHISHU = 26 ;//三板指数
	
	public static final int TAB_GJS_ZBS = 24; // 国际市摘编索
	public static final int TAB_GJS_GAISHU = 29; // 国际市概述
	public static final int TAB_GJS_NEW = 12;

	
	// 美国 纽交所，港股、恒生指数，沪指
	public static final int TAG_PANKOU_US = 18; // 美股指数
	public static final int TAG_PANKOU_HK = 17; // 港股指数
	public static final int TAB_PANKOU = 1;
	public static final int TAB_YANBAO = 2;
	public static final int TAB_WEB = 3;
	
	public static final int TAB_GG_NEWS = 4;
	
	public static final int TAB_LGT = 5;
	public static final int TAB_LZG = 6; 
	public static final int TAB_LDG = 7; 
	
	public static final int TAB_BK_NEW = 8;
	
	public static final int TAB_BK_GAINIAN = 9;
	
	public static final int TAB_DP_NEW = 10;
	public static final int TAB_HK_DP_NEW = 11;

	public static final int TAB_OVERSEA_FUND = 37;
	
	public static final int TAB_ZIJIN = 39;
	
	public static final int TAB_HK_QSSETS = 30;

	// 公司框架tab标识
	public static final int TAG_GSGG = 13;
	public static final int TAG_GSJK = 14;
	public static final int TAG_GSCW = 15;
	public static final int TAG_MMDL = 16; // 买卖盘口
	 
	/**
	 * Market id to tab list; all markets listed in one "data" entry share the same list instance,
	 * and a later entry for the same market replaces the earlier one.
	 */
	private static Map<String, List<TabItemData>> mTabConfigMapping = new HashMap<String, List<TabItemData>>();
	
	
	/**
	 * Layoutid code to layout resource; a code not put here reads back as 0 through
	 * SparseIntArray's default.
	 */
	private static SparseIntArray mLayoutidMapping = new SparseIntArray();
	
	/**
	 * Keyed by layout key; initCBASIdMapping adds nothing, so every lookup in parseTabItem yields
	 * null.
	 */
	private static SparseArray<String> mTabItemCBASIdMapping= new SparseArray<String>();
	
	/**
	 * Market id to the entry's "tabkey"; TabIndexRecord uses it so that markets sharing one key
	 * also share one remembered tab.
	 */
	private static Map<String, String> mMarketTabMapping = new HashMap<String, String>();

	/**
	 * Layoutid code to category; codes not listed read back as 0, which parseTabItem takes to mean
	 * the layoutid is its own category.
	 */
	private static SparseIntArray mCategoryMapping = new SparseIntArray();
	
	/**
	 * Both must match in isStockGaiNianBanKuai: market "48" and a code beginning with "885".
	 */
	private static final String BANKUAI_MARKETID = "48";// 板块
	private static final String GAINIANBANKUAI_STOCKCODE_STRAT = "885";
	
	static {
		mCategoryMapping.put(TAB_PANKOU, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_DP, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_HK, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_US, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_ZQ, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_BDQ, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_A50, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_GZQH, TAB_PANKOU);
		mCategoryMapping.put(TAB_PANKOU_SANBAN, TAB_PANKOU);
		mCategoryMapping.put(TAB_PANKOU_SANBAN_ZHISHU, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_GJDP, TAB_PANKOU);
		mCategoryMapping.put(TAG_PANKOU_HKDP, TAB_PANKOU);

		
		mLayoutidMapping.put(TAB_PANKOU, R.layout.fenshi_tab_pankou_gg);
		mLayoutidMapping.put(TAB_YANBAO,R.layout.page_fenshi_news_yanbao);
		mLayoutidMapping.put(TAB_WEB, R.layout.page_tab_common_browser);
		mLayoutidMapping.put(TAB_GG_NEWS,R.layout.page_fenshi_news_gg);
		mLayoutidMapping.put(TAB_LZG,R.layout.component_bankuai_lzg_gg_list);
		mLayoutidMapping.put(TAB_LDG,R.layout.component_bankuai_ldg_gg_list);
		mLayoutidMapping.put(TAB_BK_GAINIAN, R.layout.page_bankuai_gganalyse);		

		mLayoutidMapping.put(TAG_GSGG, R.layout.page_tab_common_browser);
		mLayoutidMapping.put(TAG_GSJK, R.layout.page_tab_jiankuang_browser);
		mLayoutidMapping.put(TAG_GSCW, R.layout.page_tab_caiwu_browser);
		mLayoutidMapping.put(TAG_MMDL, R.layout.component_stock_mmdl);
		mLayoutidMapping.put(TAG_PANKOU_HK, R.layout.fenshi_tab_pankou_hk);
		mLayoutidMapping.put(TAG_PANKOU_US, R.layout.fenshi_tab_pankou_us);
		mLayoutidMapping.put(TAG_PANKOU_DP, R.layout.fenshi_tab_pankou_dp);
		mLayoutidMapping.put(TAG_PANKOU_ZQ, R.layout.fenshi_tab_pankou_zq);
		mLayoutidMapping.put(TAG_PANKOU_BDQ, R.layout.fenshi_tab_pankou_bdq);
		mLayoutidMapping.put(TAG_PANKOU_A50, R.layout.fenshi_tab_pankou_a50);
		mLayoutidMapping.put(TAG_PANKOU_GZQH, R.layout.fenshi_tab_pankou_gzqh);
		mLayoutidMapping.put(TAB_PANKOU_SANBAN, R.layout.fenshi_tab_pankou_sanban);
		mLayoutidMapping.put(TAB_PANKOU_SANBAN_ZHISHU, R.layout.fenshi_tab_pankou_sanban_zhishu);
		mLayoutidMapping.put(TAB_GJS_ZBS, R.layout.page_tab_common_browser);
		mLayoutidMapping.put(TAB_GJS_GAISHU, R.layout.page_tab_common_browser);
		mLayoutidMapping.put(TAG_PANKOU_GJDP, R.layout.fenshi_tab_pankou_gjdp);
		mLayoutidMapping.put(TAG_PANKOU_HKDP, R.layout.fenshi_tab_pankou_hkdp);
		mLayoutidMapping.put(TAB_ZIJIN, R.layout.fenshi_tab_zijin);

		mLayoutidMapping.put(TAB_OVERSEA_FUND, R.layout.tab_hk_fund);
		
		mLayoutidMapping.put(TAB_HK_QSSETS, R.layout.fenshi_tab_hk_qssets);
		
		// Runs after both SparseIntArray tables are filled, since parseConfig calls parseTabItem,
		// which reads them.
		initCBASIdMapping();
		
		// A null result from every source makes parseConfig throw IllegalArgumentException, which,
		// coming from a static initializer, surfaces as ExceptionInInitializerError when the class
		// is first used.
		parseConfig(HexinApplication.getHxApplication(), "");
		
		// Must follow parseConfig: when no saved record exists, TabIndexRecord seeds itself from
		// the config, and all its lookups go through getTabKeyByMarket.
		TabIndexRecord.parseTabIndexRecord(HexinApplication.getHxApplication(), "");
	}
	
	

	/**
	 * Picks the text source, then hands the parsed JSON to parse. A null context or path only
	 * logs. Entries are added to the static maps without clearing them, so a second call merges
	 * with or overwrites earlier markets.
	 */
	public static void parseConfig(Context context, String filePath) {
		if (context == null || filePath == null ) {
			Log.e(TAG, "parseConfig():context=" + context
					+ ", filePath=" + filePath);
			return;
		}
		String configs = null;
		// In test mode the file "test_tabconfig" in the app files directory is read instead of
		// filePath, with the same asset fallback.
		if(UnifyUrlManager.getInstance().isUseTestTabConfig()){
			String path = context.getFilesDir()+ "/test_tabconfig";
			File testFile = new File(path);
			configs = HexinUtils.readStringCache(testFile);
			if(configs == null){
				configs = HexinUtils.readStringFromAssets(context.getAssets(), ASSETS_CONFIG_FILENAME);
			}
		}else{
			File configFile = new File(filePath);
			configs = HexinUtils.readStringCache(configFile);
			if(configs == null){
				configs = HexinUtils.readStringFromAssets(context.getAssets(), ASSETS_CONFIG_FILENAME);
			}
		}
	
		if (configs != null) {
			try {
				// A JSON error partway through is logged and swallowed, leaving whatever markets
				// were registered before the failure.
				parse(new JSONObject(configs));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "parseConfig():JSONException=" + e);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "parseConfig():Exception=" + e);
			}
		}else{
			throw new IllegalArgumentException("Tab Config Is Error!");
		}

	}

	public static void initCBASIdMapping(){
	}
	
	/**
	 * For each object in "data", parses its "tabs" list and registers it under every id in its
	 * "market" array. Entries whose tab list comes out empty register nothing. A missing "data",
	 * "tabs" or "market" key makes getJSONArray throw, which aborts the rest of the loop.
	 */
	private static void parse(JSONObject json) throws JSONException, Exception {
		if (json == null) {
			return;
		}
		JSONArray dataArray = json.getJSONArray(TAG_DATA);
		if (dataArray != null) {
			int length = dataArray.length();
			JSONObject child = null;
			for (int i = 0; i < length; i++) {
				Object obj = dataArray.get(i);
				if (obj instanceof JSONObject) {
					child = (JSONObject) obj;
					List<TabItemData> list = parseData(child
							.getJSONArray(TAG_TABS));
					if (list != null && list.size() > 0) {
						// optString gives "" when "tabkey" is absent, so such markets map to an
						// empty key, and TabIndexRecord then treats them as having no record.
						String tabKey = child.optString(TAG_TAB_KEY);
						String[] markets = parseMarket(child
								.getJSONArray(TAG_MARKET));
						if (markets != null && markets.length > 0) {
							for (int j = 0; j < markets.length; j++) {
								mTabConfigMapping.put(markets[j], list);
								mMarketTabMapping.put(markets[j], tabKey);
							}
						} else {
							Log.e(TAG, "parse():markets is empty!");
						}

					}
				}
			}

		}
	}
	
	/**
	 * Copies the array's entries, in order, into a String[] of the same length.
	 */
	private static String[] parseMarket(JSONArray jsonArray) throws JSONException, Exception {
		if (jsonArray == null) {
			return null;
		}
		
		int length = jsonArray.length();
		String[] markets = new String[length];
		for (int i = 0; i < length; i++) {
			markets[i] = jsonArray.getString(i);
		}
		
		return markets;
	}

	/**
	 * Non-object entries are skipped. Because parseTabItem throws on a missing tabname or
	 * layoutid, one bad tab aborts parsing of the whole config rather than being logged here.
	 */
	private static List<TabItemData> parseData(JSONArray jsonArray) throws JSONException, Exception {
		if (jsonArray == null) {
			return null;
		}
		int length = jsonArray.length();

		TabItemData itemData = null;
		JSONObject child = null;
		List<TabItemData> itemDatas = new ArrayList<TabItemData>();

		for (int i = 0; i < length; i++) {
			Object obj = jsonArray.get(i);
			if (obj instanceof JSONObject) {
				child = (JSONObject) obj;

				itemData = parseTabItem(child);
				if (itemData != null) {
					itemDatas.add(itemData);
				} else {
					Log.e(TAG, "parseData():Tab item is empty, jsonObject=" + child);
				}
			}
		}

		return itemDatas;
	}

	/**
	 * "tabname" and "layoutid" are required, since getString and getInt throw when they are
	 * absent; the other fields fall back to 0 or "".
	 */
	private static TabItemData parseTabItem(JSONObject jsonObject) throws JSONException, Exception {
		if (jsonObject == null) {
			return null;
		}
		TabItemData itemData = new TabItemData();
		String tabName = jsonObject.getString(TabItemData.TABNAME);
		int layoutid = jsonObject.getInt(TabItemData.LAYOUTID);
		int dataSrc = jsonObject.optInt(TabItemData.DATASRC);
		String url = jsonObject.optString(TabItemData.URL);
		String permission = jsonObject.optString(TabItemData.PERMISSION);
		int defaultDataSrc = jsonObject.optInt(TabItemData.DATASRC);
		itemData.setTabName(tabName);
		itemData.setUrl(url);
		itemData.setDataSrc(dataSrc);
		itemData.setPermission(permission);
		// Example: layoutid 17 (TAG_PANKOU_HK) gives category 1, so the layout key is 1
		// (TAB_PANKOU); layoutid 4 gives 0, so the layout key stays 4.
		int category = mCategoryMapping.get(layoutid);

		itemData.setLayoutKey(category == 0?layoutid:category);
		
		
		String tabcbasid = mTabItemCBASIdMapping.get(itemData.getLayoutKey());
		itemData.setTabCBASId(tabcbasid);
		// The layout resource comes from the raw layoutid, not from the category. Layoutid 17
		// still gets fenshi_tab_pankou_hk, and an unmapped code gets 0.
		itemData.setLayoutid(mLayoutidMapping.get(layoutid));
		itemData.setDataSrc(defaultDataSrc);
		itemData.setBackgroundType(jsonObject.optString(TabItemData.BACK_TYPE));
		itemData.setSelectBackgroundId(jsonObject.optString(TabItemData.SELECT_BACK_ID));
		itemData.setUnSelectBackgoundId(jsonObject.optString(TabItemData.UNSELECT_BACK_ID));
		return itemData;
	}

	/**
	 * Returns "" for an empty id and null for a market the config did not list.
	 */
	public static String getTabKeyByMarket(String marketId) {
		if (TextUtils.isEmpty(marketId)) {
			return "";
		}
		return mMarketTabMapping.get(marketId);
	}

	public static List<TabItemData> getConfigByMarket(String marketId) {
		// A market with no entry gets market "0"'s list; the result is null when "0" is also
		// absent. The list returned is the one stored in the map, so changing it changes the
		// config.
		List<TabItemData> itemDatas = mTabConfigMapping.get(marketId) == null ? mTabConfigMapping.get("0") : mTabConfigMapping.get(marketId);
		return itemDatas;
	}
	
	/**
	 * 获取对应市场的tab配置
	 * 
	 * @param marketId
	 *            传入市场id
	 * @param stockCode
	 *            股票代码
	 */
	public static List<TabItemData> getConfigByMarket(String marketId, String stockCode) {
		// Returns null when no list is found, the list is empty, or stockCode is null. Otherwise
		// it builds a new list, in config order, of the tabs whose permission string passes
		// isItemHavePermissionShow for this stock.
		List<TabItemData> defItemData = mTabConfigMapping.get(marketId) == null ? mTabConfigMapping.get("0") : mTabConfigMapping.get(marketId);
		if(defItemData == null || defItemData.size() == 0 || stockCode == null)
			return null;
		List<TabItemData> destItemList = new ArrayList<TabItemData>();
		int nSize = defItemData.size();
		boolean isBkColStock = isStockGaiNianBanKuai(marketId, stockCode);
		boolean isA50Continue = isStockA50Continue(marketId, stockCode);
		for (int i = 0; i < nSize; ++i) {
			TabItemData item = defItemData.get(i);
			if (isItemHavePermissionShow(item.getPermission(), isBkColStock, isA50Continue)){
				destItemList.add(item);	
			}
		}
		return destItemList;
	}
	
	/**
	 * 根据市场code和股票code确定该股票是不是A50主力合约CN0Y
	 * @param marketId
	 * @param stockCode
	 */
	private static boolean isStockA50Continue(String marketId, String stockCode){
		// True only for the code "CN0Y" in a market that StockMarketUtils.isGuZhiA50 accepts.
		return StockMarketUtils.isGuZhiA50(marketId) && (TextUtils.equals("CN0Y", stockCode));
	}
	/**
	 * 根据权限控制字段，判断是否显示对应的item.
	 * 
	 * @param permission
	 *            权限控制位
	 * @param isBkColStock
	 * @return true 显示 false 不显示
	 */
	public static boolean isItemHavePermissionShow(String permission, boolean isBkColStock, boolean isA50Continue) {

		// Blank or null permission shows the tab, and '1' at position 0 shows it for every stock.
		// Position 4 shows it only for the A50 "CN0Y" contract, and position 3 only for a
		// concept-board stock. Example: "00010" is shown for market "48" code "885001" but hidden
		// for any other stock, and "0" is always hidden.
		if (permission == null || "".equals(permission.trim())) {
			return true;
		}

		if (permission.length() > 0 && permission.charAt(0) == '1') {
			return true;
		}
		if (isItemHavePermissionShowCFXF(permission)) {
			return true;
		}
		if(isItemHavePermissionShowL2(permission)){
			return true;
		}
		if(isItemHavePermissionHideA50(permission, isA50Continue)){
			return true;
		}
		if(isItemHavePermissionShowGaiNianBK(permission, isBkColStock)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * A true result makes the tab shown; the length check keeps charAt(4) in range for strings
	 * shorter than five characters.
	 */
	private static boolean isItemHavePermissionHideA50(String permission, boolean isA50Continue){
		return permission.length() > PERMISSION_A50 && permission.charAt(PERMISSION_A50) == '1' && isA50Continue;
	}
	
	public static boolean isItemHavePermissionShowGaiNianBK(String permission, boolean isBkColStock) {
		// The length check keeps charAt(3) in range, so a string such as "1" is rejected here
		// rather than throwing.
		return permission.length() > 0 && permission.length() > PERMISSION_GAINIAN_BANKUAI && permission.charAt(PERMISSION_GAINIAN_BANKUAI) == '1' && isBkColStock;
	}
	
	public static boolean isItemHavePermissionShowCFXF(String permission) {
		// Always false, so a '1' at position PERMISSION_CFXF_USER has no effect.
		return false;
	}

	public static boolean isItemHavePermissionShowL2(String permission) {
		// Always false, so a '1' at position PERMISSION_LEVEL2_USER has no effect.
		return false;
	}
	
	public static boolean isStockGaiNianBanKuai(String marketId, String stockCode){
		return BANKUAI_MARKETID.equals(marketId) && null != stockCode && stockCode.startsWith(GAINIANBANKUAI_STOCKCODE_STRAT);
	}

}
