/*
 * Holds trading configuration for each broker, keyed by broker id (qsId). It decides whether a
 * broker trades through web pages or natively, and it supplies the page, token and logout links.
 * makeReuqestConfigInfoByHttp downloads the JSON on a pool thread, overwrites a file in the app
 * cache directory, parses it into a map of QsConfigDataModel, swaps that map in and notifies the
 * registered listeners. Otherwise obtainLogTradeConfigDataModel fills the map lazily from the
 * cached file. The map field is volatile and replaced whole under the instance lock; the listener
 * set has its own lock and is copied before callbacks run.
 */
package com.evtanix.android.weituo.hkustrade.LoginData;

import android.text.TextUtils;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HkUsLoginTradeConfigDataManager {


    private static final String CONFIG_FILE_NAME = "hkus_login_trade_config";

    /**
     * Created lazily without locking; the static listener set is created in the same step, so both
     * exist once any instance exists.
     */
    private static HkUsLoginTradeConfigDataManager mInstance = null;

    private static final String IS_GUIDE = "isGuide";
    private static final String IS_CLOSE = "isClose";
    private static final String JUMP_TYPE = "jumpType";
    /**
     * The jumpType value that marks a web broker; any other value, including an empty string,
     * means native.
     */
    private static final String JUMP_TO_WEB = "1";

    private static final String HOME_JUMP_LINK = "homePageLink";
    private static final String BUY_PAGE_LINK = "buyPageLink";
    private static final String SELL_PAGE_LINK = "sellPageLink";
    private static final String CACEL_PAGE_LINK = "cancelPageLink";
    private static final String CHICANG_PAGE_LINK = "positionPageLink";
    private static final String QUERY_PAGE_LINK = "queryPageLink";
    private static final String TOKEN_LINK = "tokenLink";
    private static final String LOGOUT_LINK = "logoutLink";
    private static final String QS_NAME = "qsName";
    private static final String QS_ORDER = "qsOrder";

    private static final String TIME_STAMP = "?timeStamp=";

    private static final String SHOWBUTTON = "showButton";
    private static final String BUTTON_LINK = "buttonLink";
    private static final String BUTTON_TEXT = "buttonText";

    private static final String  CBAS_STRING= "cbasString";


    /**
     * Null until first loaded; readers may take it unlocked through volatile, and writers replace
     * the whole map rather than edit it.
     */
    private volatile Map<String, QsConfigDataModel> mConfigDataModelMap;


    /**
     * Shared across instances; every access synchronizes on the set itself.
     */
    private static Set<ConfigChangeListener> mConfigChangeListenerSet;


    public interface ConfigChangeListener {
        void notifyConfigUpdate(Map<String, QsConfigDataModel> config);
    }

    private HkUsLoginTradeConfigDataManager() {
    }


    public static HkUsLoginTradeConfigDataManager getInstance() {
        if (mInstance == null) {
            mConfigChangeListenerSet = new HashSet<>();
            mInstance = new HkUsLoginTradeConfigDataManager();

        }
        return mInstance;
    }


    /**
     * 根据券商id判断是否需要用H5的页面
     */
    public synchronized boolean isNeedLoginByH5(String qsId) {
        // True only when the broker's jumpType is 1 and all six page links (home, buy, sell,
        // cancel, position, query) are non-empty; an empty id, an unknown broker or any empty link
        // gives false.
        if (TextUtils.isEmpty(qsId)) {
            return false;
        }
        boolean isWeb = true;
        if (isWebAccount(qsId)) {
            // Not null here. isWebAccount has just found this model, and this method holds the
            // instance lock that the background refresh also needs to swap the map, so the same
            // map is read both times.
            QsConfigDataModel qsConfigDataModel = getQsConfigDataModel(qsId);
            if (TextUtils.isEmpty(qsConfigDataModel.getHomePageLink())) {
                isWeb = false;
            } else if (TextUtils.isEmpty(qsConfigDataModel.getBuyPageLink())) {
                isWeb = false;
            } else if (TextUtils.isEmpty(qsConfigDataModel.getSellPageLink())) {
                isWeb = false;
            } else if (TextUtils.isEmpty(qsConfigDataModel.getCancelPageLink())) {
                isWeb = false;
            } else if (TextUtils.isEmpty(qsConfigDataModel.getChicangLink())) {
                isWeb = false;
            } else if (TextUtils.isEmpty(qsConfigDataModel.getQueryLink())) {
                isWeb = false;
            }
        } else {
            isWeb = false;
        }
        return isWeb;
    }


    /**
     * Goes through obtainLogTradeConfigDataModel, so the first call may read and parse the cache
     * file; returns null for an unknown id or when no config exists.
     */
    public QsConfigDataModel getQsConfigDataModel(String qsId) {
        Map<String, QsConfigDataModel> dataMap = null;
        dataMap = obtainLogTradeConfigDataModel();
        QsConfigDataModel qsDataModel = null;
        if (dataMap != null) {
            qsDataModel = dataMap.get(qsId);
        }
        return qsDataModel;
    }

    /**
     * 根据qsId判断是H5的还是原生的
     */
    private boolean isWebAccount(String qsId) {
        QsConfigDataModel qsConfigDataModel = getQsConfigDataModel(qsId);
        if (qsConfigDataModel == null) {
            return false;
        }
        String jumpTypetmp = qsConfigDataModel.getJumpType();
        // TextUtils.equals is null-safe, so a null jumpType simply gives false.
        if (TextUtils.equals(jumpTypetmp, JUMP_TO_WEB)) {
            return true;
        }
        return false;
    }

    /**
     * Web login applies only once a token has been saved by HkUsLoginTokenManager.saveToken; with
     * no runtime manager or an empty token this returns false without consulting the config.
     */
    public boolean isNeedLoginByH5WithToken(String qsId) {
        boolean needLogin = false;
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager == null) {
            return needLogin;
        }
        String token = runtimeDataManager.getToken();
        if (TextUtils.isEmpty(token)) {
            return needLogin;
        }
        needLogin = isNeedLoginByH5(qsId);
        return needLogin;
    }


    /**
     * 判断配置文件是否存在
     *
     * @return 文件是否存在
     */
    public boolean isConfigFileExit() {
        // Checks only that the file exists, not that it holds valid JSON.
        File file = new File(HexinApplication.getHxApplication().getCacheDir(), CONFIG_FILE_NAME);
        if (!file.exists()) {
            return false;
        }
        return true;
    }


    /**
     * 向后台请求数据
     */
    public void makeReuqestConfigInfoByHttp() {

        // Network, file write, parsing and listener callbacks all run on a pool thread, off the
        // calling thread.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hkus_login_trade_config);
                // Any format placeholder in the resource url receives the current time in
                // milliseconds; String.format ignores the argument if the url has none.
                url = String.format(url, System.currentTimeMillis());
                String jsonString = HexinUtils.requestJsonString(url);
                // The raw text is cached before parsing, so a reply that is not valid JSON still
                // replaces the previous file; an empty reply is not written.
                writeJsonStringToCache(jsonString);
                // An empty reply parses to null, which clears the map; listeners then receive
                // null, and the next obtainLogTradeConfigDataModel call reloads from the cached
                // file.
                Map<String, QsConfigDataModel> configMap = parseConfigJsonString(jsonString);
                // Taking the instance lock keeps the swap from landing inside isNeedLoginByH5 or a
                // lazy load.
                synchronized (HkUsLoginTradeConfigDataManager.this) {
                    mConfigDataModelMap = configMap;
                }
                // Called after the lock is released, so the instance lock is not held while
                // listeners run.
                notifyConfigChange(configMap);
            }
        });

    }

    public synchronized Map<String, QsConfigDataModel> obtainLogTradeConfigDataModel() {

        // Once a map is set, it is returned as is until a refresh replaces it.
        if (mConfigDataModelMap != null) {
            return mConfigDataModelMap;
        }

        // A missing or empty cache file yields null, so the file is tried again on the next call.
        mConfigDataModelMap = parseConfigJsonString(readJsonStringFromCache());
        return mConfigDataModelMap;
    }

    /**
     * 写入缓存目录
     */
    private void writeJsonStringToCache(String jsonStr) {
        // An empty string is never written, so the previous cache survives an empty reply.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        File file = new File(HexinApplication.getHxApplication().getCacheDir(), CONFIG_FILE_NAME);
        // A failure here is only logged; the FileOutputStream below opens the file for writing
        // either way.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.printStackTrace(e);
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opened without append, so each write replaces the whole file.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jsonStr.getBytes("utf-8"));
            fileOutputStream.flush();
        } catch (IOException e) {
            Log.printStackTrace(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 从缓存目录读取
     */
    public String readJsonStringFromCache() {
        // Returns null when the file is absent or reading fails.
        File file = new File(HexinApplication.getHxApplication().getCacheDir(), CONFIG_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized by available(), the unread length of this freshly opened local
            // file, and read in one call.
            byte[] buf = new byte[fileInputStream.available()];
            fileInputStream.read(buf);
            String jsonString = new String(buf, "utf-8");
            fileInputStream.close();
            return jsonString;
        } catch (IOException e) {
            Log.printStackTrace(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.printStackTrace(e);
                }
            }
        }
        return null;
    }


    /**
     * 解析json串
     */
    private Map<String, QsConfigDataModel> parseConfigJsonString(String configJsonString) {
        // Expects a JSON object whose keys are broker ids and whose values are objects of that
        // broker's fields; for example, {"123":{"jumpType":"1"}} gives one web-type entry under
        // key 123.
        if (TextUtils.isEmpty(configJsonString)) {
            return null;
        }
        Map<String, QsConfigDataModel> qsConfigDataModelMap = new HashMap<>();
        try {
            String qsId;
            JSONObject jsonObject = new JSONObject(configJsonString);

            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                qsId = (String) it.next();
                // optString returns the child as JSON text, which is parsed again; a child that is
                // not an object throws and ends the loop.
                String childJsonObject = jsonObject.optString(qsId);
                JSONObject childJsonObj = new JSONObject(childJsonObject);
                QsConfigDataModel qsConfigDataModel = new QsConfigDataModel();

                // Fields missing from a child come through as empty strings, not null.
                String qsName = childJsonObj.optString(QS_NAME);
                String qsOrder = childJsonObj.optString(QS_ORDER);
                String jumpType = childJsonObj.optString(JUMP_TYPE);
                String homePageLink = childJsonObj.optString(HOME_JUMP_LINK);
                String buyPageLink = childJsonObj.optString(BUY_PAGE_LINK);
                String sellPageLink = childJsonObj.optString(SELL_PAGE_LINK);
                String cancelPageLink = childJsonObj.optString(CACEL_PAGE_LINK);
                String isClose = childJsonObj.optString(IS_CLOSE);

                String positionPageLink = childJsonObj.optString(CHICANG_PAGE_LINK);
                String queryPageLink = childJsonObj.optString(QUERY_PAGE_LINK);
                String tokenLink = childJsonObj.optString(TOKEN_LINK);
                String logoutLink = childJsonObj.optString(LOGOUT_LINK);
                String isGuide = childJsonObj.optString(IS_GUIDE);

                String showButton = childJsonObj.optString(SHOWBUTTON);
                String buttonText = childJsonObj.optString(BUTTON_TEXT);
                String buttonLink = childJsonObj.optString(BUTTON_LINK);

                String cbasString = childJsonObj.optString(CBAS_STRING);



                qsConfigDataModel.setQsName(qsName);
                qsConfigDataModel.setQsOrder(qsOrder);
                qsConfigDataModel.setJumpType(jumpType);
                qsConfigDataModel.setHomePageLink(homePageLink);
                qsConfigDataModel.setBuyPageLink(buyPageLink);
                qsConfigDataModel.setSellPageLink(sellPageLink);
                qsConfigDataModel.setCancelPageLink(cancelPageLink);
                qsConfigDataModel.setIsClose(isClose);

                qsConfigDataModel.setChicangLink(positionPageLink);
                qsConfigDataModel.setQueryLink(queryPageLink);
                qsConfigDataModel.setTokenLink(tokenLink);
                qsConfigDataModel.setLogoutLink(logoutLink);

                qsConfigDataModel.setShowButton(showButton);
                qsConfigDataModel.setButtonLink(buttonLink);
                qsConfigDataModel.setButtonText(buttonText);

                qsConfigDataModelMap.put(qsId, qsConfigDataModel);
                qsConfigDataModel.setIsGuide(isGuide);
                qsConfigDataModel.setCbasString(cbasString);
                qsConfigDataModelMap.put(qsId, qsConfigDataModel);
            }
        } catch (JSONException e) {
            // A JSON error stops parsing but keeps the brokers already added, so a partly bad file
            // yields a partial map; an error at the top level yields an empty map rather than
            // null.
            Log.printStackTrace(e);
        }

        return qsConfigDataModelMap;
    }


    //存储 开关的状态
    public void saveConfigSwitchStatus(String foreverOff) {
        // An empty value is ignored, so this cannot clear a stored status.
        if (TextUtils.isEmpty(foreverOff)) {
            return;
        }
        SPConfig.saveStringSPValue("sp_login_config_state_name", "sp_login_config_state_key", foreverOff);
    }

    public String getConfigSwitchStatus() {
        // Reads the value saveConfigSwitchStatus stored under the same preference name and key.
        return SPConfig.getStringSPValue("sp_login_config_state_name", "sp_login_config_state_key");
    }

    /**
     * 添加监听 当mConfigDataModelMap有数据的时候会首先触发一次监听
     *
     * @param configChangeListener
     */
    public void addConfigChangeListener(ConfigChangeListener configChangeListener) {
        // The set ignores a listener that is already registered, so each listener is notified once
        // per change.
        synchronized (mConfigChangeListenerSet) {
            mConfigChangeListenerSet.add(configChangeListener);
        }
        // The volatile field is read once, so the null check and the callback use the same map. If
        // config is loaded, every registered listener, not only the new one, is notified at once
        // on the caller's thread.
        Map<String, QsConfigDataModel> configMap = mConfigDataModelMap;
        if (configMap != null) {
            notifyConfigChange(configMap);
        }
    }


    /**
     * 通知配置变化
     *
     * @param configMap 配置信息
     */
    private void notifyConfigChange(Map<String, QsConfigDataModel> configMap) {
        // Iterates a snapshot of the HashSet, so listeners may be added or removed meanwhile.
        Set<ConfigChangeListener> listeners;
        synchronized (mConfigChangeListenerSet) {
            listeners = new HashSet<>(mConfigChangeListenerSet);
        }
        // Callbacks run on the caller's thread, which for a download is the pool thread, and no
        // lock is held while they run.
        for (ConfigChangeListener configChangeListener : listeners) {
            configChangeListener.notifyConfigUpdate(configMap);
        }
    }


    /**
     * 去除当前监听
     *
     * @param configChangeListener
     */
    public void removeConfigChangeListener(ConfigChangeListener configChangeListener) {
        // Removing a listener that was never added does nothing.
        synchronized (mConfigChangeListenerSet) {
            mConfigChangeListenerSet.remove(configChangeListener);
        }
    }

}
