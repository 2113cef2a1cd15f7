/*
 * Keeps the per-user switch configuration parsed from a server JSON response. Parsed entries are
 * held in memory by user id, and a raw response can be stored in one file under the app cache
 * directory. entity reads the outer object's "qspk" string as nested JSON holding the level-2
 * switch, the ordinary switch and the ordinary rule array. parse files the result under the
 * current middleware user. get falls back to the cache file when memory has no entry, but
 * requestConfig answers from memory only.
 */
package com.evtanix.android.component.fullspeedpankou.tryuse;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录新的开关配置
 */
public class FullSpeedConfig {

    public static final String FULL_SPEED_CONFIG_CACHE = "pankou_cache";

    private static final String KEY_LEVEL2_SWITCH = "level2Switch";

    private static final String KEY_ORDINARY_SWITCH = "ordinarySwitch";

    private static final String KEY_ORDINARY_RULE = "ordinaryRule";

    public static final String STRING_ON = "on";

    public static final String STRING_OFF = "off";

    private static final String FILE_NAME_CACHE = "fullspeedconfig";

    static FullSpeedConfig sInstance;

    /**
     * ConcurrentHashMap rejects null keys and values, so parse needs a non-null current user id.
     */
    ConcurrentHashMap<String, SwitchEntity> mSwitchMap =
            new ConcurrentHashMap<String, SwitchEntity>();

    private FullSpeedConfig(){

    }

    public static FullSpeedConfig getInstance() {
        if(sInstance == null) {
            sInstance = new FullSpeedConfig();
        }
        return sInstance;
    }

    /**
     * Memory only; unlike get, it does not fall back to the cache file.
     */
    public SwitchEntity getSwitchEntity(String userId) {
        if(TextUtils.isEmpty(userId)){
            return null;
        }
        return mSwitchMap.get(userId);
    }

    SwitchEntity loadFromCache(String userId){
        // The path does not depend on userId, so this returns whatever response was saved last.
        String jsonString = HexinUtils.readStringCache(new File(HexinApplication
                .getHxApplication().getCacheDir() + File.separator +
                FULL_SPEED_CONFIG_CACHE + File.separator + FILE_NAME_CACHE));
        if(jsonString != null){
            return entity(jsonString);
        }
        return null;
    }

    SwitchEntity entity(String response){
        if(TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // The "qspk" value is itself a JSON string. If it is absent, optString gives "", the
            // nested JSONObject constructor throws, and the method returns null.
            String realJson = jsonObject.optString("qspk");
            JSONObject ruleJson = new JSONObject(realJson);
            String ruleLevel2 = ruleJson.optString(KEY_LEVEL2_SWITCH);
            String ordinarySwitch = ruleJson.optString(KEY_ORDINARY_SWITCH);
            JSONArray jsonArray = ruleJson.optJSONArray(KEY_ORDINARY_RULE);
            String[] ordinaryRule = null;
            // A missing rule array leaves ordinaryRule null, which isThisOrdinarySwitch treats as
            // matching nothing.
            if(jsonArray != null) {
                ordinaryRule = new String[jsonArray.length()];
                for(int index=0;index < jsonArray.length();index++){
                    ordinaryRule[index] = jsonArray.optString(index);
                }
            }
            SwitchEntity switchEntity = new SwitchEntity(ruleLevel2, ordinarySwitch, ordinaryRule);
            return switchEntity;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    void saveToCache(String response, String userId){
        // Clears the cache directory first so that the file holds only the newest response.
        deleteAllFile(new File(HexinApplication
                .getHxApplication().getCacheDir() + File.separator +
                FULL_SPEED_CONFIG_CACHE));
        HexinUtils.writeStringCache(new File(HexinApplication
                .getHxApplication().getCacheDir() + File.separator +
                FULL_SPEED_CONFIG_CACHE + File.separator + FILE_NAME_CACHE), response);
    }

    private void deleteAllFile(File file){
        if(file == null) {
            return;
        }
        // Recurses into subdirectories but deletes only files, so the directories themselves
        // remain.
        if(file.isDirectory()){
            File[] listFiles = file.listFiles();
            for(File sonFile : listFiles){
                deleteAllFile(sonFile);
            }
        }else{
            file.delete();
        }
    }

    public void requestConfig(String userId, IFullSpeedSwitchResp listener) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        SwitchEntity entity = getSwitchEntity(userId);
        // A listener gets exactly one callback for a non-empty userId and none for an empty one.
        if(entity != null && listener != null){
            listener.onSuccess(entity);
        }else if(entity == null && listener != null) {
            listener.onFail();
        }
    }

    public void parse(String response) {
        // The entry is stored under MiddlewareProxy.getUserId(), not a parameter; an unparsable
        // response leaves the map unchanged.
        SwitchEntity entity = entity(response);
        if(entity != null) {
            String userId = MiddlewareProxy.getUserId();
            mSwitchMap.put(userId, entity);
        }
    }

    public SwitchEntity get(String userId) {
        if(TextUtils.isEmpty(userId)){
            return null;
        }
        SwitchEntity entity = mSwitchMap.get(userId);
        if(entity == null){
            return loadFromCache(userId);
        }else{
            return entity;
        }
    }

    public interface IFullSpeedSwitchResp{
        void onSuccess(SwitchEntity entity);
        void onFail();
    }
}
