/*
 * Fetches a JSON ad list from a URL held in string resources and parses the "zixun" and "index"
 * positions into BannerAdListModel, which holds ad entries and per-position weights. It then
 * downloads the missing images one at a time through EQDownloadManager. A Timer task picks a
 * weighted-random ad for the focused page and posts it to a main-looper Handler, which calls the
 * registered IChangeBannerAdShowStatus. A new list is fetched only after the server-given interval
 * has passed since the last parse, and request parameters are kept in a cache file that the
 * constructor loads. mBannerAdListModel is read by worker, Timer and main threads, while
 * needLoadImgList is locked on itself and its head is the download in flight.
 */
package com.evtanix.android.component.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.AdsContainer;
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
 * 广告管理者
 */
public class HxBannerAdManagerQs implements AdsContainer.FailedToReceiveAdListener
{
    private static final String TAG = "HxBannerAdManager";
    
    /**
     * Created on the first getInstance call; the constructor is public as well, so other instances
     * can exist beside it.
     */
    private static HxBannerAdManagerQs instance;
    
    /**
     * Position key under "adlist" that only the static parseYunyingAdListData reads.
     */
    private static final String AD_POSITION_YUNYING = "yunying";

    /**
     * Position key under "adlist" that only the static parseOpeningAdListData reads.
     */
    private static final String AD_POSITION_KAIPING = "kaiping";
    
    /**
     * Same key in three places: the server response, the parameter cache file written by
     * createJsonObject, and a request parameter name in getParameterValueWithKey.
     */
    private static final String ADLISTVERSION = "adlistversion";
    
    /**
     * Key of the refresh interval in seconds; setGetAdListTime clamps it and parseAdlistTime reads
     * it raw.
     */
    private static final String GET_ADLIST_TIME = "getadlisttime";

    /**
     * Read from the top level of the response, not from inside "adlist", by parseIndexVersion.
     */
    private static final String INDEXVERSION = "indexversion";
    
    /**
     * Key of the object that holds one child object per ad position.
     */
    private static final String ADLIST = "adlist";
    
    /**
     * Position whose ads are shown when the focused page id is 2790, as decided in
     * getCPNeedAdAndExit.
     */
    private static final String AD_POSITION_INDEX = "index";
    
    /*
     * 广告参数model
     */
    class BannerAdParameterModel
    {
        /**
         * 广告列表版本号
         */
        String adListVersion = "";
        
        /**
         * This field and the two below are filled from the parameter cache in
         * getBannerListParameterCache, overwritten by each parseBannerAdListData, and written back
         * by createJsonObject.
         */
        String userCode = "";
        
        String mobiCode = "";
        
        String ipCode = "";
        
        Context context;

        
        public BannerAdParameterModel(Context context) {
            this.context = context;
        }

        /**
         * Returns the pipe-joined history built by setIpCode, which createJsonObject stores in the
         * parameter cache.
         */
        public String getIpCode()
        {
            return ipCode;
        }
        
        /*
         * 
         * 给ipCode设置值，最多五条（|分割）
         */
        public void setIpCode(String ipCode)
        {
            // An empty or null current value is simply replaced. A code already present is
            // ignored. Whole codes are compared, so "b" is not treated as present in "ab|c".
            // An empty new code is also ignored whenever a value already exists.
            if(this.ipCode == null || "".equals(this.ipCode.trim())){
                // With no history yet, the new code becomes the whole value, even if it is empty
                // or null.
                this.ipCode = ipCode;
            }else if("".equals(ipCode) || Arrays.asList(this.ipCode.split("\\|")).contains(ipCode)){
                return;
            }else{
                // Keeps at most five codes and drops the oldest first. Example: history
                // "a|b|c|d|e" plus new "f" removes "a" to leave four, rebuilds "b|c|d|e" and gives
                // "b|c|d|e|f".
                if(this.ipCode.contains("|")){
                    String[] codes = this.ipCode.split("\\|");
                    List<String> list = new ArrayList<String>(Arrays.asList(codes));
                    while(list.size()>=5){
                        list.remove(0);
                    }
                    String rr = "";
                    for(String s:list){
                        rr+=("".equals(rr) ? "" : "|")+s;
                    }
                    this.ipCode = rr+"|"+ipCode;
                }else{
                    // With one stored code, "a" plus "b" gives "a|b"; the limit of five cannot be
                    // reached here.
                    this.ipCode += "|"+ipCode;
                }
            }
        }
        
    }
    
    /**
     * 
     * 广告列表
     */
    class BannerAdListModel
    {
        /**
         * 获取广告列表的时长间隔（单位:s）
         */
        int getAdListTime;
        
        /**
         * 获取广告列表的时间的秒值（自1970-01-01 00:00:00 的偏移量）
         */
        long recordTime;
        
        /**
         * 当前广告展示时长（单位:s）
         */
        int showAdTime;
        
        /**
         * 广告列表版本号
         */
        String adListVersion;
        
        /**
         * 用户分组
         */
        String useCode;
        
        /**
         * 流量分组
         */
        String mobiCode;
        
        /**
         * IP分组
         */
        String ipCode;
        
        /**
         * 展示统计url
         */
        String showUrl;
        
        /**
         * 点击统计url
         */
        String clickUrl;
        
        /**
         * 当前广告区域对应的广告列表
         */
        HashMap<String, BannerAdModel> adListMap;
        
        /**
         * 显示对应的概率
         */
        HashMap<String, HashMap<String, Integer>> showAdPercentMap;
        
        /**
         * Seconds between two ad rotations, used by checkAndExecutorShowAd as the Timer period. A
         * fresh model holds 0, so no Timer starts before the first parse.
         */
        public int getShowAdTime()
        {
            return showAdTime;
        }
        
        /**
         * 
         * 就近原则设置广告展示时间
         */
        public void setShowAdTime(String str)
        {
            // Clamps to 15–120 s: "10" gives 15, "200" gives 120, "45" gives 45, and a missing
            // value gives 60. Integer.valueOf throws NumberFormatException on non-numeric text,
            // and the shown callers catch only JSONException.
            if(str != null && !"".equals(str)){
                int showTime = Integer.valueOf(str);
                if(showTime < SHOW_AD_MIN_TIME){
                    this.showAdTime = SHOW_AD_MIN_TIME;
                }else if(showTime > SHOW_AD_MAX_TIME){
                    this.showAdTime = SHOW_AD_MAX_TIME;
                }else{
                    this.showAdTime = showTime;
                }
            }else{
                this.showAdTime = 60;
            }
        }
        
        /**
         * Refresh interval in seconds. It is added to recordTime to find when the list expires,
         * and it is saved to SharedPreferences as the validity period for isObjectValid.
         */
        public int getGetAdListTime()
        {
            return getAdListTime;
        }

        /**
         * 
         * 就近原则设置获取广告列表的时长
         */
        public void setGetAdListTime(String str)
        {
            // Clamps to 120–3600 s: "100" gives 120, "7200" gives 3600, and a missing value gives
            // 1800 (30 minutes).
            if(str != null && !"".equals(str)){
                int adListTime = Integer.valueOf(str);
                if(adListTime < REFRESH_ADLIST_MIN_TIME){
                    this.getAdListTime = REFRESH_ADLIST_MIN_TIME;
                }else if(adListTime > REFRESH_ADLIST_MAX_TIME){
                    this.getAdListTime = REFRESH_ADLIST_MAX_TIME;
                }else{
                    this.getAdListTime = adListTime;
                }
            }else{
                this.getAdListTime = 30*60;
            }
        }
        
        public void setAdListVersion(String adListVersion)
        {
            this.adListVersion = adListVersion;
        }
        
        /**
         * Reports "0" for a null or empty version. parseBannerAdListData and
         * getParameterValueWithKey use the raw fields and skip this getter.
         */
        public String getAdListVersion()
        {
            String listVersion = adListVersion;
            if(listVersion == null || "".equals(listVersion)){
                listVersion = "0";
            }
            return listVersion;
        }
        
        /**
         * Seconds since the epoch, set on every successful parse. A fresh model holds 0, so
         * recordTime + getAdListTime is 0 and the next requestAndParseBannerAdList always fetches.
         */
        public long getRecordTime()
        {
            return recordTime;
        }

        public void setRecordTime(long recordTime)
        {
            this.recordTime = recordTime;
        }
        
        
    }
    

    /**
     * One row of the cumulative weight table built by ShowBannerAdTask.parseAdPercent.
     * percentValue is the running total up to and including this ad, so the rows rise in list
     * order.
     */
    class AdPercentModel
    {
        /**
         * 广告key（id）
         */
        private String adKey;
        
        /**
         * 累计的展示概率
         */
        private int percentValue;
    }
    
    /**
     * 
     * 具体的广告区域中某个广告的model
     */
    public class BannerAdModel
    {
        /**
         * 广告id
         * 
         */
        String id;
        
        /**
         * 广告图片URL
         */
        String imgUrl;
        
        /**
         * 广告图片Name
         */
        String imgName;
        
        /**
         * 广告跳转URL
         */
        String jumpUrl;
        
        /**
         * 广告类型
         */
        String adType;
        
        /**
         * 广告bitmap
         */
        Bitmap bitmap;
        
        /**
         * 是否在内置webview中打开
         */
        boolean isOpenInnerWebView = true;
        
        /**
         * Only AD_TYPE_HEXIN ads need a downloaded image before they can be shown; ads of any
         * other type are posted without one.
         */
        public String getAdType()
        {
            return adType;
        }

        public String getId()
        {
            return id;
        }

        public String getImgUrl()
        {
            return imgUrl;
        }
        
        public String getJumpUrl()
        {
            return jumpUrl;
        }
        
        /**
         * File name on disk, taken from the last non-empty segment of imgUrl. Downloads, existence
         * checks and bitmap loading all look the image up by this name.
         */
        public String getImgName()
        {
            return imgName;
        }
        
        /**
         * Null until ShowBannerAdTask first loads the image for an AD_TYPE_HEXIN ad; the task then
         * stores it here and reuses it on later ticks.
         */
        public Bitmap getBitmap(){
            return bitmap;
        }

        /**
         * Defaults to true, and parseBannerAdModel keeps true when the JSON has no
         * "isOpenInnerWebView" key.
         */
        public boolean isOpenInnerWebView() {
            return isOpenInnerWebView;
        }
        public void setOpenInnerWebView(boolean isOpenInnerWebView) {
            this.isOpenInnerWebView = isOpenInnerWebView;
        }
    }
    
    /*
     * 广告列表数据接收监听
     */
    public interface OnAdsListReceiverListener{
        /**
         * Receives the raw list JSON text, either right after a network fetch (before parsing) or
         * from the file read in loadFromCache.
         */
        void onAdsListReceive(String adsList);
    }
    
    /**
     * Weighted random rotation. It builds a cumulative table once from one position's weights, and
     * each tick picks one ad and posts it for display.
     */
    class ShowBannerAdTask extends TimerTask{
        
        /**
         * Private copies, so later changes to the manager's maps do not alter the weight table of
         * a task that is already scheduled.
         */
        private HashMap<String, Integer> mAdPercentMap = new HashMap<String, Integer>();
        
        private HashMap<String, BannerAdModel> mAdListMap = new HashMap<String, BannerAdModel>();
        
        /**
         * Sum of all positive weights. If it stays 0 (null arguments or no positive weights), run
         * does nothing.
         */
        int count = 0;
        
        private List<AdPercentModel> adPercentModelList = new ArrayList<AdPercentModel>();
        
        public ShowBannerAdTask(HashMap<String, Integer> adPercentMap, HashMap<String, BannerAdModel> adModelMap) {
            if(adPercentMap != null && adModelMap != null){
                mAdPercentMap.clear();
                mAdListMap.clear();
                mAdPercentMap.putAll(adPercentMap);
                mAdListMap.putAll(adModelMap);
                parseAdPercent();
            }
        }
        
        /**
         * Example: weights {A:30, B:0, C:70} give rows A→30 and C→100, and count is 100. B is
         * skipped because only positive weights count. Row order follows HashMap iteration, which
         * changes which numbers map to which ad but not each ad's share.
         */
        private void parseAdPercent() {
            if(mAdPercentMap == null || mAdPercentMap.isEmpty() || mAdListMap == null || mAdListMap.isEmpty()){
                return ;
            }
            count = 0;
            adPercentModelList.clear();
            Iterator<String> iterator = mAdPercentMap.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                int adCount = mAdPercentMap.get(key);
                if(adCount > 0){
                    count+=adCount;
                    AdPercentModel model = new AdPercentModel();
                    model.percentValue = count;
                    model.adKey = key;
                    adPercentModelList.add(model);
                }
            }
        }

        /**
         * nextInt(count) gives 0..count-1, and the first row whose running total exceeds it wins.
         * With rows A→30 and C→100, a draw of 29 picks A and a draw of 30 picks C, so each ad is
         * picked with probability weight/count.
         */
        @Override
        public void run() {
            Log.i(DEBUG_AD_TAG, TAG+" ShowBannerAdTask run count="+count);
            if(count > 0){
                Random random = new Random();
                int number = random.nextInt(count);
                Log.i(DEBUG_AD_TAG, TAG+" ShowBannerAdTask run number="+number);
                if(adPercentModelList == null){
                    return ;
                }
                // 去广告列表中查找对应的广告id
                int numberTemp = number;
                String key = "";
                int size = adPercentModelList.size();
                for(int i = 0; i < size; i++){
                    AdPercentModel adPercentModel = adPercentModelList.get(i);
                    if(numberTemp < adPercentModel.percentValue){
                        key = adPercentModel.adKey;
                        break;
                    }
                }
                
                // The ad is looked up in the manager's current list, not in the task's copy. If
                // the list was replaced and the key is gone, or no row matched and key stayed "",
                // nothing is posted on this tick.
                HashMap<String, BannerAdModel> currentAdListMap = mBannerAdListModel.adListMap;
                BannerAdModel adModel = currentAdListMap == null ? null : currentAdListMap.get(key);
                if(adModel != null){
                    if(AD_TYPE_HEXIN.equals(adModel.adType)){
                        // 检查本地图片是否存在
                        if(isAdImgObjectExit(adModel.imgName, false)){
                            Bitmap bitmap = adModel.bitmap;
                            if(bitmap == null){
                                bitmap = getAdImgBitmap(adModel.imgName);
                            }
                            if(bitmap != null){
                                adModel.bitmap = bitmap;
                                // The display is posted to the main-looper handler because this
                                // method runs on the Timer's own thread.
                                Message msg = new Message();
                                msg.obj = adModel;
                                msg.what = HANDLER_DISPLAY_AD;
                                mBannerAdHandler.sendMessage(msg);
                            }
                        }
                    }else{
                        // Ads of other types are posted as they are, so their bitmap may be null
                        // when displayBannerAd receives it.
                        Message msg = new Message();
                        msg.obj = adModel;
                        msg.what = HANDLER_DISPLAY_AD;
                        mBannerAdHandler.sendMessage(msg);
                    }
                }
            }
        }
    }
    


    /**
     * 获取本地的广告图片bitmap
     */
    private Bitmap getAdImgBitmap(String adName) {
        // Looks on external storage first and then in the internal cache folder. This is the same
        // order as isAdImgObjectExit and getDownLoadFilePath, so the copy found here is the one
        // that was written.
        Bitmap bitmap = null;
        // 检查SD卡中是否存在
        if(BANNERAD_SD_PATH != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))){
            String filePath = BANNERAD_SD_PATH + File.separator + adName;
            bitmap = BitmapCacheManager.getInstance().getBitmap(filePath);
        }
        if(bitmap == null && checkCacheFileAvailable(new File(mobiCachePath))){
            String filePath = mobiCachePath + File.separator + adName;
            bitmap = BitmapCacheManager.getInstance().getBitmap(filePath);
        }
        return bitmap;
    }

    /**
     * Downloads run one at a time. The head of needLoadImgList is the file in flight, and each
     * callback drops that head and starts the next one.
     */
    class MyOnNotifyDownloadListener implements OnNotifyDownloadListener
    {

        @Override
        public void onNotifyProgress(String fileName, boolean gziped,
                long fileSize, long currentSize)
        {
        }

        @Override
        public void onNotifyfinish(final EQSiteInfoBean eqSiteInfoBean)
        {
            Log.i(DEBUG_AD_TAG, TAG+" onNotifyfinish");
            // Takes the same lock as excuteDownLoadImg, so removing the head cannot interleave
            // with the queue being rebuilt.
            synchronized (needLoadImgList) {
                if(needLoadImgList != null && needLoadImgList.size() > 0){
                    // 当前对象下载完毕需要移除掉
                    needLoadImgList.remove(0);
                    // 下载完毕之后就设置展示的状态
                    if(!isBannerAdShowing){
                        // A finished image can turn a position from AD_UNLOADING into AD_EXIST, so
                        // the show check runs again while nothing is rotating.
                        checkAndExecutorShowAd();
                    }
                    // Starts the next file. Once the queue is empty, startDownLoadImg runs the
                    // old-image cleanup instead.
                    startDownLoadImg();
                }
            }
        }

        @Override
        public void onNotifyStoped(boolean isFinish)
        {

        }

        @Override
        public void onNotifyDownLoadError(final int errorCode, EQSiteInfoBean siteInfoBean)
        {
            // A failed file is dropped without a retry in this pass. The next excuteDownLoadImg
            // rebuilds the queue and adds it again, because its file still does not exist.
            Log.i(DEBUG_AD_TAG, TAG+" onNotifyDownLoadError");
            synchronized (needLoadImgList) {
                if(needLoadImgList != null && needLoadImgList.size() > 0){
                    // 当前对象下载失败移除掉
                    needLoadImgList.remove(0);
                    startDownLoadImg();
                }
            }
        }
    }
    
    /**
     * Built on the main Looper, so its messages are handled on the UI thread even though they are
     * posted from the Timer thread or pool threads.
     */
    class BannerAdHandler extends Handler
    {

        public BannerAdHandler() {
            super();
        }

        public BannerAdHandler(Looper looper) {
            super(looper);
        }

        /**
         * If no UI listener is registered, every message is dropped without effect.
         */
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what){
                case HANDLER_CANCEL_AD:
                    if(mIChangeBannerAdShowStatus != null){
                        mIChangeBannerAdShowStatus.cancelBannerAd();
                    }
                    break;
                case HANDLER_DISPLAY_AD:
                    Log.i(DEBUG_AD_TAG, TAG+" HANDLER_DISPLAY_AD");
                    BannerAdModel model = (BannerAdModel)msg.obj;
                    if(mIChangeBannerAdShowStatus != null && model != null){
                        if (model != null) {
                            // Display and click URLs are read from the list that is current when
                            // the message is handled, not from the list at posting time.
                            mIChangeBannerAdShowStatus.displayBannerAd(model.bitmap, model, mBannerAdListModel.showUrl, mBannerAdListModel.clickUrl);
                        }
                    }
                    break;
                case HANDLER_DISPLAY_DEFAULT_AD:
                    if(mIChangeBannerAdShowStatus != null){
                        mIChangeBannerAdShowStatus.displayDefaultAds();
                    }
                    break;
            }
        }
        
    }
    
    /**
     * 界面变化交互接口
     */
    public interface IChangeBannerAdShowStatus
    {
        /**
         * 在广告界面展示广告
         * 
         * @param bitmap
         */
        void displayBannerAd(Bitmap bitmap, final BannerAdModel model, final String showUrl, final String clickUrl);
        
        /**
         * 取消广告
         */
        void cancelBannerAd();
        
        /**
         * 显示默认的广告
         */
        void displayDefaultAds();
        
        /**
         * 重新展示
         */
        void reStartDisPlayAds();
    }
    
    /**
     * 当前广告展示状态，状态是根据正在显示的页面确定的
     */
    private int adsFlag = 1;
    
    /**
     * 不含有广告
     */
    private static final int NO_AD = 1;
    
    /**
     * 广告卸载
     */
    private static final int AD_UNLOADING = 2;
    
    /**
     * 广告存在
     */
    private static final int AD_EXIST = 3;
    
    /**
     * 请求失败造成的异常
     */
    private static final int REQUEST_ERROR = 4;
    
    /**
     * 广告列表
     */
    public BannerAdListModel mBannerAdListModel = new BannerAdListModel();
    
    /**
     * 请求广告列表时的参数列表
     */
    private List<String> mBannerParameterList = new ArrayList<String>();
    
    /**
     * 广告（状态改变）交互接口
     */
    public IChangeBannerAdShowStatus mIChangeBannerAdShowStatus;
    
    /**
     * 和广告界面交互的handler
     */
    private BannerAdHandler mBannerAdHandler = new BannerAdHandler(Looper.getMainLooper());
    
    /**
     * Replaced each time checkAndExecutorShowAd starts a rotation, and set to null by
     * onStopBannerAdShow and onDestory.
     */
    private Timer mShowBannerAdTimer;
    
    /**
     * 广告的展示时长，允许的范围为15-120
     */
    private final int SHOW_AD_MAX_TIME = 120;
    
    /**
     * 广告的展示时长，允许的范围为15-120
     */
    private final int SHOW_AD_MIN_TIME = 15;
    
    /**
     * 获取广告列表时长间隔
     */
    private final int REFRESH_ADLIST_MIN_TIME = 2*60;
    
    /**
     * 获取广告列表时长间隔
     */
    private final int REFRESH_ADLIST_MAX_TIME = 60*60;
    
    /**
     * 隐藏广告
     */
    private final int HANDLER_CANCEL_AD = 0;
    
    /**
     * 显示某一广告
     */
    private final int HANDLER_DISPLAY_AD = 1;
    
    /**
     * 显示默认广告
     */
    private final int HANDLER_DISPLAY_DEFAULT_AD = 2;
    
    /**
     * 广告参数本地缓存id
     */
    private final String BANNER_PARAMETER = "banner_ad_parameter";

    /**
     * 广告列表本地缓存id
     */
    private final String BANNER_LIST = "banner_ad_list";
    
    /**
     * 是否连接上服务器获取广告配置信息
     */
    private boolean isServerConnected = false;
    
    /**
     * 是否正在请求广告列表
     */
    private volatile boolean isRequestingAd = false;
    
    /**
     * 是否正在展示广告
     */
    private boolean isBannerAdShowing = false;

    /**
     * Created lazily in downloadFiles and passed to every download after that.
     */
    private MyOnNotifyDownloadListener notifyDownloadListener;
    
    /**
     * Request parameter names known to getParameterValueWithKey. GPS_CODE, DEVICE and ADSIZE have
     * empty branches and always give "".
     */
    private static final String ADSIZE = "adsize";
    private static final String DEVICE = "device";
    private static final String OPERATOR = "operator";
    private static final String UUID = "uuid";
    private static final String GPS_CODE = "gps_code";
    private static final String IP_CODE = "ip_code";
    private static final String MOBI_CODE = "mobi_code";
    private static final String USE_CODE = "use_code";
    private static final String USERID = "userid";
    
    /**
     * Keys read from the server response in parseBannerAdListData and parseBannerAdModel.
     */
    private static final String SHOW_AD_TIME = "showadtime";
    private static final String SHOW_URL = "showurl";
    private static final String CLICK_URL = "clickurl";
    private static final String AD_POSITION_ZIXUN = "zixun";
    private static final String IMG_URL = "imgurl";
    private static final String JUMP_URL = "jumpurl";
    private static final String AD_TYPE = "adtype";
    private static final String IS_OPEN_INNER_WEBVIEW = "isOpenInnerWebView";

    // 广告展示的概率
    private static final String AD_PERCENT = "percent";
    
    // 广告图片缓存文件夹名称
    private static final String FOLDER = "hxbannerads";
    
    // 广告缓存map KEY
    public static final String BANNER_LISTFILE = "banner_ad_list_qs.txt";
    /**
     * Key of the id→ad map inside each position object.
     */
    public static final String BANNER_AD = "ad";
    

    /**
     * Ads of this type are queued for image download and are shown only once their file is on
     * disk.
     */
    public static final String AD_TYPE_HEXIN = "hexinad";
    
    /**
     * 广告的本地缓存在SD卡中的位置
     */
    private static String BANNERAD_SD_PATH = null;
    
    /**
     * 广告的本地缓存在mobi中的位置
     */
    private static String mobiCachePath;
    
    /**
     * Paired with group 3 in getBannerAdDataCacheName to build the cache flag for the parameter
     * entry.
     */
    private static final int BANNER_PARAMETER_CACHE_USERFLAG = 4;
    
    /**
     * Paired with group 4 in getBannerAdDataCacheName to build the cache flag for the list entry.
     */
    private static final int BANNER_LIST_CACHE_USERFLAG = 8;
    
    /**
     * Shared mutable state. getBannerAdDataCacheName sets it together with userFlag, and
     * saveBannerAdData must call that method before createCacheFlag reads them. After the
     * constructor it holds 4.
     */
    private int groupKey = 0;
    
    private int userFlag = 0; 
    
    /**
     * Loaded from resources in the constructor; requestAndParseBannerAdList fetches from it.
     */
    private String mAdListURL;

    private static final String BANNER_PARAMETERFILE = "banner_ad_parameter.txt";
    
    /**
     * Always non-null after construction, because getBannerListParameterCache creates it even when
     * no cache file exists.
     */
    private BannerAdParameterModel mBannerParameterModel;

    /**
     * Image download queue. Its own monitor guards it in excuteDownLoadImg and in the download
     * callbacks.
     */
    private List<BannerAdModel> needLoadImgList = new ArrayList<BannerAdModel>();
    
    private static final String DEBUG_AD_TAG = "AM_ADS";
    
    private Context mContext;
    
    /*
     * 需要展示资讯广告的页面id列表
     */
    private static final List<Integer> ZIXUNADPAGELIST = Arrays.asList(1564, 2222, 2220, 2704, 1565, 2713, 2707, 2209);
    
    /**
     * 1 × 24 × 3600 × 1000 = 86,400,000 ms, one day: the least time between two cleanup passes in
     * deleteBannerAdImg. The product fits in an int.
     */
    public static final long DELETE_IMG_PERIOD = 1 *24 * 3600 * 1000;

    /**
     * 2,592,000,000 ms, 30 days: images whose lastModified is older than this are deleted. The
     * value is above the int maximum (2,147,483,647), so it is parsed into a long.
     */
    public static final long KEEP_IMG_PERIOD = Long.parseLong("2592000000");
    
    /*
     * 广告列表请求参数的缓存文件名
     */
    private String bannerListParameterCacheName = "bnlistparameterCache.txt";
    
    /**
     * A single listener slot; each call to setOnAdsListReceiverListener replaces the previous one.
     */
    private OnAdsListReceiverListener mOnAdsListReceiverListener = null;
    
    static{
        
        // Runs once at class load. If there is no external cache directory then, BANNERAD_SD_PATH
        // stays null and every external-storage branch is skipped in favour of mobiCachePath.
        if(HexinUtils.getExternalCacheDir() != null){
            BANNERAD_SD_PATH = HexinUtils.getExternalCacheDir().
                    getAbsolutePath()+File.separator+"hexin/"+FOLDER;
        }

    }
    
    
    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static HxBannerAdManagerQs getInstance(Context context){
        if(instance == null){
            instance = new HxBannerAdManagerQs(context);
        }
        return instance;
    }
    
    public void setOnAdsListReceiverListener(OnAdsListReceiverListener listener){
        mOnAdsListReceiverListener = listener;
    }

    /**
     * Cache groups 3 and 4 are set up first, because saveBannerAdData stores into them.
     * mobiCachePath is static and is overwritten by every construction. The parameter cache is
     * read before any request, so the first request already carries the stored version and codes.
     */
    public HxBannerAdManagerQs(Context context) {
        super();
        // 初始化mobi缓存
        groupKey = 3;
        initCacheMap(groupKey, 100, false);
        groupKey = 4;
        initCacheMap(groupKey, 100, false);

        mContext = context;
        mobiCachePath = mContext.getCacheDir()+File.separator+FOLDER+File.separator;
        // 获取广告列表请求参数的缓存
        
        getBannerListParameterCache();
        
        mAdListURL = mContext.getResources().getString(R.string.banner_ad_list_url_qs);
    }
    
    /**
     * 
     * 初始化缓存map
     */
    private void initCacheMap(int groupKey, int offTime, boolean memory) {
        // Does nothing when the cache service is absent; any exception from setup is printed and
        // then ignored.
        MobileDataCache mobileDataCache = MiddlewareProxy.getMobileDataCache();
        if(mobileDataCache != null){
            try {
                mobileDataCache.initCacheMap(groupKey, null, offTime, memory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 
     * 请求广告列表（或者广告参数）的回调，主要用于下载缓存广告图片
     */
    MobileDataCache.MDCCallbackHandleInterface<CacheModel> readCacheCallback = new MobileDataCache.MDCCallbackHandleInterface<CacheModel>(){

        // Loads the file whose name is the cache key and wraps its JSON text as the buffer. It
        // returns null when the file is missing or is not valid JSON.
        @Override
        public CacheModel processCache(String arg0, int arg1, Object arg2) {
            JSONObject json = getJsonCacheFile(arg0, mContext);
            Log.d("AM_ADS", TAG+" processCache");
            if(json == null){
                return null;
            }
            CacheModel cache = new CacheModel();
            cache.setBuffer(json.toString().getBytes());
            return cache;
        }

        @Override
        public void callBack(int arg0, CacheModel arg1, Object arg2) {
            Log.d("AM_ADS", TAG+" callBack");
            boolean isHasAdsList = false;
            if(arg1!=null && arg1.getBuffer()!=null){
                try {
                    String adListCache =  new String(arg1.getBuffer());
                    Log.d("AM_ADS", TAG+" adListCache="+adListCache);
                    JSONObject json = new JSONObject(adListCache);
                    isHasAdsList = parseBannerAdListData(json, false);
                    if(isHasAdsList){
                        adShowFlow();
                    }
                } catch (JSONException e) {
                    Log.e("sendlog", TAG+" callBack JSONException= "+e.getMessage());
                    e.printStackTrace();
                }
            }
            
            // 当缓存错误的时候
            if(!isHasAdsList){
                File cacheFiles = new File(mContext.getCacheDir()+File.separator+BANNER_PARAMETERFILE);
                if(cacheFiles != null && cacheFiles.exists()){
                    // 删除广告列表参数的缓存文件
                    cacheFiles.delete();
                }
                File oldCacheFiles = new File(mContext.getCacheDir()+File.separator+BANNER_LISTFILE);
                if(oldCacheFiles != null && oldCacheFiles.exists()){
                    oldCacheFiles.delete();
                }
                
                // 请求并解析广告列表
                requestAndParseBannerAdList(true);
                adShowFlow();
            }
        }

        // Always returns null.
        @Override
        public CacheModel processCache(String arg0, int arg1, Object arg2,
                boolean arg3)
        {
            return null;
        }

        // Persists the buffer to a cache file named by the key, through
        // saveBannerListParameterCache, which deletes any old file first.
        @Override
        public void writeCache(String arg0, int arg1, CacheModel arg2,
                Object arg3)
        {
            Log.d("AM_ADS", TAG+" writeCache");
            if (arg2 != null && arg0 != null ) {
                saveBannerListParameterCache(arg2.getBuffer(), arg0);
            }
        }
    };
    
    /**
     * Runs on a pool thread, because reStartShowAd may make a blocking network request.
     */
    public void entryShowBannerAd(){
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                Log.i(DEBUG_AD_TAG, TAG+" entryShowBannerAd isFirstShowAd="+isServerConnected);
                reStartShowAd();
            }
        });
    }
    
    /**
     * The fetch comes first, then the download queue is built from the new list, and only then is
     * the UI asked to restart its display.
     */
    public void afterConnectedServerToRefreshAd(){
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Log.i(DEBUG_AD_TAG, TAG+" afterConnectedServerToRefreshAd");
                // A value of 0 for this property skips the whole refresh.
                if(MiddlewareProxy.getFunctionManager().getProperty("banner_ad_show_or_hide", 10000) == 0){
                    return;
                }
                requestAndParseBannerAdList(true);
                excuteDownLoadImg();
                isServerConnected = true;
                // 如果服务器连接上，直接重新展示
                if(mIChangeBannerAdShowStatus != null){
                    mIChangeBannerAdShowStatus.reStartDisPlayAds();
                }
            }
        });
    }
    
    /*
     * 缓存获取广告列表数据
     */
    private String getCacheData(String id, Context context){
        // The buffer is sized from available() and filled by one read, then decoded as UTF-8. A
        // missing stream, an empty file or an IOException gives null; the stream is always closed.
        String adData = null;
        InputStream inputStream = null;
        try {
            inputStream = FileConfig.openCacheFileInputStream(context, id);
            if (inputStream != null) {
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                int length = dataInputStream.available();
                if (length > 0) {
                    byte[] b = new byte[length];
                    dataInputStream.read(b);
                    String szvspack = new String(b, "utf-8");
                    adData = szvspack;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                inputStream = null;
            }
        }
        return adData;
    }
    
    /**
     * 从缓存获取json数据
     */
    private JSONObject getJsonCacheFile(String id, Context context) {
        // Null when the file is missing or empty, or when its text is not a JSON object.
        JSONObject json = null;
        try {
            String adsList = getCacheData(id, context);
            Log.i(DEBUG_AD_TAG, TAG+" getJsonCacheFile data="+adsList);
            if(adsList != null){
                json = new JSONObject(adsList);
            }
        } catch (JSONException e) {
            Log.e("sendlog", TAG+" getJsonCacheFile JSONException= "+e.getMessage());
            e.printStackTrace();
        }
        return json;
    }
 
    /**
     * 
     * 获取本地缓存的广告列表的请求参数
     */
    private void getBannerListParameterCache() {
        // optString returns "" for a missing key, so a cache file without a field leaves that
        // parameter empty instead of null.
        JSONObject json = getJsonCacheFile(bannerListParameterCacheName, mContext);
        mBannerParameterModel = new BannerAdParameterModel(mContext);
        if(json != null){
            mBannerParameterModel.adListVersion = json.optString(ADLISTVERSION);
            mBannerParameterModel.userCode = json.optString(USE_CODE);
            mBannerParameterModel.mobiCode = json.optString(MOBI_CODE);
            mBannerParameterModel.ipCode = json.optString(IP_CODE);
        }
    }
    
    /**
     * 
     * 保存数据
     */
    private void saveBannerListParameterCache(byte[] buffer, String key) {
        // The old file is deleted first. If no output stream can be opened, the method returns and
        // the finally block still runs with nothing to close.
        FileConfig.deleteCacheWithFileName(mContext, key);
        OutputStream fileOutputStream = null;
        DataOutputStream outputStream = null;
        try {
            fileOutputStream = FileConfig.openCacheFileOutputStream(mContext, key);
            if (fileOutputStream == null) {
                return;
            }
            outputStream = new DataOutputStream(fileOutputStream);
            outputStream.write(buffer);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Delivers the locally saved list to the listener at once on the caller's thread, then
     * refreshes from the server on a pool thread.
     */
    public void showAdFromCreater() {
        loadFromCache();
        afterConnectedServerToRefreshAd();
    }
    
    public void loadFromCache(){
        try {
            // The file is only read here. A missing or empty file and any exception are all
            // ignored, and the listener is not called.
            String yunyingCache = mContext.getCacheDir().getAbsolutePath() + File.separator
                    + "firstpage" + File.separator + "adsyunying.txt";
            String adsListString = HexinUtils.readStringCache(new File(yunyingCache));
            if(adsListString != null && !"".equals(adsListString)){
                if(mOnAdsListReceiverListener!=null){
                    mOnAdsListReceiverListener.onAdsListReceive(adsListString);
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 重新展示广告
     */
    private void reStartShowAd() {
        // Does nothing while a fetch is running. A list fetched within its refresh interval is
        // reused; otherwise all state is cleared, a fetch is made and the show flow runs.
        Log.i(DEBUG_AD_TAG, TAG+" reStartShowAd");
        if(!isRequestingAd){
            if(isObjectValid("_sp_bannerad", "sp_bannerad_list_req_success", "sp_bannerad_refresh_time")){
                checkAndExecutorShowAd();
            }else{
                clearAllData();
                requestAndParseBannerAdList(true);
                adShowFlow();
            }
        }
    }
    
    /**
     * 清空所有数据
     */
    private void clearAllData(){
        // The new model has recordTime 0 and interval 0, so the requestAndParseBannerAdList that
        // follows always fetches.
        needLoadImgList.clear();
        mBannerAdListModel = new BannerAdListModel();
        mBannerParameterList.clear();
    }
 
    /**
     * 判断是否在指定时间内过了请求
     */
    private boolean isObjectValid(String source, String tag, String failTag) {
        // True only if the last success lies in the past and is younger than the saved interval.
        // Example: 10 minutes ago with a period of 1800 s gives 600,000 < 1,800,000, so true. No
        // saved time, or a time in the future, gives false. The default period is 1800 s.
        boolean isObjectValid = false;
        Long lastTime = SPConfig.getLongSPValue(mContext, source, tag);
        int period = SPConfig.getIntSPValue(mContext, source, failTag, 30*60);
        if (lastTime != null) {
            // 判断是否过了安全时长
            long difference = System.currentTimeMillis() - lastTime;
            if (difference > 0 && difference < period * 1000) {
                isObjectValid = true;
            }
        }
        return isObjectValid;
    }
    
    /**
     * 展示流程
     */
    private void adShowFlow() {
        // Showing comes before downloading because only images already on disk can be shown;
        // downloads that finish later trigger a new check from the download listener.
        Log.i(DEBUG_AD_TAG, TAG+" adShowFlow");
        // 检查广告并展示
        checkAndExecutorShowAd();
        
        // 执行下载图片任务
        excuteDownLoadImg();
    }
    
    /**
     * 执行下载图片任务
     */
    private void excuteDownLoadImg() {
        synchronized (needLoadImgList) {
            // A download already in flight stays at the head, so its callback removes the right
            // entry and no second download of it is started.
            BannerAdModel loading = needLoadImgList.isEmpty() ? null : needLoadImgList.get(0);
            // Rebuilds the queue from scratch. Example: with X in flight and a rebuilt list [Y, X,
            // Z], X is removed and put back at the head, giving [X, Y, Z].
            getNeedDownLoadImgList();
            if(loading == null){
                startDownLoadImg();
            }else{
                for(int i = needLoadImgList.size()-1; i >= 0; i--){
                    if(loading.imgName.equals(needLoadImgList.get(i).imgName)){
                        needLoadImgList.remove(i);
                    }
                }
                needLoadImgList.add(0, loading);
            }
        }
    }
    
    /**
     * 请求广告列表
     */
    private synchronized void requestAndParseBannerAdList(boolean isNeedSaveParameter) {
        // Synchronized on the manager, so two pool threads cannot fetch at the same time.
        Log.i(DEBUG_AD_TAG, TAG+" requestAndParseBannerAdList");
        String parameter = createRequestParameter();
        // Drops a trailing "=" left by a last key with an empty value, e.g. "&uuid=u&device="
        // becomes "&uuid=u&device".
        if(parameter.endsWith("=")){
            parameter = parameter.substring(0, parameter.length()-1);
        }

        // Expiry in seconds. Example: recordTime 1000 and interval 1800 mean no fetch until the
        // clock passes 2800.
        long endTime = mBannerAdListModel.getAdListTime+mBannerAdListModel.getRecordTime();
        
        // 当广告的时间段过去之后，获取广告列表
        if(System.currentTimeMillis()/1000>endTime){
            // Makes reStartShowAd skip while the fetch runs; the finally block resets it even if
            // something throws.
            isRequestingAd = true;
            try {
            // The cached list is deleted before the request, so a failed request leaves no cached
            // list behind.
            File cacheFiles = new File(mContext.getCacheDir()+File.separator+BANNER_LISTFILE);
            if(cacheFiles != null && cacheFiles.exists()){
                // 删除广告列表的缓存文件
                cacheFiles.delete();
            }
            
            String response = HexinUtils.requestJsonString(mAdListURL);
            if(response == null || "".equals(response.trim())){
                // 访问网络失败
                adsFlag = REQUEST_ERROR;
            }else{
                // The success time is saved only when the cache service exists. isObjectValid
                // compares against it.
                if(saveBannerAdData(BANNER_LIST, response.trim())){
                    // 请求广告列表成功时记录时间
                    SPConfig.saveLongSPValue(mContext, "_sp_bannerad", "sp_bannerad_list_req_success", System.currentTimeMillis());
                }
                // The listener gets the raw text before it is parsed, so it is called even when
                // the text is not valid JSON.
                OnAdsListReceiverListener listener = mOnAdsListReceiverListener;
                if(listener!=null){
                    listener.onAdsListReceive(response);
                }
                try {
                    JSONObject json = new JSONObject(response);
                    parseBannerAdListData(json, isNeedSaveParameter);
                } catch (JSONException e) {
                    adsFlag = REQUEST_ERROR;
                    Log.e("sendlog", TAG+" requestAndParseBannerAdList JSONException= "+e.getMessage());
                    e.printStackTrace();
                }
            }
            } finally {
                isRequestingAd = false;
            }
        }
    }

    /**
     * 
     * 开始下载广告图片
     */
    private void startDownLoadImg(){
        // 说明mBannerAdListModel对象中的广告的图片需要更新下载
        if(needLoadImgList != null && !needLoadImgList.isEmpty()){
            // Only the head is started; the next item starts from the download listener once this
            // one finishes or fails.
            BannerAdModel adModel = needLoadImgList.get(0);
            buildEQSiteInfoBean(adModel);
        }else{
            // 清空sd卡上不用的广告图片
            deleteBannerAdImg(mContext);
        }
    }
    
    /**
     * 
     * 构建下载的EQSiteInfo对象信息
     */
    private void buildEQSiteInfoBean(BannerAdModel adModel) {
        Log.i(DEBUG_AD_TAG, TAG+" buildEQSiteInfoBean");
        // The file is saved under imgName, the same name that isAdImgObjectExit and getAdImgBitmap
        // look up.
        String adName = adModel.imgName;
        String url = adModel.imgUrl;
        EQSiteInfoBean siteInfoBean = new EQSiteInfoBean();
        siteInfoBean.setFilePath(getDownLoadFilePath());
        siteInfoBean.setSiteURL(url);
        siteInfoBean.setFileName(adName);
        downloadFiles(siteInfoBean);
    }

    /**
     * 下载站点 EQdownloadManager中添加站点监听
     */
    protected void downloadFiles(EQSiteInfoBean siteInfoBean)
    {
        // 为了防止重复注册
        if(notifyDownloadListener == null){
            notifyDownloadListener = new MyOnNotifyDownloadListener();
        }
        // Every download uses the same listener, so all callbacks work on the shared
        // needLoadImgList.
        EQDownloadManager.getInstance().downloadFile(siteInfoBean, notifyDownloadListener);
    }
    
    /**
     * 
     * 创建请求广告列表需要用到的参数
     */
    private String createRequestParameter() {
        // Each listed key except "platform" adds "&key=value", so a non-empty result starts with
        // "&". Example: keys [adlistversion, platform] with version 7 give "&adlistversion=7".
        StringBuffer buffer = new StringBuffer();
        if(mBannerParameterList != null && !mBannerParameterList.isEmpty()){
            Iterator<String> iterator = mBannerParameterList.iterator();
            while(iterator.hasNext()){
                String parameterKey = iterator.next();
                if("platform".equals(parameterKey)){
                    continue;
                }
                buffer.append("&");
                buffer.append(parameterKey+"=");
                buffer.append(getParameterValueWithKey(parameterKey));
            }
        }
        
        //已有sid则把sid加到参数上
        if(MiddlewareProxy.getUserInfo()!=null&&MiddlewareProxy.getUserInfo().getSid()!=null){
            try{
                // Keeps the sid from character 15 onward. A shorter sid throws, the exception is
                // swallowed, and no sid is appended.
                buffer.append("&sid="+MiddlewareProxy.getUserInfo().getSid().substring(15, MiddlewareProxy.getUserInfo().getSid().length()));
            
            }catch(Exception e){
                
            }
        }
        
        return buffer.toString();
    }
    
    /**
     * 
     * 通过一个key获取value值
     */
    private String getParameterValueWithKey(String key) {
        // Each call to UUID gives a new random value. OPERATOR gives the Android release string.
        // Unknown keys and the empty branches give "".
        String value = "";
        if(ADLISTVERSION.equals(key)){
            value+=""+mBannerParameterModel.adListVersion;
        }else if(USERID.equals(key)){
            if(MiddlewareProxy.getUserInfo() != null){
                value+=""+MiddlewareProxy.getUserInfo().
                        getUserid().trim();
            }
        }else if(USE_CODE.equals(key)){
            value+=""+mBannerParameterModel.userCode;
        }else if(MOBI_CODE.equals(key)){
            value+=""+mBannerParameterModel.mobiCode;
        }else if(IP_CODE.equals(key)){
            value+=""+mBannerParameterModel.ipCode;
        }else if(GPS_CODE.equals(key)){
        }else if(UUID.equals(key)){
        	value+=""+java.util.UUID.randomUUID().toString();
        }else if(DEVICE.equals(key)){
        }else if(OPERATOR.equals(key)){
            value+=""+ Build.VERSION.RELEASE;
        }else if(ADSIZE.equals(key)){
            
        }
        return value;
    }
    
    /**
     * 
     * 保存在缓存之中
     */
    private boolean saveBannerAdData(String key, String parameter) {
        // Returns false only when the cache service is absent. readCacheCallback is handed to put
        // together with the model.
        MobileDataCache mobileDataCache = MiddlewareProxy.getMobileDataCache();
        if(mobileDataCache == null){
            return false;
        }
        String cacheName = getBannerAdDataCacheName(key);
        CacheModel model = new CacheModel();
        model.setKey(cacheName);
        model.setBuffer(parameter.getBytes());
        // groupKey and userFlag were set by getBannerAdDataCacheName just above, so this flag
        // matches the entry being saved.
        int userFlagTemp = MobileDataCache.createCacheFlag(groupKey, 416, userFlag);
        mobileDataCache.put(cacheName, userFlagTemp, readCacheCallback, model, null);
        return true;
    }
    
    /**
     * 
     * 获取缓存key
     */
    private String getBannerAdDataCacheName(String key) {
        // Also sets groupKey and userFlag as a side effect. Example: BANNER_LIST gives group 4,
        // flag 8 and name BANNER_LISTFILE. An unknown key leaves both unchanged and returns null.
        String cacheName = null;
        if(BANNER_PARAMETER.equals(key)){
            groupKey = 3;
            userFlag = BANNER_PARAMETER_CACHE_USERFLAG;
            cacheName = BANNER_PARAMETERFILE;
        }else if(BANNER_LIST.equals(key)){
            groupKey = 4;
            userFlag = BANNER_LIST_CACHE_USERFLAG;
            cacheName = BANNER_LISTFILE; 
        }
        return cacheName;
    }
    
    /**
     * 
     * 解析请求广告列表的数据 
     */
    private boolean parseBannerAdListData(JSONObject json, boolean isNeedSaveParameter) {
        // Returns true for any non-null object. If it has no "adlist", the previous ad map and
        // weights are kept, but the interval, the record time and the version fields are still
        // replaced.
        boolean isParseSuccess = false;
        Log.i(DEBUG_AD_TAG, TAG+" parseBannerAdListData");
        if(json == null || "".equals(json)){
            adsFlag = REQUEST_ERROR;
        }else{
            isParseSuccess = true;
            mBannerAdListModel.setGetAdListTime(json.optString(GET_ADLIST_TIME));
            mBannerAdListModel.setRecordTime(System.currentTimeMillis()/1000);
            mBannerAdListModel.setShowAdTime(json.optString(SHOW_AD_TIME));
            mBannerAdListModel.adListVersion = json.optString(ADLISTVERSION);
            // Version and codes are copied into the parameter model, so the next request and the
            // saved parameter file use the new values.
            mBannerParameterModel.adListVersion = mBannerAdListModel.adListVersion;
            mBannerAdListModel.useCode = json.optString(USE_CODE);
            mBannerParameterModel.userCode = mBannerAdListModel.useCode;
            mBannerAdListModel.mobiCode = json.optString(MOBI_CODE);
            mBannerParameterModel.mobiCode = mBannerAdListModel.mobiCode;
            // The IP code is merged into the five-entry history, and the list model gets the whole
            // merged string, not just the new code.
            mBannerParameterModel.setIpCode(json.optString(IP_CODE));
            mBannerAdListModel.ipCode = mBannerParameterModel.ipCode;
            mBannerAdListModel.showUrl = json.optString(SHOW_URL);
            mBannerAdListModel.clickUrl = json.optString(CLICK_URL);
            JSONObject adListJsonObject = json.optJSONObject(ADLIST);
            
            // saveAdListTime
            SPConfig.saveIntSPValue(mContext, "_sp_bannerad", "sp_bannerad_refresh_time", mBannerAdListModel.getGetAdListTime());
            
            if(adListJsonObject != null && !"".equals(adListJsonObject)){
                JSONObject zixunJsonObject = adListJsonObject.optJSONObject(AD_POSITION_ZIXUN);
                JSONObject indexJsonObject = adListJsonObject.optJSONObject(AD_POSITION_INDEX);
                // Both positions fill one shared id→ad map. "zixun" is parsed first, so an id
                // under both positions keeps its zixun model, while each position still keeps its
                // own weight for it.
                HashMap<String, BannerAdModel> adList = new HashMap<String, HxBannerAdManagerQs.BannerAdModel>();
                HashMap<String, HashMap<String, Integer>> showAdPerCentMap = new HashMap<String, HashMap<String,Integer>>();
                if(zixunJsonObject != null && !"".equals(zixunJsonObject)){
                    JSONObject adJson = zixunJsonObject.optJSONObject(BANNER_AD);
                    HashMap<String, Integer> zixunPerCentMap = new HashMap<String, Integer>();
                    parseBannerAdModel(adList, adJson, zixunPerCentMap);
                    showAdPerCentMap.put(AD_POSITION_ZIXUN, zixunPerCentMap);
                }
                if(indexJsonObject != null && !"".equals(indexJsonObject)){
                    JSONObject adJson = indexJsonObject.optJSONObject(BANNER_AD);
                    HashMap<String, Integer> indexPerCentMap = new HashMap<String, Integer>();
                    parseBannerAdModel(adList, adJson, indexPerCentMap);
                    showAdPerCentMap.put(AD_POSITION_INDEX, indexPerCentMap);
                }
                mBannerAdListModel.adListMap = adList;
                mBannerAdListModel.showAdPercentMap = showAdPerCentMap;
            }
            
            // 保存模型
            if(isNeedSaveParameter){
                JSONObject jsonObject = createJsonObject(mBannerParameterModel);
                if(jsonObject.toString() != null){
                    saveBannerListParameterCache(jsonObject.toString().getBytes(), bannerListParameterCacheName);
                }
            } 
        }
        return isParseSuccess;
    }
    
   
    public static JSONObject parseYunyingAdListData(String jsonStr) {
        // Returns the "ad" object under adlist.yunying. It returns null when any level is missing
        // or when the text is not valid JSON.
        JSONObject jsonObject = null;
        try
        {
            JSONObject json = new JSONObject(jsonStr);

            if (json == null || "".equals(json))
            {

            }
            else
            {
                JSONObject adListJsonObject = json.optJSONObject(ADLIST);
                if(adListJsonObject != null && !"".equals(adListJsonObject))
                {
                    JSONObject yunyingJsonObject = adListJsonObject.optJSONObject(
                            AD_POSITION_YUNYING);
                    
                    if (yunyingJsonObject != null && !"".equals(yunyingJsonObject))
                    {
                        jsonObject = yunyingJsonObject.optJSONObject(HxBannerAdManagerQs.BANNER_AD);
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject ;

    }
    
    /**
     * 
     * 解析开屏广告数据 
     */
    public static JSONObject parseOpeningAdListData(String jsonStr) {
        // Returns the whole "kaiping" object, not its "ad" child as parseYunyingAdListData does.
        // It returns null on missing levels or invalid JSON.
        JSONObject jsonObject = null;
        try
        {
            JSONObject json = new JSONObject(jsonStr);

            if (json == null || "".equals(json))
            {

            }
            else
            {
                JSONObject adListJsonObject = json.optJSONObject(ADLIST);
                if(adListJsonObject != null && !"".equals(adListJsonObject))
                {
                    JSONObject kaipingObj = adListJsonObject.optJSONObject(
                            AD_POSITION_KAIPING);
                    
                    if (kaipingObj != null && !"".equals(kaipingObj))
                    {
                        jsonObject = kaipingObj;
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject ;

    }
    
    public static long parseIndexVersion(String jsonStr) {
        // The version is read from the top level, but only when an "adlist" object also exists.
        // Otherwise, or on invalid JSON, the result is 0.
        long indexVersion = 0;
        try
        {
            JSONObject json = new JSONObject(jsonStr);

            if (json == null || "".equals(json))
            {

            }
            else
            {
                JSONObject adListJsonObject = json.optJSONObject(ADLIST);
                if(adListJsonObject != null && !"".equals(adListJsonObject))
                {
                    indexVersion = json.optLong(INDEXVERSION);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return indexVersion;

    }
    
    public static long parseAdlistVersion(String jsonStr) {
        // Same shape as parseIndexVersion for the "adlistversion" key. A non-numeric value makes
        // optLong return 0.
        long indexVersion = 0;
        try
        {
            JSONObject json = new JSONObject(jsonStr);

            if (json == null || "".equals(json))
            {

            }
            else
            {
                JSONObject adListJsonObject = json.optJSONObject(ADLIST);
                if(adListJsonObject != null && !"".equals(adListJsonObject))
                {
                    indexVersion = json.optLong(ADLISTVERSION);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return indexVersion;

    }
    
    public static long parseAdlistTime(String jsonStr) {
        // Returns the raw interval without the 120–3600 s clamp of setGetAdListTime, or 0 when
        // "adlist" is missing.
        long indexVersion = 0;
        try
        {
            JSONObject json = new JSONObject(jsonStr);

            if (json == null || "".equals(json))
            {

            }
            else
            {
                JSONObject adListJsonObject = json.optJSONObject(ADLIST);
                if(adListJsonObject != null && !"".equals(adListJsonObject))
                {
                    indexVersion = json.optLong(GET_ADLIST_TIME);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return indexVersion;

    }
    
    /**
     * 
     * 创建广告参数的json对象
     */
    private JSONObject createJsonObject(BannerAdParameterModel model) {
        // Writes the same four keys that getBannerListParameterCache reads back.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ADLISTVERSION, model.adListVersion);
            jsonObject.put(USE_CODE, model.userCode);
            jsonObject.put(MOBI_CODE, model.mobiCode);
            jsonObject.put(IP_CODE, model.getIpCode());
        } catch (JSONException e) {
            Log.e("sendlog", TAG+" createJsonObject JSONException= "+e.getMessage());
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    /**
     * 
     * 解析广告列表中的数据（解析每一个广告的model数据）
     */
    private void parseBannerAdModel(HashMap<String, BannerAdModel> adList, JSONObject adJsonObject, HashMap<String, Integer> adListPerCentMap) {
        Log.i(DEBUG_AD_TAG, TAG+" parseBannerAdModel adJsonObject="+adJsonObject);
        // For an id already in the map (from an earlier position), only its weight is recorded
        // here. A missing "percent" gives weight 0, and parseAdPercent skips such ads, so they are
        // never picked.
        if(adJsonObject == null || "".equals(adJsonObject)){
            return;
        }
        Iterator<String> iterator = adJsonObject.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            // 判断是否需要添加新的对象
            if(adList.containsKey(key)){
                JSONObject adJson = (JSONObject)adJsonObject.opt(key);
                adListPerCentMap.put(key, adJson.optInt(AD_PERCENT));
            }else{
                BannerAdModel adModel = new BannerAdModel();
                JSONObject adJson = (JSONObject)adJsonObject.opt(key);
                if(adJson != null && !"".equals(adJson)){
                    adModel.id = key;
                    adModel.imgUrl = adJson.optString(IMG_URL);
                    adModel.jumpUrl = adJson.optString(JUMP_URL);
                    adModel.imgName = getImgNameWithURL(adModel.imgUrl);
                    adModel.adType = adJson.optString(AD_TYPE);
                    // Uses true when the key is missing, and a stored true or false otherwise.
                    adModel.isOpenInnerWebView = adJson.has(IS_OPEN_INNER_WEBVIEW)?adJson.optBoolean(IS_OPEN_INNER_WEBVIEW):true;
                    adListPerCentMap.put(key, adJson.optInt(AD_PERCENT));
                }
                adList.put(key, adModel);
            }
        }
    }
    
    /**
     * 
     * 通过url获取对应的图片名称
     */
    private String getImgNameWithURL(String url) {
        String name = null;
        if(url != null && !"".equals(url.trim())){
            
            String[] bytes = url.split("/");
            for(int i = bytes.length-1;i>=0;i--){
                if("".equals(bytes[i])){
                    continue;
                }else{
                    name =bytes[i];
                    break;
                }
            }
        }
        return name;
    }
    
    /**
     * 
     * 获取需要下载的图片名称(图片的该url地址已经变更或者没有下载下来)
     */
    private void getNeedDownLoadImgList(){
        Log.i(DEBUG_AD_TAG, TAG+" getNeedDownLoadImgList");
        // The page's own position is queued first, so images the user is about to see download
        // before the other position's images.
        needLoadImgList.clear();
        if(mBannerAdListModel != null){
            if(mBannerAdListModel.adListMap != null
                    && mBannerAdListModel.showAdPercentMap != null &&!mBannerAdListModel.showAdPercentMap.isEmpty()){
                HashMap<String, BannerAdModel> adListMap = mBannerAdListModel.adListMap;
                HashMap<String, Integer> zixunMap = mBannerAdListModel.showAdPercentMap.get(AD_POSITION_ZIXUN);
                HashMap<String, Integer> indexMap = mBannerAdListModel.showAdPercentMap.get(AD_POSITION_INDEX);
                if(zixunMap != null && !zixunMap.isEmpty() && isCurrentPageNeedZXAd()){
                    addNeedLoadAdToList(needLoadImgList, zixunMap, adListMap);
                    addNeedLoadAdToList(needLoadImgList, indexMap, adListMap);
                }else{
                    addNeedLoadAdToList(needLoadImgList, indexMap, adListMap);
                    addNeedLoadAdToList(needLoadImgList, zixunMap, adListMap);
                }
            }
        }
    }
    
    /**
     * 检查是否需要展示广告
     */
    private void checkAndExecutorShowAd() {
        // A fresh model gives 0, so nothing is scheduled before the first parse. After a parse the
        // value is at least 15.
        long showTime = Long.valueOf(mBannerAdListModel.getShowAdTime());
        Log.i(DEBUG_AD_TAG, TAG+" checkAndExecutorShowAd showTime="+showTime);
        HashMap<String, Integer> adPercentMap = new HashMap<String, Integer>();
        HashMap<String, BannerAdModel> adListMap = new HashMap<String, HxBannerAdManagerQs.BannerAdModel>();
        // Besides the flag, this fills adPercentMap with the weights of the page's position; the
        // task copies them when it is built.
        adsFlag = getCPNeedAdAndExit(adPercentMap);
        if(adsFlag == AD_EXIST && showTime > 0){
            Log.i(DEBUG_AD_TAG, TAG+" checkAndExecutorShowAd show AD_EXIST");
            // 需要显示某一个广告
            if(mShowBannerAdTimer != null){
                mShowBannerAdTimer.cancel();
            }
            mShowBannerAdTimer = new Timer("hx_bannerAdManager");
            isBannerAdShowing = true;
            ShowBannerAdTask task = null;
            // With AD_EXIST, getCPNeedAdAndExit has already checked that adListMap is not null.
            adListMap.putAll(mBannerAdListModel.adListMap);
            task = new ShowBannerAdTask(adPercentMap, adListMap);
            // The first tick runs at once, and then one tick runs every showTime seconds. For
            // example, 60 s gives a period of 60000 ms. Each call replaces the Timer, so only the
            // newest task runs. It ends when onStopBannerAdShow or onDestory cancels the Timer.
            mShowBannerAdTimer.scheduleAtFixedRate(task, 0, showTime*1000);
        }else if(adsFlag == REQUEST_ERROR){
            // 展示默认的广告内容
            Log.i(DEBUG_AD_TAG, TAG+" checkAndExecutorShowAd show default ads");
            Message msg = new Message();
            msg.what = HANDLER_DISPLAY_DEFAULT_AD;
            mBannerAdHandler.sendMessage(msg);
        }else{
            Log.i(DEBUG_AD_TAG, TAG+" checkAndExecutorShowAd adsFlag="+adsFlag);
            return ;
        }
    }

    /*
     * 广告展示失败的处理
     */
    @Override
    public void onFailedToReceiveAd()
    {
        // Stops the rotation and re-evaluates the page, which may start a new Timer with the same
        // list.
        Log.i(DEBUG_AD_TAG, TAG+" onFailedToReceiveAd");
        onStopBannerAdShow();
        // 展示默认广告（网络错误，等原因造成）
        checkAndExecutorShowAd();
    }
    
    /**
     * 停止展示
     */
    public void onStopBannerAdShow(){
        // isBannerAdShowing is reset only if a Timer existed.
        if(mShowBannerAdTimer != null){
            isBannerAdShowing = false;
            mShowBannerAdTimer.cancel();
            mShowBannerAdTimer = null;
            
        }
    }
    
    /**
     * 销毁
     */
    public void onDestory(){
        // Timer.cancel drops the scheduled ticks; a tick that is already running finishes.
        if(mShowBannerAdTimer != null){
            mShowBannerAdTimer.cancel();
            mShowBannerAdTimer = null;
        }
    }
    
    /**
     * 当前广告展示的情况（需要显示为默认的却展示的当前对象中的广告）
     */
    private int getCPNeedAdAndExit(HashMap<String, Integer> adPercentMap) {
        // A page in ZIXUNADPAGELIST uses "zixun", page 2790 uses "index", and any other page (or
        // no focused page) gives NO_AD. A position with any ad of another type, or with any image
        // already on disk, gives AD_EXIST. If every listed ad is an image ad without its file, the
        // result is AD_UNLOADING. An empty or missing position gives NO_AD.
        Log.i(DEBUG_AD_TAG, TAG+" getCPNeedAdAndExit");
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if(uiManager != null){
            Page currPage = uiManager.getCurFocusPage();
            if(currPage != null){
                int currentPageId = currPage.getId();
                Log.i(DEBUG_AD_TAG, TAG+" getCPNeedAdAndExit currentPageId="+currentPageId);
                if(ZIXUNADPAGELIST.contains(currentPageId)){
                    if(mBannerAdListModel != null && mBannerAdListModel.showAdPercentMap != null && mBannerAdListModel.adListMap != null){
                        HashMap<String, Integer> zixunAdMap = mBannerAdListModel.showAdPercentMap.get(AD_POSITION_ZIXUN);
                        if(zixunAdMap != null && !zixunAdMap.isEmpty()){
                            adPercentMap.putAll(zixunAdMap);
                            Iterator<String> iterator = zixunAdMap.keySet().iterator();
                            while(iterator.hasNext()){
                                String key = iterator.next();
                                BannerAdModel model = mBannerAdListModel.adListMap.get(key);
                                if(model != null){
                                    if(!AD_TYPE_HEXIN.equals(model.adType)){
                                        return AD_EXIST;
                                    }else{
                                        // 检查图片是否存在
                                        if(isAdImgObjectExit(model.imgName, false)){
                                            return AD_EXIST;
                                        }
                                    }
                                }
                            }
                            return AD_UNLOADING;
                        }
                    }
                }else if(currentPageId == 2790){
                    if(mBannerAdListModel != null && mBannerAdListModel.showAdPercentMap != null && mBannerAdListModel.adListMap != null){
                        HashMap<String, Integer> indexAdMap = mBannerAdListModel.showAdPercentMap.get(AD_POSITION_INDEX);
                        if(indexAdMap != null && !indexAdMap.isEmpty()){
                            adPercentMap.putAll(indexAdMap);
                            if(!indexAdMap.isEmpty()){
                                Iterator<String> iterator2 = indexAdMap.keySet().iterator();
                                while(iterator2.hasNext()){
                                    String key = iterator2.next();
                                    BannerAdModel model = mBannerAdListModel.adListMap.get(key);
                                    if(model != null){
                                        if(!AD_TYPE_HEXIN.equals(model.adType)){
                                            return AD_EXIST;
                                        }else{
                                            // 检查图片是否存在
                                            if(isAdImgObjectExit(model.imgName, false)){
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
        }
        return NO_AD;
    }
    
    /**
     * 
     * 获取需要下载的图片列表
     */
    private void addNeedLoadAdToList(List<BannerAdModel> bannerAdModelList, HashMap<String, Integer> zixunAdMap,
            HashMap<String, BannerAdModel> adListMap) {
        // Queues only AD_TYPE_HEXIN ads that have a name, whose file is missing and whose name is
        // not queued yet. The check passes true, so images still listed get a fresh lastModified
        // and survive the 30-day cleanup.
        if(zixunAdMap != null && !zixunAdMap.isEmpty()){
            Iterator<String> iterator = zixunAdMap.keySet().iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                BannerAdModel model = adListMap.get(key);
                if(model != null && AD_TYPE_HEXIN.equals(model.adType) && model.imgName != null){
                    // 说明不存在，需要下载
                    if(!isAdImgObjectExit(model.imgName, true) && !hasContainsDownLoadImg(bannerAdModelList, model.imgName)){
                        bannerAdModelList.add(model);
                    }
                }
            }
        }
    }
    
    /**
     * 
     * 待下载列表中是否已包含该图片
     */
    private boolean hasContainsDownLoadImg(List<BannerAdModel> bannerAdModelList, String imgName){
        // Compares image names, so two ads that share one image download it only once.
        if(bannerAdModelList != null && bannerAdModelList.size()>0 && imgName != null){
            for(BannerAdModel model : bannerAdModelList){
                if(imgName.equals(model.getImgName())){
                    return true;
                }else{
                    continue;
                } 
            }
        }
        return false;
    }
    
    /**
     * 当前页面是否需要展示资讯广告
     */
    private boolean isCurrentPageNeedZXAd() {
        // Same page test as the "zixun" branch of getCPNeedAdAndExit; no UI manager or no focused
        // page gives false.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if(uiManager != null){
            Page currPage = uiManager.getCurFocusPage();
            if(currPage != null){
                int currentPageId = currPage.getId();
                if(ZIXUNADPAGELIST.contains(currentPageId)){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 广告的图片对象是否已经存在
     */
    private boolean isAdImgObjectExit(String imgName, boolean isUpdataTime){
        // External storage is checked before the internal folder. When isUpdataTime is true, the
        // found file's lastModified is set to now, which restarts its 30-day keep window. Both
        // checks create a missing folder.
        if(imgName == null || "".equals(imgName.trim())){
            return false;
        }
        // 检查SD卡中图片是否存在
        if(BANNERAD_SD_PATH != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))){
            String filePath = BANNERAD_SD_PATH+File.separator+imgName;
            File adImg = new File(filePath);
            if(adImg.exists()){
                if(isUpdataTime){
                    // 更新文件过期删除的时间基准
                    adImg.setLastModified(System.currentTimeMillis());
                }
                return true;
            }
        }
        if(checkCacheFileAvailable(new File(mobiCachePath))){
            String filePath = mobiCachePath+File.separator+imgName;
            File adImg = new File(filePath);
            if(adImg.exists()){
                if(isUpdataTime){
                    // 更新文件过期删除的时间基准
                    adImg.setLastModified(System.currentTimeMillis());
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * 
     * 删除本地过期的广告图片（30天）
     */
    public static void deleteBannerAdImg(Context context) {
        // Runs at most once per DELETE_IMG_PERIOD. Files in both folders whose lastModified is
        // over 30 days old are removed; a file touched 31 days ago is deleted, one touched 29 days
        // ago is kept.
        long lastTime = SPConfig.getLongSPValue(context, "_sp_bannerad", "sp_bannerad_delete_time");
        if(System.currentTimeMillis()-lastTime > DELETE_IMG_PERIOD){
            // 尝试清除SD卡上的广告图片
            if(BANNERAD_SD_PATH != null && HexinUtils.getExternalCacheDir()!=null){
                if(checkSDFileAvailable(new File(BANNERAD_SD_PATH))){
                    deleteInvalidImg(BANNERAD_SD_PATH, KEEP_IMG_PERIOD);
                }
            }
            // 尝试清除mobi缓存上的广告图片
            deleteInvalidImg(mobiCachePath, KEEP_IMG_PERIOD);
            SPConfig.saveLongSPValue(context, "_sp_bannerad", "sp_bannerad_delete_time", System.currentTimeMillis());
        }
    }

    /**
     * 获取图片的下载保存路径
     */
    private String getDownLoadFilePath()
    {
        // Writes to external storage when it is mounted and its folder exists or can be made,
        // otherwise to the internal folder. Both results end in a separator.
        if(BANNERAD_SD_PATH != null && checkSDFileAvailable(new File(BANNERAD_SD_PATH))){
            return BANNERAD_SD_PATH+File.separator;
        }
        return mobiCachePath+File.separator;
    }
    
    /**
     * 
     * 删除目录下超过保留时长的图片
     */
    private static void deleteInvalidImg(String dirPath, long keepTime){
        // Checks every entry in the folder only by lastModified age; a missing folder does
        // nothing.
        File file = new File(dirPath);
        if(file.exists()){
            File[] listFiles = file.listFiles();
            if(listFiles != null && listFiles.length > 0){
                long currentTime = System.currentTimeMillis();
                for(int i = 0; i < listFiles.length; i++){
                    File imgFile = listFiles[i];
                    if(currentTime - imgFile.lastModified() > keepTime){
                        imgFile.delete();
                        continue;
                    }
                }
            }
        }
    }
    
    private boolean checkCacheFileAvailable(File dir)
    {
        // Creates the folder when it is missing and returns whether mkdirs succeeded. If the path
        // exists it returns true, whether it is a folder or a file.
        boolean isDirectory = false;
        if (dir == null) {
            return false;
        }
        try {
            if (!dir.exists()) {
                return dir.mkdirs();
            } else {
                isDirectory = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDirectory;
    }
    
    private static boolean checkSDFileAvailable(File dir)
    {
        // False when external storage is not mounted; otherwise it creates the folder when it is
        // missing, the same way checkCacheFileAvailable does.
        boolean isDirectory = false;
        if (dir == null) {
            return false;
        }
        try {
            // 可用
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!dir.exists()) {
                    isDirectory = dir.mkdirs();
                } else {
                    isDirectory = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDirectory;
    }
    
    /**
     * 增加交互的接口
     */
    public void addIChangeBannerAdShowStatus(IChangeBannerAdShowStatus status){
        // Only one UI listener is held; registering another replaces it, and each handler message
        // goes to whichever one is current.
        mIChangeBannerAdShowStatus = status;
    }
    
    /**
     * 移除交互接口
     */
    public void removeIChangeBannerAdShowStatus() {
        // After this the handler drops every message, while a running Timer keeps posting until it
        // is stopped.
        mIChangeBannerAdShowStatus = null;
    }
}
