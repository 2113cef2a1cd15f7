/*
 * Maps behavior records to event ids read from the eventid.properties asset and routes them to
 * onEvent(), with or without a parameter map. getInstance() creates the single instance and loads
 * the properties once. saveBehavier() uses its prifix argument as the lookup key.
 */
package com.evtanix.android.service;

import android.content.Context;

import com.evtanix.android.ui.listener.IUserBehavior;
import com.evtanix.plat.android.HexinApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 用户行为统计，事件ID从配置文件中读取
 */
public class UserBehaviorAnalysisUM implements IUserBehavior {

    private static UserBehaviorAnalysisUM userBehaviorAnalysis = null;
    private static Properties properties;
    private String funcConfig = "eventid.properties";
    
    private UserBehaviorAnalysisUM() {
    }
    /**
     * 读取事件配置文件
     * */
    private boolean initConfig() {
        // Returns true even when there is no application object, leaving properties unchanged. An
        // IOException while opening or loading sets properties to null and returns false, and the
        // stream is closed in every case.
        InputStream stream = null;
        try {
            if (HexinApplication.getHxApplication() != null) {
                stream = HexinApplication.getHxApplication().getAssets().open(funcConfig);
                properties = new Properties();
                properties.load(stream);
            }
            return true;
        } catch (IOException e1) {
            properties = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
    
    /**
     * 根据key读取事件ID，未加载配置时返回默认值
     */
    public String getProperty(String key,String defaltValue){
        // The default applies only when no configuration is loaded. Once it is loaded, a missing
        // key returns null rather than defaltValue.
        if(properties != null){
            return properties.getProperty(key);
        }
        return defaltValue;
    }
    

    /**
     * 统计带参数的事件
     */
    private void onEvent(Context context, String eventId,HashMap<String,String> map) {
    }
    /**
     * 
     * 在Activity的onResume方法中调用
     * 
     * @param context 当前Activity
     */
    public static void onResume(Context context) {
    }

    /**
     * 设置Channel
     * 
     * @param channel 渠道
     */
    public static void setChannel(String channel) {
    }

    /**
     * 统计用户行为 统计某个事件
     */
    private void onEvent(Context context, String eventId) {
    }

    public static UserBehaviorAnalysisUM getInstance() {
        if (null == userBehaviorAnalysis) {
            userBehaviorAnalysis = new UserBehaviorAnalysisUM();
            // initConfig() runs only on first creation, so a failed load is not retried and
            // getProperty() keeps returning its default.
            userBehaviorAnalysis.initConfig();
        }
        return userBehaviorAnalysis;
    }
    @Override
    public void saveBehavier(String type, String funcname,
            String userAccount, Map<String, String> textMap, Context context,HashMap<String,String> typeMap,String prifix) {
        // The event id is the property for prifix, and typeMap decides which onEvent() overload
        // receives it.
        String id = userBehaviorAnalysis.getProperty(prifix, "");
        if(typeMap != null){
            onEvent(context, id, typeMap);
        }else{
            onEvent(context, id);
        }
    }

    public static void onPause(Context context) {
    }
}
