/*
 * Remembers, for each tab key, the name of the tab the user last picked, so a market page can
 * reopen on it. The record is loaded from the app cache file, or the bundled asset. If that gives
 * nothing, every tabkey in the tab config is seeded with an empty name. Markets reach a record
 * through TabConfig.getTabKeyByMarket, so markets sharing a key share one record. saveTabName
 * updates the static map in memory, then writes the whole map as JSON to the cache on
 * HexinThreadPool.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录每个市场打开时显示高亮的tab项
 *
 */
public class TabIndexRecord {

    private static final String TAG = "TabIndexRecord";

    private static final String TAG_DATA = "data";

    private static final String TAG_TAB_KEY = "tabkey";

    private static final String TAG_TAB_NAME = "tabname";

    private static final String ASSETS_CONFIG_FILENAME = "tabconfig";

    private static final String ASSETS_TAB_INDEX_RECORD_FILENAME = "tab_index_info";

    private static final String CACHE_TAB_INDEX_RECORD_FILENAME = "tab_index_info";

    /**
     * Null until a parse succeeds; each parse replaces it with a new map instead of clearing it.
     */
    private static HashMap<String, String> mTabIndexRecordMapping;

    private static final String DEFAULT_TAB_NAME = "";


    public static void parseTabIndexRecord(Context context, String filePath) {
        if (context == null || filePath == null) {
            Log.e(TAG, "parseTabIndexRecord():context=" + context
                    + ",configFilePath=" + filePath);
            return;
        }
        // 从私有缓存目录获取用户最后一次点击的Tab项的名称
        String tabIndexStr;
        // The cache file takes priority over the asset, because it holds choices the user saved.
        File file = new File(context.getCacheDir() + "/" + CACHE_TAB_INDEX_RECORD_FILENAME);
        tabIndexStr = HexinUtils.readStringCache(file);
        if (TextUtils.isEmpty(tabIndexStr)) {
            tabIndexStr = HexinUtils.readStringFromAssets(context.getAssets(), ASSETS_TAB_INDEX_RECORD_FILENAME);
        }
        if (!TextUtils.isEmpty(tabIndexStr)) {
            parseTabIndex(tabIndexStr);
        }
        // 没有记录时，根据TabConfig生成默认记录
        if (mTabIndexRecordMapping == null
                || mTabIndexRecordMapping.size() == 0) {
            // Seeding from the config gives every tab key an entry, so saveTabName can later find
            // and fill it.
            createDefaultTabIndexMap(context,filePath);
        }
    }

    /**
     * Expects a JSON array of {"tabkey","tabname"} objects; a missing field becomes "". Text that
     * is not an array throws before the map is replaced, so the earlier map survives.
     */
    private static void parseTabIndex(String tabIndexStr) {
        if (TextUtils.isEmpty(tabIndexStr)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(tabIndexStr);
            mTabIndexRecordMapping = new HashMap<String, String>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject tabItem = jsonArray.optJSONObject(i);
                if (tabItem != null) {
                    String tabkey = tabItem.optString(TAG_TAB_KEY);
                    String tabName = tabItem.optString(TAG_TAB_NAME);
                    mTabIndexRecordMapping.put(tabkey, tabName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the config the same way TabConfig.parseConfig does, except that in test mode a missing
     * test file has no asset fallback and so reaches the IllegalArgumentException.
     */
    private static void createDefaultTabIndexMap(Context context, String filePath){
        if (context == null || filePath == null) {
            Log.e(TAG, "parseConfig():context=" + context
                    + ", filePath=" + filePath);
            return;
        }
        String configs = null;
        if(UnifyUrlManager.getInstance().isUseTestTabConfig()){
            String path = context.getFilesDir()+ "/test_tabconfig";
            File testFile = new File(path);
            configs = HexinUtils.readStringCache(testFile);
        }else{
            File configFile = new File(filePath);
            configs = HexinUtils.readStringCache(configFile);
            if(configs == null){
                configs = HexinUtils.readStringFromAssets(context.getAssets(), ASSETS_CONFIG_FILENAME);
            }
        }

        if (configs != null) {
            try {
                JSONObject json = new JSONObject(configs);
                JSONArray dataArray = json.getJSONArray(TAG_DATA);
                if (dataArray == null) {
                    return;
                }
                mTabIndexRecordMapping = new HashMap<String, String>();
                int length = dataArray.length();
                JSONObject child = null;
                for (int i = 0; i < length; i++) {
                    Object obj = dataArray.get(i);
                    // A non-object entry throws ClassCastException here; the generic catch logs
                    // it, leaving the entries added so far.
                    child = (JSONObject) obj;
                    String tabKey = child.optString(TAG_TAB_KEY);
                    if (!TextUtils.isEmpty(tabKey)) {
                        // Keeps the first entry for a repeated key; since every seeded value is
                        // "", the result is the same either way.
                        if(!mTabIndexRecordMapping.containsKey(tabKey)){
                            mTabIndexRecordMapping.put(tabKey, DEFAULT_TAB_NAME);
                        }

                    } else {
                        Log.e(TAG, "parse():markets is empty!");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "parseConfig():JSONException=" + e);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "parseConfig():Exception=" + e);
            }
        } else {
            throw new IllegalArgumentException("Tab Config Is Error!");
        }
    }

    /**
     * 得到当前市场缓存记录的tab项index
     * @param defaultTabList 默认的配置
     */
    public static int getRecordTabIndex(String marketId, List<TabItemData> defaultTabList) {
        // Returns the position of the tab whose name equals the record, and 0 when there is no
        // record or no match. Example: record "B" with tabs ["A","B"] gives 1, and record "C"
        // gives 0.
        int defTabItemIndex = 0;
        if(TextUtils.isEmpty(marketId)||defaultTabList.isEmpty())
            return defTabItemIndex;
        String recordTabName = getRecordTabName(marketId);
        if (!TextUtils.isEmpty(recordTabName)) {
            for (int i = 0; i < defaultTabList.size(); i++) {
                TabItemData tabItemData = defaultTabList.get(i);
                String defaultTabName = tabItemData.getTabName();
                // Both sides come from getTabName, which is language-converted, so a saved name
                // matches only under the same conversion.
                if (defaultTabName.equals(recordTabName)) {
                    defTabItemIndex = i;
                    break;
                }
            }
        }
        return defTabItemIndex;
    }

    /**
     * 取得tab配置中上次用户打开的tab名称
     */
    public static String getRecordTabName(String marketId) {
        // Null when nothing is loaded or the market has no tab key; a seeded but never saved key
        // gives "".
        String recordTabName = null;
        if(TextUtils.isEmpty(marketId) || mTabIndexRecordMapping == null
                || mTabIndexRecordMapping.size() == 0)
            return recordTabName;
        String key = getKeyInTabIndexRecordMap(marketId);
        if (!TextUtils.isEmpty(key)) {
            recordTabName = mTabIndexRecordMapping.get(key);
        }
        return recordTabName;
    }


    /**
     * 保存当前点击的tabname
     * @param marketId
     * @param tabItemData
     */
    public static void saveTabItemData(String marketId, TabItemData tabItemData){
        if(tabItemData == null){
            return;
        }
        String tabName = tabItemData.getTabName();
        // Saves the converted name from getTabName, the same form getRecordTabIndex compares
        // against.
        saveTabName(marketId,tabName);
    }

    /**
     * 保存tab
     *
     * @param marketId
     * @param tabName
     */
    public static void saveTabName(String marketId, String tabName) {
        // The map is only updated when the market has a tab key, but the map is written to disk in
        // either case.
        if(TextUtils.isEmpty(marketId) || TextUtils.isEmpty(tabName)){
            return;
        }

        String tabkey = getKeyInTabIndexRecordMap(marketId);
        if(!TextUtils.isEmpty(tabkey)){
            mTabIndexRecordMapping.put(tabkey, tabName);
        }
          /* 启用线程保存数据到本地 */
        final String jsonString = mapTransformStr();
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String path = HexinApplication.getHxApplication().getCacheDir() + "/" + CACHE_TAB_INDEX_RECORD_FILENAME;
                File file = new File(path);
                if (!TextUtils.isEmpty(jsonString)) {
                    HexinUtils.writeStringCache(file, jsonString);
                }
            }
        });
    }

    /**
     * 返回mTabIndexRecordMapping数据的json字符串
     */
    public static String mapTransformStr(){
        // Skips empty keys; the array's order follows HashMap iteration order, which parseTabIndex
        // does not rely on.
        if(mTabIndexRecordMapping == null || mTabIndexRecordMapping.size() == 0){
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        try {

            for (String key: mTabIndexRecordMapping.keySet()){
                JSONObject jsonObject = new JSONObject();
                if(!TextUtils.isEmpty(key)){
                    String tabname = mTabIndexRecordMapping.get(key);
                    jsonObject.put(TAG_TAB_KEY, key);
                    jsonObject.put(TAG_TAB_NAME, tabname);
                    jsonArray.put(jsonObject);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    private static String getKeyInTabIndexRecordMap(String marketId){
        if(TextUtils.isEmpty(marketId)){
            return null;
        }
        // Maps a market to its record key through TabConfig; null or "" means the market has no
        // record.
        return TabConfig.getTabKeyByMarket(marketId);
    }
}
