/*
 * Loads a flat JSON object of settings, preferring a cache file and falling back to an asset, and
 * stores each top-level key with its value as a string in one static map shared by all callers.
 * Parse errors and other exceptions are caught and logged, and keys stored before the failure stay
 * in the map.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scdj 配置信息管理类
 */
public class ScdjConfig {

    private static final String TAG = "ScdjConfig";

    /**
     * 配置的数据集合,数组
     */
    private static SparseIntArray sparseIntCache = new SparseIntArray();
 

    /**
     * 配置的数据集合,Map
     */
    private static Map<String, String> configMap = new HashMap<String, String>();

    /**
     * 加载全局配置信息
     * 
     * @param context
     * @param scdjCachePath 缓存文件路径
     */
    public static void loadConfig(Context context, String scdjCachePath) {
        if (context != null && scdjCachePath != null) {
            // 1 先解析缓存数据
            String jsonString = HexinUtils.readStringCache(new File(scdjCachePath));
            // Only a null result from readStringCache switches to the asset; cached text that is
            // not valid JSON is not replaced by the asset and simply fails to parse.
            if (jsonString == null) {// 缓存数据缺失时,读取assets标准配置文件
                jsonString = HexinUtils.readStringFromAssets(context.getAssets(), "scdjconfig");
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                parseConfig4(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.logError(TAG, "parseConfig():JSONException=" + e);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError(TAG, "parseConfig():Exception=" + e);
            }
        } else {
            LogUtils.logError(TAG, "parseConfig():context=" + context + ", filePath=" + scdjCachePath);
        }
    }

   

    /**
     * 解析配置文件，把所有键值存入配置Map
     * 
     * @param jsonObject
     * @throws JSONException
     */
    private static void parseConfig4(JSONObject jsonObject) throws JSONException {
        // Every key goes into the same static map, which is never cleared: a later load overwrites
        // matching keys and keeps the keys it lacks.
        if (jsonObject != null && jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                configMap.put(key, jsonObject.getString(key));
            }
            
        }
    }
   


    
    /**
     * 取到所有Map信息的接口
     * 
     * @return
     */
    public static Map<String, String> getConfigMap() {
        // Returns the static map itself, so callers see later loads, and any change a caller makes
        // affects everyone who uses it.
        return configMap;
    }
}
