/*
 * Runs a rotating banner ad. It fetches a comma separated list of request parameter names and a
 * JSON ad list from URLs held in resources, hands both to the middleware data cache, and parses
 * the list into ad models and display percentages for each position. Images of "hexinad" ads are
 * queued and downloaded one at a time, to external storage when it is usable and otherwise to the
 * app cache, and files unused for 30 days are purged. A Timer draws one ad per interval for the
 * focused page and posts it to a main-thread Handler, which calls the registered
 * IChangeBannerAdShowStatus.
 */
package com.evtanix.android.component.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.middleware.cache.CacheModel;
import com.evtanix.middleware.cache.MobileDataCache;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally obtained through getInstance. Its fields hold the parsed list, the download queue and
 * the running Timer, and these are read from pool threads, the Timer thread and the main-thread
 * Handler.
 */
public class HxBannerAdManager {

    /**
     * Ads of this type are shown only once their image has been downloaded. Ads of any other type
     * are posted for display without checking for an image file.
     */
    public static final String AD_TYPE_HEXIN = "hexinad";

    /**
     * Receives the display decisions. displayBannerAd, displayDefaultAds and cancelBannerAd reach
     * it on the main thread through BannerAdHandler, while reStartDisPlayAds is called from the
     * pool thread in afterConnectedServerToRefreshAd.
     */
    public interface IChangeBannerAdShowStatus
    {
        void displayBannerAd(Bitmap bitmap, BannerAdModel obj, String showcode, String clickcode);
        void displayDefaultAds();
        void cancelBannerAd();
        void reStartDisPlayAds();

    }

    /**
     * Receives the raw ad list text each time a non-blank list arrives from the server, before the
     * text is parsed, so it is called even when parsing then fails.
     */
    public interface OnAdsListReceiverListener {
        void onAdsListReceive(String ads_json);
    }

    /**
     * Parameter names the server may list. getParameterValueWithKey maps each one to its value,
     * and several of them are also JSON keys in the ad list and in the parameter cache file.
     */
    private final String USERID = "userid";
    private final String ADLISTVERSION = "adlistversion";
    private final String USE_CODE = "use_code";
    private final String MOBI_CODE = "mobi_code";
    private final String IP_CODE = "ip_code";
    private final String GPS_CODE = "gps_code";
    private final String UUID = "uuid";
    private final String DEVICE = "device";
    private final String OPERATOR = "operator";
    private final String ADSIZE = "adsize";

    /**
     * JSON keys read from the top level of the ad list.
     */
    private final String GET_ADLIST_TIME = "getadlisttime";
    private final String SHOW_AD_TIME = "showadtime";
    private final String SHOW_URL = "showurl";
    private final String CLICK_URL = "clickurl";

    private final String AD_POSITION_ZIXUN = "zixun";


    /**
     * JSON keys read from each ad entry inside the "ad" object of a position.
     */
    private final String IMG_URL = "imgurl";
    private final String JUMP_URL = "jumpurl";
    private final String AD_TYPE = "adtype";
    private final String IS_OPEN_INNER_WEBVIEW = "isOpenInnerWebView";
    private final String AD_PERCENT = "percent";

    /**
     * Subfolder of the app cache directory that holds images when external storage cannot be used.
     */
    private final String FOLDER = "hxbannerads";

    /**
     * Page ids that use the "zixun" position and have its images downloaded first.
     * getCPNeedAdAndExit and isCurrentPageNeedZXAd both compare the focused page id against this
     * list.
     */
    private final List<Integer> ZIXUNADPAGELIST = Arrays.asList(1564, 2222, 2220, 2704, 1565, 2713, 2707, 2209);

    private Context mContext;
    /**
     * Created lazily by getInstance. The Context of the first caller is kept for the lifetime of
     * the object.
     */
    private static HxBannerAdManager instance;
    /**
     * Loaded from bnlistparameterCache.txt in the constructor and overwritten by every parsed
     * list, so the request values carry over to the next start.
     */
    private BannerAdParameterModel mBannerParameterModel;
    /**
     * Replaced by clearAllData and filled in place by parseBannerAdListData.
     */
    private BannerAdListModel mBannerAdListModel = new BannerAdListModel();
    // request parameter names delivered by the server
    private List<String> mBannerParameterList = new ArrayList<String>();

    private String mAdParameterURL;
    /**
     * Both URLs are read from string resources in the constructor.
     */
    private String mAdListURL;
    /**
     * Holds a single receiver. addIChangeBannerAdShowStatus replaces any previous one and
     * removeIChangeBannerAdShowStatus clears it; with no receiver set, display messages are
     * dropped.
     */
    public IChangeBannerAdShowStatus mIChangeBannerAdShowStatus;

    /**
     * Bound to the main Looper, so listener calls posted from the Timer thread run on the UI
     * thread.
     */
    private BannerAdHandler mBannerAdHandler = new BannerAdHandler(Looper.getMainLooper());
    // bounds of the ad display interval, in seconds
    private final int SHOW_AD_MAX_TIME = 120;
    private final int SHOW_AD_MIN_TIME = 15;
    // bounds of the ad list refresh interval, in seconds
    private final int REFRESH_ADLIST_MIN_TIME = 120;
    private final int REFRESH_ADLIST_MAX_TIME = 3600;

    /**
     * Message codes that BannerAdHandler handles.
     */
    private final int HANDLER_DISPLAY_DEFAULT_AD = 2;
    private final int HANDLER_DISPLAY_AD = 1;
    private final int HANDLER_CANCEL_AD = 0;

    /**
     * Computed once at class load. It stays null when no external cache directory exists, and
     * every image path then falls back to mobiCachePath.
     */
    private static String BANNERAD_SD_PATH = null;
    /**
     * Static, but assigned in the constructor, so the static deleteBannerAdImg relies on an
     * instance having been built.
     */
    private static String mobiCachePath;
    /**
     * getBannerAdDataCacheName sets groupKey and userFlag just before each cache put, and
     * saveBannerAdData reads them to build the cache flag.
     */
    private int groupKey = 0;
    private int userFlag = 0;
    public static final String BANNER_LISTFILE = "banner_ad_list.txt";
    public static final String BANNER_AD = "ad";
    // images not used for this long are deleted
    public static final long KEEP_IMG_PERIOD = Long.parseLong("2592000000");
    // minimum interval between two cleanups of old images
    public static final long DELETE_IMG_PERIOD = 24 * 60 * 60 * 1000;

    private final String BANNER_PARAMETER = "banner_ad_parameter";
    private final String BANNER_LIST = "banner_ad_list";

    /**
     * User flags that getBannerAdDataCacheName pairs with the cache group keys 3 and 4.
     */
    private final int BANNER_PARAMETER_CACHE_USERFLAG = 4;
    private final int BANNER_LIST_CACHE_USERFLAG = 8;
    private MyOnNotifyDownloadListener notifyDownloadListener;
    private final String BANNER_PARAMETERFILE = "banner_ad_parameter.txt";

    /**
     * The last outcome. It is NO_AD, AD_UNLOADING or AD_EXIST as returned by getCPNeedAdAndExit,
     * or REQUEST_ERROR after a list request or parse fails.
     */
    private int adsFlag=1;
    private static final int NO_AD = 1;
    private static final int AD_UNLOADING = 2;
    private static final int AD_EXIST = 3;
    private static final int REQUEST_ERROR = 4;
    private static final String TAG = "HxBannerAdManager";

    static
    {
        if (HexinUtils.getExternalCacheDir() != null) {
            BANNERAD_SD_PATH = HexinUtils.getExternalCacheDir().getAbsolutePath() + File.separator + "hexin/hxbannerads";
        }
    }

    /**
     * At most one Timer is active, because checkAndExecutorShowAd cancels the previous one before
     * creating the next.
     */
    private Timer mShowBannerAdTimer;

    /**
     * Lazy singleton. The first call constructs the object, and later calls return it and ignore
     * their context argument.
     */
    public static HxBannerAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new HxBannerAdManager(context);
        }
        return instance;
    }

    /**
     * Registers cache groups 3 and 4 with the middleware cache, loads the saved request
     * parameters, then reads both URLs from resources. groupKey is left at 4 afterwards.
     */
    public HxBannerAdManager(Context context)
    {
        super();
        groupKey = 3;
        initCacheMap(groupKey, 100, false);
        groupKey = 4;
        initCacheMap(groupKey, 100, false);
        mContext = context;
        mobiCachePath = mContext.getCacheDir() + File.separator + FOLDER + File.separator;
        getBannerListParameterCache();
        mAdParameterURL = mContext.getResources().getString(R.string.banner_ad_parameter_url);
        mAdListURL = mContext.getResources().getString(R.string.banner_ad_list_url);
    }

    public void setOnAdsListReceiverListener(OnAdsListReceiverListener listener) {
        mOnAdsListReceiverListener = listener;
    }

    private OnAdsListReceiverListener mOnAdsListReceiverListener = null;


    /**
     * Skipped when the middleware cache is absent. Failures are only printed, so construction
     * carries on.
     */
    private void initCacheMap(int key, int countMap, boolean memory){
        MobileDataCache cache = MiddlewareProxy.getMobileDataCache();
        if (cache != null) {
            try {
                cache.initCacheMap(key, null, countMap, memory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs reStartShowAd on the pool only after afterConnectedServerToRefreshAd has set
     * isServerConnected. Earlier calls only log.
     */
    public void entryShowBannerAd()
    {
        if (isServerConnected) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    Log.i("AM_ADS", "HxBannerAdManager entryShowBannerAd isFirstShowAd=" + isServerConnected);
                    reStartShowAd();
                }
            });
        }else{
            Log.i("AM_ADS", "HxBannerAdManager entryShowBannerAd no server connected");
        }

    }

    /**
     * On one pool thread, in this order, it deletes the cached list file, fetches the parameters
     * and the list again, queues image downloads, marks the server connected and asks the receiver
     * to restart display. The parameters may still come from their file when that file is under
     * one day old.
     */
    public void afterConnectedServerToRefreshAd(){
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Log.i("AM_ADS", "HxBannerAdManager afterConnectedServerToRefreshAd");

                String bannerlistfile = mContext.getCacheDir() + File.separator + BANNER_LISTFILE;
                File objfile = new File(bannerlistfile);
                if (objfile.exists()) {
                    objfile.delete();
                }

                requestAndParseBannerAdParameter();
                requestAndParseBannerAdList(true);
                excuteDownLoadImg();
                isServerConnected=true;
                if (mIChangeBannerAdShowStatus != null) {
                    mIChangeBannerAdShowStatus.reStartDisPlayAds();
                }
            }
        });
    }

    /**
     * Reads a cache file as a UTF-8 string.
     * @return the file content, or null if the file is missing or empty
     */
    private String getCacheData(String fileName,Context mContext)
    {
        String data = null;
        InputStream fis = null;
        try
        {
            fis = FileConfig.openCacheFileInputStream(mContext, fileName);
            if (fis != null)
            {
                DataInputStream dataInputStream = new DataInputStream(fis);
                int length = dataInputStream.available();
                if (length > 0)
                {
                    byte[] buffer = new byte[length];
                    dataInputStream.read(buffer);
                    data = new String(buffer, "utf-8");
                }
            }
        }
        catch (IOException e)
        {
            // A read error is printed and returns null, the same as a missing file, so callers
            // cannot tell the two cases apart.
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Reads a cache file as a JSONObject.
     * @return the parsed object, or null if the file is missing or not valid JSON
     */
    private JSONObject getJsonCacheFile(String fileName,Context mContext)
    {
        JSONObject jsonObject = null;
        try
        {
            String data = getCacheData(fileName,mContext);

            Log.i("AM_ADS", "HxBannerAdManager getJsonCacheFile data=" + data);
            if (data != null)
            {
                jsonObject = new JSONObject(data);
            }
        }
        catch (JSONException e)
        {
            Log.e("sendlog", "HxBannerAdManager getJsonCacheFile JSONException= " + e.getMessage());
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * parseBannerAdListData writes this file with the four fields from createJsonObject, and
     * getBannerListParameterCache reads it back during construction.
     */
    private String bannerListParameterCacheName = "bnlistparameterCache.txt";
    /**
     * Always creates a fresh parameter model. Without a readable cache file its four fields keep
     * their empty-string defaults, and optString also returns "" for keys absent from the file.
     */
    private void getBannerListParameterCache()
    {
        JSONObject jsonObject = getJsonCacheFile(bannerListParameterCacheName,mContext);
        mBannerParameterModel = new BannerAdParameterModel(mContext);
        if(jsonObject !=null){
            mBannerParameterModel.adListVersion = jsonObject.optString(ADLISTVERSION);
            mBannerParameterModel.userCode = jsonObject.optString(USE_CODE);
            mBannerParameterModel.mobiCode = jsonObject.optString(MOBI_CODE);
            mBannerParameterModel.ipCode = jsonObject.optString(IP_CODE);
        }
    }

    /**
     * Deletes the old file first, so a failed open leaves no stale copy, then writes the bytes
     * unchanged. It serves the parameter cache file and, through writeCache, files named by a
     * middleware cache key.
     */
    private void saveBannerListParameterCache(byte[] jsonBytes,String fileName) {
        FileConfig.deleteCacheWithFileName(mContext, fileName);
        OutputStream fileOut = null;
        DataOutputStream out = null;
        try {
            fileOut = FileConfig.openCacheFileOutputStream(mContext, fileName);
            if (fileOut == null) {
                return;
            }
            out = new DataOutputStream(fileOut);
            out.write(jsonBytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * requestAndParseBannerAdParameter sets this only when it goes to the network, and
     * requestAndParseBannerAdList clears it at its end, so reStartShowAd skips a restart while a
     * fetch is running.
     */
    private boolean isRequestingAd = false;
    /**
     * Set to true only by afterConnectedServerToRefreshAd and never reset in this class;
     * entryShowBannerAd checks it.
     */
    private boolean isServerConnected = false;
    /**
     * If the last successful list request is still within the refresh interval saved by
     * parseBannerAdListData, only the display timer is restarted from memory. Otherwise all state
     * is cleared and fetched again before display and downloads start.
     */
    private void reStartShowAd() {
        Log.i("AM_ADS", "HxBannerAdManager reStartShowAd");

        if(isRequestingAd){
            return;
        }

        // Example: with a saved refresh time of 600 seconds and a list fetched 5 minutes ago,
        // 300000 ms is below 600000 ms, so the state in memory is reused. At 11 minutes the list
        // is fetched again.
        if(!isObjectValid("_sp_bannerad", "sp_bannerad_list_req_success", "sp_bannerad_refresh_time")){
            clearAllData();
            requestAndParseBannerAdParameter();
            requestAndParseBannerAdList(true);
            adShowFlow();
        }else {
            checkAndExecutorShowAd();
        }
    }

    /**
     * Resets the download queue, the list model and the parameter names. If the refetch that
     * follows fails, no old ads remain to be shown.
     */
    private void clearAllData() {
        needLoadImgList.clear();
        mBannerAdListModel = new BannerAdListModel();
        mBannerParameterList.clear();
    }

    /**
     * Checks whether the request time stored under timeSpKey lies within the
     * validity period (in seconds) stored under strSpName.
     */
    private boolean isObjectValid(String spName,String timeSpKey,String strSpName) {
        Long reqTime = SPConfig.getLongSPValue(mContext, spName, timeSpKey);
        int validTime = SPConfig.getIntSPValue(mContext, spName, strSpName, 1800);
        long nowTime = System.currentTimeMillis();

        // Both bounds are exclusive, and a stored time in the future counts as expired. With
        // validTime 1800, elapsed times from 1 to 1,799,999 ms pass.
        return (nowTime - reqTime > 0) && (nowTime - reqTime < validTime * 1000);
    }

    /**
     * Checks whether the request time stored under timeSpKey is recent enough.
     */
    private boolean isObjectValid(String timeSpName, String timeSpKey, long  refreshTimeCfg)
    {
        Long reqTime = SPConfig.getLongSPValue(mContext, timeSpName, timeSpKey);
        long nowTime = System.currentTimeMillis();

        // The same test with the period already in milliseconds. requestAndParseBannerAdParameter
        // passes DELETE_IMG_PERIOD, so a parameter file older than one day is fetched again.
        return (nowTime - reqTime > 0) && (nowTime - reqTime < refreshTimeCfg);
    }

    /**
     * Starts the display timer from the current data before downloading, so ads whose images
     * already exist appear at once while missing images are being fetched.
     */
    private void adShowFlow() {
        Log.i("AM_ADS", "HxBannerAdManager adShowFlow");
        checkAndExecutorShowAd();
        excuteDownLoadImg();
    }

    /**
     * Rebuilds the queue from the current list and starts the first download. When there is
     * nothing to download, it runs the old-image cleanup instead.
     */
    private void excuteDownLoadImg() {
        getNeedDownLoadImgList();
        startDownLoadImg();
    }

    /**
     * Loads the ad request parameter names, from the cache file if still valid,
     * otherwise from the server.
     */
    private void requestAndParseBannerAdParameter() {
        Log.i("AM_ADS", "HxBannerAdManager requestAndParseBannerAdParameter");
        String fileName = mContext.getCacheDir() + File.separator + BANNER_PARAMETERFILE;
        File fileObj = new File(fileName);
        // The file must exist and the timestamp must be recent. The timestamp is written only when
        // the server response was handed to the middleware cache.
        if (fileObj.exists() && isObjectValid("_sp_bannerad", "sp_bannerad_req_parameter_time", DELETE_IMG_PERIOD)) {
            String strResult = getCacheData(BANNER_PARAMETERFILE, mContext);
            Log.i("AM_ADS", "HxBannerAdManager requestAndParseBannerAdParameter cacheData=" + strResult);
            parseBannerAdParameterJsonData(strResult);
        } else {
            // Set before the blocking request so that a concurrent reStartShowAd returns early. It
            // stays true even if this request fails, until the list request ends.
            isRequestingAd = true;
            String resultJson = HexinUtils.requestJsonString(mAdParameterURL);
            // A null response leaves the previous parameter names in place.
            if (resultJson != null) {
                if (saveBannerAdData(BANNER_PARAMETER, resultJson)) {
                    SPConfig.saveLongSPValue(mContext, "_sp_bannerad", "sp_bannerad_req_parameter_time", System.currentTimeMillis());
                }
                parseBannerAdParameterJsonData(resultJson);
            }
        }
    }

    /**
     * Fetches the ad list, hands it to the middleware cache and the list listener, then parses it.
     * saveCache is passed to parseBannerAdListData to control writing the parameter cache file. A
     * blank or unparsable response sets adsFlag to REQUEST_ERROR and leaves the previous list
     * model unchanged.
     */
    private void requestAndParseBannerAdList(boolean saveCache) {
        Log.i("AM_ADS", "HxBannerAdManager requestAndParseBannerAdList");
        String parameter = createRequestParameter();
        // Drops a trailing "=" left by a last parameter with an empty value, so
        // "&uuid=ab12&gps_code=" becomes "&uuid=ab12&gps_code".
        if(parameter.endsWith("=")){
            parameter = parameter.substring(0, parameter.length()-1);
        }

        String resultJson = HexinUtils.requestJsonString(mAdListURL);
        // The response is trimmed before caching, but the listener and the parser receive the
        // untrimmed text.
        if (resultJson != null && !"".equals(resultJson.trim())) {
            if (saveBannerAdData(BANNER_LIST, resultJson.trim())) {
                SPConfig.saveLongSPValue(mContext, "_sp_bannerad", "sp_bannerad_list_req_success", System.currentTimeMillis());
            }
            if (mOnAdsListReceiverListener != null) {
                mOnAdsListReceiverListener.onAdsListReceive(resultJson);
            }
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                parseBannerAdListData(jsonObject, saveCache);
            } catch (JSONException e) {
                adsFlag = REQUEST_ERROR;
                Log.e("sendlog", "HxBannerAdManager requestAndParseBannerAdList JSONException= " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            adsFlag = REQUEST_ERROR;
        }
        // Cleared on every path, failures included, so later restarts are not blocked.
        isRequestingAd = false;
    }

    /**
     * Download queue. Its head is the image currently downloading, and the download listener
     * removes the head when that download ends.
     */
    private List<BannerAdModel> needLoadImgList = new ArrayList<BannerAdModel>();

    /**
     * Downloads the first pending image; with nothing pending, cleans up old images.
     */
    private void startDownLoadImg() {
        if (needLoadImgList != null && !needLoadImgList.isEmpty()) {
            // Only the head is started. MyOnNotifyDownloadListener calls back into this method
            // after each download ends, so images arrive one at a time in queue order.
            buildEQSiteInfoBean(needLoadImgList.get(0));
        }else {
            HxBannerAdManager.deleteBannerAdImg(mContext);
        }
    }

    /**
     * Saves the image under the name taken from its url, in the directory chosen by
     * getDownLoadFilePath. isAdImgObjectExit and getAdImgBitmap look there first.
     */
    private void buildEQSiteInfoBean(BannerAdModel bannerAdModel) {
        Log.i("AM_ADS", "HxBannerAdManager buildEQSiteInfoBean");
        String imgname = bannerAdModel.imgName;
        String imgUrl = bannerAdModel.imgUrl;
        EQSiteInfoBean siteInfoBean = new EQSiteInfoBean();
        siteInfoBean.setFilePath(getDownLoadFilePath());
        siteInfoBean.setSiteURL(imgUrl);
        siteInfoBean.setFileName(imgname);
        downloadFiles(siteInfoBean);
    }

    /**
     * A single listener object is created lazily and reused for every download.
     */
    protected void downloadFiles(EQSiteInfoBean info) {
        if (notifyDownloadListener == null) {
            notifyDownloadListener = new MyOnNotifyDownloadListener();
        }
        EQDownloadManager.getInstance().downloadFile(info, notifyDownloadListener);
    }

    /**
     * Builds a "&key=value" pair for each name the server listed except "platform", then adds the
     * session id without its first 15 characters. For the names [adlistversion, operator] the
     * result is "&adlistversion=<version>&operator=<release>", and every pair starts with "&".
     */
    private String createRequestParameter() {

        StringBuffer parameterBuffer = new StringBuffer();

        if(mBannerParameterList !=null && !mBannerParameterList.isEmpty()){
            for (String key : mBannerParameterList) {
                if("platform".equals(key)){

                }else {
                    parameterBuffer.append("&");
                    parameterBuffer.append(key + "=");
                    parameterBuffer.append(getParameterValueWithKey(key));
                }

            }
        }
        if (MiddlewareProxy.getUserInfo() != null && MiddlewareProxy.getUserInfo().getSid() != null) {
            try {
                // A sid of exactly 15 characters gives "&sid=". A shorter one makes substring
                // throw, the exception is swallowed, and no sid pair is added.
                parameterBuffer.append("&sid=" +MiddlewareProxy.getUserInfo().getSid().substring(15,MiddlewareProxy.getUserInfo().getSid().length()) );
            } catch (Exception e) {
            }

        }
        return parameterBuffer.toString();
    }

    /**
     * Unknown names, gps_code, device and adsize give an empty value. uuid produces a new random
     * UUID on every call, operator sends the Android release string, and userid is empty when no
     * user info exists.
     */
    private String getParameterValueWithKey(String key) {
        String parameterValue = "";
        if (ADLISTVERSION.equals(key)) {
            parameterValue = parameterValue + mBannerParameterModel.adListVersion;
        } else if (USERID.equals(key)) {
            if (MiddlewareProxy.getUserInfo() != null) {
                parameterValue = parameterValue + MiddlewareProxy.getUserInfo().getUserid().trim();
            }
        } else if (USE_CODE.equals(key)) {
            parameterValue = parameterValue + mBannerParameterModel.userCode;
        } else if (MOBI_CODE.equals(key)) {
            parameterValue = parameterValue + mBannerParameterModel.mobiCode;
        } else if (IP_CODE.equals(key)) {
            parameterValue = parameterValue + mBannerParameterModel.ipCode;
        } else if (GPS_CODE.equals(key)) {

        } else if (UUID.equals(key)) {
            parameterValue = parameterValue + java.util.UUID.randomUUID().toString();
        } else if (DEVICE.equals(key)) {

        } else if (OPERATOR.equals(key)) {
            parameterValue = parameterValue + Build.VERSION.RELEASE;
        } else if (ADSIZE.equals(key)) {

        }
        return parameterValue;
    }

    /**
     * Stores ad data in the mobile data cache.
     * @return false if no cache is available
     */
    private boolean saveBannerAdData(String bannerAdType, String bannerAd) {
        boolean result = false;
        MobileDataCache cache = MiddlewareProxy.getMobileDataCache();
        if (cache == null) {
            return result;
        }
        // Must run before createCacheFlag below, because it sets groupKey and userFlag for the
        // data type; for example, BANNER_LIST selects group 4 with user flag 8.
        String cacheName = getBannerAdDataCacheName(bannerAdType);
        CacheModel model = new CacheModel();
        model.setKey(cacheName);
        model.setBuffer(bannerAd.getBytes());

        // The string is encoded with the platform default charset. A true result only means the
        // put was issued.
        cache.put(cacheName, MobileDataCache.createCacheFlag(groupKey, 416, userFlag), readCacheCallback, model, null);

        result = true;
        return result;
    }

    /**
     * Shared by both saveBannerAdData calls. processCache builds a CacheModel from the JSON file
     * named by the key, writeCache stores the bytes of a model in a file of that name, and
     * callBack treats the bytes it receives as an ad list.
     */
    MobileDataCache.MDCCallbackHandleInterface<CacheModel> readCacheCallback = new MobileDataCache.MDCCallbackHandleInterface<CacheModel>() {

        @Override
        public CacheModel processCache(String key, int flag, Object param) {
            // The file is parsed as JSON and serialised again, so the returned bytes are compact
            // JSON text rather than the raw file content.
            JSONObject jsobject = getJsonCacheFile(key,mContext);
            Log.d("AM_ADS", "HxBannerAdManager processCache");
            CacheModel cacheModel = new CacheModel();
            byte[] data = jsobject.toString().getBytes();
            cacheModel.setBuffer(data);
            return cacheModel;
        }

        @Override
        public void callBack(int flag, CacheModel result, Object param) {

            Log.d("AM_ADS", "HxBannerAdManager callBack");
            boolean parseResult = false;

            // Cached bytes that parse as JSON become the current list and restart display and
            // downloads. parseBannerAdListData reports success for any non-null object.
            if (result != null) {
                byte[] buffer = result.getBuffer();
                if (buffer != null) {
                    try {
                        String adListCache = new String(buffer);
                        Log.d("AM_ADS", "HxBannerAdManager adListCache="+adListCache);
                        JSONObject jsonObject = new JSONObject(adListCache);
                        parseResult = parseBannerAdListData(jsonObject, false);
                        if(parseResult){
                            adShowFlow();
                            parseResult = true;
                        }
                    } catch (JSONException e) {
                        Log.e("sendlog", "HxBannerAdManager callBack JSONException= "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            // Fallback for missing or invalid cached data. Both cache files are deleted, so
            // requestAndParseBannerAdParameter cannot reuse its file, then the parameters and the
            // list are fetched from the server and display restarts.
            if(!parseResult){

                String fileName = mContext.getCacheDir() + File.separator + BANNER_PARAMETERFILE;
                File fileObj = new File(fileName);
                if (fileObj.exists()) {
                    fileObj.delete();
                }

                String bannerlistfile = mContext.getCacheDir() + File.separator + BANNER_LISTFILE;
                File objfile = new File(bannerlistfile);
                if (objfile.exists()) {
                    objfile.delete();
                }
                requestAndParseBannerAdParameter();
                requestAndParseBannerAdList(true);
                adShowFlow();
            }
        }

        @Override
        public CacheModel processCache(String key, int flag, Object param,
                boolean isWriteCache) {
            return null;
        }

        @Override
        public void writeCache(String key, int flag, CacheModel result, Object param) {
            Log.d("AM_ADS", "HxBannerAdManager writeCache");
            // A call without a key or a result is ignored. Otherwise the buffer of the model
            // overwrites the file named by the key.
            if(result != null && key !=null) {
                saveBannerListParameterCache(result.getBuffer(), key);
            }
        }
    };

    /**
     * Returns the cache file name for the given data type and selects the
     * matching cache group and user flag.
     */
    private String getBannerAdDataCacheName(String bannerAdType) {
        String cacheName = null;
        if (BANNER_PARAMETER.equals(bannerAdType)) {
            groupKey = 3;
            userFlag = BANNER_PARAMETER_CACHE_USERFLAG;
            cacheName = BANNER_PARAMETERFILE;
        } else if (BANNER_LIST.equals(bannerAdType)) {
            groupKey = 4;
            userFlag = BANNER_LIST_CACHE_USERFLAG;
            cacheName = BANNER_LISTFILE;
        }
        return cacheName;
    }

    /**
     * Copies the clamped timing values and the version and code fields into both models, saves the
     * refresh seconds for reStartShowAd, and rebuilds the ad and percentage maps from the "zixun"
     * and "index" positions. The maps are replaced only when an "adlist" object is present. With
     * isCacheParameter true, the parameter model is written to bnlistparameterCache.txt.
     */
    private boolean parseBannerAdListData(JSONObject jsonObject, boolean isCacheParameter) {
        Log.i("AM_ADS", "HxBannerAdManager parseBannerAdListData");
        boolean parseResult = false;
        if (jsonObject != null && !"".equals(jsonObject)) {
            mBannerAdListModel.setGetAdListTime(jsonObject.optString(GET_ADLIST_TIME));
            mBannerAdListModel.setShowAdTime(jsonObject.optString(SHOW_AD_TIME));
            // The version and codes go into both models, so the next request and the parameter
            // cache file carry the values from this list.
            mBannerParameterModel.adListVersion = mBannerAdListModel.adListVersion = jsonObject.optString(ADLISTVERSION);
            mBannerParameterModel.userCode = mBannerAdListModel.useCode = jsonObject.optString(USE_CODE);
            mBannerParameterModel.mobiCode = mBannerAdListModel.mobiCode = jsonObject.optString(MOBI_CODE);
            // The ip code passes through setIpCode, which keeps a history, so the list model
            // receives the whole "|" joined history rather than only the code from this response.
            mBannerParameterModel.setIpCode(jsonObject.optString(IP_CODE));
            mBannerAdListModel.ipCode = mBannerParameterModel.ipCode;
            mBannerAdListModel.showUrl = jsonObject.optString(SHOW_URL);
            mBannerAdListModel.clickUrl = jsonObject.optString(CLICK_URL);
            String adlistStr = "adlist";
            JSONObject adListJsonObject = jsonObject.optJSONObject(adlistStr);

            // Saved even when "adlist" is missing. The value is already clamped to 120–3600
            // seconds, or is 1800 when absent.
            SPConfig.saveIntSPValue(mContext, "_sp_bannerad", "sp_bannerad_refresh_time", mBannerAdListModel.getGetAdListTime());


            if (adListJsonObject != null && !"".equals(adListJsonObject)) {

                JSONObject zixunObj = adListJsonObject.optJSONObject("zixun");
                JSONObject indexObj = adListJsonObject.optJSONObject("index");

                // all ads by id
                HashMap<String, BannerAdModel> adListHashMap = new HashMap<String, HxBannerAdManager.BannerAdModel>();
                // display percentages per ad position
                HashMap<String, HashMap<String, Integer>> showAdPercentMap = new HashMap<String, HashMap<String, Integer>>();

                // Positions are parsed zixun first and share one ad map. An id listed under both
                // keeps the fields of its zixun entry, while each position still records its own
                // percentage.
                if (zixunObj != null && !"".equals(zixunObj)) {

                    JSONObject adJsonObject = zixunObj.optJSONObject(BANNER_AD);
                    HashMap<String, Integer> adPercentMap = new HashMap<String, Integer>();
                    parseBannerAdModel(adListHashMap, adJsonObject, adPercentMap);
                    showAdPercentMap.put("zixun", adPercentMap);
                }

                if (indexObj != null && !"".equals(indexObj)) {
                    JSONObject adJsonObject = indexObj.optJSONObject(BANNER_AD);
                    HashMap<String, Integer> adPercentMap = new HashMap<String, Integer>();
                    parseBannerAdModel(adListHashMap, adJsonObject, adPercentMap);
                    showAdPercentMap.put("index", adPercentMap);
                }

                mBannerAdListModel.adListMap = adListHashMap;
                mBannerAdListModel.showAdPercentMap = showAdPercentMap;
            }
            // Saves the codes just parsed, so the next construction starts with them.
            if (isCacheParameter) {
                if (jsonObject != null) {
                    JSONObject jobj = createJsonObject(mBannerParameterModel);
                    if (jobj.toString() != null) {
                        saveBannerListParameterCache(jobj.toString().getBytes(), bannerListParameterCacheName);
                    }
                }
            }
            parseResult = true;
        }else{
            adsFlag = REQUEST_ERROR;
        }
        return parseResult;
    }

    /**
     * Returns the "ad" object under adlist.yunying, or null when any level is missing or the text
     * is not valid JSON.
     */
    public static JSONObject parseYunyingAdListData(String adListData) {
        JSONObject yunyingJsonObject = null;
        try {
            JSONObject jsonObject = new JSONObject(adListData);
            if (jsonObject != null && !"".equals(jsonObject)) {
              
                String adlistStr = "adlist";
                JSONObject adListJsonObject = jsonObject.optJSONObject(adlistStr);

                if (adListJsonObject != null && !"".equals(adListJsonObject)) {

                    JSONObject yunyingJsonObject1 = adListJsonObject.optJSONObject("yunying");

                    if (yunyingJsonObject1 != null && !"".equals(yunyingJsonObject1)) {
                        yunyingJsonObject = yunyingJsonObject1.optJSONObject(BANNER_AD);
                    }
                    

                }
                
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return yunyingJsonObject;
    }

    /**
     * Unlike parseYunyingAdListData, it returns the adlist.kaiping object itself rather than its
     * "ad" child. It returns null when that object is missing or the JSON is invalid.
     */
    public static JSONObject parseOpeningAdListData(String adListData) {
        JSONObject openJsonObject = null;
        try {
            JSONObject jsonObject = new JSONObject(adListData);
            if (jsonObject != null && !"".equals(jsonObject)) {

                String adlistStr = "adlist";
                JSONObject adListJsonObject = jsonObject.optJSONObject(adlistStr);

                if (adListJsonObject != null && !"".equals(adListJsonObject)) {

                    JSONObject kaipingJsonObject = adListJsonObject.optJSONObject("kaiping");

                    if (kaipingJsonObject != null && !"".equals(kaipingJsonObject)) {
                        openJsonObject = kaipingJsonObject;
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return openJsonObject;
    }


    /**
     * Reads "indexversion" from the top level of the list, but only when an "adlist" object is
     * present. Otherwise, or on invalid JSON, it returns 0, and optLong also gives 0 for a missing
     * or non-numeric value.
     */
    public static long parseIndexVersion(String adListData) {
        long indexVersion = 0;
        try {
            JSONObject jsonObject = new JSONObject(adListData);
            if (jsonObject != null && !"".equals(jsonObject)) {

                String adlistStr = "adlist";
                JSONObject adListJsonObject = jsonObject.optJSONObject(adlistStr);

                if (adListJsonObject != null && !"".equals(adListJsonObject)) {

                    indexVersion = jsonObject.optLong("indexversion");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indexVersion;
    }

    /**
     * Writes the same four keys that getBannerListParameterCache reads, so the file round-trips. A
     * put failure is logged and the partly filled object is returned.
     */
    private JSONObject createJsonObject(BannerAdParameterModel param) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ADLISTVERSION, param.adListVersion);
            jsonObject.put(USE_CODE, param.userCode);
            jsonObject.put(MOBI_CODE, param.mobiCode);
            jsonObject.put(IP_CODE, param.getIpCode());
        } catch (JSONException e) {
            Log.e("sendlog", "HxBannerAdManager createJsonObject JSONException= "+e.getMessage());
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Splits the comma separated parameter names into mBannerParameterList.
     */
    private void parseBannerAdParameterJsonData(String jsonData) {
        Log.i("AM_ADS", "HxBannerAdManager parseBannerAdParameterJsonData");
        if (jsonData != null && !"".equals(jsonData.trim())) {
            mBannerParameterList.clear();
            // The data is plain comma separated text. For example, "adlistversion,uuid,,platform"
            // yields [adlistversion, uuid, platform]. Blank items are skipped, kept items are not
            // trimmed, and the list is cleared only when the input is non-blank.
            String[] parameterArray = jsonData.split(",");
            for (String parameter : parameterArray) {
                if (parameter != null && !"".equals(parameter.trim())) {
                    mBannerParameterList.add(parameter);
                }
            }
        }
    }

    /**
     * Reads the ads of one position; ads already known only get their percentage recorded.
     */
    private void parseBannerAdModel(HashMap<String, BannerAdModel> adListHashMap, JSONObject adJsonObject,
            HashMap<String, Integer> adPercentMap) {
        Log.i("AM_ADS", "HxBannerAdManager parseBannerAdModel adJsonObject=" + adJsonObject);
        if (adJsonObject != null && !"".equals(adJsonObject)) {
            Iterator<String> keys = adJsonObject.keys();
            while (keys.hasNext()) {
                String adId = keys.next();
                if (adListHashMap.containsKey(adId)) {
                    // Only the percentage is taken from the entry of this position. The fields of
                    // the existing model are not updated.
                    adPercentMap.put(adId, ((JSONObject) adJsonObject.opt(adId)).optInt(AD_PERCENT));
                    continue;
                }
                BannerAdModel adModel = new BannerAdModel();
                JSONObject adObj = (JSONObject) adJsonObject.opt(adId);
                if (adObj != null && !"".equals(adObj)) {
                    adModel.id = adId;
                    adModel.imgUrl = adObj.optString(IMG_URL);
                    adModel.jumpUrl = adObj.optString(JUMP_URL);
                    adModel.imgName = getImgNameWithURL(adModel.imgUrl);
                    adModel.adType = adObj.optString(AD_TYPE);
                    // A missing isOpenInnerWebView key defaults to true. A missing percent gives
                    // 0, and ShowBannerAdTask never selects an ad with 0.
                    adModel.isOpenInnerWebView = adObj.has(IS_OPEN_INNER_WEBVIEW)
                            ? adObj.optBoolean(IS_OPEN_INNER_WEBVIEW) : true;
                    adPercentMap.put(adId, adObj.optInt(AD_PERCENT));
                }
                adListHashMap.put(adId, adModel);
            }
        }
    }

    /**
     * Returns the last non-empty path segment of the url.
     */
    private String getImgNameWithURL(String url) {
        if (url != null && !"".equals(url.trim())) {
            String[] parts = url.split("/");
            for (int i = parts.length - 1; i >= 0; i--) {
                if (!"".equals(parts[i])) {
                    return parts[i];
                }
            }
        }
        return null;
    }

    /**
     * Holds copies of the percentages and ads of one position. Each run draws one ad by weighted
     * random choice and posts it for display if it can be shown.
     */
    class ShowBannerAdTask extends TimerTask
    {
        private HashMap<String, Integer> mAdPercentMap = new HashMap<String, Integer>();
        private HashMap<String, BannerAdModel> mAdListMap = new HashMap<String, BannerAdModel>();
        /**
         * Sum of all positive percentages. When it is 0, run does nothing.
         */
        int count = 0;
        private List<AdPercentModel> adPercentModelList = new ArrayList<HxBannerAdManager.AdPercentModel>();

        public ShowBannerAdTask(HashMap<String, Integer> adPercentMap, HashMap<String, BannerAdModel> adListMap)
        {
            if (adPercentMap != null && adListMap != null)
            {
                mAdPercentMap.clear();
                mAdListMap.clear();
                mAdPercentMap.putAll(adPercentMap);
                mAdListMap.putAll(adListMap);
                parseAdPercent();
            }
        }

        // builds cumulative percentage bounds for the weighted random choice
        private void parseAdPercent() {
            if (mAdPercentMap != null && !mAdPercentMap.isEmpty() && mAdListMap != null && !mAdListMap.isEmpty()) {
                count = 0;
                adPercentModelList.clear();
                // With a=20, b=0 and c=30 in iteration order, the list holds (a,20) and (c,50) and
                // count is 50. A draw of 0–19 picks a and 20–49 picks c, so each ad's chance is
                // its percentage divided by count, whatever the total.
                for (String key : mAdPercentMap.keySet()) {
                    int percent = mAdPercentMap.get(key).intValue();
                    if (percent > 0) {
                        count = count + percent;
                        AdPercentModel apmodel = new HxBannerAdManager.AdPercentModel();
                        apmodel.percentValue = count;
                        apmodel.adKey = key;
                        adPercentModelList.add(apmodel);
                    }
                }
            }
        }

        @Override
        public void run()
        {
            Log.i("AM_ADS", "HxBannerAdManager ShowBannerAdTask run count=" + count);
            if (count > 0) {
                Random random = new Random();
                int number = random.nextInt(count);
                Log.i("AM_ADS", "HxBannerAdManager ShowBannerAdTask run number=" + number);
                if (adPercentModelList != null) {
                    String adKey = "";
                    int size = adPercentModelList.size();
                    for (int i = 0; i < size; i++) {
                        HxBannerAdManager.AdPercentModel obj = adPercentModelList.get(i);
                        if (number < obj.percentValue) {
                            adKey = obj.adKey;
                            break;
                        }
                    }

                    // The chosen id is looked up in the live list model rather than in the copy,
                    // so an ad dropped by a later refresh is skipped for that tick.
                    HashMap<String, BannerAdModel> currentAdListMap = mBannerAdListModel.adListMap;
                    BannerAdModel bannerAdModel = currentAdListMap != null ? currentAdListMap.get(adKey) : null;
                    if (bannerAdModel != null) {

                        // Non-hexinad ads are posted with whatever bitmap the model already has.
                        // Hexinad ads are posted only when their image file exists and decodes,
                        // and the decoded bitmap is kept on the model for later ticks; if the
                        // image is missing, the tick shows nothing.
                        if (!AD_TYPE_HEXIN.equals(bannerAdModel.adType)) {
                            Message msg = new Message();
                            msg.obj = bannerAdModel;
                            msg.what = HANDLER_DISPLAY_AD;
                            mBannerAdHandler.sendMessage(msg);
                        } else {
                            boolean imgExit = isAdImgObjectExit(bannerAdModel.imgName, false);
                            if (imgExit) {
                                Bitmap bitmap = bannerAdModel.bitmap;
                                if (bitmap == null) {
                                    bitmap = getAdImgBitmap(bannerAdModel.imgName);
                                }
                                if (bitmap != null) {
                                    bannerAdModel.bitmap = bitmap;
                                    Message msg = new Message();
                                    msg.obj = bannerAdModel;
                                    msg.what = HANDLER_DISPLAY_AD;
                                    mBannerAdHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set when a timer starts and cleared by onStopBannerAdShow. While it is false, each finished
     * download calls checkAndExecutorShowAd again.
     */
    private boolean isBannerAdShowing = false;
    /**
     * The interval is the clamped show time in seconds, or 0 before any list was parsed, in which
     * case no timer starts. Each call replaces any running Timer with a new one.
     */
    private void checkAndExecutorShowAd() {
        long showAdJianGeTime = Long.valueOf(mBannerAdListModel.getShowAdTime());

        Log.i("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd showTime="+showAdJianGeTime);
        HashMap<String, Integer> adPercentMap = new HashMap<String, Integer>();

        HashMap<String, BannerAdModel> adListMap = new HashMap<String, BannerAdModel>();

        adsFlag = getCPNeedAdAndExit(adPercentMap);
        if (adsFlag == AD_EXIST && showAdJianGeTime > 0) {
            Log.i("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd show AD_EXIST");
            if(mShowBannerAdTimer != null){
                mShowBannerAdTimer.cancel();
            }
            mShowBannerAdTimer = new Timer("hx_bannerAdManager");
            isBannerAdShowing=true;
            adListMap.putAll(mBannerAdListModel.adListMap);
            // The first draw runs at once on the Timer thread, then once per interval; a show time
            // of 30 gives a period of 30000 ms. The ad map is copied, so the task keeps its own
            // snapshot.
            mShowBannerAdTimer.scheduleAtFixedRate(new ShowBannerAdTask(adPercentMap, adListMap), (long) 0, showAdJianGeTime * 1000);
        }else if(adsFlag == REQUEST_ERROR){
            Log.i("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd show default ads");
            Message msg = new Message();
            msg.what = HANDLER_DISPLAY_DEFAULT_AD;
            mBannerAdHandler.sendMessage(msg);
        }else{
            Log.i("AM_ADS", "HxBannerAdManager checkAndExecutorShowAd adsFlag="+adsFlag);
        }
    }

    /**
     * Stops the current rotation and re-evaluates the focused page, which starts a new timer if an
     * ad can still be shown.
     */
    public void onFailedToReceiveAd() {
        Log.i("AM_ADS", "HxBannerAdManager onFailedToReceiveAd");
        onStopBannerAdShow();
        checkAndExecutorShowAd();
    }

    /**
     * isBannerAdShowing is cleared only when a timer existed.
     */
    public void onStopBannerAdShow() {
        if (mShowBannerAdTimer != null) {
            isBannerAdShowing=false;
            mShowBannerAdTimer.cancel();
            mShowBannerAdTimer = null;
        }
    }

    /**
     * Cancels the timer like onStopBannerAdShow but leaves isBannerAdShowing unchanged.
     */
    public void onDestory() {
        if (mShowBannerAdTimer != null) {
            mShowBannerAdTimer.cancel();
            mShowBannerAdTimer = null;
        }
    }

    /**
     * Collects the ad percentages for the current page and reports whether a
     * displayable ad exists.
     */
    private int getCPNeedAdAndExit(HashMap<String, Integer> adPercentMap) {
        Log.i("AM_ADS", "HxBannerAdManager getCPNeedAdAndExit");
        AbstractUIManager abstractUIManager = MiddlewareProxy.getUiManager();
        if (abstractUIManager != null) {
            Page currentPage = abstractUIManager.getCurFocusPage();
            if (currentPage != null) {
                int currentPageId = currentPage.getId();
                Log.i("AM_ADS", "HxBannerAdManager getCPNeedAdAndExit currentPageId="+currentPageId);
                // Pages in ZIXUNADPAGELIST use the "zixun" position and page 2790 uses "index".
                // Any other page, a missing UI manager or focus page, or missing maps give NO_AD.
                if (ZIXUNADPAGELIST.contains(currentPageId)) {
                    if (mBannerAdListModel != null && mBannerAdListModel.showAdPercentMap != null && mBannerAdListModel.adListMap != null) {
                        HashMap<String, Integer> zixunAdPercentMap = mBannerAdListModel.showAdPercentMap.get("zixun");
                        if (zixunAdPercentMap != null && !zixunAdPercentMap.isEmpty()) {
                            // The percentages are copied before the check, so the caller has them
                            // even when AD_UNLOADING is returned. AD_EXIST needs only one listed
                            // ad that is not hexinad or whose image is on disk; ids missing from
                            // the ad map are skipped.
                            adPercentMap.putAll(zixunAdPercentMap);
                            for (String key : zixunAdPercentMap.keySet()) {
                                BannerAdModel adModel = mBannerAdListModel.adListMap.get(key);
                                if (adModel != null) {
                                    if (!HxBannerAdManager.AD_TYPE_HEXIN.equals(adModel.adType)) {
                                        return AD_EXIST;
                                    } else {
                                        boolean isExit = isAdImgObjectExit(adModel.imgName, false);
                                        if (isExit) {
                                            return AD_EXIST;
                                        }
                                    }
                                }
                            }
                            // No listed ad can be shown yet, so downloads must finish first.
                            return AD_UNLOADING;
                        }
                    }
                }else if (currentPageId == 2790) {
                    if (mBannerAdListModel != null && mBannerAdListModel.showAdPercentMap != null && mBannerAdListModel.adListMap != null) {

                        HashMap<String, Integer> indexAdPercentMap = mBannerAdListModel.showAdPercentMap.get("index");
                        if (indexAdPercentMap != null && !indexAdPercentMap.isEmpty()) {

                            adPercentMap.putAll(indexAdPercentMap);
                        }else{
                            return NO_AD;
                        }

                        if (indexAdPercentMap != null && !indexAdPercentMap.isEmpty()) {
                            for (String key : indexAdPercentMap.keySet()) {
                                BannerAdModel adModel = mBannerAdListModel.adListMap.get(key);
                                if (adModel != null) {
                                    if (!HxBannerAdManager.AD_TYPE_HEXIN.equals(adModel.adType)) {
                                        return AD_EXIST;
                                    }else{
                                        boolean isExit = isAdImgObjectExit(adModel.imgName, false);
                                        if(isExit){
                                            return AD_EXIST;
                                        }
                                    }
                                }
                            }
                            return AD_UNLOADING;
                        }
                    }
                }
            }

        }
        return NO_AD;
    }

    /**
     * Runs on the main Looper passed at construction and forwards each message code to the
     * registered receiver, ignoring it when none is set.
     */
    class BannerAdHandler extends Handler {
        public BannerAdHandler(){
            super();
        }

        public BannerAdHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DISPLAY_AD: {
                    Log.i("AM_ADS", "HxBannerAdManager HANDLER_DISPLAY_AD");
                    BannerAdModel bannerAdModel = (BannerAdModel) msg.obj;
                    if (mIChangeBannerAdShowStatus != null && bannerAdModel != null) {
                        // The show and click urls come from the list model current when the
                        // message is handled, not from the one in use when the ad was drawn.
                        mIChangeBannerAdShowStatus.displayBannerAd(bannerAdModel.bitmap, bannerAdModel, mBannerAdListModel.showUrl, mBannerAdListModel.clickUrl);
                    }
                    break;
                }
                case HANDLER_CANCEL_AD: {
                    if (mIChangeBannerAdShowStatus != null) {
                        mIChangeBannerAdShowStatus.cancelBannerAd();
                    }
                    break;
                }
                case HANDLER_DISPLAY_DEFAULT_AD: {
                    if (mIChangeBannerAdShowStatus != null) {
                        mIChangeBannerAdShowStatus.displayDefaultAds();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Queues hexinad ads whose image is not yet on disk and skips names already queued, so ads
     * that share one image download it once. The existence check passes true, so images already
     * present get a fresh modification time and escape the 30-day cleanup.
     */
    private void addNeedLoadAdToList(List<BannerAdModel> needLoadList, HashMap<String, Integer> adPercentMap, HashMap<String, BannerAdModel> adListMap) {
        if (adPercentMap != null && !adPercentMap.isEmpty()) {
            for (String adId : adPercentMap.keySet()) {
                BannerAdModel adModelObj = adListMap.get(adId);
                if (adModelObj != null && HxBannerAdManager.AD_TYPE_HEXIN.equals(adModelObj.adType) && adModelObj.imgName != null && !isAdImgObjectExit(adModelObj.imgName, true) &&
                        !hasContainsDownLoadImg(needLoadList, adModelObj.imgName)) {
                    needLoadList.add(adModelObj);
                }
            }
        }
    }

    /**
     * Matches by image name, not by ad id.
     */
    private boolean hasContainsDownLoadImg(List<BannerAdModel> needLoadList, String imgName) {
        if (needLoadList != null && needLoadList.size() > 0 && imgName != null) {
            for (BannerAdModel adModel : needLoadList) {
                if (imgName.equals(adModel.getImgName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills needLoadImgList, putting the ads of the current page's position first.
     */
    private void getNeedDownLoadImgList() {
        Log.i("AM_ADS", "HxBannerAdManager getNeedDownLoadImgList");
        needLoadImgList.clear();
        if (mBannerAdListModel != null && mBannerAdListModel.adListMap != null && mBannerAdListModel.showAdPercentMap != null && !mBannerAdListModel.showAdPercentMap.isEmpty()) {
            HashMap<String, BannerAdModel> adListMap = mBannerAdListModel.adListMap;
            HashMap<String, Integer> zixunAdPercentMap = mBannerAdListModel.showAdPercentMap.get("zixun");
            HashMap<String, Integer> indexAdPercentMap = mBannerAdListModel.showAdPercentMap.get("index");
            // Both positions are always queued; only their order depends on the focused page. On a
            // page outside ZIXUNADPAGELIST the index images come first, and a null position map
            // adds nothing.
            if (zixunAdPercentMap != null && !zixunAdPercentMap.isEmpty() && isCurrentPageNeedZXAd()) {
                addNeedLoadAdToList(needLoadImgList, zixunAdPercentMap, adListMap);
                addNeedLoadAdToList(needLoadImgList, indexAdPercentMap, adListMap);
            } else {
                addNeedLoadAdToList(needLoadImgList, indexAdPercentMap, adListMap);
                addNeedLoadAdToList(needLoadImgList, zixunAdPercentMap, adListMap);
            }
        }
    }

    /**
     * The same page test as the zixun branch of getCPNeedAdAndExit.
     */
    private boolean isCurrentPageNeedZXAd() {
        AbstractUIManager abstractUIManager = MiddlewareProxy.getUiManager();
        if (abstractUIManager != null) {
            Page currentPage = abstractUIManager.getCurFocusPage();
            if (currentPage != null) {
                int currentPageId = currentPage.getId();
                if (ZIXUNADPAGELIST.contains(currentPageId)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Checks whether the ad image exists on external storage or in the app cache.
     *
     * @param imgName image file name
     * @param setLastTime whether to mark the found file as recently used
     */
    private boolean isAdImgObjectExit(String imgName, boolean setLastTime) {
        if (imgName != null && !"".equals(imgName.trim())) {

            // External storage is checked first, matching getDownLoadFilePath. The availability
            // checks also create the directories when they are missing.
            if (BANNERAD_SD_PATH != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))) {
                String imgFilePath = BANNERAD_SD_PATH + File.separator + imgName;
                File imgFile = new File(imgFilePath);
                if (imgFile.exists()) {
                    if (setLastTime) {
                        imgFile.setLastModified(System.currentTimeMillis());
                    }
                    return true;
                }
            }
            if (checkCacheFileAvailable(new File(mobiCachePath))) {
                String imgFilePath = mobiCachePath + File.separator + imgName;
                File imgFile = new File(imgFilePath);
                if (imgFile.exists()) {
                    if (setLastTime) {
                        imgFile.setLastModified(System.currentTimeMillis());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tries external storage, then the app cache, through BitmapCacheManager. It returns null when
     * neither yields a bitmap, and ShowBannerAdTask then skips the tick.
     */
    private Bitmap getAdImgBitmap(String imgName) {
        Bitmap bitmap = null;
        if (BANNERAD_SD_PATH != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))) {
            String imgFilePath = BANNERAD_SD_PATH + File.separator + imgName;

            bitmap = BitmapCacheManager.getInstance().getBitmap(imgFilePath);
        }

        if (bitmap == null) {
            if (checkCacheFileAvailable(new File(mobiCachePath))) {
                String imgFilePath = mobiCachePath + File.separator + imgName;
                bitmap = BitmapCacheManager.getInstance().getBitmap(imgFilePath);
            }
        }
        return bitmap;
    }

    /**
     * Runs the cleanup at most once per DELETE_IMG_PERIOD, judged by the time saved under
     * sp_bannerad_delete_time, and records the new time whether or not anything was deleted.
     * External storage is cleaned only when it is available.
     */
    public static void deleteBannerAdImg(Context mContext) {
        long refreshTime = SPConfig.getLongSPValue(mContext, "_sp_bannerad", "sp_bannerad_delete_time");
        if (System.currentTimeMillis() - refreshTime > DELETE_IMG_PERIOD) {
            if (BANNERAD_SD_PATH != null && HexinUtils.getExternalCacheDir() != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))) {
                deleteInvalidImg(BANNERAD_SD_PATH, KEEP_IMG_PERIOD);
            }
            deleteInvalidImg(mobiCachePath, KEEP_IMG_PERIOD);
            SPConfig.saveLongSPValue(mContext, "_sp_bannerad", "sp_bannerad_delete_time", System.currentTimeMillis());
        }
    }

    /**
     * Only direct children are checked. A file last modified 31 days ago exceeds the 30-day period
     * and is deleted, while one touched yesterday stays; a missing or unlistable folder is left
     * alone.
     */
    private static void deleteInvalidImg(String rootPath, long keepPeriod) {
        File rootFile = new File(rootPath);
        if (rootFile.exists()) {
            File[] fileArray = rootFile.listFiles();
            if (fileArray != null && fileArray.length > 0) {
                long nowTime = System.currentTimeMillis();
                for (int i = 0; i < fileArray.length; i++) {
                    File objectFIle = fileArray[i];
                    if (nowTime - objectFIle.lastModified() > keepPeriod) {
                        objectFIle.delete();
                    }
                }
            }
        }
    }

    /**
     * External storage is used whenever it is mounted and its folder exists or can be created.
     * Otherwise images go to the app cache folder.
     */
    private String getDownLoadFilePath() {
        String filePath = null;
        if (BANNERAD_SD_PATH != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))) {
            filePath = BANNERAD_SD_PATH + File.separator;
        } else {
            filePath = mobiCachePath + File.separator;
        }
        return filePath;
    }

    /**
     * Makes sure the cache directory exists, creating it if needed.
     *
     * @param SDpath directory
     * @return true if the directory exists or was created
     */
    private boolean checkCacheFileAvailable(File SDpath) {
        if (SDpath == null) {
            return false;
        }
        boolean bool = false;
        try {
            // If mkdirs fails the result is false, and an exception is printed and also gives
            // false.
            if (!SDpath.exists()) {
                bool = SDpath.mkdirs();
            } else {
                bool = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;

    }

    /**
     * Makes sure external storage is mounted and the directory exists, creating it if needed.
     *
     * @param SDpath directory
     * @return true if the directory exists or was created
     */
    private static boolean checkSDFileAvailable(File SDpath) {
        if (SDpath == null) {
            return false;
        }
        boolean bool = false;
        try {
            // Static so that deleteBannerAdImg can call it. A storage state other than mounted
            // returns false without touching the folder.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!SDpath.exists()) {
                    bool = SDpath.mkdirs();
                } else {
                    bool = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    public void addIChangeBannerAdShowStatus(IChangeBannerAdShowStatus listener) {
        mIChangeBannerAdShowStatus = listener;
    }

    public void removeIChangeBannerAdShowStatus() {
        mIChangeBannerAdShowStatus = null;
    }

    /**
     * Drives the sequential queue. Whenever a download ends, with success or error, the head is
     * removed without matching siteInfo and the next download starts, which relies on only one
     * download running at a time.
     */
    class MyOnNotifyDownloadListener implements OnNotifyDownloadListener {

        @Override
        public void onNotifyProgress(String url, boolean isCompleted, long current, long total) {

        }

        @Override
        public void onNotifyStoped(boolean isStop) {
        }

        @Override
        public void onNotifyfinish(EQSiteInfoBean siteInfo) {

            Log.i("AM_ADS", "HxBannerAdManager onNotifyfinish");
            // After a success, display is retried when no timer is running, because the new image
            // may turn AD_UNLOADING into AD_EXIST. When the queue becomes empty, startDownLoadImg
            // runs the image cleanup.
            synchronized (needLoadImgList) {
                if (needLoadImgList != null && needLoadImgList.size() > 0) {
                    needLoadImgList.remove(0);
                    if(!isBannerAdShowing){
                        checkAndExecutorShowAd();
                    }

                    startDownLoadImg();
                }
            }
        }

        @Override
        public void onNotifyDownLoadError(int error, EQSiteInfoBean siteInfo) {
            // An error drops the image without retry and skips the display check. The image is
            // queued again by the next getNeedDownLoadImgList.
            Log.i("AM_ADS", "HxBannerAdManager onNotifyDownLoadError");
            synchronized (needLoadImgList) {
                if (needLoadImgList != null && needLoadImgList.size() > 0) {
                    needLoadImgList.remove(0);
                    startDownLoadImg();
                }
            }
        }

    }

    /**
     * One entry of the cumulative table. percentValue is the exclusive upper bound of the draws
     * that select adKey.
     */
    class AdPercentModel {
        private int percentValue;
        private String adKey;
    }

    /**
     * Public view of one parsed ad. parseBannerAdModel fills the fields, and ShowBannerAdTask sets
     * bitmap later, once the image is decoded.
     */
    public class BannerAdModel {
        String id;
        String adType;
        String imgUrl;
        String jumpUrl;
        String imgName;
        Bitmap bitmap;
        boolean isOpenInnerWebView = true;

        public String getAdType() {
            return adType;
        }

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getImgName() {
            return imgName;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public boolean isOpenInnerWebView() {
            return isOpenInnerWebView;
        }

        public void setOpenInnerWebView(boolean isOpenInnerWebView) {
            this.isOpenInnerWebView = isOpenInnerWebView;
        }

    }

    /**
     * Parsed list state. showAdTime and getAdListTime stay 0 until their setters run.
     */
    class BannerAdListModel {
        HashMap<String, BannerAdModel> adListMap;
        HashMap<String, HashMap<String, Integer>> showAdPercentMap;
        String adListVersion;
        String useCode;
        String mobiCode;
        String ipCode;
        String showUrl;
        String clickUrl;
        int getAdListTime;
        int showAdTime;

        public int getShowAdTime() {
            return showAdTime;
        }

        /**
         * A missing value gives 60; any other value is clamped to 15–120 seconds. For example,
         * "10" becomes 15, "300" becomes 120 and "45" stays 45.
         */
        public void setShowAdTime(String showAdTime) {
            if (showAdTime == null || "".equals(showAdTime)) {
                this.showAdTime = 60;
            } else {
                int timeValue = Integer.valueOf(showAdTime);
                if (timeValue < SHOW_AD_MIN_TIME) {
                    this.showAdTime = SHOW_AD_MIN_TIME;
                } else if (timeValue > SHOW_AD_MAX_TIME) {
                    this.showAdTime = SHOW_AD_MAX_TIME;
                } else {
                    this.showAdTime = timeValue;
                }
            }
        }

        public int getGetAdListTime() {
            return getAdListTime;
        }

        /**
         * A missing value gives 1800; any other value is clamped to 120–3600 seconds. For example,
         * "60" becomes 120 and "7200" becomes 3600.
         */
        public void setGetAdListTime(String getAdListTime) {
            if (getAdListTime == null || "".equals(getAdListTime)) {
                this.getAdListTime = 1800;
            } else {
                int timeValue = Integer.valueOf(getAdListTime);
                if (timeValue < REFRESH_ADLIST_MIN_TIME) {
                    this.getAdListTime = REFRESH_ADLIST_MIN_TIME;
                } else if (timeValue > REFRESH_ADLIST_MAX_TIME) {
                    this.getAdListTime = REFRESH_ADLIST_MAX_TIME;
                } else {
                    this.getAdListTime = timeValue;
                }
            }
        }
    }

    /**
     * Values sent as parameters of the ad list request.
     */
    class BannerAdParameterModel {

        /**
         * All four strings start empty, so values never set are sent as empty parameters.
         */
        Context context;
        String adListVersion = "";
        String userCode = "";
        String mobiCode = "";
        String ipCode = "";

        public BannerAdParameterModel(Context mContext) {
            context = mContext;
        }

        public String getIpCode() {
            return ipCode;
        }

        // keeps a "|" separated history of recent ip codes
        public void setIpCode(String ipCode) {
            if (this.ipCode == null || "".equals(this.ipCode.trim())) {
                this.ipCode = ipCode;
            } else {
                // If the new code already occurs anywhere in the stored string, the string is left
                // unchanged; an empty new code always leaves it unchanged.
                if (this.ipCode.contains(ipCode)) {
                    return;
                }
                if (this.ipCode.contains("|")) {
                    String ipCodeArray[] = this.ipCode.split("\\|");
                    List<String> ipCodeList = new ArrayList<String>(Arrays.asList(ipCodeArray));
                    if (ipCodeList != null) {
                        // Keeps at most five entries, oldest first: "a|b|c|d|e" plus "f" drops "a"
                        // and becomes "b|c|d|e|f".
                        while (ipCodeList.size() >= 5) {
                            ipCodeList.remove(0);
                        }

                        String newIpCode = "";
                        for (String obj : ipCodeList) {
                            newIpCode = newIpCode + obj + "|";
                        }
                        this.ipCode = newIpCode + ipCode;
                    }
                } else {
                    // With one stored code, the new one is appended, so "a" followed by "b" gives
                    // "a|b".
                    this.ipCode = this.ipCode + "|" + ipCode;
                }
            }
        }

    }

}
