/*
 * At class load, builds a map from market code to tab items, parsed from a JSON tab config read
 * from a cache file or from the bundled "tabconfig" asset. It also builds fixed lookup tables that
 * turn a layout id into a remapped id, a sub URL and a type value. getTabs picks the market's
 * list, falling back to market "0", and keeps only the items whose permission string passes
 * isTabEnabled. All of these maps are static and filled by the static block, so every caller sees
 * the same lists.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabConfig {

    /**
     * Filled by parseConfig2; several markets can point to the same list instance.
     */
    private static Map<String, List<TabItem>> tabsByMarket = new HashMap<String, List<TabItem>>();
    
    private static SparseIntArray iconIds = new SparseIntArray();

    private static SparseArray<String> titles = new SparseArray<String>();

    /**
     * Layout ids that map to 1. SparseIntArray.get returns 0 for any other id, and parseTab reads
     * 0 as "keep the id".
     */
    private static SparseIntArray layoutRemap = new SparseIntArray();
    
    
    static{
        // 这些布局ID统一映射为1
        layoutRemap.put(1, 1);
        layoutRemap.put(17, 1);
        layoutRemap.put(18, 1);
        layoutRemap.put(19, 1);
        layoutRemap.put(20, 1);
        layoutRemap.put(21, 1);
        layoutRemap.put(22, 1);
        layoutRemap.put(23, 1);
        layoutRemap.put(25, 1);
        layoutRemap.put(26, 1);
        layoutRemap.put(27, 1);
        layoutRemap.put(28, 1);
        
        // Keyed by the raw layout id from the config, not the remapped one; the value becomes the
        // item's type.
        iconIds.put(1, 2130903305);
        iconIds.put(2, 2130903517);
        iconIds.put(3, 2130903799);
        iconIds.put(4, 2130903516);
        iconIds.put(5, 2130903134);
        iconIds.put(6, 2130903083);
        iconIds.put(7, 2130903082);
        iconIds.put(9, 2130903473);
        iconIds.put(13, 2130903799);
        iconIds.put(14, 2130903799);
        iconIds.put(15, 2130903798);
        iconIds.put(16, 2130903184);
        iconIds.put(17, 2130903308);
        iconIds.put(18, 2130903312);
        iconIds.put(19, 2130903303);
        iconIds.put(20, 2130903313);
        iconIds.put(21, 2130903301);
        iconIds.put(22, 2130903300);
        iconIds.put(23, 2130903307);
        iconIds.put(25, 2130903310);
        iconIds.put(26, 2130903311);
        iconIds.put(24, 2130903799);
        iconIds.put(27, 2130903306);
        iconIds.put(28, 2130903309);
        
        // Titles must be filled before loadConfig, because parseTab reads them while parsing.
        initTitles();


        // An IllegalArgumentException thrown by loadConfig here propagates out of the static block
        // and fails class initialization.
        loadConfig(HexinApplication.getInstance(), "");
    }
    
    
	/**
     * 加载配置文件
     * 
     * @param context
     * @param tabconfigFilePath
     */
    public static void loadConfig(Context context, String tabconfigFilePath) {
        if (context != null && tabconfigFilePath != null) {
            // The cache file is tried first; the asset is read only when the cache yields null.
            String config = HexinUtils.readStringCache(new File(tabconfigFilePath));
            if (config == null) {
                config = HexinUtils.readStringFromAssets(context.getAssets(), "tabconfig");
            }
            if (config == null)
                throw new IllegalArgumentException("Tab Config Is Error!");
            
            // Parse errors are logged, not rethrown, so markets parsed before the failing entry
            // stay in the map.
            try {
				JSONObject j = new JSONObject(config);
				parseConfig2(j);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.logError("TabConfig", "parseConfig():JSONException=" + e);
            } catch ( Exception e ) {
                e.printStackTrace();
                LogUtils.logError("TabConfig", "parseConfig():Exception=" + e);
            }
        } else {
            LogUtils.logError("TabConfig", "parseConfig():context=" + context + ", filePath=" + tabconfigFilePath);
        }
    }

    /**
	 * 解析切换列表配置文件
	 * @param jo
	 */
	private static void parseConfig2(JSONObject jo) throws JSONException {
    	if(jo == null){return;}
		// getJSONArray throws when "data" is missing, and loadConfig catches and logs that.
		JSONArray data = jo.getJSONArray("data");
		if(data == null){return;}
		int length = data.length();
		Object obj;
		JSONObject o;
		for (int i = 0; i < length; i++) {
			obj = data.get(i);
			// Entries that are not objects are skipped silently.
			if(obj instanceof JSONObject){
				o = (JSONObject) obj;
				JSONArray tabs = o.getJSONArray("tabs");
				List<TabItem> tabitems = parseTabs(tabs);
				// A group with no valid tabs is dropped before its markets are read.
				if(tabitems != null && tabitems.size() > 0){
					JSONArray market = o.getJSONArray("market");
					String[] markets = parseMarkets(market);
					if(markets != null && markets.length > 0){
						for (int j = 0; j < markets.length; j++){
							// The same list is stored for each market, and a market listed again
							// in a later group is overwritten by that group.
							tabsByMarket.put(markets[j], tabitems);
						}
					}else{
						LogUtils.logError("TabConfig", "parse():markets is empty!");
					}
				}
			}
		}
	}
	
	/**
	 * 解析市场字段数组
	 * @param market
	 * @return 市场数组，参数为null时返回null
	 * @throws JSONException
	 */
	private static String[] parseMarkets(JSONArray market) throws JSONException {
		if(market == null){
			return null;
		}
		String[] cs;
		int lenth = market.length();
		cs = new String[lenth];

		// Markets are kept in config order; an empty array gives an empty result, which the caller
		// logs as an error.
		for (int i = 0; i < lenth; i++) {
			cs[i] = market.getString(i);
		}
		
		return cs;
	}
	
	/**
	 * 解析切换项数组
	 * @param tabs
	 * @return 切换项列表，参数为null时返回null
	 * @throws JSONException
	 */
	private static List<TabItem> parseTabs(JSONArray tabs) throws JSONException {
		if(tabs == null) {
			return null;
		}
		List<TabItem> t;
		int length = tabs.length();
		
		t = new ArrayList<TabItem>();
		Object obj;
		JSONObject temp;
		TabItem item;
		for (int i = 0; i < length; i++) {
			obj = tabs.get(i);
			if(obj instanceof JSONObject) {
				temp = (JSONObject) obj;
				item = parseTab(temp);
				if (item != null) {		
					t.add(item);
					
				}else{
					LogUtils.logError("TabConfig", "parseData():Tab item is empty, jsonObject=" + temp);
				}
			}
		}
		
		return t;
	}

	/**
	 * 解析配置项
	 * @param jo
	 * @return 配置项，参数为null时返回null
	 */
	private static TabItem parseTab(JSONObject jo) throws JSONException {
		if(jo == null){
			return null;
		}
        TabItem item = new TabItem();
        // tabname and layoutid are required, because getString and getInt throw when they are
        // missing; the opt calls fall back to 0 or an empty string.
        String name = jo.getString("tabname");
        int layoutID =  jo.getInt("layoutid");
        int datasource = jo.optInt("datasrc");
        String moveUrl = jo.optString("url");
        String permission = jo.optString("permission");
        int datasrc = jo.optInt("datasrc");
        item.setTabName(name);
        item.setUrl(moveUrl);
        item.setDataSource(datasource);
        item.setPermission(permission);
        // Worked example: layoutid 17 is remapped to 1, so the item gets layout 1, sub URL
        // "pankou" from titles, and the type stored for 17. layoutid 3 stays 3 with sub URL
        // "yanbao". An id absent from titles gives a null sub URL, and an id absent from iconIds
        // gives a type of 0.
        int nid = layoutRemap.get(layoutID);
        item.setLayoutId(nid==0 ? layoutID : nid);
        item.setSubUrl(titles.get(item.getLayoutId()));
        item.setType(iconIds.get(layoutID));
        item.setDataSource(datasrc);
        
        item.setBackType(jo.optString("backtype"));
        item.setSelectBackId(jo.optString("selectbackid"));
        item.setUnselectBackId(jo.optString("unselectbackid"));
        
        return item;
    }
	
	/**
	 * 根据用户的权限获取相应的切换项
	 * @param market 市场代码
	 * @param seccode 股票代码
	 * @return 可展示的切换项，无配置或股票代码为null时返回null
	 */
	public static List<TabItem> getTabs(String market, String seccode) {
		List<TabItem> tmpTabs = null;
		// Unknown markets fall back to the "0" entry.
		if (tabsByMarket.get(market) == null) {	//找不到则使用默认配置
			tmpTabs = tabsByMarket.get("0");
		} else {
			tmpTabs = tabsByMarket.get(market);
		}
		
		// No list, or a null stock code, returns null rather than an empty list.
		if (tmpTabs == null || tmpTabs.size() == 0 ||seccode == null) {
			return null;
		}

		// Each call returns a new list, but the TabItem objects in it are the shared parsed ones.
		List<TabItem> tabs = new ArrayList<TabItem>();
		int len = tmpTabs.size();

		// Only market "48" with a code starting with "885" sets this, and it matters only for the
		// fourth permission flag.
		boolean isQzAstock = isSpecialMarket(market, seccode);
		for (int i = 0; i < len; i++) {
			TabItem item = tmpTabs.get(i);
			String permission = item.getPermission();
			boolean isTransDataOpen = isTabEnabled(permission, isQzAstock);
			if (isTransDataOpen) {
				tabs.add(item);
			}
		}

		return tabs;
	}
	
	/**
	 * 根据权限配置列表判断切换列表项是否需要展示
	 * 
	 * @param permission 权限配置列表，顺序分别为：免费、17号或者21号权限即可显示、12号权限即可显示、特殊市场即可显示
	 * @param isQzAstock 是否为特殊市场（市场48且代码以885开头）
	 * @return 需要展示时返回true
	 */
	public static boolean isTabEnabled(String permission ,boolean isQzAstock){
		// Each position of the permission string is a flag, checked in order. A blank or missing
		// string means free, and '1' at index 0 means free. Index 1 needs permission 17 or 21,
		// index 2 needs permission 12, and index 3 needs the special market. For example, "0010"
		// is shown only with permission 12, and "0000" is never shown. Short strings skip the
		// positions they lack.
		if(permission == null || "".equals(permission.trim()) 
				|| (permission.length() > 0 && permission.charAt(0) == '1')
				|| hasPermission17Flag(permission)
				|| hasPermission12Flag(permission)
				|| hasThirdFlag(permission, isQzAstock)
				){	//若免费，则直接为开通
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param permission 权限配置列表，第4位为特殊市场即可显示
	 * @param isQzAstock 是否为特殊市场（市场48且代码以885开头）
	 * @return 第4位为1且为特殊市场时返回true
	 */
	public static boolean hasThirdFlag(String permission, boolean isQzAstock) {
		// Index 3 is the fourth character, so a string of three or fewer characters never passes.
		return (permission.length() > 3 && permission.charAt(3) == '1' && isQzAstock);
	}
	
	/**
	 * @param permission 权限配置列表，第3位为12号权限即可显示
	 * @return 第3位为1且有12号权限时返回true
	 */
	public static boolean hasPermission12Flag(String permission) {
		return (permission.length() > 2 && permission.charAt(2) == '1' && HexinUtils
				.hasPermission(12));
	}
	
	/**
	 * @param permission 权限配置列表，第2位为17号或者21号权限即可显示
	 * @return 第2位为1且有17号或21号权限时返回true
	 */
	public static boolean hasPermission17Flag(String permission) {
		return permission.length() > 1 && permission.charAt(1) == '1' &&
				(HexinUtils.hasPermission(17) || HexinUtils.hasPermission(21));
	}
	
	/**
	 * 是否为特殊市场：市场代码为48且股票代码以885开头
	 * @param marketid 市场代码
	 * @param seccode 股票代码
	 * @return 是，则返回true，否则返回false
	 */
	public static boolean isSpecialMarket(String marketid, String seccode) {
		return "48".equals(marketid) && seccode != null && seccode.startsWith("885");
	}


	/**
	 * Sub URL names keyed by remapped layout id.
	 */
	public static void initTitles() {
        titles.put(1, "pankou");
        titles.put(2, "yanbao");
        titles.put(3, "yanbao");
        titles.put(4, "xinwen");
        titles.put(5, "lungu");
        titles.put(6, "lingzhang");
        titles.put(7, "lingdie");
        titles.put(9, "gainianjiexi");
        titles.put(13, "gonggao");
        titles.put(14, "jiankuang");
        titles.put(15, "caiwu");
        titles.put(16, "maimaiduilie");
        
        titles.put(24, "zhiboshi");
    }
}
