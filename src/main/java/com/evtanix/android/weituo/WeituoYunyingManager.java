/*
 * Fetches one combined JSON payload of promotional entries from the server, caches it under the
 * app cache directory, and cuts it per spKey into image, notice, text and card slices, for type A
 * (JSON section "A") and type HKUS (JSON section "G"). The type A path runs on a background thread
 * and hands parsed lists to a DataArriveListener, while getHKUSInitData parses on the calling
 * thread and returns the list. Per-key SPConfig ints mark whether a slice must be rebuilt from the
 * full cache. A push payload (notifySubScripSuccess) or a new user id (checkUserId) resets those
 * marks and mHasRequest, so the next read fetches again; mLock keeps that fetch to one at a time.
 * Image helpers download bitmaps into the same per-type, per-key folders and track what they add
 * to the shared bitmap cache.
 */
package com.evtanix.android.weituo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.hkustrade.utils.HKUSJSONObjectUtils;
import com.evtanix.android.weituo.model.BigPicInfo;
import com.evtanix.android.weituo.model.CardInfo;
import com.evtanix.android.weituo.model.EffectTimeGap;
import com.evtanix.android.weituo.model.NoticeInfo;
import com.evtanix.android.weituo.model.TextInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeituoYunyingManager {
    /**
     * Folder under the cache dir that holds the full server response; requestWebAllData writes it
     * and getAdDataByType reads it.
     */
    static final String WEITUO_YUNYING = "wt_yunying";
    /**
     * File name shared by the full response and by every slice file, so only the folder tells them
     * apart.
     */
    static final String CACHE_NAME = "json.txt";
    /**
     * Root of the slice tree; a slice lives at wt_yunying_cache/<type>/<spKey>/json.txt, and
     * downloaded images use the same <type>/<spKey> folders.
     */
    static final String WEITUO_YUNYING_CACHE = "wt_yunying_cache";
    /**
     * Busy-thread threshold for the shared pool: at 10 or more active tasks, initData and
     * loadBitmapFromWeb start a dedicated Thread instead of handing work to the pool.
     */
    public static final int THREAD_POOL_SIZE = 10;
    /**
     * Sentinel spKey for clearNativeCache: it deletes the whole slice root instead of one
     * type/spKey folder.
     */
    private static final String CLEAR_ALLCACHE = "clear_all";
    /**
     * Values for sendCbasAnalysis's type argument; 0 to 2 build a "tradead" track that includes
     * tradeId, while 3 and 4 build a dialog track without it.
     */
    public static final int CBAS_TYPE_CLICK_CLOSE = 0;
    public static final int CBAS_TYPE_CLICK_YUNYING_JUMP = 1;
    public static final int CBAS_TYPE_CLICK_YUNYING_NOJUMP = 2;
    public static final int CBAS_TYPE_CLICK_YUNYING_JUMP_FROM_DIALOG = 3;//新A股风险提示弹窗的 点击跳转
    public static final int CBAS_TYPE_CLICK_CLOSE_FROM_DIALOG = 4;//新A股风险提示弹窗的 点击关闭
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static WeituoYunyingManager mInstance;
    /**
     * Set by checkUserId and consumed by handleTradeGroupInfo: on a push with an unchanged group
     * and flag it is cleared once and may trigger the float manager's display request.
     */
    private boolean mUserAuthorFlag = false;
    /**
     * Held around the check of mHasRequest and the blocking fetch, so concurrent init calls (type
     * A runnables and HKUS callers) run at most one fetch at a time, and later callers see
     * mHasRequest already true.
     */
    private final Object mLock = new Object();
    /**
     * Listeners registered through requestYunyingData; each parse method delivers only if its
     * listener is still in this set, so calling removeListener before a background parse finishes
     * suppresses that callback.
     */
    private Set<DataArriveListener> mDataArrivedListeners = new HashSet<DataArriveListener>();
    /**
     * spKey to listener set; updateEffectInfo notifies one key's set, and notifyAllDataUpdate
     * notifies the sets of the eight fixed keys.
     */
    private Map<String, HashSet<DataUpdateListener>> mDataUpdateListeners = new HashMap<String, HashSet<DataUpdateListener>>();
    /**
     * Keys marked as already shown during this process; held only in memory and cleared in
     * checkUserId when the user changes.
     */
    private Map<String, String> mRecordEveryTimeEffectMap = new HashMap<String, String>();
    /**
     * Receivers of notifyAccountSwitch, managed by registerSwitchAccountListener and
     * removeSwitchAccountListener.
     */
    private Set<WeituoAccountSwitchListener> mWeituoAccountSwitchListeners = new HashSet<WeituoAccountSwitchListener>();
    /**
     * Bitmap names this manager put into BitmapCacheManager, so checkUserId can recycle exactly
     * those and no others.
     */
    private Set<String> mImageKeySet = new HashSet<String>();
    /**
     * True once a full fetch has been attempted since the last reset; mirrored in SPConfig under
     * TRADE_ALL_DATA_IS_REQUEST so the constructor can restore it.
     */
    private boolean mHasRequest;
    /**
     * Whether the last fetched response passed checkTradeAdDataEffect; while false, both slice
     * builders return without building anything.
     */
    private boolean mIsRequestAllDataEffect;
    /**
     * groupid sent in the request URL; restored from SPConfig in the constructor and replaced by
     * handleTradeGroupInfo.
     */
    private String mGroupIdNew;
    /**
     * Expected "flag" value; a fetched response is accepted only when its flag equals this.
     */
    private String mFlagNew;
    //数据变化标志
    private static final int YUNYING_DATA_NORMAL = 0;
    /**
     * Per-spKey rebuild mark; readers pass CHANGED as the SPConfig default, so a key that was
     * never written is always rebuilt on its first read.
     */
    private static final int YUNYING_DATA_CHANGED = 1;
    /**
     * Keys of one entry object; recordEffectCount and lastEffectTime are written locally by
     * addEffectInfo, the others come from the server.
     */
    private static final String FLAG_FIRST_JSON_ID = "id";
    private static final String FLAG_FIRST_JSON_CONFIGID = "configId";
    private static final String FLAG_FIRST_JSON_IMGURL = "imgUrl";
    private static final String FLAG_FIRST_JSON_NOTICETYPE = "noticeType";
    private static final String FLAG_FIRST_JSON_TEXTOPTYPE = "textOpType";
    private static final String FLAG_FIRST_JSON_TITLE = "title";
    private static final String FLAG_FIRST_JSON_MAINTITLE = "mainTitle";
    private static final String FLAG_FIRST_JSON_VICETITLE = "viceTitle";
    private static final String FLAG_FIRST_JSON_IFCLOSE = "ifClose";
    private static final String FLAG_FIRST_JSON_EFFECTTIMES = "effectTimes";
    private static final String FLAG_FIRST_JSON_FLOATCONTENT = "floatContent";
    private static final String FLAG_FIRST_JSON_SET_TIMETYPE = "setTimeType";
    private static final String FLAG_FIRST_JSON_JUMPURL = "jumpUrl";
    private static final String FLAG_FIRST_JSON_EFFECTTIMEGAP = "effectTimegap";
    private static final String FLAG_FIRST_JSON_EFFECTBROKERS = "effectBrokers";
    private static final String FLAG_FIRST_JSON_ICONURL = "iconUrl";
    private static final String FLAG_FIRST_JSON_RECORD_EFFECTCOUNT = "recordEffectCount";
    private static final String FLAG_FIRST_JSON_LAST_EFFECTTIME = "lastEffectTime";
    private static final String FLAG_FIRST_JSON_CARD_IMGURL = "cardImgUrl";
    private static final String FLAG_FIRST_JSON_POPUP_IMGURL = "popupImgUrl";
    /**
     * Keys inside an entry's effectTimegap object, read by parseSpecificTime and
     * handleSpecificTime.
     */
    private static final String FLAG_SECOND_JSON_SET_TIMETYPE = "deadDate";
    private static final String FLAG_SECOND_JSON_WEEKS = "weeks";
    private static final String FLAG_SECOND_JSON_SPECIFICDAYS = "specificDays";
    private static final String FLAG_THIRD_JSON_WEEKDAY = "weekDay";
    private static final String FLAG_THIRD_JSON_HOURS = "weekHours";
    private static final String FLAG_FOURTH_JSON_THEDATE = "theDate";
    private static final String FLAG_FOURTH_JSON_DATEHOURS = "dateHours";
    private static final String FLAG_FOURTH_JSON_STARTPOINT = "startPoint";
    private static final String FLAG_FOURTH_JSON_ENDPOINT = "endPoint";
    /**
     * Array names, one per content kind; getAdDataByType copies one of these arrays into a new
     * object under the same name.
     */
    private static final String FLAG_FIRST_SET_IMAGES = "setImages";
    private static final String FLAG_FIRST_SET_NOTICES = "setNotices";
    private static final String FLAG_FIRST_SET_SETTEXTS = "setTexts";
    private static final String FLAG_FIRST_SET_CARDS = "setCards";
    //URL中平台参数
    private static final String FLAG_URL_MOBILE_TYPE = "platform";
    /**
     * Fixed platform value appended by getFormatUrl.
     */
    private static final String FLAG_URL_MOBILE_TYPE_GPHONE = "gphone";
    //URL中版本参数
    private static final String FLAG_URL_MOBILE_VERSION = "version";

    /**
     * Top-level sections of the full response: "A" feeds type A slices and "G" feeds HKUS slices.
     */
    private static final String FLAG_TRADE_JSON_A_GU = "A";
    private static final String FLAG_TRADE_JSON_G_GU = "G";
    /**
     * Key of the response field compared with mFlagNew, also used as the SPConfig key for the
     * stored flag.
     */
    private static final String FLAG_TRADE_JSON_FLAG = "flag";

    /**
     * Type segment of cache paths for the A path; loadBitmapFromWeb always uses it.
     */
    public static final String A = "a";//a交易类型
    /**
     * SPConfig keys that persist mHasRequest and mIsRequestAllDataEffect across restarts.
     */
    private static final String TRADE_ALL_DATA_IS_REQUEST = "isRequest";//交易数据是否己请求
    private static final String TRADE_WEB_DATA_IS_EFFECT = "isEffect";//请求的交易数据是否有效

    /**
     * Type segment of cache paths for the HKUS path.
     */
    public static final String HKUS = "hkus";

    /**
     * Restores the fetch state and the groupid/flag pair from SPConfig, so after a restart the
     * manager knows whether the full data was fetched and accepted without asking the server.
     */
    private WeituoYunyingManager() {
        mHasRequest = SPConfig.getBooleanSPValue("sp_group_trade_ad", TRADE_ALL_DATA_IS_REQUEST, false);
        mIsRequestAllDataEffect = SPConfig.getBooleanSPValue("sp_group_trade_ad", TRADE_WEB_DATA_IS_EFFECT, false);
        mGroupIdNew = SPConfig.getStringSPValue("sp_group_trade_ad", "groupid");
        mFlagNew = SPConfig.getStringSPValue("sp_group_trade_ad", FLAG_TRADE_JSON_FLAG);
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized WeituoYunyingManager getInstance() {
        if (mInstance == null) {
            mInstance = new WeituoYunyingManager();
        }
        return mInstance;
    }


    /**
     * Adds the listener before scheduling, because the parse step delivers only to listeners still
     * in mDataArrivedListeners; every call also asks WeituoDateTimeManager to refresh its trade
     * time data.
     */
    public void requestYunyingData(String spKey, DataArriveListener dataArriveListener) {
        mDataArrivedListeners.add(dataArriveListener);
        initData(spKey, dataArriveListener);
        //同步下交易时间数据
        WeituoDateTimeManager.getInstance().requestTradeTimeDataFromWeb();
    }

    /**
     * 移除监听
     *
     * @param dataArriveListener
     */
    public void removeListener(DataArriveListener dataArriveListener) {
        if (mDataArrivedListeners != null && mDataArrivedListeners.contains(dataArriveListener)) {
            mDataArrivedListeners.remove(dataArriveListener);
        }
    }

    /**
     * 移除数据更新监听
     *
     * @param dataUpdateListener
     */
    public void removeDataUpdateListener(DataUpdateListener dataUpdateListener, String spKey) {
        // Removes only the listener; an emptied set stays in the map under spKey.
        if (mDataUpdateListeners != null && mDataUpdateListeners.get(spKey) != null && mDataUpdateListeners.get(spKey).size() > 0
                && mDataUpdateListeners.get(spKey).contains(dataUpdateListener)) {
            mDataUpdateListeners.get(spKey).remove(dataUpdateListener);
        }
    }

    /**
     * 注册数据更新监听
     *
     * @param spKey
     * @param dataUpdateListener
     */
    public void registerDataUpdateListener(String spKey, DataUpdateListener dataUpdateListener) {
        // Creates the set the first time a key is used; putting it back afterwards keeps the map
        // pointing at the set that was just extended.
        HashSet<DataUpdateListener> dataUpdateListeners = mDataUpdateListeners.get(spKey);
        if (dataUpdateListeners == null) {
            dataUpdateListeners = new HashSet<DataUpdateListener>();
        }
        dataUpdateListeners.add(dataUpdateListener);
        mDataUpdateListeners.put(spKey, dataUpdateListeners);
    }

    private void initData(final String spKey, final DataArriveListener dataArriveListener) {
        // getActiveCount reports pool threads running tasks; when 10 or more are busy, this load
        // gets its own Thread rather than waiting behind them.
        if (HexinThreadPool.getThreadPool().getActiveCount() >= THREAD_POOL_SIZE) {
            new Thread(getInitDataRunnable(spKey, dataArriveListener)).start();
        } else {
            HexinThreadPool.getThreadPool().execute(getInitDataRunnable(spKey, dataArriveListener));
        }
    }

    /**
     * 初始化港美股数据
     *
     * @param spKey spKey
     * @return 获取港美股广告
     */
    public ArrayList getHKUSInitData(final String spKey) {
        // Read from sp_hkus_yunying with CHANGED as the default, so a key that was never built is
        // rebuilt on the first call.
        int adhkDataChanged = SPConfig.getIntSPValue("sp_hkus_yunying", spKey, YUNYING_DATA_CHANGED);
        // Rebuild when the key is marked changed, or when the full cache or this key's slice file
        // is empty or missing.
        if (adhkDataChanged == YUNYING_DATA_CHANGED || notExistCacheFile(HKUS, spKey)) {
            // Deletes this key's old slice folder first, so a rebuild that produces nothing leaves
            // no stale slice for the fast path to reuse.
            clearNativeCache(spKey, HKUS);
            synchronized (mLock) {
                // Fetches only if nothing has been fetched since the last reset; otherwise the
                // full cache already on disk is sliced. This runs network I/O on the caller's
                // thread.
                if (!mHasRequest) {
                    requestWebAllData();
                }
            }
            // Returns null while the last fetched response is rejected, even if an older full
            // cache is still on disk.
            return dealHKUSAdDataByType(spKey);
        } else {
            // Fast path: parses the stored slice and never opens the full cache.
            return requestHKUSNativeData(spKey);
        }
    }

    /**
     * Reports true when the full response cache is empty, or when it is present but this
     * type/spKey slice is empty. An empty full cache also clears mHasRequest in memory, so the
     * caller's locked check fetches again, for example when json.txt has been deleted while the
     * persisted request flag is still true.
     */
    private boolean notExistCacheFile(String tradeType, String spKey) {
        File cacheFile = getNativeJsonFile(WEITUO_YUNYING + File.separator + CACHE_NAME);
        String natvieDataContent = HexinUtils.readStringCache(cacheFile);//全部数据缓存
        if (TextUtils.isEmpty(natvieDataContent)) {
            // Only the in-memory flag changes here; the persisted flag stays as it was until the
            // next accepted fetch writes true.
            mHasRequest = false;
            return true;
        } else {
            cacheFile = getNativeJsonFile(
                    WEITUO_YUNYING_CACHE
                            + File.separator
                            + tradeType
                            + File.separator
                            + spKey
                            + File.separator
                            + CACHE_NAME);
            natvieDataContent = HexinUtils.readStringCache(cacheFile);
            return TextUtils.isEmpty(natvieDataContent);
        }
    }


    private Runnable getInitDataRunnable(final String spKey, final DataArriveListener dataArriveListener) {
        return new Runnable() {
            @Override
            public void run() {
                // Same decision as getHKUSInitData, but it reads sp_wt_yunying, runs on a
                // background thread and delivers through the listener instead of returning a list.
                int dataChanged = SPConfig.getIntSPValue("sp_wt_yunying", spKey, YUNYING_DATA_CHANGED);
                if (dataChanged == YUNYING_DATA_CHANGED || notExistCacheFile(A, spKey)) {
                    clearNativeCache(spKey, A);
                    synchronized (mLock) {
                        if (!mHasRequest) {
                            requestWebAllData();
                        }
                    }
                    dealAdDataByType(spKey, dataArriveListener);
                } else {
                    // Slice already built and not marked changed: it is parsed straight from disk.
                    requestNativeData(spKey, dataArriveListener);
                }
            }
        };

    }

    //调用接口拿到全部数据
    private void requestWebAllData() {
        // Set before the request, so the flag stays true even when the response is rejected; a
        // rejected response is not fetched again until a push, a user change or an empty full
        // cache resets it.
        mHasRequest = true;
        String adaUrl = getFormatUrl();
        // Blocking HTTP call; callers hold mLock and run off the main thread (initData's runnable)
        // or on the caller's thread (getHKUSInitData).
        String responseString = HexinUtils.requestJsonString(adaUrl);
        // Only an accepted response overwrites the full cache; a rejected one leaves the previous
        // file on disk, and mIsRequestAllDataEffect set to false stops it from being sliced.
        if (checkTradeAdDataEffect(responseString)) {
            mIsRequestAllDataEffect = true;
            File cacheFile = getNativeJsonFile(WEITUO_YUNYING + File.separator + CACHE_NAME);
            HexinUtils.writeStringCache(cacheFile, responseString);
            // Persisting both flags lets the constructor restore the accepted state on the next
            // start.
            SPConfig.saveBooleanSPValue("sp_group_trade_ad", TRADE_ALL_DATA_IS_REQUEST, true);
            SPConfig.saveBooleanSPValue("sp_group_trade_ad", TRADE_WEB_DATA_IS_EFFECT, true);
        } else {
            mIsRequestAllDataEffect = false;
            SPConfig.saveBooleanSPValue("sp_group_trade_ad", TRADE_WEB_DATA_IS_EFFECT, false);
        }
    }

    //构造全部数据并根据不同的spKey分发数据
    private void dealAdDataByType(final String spKey, final DataArriveListener dataArriveListener) {
        // Returns without calling the listener, so callers get no callback while the fetched data
        // is rejected.
        if (!mIsRequestAllDataEffect) {
            return;
        }

        String dataJson = getAdDataByType(spKey, FLAG_TRADE_JSON_A_GU);
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        if (!"sp_key_bigpic_status".equals(spKey)) {
            // Non-image slices go through updateEffectInfo with configId "0" and count "0". That
            // stamps recordEffectCount "0" and an empty lastEffectTime on every entry except one
            // already at count "1" with effectTimes "3", writes the slice file and notifies this
            // key's update listeners.
            dataJson = updateEffectInfo(spKey, A, "0", dataJson, "0", "");
        } else if (!TextUtils.isEmpty(dataJson)) {//图片数据不记录生效信息
            HexinUtils.writeStringCache(getNativeJsonFile(
                    WEITUO_YUNYING_CACHE
                            + File.separator
                            + A
                            + File.separator
                            + spKey
                            + File.separator
                            + CACHE_NAME), dataJson);
        }
        if (!TextUtils.isEmpty(dataJson)) {
            // The key is marked normal only after a non-empty slice, so an empty result keeps it
            // CHANGED and the next call tries again.
            SPConfig.saveIntSPValue("sp_wt_yunying", spKey, YUNYING_DATA_NORMAL);
            dispatchParseJson(spKey, dataJson, dataArriveListener);
        }
    }

    //港美股数据处理
    private ArrayList dealHKUSAdDataByType(final String spKey) {
        if (!mIsRequestAllDataEffect) {
            return null;
        }
        String hKUSDataJson = getAdDataByType(spKey, FLAG_TRADE_JSON_G_GU);
        if (TextUtils.isEmpty(hKUSDataJson)) {
            return null;
        }
        if (!"sp_key_hkus_bigpic_status".equals(spKey)) {
            // Stamps every entry as in the type A path and writes the slice file under the hkus
            // folder.
            hKUSDataJson = initEffectInfo(spKey, HKUS, "0", hKUSDataJson, "0", "");
        } else {
            //图片数据不记录生效信息
            HexinUtils.writeStringCache(getNativeJsonFile(
                    WEITUO_YUNYING_CACHE
                            + File.separator
                            + HKUS
                            + File.separator
                            + spKey
                            + File.separator
                            + CACHE_NAME), hKUSDataJson);
        }
        if (TextUtils.isEmpty(hKUSDataJson)) {
            return null;
        }
        // Marks the key normal only after a non-empty slice, so a failed build is retried on the
        // next call.
        SPConfig.saveIntSPValue("sp_hkus_yunying", spKey, YUNYING_DATA_NORMAL);
        return dispatchParseJson(spKey, hKUSDataJson);
    }

    //根据不同的spKey构造数据
    private String getAdDataByType(String spKey, String tradeKey) {
        try {
            File cacheFile = getNativeJsonFile(WEITUO_YUNYING + File.separator + CACHE_NAME);
            String nativeDataContent = HexinUtils.readStringCache(cacheFile);
            if (TextUtils.isEmpty(nativeDataContent)) {
                return "";
            }
            JSONObject dataJsonObject = new JSONObject(nativeDataContent);
            //取出不同交易类型的数据后，进行构造content不同的数据
            dataJsonObject = dataJsonObject.optJSONObject(tradeKey);
            if (dataJsonObject == null) {
                return "";
            }
            JSONObject contentJsonObject = new JSONObject();
            JSONArray arrayJson;
            switch (spKey) {
                case "sp_key_bigpic_status"://图片广告
                case "sp_key_hkus_bigpic_status":
                    arrayJson = dataJsonObject.optJSONArray(FLAG_FIRST_SET_IMAGES);
                    // JSONObject.put with a null array stores nothing, so a missing images,
                    // notices or texts array produces "{}" rather than "".
                    contentJsonObject.put(FLAG_FIRST_SET_IMAGES, arrayJson);
                    break;
                case "sp_key_notice_status"://通告数据

                case "sp_key_hkus_notice_status":
                    arrayJson = dataJsonObject.optJSONArray(FLAG_FIRST_SET_NOTICES);
                    contentJsonObject.put(FLAG_FIRST_SET_NOTICES, arrayJson);
                    break;
                case "sp_key_text_status"://文案数据
                case "sp_key_hkus_text_status":
                    arrayJson = dataJsonObject.optJSONArray(FLAG_FIRST_SET_SETTEXTS);
                    contentJsonObject.put(FLAG_FIRST_SET_SETTEXTS, arrayJson);
                    break;
                case "sp_key_card_status"://卡片
                case "sp_key_hkus_card_status":
                    arrayJson = dataJsonObject.optJSONArray(FLAG_FIRST_SET_CARDS);
                    // Only the card case turns a missing array into "", which stops
                    // dealAdDataByType and dealHKUSAdDataByType before any slice is written.
                    if (arrayJson == null) {
                        return "";
                    }
                    contentJsonObject.put(FLAG_FIRST_SET_CARDS, arrayJson);
                    break;
            }
            return contentJsonObject.toString();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return "";
    }

    /**
     * @return 获取URL地址
     */
    private String getFormatUrl() {
        // The base URL comes from a resource id, and groupid is mGroupIdNew, so a group received
        // in a push is used on the next fetch.
        String adaUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.ad_trade_all_url)
                + "&groupid=" + mGroupIdNew
                + "&" + FLAG_URL_MOBILE_VERSION + "=" + getApplicationVersion()
                + "&" + FLAG_URL_MOBILE_TYPE + "=" + FLAG_URL_MOBILE_TYPE_GPHONE;
        return adaUrl;
    }


    /**
     * @return 应用版本号
     */
    private String getApplicationVersion() {
        // Drops the first character of the version name; for example, a name "V1.2.3" becomes
        // "1.2.3".
        String vCode = HexinUtils.getAppVersionName(HexinApplication.getHxApplication()).substring(1);
        return vCode;
    }

    /**
     * 检测请求下来的交易数据是否有效
     *
     * @param jsonStr
     * @return
     */
    private boolean checkTradeAdDataEffect(String jsonStr) {
        // Accepts a response only when it is non-empty, parses as an object and has a "flag"
        // string equal to mFlagNew; optString gives "" for a missing flag, and no response matches
        // while mFlagNew is null.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                return jsonObject.optString(FLAG_TRADE_JSON_FLAG).equals(mFlagNew);
            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return false;
    }


    /**
     * 根据type选择不同的数据进行处理
     *
     * @param type              类型
     * @param tradeTypeKey      交易类型/港美股
     * @param configId          需记录的配置ID
     * @param dataJsonStr       数据
     * @param recordEffectCount 记录的弹窗次数
     * @param todayTime         记录的当前时间
     * @return 弹窗
     */
    public String initEffectInfo(String type, String tradeTypeKey, String configId, String dataJsonStr, String recordEffectCount, String todayTime) {

        // Stamps effect info on the key's entries; for an image key, or a slice with no array for
        // its kind, addEffectInfo returns "" and nothing is written.
        String dataStr = addEffectInfo(type, configId, dataJsonStr, recordEffectCount, todayTime);//更新弹窗记录次数
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        // Here type is the spKey, so the slice lands in <tradeTypeKey>/<spKey>/json.txt, the same
        // file requestNativeData and requestHKUSNativeData read.
        File cacheFile = getNativeJsonFile(
                WEITUO_YUNYING_CACHE
                        + File.separator
                        + tradeTypeKey
                        + File.separator
                        + type
                        + File.separator
                        + CACHE_NAME);
        HexinUtils.writeStringCache(cacheFile, dataStr);
        return dataStr;
    }

    /**
     * 根据type选择不同的数据进行处理
     *
     * @param type              类型
     * @param tradeTypeKey      交易类型/港美股
     * @param configId          需记录的配置ID
     * @param dataJsonStr       数据
     * @param recordEffectCount 记录的弹窗次数
     * @param todayTime         记录的当前时间
     * @return 弹窗
     */
    public String updateEffectInfo(String type, String tradeTypeKey, String configId, String dataJsonStr, String recordEffectCount, String todayTime) {
        // Same stamp and write as initEffectInfo; being public, it lets other callers pass a real
        // configId and count to mark a single entry.
        String dataStr = initEffectInfo(type, tradeTypeKey, configId, dataJsonStr, recordEffectCount, todayTime);
        // This key's listeners are notified even when stamping produced "" and nothing was
        // written.
        if (mDataUpdateListeners != null && mDataUpdateListeners.get(type) != null) {
            //刷新数据
            HashSet<DataUpdateListener> dataUpdateListeners = mDataUpdateListeners.get(type);
            for (DataUpdateListener dataUpdateListener : dataUpdateListeners) {
                dataUpdateListener.notifyNativeDataChanged();
            }
        }
        return dataStr;
    }

    /**
     * 记录弹窗生效信息
     *
     * @param type           类型
     * @param configId       需记录的配置ID
     * @param json           数据
     * @param recordCount    记录的弹窗次数
     * @param lastEffectTime 记录的当前时间
     * @return 标志位
     */
    private String addEffectInfo(String type, String configId, String json, String recordCount, String lastEffectTime) {
        // Parses the slice, picks the array for the spKey's kind, writes recordEffectCount and
        // lastEffectTime in place into every entry chosen by isNeedAddEffectInfo, and returns the
        // whole object re-serialized. Returns "" for image keys, missing arrays and bad JSON.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = null;
            switch (type) {
                case "sp_key_notice_status": //通告数据
                case "sp_key_hkus_notice_status":
                    jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_NOTICES);
                    break;
                case "sp_key_text_status": //文案数据
                case "sp_key_hkus_text_status":
                    jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_SETTEXTS);
                    break;
                case "sp_key_card_status"://卡片
                case "sp_key_hkus_card_status":
                    jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_CARDS);
                    break;
                // Image and unknown keys leave jsonArray null, so they return "" and are never
                // stamped.
                default:

                    break;
            }
            //数据为空
            if (jsonArray == null) {
                return "";
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectChild = jsonArray.optJSONObject(i);
                if (isNeedAddEffectInfo(jsonObjectChild, configId, recordCount)) {
                    // Stored as strings; the parse methods read them back with optString into the
                    // info objects' record fields.
                    jsonObjectChild.put(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT, recordCount);
                    jsonObjectChild.put(FLAG_FIRST_JSON_LAST_EFFECTTIME, lastEffectTime);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return "";
    }

    /**
     * 是否需要记录弹窗信息
     *
     * @param jsonObjectChild
     * @param configId
     * @param recordCount
     * @return
     */
    private boolean isNeedAddEffectInfo(JSONObject jsonObjectChild, String configId, String recordCount) {
        //已弹过的不再进行记录
        if (jsonObjectChild != null && TextUtils.equals("1", jsonObjectChild.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT))
                && TextUtils.equals("3", jsonObjectChild.optString(FLAG_FIRST_JSON_EFFECTTIMES))) {
            return false;
        }
        // Otherwise an entry qualifies when configId is non-empty and either equals the entry's
        // configId or recordCount is "0"; for example configId "0" with count "0" selects every
        // entry, while configId "57" with count "1" selects only entries whose configId is "57".
        return jsonObjectChild != null && !TextUtils.isEmpty(configId) && (configId.equals(jsonObjectChild.optString(FLAG_FIRST_JSON_CONFIGID)) || "0".equals(recordCount));
    }

    /**
     * 根据类型分发数据
     *
     * @param spKey 类型
     * @param json  数据
     */
    private void dispatchParseJson(String spKey, String json, DataArriveListener dataArriveListener) {
        // Both the type A and HKUS keys of a kind share one parser; an unknown spKey does nothing.
        switch (spKey) {
            case "sp_key_bigpic_status"://图片广告
            case "sp_key_hkus_bigpic_status":
                parseBigPicJson(json, dataArriveListener);
                break;
            case "sp_key_notice_status"://通告数据
            case "sp_key_hkus_notice_status":
                parseNoticeJson(json, dataArriveListener);
                break;
            case "sp_key_text_status"://文案数据
            case "sp_key_hkus_text_status":
                parseTextJson(json, dataArriveListener);
                break;
            case "sp_key_card_status"://卡片
            case "sp_key_hkus_card_status":
                parseCardJson(json, dataArriveListener);
                break;
        }
    }


    /**
     * 港美股根据类型数据
     *
     * @param spKey 类型
     * @param json  数据
     * @return
     */
    private ArrayList dispatchParseJson(String spKey, String json) {

        ArrayList arrayList = null;

        switch (spKey) {
            case "sp_key_hkus_bigpic_status"://图片广告
            case "sp_key_bigpic_status":
                arrayList = HKUSJSONObjectUtils.parseJson2BigPic(json);
                break;
            case "sp_key_hkus_notice_status"://通告数据
            case "sp_key_notice_status":
                arrayList = HKUSJSONObjectUtils.parseJson2NoticeInfo(json);
                break;
            case "sp_key_hkus_text_status"://文案数据
            case "sp_key_text_status":
                arrayList = HKUSJSONObjectUtils.parseJson2TextInfo(json);
                break;
            case "sp_key_hkus_card_status"://卡片
            case "sp_key_card_status":
                arrayList = HKUSJSONObjectUtils.parseCardJson(json);
                break;
            default:
                break;
        }
        return arrayList;

    }

    /**
     * 解析大图标json数据
     *
     * @param json 大图标json数据
     */
    private void parseBigPicJson(String json, DataArriveListener dataArriveListener) {
        try {

            JSONObject jsonObject = new JSONObject(json);

            // Builds one BigPicInfo per slot, an empty one for a slot that is not an object; an
            // empty or missing array produces no callback at all.
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_IMAGES);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<BigPicInfo> bigPicInfos = new ArrayList<BigPicInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BigPicInfo bigPicInfo = transJsonToBigPic(jsonArray.optJSONObject(i));
                    bigPicInfos.add(bigPicInfo);
                }
                //返回数据
                if (mDataArrivedListeners != null && mDataArrivedListeners.contains(dataArriveListener)) {
                    dataArriveListener.onDataArrived(bigPicInfos);
                }
            }

        } catch (JSONException e) {
            Log.printStackTrace(e);
        }

    }

    /**
     * 转换成大图对象
     *
     * @param jsonObject json
     * @return BigPicInfo
     */
    private BigPicInfo transJsonToBigPic(JSONObject jsonObject) {
        // configId goes to id and the entry's own id to buryId; URLs lose their line breaks
        // through filterNewLineSymbol.
        BigPicInfo bigPicInfo = new BigPicInfo();
        if (jsonObject != null) {
            bigPicInfo.setBuryId(jsonObject.optString(FLAG_FIRST_JSON_ID));
            bigPicInfo.setId(jsonObject.optString(FLAG_FIRST_JSON_CONFIGID));
            bigPicInfo.setImgUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_IMGURL)));
            bigPicInfo.setEffectTime(jsonObject.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            bigPicInfo.setJumpUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_JUMPURL)));
            JSONObject timeJson = jsonObject.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (timeJson != null) {
                // parseSpecificTime always returns a list; time gaps are set only when at least
                // one hour range was parsed.
                List<EffectTimeGap> list = parseSpecificTime(timeJson);
                if (list.size() > 0) {
                    bigPicInfo.setEffectTimeGaps(list);
                }
            }
        }
        return bigPicInfo;
    }

    /**
     * 解析通告json数据
     *
     * @param json 通告json数据
     */
    private void parseNoticeJson(String json, DataArriveListener dataArriveListener) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Same pattern as parseBigPicJson: no callback for an empty array, and a non-object
            // slot yields an empty NoticeInfo.
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_NOTICES);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<NoticeInfo> noticeInfos = new ArrayList<NoticeInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    NoticeInfo noticeInfo = transJsonToNoticeInfo(jsonArray.optJSONObject(i));
                    noticeInfos.add(noticeInfo);
                }
                //返回数据
                if (mDataArrivedListeners != null && mDataArrivedListeners.contains(dataArriveListener)) {
                    dataArriveListener.onDataArrived(noticeInfos);
                }
            }

        } catch (JSONException e) {
            Log.printStackTrace(e);
        }

    }

    /**
     * 转换成通告对象
     *
     * @param jsonObject json
     * @return NoticeInfo
     */
    private NoticeInfo transJsonToNoticeInfo(JSONObject jsonObject) {
        NoticeInfo noticeInfo = new NoticeInfo();
        if (jsonObject != null) {
            noticeInfo.setBuryId(jsonObject.optString(FLAG_FIRST_JSON_ID));
            noticeInfo.setId(jsonObject.optString(FLAG_FIRST_JSON_CONFIGID));
            // A notice's image comes from iconUrl, not imgUrl as for images and texts.
            noticeInfo.setImgUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_ICONURL)));
            noticeInfo.setNoticeType(jsonObject.optString(FLAG_FIRST_JSON_NOTICETYPE));
            noticeInfo.setTitle(jsonObject.optString(FLAG_FIRST_JSON_TITLE));
            noticeInfo.setIsClose(jsonObject.optString(FLAG_FIRST_JSON_IFCLOSE));
            noticeInfo.setEffectCount(jsonObject.optString(FLAG_FIRST_JSON_EFFECTTIMES));
            noticeInfo.setFloatContent(jsonObject.optString(FLAG_FIRST_JSON_FLOATCONTENT));
            noticeInfo.setEffectTime(jsonObject.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            noticeInfo.setJumpUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_JUMPURL)));
            //记录是否弹窗
            noticeInfo.setRecordEffectCount(jsonObject.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT));
            noticeInfo.setLastEffectTime(jsonObject.optString(FLAG_FIRST_JSON_LAST_EFFECTTIME));
            JSONObject timeJson = jsonObject.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (timeJson != null) {
                List<EffectTimeGap> list = parseSpecificTime(timeJson);
                if (list != null && list.size() > 0) {
                    noticeInfo.setEffectTimeGaps(list);
                }
            }

            // Brokers are set only when the array exists and has at least one slot.
            JSONArray array = jsonObject.optJSONArray(FLAG_FIRST_JSON_EFFECTBROKERS);
            if (array != null) {
                String[] brokerArray = parseEffectBrokers(array);
                if (brokerArray != null && brokerArray.length > 0) {
                    noticeInfo.setEffectBrokers(brokerArray);
                }
            }
        }
        return noticeInfo;
    }


    /**
     * 解析文案数据
     *
     * @param json 文案json数据
     */
    private void parseTextJson(String json, DataArriveListener dataArriveListener) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Same pattern as the other parsers: no callback for an empty array.
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_SETTEXTS);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<TextInfo> textInfos = new ArrayList<TextInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    TextInfo textInfo = transJsonToTextInfo(jsonArray.optJSONObject(i));
                    textInfos.add(textInfo);
                }
                //返回数据
                if (mDataArrivedListeners != null && mDataArrivedListeners.contains(dataArriveListener)) {
                    dataArriveListener.onDataArrived(textInfos);
                }
            }

        } catch (JSONException e) {
            Log.printStackTrace(e);
        }

    }

    /**
     * 转换成文案对象
     *
     * @param jsonObject json
     * @return TextInfo
     */
    private TextInfo transJsonToTextInfo(JSONObject jsonObject) {
        TextInfo textInfo = new TextInfo();
        if (jsonObject != null) {
            textInfo.setBuryId(jsonObject.optString(FLAG_FIRST_JSON_ID));
            textInfo.setId(jsonObject.optString(FLAG_FIRST_JSON_CONFIGID));
            // Texts read textOpType for their type and viceTitle for their subtitle.
            textInfo.setTextType(jsonObject.optString(FLAG_FIRST_JSON_TEXTOPTYPE));
            textInfo.setImgUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_IMGURL)));
            textInfo.setMainTitle(jsonObject.optString(FLAG_FIRST_JSON_MAINTITLE));
            textInfo.setSubTitle(jsonObject.optString(FLAG_FIRST_JSON_VICETITLE));
            textInfo.setIsClose(jsonObject.optString(FLAG_FIRST_JSON_IFCLOSE));
            textInfo.setEffectCount(jsonObject.optString(FLAG_FIRST_JSON_EFFECTTIMES));
            textInfo.setEffectTime(jsonObject.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            textInfo.setJumpUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_JUMPURL)));
            //记录是否弹窗
            textInfo.setRecordEffectCount(jsonObject.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT));
            textInfo.setLastEffectTime(jsonObject.optString(FLAG_FIRST_JSON_LAST_EFFECTTIME));
            JSONObject timeJson = jsonObject.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (timeJson != null) {
                List<EffectTimeGap> list = parseSpecificTime(timeJson);
                if (list != null && list.size() > 0) {
                    textInfo.setEffectTimeGaps(list);
                }
            }

            // Brokers are set only when the array is present and non-empty.
            JSONArray array = jsonObject.optJSONArray(FLAG_FIRST_JSON_EFFECTBROKERS);
            if (array != null) {
                String[] brokerArray = parseEffectBrokers(array);
                if (brokerArray != null && brokerArray.length > 0) {
                    textInfo.setEffectBrokers(brokerArray);
                }
            }
        }
        return textInfo;
    }

    /**
     * 解析卡片json数据
     *
     * @param json 卡片json数据
     */
    private void parseCardJson(String json, DataArriveListener dataArriveListener) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Same pattern as the other parsers: no callback for an empty array.
            JSONArray jsonArray = jsonObject.optJSONArray(FLAG_FIRST_SET_CARDS);
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<CardInfo> cardInfos = new ArrayList<CardInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CardInfo cardInfo = transJsonToCardInfo(jsonArray.optJSONObject(i));
                    cardInfos.add(cardInfo);
                }
                //返回数据
                if (mDataArrivedListeners != null && mDataArrivedListeners.contains(dataArriveListener)) {
                    dataArriveListener.onDataArrived(cardInfos);
                }
            }

        } catch (JSONException e) {
            Log.printStackTrace(e);
        }

    }


    /**
     * 转换成卡片对象
     *
     * @param jsonObject json
     * @return CardInfo
     */
    private CardInfo transJsonToCardInfo(JSONObject jsonObject) {
        CardInfo cardInfo = new CardInfo();
        if (jsonObject != null) {
            cardInfo.setBuryId(jsonObject.optString(FLAG_FIRST_JSON_ID));
            cardInfo.setId(jsonObject.optString(FLAG_FIRST_JSON_CONFIGID));
            // Cards carry two image URLs, card and popup, and have no title or close flag.
            cardInfo.setCardImgUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_CARD_IMGURL)));
            cardInfo.setPopupImgUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_POPUP_IMGURL)));
            cardInfo.setEffectCount(jsonObject.optString(FLAG_FIRST_JSON_EFFECTTIMES));
            cardInfo.setEffectTime(jsonObject.optString(FLAG_FIRST_JSON_SET_TIMETYPE));
            cardInfo.setJumpUrl(filterNewLineSymbol(jsonObject.optString(FLAG_FIRST_JSON_JUMPURL)));
            //是否弹窗
            cardInfo.setRecordEffectCount(jsonObject.optString(FLAG_FIRST_JSON_RECORD_EFFECTCOUNT));
            cardInfo.setLastEffectTime(jsonObject.optString(FLAG_FIRST_JSON_LAST_EFFECTTIME));
            JSONObject timeJson = jsonObject.optJSONObject(FLAG_FIRST_JSON_EFFECTTIMEGAP);
            if (timeJson != null) {
                List<EffectTimeGap> list = parseSpecificTime(timeJson);
                if (list != null && list.size() > 0) {
                    cardInfo.setEffectTimeGaps(list);
                }
            }

            // Brokers are set only when the array is present and non-empty.
            JSONArray array = jsonObject.optJSONArray(FLAG_FIRST_JSON_EFFECTBROKERS);
            if (array != null) {
                String[] brokerArray = parseEffectBrokers(array);
                if (brokerArray != null && brokerArray.length > 0) {
                    cardInfo.setEffectBrokers(brokerArray);
                }
            }
        }
        return cardInfo;
    }

    public void notifySubScripSuccess(String notifyContent) {
        // Errors in the payload are logged and dropped, so a malformed push leaves the current
        // group and flag unchanged.
        parseTradeYunyingGroupDataJson(notifyContent);
    }


    /**
     * 解析消息推送的固有数据结构
     *
     * @param notifyContent 通知内容
     */
    private void parseTradeYunyingGroupDataJson(String notifyContent) {
        // Takes groupid and flag from the "trade" value; if either is empty, or "trade" does not
        // parse, both are read again from "trade_default". optString returns a nested object as
        // its JSON text, so both an object and an embedded string are accepted. For example trade
        // {"groupid":"7"} with trade_default {"groupid":"1","flag":"x"} gives groupid "1" and flag
        // "x".
        try {
            JSONObject jsonObject;
            String groupId = "";
            String flag = "";
            jsonObject = new JSONObject(notifyContent);
            JSONObject tradeDataJson = null;
            String tradeGroup = jsonObject.optString("trade");

            try {
                if (!TextUtils.isEmpty(tradeGroup)) {
                    tradeDataJson = new JSONObject(tradeGroup);
                }
            } catch (Exception e) {
                Log.printStackTrace(e);
            }
            if (tradeDataJson != null) {
                groupId = tradeDataJson.optString("groupid");
                flag = tradeDataJson.optString("flag");
            }
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(flag)) {
                tradeGroup = jsonObject.optString("trade_default");
                tradeDataJson = null;
                try {
                    if (!TextUtils.isEmpty(tradeGroup)) {
                        tradeDataJson = new JSONObject(tradeGroup);
                    }
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
                // If "trade_default" is missing, the values from "trade" stay, and an empty one
                // makes handleTradeGroupInfo ignore the push.
                if (tradeDataJson != null) {
                    groupId = tradeDataJson.optString("groupid");
                    flag = tradeDataJson.optString("flag");
                }
            }
            handleTradeGroupInfo(groupId, flag);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    private void handleTradeGroupInfo(String groupId, String flag) {
        // A push missing either value changes nothing, not even the in-memory pair.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(flag)) {
            return;
        }
        // The in-memory pair is updated even when nothing changed, so getFormatUrl and
        // checkTradeAdDataEffect follow the latest push.
        mGroupIdNew = groupId;
        mFlagNew = flag;
        String groupIdCache = SPConfig.getStringSPValue("sp_group_trade_ad", "groupid");
        String flagCache = SPConfig.getStringSPValue("sp_group_trade_ad", FLAG_TRADE_JSON_FLAG);
        // Compared with the pair stored in SPConfig, not the in-memory pair, which was just
        // overwritten.
        if (TextUtils.equals(groupIdCache, groupId) && TextUtils.equals(flagCache, flag)) {
            // Unchanged group after a checkUserId call: the flag is cleared so this display
            // request happens once per check.
            if (mUserAuthorFlag) {
                mUserAuthorFlag = false;
                if (WeituoTabFloatManager.getInstance().getFloatDsiplayFlag()) {
                    //显示浮窗
                    WeituoTabFloatManager.getInstance().requestDisplayView();
                }
            }
        } else {
            // A new group or flag marks all eight keys changed, clears the fetch flag in memory
            // and in SPConfig, stores the new pair and tells every update listener, so the next
            // read fetches with the new groupid and checks against the new flag.
            initNativePreference();
            mHasRequest = false;
            SPConfig.saveBooleanSPValue("sp_group_trade_ad", TRADE_ALL_DATA_IS_REQUEST, false);
            SPConfig.saveStringSPValue("sp_group_trade_ad", "groupid", groupId);
            SPConfig.saveStringSPValue("sp_group_trade_ad", FLAG_TRADE_JSON_FLAG, flag);
            notifyAllDataUpdate();
        }

    }

    /**
     * Calls onDataUpdate for the eight fixed keys, type A then HKUS; listeners registered under
     * any other key are not called.
     */
    private void notifyAllDataUpdate() {
        if (mDataUpdateListeners != null) {
            if (mDataUpdateListeners.get("sp_key_bigpic_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_bigpic_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
            if (mDataUpdateListeners.get("sp_key_notice_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_notice_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
            if (mDataUpdateListeners.get("sp_key_text_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_text_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
            if (mDataUpdateListeners.get("sp_key_card_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_card_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }

            if (mDataUpdateListeners.get("sp_key_hkus_bigpic_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_hkus_bigpic_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
            if (mDataUpdateListeners.get("sp_key_hkus_notice_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_hkus_notice_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
            if (mDataUpdateListeners.get("sp_key_hkus_text_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_hkus_text_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
            if (mDataUpdateListeners.get("sp_key_hkus_card_status") != null) {
                for (DataUpdateListener dataUpdateListener : mDataUpdateListeners.get("sp_key_hkus_card_status")) {
                    dataUpdateListener.onDataUpdate();
                }
            }
        }

    }

    /**
     * 解析特定的日期时间段
     *
     * @param jsonObject json
     * @return 解析特定的日期时间段数据返回
     */
    private List<EffectTimeGap> parseSpecificTime(JSONObject jsonObject) {
        // Flattens "weeks" then "specificDays" into one list with one EffectTimeGap per hour
        // range, and copies the object's deadDate into every gap. For example, one weekday with
        // two ranges plus one date with one range gives three gaps: two of type 1, then one of
        // type 2.
        List<EffectTimeGap> effectTimeGaps = new ArrayList<EffectTimeGap>();
        JSONArray weeksJson = jsonObject.optJSONArray(FLAG_SECOND_JSON_WEEKS);
        JSONArray specificDaysJson = jsonObject.optJSONArray(FLAG_SECOND_JSON_SPECIFICDAYS);
        String effectTime = jsonObject.optString(FLAG_SECOND_JSON_SET_TIMETYPE);
        if (weeksJson != null && weeksJson.length() > 0) {
            handleSpecificTime(effectTimeGaps, weeksJson, effectTime, true);
        }
        if (specificDaysJson != null && specificDaysJson.length() > 0) {
            handleSpecificTime(effectTimeGaps, specificDaysJson, effectTime, false);
        }
        return effectTimeGaps;
    }

    /**
     * Type 1 gaps carry weekDay from a weekly entry and type 2 gaps carry theDate from a date
     * entry. Entries that are not objects, entries with missing or empty hour arrays, and hour
     * slots that are not objects are all skipped.
     */
    private void handleSpecificTime(List<EffectTimeGap> effectTimeGaps, JSONArray jsonArray, String effectTime, boolean isWeekType) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject weekJson = jsonArray.optJSONObject(i);
            if (weekJson == null) {
                continue;
            }
            JSONArray weekHours;
            String key;
            if (isWeekType) {
                weekHours = weekJson.optJSONArray(FLAG_THIRD_JSON_HOURS);
                key = weekJson.optString(FLAG_THIRD_JSON_WEEKDAY);
            } else {
                weekHours = weekJson.optJSONArray(FLAG_FOURTH_JSON_DATEHOURS);
                key = weekJson.optString(FLAG_FOURTH_JSON_THEDATE);
            }
            if (weekHours == null || weekHours.length() <= 0) {
                continue;
            }
            for (int j = 0; j < weekHours.length(); j++) {
                // The gap is created before the slot check but added only when the hour slot is an
                // object.
                EffectTimeGap effectTimeGap = new EffectTimeGap();
                if (isWeekType) {
                    effectTimeGap.setType(1);
                    effectTimeGap.setWeekDay(key);
                } else {
                    effectTimeGap.setType(2);
                    effectTimeGap.setSpecialDay(key);
                }
                JSONObject hourJson = weekHours.optJSONObject(j);
                if (hourJson != null) {
                    effectTimeGap.setStartTime(hourJson.optString(FLAG_FOURTH_JSON_STARTPOINT));
                    effectTimeGap.setEndTime(hourJson.optString(FLAG_FOURTH_JSON_ENDPOINT));
                    effectTimeGap.setDeadDate(effectTime);
                    effectTimeGaps.add(effectTimeGap);
                }
            }

        }
    }

    /**
     * 解析弹窗券商
     *
     * @param jsonArray 弹窗券商json数据
     * @return 解析完成的String数组
     */
    private String[] parseEffectBrokers(JSONArray jsonArray) {
        // The array has the JSON array's length; each slot is read with optString.
        String[] effectBrokers = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            effectBrokers[i] = jsonArray.optString(i);
        }
        return effectBrokers;
    }

    //根据不同的类型请求不同的本地数据
    private void requestNativeData(String spKey, DataArriveListener dataArriveListener) {
        // Reads the type A slice written by updateEffectInfo, or directly by dealAdDataByType for
        // images.
        File cacheFile = getNativeJsonFile(
                WEITUO_YUNYING_CACHE
                        + File.separator
                        + A
                        + File.separator
                        + spKey
                        + File.separator
                        + CACHE_NAME);
        String content = HexinUtils.readStringCache(cacheFile);
        // An empty or missing slice ends the call with no callback.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        dispatchParseJson(spKey, content, dataArriveListener);
    }

    /**
     * 港美股数据请求
     *
     * @param spKey spKey
     * @return 港美股广告数据请求
     */
    private ArrayList requestHKUSNativeData(String spKey) {
        // Reads the HKUS slice written by initEffectInfo, or directly by dealHKUSAdDataByType for
        // images.
        File cacheFile = getNativeJsonFile(
                WEITUO_YUNYING_CACHE
                        + File.separator
                        + HKUS
                        + File.separator
                        + spKey
                        + File.separator
                        + CACHE_NAME);
        String content = HexinUtils.readStringCache(cacheFile);
        // Null here means the slice is missing or empty; getHKUSInitData passes it on to its
        // caller.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return dispatchParseJson(spKey, content);
    }

    //清除缓存，spKey为CLEAR_ALLCACHE时全部清除
    private void clearNativeCache(String spKey, String cacheType) {
        // Hands one type/spKey folder to FileUtils.deleteFolderFiles, or the whole slice root when
        // spKey is CLEAR_ALLCACHE, in which case cacheType is ignored; images downloaded for that
        // folder sit under the same path.
        File cacheFile = null;
        if (CLEAR_ALLCACHE.equals(spKey)) {//清空所有缓存
            cacheFile = getNativeJsonFile(WEITUO_YUNYING_CACHE + File.separator);
        } else {
            cacheFile = getNativeJsonFile(
                    WEITUO_YUNYING_CACHE
                            + File.separator
                            + cacheType
                            + File.separator
                            + spKey
                            + File.separator);
        }
        FileUtils.deleteFolderFiles(cacheFile);
    }

    private File getNativeJsonFile(String nativeCacheFileName) {
        // Resolves a path relative to the application's cache dir; nothing is created on disk
        // here.
        File nativeJsonFile = new File(
                HexinApplication
                        .getHxApplication()
                        .getCacheDir()
                        + File.separator
                        + nativeCacheFileName);
        return nativeJsonFile;
    }

    public void initNativePreference() {
        // Marks all eight keys changed, so each key's next read rebuilds its slice from the full
        // cache and fetches again if mHasRequest was also reset.
        SPConfig.saveIntSPValue("sp_wt_yunying", "sp_key_bigpic_status",
                YUNYING_DATA_CHANGED);
        SPConfig.saveIntSPValue("sp_wt_yunying", "sp_key_notice_status",
                YUNYING_DATA_CHANGED);
        SPConfig.saveIntSPValue("sp_wt_yunying", "sp_key_text_status",
                YUNYING_DATA_CHANGED);
        SPConfig.saveIntSPValue("sp_wt_yunying", "sp_key_card_status",
                YUNYING_DATA_CHANGED);

        SPConfig.saveIntSPValue("sp_hkus_yunying", "sp_key_hkus_bigpic_status",
                YUNYING_DATA_CHANGED);
        SPConfig.saveIntSPValue("sp_hkus_yunying", "sp_key_hkus_notice_status",
                YUNYING_DATA_CHANGED);
        SPConfig.saveIntSPValue("sp_hkus_yunying", "sp_key_hkus_text_status",
                YUNYING_DATA_CHANGED);
        SPConfig.saveIntSPValue("sp_hkus_yunying", "sp_key_hkus_card_status",
                YUNYING_DATA_CHANGED);
    }


    /**
     * 获得一个Bitmap对象
     *
     * @param imageUrl    网路图片地址
     * @param spKey       保存不同的SPKEY
     * @param yunyingType 交易类型/港美股
     * @return
     */
    public Bitmap loadBitmap(Context context, String imageUrl, String spKey, String yunyingType) {
        // Looks in memory, then on disk, and never goes to the network; returns null for a null
        // context, an empty URL or a miss.
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // 基于url生成Bitmap名字
        String bitmapName = HexinUtils.createBitmapName(imageUrl);
        Bitmap bitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
        if (bitmap != null) {
            return bitmap;
        } else {
            //沙盒文件位置
            String path = File.separator + WEITUO_YUNYING_CACHE + File.separator + yunyingType + File.separator + spKey;
            //加载内部存储图片
            bitmap = HexinUtils.loadImageFromCache(path + File.separator + bitmapName, context);
            if (bitmap != null) {
                // Locks the shared image cache so this put and the set update cannot interleave
                // with checkUserId's recycle loop, which holds the same lock.
                synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                    BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                    mImageKeySet.add(bitmapName);
                    return bitmap;
                }
            }
        }
        return null;

    }

    /**
     * 从网络下图片
     *
     * @param imageUrl   图片地址
     * @param spKey      spkey
     * @param downloadFileListener 监听器
     */
    public void loadBitmapFromWeb(String imageUrl, String spKey, BitmapDownloadListener downloadFileListener) {
        // Always downloads into the type A folder; HKUS images go through getLoadBitmap with an
        // explicit type. Threading follows the same busy-pool rule as initData.
        if (HexinThreadPool.getThreadPool().getActiveCount() >= THREAD_POOL_SIZE) {
            new Thread(getLoadBitmapRunnable(imageUrl, spKey, A, downloadFileListener)).start();
        } else {
            HexinThreadPool.getThreadPool().execute(getLoadBitmapRunnable(imageUrl, spKey, A, downloadFileListener));
        }
    }

    /**
     * @param imageUrl    网络图片地址
     * @param spKey       保存不同的SPKEY
     * @param yunyingType 交易类型/港美股
     * @return 加载位图的Runnable
     */
    private Runnable getLoadBitmapRunnable(final String imageUrl, final String spKey, final String yunyingType, final BitmapDownloadListener downloadFileListener) {
        // 基于url生成Bitmap名字
        final String bitmapName = HexinUtils.createBitmapName(imageUrl);
        //沙盒文件位置
        final String imagePath = File.separator + WEITUO_YUNYING_CACHE + File.separator + yunyingType + File.separator + spKey;
        return new Runnable() {
            @Override
            public void run() {
                String url = imageUrl;
                Bitmap bitmap = HexinUtils.downLoadImage(url, imagePath);
                if (bitmap != null) {
                    // Same lock as checkUserId, so a bitmap is never added while that loop is
                    // recycling.
                    synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        mImageKeySet.add(bitmapName);
                    }
                }
                // The listener is called on the worker thread, with false when no bitmap came
                // back.
                downloadFileListener.onBitmapDownloadComplete(bitmapName, bitmap != null);
            }
        };
    }

    /**
     * @param imageUrl    网络图片地址
     * @param spKey       spKey
     * @param yunyingType 交易类型/港美股
     * @return 加载图片
     */
    public String getLoadBitmap(String imageUrl, String spKey, String yunyingType) {
        // 基于url生成Bitmap名字
        final String bitmapName = HexinUtils.createBitmapName(imageUrl);
        //沙盒文件位置
        final String imagePath = File.separator + WEITUO_YUNYING_CACHE + File.separator + yunyingType + File.separator + spKey;
        // Blocking download on the caller's thread; the cache put is done under the same lock as
        // the other loaders.
        String url = imageUrl;
        Bitmap bitmap = HexinUtils.downLoadImage(url, imagePath);
        if (bitmap != null) {
            synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                mImageKeySet.add(bitmapName);
            }
        }
        // Returns the expected relative path whether or not the download succeeded; isImageExist
        // checks whether a file is really there.
        return imagePath + File.separator + bitmapName;
    }

    /**
     * 图片是否已经下载完毕
     *
     * @param context     上下文
     * @param imageUrl    网络地址
     * @param spKey       spKey
     * @param yunyingType 交易类型/港美股
     * @return
     */
    public boolean isImageExist(Context context, String imageUrl, String spKey, String yunyingType) {
        // 基于url生成Bitmap名字
        final String bitmapName = HexinUtils.createBitmapName(imageUrl);
        //沙盒文件位置
        final String imagePath = File.separator + WEITUO_YUNYING_CACHE + File.separator + yunyingType + File.separator + spKey + File.separator + bitmapName;
        // Checks the file under context.getCacheDir() at the same path that getLoadBitmap returns.
        return new File(context.getCacheDir(), imagePath).exists();
    }

    /**
     * 图片下载接口
     */
    public interface BitmapDownloadListener {
        /**
         * bitmapName is the URL-derived name; result is true only when a bitmap was obtained and
         * cached.
         */
        void onBitmapDownloadComplete(String bitmapName, boolean result);
    }

    /*
    * 校验用户ID
    * **/
    public void checkUserId() {
        // Set before the user id check, so even with no user id the next unchanged push can
        // trigger the float display.
        mUserAuthorFlag = true;
        String userId = MiddlewareProxy.getUserId();
        // With no user id the method returns here, skipping the float flag and onAuthFinish below.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String nativeUserId = SPConfig.getStringSPValue("sp_wt_yunying", "sp_key_cur_userid");
        // A different user, including the first one ever stored, wipes all slices, stored flags,
        // shown-key records and tracked bitmaps, so the next read fetches fresh data.
        if (!userId.equals(nativeUserId)) {
            //清空数据
            clearNativeCache(CLEAR_ALLCACHE, null);
            //更新当前用户
            SPConfig.saveStringSPValue("sp_wt_yunying", "sp_key_cur_userid", userId);
            initNativePreference();
            mHasRequest = false;
            SPConfig.saveBooleanSPValue("sp_group_trade_ad", TRADE_ALL_DATA_IS_REQUEST, false);
            //清空弹窗记录
            if (mRecordEveryTimeEffectMap != null) {
                mRecordEveryTimeEffectMap.clear();
            }
            //清空所有的缓存图片
            synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                // Recycles only bitmaps this manager added, then forgets them.
                for (String key : mImageKeySet) {
                    BitmapCacheManager.getInstance().recycleBitmapByName(key);
                }
                mImageKeySet.clear();
            }
        }
        //校验完成后启动浮窗展示
        WeituoTabFloatManager.getInstance().setFloatDisplayFlag(true);
        WeituoTabFloatManager.getInstance().onAuthFinish();
    }

    /**
     * 记录每次的广告信息，已生效的记为1
     */
    public void recordEveryTimeEffectYunying(String key) {
        // The first record for a key wins, and the value is always "1".
        if (mRecordEveryTimeEffectMap != null && !mRecordEveryTimeEffectMap.containsKey(key)) {
            mRecordEveryTimeEffectMap.put(key, "1");
        }
    }

    public boolean alreadyEffectYunying(String key) {
        // True when the key was recorded in this process since the last user change, or when the
        // map is null.
        return mRecordEveryTimeEffectMap == null || mRecordEveryTimeEffectMap.containsKey(key) ? true : false;
    }

    /**
     * 运营广告证统计 cbas点击统计
     *
     * @param type    : 0: 点击关闭 ; 1: 有跳转的点击 ; 2: 无跳转的点击 ; 3: 弹窗中有跳转的点击 ; 4: 弹窗中的关闭
     * @param adId    运营配置的ID
     * @param jumpId  跳转ID
     * @param tradeId 交易ID
     */
    public void sendCbasAnalysis(int type, String adId, int jumpId, String tradeId) {
        // Nothing is sent for an empty adId or an unknown type.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        String cbastrack;
        switch (type) {
            case CBAS_TYPE_CLICK_CLOSE://点击浮窗的关闭按钮
                // For example type 0, tradeId "1" and adId "88" give "tradead1.adt88.close".
                cbastrack = "tradead" + tradeId + ".adt" + adId + ".close";
                HexinCBASUtil.sendStandardFunctionCbasByClick(cbastrack, true);
                break;
            case CBAS_TYPE_CLICK_YUNYING_JUMP://点击浮窗有跳转的
                cbastrack = "tradead" + tradeId + ".adt" + adId;
                // Jump id 2804 sends a CbasJumpPageModel carrying "adt_" + adId; any other id is
                // passed through as is.
                if (jumpId == 2804) {
                    CbasJumpPageModel jumpPageModel = new CbasJumpPageModel("" + jumpId, null, "adt_" + adId);
                    HexinCBASUtil.sendStandardJumpPageCbas(cbastrack, jumpPageModel, true);
                } else {
                    HexinCBASUtil.sendStandardJumpPageCbas(cbastrack, jumpId, true);
                }
                break;
            case CBAS_TYPE_CLICK_YUNYING_NOJUMP://点击浮窗无跳转的
                cbastrack = "tradead" + tradeId + ".adt" + adId;
                HexinCBASUtil.sendStandardFunctionCbasByClick(cbastrack, true);
                break;
            case CBAS_TYPE_CLICK_YUNYING_JUMP_FROM_DIALOG://点击新A股风险提示弹窗有跳转的
                // Dialog tracks leave out tradeId and pass false as the last argument, while the
                // floating tracks pass true.
                cbastrack = "jiaoyi_login_agu_dialog.adt" + adId + ".ok";
                if (jumpId == 2804) {
                    CbasJumpPageModel jumpPageModel = new CbasJumpPageModel("" + jumpId, null, "adt_" + adId);
                    HexinCBASUtil.sendStandardJumpPageCbas(cbastrack, jumpPageModel, false);
                } else {
                    HexinCBASUtil.sendStandardJumpPageCbas(cbastrack, jumpId, false);
                }
                break;
            case CBAS_TYPE_CLICK_CLOSE_FROM_DIALOG://点击新A股风险提示弹窗的关闭
                cbastrack = "jiaoyi_login_agu_dialog.adt" + adId + ".close";
                HexinCBASUtil.sendStandardFunctionCbasByClick(cbastrack, false);
                break;
        }
    }


    public interface DataUpdateListener {
        /**
         * onDataUpdate fires after a group or flag change in handleTradeGroupInfo;
         * notifyNativeDataChanged fires after updateEffectInfo rewrites this key's slice.
         */
        void onDataUpdate();

        void notifyNativeDataChanged();
    }

    /**
     * 数据到达监听
     */
    public interface DataArriveListener {
        /**
         * Receives an ArrayList of BigPicInfo, NoticeInfo, TextInfo or CardInfo depending on the
         * spKey, typed as Object, so the receiver casts.
         */
        void onDataArrived(Object object);
    }

    public void registerSwitchAccountListener(WeituoAccountSwitchListener weituoCountManager) {
        // Stored in a HashSet, so registering the same listener twice keeps one entry.
        if (mWeituoAccountSwitchListeners != null) {
            mWeituoAccountSwitchListeners.add(weituoCountManager);
        }
    }

    public void removeSwitchAccountListener(WeituoAccountSwitchListener weituoCountManager) {
        if (mWeituoAccountSwitchListeners != null && mWeituoAccountSwitchListeners.contains(weituoCountManager)) {
            mWeituoAccountSwitchListeners.remove(weituoCountManager);
        }
    }

    public void notifyAccountSwitch(BaseAccount baseCount) {
        if (mWeituoAccountSwitchListeners != null) {
            // Calls each listener on the caller's thread and skips null entries.
            for (WeituoAccountSwitchListener weituoAccountSwitchListener : mWeituoAccountSwitchListeners) {
                if (weituoAccountSwitchListener != null) {
                    weituoAccountSwitchListener.onAccountSwitch(baseCount);
                }
            }
        }
    }

    public interface WeituoAccountSwitchListener {
        void onAccountSwitch(BaseAccount baseCount);
    }

    public static String filterNewLineSymbol(String stringdata){
        // Removes every CR and LF, then trims; for example " ab\r\ncd " becomes "abcd". Callers
        // pass optString results, which are never null.
        Pattern p   =   Pattern.compile("(\r\n|\r|\n|\n\r)");
        Matcher m   =   p.matcher(stringdata);
        return m.replaceAll("").trim();
    }

    public boolean isjumpToAddQsPage(String jumpUrl){
        // True only when ClientHtmlJump.getFrameId gives "2012" for the URL.
        String jumpId = ClientHtmlJump.getFrameId(jumpUrl);
        if (jumpId != null && "2012".equals(jumpId)) {
            return true;
        }
        return false;
    }

    public void jumpPageFromWeituoYunying(String jumpUrl, Context context) {

        // Frame 2012 needs a logged-in user: without one an activity action is run, otherwise the
        // action goes to frame 2012.
        if (isjumpToAddQsPage(jumpUrl)) {
            //需要判断登录状态，非登录状态跳到登录页面
            boolean isNotLoginStatus = false;
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            // Treated as not logged in when there is no user info, the user is temporary or
            // isPayforRelogin is true.
            if (userInfo == null || userInfo.isTemporary() || HexinApplication.getHxApplication().isPayforRelogin()) {
                isNotLoginStatus = true;
            }
            if (isNotLoginStatus) {
                EQAction eqAction = new EQGotoActivityAction(1, 0, false);
                MiddlewareProxy.executorAction(eqAction);
            } else {
                EQAction action = new EQGotoFrameAction(1, 2012);
                EQParam param = new EQParam(0, -1);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        } else if (!new HxURLIntent().urlLoading(null, jumpUrl, null, null, (Activity) context, null, true, "")) {
            ClientHtmlJump.jumpToUrl(jumpUrl, "", 2804);
        }
    }
}
