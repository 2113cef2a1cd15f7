/*
 * Coordinates chart data for K-line and fenshi curves. query turns the caller's RequestStructs
 * into RequestInfo records held by RequestManager, may read a cached struct first, then queues
 * socket requests through MiddlewareProxy via the main and sub unit clients. Replies reach those
 * clients' receive methods and are posted as DispathStruct messages to DispatchHandler, which runs
 * on a private HandlerThread under mLock and merges, converts and forwards data to the registered
 * CurveDataArrivalListener. Network indicators, cloud parameters, JiTu signals, indicator push and
 * five-day history use the same post-then-dispatch path. Register a listener before data arrives;
 * removeData stops the thread.
 */
package com.evtanix.android.component.curve.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.AuthProductBuyRequest;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.curve.CurveCloudDataModel;
import com.evtanix.android.component.curve.CurveCloudParamRequest;
import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.CurveTech;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.component.pip.PIPMananger;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.CurveCoverTech;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.cache.CacheModel;
import com.evtanix.middleware.cache.MobileDataCache;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.IntHashtable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each successful query overwrites frameId, pageId, corveTech, totalTechMap and netTechConfig, so
 * later requests, filters and model lookups use the values from the most recent query.
 */
public class CurveDataManager {
    public static final String TAG = "curvedata";

    public static final String TAG_JITU = "jitu_data";

    /**
     * 指标推送key前缀
     */
    public static final String TECH_PUSH_KEY_PREFFIX = "tech";

    /**
     * 指标推送key的分割标记
     */
    public static final String TECH_PUSH_KEY_SPLIT = "_";

    /**
     * 订阅指标推送标识
     */
    public static final String TECH_PUSH_SUBSCRIBE = "subscribe";

    /**
     * 取消订阅推送标识
     */
    public static final String TECH_PUSH_UNSUBSCRIBE = "unsubscribe";

    public static final String TECH_PUSH_KEY = "pushTechKey";

    /**
     * 需要实时推送的指标id
     */
    public static final int[] TECH_PUSH_TECHIDS = {1000, 1001};

    public static final String KEY_JITU = "JiTu";

    public static final String KEY_STOCK_CODE = "stockcode";

    public static final String KEY_VALUE = "value";

    public static final String KEY_TIME = "time";

    public static final String KEY_SIGNAL = "signal";

    public static final String VALUE_JI = "Ji";

    public static final String VALUE_TU = "Tu";

    public static final String FILE_JITU = "JITU_";

    /**
     * Returned by getRid and getCurvetype when there is no request or the rid is neither a K-line
     * nor a fenshi rid.
     */
    public static final int INVAILD = -1;

    public static final int WEB = 2;

    public static final long TIMEOUT = 6000L;

    public static final int UNITMODEL_COUNT = 2;

    public static final int TOTALUNIT = 2;

    /**
     * KLINE and FENSHI are the curve type values stored in RequestInfo.mCurveType; most branches
     * in this class test records against these two values.
     */
    public static final int KLINE = 0;

    public static final int FENSHI = 1;

    public static final int NEEDMERGE = 5;

    public static final int ZHIBIAO_FROM_KLINE = 5;

    public static final int MAIN_INDEX = 0;

    public static final int SUB_INDEX = 1;

    /**
     * JI doubles as a period value: doKlineData, writeCache, supportSorketClientRequest and the
     * cloud task compare periods with it, and handleJituData writes the number 5 as the Ji signal
     * code.
     */
    public static final int JI = 5;

    public static final int TU = 6;

    public static final int FIRSTDATA = 5;

    /**
     * Channel argument of transformDataModel; only WEB_CHANNEL, together with a cloud indicator
     * id, makes a conversion attach the cloud date and type lists.
     */
    public static final int Defualt_CHANNEL = 1;

    public static final int WEB_CHANNEL = 2;

    public static final int kline_from_basefile = 0;

    public static final int fenshi_from_basefile = 1;

    public static final int kline_from_extfile = 2;

    public static final int fenshi_from_extfile = 3;

    public static final int kline_from_web = 4;

    public static final int fenshi_from_web = 5;

    private static final int KLINE_CACHE_USERFLAG = 4;  // k线缓存用户数据标志

    public static final String KLINE_DATA_PERIOD = "KLINE_DATA_PERIOD";     // k线请求周期

    public static final String FIVEDAY_FENSHI_CACHE_NAME = "fiveday";   //分时（五日分时）缓存名字

    private static final int FENSHI_CACHE_USERFLAG = 8;  //分时缓存用户数据标志

    public static final int KLineGKeyLand = 5;  //请求K线数据在GKEY（横屏）
    public static final int FenShiGKeyLand = 6; //请求分时数据在GKEY（横屏）

    public static final int DISPATCH_NORMAL = 0;    // 普通行情数据分发

    public static final int DISPATCH_NETDATA = 1;   // 通过网络请求的数据

    public static final int DISPATCH_NETERROR = 2;  // 网络指标不支持时的错误信息

    public static final int DISPATCH_WEBTECH = 3;   // 走Web指标分发

    public static final int DISPATCH_NORMAL_EXTRA = 4; // 数据接口中额外业务数据分发

    public static final int DISPATCH_NORMAL_PUSHTECH = 5;   // 指标的实时推送数据

    public static final int DISPATCH_FIEVE_DAY_FENSHI = 6;  //五日分时

    public static final int KLineGKey = 1; //请求K线数据在GKEY（竖屏）
    public static final int FenShiGKey = 2; //请求分时数据在GKEY（竖屏）

    public static final int DATAERROR = 5;

    /**
     * The only extra-data type doFenshiDataExtra accepts; any other type makes it return with no
     * effect.
     */
    public static final int CURVE_EXTRA_TYPE_JITU = 1;

    /**
     * Static, so one lock is shared by every CurveDataManager instance;
     * DispatchHandler.handleMessage and the cache read callback both hold it, which serialises
     * dispatch work with cache-driven requests across instances.
     */
    public static Object mLock = new Object();

    /**
     * Static map from indicator id to its push client, shared by all instances; every access
     * synchronizes on the map itself, and unSubscribeAllPushTech empties it on page entry, stock
     * switch, quan change, type-4 reloads and removeData.
     */
    public static final HashMap<Integer, TechHttpOrderClient> techPushClients = new HashMap<Integer, TechHttpOrderClient>();

    /**
     * Replaced by each query; setPriority and doTechFilter2 read it, and a null value means no
     * cover is shown and no VIP indicator list exists.
     */
    private CurveCoverTech corveTech;

    /**
     * frameId and pageId come from the curve config of the first record in the latest query and
     * address the page when socket request text is buffered.
     */
    private int frameId;

    private int pageId;

    private CurveMainUintRequest mainClient = new CurveMainUintRequest();    // 主接口请求

    private CurveSubUintRequest subClient = new CurveSubUintRequest();       // 副接口请求

    private JituClient jituClient = new JituClient(); // 揭示数据接口请求

    /**
     * Codes for which isDecModifyByCodeAndTech forces zero decimals on indicators 7001, 7002 and
     * 7101; a match must be exact.
     */
    private String[] MetalStocks = new String[]{"TJAG00", "TJAL00", "TJCU00"};

    /**
     * Quan state used by requestCustom; it starts at 10 and is overwritten on each K-line request
     * from runtime data, then from a quan parameter if the struct has one.
     */
    private int statCQ = 10;

    /**
     * Keyed by rid, then by unit index; doTechFilter2 reads index 1 as the sub-unit indicator list
     * for the request's rid.
     */
    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> totalTechMap = new HashMap<Integer, HashMap<Integer, ArrayList<Integer>>>();

    /**
     * Must be non-null before any model is built, because getNetCdumTech iterates it without a
     * check; query assigns it before creating models.
     */
    public List<GroupUnitModel> netTechConfig = null;

    /**
     * Shared by every CurveObj this manager creates; updateReqInfo clears its data map whenever
     * records are rebuilt, and transformDataModel sets its up-arrow type for cloud indicators and
     * 7135.
     */
    protected CurveGraphSharingData curveGraphSharingData = new CurveGraphSharingData();

    /**
     * Started in the constructor and quit in removeData; its looper drives dispatchHandler.
     */
    private HandlerThread handlerThread;
    /**
     * Used without null checks on every dispatch path, so a listener has to be registered before
     * any reply is dispatched.
     */
    public CurveDataArrivalListener mCal;

    public RequestManager mRequestManager = new RequestManager();    // 请求队列

    /**
     * Set from the stockcode parameter in query; indicator push and JiTu payloads for any other
     * code are ignored.
     */
    private String mStockCode = null;        // 股票代码

    /**
     * Ends as the last up-unit record of the latest query; it receives JiTu extras and supplies
     * the pinterval for fenshi cache names.
     */
    private RequestInfo mUpRequestInfo = null;   // 主请求请求信息

    /**
     * Kept after the first JiTu delivery so each later transformDataModel call reapplies the
     * signals to the up unit's new CurveObj.
     */
    private HashMap<String, String> mJituMap = null;    // 揭示数据

    private DispatchHandler dispatchHandler;    // 数据分发线程

    /**
     * Set the first time a cloud indicator fed from source 4 is re-requested in dispatchData and
     * never cleared in this class, so that extra refresh happens at most once per manager.
     */
    private boolean isUpdatedNewData = false;   //标记是否已经更新最新数据

    /**
     * Created anew whenever the main client receives non-real data for a five-day fenshi rid; its
     * flags gate both the history request and the real-time five-day appends.
     */
    private CurveHistoryRequest mHistoryRequest; // 5日分时 历史数据请求

    /**
     * The dispatch thread starts here, so every instance owns a live thread until removeData quits
     * it.
     */
    public CurveDataManager() {
        handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        dispatchHandler = new DispatchHandler(handlerThread.getLooper());
    }

    /**
     * @param reqList :请求信息
     * @param config  ：曲线表XML的配置信息
     */
    public void query(ArrayList<RequestStruct> reqList, HashMap<Integer, com.evtanix.android.component.curve.CurveConfig> config,
                      HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> totalTechMap,
                      List<GroupUnitModel> netTechConfig, int type, CurveCoverTech corveTech) {
        // updateReqInfo rebuilds the records by type (0 entering the page or switching stock, 1
        // switching indicator, 2 quan change, 3 and 4 keeping or dropping entries as updateReqInfo
        // shows) and returns only the records this call must handle; null or empty means nothing
        // to do.
        CopyOnWriteArrayList<RequestInfo> req = mRequestManager.updateReqInfo(reqList, type);
        if (req == null || req.size() == 0) {
            return;
        }

        Log.i(TAG, "curvedata" + "CurveDataManager_query:req.size ==" + req.size()
                + "CurveDataManager_query:reqtotal.size ==" + mRequestManager.getmReqInfoList().size());

        // Only the first record's rid selects the curve config; every record in this query is then
        // processed against that one config, and a missing config stops the query.
        if (req.get(0) == null || req.get(0).getRid() == -1) {
            return;
        }
        com.evtanix.android.component.curve.CurveConfig curveConfig = config.get(req.get(0).getRid());
        if (curveConfig == null) {
            Log.i(TAG, "curvedata" + "CurveDataManager_query:curveconfig is null, req.rid ==" + req.get(0).getRid());
        }
        if (curveConfig == null) {
            return;
        }
        // These fields are overwritten by each query that reaches this point, so later requests
        // and filters use this query's frame, page and indicator tables.
        this.frameId = curveConfig.getFrameid();
        this.pageId = curveConfig.getPageid();
        this.corveTech = corveTech;
        this.totalTechMap = totalTechMap;
        this.netTechConfig = netTechConfig;
        // stockCode, period and marketId keep the last value seen across records; period stays
        // "-1" if no struct carries one, and Integer.parseInt below requires it to be numeric.
        String stockCode = null;
        String period = "-1";
        String marketId = null;
        int curveType = -1;
        int isRequst = -1;
        for (RequestInfo withMacdRequestInfo : req) {
            RequestStruct reqStruct = withMacdRequestInfo.getRequest();
            int vid = reqStruct.getVid();
            int rid = reqStruct.getRid();
            int techID = reqStruct.getTechid();
            HashMap<String, String> params = reqStruct.getValueMap();
            if (params.containsKey("stockcode")) {
                stockCode = mStockCode = params.get("stockcode");
            }
            if (params.containsKey("period")) {
                period = params.get("period");
            }
            if (params.containsKey("marketid")) {
                marketId = params.get("marketid");
            }
            int unit = reqStruct.isUpUnit() ? 1 : 0;// 主线为1，取配置中的第0个单元

            // unit ^ 1 flips 1 to 0 and 0 to 1, so an up-unit record looks up config unit 0 and a
            // sub-unit record unit 1; an indicator missing from that unit skips the record without
            // a model.
            CurveTech objDesc = curveConfig.getUnit(unit ^ 1).get(techID);
            if (objDesc == null) {
                Log.e("curvedata", "query():Failed to get CurveConfig where techId=" + techID);
                continue;
            }

            // Every type except 3 gets a fresh model; for type 3 the existing model is kept when
            // it still belongs to the same rid and only its vid is updated, so drawn data survives
            // the refresh.
            if (mRequestManager.mType != 3) {
                //重新创建一个，里面数据初始化
                withMacdRequestInfo.setCurvedataModel(createNewModel(vid, rid,
                        withMacdRequestInfo, objDesc, Integer.parseInt(period)));
            } else {
                CurveDataUnitModel dataModel = withMacdRequestInfo.getCurvedataModel();
                if (dataModel != null && dataModel.getrId() == rid) {
                    dataModel.setvId(vid);
                } else {
                    withMacdRequestInfo.setCurvedataModel(createNewModel(vid, rid,
                            withMacdRequestInfo, objDesc, Integer.parseInt(period)));
                }
            }

            // A struct is preset only by updateReqInfo on indicator switches, where a sub unit
            // borrows the largest up-unit base file; the stored request type value picks the path,
            // 0 through dispatchKlineData and 1 through dispatchFenShiData, drawing before any
            // reply.
            if (withMacdRequestInfo.getStruct() != null) {
                // 先用已有数据进行绘制
                if (withMacdRequestInfo.getRequestType() == 0) {
                    dispatchKlineData((StuffCurveStruct) withMacdRequestInfo.getStruct(), req, true);
                } else if (withMacdRequestInfo.getRequestType() == 1) {
                    dispatchFenShiData((StuffCurveStruct) withMacdRequestInfo.getStruct(), req, true);
                }
            }
            // Refresh records point their model at the largest up-unit base file already loaded
            // for the same code and period, so the model starts from the widest data available.
            if (withMacdRequestInfo.requestType == 3) {
                // 使用当前最大范围的主线基础数据
                StuffCurveStruct baseFile = mRequestManager.getMaxUpUnitBaseFile(stockCode, period);
                if (baseFile != null && withMacdRequestInfo.getCurvedataModel() != null) {
                    withMacdRequestInfo.getCurvedataModel().setBaseFile(baseFile);
                }
            }

            // Both values come from the last record in the loop, and they alone decide below
            // whether to read the cache first or send at once.
            isRequst = withMacdRequestInfo.stat;
            curveType = withMacdRequestInfo.getCurveType();
            // mUpRequestInfo ends as the last up-unit record; JiTu handling and the fenshi cache
            // name read it later.
            if (unit != 0) {
                mUpRequestInfo = withMacdRequestInfo;
            }
        }

        // STAT_NEED_REQUEST (types 0, 2 and unknown types) reads the cache first and its callback
        // calls requestData; STAT_REQUEST_NOW (types 1, 3 and 4) skips the cache; any other state
        // sends nothing.
        if (isRequst == RequestInfo.STAT_NEED_REQUEST) {
            requestFromCache(req, new EQBasicStockInfo(null, mStockCode, marketId), Integer.parseInt(period), curveType);
        } else {
            if (isRequst == RequestInfo.STAT_REQUEST_NOW) {
                requestData(null, req);
            }
        }
    }

    /**
     * True only for models whose main data source is 2 or 3 and whose indicator yields a non-empty
     * request parameter; removeDifferentRequestInfo uses it to decide whether to flush a queued
     * charged-indicator request.
     */
    private boolean isNeedSubUnitRequest(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return false;
        }
        CurveDataUnitModel model = requestInfo.getCurvedataModel();
        if (model == null) {
            return false;
        }

        int mainDataFrom = model.getMainDataFrom();
        Log.d("curvedata", "CurveSubUintRequest_requestType:dataFrom == " + mainDataFrom);
        if (mainDataFrom == 2 || mainDataFrom == 3) {
            String requestTechParam = CurveUtilTool.getRequestTechParam(model.getTechId()) +
                    CurveUtilTool.getRequestTechOnlineParam(model.getTechId());
            if (!TextUtils.isEmpty(requestTechParam)) {
                return true;
            }
        }
        return false;
    }

    /**
     * K-line is tested first, so a rid CurveConfig reports as both would count as KLINE.
     */
    private int getCurvetype(int rid) {
        if (CurveConfig.isKline(rid)) {
            return KLINE;
        } else if (CurveConfig.isFenshi(rid)) {
            return FENSHI;
        }
        return INVAILD;
    }

    /**
     * Builds the same name and flag writeCacheWithStockode uses, so a read finds what an earlier
     * write stored; landscape K-line names get a _land suffix, so period 5 becomes "5_land". When
     * the cache service is absent, nothing is requested at all.
     */
    private void requestFromCache(CopyOnWriteArrayList<RequestInfo> req, EQBasicStockInfo stockInfo, int stockPeriod, int curveType) {

        MobileDataCache mobileDataCache = MiddlewareProxy.getMobileDataCache();
        if (mobileDataCache != null) {
            int ginKey = KLineGKey;
            String cacheName = null;
            int dataType = 0;
            int userFlag = KLINE_CACHE_USERFLAG;
            int rid = getRid(req);
            // 根据曲线类型请求缓存
            if (curveType == KLINE) {
                boolean isLandKline = CurveConfig.isLandKline(rid);
                cacheName = CurveUtilTool.getKlineCacheName(stockInfo, stockPeriod + (isLandKline ? "_land" : ""));
                dataType = 352;
                ginKey = isLandKline ? KLineGKeyLand : KLineGKey;
            } else if (curveType == FENSHI) {
                cacheName = CurveUtilTool.getFenshiCacheName(stockInfo, mUpRequestInfo.getPinterval());
                ginKey = CurveConfig.isLandFenshi(rid) ? FenShiGKeyLand : FenShiGKey;
                dataType = 416;
                userFlag = FENSHI_CACHE_USERFLAG;
            }

            mobileDataCache.get(cacheName,
                    MobileDataCache.createCacheFlag(ginKey, dataType, userFlag), readCacheCallback, req);
        }
    }

    /**
     * Serves cache reads (processCache, then callBack) and writes (writeCache); the object passed
     * through is the request list on reads and a single RequestInfo on writes.
     */
    MobileDataCache.MDCCallbackHandleInterface<CacheModel> readCacheCallback = new MobileDataCache.MDCCallbackHandleInterface<CacheModel>() {

        @Override
        public CacheModel processCache(String s, int i, Object o) {
            return null;
        }

        // Parses the stored entry for the first record in the list; isCheckTime is passed to
        // getCacheStruct, which decides how freshness is treated.
        @Override
        public CacheModel processCache(String id, int kind, Object obj,
                                       boolean isCheckTime) {
            CopyOnWriteArrayList<RequestInfo> reqInfoList = (CopyOnWriteArrayList<RequestInfo>) obj;
            RequestInfo requestInfo = reqInfoList.get(0);
            StuffCurveStruct stuffCurveStruct = CurveUtilTool.getCacheStruct(id, requestInfo, isCheckTime);
            CacheModel cacheModel = new CacheModel();
            cacheModel.setObj(stuffCurveStruct);
            cacheModel.setKey(id);
            return cacheModel;
        }

        // Runs under mLock and always continues with requestData, passing the cached struct or
        // null, so a cache miss still sends the socket request; cached structs are flagged as
        // already quan-adjusted and loaded from cache before they are drawn.
        @Override
        public void callBack(int kind, CacheModel cacheModel, Object obj) {
            synchronized (mLock) {
                StuffCurveStruct stuffCurveStruct = null;
                if (cacheModel != null && cacheModel.getObj() instanceof StuffCurveStruct) {
                    stuffCurveStruct = (StuffCurveStruct) cacheModel.getObj();   // 缓存数据已经除权 标识下

                    stuffCurveStruct.setChuQuanState(true);
                }
                if (stuffCurveStruct != null) {
                    stuffCurveStruct.setLoadFromCache(true);
                }

                CopyOnWriteArrayList<RequestInfo> currentReqInfoList = (CopyOnWriteArrayList<RequestInfo>) obj;
                Log.i(TAG, "readCacheCallback_callBack");
                requestData(stuffCurveStruct, currentReqInfoList);
            }

        }

        // Receives the RequestInfo given to cache.put. K-line data is saved only when its period
        // equals JI and it holds at least 10 points; fenshi data saves a copy of the raw cache
        // buffer, so later changes to the struct's buffer do not alter the stored bytes.
        @Override
        public void writeCache(String id, int kind, CacheModel cacheModel,
                               Object obj) {
            RequestInfo requestInfo = (RequestInfo) obj;
            StuffCurveStruct struct = null;
            if (cacheModel != null && cacheModel.getObj() instanceof StuffCurveStruct) {
                struct = (StuffCurveStruct) cacheModel.getObj();
            }
            MobileDataCache cache = MiddlewareProxy.getMobileDataCache();
            if (cache == null) {
                return;
            }
            if (requestInfo == null) {
                return;
            }

            if (requestInfo.getCurveType() == KLINE) {
                int curveStructPeriod = CurveUtilTool.getCurveStructPeriod(struct);

                // 优先使用数据中的周期
                if (struct.containsData(32769)) {
                    // A value in field 32769 that is not an Integer leaves the period computed by
                    // getCurveStructPeriod.
                    Object periodData = struct.getExtData(32769);
                    if (periodData instanceof Integer) {
                        curveStructPeriod = (Integer) (periodData);
                    }
                }

                // 只保存5分钟K线缓存
                if (curveStructPeriod == JI) {
                    int totolPoint = struct.getTotalPoint();
                    if (totolPoint >= 10) {
                        cache.saveKlineCache(HexinApplication.getHxApplication(), id, requestInfo.getmStockInfo(),
                                curveStructPeriod, struct, cacheModel.isCheckTime());
                    }
                }
            } else if (requestInfo.getCurveType() == FENSHI) {
                byte[] cacheBuffer = struct.getCacheBuffer();
                if (null != cacheBuffer) {
                    byte[] copy = new byte[cacheBuffer.length];
                    System.arraycopy(cacheBuffer, 0, copy, 0, copy.length);
                    if (cache != null) {
                        String pInterval = requestInfo.getPinterval();
                        cache.saveFenshiCache(requestInfo.getmStockInfo(), copy, pInterval);
                    }
                }
            }
        }
    };

    /**
     * Returns the rid of the first element only, since the loop returns on its first pass; a null
     * or empty list gives INVAILD.
     */
    private int getRid(CopyOnWriteArrayList<RequestInfo> reqInfoAllList) {
        if (reqInfoAllList != null && !reqInfoAllList.isEmpty()) {
            Iterator<RequestInfo> iterator = reqInfoAllList.iterator();
            while (iterator.hasNext()) {
                RequestInfo info = iterator.next();
                return info.getRid();
            }
        }
        return INVAILD;
    }

    private int getRid(RequestInfo info) {
        if (info == null) {
            return INVAILD;
        }
        return info.getRid();
    }

    /**
     * Prefers the network-indicator model from netTechConfig when the user has permission for it,
     * otherwise builds a local model whose data source comes from the descriptor; vid and rid are
     * then set on whichever model was chosen.
     */
    private CurveDataUnitModel createNewModel(int vid, int rid,
                                              RequestInfo isWithMacdCloud, CurveTech objDesc, int period) {
        int techId = objDesc.getTechid();
        CurveDataUnitModel cdum = getNetCdumTech(techId);
        if (cdum == null) {
            cdum = new CurveDataUnitModel(techId, objDesc, period, true);
            cdum.setDataFrom(objDesc.getTechdatafrom());
        } else {
            cdum.reset();
        }

        cdum.setvId(vid);
        cdum.setrId(rid);
        if (isDecModifyByCodeAndTech(techId, isWithMacdCloud)) {
            cdum.setmDec(0);
        }

        // For a split request the second request's network model is merged in; when none is
        // permitted, requestTwice is cleared so only one request goes out.
        if (isWithMacdCloud.isRequestTwice()) {
            CurveDataUnitModel sub = getNetCdumTech(isWithMacdCloud.getsRequest().getTechid());
            if (sub != null) {
                cdum = CurveUtilTool.mergeModel(cdum, sub, period);
            } else {
                isWithMacdCloud.setRequestTwice(false);
            }
        }
        return cdum;
    }

    /**
     * 此函数用于解决金属期货小数点问题
     *
     * @param techId
     * @param isWithMacdCloud
     * @return
     */
    private boolean isDecModifyByCodeAndTech(int techId,
                                             RequestInfo isWithMacdCloud) {

        // Only indicators 7001, 7002 and 7101 are affected, and only when the record's stock code
        // equals one of the MetalStocks entries.
        if (techId != 7001 && techId != 7002 && techId != 7101) {
            return false;
        }

        if (isWithMacdCloud != null) {
            String code = isWithMacdCloud.getmStockCode();
            for (int i = 0; i < MetalStocks.length; i++) {
                if (MetalStocks[i].equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the groups in order and returns the first model for techId whose group lists at least
     * one sid the local user holds; a model found in a group without permission does not stop the
     * search. The model is reset before it is returned.
     */
    private CurveDataUnitModel getNetCdumTech(int techId) {
        for (GroupUnitModel gum : netTechConfig) {
            CurveDataUnitModel cdum = gum.getModelList().get(techId);
            if (cdum != null) {
                int[] sIds = gum.getsId();
                boolean isHas = false;
                String sidFromLocal = MiddlewareProxy.getSidFromLocal();
                for (int id : sIds) {
                    if (HexinUtils.isUserHasPermission(sidFromLocal, id)) {
                        isHas = true;
                        break;
                    }
                }

                if (isHas) {
                    cdum.reset();
                    return cdum;
                }
            }
        }
        return null;
    }

    /**
     * Normal dispatch conversion: no cloud lists, no HTTP data and the default channel.
     */
    private CurveDataBean transformDataModelNormal(StuffCurveStruct stuffCurveStruct, RequestInfo requestInfo) {
        CurveDataBean cdb = transformDataModel(stuffCurveStruct, null, null, null, requestInfo, Defualt_CHANNEL);
        return cdb;
    }

    /**
     * @param stuffCurveStruct 由调用者释放内存
     * @return
     */
    private CurveDataBean transformDataModel(StuffCurveStruct stuffCurveStruct,
                                             ArrayList<String> itemDate_cloud,
                                             ArrayList<String> itemType_cloud, CurveItemHttpData curveItemHttpData,
                                             RequestInfo requestInfo, int dispatchType) {
        CurveDataBean cdb = null;
        if (requestInfo == null) {
            return cdb;
        }
        CurveDataUnitModel dataUnitModel = requestInfo.getCurvedataModel();
        if (dataUnitModel == null) {
            return cdb;
        }
        // Incoming HTTP indicator data is stored on the model under the record's indicator id, so
        // later normal conversions for the same record can reuse it.
        if (curveItemHttpData != null) {
            int requestTechID = mRequestManager.getRequestTechid(requestInfo);
            dataUnitModel.setItemHttpData(requestTechID, curveItemHttpData); // 记录网络数据 供其他请求使用
            Log.i(TAG, "netTech_httpData:Techid=" + requestTechID + "set");
        }
        // Without a struct no bean is built and null is returned, even though HTTP data was stored
        // above.
        if (stuffCurveStruct != null) {
            List<TechLine> tagDescs = dataUnitModel.getTechLines();
            StuffCurveStruct baseFile = dataUnitModel.getBaseFile();

            CurveObj oldCurveObj = dataUnitModel.getCurveObj();
            int techId = dataUnitModel.getTechId();
            // 如果是合并文件的数据则用CurveObj合并两个数据文件
            boolean attachCruve = stuffCurveStruct.containsData(33282);
            // A struct carrying field 33282 that is not marked as an attached curve is an
            // extension file merged into the current CurveObj; structs marked by
            // attachfileForStruct (33282 plus fields 1, 13 and 10) take the normal path below.
            if (attachCruve && !stuffCurveStruct.isAttachCurve()) {
                if (oldCurveObj != null) {
                    //根据具体的指标ID确定是否需要合并数据
                    if (shouldMergeData(techId)) {
                        // A copy is built instead of changing the old object: the base file is
                        // stuffed first, the extension merged on top, and the copy replaces the
                        // old object on the model.
                        CurveObj curveObj = new CurveObj(techId, curveGraphSharingData);
                        CurveObj.copy(oldCurveObj, curveObj);
                        curveObj.setMarketId(requestInfo.mStockMarketid);
                        if (baseFile != null) {
                            curveObj.stuff(baseFile, tagDescs, requestInfo.getRid());
                        }
                        curveObj.mergeExtFile(stuffCurveStruct, tagDescs);
                        dataUnitModel.setCurveObj(curveObj);
                    }
                } else {
                    // With no previous object, the new CurveObj holds the struct only as its
                    // extension file.
                    CurveObj curveObj = new CurveObj(techId, curveGraphSharingData);
                    curveObj.setMarketId(requestInfo.mStockMarketid);
                    curveObj.setExtFile(stuffCurveStruct);
                    dataUnitModel.setCurveObj(curveObj);
                    setPriority(curveObj, techId);
                }
            } else {
                // 覆盖新数据前是否有合并的数据
                boolean isExistExtFile = oldCurveObj != null && oldCurveObj.getExtFile() != null && oldCurveObj.getExtFile().containsData(33282);

                // Every normal update creates a new CurveObj, copies data and parameters from the
                // old one, then stuffs the new struct; the model ends up pointing at this new
                // object.
                CurveObj curveObj = new CurveObj(techId, curveGraphSharingData);
                curveObj.setMarketId(requestInfo.mStockMarketid);
                if (oldCurveObj != null) {
                    // 复用原有对象中的数据和参数
                    CurveObj.copy(oldCurveObj, curveObj);
                }
                // 云线指标且为Web通道分发时，设置云线数据
                if (isCloudTech(techId) && dispatchType == WEB_CHANNEL) {
                    curveGraphSharingData.setCurUpArrowType(1);
                    curveObj.setCloudExtData(itemDate_cloud, itemType_cloud);
                    curveObj.setMacdCloudUpdate(true);
                } else if (techId == 7135) {
                    curveGraphSharingData.setCurUpArrowType(2);
                }

                // The base file is read from the model, which dispatchData updates for every
                // K-line record before any conversion runs.
                curveObj.setBaseFile(dataUnitModel.getBaseFile());
                setPriority(curveObj, techId);
                dataUnitModel.setCurveObj(curveObj);
                curveObj.setSrcStatCQ(requestInfo.getQuanStatus()); // 标识源文件的权息权类型
                curveObj.stuff(stuffCurveStruct, tagDescs, requestInfo.getRid());
                // When no HTTP data was passed in, data stored earlier for this indicator is used,
                // so network lines are recomputed on every normal update.
                int requestTechID = mRequestManager.getRequestTechid(requestInfo);
                if (dataUnitModel.getItemHttpData(requestTechID) != null) {
                    // 获取网络数据 供自己使用
                    curveItemHttpData = dataUnitModel.getItemHttpData(requestTechID);
                    Log.i(TAG, "netTech_httpData:Techid=" + requestTechID + "  get");
                    if (oldCurveObj != null && oldCurveObj.getBaseFile() != null) {
                        Log.i(TAG, "oldCurveObj.getBaseFile()!=null");
                    }
                }

                // 网络指标数据的处理
                appendixData(curveObj, tagDescs, dataUnitModel, curveItemHttpData, requestInfo);
                // If the old object held a merged extension, it is read back from the new object
                // and merged again for merge-capable indicators, so extension lines are not lost
                // by the overwrite.
                if (isExistExtFile) {
                    StuffCurveStruct extFile = curveObj.getExtFile();
                    if (shouldMergeData(techId)) {
                        curveObj.mergeExtFile(extFile, tagDescs);
                    }
                }
            }
            // Records of request type 3 or 4 produce beans marked as not new; all others are
            // marked new.
            cdb = buildCurveDataBean(dataUnitModel, requestInfo.getRequestType());

            // Stored JiTu signals are reapplied after every conversion, because each conversion
            // replaces the up unit's CurveObj.
            if (mUpRequestInfo != null && mJituMap != null) {
                handleJituData(mUpRequestInfo, mJituMap);
            }
        }
        return cdb;
    }

    /**
     * 根据指标id来确定是否需要数据合并
     *
     * @param techId
     * @return
     */
    private boolean shouldMergeData(int techId) {
        // Charged indicators plus 7115 and 7006 merge extension files; all others keep or drop
        // them as transformDataModel shows.
        boolean shouldMerge = HexinUtils.isChargeTech(techId) || techId == 7115 || techId == 7006;
        return shouldMerge;
    }

    /**
     * Copies the model's display state into a new bean and stores it back on the model;
     * doTechPushData and real-time fenshi appends later reach the current CurveObj through this
     * stored bean.
     */
    private CurveDataBean buildCurveDataBean(CurveDataUnitModel dataUnitModel, int requestType) {
        if (dataUnitModel == null) {
            return null;
        }
        CurveDataBean cdb = new CurveDataBean();
        cdb.setCurveObj(dataUnitModel.getCurveObj());
        cdb.setDownFloatButtonModel(dataUnitModel.getDownFloatButtonModel());
        cdb.setGraphmodel(dataUnitModel.getGraphmodel());
        cdb.setLeftFloatButtonModel(dataUnitModel.getLeftFloatButtonModel());
        cdb.setShowTextViewModel(dataUnitModel.getShowTextViewModel());
        cdb.setHeadTextViewModel(dataUnitModel.getTableHeadTextViewModel());
        cdb.setTechId(dataUnitModel.getTechId());

        cdb.setmScaleType(dataUnitModel.getmScaleType());
        cdb.setmDecimal(dataUnitModel.getmDec());
        cdb.setmDiv(dataUnitModel.getmDiv());
        cdb.setmScaleCount(dataUnitModel.getmScaleCount());
        cdb.setmHiddenIndex(dataUnitModel.getmHiddenIndex());
        cdb.setRequestTwice(dataUnitModel.isRequestTwice());
        cdb.setmMsg(dataUnitModel.getMsgCode());

        if (requestType == 3 || requestType == 4) {
            cdb.setNew(false);
        } else {
            cdb.setNew(true);
        }
        dataUnitModel.setCurveDataBean(cdb);
        return cdb;
    }

    /**
     * The cover is shown when the guide wants it for this indicator or when the indicator is not
     * paid; without corveTech it is never shown.
     */
    private void setPriority(CurveObj curveObj, int techId) {
        boolean b = false;
        if (corveTech != null) {
            if (corveTech.shouldShowCoverForGuide(techId)) {
                b = true;
            } else {
                boolean isPayed = corveTech.isTechPayed(techId);
                b = !isPayed;
            }
        } else {
            b = false;
        }
        curveObj.setShowCover(b);
    }

    /**
     * Sub-unit K-line records first compute network lines for empty data, then, when HTTP data
     * exists, compute them from its values; up units and fenshi records only take the second step.
     */
    private void appendixData(CurveObj curveObj, List<TechLine> tagDescs,
                              CurveDataUnitModel dataUnitModel, CurveItemHttpData curveItemHttpData, RequestInfo reqInfo) {
        if (reqInfo.getCurveType() == KLINE) {
            if (!reqInfo.getRequest().isUpUnit()) {
                curveObj.calculateNetTechForEmptyData(tagDescs);
            }
        }
        if (curveItemHttpData != null) {
            curveObj.calculateNetTech(tagDescs, curveItemHttpData.getValue());
        }
        dataUnitModel.setCurveObj(curveObj);

    }

    /**
     * Hands a socket reply to the dispatch thread as DISPATCH_NORMAL; after removeData sets
     * dispatchHandler to null, replies are dropped. Both unit clients check for StuffCurveStruct
     * before calling, which the cast relies on.
     */
    private void receiveData(StuffBaseStruct stuffBaseStruct, RequestInfo requestInfo) {
        if (requestInfo == null) {
            Log.e(TAG, "revceiveData::requestInfo == null");
            return;
        }
        if (dispatchHandler != null) {
            Message msg = dispatchHandler.obtainMessage();
            DispathStruct ds = new DispathStruct();
            ds.requestInfo = requestInfo;
            ds.dispatchType = DISPATCH_NORMAL;
            ds.stuffCurveStruct = (StuffCurveStruct) stuffBaseStruct;
            msg.obj = ds;
            msg.sendToTarget();
        }
    }

    /**
     * 处理分时额外数据（揭示数据）
     */
    private void doFenshiDataExtra(HashMap<String, String> jituMap, int extraDataType, boolean fromCache,
                                   RequestInfo requestInfo) {
        // Only non-empty JiTu maps for a record with a model and CurveObj go further; the map is
        // stored before those model checks, so it is still reapplied on the next conversion even
        // when nothing is redrawn now.
        if (jituMap == null || requestInfo == null || jituMap.isEmpty() || extraDataType != CURVE_EXTRA_TYPE_JITU) {
            return;
        }
        mJituMap = jituMap;
        CurveDataUnitModel dataUnitModel = requestInfo.getCurvedataModel();
        if (dataUnitModel == null) {
            return;
        }
        CurveObj curveObj = dataUnitModel.getCurveObj();
        if (curveObj == null) {
            return;
        }
        // Redraws from the current base file; that runs transformDataModel, which applies the
        // stored JiTu map.
        StuffCurveStruct baseFile = curveObj.getBaseFile();
        if (baseFile != null) {
            doFenshiData(baseFile, fromCache, requestInfo);
        }
    }

    /**
     * Drops data whose code or period fields disagree with the record. Non-five-day data that
     * counts as socket cache data for a US level-2 user is cached, then the open price field is
     * set and the data goes to every record sharing this request id.
     */
    private void doFenshiData(StuffCurveStruct stuffCurveStruct, boolean fromCache, RequestInfo requestInfo) {
        if (stuffCurveStruct == null || requestInfo == null) {
            return;
        }
        if (!mRequestManager.checkVaildData(stuffCurveStruct, requestInfo)) {
            return;
        }
        if (CurveUtilTool.isSocketSaveCacheData(stuffCurveStruct)
                && CurveUtilTool.isUSStockLevel2User(stuffCurveStruct, requestInfo.getmStockInfo())
                && !CurveConfig.isFiveDay(requestInfo.getRid())) {
            writeCacheWithStockode(stuffCurveStruct, requestInfo.getmStockInfo(), "" + requestInfo.getmStockPeriod(),
                    requestInfo.getCurveType(), requestInfo);
        }
        handleOpenPrice(stuffCurveStruct, requestInfo);
        dispatchFenShiData(stuffCurveStruct, mRequestManager.getRequstInfoListByRequestId(requestInfo.getRequestId()),
                fromCache);
    }

    /**
     * 设置分时开盘价，美股或无有效开盘数据时使用无效值
     */
    private void handleOpenPrice(StuffCurveStruct stuffCurveStruct, RequestInfo requestInfo) {
        // Writes field 36863 on non-real structs: Integer.MIN_VALUE for US markets or when open
        // data is missing or starts with Integer.MIN_VALUE or 0, otherwise field 7 when it is a
        // Double. A non-US struct with first open 10.5 and field 7 of 10.2 gets 10.2; a null
        // record counts as non-US.
        if (stuffCurveStruct.isRealData()) {
            return;
        }
        Object extData = stuffCurveStruct.getExtData(7);
        double openPrice = Integer.MIN_VALUE;
        double preValue = extData instanceof Double ? ((Double) extData).doubleValue() : Integer.MIN_VALUE;
        if (requestInfo == null || !StockMarketUtils.isUS(requestInfo.mStockMarketid)) {
            double[] openData = stuffCurveStruct.getData(13);
            if (openData != null && openData.length > 0) {
                double firstOpen = openData[0];
                if (firstOpen != Integer.MIN_VALUE && firstOpen != 0.0) {
                    openPrice = preValue;
                }
            }
        }
        stuffCurveStruct.replaceOrAppendExtData(36863, openPrice);
    }

    /**
     * Validates the data, sends real-time packets to doKlineRealData, and for full replies merges
     * with the previous base file before dispatch.
     */
    private void doKlineData(StuffCurveStruct stuffCurveStruct, boolean fromCache, RequestInfo requestInfo) {
        StuffCurveStruct mergedStruct = stuffCurveStruct;
        if (stuffCurveStruct == null || requestInfo == null) {
            return;
        }
        if (!mRequestManager.checkVaildData(stuffCurveStruct, requestInfo)) {
            return;
        }
        boolean isRealData = stuffCurveStruct.isRealData();
        int period = CurveUtilTool.getCurveStructPeriod(stuffCurveStruct);
        String techName = CurveUtilTool.getCurveStructTechName(stuffCurveStruct);
        if (isRealData) {
            doKlineRealData(stuffCurveStruct, requestInfo, period, techName);
            return;
        }
        int revDataCount = stuffCurveStruct.getTotalPoint();
        Log.i(TAG, "------------revDataCount =" + revDataCount + ",period=" + period + ",techname=" + techName);
        int bakCount = 0;
        int mergedDataCount;
        // Only fresh socket data for the plain K-line (no tech name) is merged with the existing
        // base file and may be cached; cached or indicator data is dispatched as received, with
        // mergedDataCount 0.
        if (!fromCache && techName.length() <= 0) {
            StuffCurveStruct bakStruct = null;
            // The backup is the current CurveObj's base file, falling back to the model's own base
            // file.
            if (requestInfo.getCurvedataModel() != null && requestInfo.getCurvedataModel().getCurveObj() != null) {
                bakStruct = requestInfo.getCurvedataModel().getCurveObj().getBaseFile();
            }
            if (bakStruct == null) {
                bakStruct = requestInfo.getCurvedataModel().getBaseFile();
            }
            // For periods that are not big periods, the working table is reset to the saved copy
            // before merging; afterwards a fresh copy is saved and the struct marked
            // quan-adjusted, so the next merge starts from this state.
            if (!HexinUtils.isBigPeriod(period) && bakStruct != null) {
                bakStruct.dataTable = bakStruct.dataTableCopy;
            }
            bakCount = bakStruct != null ? bakStruct.getTotalPoint() : 0;
            mergedStruct = CurveUtilTool.mergeFile(stuffCurveStruct, bakStruct);
            if (!HexinUtils.isBigPeriod(period) && mergedStruct != null) {
                mergedStruct.dataTableCopy = CurveUtilTool.copyData(mergedStruct, false);
                mergedStruct.setChuQuanState(true);
            }
            if (mergedStruct == null) {
                return;
            }
            // Merged data with period JI and no error rows is written to the cache.
            if (period == JI && !mergedStruct.isHasErrorData()) {
                writeCacheWithStockode(mergedStruct, requestInfo.getmStockInfo(), "" + requestInfo.getmStockPeriod(),
                        requestInfo.getCurveType(), requestInfo);
            }
            mergedDataCount = mergedStruct.getTotalPoint();
        } else {
            mergedDataCount = 0;
        }
        Log.i(TAG, "bakCount =" + bakCount + ",revDataCount =" + revDataCount + ",mergedDataCount=" + mergedDataCount
                + ",period=" + period + ",techname=" + techName);
        mergedStruct.setLocalCache(fromCache);
        // Only fresh data updates the received count, which dispatchData compares with the
        // requested count.
        if (!fromCache) {
            requestInfo.setReceivedKlineCount(revDataCount);
        }
        dispatchData(mergedStruct, mRequestManager.getRequstInfoListByRequestId(requestInfo.getRequestId()), fromCache,
                isRealData);
    }

    /**
     * Real-time packets update the extension file when they carry 33282 and field 1, otherwise the
     * base file; packets whose period differs from the target file are ignored, and
     * picture-in-picture rids skip the package-id check.
     */
    private void doKlineRealData(StuffCurveStruct stuffCurveStruct, RequestInfo requestInfo, int period, String techName) {
        if (requestInfo == null || period == -1 || requestInfo.getCurvedataModel() == null
                || requestInfo.getCurvedataModel().getCurveObj() == null) {
            return;
        }
        if (!PIPMananger.isPIPRequest(requestInfo.getRid())
                && !mRequestManager.checkVaildRealPackgeId(stuffCurveStruct, requestInfo.getCurvedataModel())) {
            Log.v("curvedata", "实时数据包异常");
            return;
        }
        boolean isAttach = attachKlineFileForStruct(stuffCurveStruct);
        StuffCurveStruct srcFile;
        if (isAttach) {
            srcFile = requestInfo.getCurvedataModel().getCurveObj().getExtFile();
        } else {
            srcFile = requestInfo.getCurvedataModel().getCurveObj().getBaseFile();
        }
        if (srcFile == null) {
            return;
        }
        if (CurveUtilTool.getCurveStructPeriod(srcFile) != period) {
            return;
        }
        if (!isAttach && !HexinUtils.isBigPeriod(period)) {
            srcFile.dataTable = srcFile.dataTableCopy;
        }
        StuffCurveStruct mergedStruct = CurveUtilTool.mergeKlineRealDataFile(stuffCurveStruct, srcFile, isAttach);
        if (!HexinUtils.isBigPeriod(period) && mergedStruct != null && !isAttach) {
            mergedStruct.dataTableCopy = CurveUtilTool.copyData(mergedStruct, false);
            mergedStruct.setChuQuanState(true);
        }
        // Base-file updates go to all current records, extension updates only to records with the
        // same request id.
        CopyOnWriteArrayList<RequestInfo> reqInfoList;
        if (isAttach) {
            reqInfoList = mRequestManager.getRequstInfoListByRequestId(requestInfo.getRequestId());
        } else {
            reqInfoList = mRequestManager.getmReqInfoList();
        }
        if (reqInfoList != null && reqInfoList.size() > 0) {
            dispatchData(mergedStruct, reqInfoList, false, true);
        }
    }

    /**
     * True only for real-time structs carrying both field 33282 and field 1.
     */
    private boolean attachKlineFileForStruct(StuffCurveStruct struct) {
        return struct != null && struct.isRealData() && struct.containsData(33282) && struct.containsData(1);
    }

    /**
     * One client per indicator id is kept in techPushClients; it remembers the last key and
     * request id so unsubscribing and matching incoming pushes use them.
     */
    class TechHttpOrderClient implements NetWorkClinet {
        private String orderKey;

        private int newDataRequestId;

        /**
         * Each line ends in CRLF and marketcode is added only when the market id is available; key
         * tech_1000_5, action subscribe and code 000001 produce key=tech_1000_5, action=subscribe
         * and stockcode=000001 lines.
         */
        public void requestTechPush(String orderKey, String stockCode, String action, int requestId, String marketId) {
            this.orderKey = orderKey;
            this.newDataRequestId = requestId;
            StringBuffer strbuffer = new StringBuffer();
            strbuffer.append("key=");
            strbuffer.append(orderKey);
            strbuffer.append("\r\n");
            strbuffer.append("action=");
            strbuffer.append(action);
            strbuffer.append("\r\n");
            strbuffer.append("stockcode");
            strbuffer.append("=");
            strbuffer.append(stockCode);
            strbuffer.append("\r\n");
            if (HexinUtils.isMarketIdAvailable(marketId)) {
                strbuffer.append("marketcode");
                strbuffer.append("=");
                strbuffer.append(marketId);
                strbuffer.append("\r\n");
            }
            MiddlewareProxy.request(
                    6001,
                    1002,
                    getInstanceid(this),
                    262144,
                    strbuffer.toString());
        }

        /**
         * Does nothing until a subscribe has set a key; otherwise sends the same key with action
         * unsubscribe.
         */
        public void unSubscribe() {
            if (TextUtils.isEmpty(orderKey)) {
                return;
            }
            StringBuffer strbuffer = new StringBuffer();
            strbuffer.append("key=");
            strbuffer.append(orderKey);
            strbuffer.append("\r\n");
            strbuffer.append("action=");
            strbuffer.append(TECH_PUSH_UNSUBSCRIBE);
            strbuffer.append("\r\n");
            MiddlewareProxy.request(
                    6001,
                    1002,
                    getInstanceid(this),
                    262144,
                    strbuffer.toString());
        }

        /**
         * Accepts only type-5 resource structs whose JSON has a non-null entry under this client's
         * key and a set request id; other payloads are ignored and JSON errors are only printed.
         */
        @Override
        public void receive(StuffBaseStruct data) {

            if (data instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) data;
                if (struct.getType() == 5) {
                    try {
                        JSONObject jo = new JSONObject(new String(struct.getBuffer()));
                        Log.i(TAG_JITU, "receive:TechHttpOrderClient " + jo.toString());
                        if (jo.isNull(orderKey)) {
                            return;
                        }
                        if (newDataRequestId == -1) {
                            return;
                        }
                        onReceiveTechPushData(jo, orderKey, newDataRequestId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        @Override
        public void request() {

        }

    }

    /**
     * The four cloud indicators; requestCloundTech maps them to the macd, kdj, wr and rsi names.
     */
    private boolean isCloudTech(int techId) {
        return techId == 7136 ||
                techId == 7137 ||
                techId == 7139 ||
                techId == 7138;
    }

    class CurveMainUintRequest implements NetWorkClinet {

        public CurveMainUintRequest() {
        }

        /**
         * Curve data is matched to an up-unit record by code, period, tech name and request id; a
         * non-real reply for a five-day rid creates a history request flagged to start during
         * dispatch. Text replies become message-code-2 beans for the matched vid, with a default
         * text when content is null.
         */
        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            Log.i(TAG, "CurveMainUintRequest_receive:come = true"
                    + ", struct=" + stuffBaseStruct.getClass().getSimpleName());
            if (stuffBaseStruct instanceof StuffCurveStruct) {
                if (Log.IS_ON) {
                    Log.i(TAG, "MainUintRequest_stuffBase():packageId=" + stuffBaseStruct.getPackageId() + ", reqquestId="
                            + stuffBaseStruct.getRequestId());
                }
                RequestInfo requestInfo = mRequestManager.findRequestInfoByStuffCurveStruct((StuffCurveStruct) stuffBaseStruct, true);
                if (requestInfo == null) {
                    Log.e(TAG, "receive: find requestInfo is null");
                    return;
                }

                if (CurveConfig.isFiveDay(requestInfo.getRid()) && !stuffBaseStruct.isRealData()) {//五日分时历史数据
                    mHistoryRequest = new CurveHistoryRequest();
                    mHistoryRequest.mNeedRequest = true;
                }
                receiveData(stuffBaseStruct, requestInfo);
            } else {
                if (stuffBaseStruct instanceof StuffTextStruct) {
                    RequestInfo requestInfo = mRequestManager.findRequestInfoByStuffTextStruct((StuffTextStruct) stuffBaseStruct, true);
                    Log.i(TAG, "curvedata" + "CurveMainUintRequest_receive_StuffTextStruct():" + ((StuffTextStruct) stuffBaseStruct).getContent());
                    String content = ((StuffTextStruct) stuffBaseStruct).getContent() != null ? ((StuffTextStruct) stuffBaseStruct).getContent() : "错误提示";
                    CurveDataBean cdb = new CurveDataBean(new CurveDataBean.ResponseMessage(2, content));
                    if (requestInfo != null && requestInfo.getRequest() != null) {
                        mCal.notifyDataArrival(requestInfo.getRequest().getVid(), cdb);
                    }
                }

            }
        }

        @Override
        public void request() {

        }

        /**
         * Sources 0 and 1 send a custom socket request; source 4 starts a network request with the
         * id stored in the model's table under key 4; others send nothing. Split records handle
         * the second source too, and the result reflects the last source of type 0 or 1.
         */
        public boolean requestType(RequestInfo requestInfo) {
            boolean rusult = false;
            CurveDataUnitModel dataModel = requestInfo.getCurvedataModel();
            if (dataModel == null) {
                return rusult;
            }

            Vector<Integer> requestLineVector = new Vector<Integer>();
            requestLineVector.add(dataModel.getMainDataFrom());
            if (requestInfo.isRequestTwice()) {
                if (dataModel.getSubDataFrom() != -1) {
                    requestLineVector.add(dataModel.getSubDataFrom());
                }
            }

            for (int dataFrom : requestLineVector) {
                Log.d("curvedata", "CurveMainUintRequest_requestType:dataFrom == " + dataFrom);
                switch (dataFrom) {
                    case 0:
                    case 1:
                        rusult = requestCustom(requestInfo, dataModel);
                        break;
                    case 4: {
                        Hashtable<Integer, Integer> table = dataModel.getsTechtable();
                        if (table != null) {
                            requestNetTech(requestInfo, table.get(dataFrom));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return rusult;
        }

        /**
         * Builds the K-line or fenshi request text, marks the record STAT_REQUESTING and buffers
         * the text for the main client. The K-line count is needPlusKlineCount, or the provider
         * default when 0, sent negated; a period parameter overrides and saves the runtime period
         * for that market.
         */
        private boolean requestCustom(RequestInfo requestInfo, CurveDataUnitModel dataModel) {
            if (null == MiddlewareProxy.getmRuntimeDataManager()) {
                Log.e(TAG, "curvedata_requestCustom:getmRuntimeDataManager NULL");
                return false;
            }
            CurveRuntimeDataStruct curveRuntimeStruct = MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct();
            HashMap<String, String> params = requestInfo.getRequest().getValueMap();
            long klineendtime = 0;
            if (params.containsKey("date")) {
                klineendtime = Long.parseLong(params.get("date"));
            }
            String stockCode = params.containsKey("stockcode") ? params.get("stockcode") : null;
            String marketId = params.containsKey("marketid") ? params.get("marketid") : null;

            if (stockCode == null) {
                return false;
            }
            if (TextUtils.isEmpty(marketId)) { // 如果marketId不存在，则使用上一次的marketId
                marketId = requestInfo.mStockMarketid;
            }
            String requestText = "";
            if (requestInfo.getCurveType() == KLINE) {
                int klineCount = requestInfo.getneedPlusKlineCount();
                if (klineCount == 0) {
                    klineCount = CurveDataProvider.getRequestKlineCount();
                }
                int period = curveRuntimeStruct.getPeriod(marketId);
                if (params.containsKey("period")) {
                    period = Integer.valueOf(params.get("period"));
                    curveRuntimeStruct.setPeriod(period, marketId);
                }
                // QUAN
                statCQ = curveRuntimeStruct.getStatQ();
                if (params.containsKey("quan")) {
                    statCQ = Integer.valueOf(params.get("quan"));
                }
                String requestQuanText = "";
                // Quan text is added only for big periods; other periods send no quan parameter.
                if (HexinUtils.isBigPeriod(period)) {
                    requestQuanText = CurveUtilTool.getRequestQuanParam(statCQ);
                }

                // For code 000001, count 150, period 5 and no end time, the CRLF-joined lines are
                // stockcode=000001, klinecount=-150, klineperiod=5, addid=19, the quan text,
                // ssis=1 and nopush=0, with marketcode appended when available.
                requestText = "\r\nstockcode=" + stockCode + "\r\nklinecount=-"
                        + klineCount + "\r\nklineperiod=" + period
                        + "\r\naddid=19," + "\r\n" + requestQuanText
                        + (klineendtime != 0 ? ("\r\nklineendtime=" + klineendtime) : "") + "\r\nssis=1\r\nnopush=0";
                if (HexinUtils.isMarketIdAvailable(marketId)) {
                    requestText = requestText + "\r\nmarketcode=" + marketId;
                }

                Log.i(TAG, "U1_____klineCount =" + klineCount + " quan=" + requestQuanText + " code =" + stockCode + " period=" + period);

            } else if (requestInfo.getCurveType() == FENSHI) {
                requestText = "\r\nstockcode=" + stockCode;
                if (HexinUtils.isMarketIdAvailable(marketId)) {
                    requestText = requestText + "\r\nmarketcode=" + marketId;
                }
                if (CurveConfig.isFiveDay(requestInfo.getRid())) {//五日分时
                    requestText = requestText + "\r\npinterval=5";
                }
            }
            requestInfo.stat = RequestInfo.STAT_REQUESTING;

            Log.i(TAG, "CurveMainUintRequest_requestText = " + requestText);
            int instanceid = getInstanceid(mainClient);
            MiddlewareProxy.justAddRequestToTempBufferForRealdata(frameId, pageId, instanceid, requestText);
            return true;
        }
    }

    /**
     * Sends and receives sub-unit requests and also receives the purchase-auth callback that
     * releases a deferred cloud request.
     */
    class CurveSubUintRequest implements NetWorkClinet, AuthProductBuyRequest.AuthProductReceiveNotify {

        public CurveSubUintRequest() {
        }

        /**
         * Same handling as the main client, but matching only sub-unit records and without the
         * five-day history step.
         */
        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            Log.i(TAG, "CurveSubUintRequest_receive:come = true");
            if (stuffBaseStruct instanceof StuffCurveStruct) {
                if (Log.IS_ON) {
                    Log.i(TAG, "SubUintRequest_stuffBase():packageId=" + stuffBaseStruct.getPackageId() + ", reqquestId="
                            + stuffBaseStruct.getRequestId());
                }
                RequestInfo requestInfo = mRequestManager.findRequestInfoByStuffCurveStruct((StuffCurveStruct) stuffBaseStruct, false);
                if (requestInfo == null) {
                    return;
                }
                receiveData(stuffBaseStruct, requestInfo);
            } else {
                if (stuffBaseStruct instanceof StuffTextStruct) {
                    RequestInfo requestInfo = mRequestManager.findRequestInfoByStuffTextStruct((StuffTextStruct) stuffBaseStruct, false);
                    String content = ((StuffTextStruct) stuffBaseStruct).getContent() != null ? ((StuffTextStruct) stuffBaseStruct).getContent() : "错误提示";
                    CurveDataBean cdb = new CurveDataBean(new CurveDataBean.ResponseMessage(2, content));
                    if (requestInfo != null && requestInfo.getRequest() != null) {
                        mCal.notifyDataArrival(requestInfo.getRequest().getVid(), cdb);
                        Log.i(TAG, "curvedata" + "CurveSubUintRequest_receive_StuffTextStruct");
                    }
                }
            }
        }

        @Override
        public void request() {
        }

        /**
         * Sources 2 and 3 send a charged indicator request on subClient and return its result;
         * sources 4 and 5 start the web path and return false, as do all other sources.
         */
        public boolean requestType(RequestInfo requestInfo) {
            CurveDataUnitModel dataModel = requestInfo.getCurvedataModel();
            if (dataModel == null) {
                return false;
            }
            int dataFrom = dataModel.getMainDataFrom();
            Log.d("curvedata", "CurveSubUintRequest_requestType:dataFrom == " + dataFrom);
            switch (dataFrom) {
                case 2:
                case 3:
                    return requestChargeTech(requestInfo, dataModel.getTechId(), subClient);
                case 4:
                case 5:
                    requestWebTech(requestInfo, dataModel.getTechId());
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * Ids outside 7136 to 7139 leave sortName null and send nothing.
         */
        private void requestCloundTech(int techId, RequestInfo reqInfo) {
            String sortName = null;
            switch (techId) {
                case 7136:
                    sortName = "macd";
                    break;
                case 7137:
                    sortName = "kdj";
                    break;
                case 7138:
                    sortName = "wr";
                    break;
                case 7139:
                    sortName = "rsi";
                    break;
                default:
                    break;
            }
            if (sortName != null) {
                requestMacdCloudAndWorkTask(reqInfo, sortName, techId);
            }
        }

        /**
         * Runs on the thread pool; only period JI fetches cloud parameters, from the base URL plus
         * a path of the first three characters, the rest and code.txt, so 000001 gives
         * 000/001/000001.txt and 60 gives 60/60.txt. Other periods continue with a null model.
         */
        private void requestMacdCloudAndWorkTask(final RequestInfo requestInfo, final String sortName,
                                                 final int techId) {
            final String stockCode = requestInfo.getmStockCode();
            final int period = requestInfo.getmStockPeriod();
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    CurveCloudDataModel curveCloudModel = null;
                    if (period == JI
                            && null != stockCode) {
                        HexinApplication.getHxApplication();
                        UnifyUrlManager unifyUrlManager = UnifyUrlManager.getInstance();
                        String basefeeURL = unifyUrlManager.getUrlByResourceId(R.string.macd_cloud_param_request_url);
                        StringBuffer furl = new StringBuffer();
                        String firstDirectory = null;
                        String secondDirectory = null;
                        if (stockCode.length() > 3) {
                            firstDirectory = stockCode.substring(0, 3);
                            secondDirectory = stockCode.substring(3);
                        } else {
                            firstDirectory = stockCode;
                        }
                        furl.append(firstDirectory);
                        furl.append("/");
                        if (null != secondDirectory) {
                            furl.append(secondDirectory);
                            furl.append("/");
                        }
                        String fileName = stockCode + ".txt";
                        basefeeURL = basefeeURL + furl.append(fileName).toString();
                        curveCloudModel = CurveCloudParamRequest
                                .startRequest(basefeeURL, sortName);
                    }

                    // getCloudParam receives the model even when it is null, and the map it
                    // returns is used below without a null check.
                    HashMap<String, String> map = CurveUtilTool.getCloudParam(curveCloudModel, sortName);

                    ArrayList<String> itemDate_cloud = null;
                    ArrayList<String> itemType_cloud = null;
                    //itemdate和itemtype的解析
                    if (null != curveCloudModel
                            && null != curveCloudModel.itemdate
                            && null != curveCloudModel.itemType) {
                        itemDate_cloud = new ArrayList<String>();
                        itemType_cloud = new ArrayList<String>();
                        itemDate_cloud.addAll(curveCloudModel.itemdate);
                        itemType_cloud.addAll(curveCloudModel.itemType);
                    } else {
                        Log.e(TAG, "itemDate_cloud = null &&  itemType_cloud = null");
                    }
                    // 用云线参数更新各条线的指标参数
                    CurveDataUnitModel cdum = requestInfo.getCurvedataModel();
                    List<TechLine> tagDescs = cdum.getTechLines();
                    if (tagDescs != null) {
                        for (TechLine tagDesc : tagDescs) {
                            CurveLineParser.EQCurveLineDesc tag = tagDesc.getLineDesc();
                            String[] syncParam = tag.getSyncParamName();

                            if (syncParam != null && map.containsKey("NONE")) { // 参数为NONE时隐藏该线
                                tagDesc.setHide(true);
                                continue;
                            }

                            // Parameters apply only when checkSyncDataVolidate accepts the map;
                            // values that are null or contain the text null stay 0, so names {S,
                            // L} with S=12 and L=null give {12, 0}.
                            if (syncParam != null && map.size() != 0) {
                                if (CurveUtilTool.checkSyncDataVolidate(map, syncParam)) {
                                    int[] params = new int[syncParam.length];
                                    for (int i = 0; i < syncParam.length; i++) {
                                        String value = map.get(syncParam[i]);
                                        if (value != null && !value.contains("null")) {
                                            params[i] = Integer.parseInt(map.get(syncParam[i]));
                                        }
                                    }
                                    tag.setTechParam(params);
                                }
                            }
                        }
                    }
                    // The field is read once into a local, so removeData setting it to null cannot
                    // affect the check and the send; the result reaches the dispatch thread as
                    // DISPATCH_WEBTECH.
                    Handler handler = dispatchHandler;
                    if (handler == null) {
                        return;
                    }
                    Message dispath = handler.obtainMessage();
                    DispathStruct ds = new DispathStruct();
                    ds.requestInfo = requestInfo;
                    ds.itemDate_cloud = itemDate_cloud;
                    ds.itemType_cloud = itemType_cloud;
                    ds.dispatchType = DISPATCH_WEBTECH;
                    dispath.obj = ds;
                    dispath.sendToTarget();
                }
            });
        }

        /**
         * Cloud indicators first check purchase auth: for a logged-in user whose name does not
         * start with mt_, with runtime data, when the auth request was not yet sent and the
         * product not bought, requestOrder is issued and the cloud request waits for
         * notifyDataReceive. Other cloud cases request now; non-cloud ids take the network path.
         */
        private void requestWebTech(RequestInfo requestInfo, int techId) {
            if (requestInfo == null) {
                return;
            }
            if (techId == 7136 ||
                    techId == 7137 ||
                    techId == 7138
                    || techId == 7139) {
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                if (null != userInfo) {
                    String currentUserName = userInfo.getUserName();
                    if (null != currentUserName && !(currentUserName.startsWith("mt_"))) {
                        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
                        if (null != runtimeData) {
                            int productId = -1;
                            AuthProductBuyRequest request = new AuthProductBuyRequest();
                            switch (techId) {
                                case 7136:
                                    if (!runtimeData.isSendMACDAuthProductBuyRequest()
                                            && !userInfo.isMacdCloudBuy()) {
                                        productId = 206;
                                    }
                                    break;
                                case 7137:
                                    if (!runtimeData.isSendKDJAuthProductBuyRequest()
                                            && !userInfo.isKdjCloudBuy()) {
                                        productId = 213;
                                    }
                                    break;
                                case 7138:
                                    if (!runtimeData.isSendWRAuthProductBuyRequest()
                                            && !userInfo.isWrCloudBuy()) {
                                        productId = 215;
                                    }
                                    break;
                                case 7139:
                                    if (!runtimeData.isSendRSIAuthProductBuyRequest()
                                            && !userInfo.isRsiCloudBuy()) {
                                        productId = 214;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            if (productId != -1) {
                                request.requestOrder(this, productId, requestInfo, techId);
                                Log.i(TAG, "authBuy_requestOrder");
                                return;
                            }
                        }
                    }
                    requestCloundTech(techId, requestInfo);
                    Log.i(TAG, "U2_____requestCloundTech=cloud");
                }
            } else {
                requestNetTech(requestInfo, techId);
            }
        }

        /**
         * Purchase-auth callback that sends the deferred cloud request.
         */
        @Override
        public void notifyDataReceive(RequestInfo requestInfo, int techId) {
            Log.i(TAG, "authBuy_notifyDataReceive:come");
            requestCloundTech(techId, requestInfo);
        }
    }

    /**
     * Owns mReqInfoList, the current full set of records; dispatch, lookups and push handling all
     * read it.
     */
    class RequestManager {
        // 当前请求的类型
        public int mType;

        public CopyOnWriteArrayList<RequestInfo> mReqInfoList; // 当前请求集合

        /**
         * Rebuilds records from the structs and returns the ones to process now, while
         * mReqInfoList keeps the full current set.
         */
        public CopyOnWriteArrayList<RequestInfo> updateReqInfo(ArrayList<RequestStruct> reqStructList, int type) {
            if (reqStructList == null || reqStructList.size() == 0) {
                Log.d("curvedata", "curvedata_updateReqInfo:reqList == NULL");
                return null;
            }
            Log.d("curvedata", "curvedata_updateReqInfo:reqList.size=" + reqStructList.size() + " type=" + type);
            if (mReqInfoList == null) {
                mReqInfoList = new CopyOnWriteArrayList<RequestInfo>();
            }
            curveGraphSharingData.getDataMap().clear();        //修改指标结构，这里需要清空数据结构
            String stockCode = "";
            String period = "-1";
            int requestType; // 请求状态
            int defaultKlineCount = 0;
            // type decides what is kept: 0 and 2 drop all records and push subscriptions; 1
            // cancels queued sub-client work and drops records whose indicator changed; 3 keeps
            // everything and reuses matching records; 4 measures the existing up-unit base file,
            // then drops everything.
            switch (type) {
                case 0:
                    // 进页面 切换个股
                    requestType = RequestInfo.STAT_NEED_REQUEST;
                    mReqInfoList.clear();
                    unSubscribeAllPushTech();
                    break;
                case 1:
                    // 切换指标
                    QueueManagement.remove(subClient);
                    removeDifferentRequestInfo(reqStructList);
                    requestType = RequestInfo.STAT_REQUEST_NOW;
                    break;
                case 2:
                    // 权息权
                    mReqInfoList.clear();
                    unSubscribeAllPushTech();
                    requestType = RequestInfo.STAT_NEED_REQUEST;
                    break;
                case 3:
                    requestType = RequestInfo.STAT_REQUEST_NOW;
                    break;
                case 4:
                    // Runs before the list is cleared, so defaultKlineCount holds the point count
                    // of the last non-null up-unit base file found for the structs' code and
                    // period.
                    for (RequestStruct req : reqStructList) {
                        HashMap<String, String> paramstemp = req.getValueMap();
                        if (paramstemp.containsKey("stockcode")) {
                            stockCode = paramstemp.get("stockcode");
                        }
                        if (paramstemp.containsKey("period")) {
                            period = paramstemp.get("period");
                        }
                        StuffCurveStruct upBaseFile = mRequestManager.getMaxUpUnitBaseFile(stockCode, period);
                        if (upBaseFile != null) {
                            defaultKlineCount = upBaseFile.getTotalPoint();
                        }
                    }
                    removeSameRequestInfo(reqStructList);
                    requestType = RequestInfo.STAT_REQUEST_NOW;
                    mReqInfoList.clear();
                    unSubscribeAllPushTech();
                    break;
                default:
                    requestType = RequestInfo.STAT_NEED_REQUEST;
                    break;
            }

            this.mType = type;
            CopyOnWriteArrayList<RequestInfo> reqInfoAllList = new CopyOnWriteArrayList<RequestInfo>();
            // pinterval defaults to 1 and marketId to -1; like code and period, values carry over
            // from one struct to the next when a struct lacks them.
            String period2 = "1";
            String marketId = "-1";
            for (RequestStruct req : reqStructList) {
                EQBasicStockInfo stockInfo = null;
                HashMap<String, String> params = req.getValueMap();
                if (params.containsKey("stockcode")) {
                    stockCode = params.get("stockcode");
                    String stockName = params.get("stockname");
                    String stockMarketId = params.get("marketid");
                    stockInfo = new EQBasicStockInfo(stockName, stockCode, stockMarketId);
                }
                if (params.containsKey("period")) {
                    period = params.get("period");
                }
                if (params.containsKey("marketid")) {
                    marketId = params.get("marketid");
                }
                if (params.containsKey("pinterval")) {
                    period2 = params.get("pinterval");
                }

                RequestInfo requestInfo = new RequestInfo(getCurvetype(req.getRid()), stockCode, Integer.parseInt(period), req,
                        stockInfo);
                // For refresh, an existing record with the same vid and indicator is taken out of
                // the list and reused, keeping its model and request id; it is added back below.
                if (type == 3) {
                    RequestInfo info = findRequestInfoByRequestStruct(req);
                    if (info != null) {
                        mReqInfoList.remove(info);
                        requestInfo = info;
                    }
                }
                requestInfo.mStockMarketid = marketId;
                requestInfo.mPinterval = period2;

                if (requestInfo.getCurveType() == KLINE) {
                    // 未指定周期时使用运行时记录的该市场周期
                    if (TextUtils.equals("-1", period) && null != MiddlewareProxy.getmRuntimeDataManager()) {
                        CurveRuntimeDataStruct curveStruct = MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct();
                        period = "" + curveStruct.getPeriod(marketId);
                    }
                    // The resolved period and the runtime quan state are written back into the
                    // struct's parameters, so later request text and quan lookups see them.
                    requestInfo.setmStockPeriod(Integer.parseInt(period));
                    req.getValueMap().put("period", period);

                    if (null != MiddlewareProxy.getmRuntimeDataManager()) {
                        int statCq = MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct().getStatQ();
                        req.getValueMap().put("quan", "" + statCq);
                    }

                }
                // 请求的类型 是切换指标还是进页面
                requestInfo.setRequestType(type);
                // 是否进行请求
                requestInfo.stat = requestType;

                // On indicator switches an up-unit struct yields no record; every other record is
                // added both to the returned list and to mReqInfoList.
                if (type != 1 || !req.isUpUnit()) {// 切换指标只关心下线数据
                    // Eligible K-line up units that are not picture-in-picture are split into a
                    // main and a second request; all other records have requestTwice cleared.
                    if (checkPermissionForNetTech(requestInfo, stockCode, period) && !PIPMananger.isPIPRequest(requestInfo.getRid())) {
                        requestInfo = updateMainRequest(requestInfo);
                    } else {
                        requestInfo.setRequestTwice(false);
                    }
                    reqInfoAllList.add(requestInfo);
                    mReqInfoList.add(requestInfo);
                    Log.d("curvedata", "curvedata_new add  requestInfo.techid=" + requestInfo.getRequest().getTechid());
                    req.dump();
                }
                // For type 4 the count measured before clearing is kept, since the list is empty
                // at this point.
                StuffCurveStruct baseFile = mRequestManager.getMaxUpUnitBaseFile(stockCode, period);
                if (null != baseFile && type != 4) {
                    defaultKlineCount = baseFile.getTotalPoint();
                }
                // With a 300-point base file and a largest klinecount of 150, the total is 450;
                // needPlus becomes 150, or 450 for type 4, or 64 for rid 37.
                int defaultPlusKlineCount = getMaxRequestKlineCount(reqStructList);
                int totalKlineCount = defaultPlusKlineCount + defaultKlineCount;
                //实际需要总的请求的K线数目，是已有结构和配置中请求K线数目之和
                requestInfo.setNeedTotalKlineCount(totalKlineCount);
                if (requestInfo.getRid() == 37) {
                    //画中画只请求少量数据
                    requestInfo.setneedPlusKlineCount(64);
                } else if (type != 4) {
                    requestInfo.setneedPlusKlineCount(defaultPlusKlineCount);
                } else {
                    requestInfo.setneedPlusKlineCount(totalKlineCount);
                }
                if (!req.isUpUnit() && 1 == type) {
                    // 副线使用主线已有数据，避免主副线数据不同步
                    requestInfo.setStruct(baseFile);
                    requestInfo.setNeedTotalKlineCount(defaultPlusKlineCount);
                }
            }
            return reqInfoAllList;
        }

        /**
         * Local data and structs without an Integer field 32772 pass. Non-real data stores its id
         * on the model and passes; real data passes only when its id equals the model's, after
         * adopting the runtime fenshi package id. Model 7, packet 9 and runtime 9 give true and
         * model 9; runtime 8 gives false.
         */
        public boolean checkVaildRealPackgeId(StuffCurveStruct stuffCurveStruct,
                                              CurveDataUnitModel curvedataModel) {
            if (stuffCurveStruct != null && !stuffCurveStruct.isLocalData()) {
                Object extData = stuffCurveStruct.getExtData(32772);
                if (extData instanceof Integer) {
                    int fileId = (Integer) extData;
                    if (stuffCurveStruct.isRealData()) {
                        int fileDataId = curvedataModel.getFileDataId();
                        if (fileDataId != fileId) {
                            RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                            if (manager != null && fileId == manager.getRealDataFenshiPackageId()) {
                                //全局数据包id已被其它分时修改，此时更新当前包id
                                curvedataModel.setFileDataId(fileId);
                                fileDataId = fileId;
                            }
                        }
                        Log.i("RealdataId", "checkVaildRealPackgeId_fileDataId = " + fileId
                                + "modelFileDataId = " + fileDataId + "return = " + (fileDataId == fileId));
                        return fileDataId == fileId;
                    }
                    curvedataModel.setFileDataId(fileId);
                }
            }
            return true;
        }

        /**
         * Returns a new list, so callers can iterate it while mReqInfoList changes; a null or
         * empty list is first replaced by a new empty one.
         */
        public CopyOnWriteArrayList<RequestInfo> getRequstInfoListByRequestId(int requestId) {
            if (mReqInfoList == null || mReqInfoList.size() == 0) {
                mReqInfoList = new CopyOnWriteArrayList<RequestInfo>();
            }
            CopyOnWriteArrayList<RequestInfo> list = new CopyOnWriteArrayList<RequestInfo>();
            for (RequestInfo req : mReqInfoList) {
                if (req.getRequestId() == requestId) {
                    list.add(req);
                }
            }
            return list;
        }

        /**
         * 将主接口信息切割成两条请求
         *
         * @return
         */
        private RequestInfo updateMainRequest(RequestInfo requestInfo) {
            // Only K-line up units are split; the second request copies vid, rid and parameters
            // but takes the application's current tech id.
            int curveType = requestInfo.getCurveType();
            RequestStruct req = requestInfo.getRequest();
            if (curveType == KLINE && req.isUpUnit()) {
                requestInfo.setsRequest(buileNewRequest(req));
                requestInfo.setRequestTwice(true);
            }
            return requestInfo;
        }

        private RequestStruct buileNewRequest(RequestStruct req) {
            RequestStruct temp = new RequestStruct();
            temp.setVid(req.getVid());
            temp.setRid(req.getRid());
            temp.setUpUnit(true);
            temp.setTechid(HexinApplication.getHxApplication().getTechId());
            temp.setParams(req.getParams());
            return temp;
        }

        /**
         * 检查是否走网络指标
         *
         * @param period
         * @param mStockCode
         * @return
         */
        private boolean checkPermissionForNetTech(RequestInfo requestInfo, String mStockCode, String period) {
            // cfxfStatus defaults to 2 without runtime data, so the check then fails. True only
            // for K-line up units with period parameter 5 or 6 or stored period 3 or 4, a code
            // checkCodeValid accepts, and cfxfStatus 1.
            int cfxfStatus = 2;

            if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                cfxfStatus = MiddlewareProxy.getmRuntimeDataManager().getCfxfStatus();
            }
            boolean check_permission = requestInfo.getCurveType() == KLINE
                    && requestInfo.getRequest().isUpUnit()
                    && (Integer.parseInt(period) == 5 ||
                    Integer.parseInt(period) == 6
                    || requestInfo.getmStockPeriod() == 3
                    || requestInfo.getmStockPeriod() == 4)
                    && checkCodeValid(mStockCode) && cfxfStatus == 1;
            return check_permission;
        }

        /**
         * Returns 0 when the struct has no klinecount parameter.
         */
        public int getKlineCount(RequestInfo reqInfo) {
            HashMap<String, String> params = reqInfo.getRequest().getValueMap();
            int klineCount = 0;
            if (params != null && params.containsKey("klinecount")) {
                klineCount = Integer.parseInt(params.get("klinecount"));
            }
            return klineCount;
        }

        /**
         * klineCount keeps the previous struct's value when a struct lacks the key, so the result
         * is the largest value seen; counts 100, none and 150 give 150.
         */
        public int getMaxRequestKlineCount(ArrayList<RequestStruct> reqStructList) {
            int maxRequestCount = 0;
            if (reqStructList == null || reqStructList.size() == 0)
                return maxRequestCount;
            int klineCount = 0;
            for (RequestStruct req : reqStructList) {
                HashMap<String, String> params = req.getValueMap();
                if (params != null && params.containsKey("klinecount")) {
                    klineCount = Integer.parseInt(params.get("klinecount"));
                }
                if (maxRequestCount < klineCount) {
                    maxRequestCount = klineCount;
                }
            }
            return maxRequestCount;
        }

        /**
         * Same rule over records instead of structs; records without a request struct are skipped.
         */
        public int getMaxRequestKlineCountByRequestInfo(CopyOnWriteArrayList<RequestInfo> reqInfoList) {
            int maxRequestCount = 0;
            if (reqInfoList == null || reqInfoList.size() == 0)
                return maxRequestCount;
            int klineCount = 0;
            for (RequestInfo req : reqInfoList) {
                if (req.getRequest() == null) {
                    continue;
                }
                HashMap<String, String> params = req.getRequest().getValueMap();
                if (params != null && params.containsKey("klinecount")) {
                    klineCount = Integer.parseInt(params.get("klinecount"));
                }
                if (maxRequestCount < klineCount) {
                    maxRequestCount = klineCount;
                }
            }
            return maxRequestCount;
        }

        /**
         * 切换指标时，去掉与之前曲线不相同的请求
         *
         * @param reqStructList
         */
        public void removeDifferentRequestInfo(ArrayList<RequestStruct> reqStructList) {
            // For each struct, the record with the same vid is removed when its indicator differs;
            // for K-line that also cancels the indicator's push and, for charged indicators with a
            // request id, flushes the buffered request for that id.
            if (mReqInfoList == null || reqStructList == null) {
                return;
            }
            for (RequestStruct reqStruct : reqStructList) {
                int vid = reqStruct.getVid();
                RequestInfo req = getRequestInfoByVid(vid);
                if (req != null && !req.equalsRequestStruct(reqStruct)) {
                    mReqInfoList.remove(req);// vid相同 指标不同

                    if (req.getCurveType() == KLINE) {
                        unSubscribeTechPushByTechId(req.getRequest().getTechid());
                        if (isNeedSubUnitRequest(req)) {//针对收费指标处理
                            int reqId = req.getRequestId();
                            if (reqId != -1) {
                                MiddlewareProxy.requestFlushTempReqbuf(false, reqId, true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * 取消指标推送
         */
        public void unSubscribeTechPushByTechId(int techId) {
            // Only ids listed in TECH_PUSH_TECHIDS have clients; a found client unsubscribes and
            // is removed from both the map and the queue.
            if (isNeedSubscribeTechType(techId)) {
                //有则取消订阅并且清除请求器
                synchronized (techPushClients) {
                    TechHttpOrderClient client = techPushClients.get(techId);
                    if (client != null) {
                        client.unSubscribe();
                        techPushClients.remove(Integer.valueOf(techId));
                        QueueManagement.remove(client);
                    }
                }
            }
        }

        /**
         * 去除掉与新的相同的请求
         *
         * @param reqStructList
         */
        public void removeSameRequestInfo(ArrayList<RequestStruct> reqStructList) {
            // Removes records whose vid and indicator both match a struct, cancelling that
            // indicator's push first.
            if (mReqInfoList == null || reqStructList == null) {
                return;
            }
            for (RequestStruct reqStruct : reqStructList) {
                int vid = reqStruct.getVid();
                RequestInfo req = getRequestInfoByVid(vid);
                if (req != null && req.equalsRequestStruct(reqStruct)) {
                    int techId = reqStruct.getTechid();
                    unSubscribeTechPushByTechId(techId);
                    mReqInfoList.remove(req);// vid 和指标都相同
                }
            }
        }

        /**
         * Returns the first record with the same vid and indicator id, or null.
         */
        public RequestInfo findRequestInfoByRequestStruct(RequestStruct reqStruct) {
            if (mReqInfoList == null || reqStruct == null) {
                return null;
            }
            for (RequestInfo info : mReqInfoList) {
                if (info != null && info.equalsRequestStruct(reqStruct)) {
                    return info;
                }
            }
            return null;
        }

        public void clear() {
            if (mReqInfoList != null) {
                mReqInfoList.clear();
            }
        }

        private RequestInfo getRequestInfoByVid(int vid) {
            // Requires mReqInfoList to be set; returns the first record whose request has the
            // given vid.
            for (RequestInfo info : mReqInfoList) {
                if (info.getRequest() != null && info.getRequest().getVid() == vid) {
                    return info;
                }
            }
            return null;
        }

        public int getmType() {
            return mType;
        }

        public void setmType(int mType) {
            this.mType = mType;
        }

        /**
         * Rejects data when a String field 4 differs from the record's code or an Integer field
         * 32769 differs from its period; missing fields or other value types pass.
         */
        public boolean checkVaildData(StuffCurveStruct stuffCurveStruct, RequestInfo req) {
            if (stuffCurveStruct == null || req == null) {
                return false;
            }
            String stockCode = req.getmStockCode();

            if (stuffCurveStruct.containsData(4)) {
                Object extData = stuffCurveStruct.getExtData(4);
                if (extData instanceof String) {
                    String responseCode = (String) extData;
                    if (!stockCode.equals(responseCode)) {
                        return false;
                    }
                }

            }

            int stockPeriod = req.getmStockPeriod();
            if (stuffCurveStruct.containsData(32769)) {
                Object extData = stuffCurveStruct.getExtData(32769);
                if (extData instanceof Integer) {
                    int period = (Integer) extData;
                    if (period != stockPeriod) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 是否可以增量请求（不复权且为日线）
         */
        public boolean checkIncrementStatus(RequestInfo reqInfo) {
            // A missing quan counts as 10; quan=10 with period=5 gives true, quan=1 with period=5
            // gives false.
            HashMap<String, String> params = reqInfo.getRequest().getValueMap();
            if (params != null) {
                String quan = params.containsKey("quan") ? params.get("quan") : "10";
                String period = params.containsKey("period") ? params.get("period") : null;
                if (quan != null && Integer.parseInt(quan) == 10 && period != null && Integer.parseInt(period) == 5) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Among up-unit records with the same code and period, returns the CurveObj base file with
         * the most points; on ties the first found is kept, and null means none.
         */
        public StuffCurveStruct getMaxUpUnitBaseFile(String stockCode, String period) {
            if (mReqInfoList == null) {
                return null;
            }
            StuffCurveStruct upBaseFile = null;
            for (RequestInfo info : mReqInfoList) {
                if (info.getRequest() != null
                        && info.getRequest().isUpUnit()
                        && checkCodeAndPeriod(info, stockCode, period)) {
                    if (info.getCurvedataModel() != null && info.getCurvedataModel().getCurveObj() != null
                            && info.getCurvedataModel().getCurveObj().getBaseFile() != null) {
                        if (upBaseFile == null) {
                            upBaseFile = info.getCurvedataModel().getCurveObj().getBaseFile();
                        } else {
                            if (upBaseFile.getTotalPoint() < info.getCurvedataModel().getCurveObj().getBaseFile().getTotalPoint()) {
                                upBaseFile = info.getCurvedataModel().getCurveObj().getBaseFile();
                            }
                        }
                    }
                }
            }
            return upBaseFile;
        }

        /**
         * Periods are compared as strings, so "05" does not match a stored period of 5.
         */
        private boolean checkCodeAndPeriod(RequestInfo info, String stockCode, String period) {
            if (info != null && stockCode != null && period != null) {
                String infoPeriod = String.valueOf(info.getmStockPeriod());
                String infoStockCode = info.getmStockCode();
                return stockCode.equals(infoStockCode) && period.equals(infoPeriod);
            }
            return false;
        }

        /**
         * 根据服务器返回的结构来寻找请求的信息
         *
         * @param stuffCurveStruct
         * @param upUnit           是否是上线
         * @return
         */
        public RequestInfo findRequestInfoByStuffCurveStruct(StuffCurveStruct stuffCurveStruct, boolean upUnit) {
            // Code comes from field 4, period from field 32769 and the tech name from 33282
            // prefixed with tech=, defaulting to empty, -1 and empty. The request id must match,
            // or the packet must be real with id -1; then the first record on the requested unit
            // side wins.
            if (stuffCurveStruct == null) {
                return null;
            }
            int period = -1;
            String techName = "";
            String stockCode = "";
            if (stuffCurveStruct.containsData(32769)) {
                Object extData = stuffCurveStruct.getExtData(32769);
                if (extData instanceof Integer) {
                    period = (Integer) extData;
                }
            }
            if (stuffCurveStruct.containsData(4)) {
                Object extData = stuffCurveStruct.getExtData(4);
                if (extData instanceof String) {
                    stockCode = (String) extData;
                }
            }
            if (stuffCurveStruct.containsData(33282)) {
                Object extData = stuffCurveStruct.getExtData(33282);
                if (extData instanceof String) {
                    techName = "tech=" + ((String) extData);
                }
            }

            Log.i(TAG, "findRequestInfoByStuffCurveStruct: data from server, period=" + period + ", code="
                    + stockCode + ", techName=" + techName + ", isUpUnit=" + upUnit);
            RequestInfo requestInfo = null;
            for (RequestInfo reqInfo : mReqInfoList) {
                String lStockcode = reqInfo.getmStockCode();
                int lStockPeriod = reqInfo.getmStockPeriod();
                String lTechName = "";
                if (reqInfo.getRequest() != null) {
                    lTechName = CurveUtilTool.getRequestTechParam(reqInfo.getRequest().getTechid());
                }
                int requestId = reqInfo.getRequestId();
                Log.i(TAG, "findRequestInfoByStuffCurveStruct: data form requestinfo,lStockPeriod=" + lStockPeriod + ",lStockcode=" + lStockcode + ",lTechName=" + lTechName);
                if (stockCode.equals(lStockcode) && techName.equals(lTechName) && lStockPeriod == period) {
                    Log.i(TAG, "findRequestInfoByStuffCurveStruct: reqinfo requestid=" + requestId + ", data requestid="
                            + stuffCurveStruct.getRequestId() + ", realData=" + stuffCurveStruct.isRealData());
                    if (stuffCurveStruct.getRequestId() == requestId
                            || (stuffCurveStruct.isRealData() && stuffCurveStruct.getRequestId() == -1)) {
                        if (upUnit && reqInfo.getRequest().isUpUnit()) {
                            Log.i(TAG, "findRequestInfoByStuffCurveStruct: find requestinfo, UpUnit");
                            requestInfo = reqInfo;
                            break;
                        }
                        if (!upUnit && !reqInfo.getRequest().isUpUnit()) {
                            Log.i(TAG, "findRequestInfoByStuffCurveStruct: find requestinfo, DownUnit");
                            requestInfo = reqInfo;
                            break;
                        }
                    }
                } else {
                    Log.w(TAG, "findRequestInfoByStuffCurveStruct: basic stock info is not match");
                }
            }
            return requestInfo;
        }

        /**
         * 根据技术指标id和K线周期找到原始请求
         *
         * @param techId
         * @param period
         * @param stockCode
         * @param requestId
         * @return
         */
        public RequestInfo findRequestInfoByTechIdAndPeriod(int techId, int period, String stockCode,
                                                            int requestId) {
            // Negative ids or periods and empty codes give null. Split records match on the up
            // unit when either the main or the second request has techId; others match on the main
            // indicator.
            if (techId < 0 || period < 0 || TextUtils.isEmpty(stockCode)) return null;

            for (RequestInfo requestInfo : mReqInfoList) {
                // 股票代码、周期和请求id都需一致
                String requestStockCode = requestInfo.getmStockCode();
                int lStockPeriod = requestInfo.getmStockPeriod();
                if (!stockCode.equals(requestStockCode)) continue;
                if (lStockPeriod != period) continue;
                if (requestInfo.getRequestId() != requestId) continue;

                if (requestInfo.isRequestTwice()) {
                    if (requestInfo.getRequest().isUpUnit()
                            && (requestInfo.getRequest().getTechid() == techId
                            || ((requestInfo.getsRequest() != null
                            && requestInfo.getsRequest().getTechid() == techId)
                            && requestId == requestInfo.getRequestId()))) {
                        return requestInfo;
                    }
                } else {
                    if (requestInfo.getRequest().getTechid() == techId
                            && requestId == requestInfo.getRequestId()) {
                        return requestInfo;
                    }
                }
            }

            return null;
        }

        public CopyOnWriteArrayList<RequestInfo> getmReqInfoList() {
            return mReqInfoList;
        }

        public RequestInfo findRequestInfoByStuffTextStruct(StuffTextStruct stuffTextStruct, boolean upUnit) {
            // Text replies carry only a request id shared by main and sub requests, so the unit
            // side picks between them; the first match wins.
            RequestInfo info = null;
            for (RequestInfo reqInfo : mReqInfoList) {
                int requestId = reqInfo.getRequestId();
                if (stuffTextStruct.getRequestId() == requestId) { // 主副请求 同一个requestId
                    if (upUnit) {
                        if (reqInfo.getRequest().isUpUnit()) {
                            info = reqInfo;
                            break;
                        }
                    } else {
                        if (!reqInfo.getRequest().isUpUnit()) {
                            info = reqInfo;
                            break;
                        }
                    }
                }
            }
            return info;
        }

        public int getRequestTechid(RequestInfo info) {
            // Returns -1 when the record or its request struct is null.
            int techId = -1;
            if (info != null) {
                RequestStruct request = info.getRequest();
                if (request != null) {
                    techId = request.getTechid();
                }
            }
            return techId;
        }

        public boolean isDefaultTech(RequestInfo info) {
            if (info != null) {
                RequestStruct request = info.getRequest();
                if (request != null) {
                    return request.isDefualtTech();
                }
            }
            return false;
        }
    }

    /**
     * 请求信息
     */
    public class RequestInfo {
        public static final int STAT_NEEDNT_REQUEST = 0; // 不需要请求

        public static final int STAT_NEED_REQUEST = 1; // 需要请求

        public static final int STAT_REQUESTING = 2; // 请求中

        public static final int STAT_REQUEST_NOW = 3; // 立即请求

        public static final int STAT_HAD_REQUESTED = 4; // 已经发送请求

        /**
         * KLINE, FENSHI or INVAILD, fixed when the record is constructed.
         */
        public int mCurveType;

        public String mStockCode;

        /**
         * Set on every updateReqInfo; requestCustom and requestChargeTech fall back to it when the
         * struct has no marketid.
         */
        public String mStockMarketid;

        public String mPinterval; // 分时图的pinterval字段

        public int mStockPeriod;

        public RequestStruct mRequest;

        public CurveDataUnitModel mCurvedataModel;

        /**
         * Preset data drawn by query before any reply; updateReqInfo sets it only for sub units on
         * indicator switches.
         */
        public StuffBaseStruct struct;

        /**
         * query reads this state to choose between cache-first and immediate requests;
         * requestCustom sets STAT_REQUESTING.
         */
        public int stat = STAT_NEED_REQUEST;

        public EQBasicStockInfo mStockInfo;

        /**
         * Assigned by requestData to every record sent in one batch; replies and pushes are
         * matched back by it.
         */
        public int requestId; // 同一条请求的唯一标识

        /**
         * Holds the updateReqInfo type value, not the curve type; 3 and 4 make converted beans not
         * new.
         */
        public int requestType = 0;

        /**
         * Point count of the last fresh socket K-line reply.
         */
        public int receivedKlineCount = 0;

        public int needTotalKlineCount = 0;

        /**
         * Starts at 150 until updateReqInfo or requestData overwrites it; requestCustom sends it
         * as the klinecount.
         */
        public int needPlusklineCount = 150; // 这条线需要的K线数目

        public boolean requestTwice = false; // 主线副线是否是分开请求的

        public RequestStruct sRequest; // 这条请求的副线

        public long lastReuqestTime;

        public RequestInfo(int type, String stockCode, int period, RequestStruct request,
                           EQBasicStockInfo mStockName) {
            this.mCurveType = type;
            this.mStockCode = stockCode;
            this.mStockPeriod = period;
            this.mRequest = request;
            this.mStockInfo = mStockName;
        }

        public void setRequestId(int id) {
            this.requestId = id;
        }

        public int getRequestId() {
            return this.requestId;
        }

        public void setRequestType(int type) {
            this.requestType = type;
        }

        public int getRequestType() {
            return this.requestType;
        }

        /**
         * Equality uses only vid and indicator id; rid and parameters are not compared.
         */
        public boolean equalsRequestStruct(RequestStruct object) {
            if (object == null) {
                return false;
            }
            if (mRequest != null) {
                return object.getVid() == mRequest.getVid()
                        && object.getTechid() == mRequest.getTechid();
            }
            return false;
        }

        public RequestStruct getRequest() {
            return mRequest;
        }

        public void setRequest(RequestStruct mRequest) {
            this.mRequest = mRequest;
        }

        public int getCurveType() {
            return mCurveType;
        }

        public EQBasicStockInfo getmStockInfo() {
            return mStockInfo;
        }

        public void setmStockName(EQBasicStockInfo mStockInfo) {
            this.mStockInfo = mStockInfo;
        }

        public String getmStockCode() {
            return mStockCode;
        }

        public void setmStockCode(String mStockCode) {
            this.mStockCode = mStockCode;
        }

        public int getmStockPeriod() {
            return mStockPeriod;
        }

        public void setmStockPeriod(int mStockPeriod) {
            this.mStockPeriod = mStockPeriod;
        }

        /**
         * Returns -1 when no request struct is set.
         */
        public int getRid() {
            if (null == mRequest) {
                return -1;
            }
            return mRequest.getRid();
        }

        public CurveDataUnitModel getCurvedataModel() {
            return mCurvedataModel;
        }

        public void setCurvedataModel(CurveDataUnitModel mCurvedataModel) {
            this.mCurvedataModel = mCurvedataModel;
        }

        public StuffBaseStruct getStruct() {
            return struct;
        }

        public void setStruct(StuffBaseStruct struct) {
            this.struct = struct;
        }

        public int getReceivedKlineCount() {
            return receivedKlineCount;
        }

        public RequestStruct getsRequest() {
            return sRequest;
        }

        public void setsRequest(RequestStruct sRequest) {
            this.sRequest = sRequest;
        }

        public void setReceivedKlineCount(int mKlineCount) {
            this.receivedKlineCount = mKlineCount;
        }

        public void setneedPlusKlineCount(int mKlineCount) {
            this.needPlusklineCount = mKlineCount;
        }

        public void setNeedTotalKlineCount(int needKlineCount) {
            this.needTotalKlineCount = needKlineCount;
        }

        public int getNeedTotalKlineCount() {
            return this.needTotalKlineCount;
        }

        public int getneedPlusKlineCount() {
            return this.needPlusklineCount;
        }

        /**
         * 获取权息权状态
         *
         * @return
         */
        public int getQuanStatus() {
            // Returns 0 without runtime data; otherwise the runtime quan state, overridden by a
            // quan parameter on the struct.
            if (null == MiddlewareProxy.getmRuntimeDataManager()) {
                Log.e(TAG, "curvedata_getQuanStatus:getmRuntimeDataManager NULL");
                return 0;
            }
            int stateQuan = MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct().getStatQ();
            HashMap<String, String> params = this.mRequest.getValueMap();
            if (params.containsKey("quan")) {
                stateQuan = Integer.valueOf(params.get("quan"));
            }
            return stateQuan;
        }

        public boolean isRequestTwice() {
            return requestTwice;
        }

        public void setRequestTwice(boolean requestTwice) {
            this.requestTwice = requestTwice;
        }

        public void setPinterval(String pinterval) {
            this.mPinterval = pinterval;
        }

        public String getPinterval() {
            return mPinterval;
        }
    }

    /**
     * Message payload for DispatchHandler; which fields are filled depends on dispatchType, for
     * example DISPATCH_NORMAL fills stuffCurveStruct and DISPATCH_NETDATA fills curveNetModel and
     * techType.
     */
    static class DispathStruct {
        int dispatchType; // 数据类型
        RequestInfo requestInfo;
        StuffCurveStruct stuffCurveStruct;
        CurveNetDataModel curveNetModel;
        ArrayList<String> itemDate_cloud;
        ArrayList<String> itemType_cloud;
        int techType;
        HashMap<String, String> curveExtraData; // 额外数据(Map结构)
        int curveExtraDataType;                 // 额外数据类型
        CopyOnWriteArrayList<RequestInfo> mRequestInfoList;
    }

    public class DispatchHandler extends Handler {

        public DispatchHandler() {
        }

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        /**
         * Every message is handled under the static mLock on the single dispatch thread, so record
         * and model updates are serialised with cache callbacks; each message is expected to carry
         * a DispathStruct.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (mLock) {
                DispathStruct ds = (DispathStruct) msg.obj;
                int dispatchType = ds.dispatchType;
                RequestInfo requestInfo = ds.requestInfo;
                switch (dispatchType) {
                    case DISPATCH_NORMAL: {
                        Log.i(TAG, "CurveDataManager_dispatchMessage():DISPATCH_NORMAL");
                        StuffCurveStruct stuffCurveStruct = ds.stuffCurveStruct;
                        // Fenshi records go to doFenshiData; every other curve type is handled as
                        // K-line.
                        if (requestInfo.getCurveType() == FENSHI) {
                            doFenshiData(stuffCurveStruct, false, requestInfo);
                            break;
                        }
                        doKlineData(stuffCurveStruct, false, requestInfo);
                        break;
                    }
                    case DISPATCH_NETDATA:
                        transformNetModelData(ds.curveNetModel, requestInfo, ds.techType);
                        break;
                    case DISPATCH_NETERROR:
                        transformErrorDataModel(requestInfo);
                        break;
                    case DISPATCH_WEBTECH: {
                        ArrayList<String> itemDate_cloud = ds.itemDate_cloud;
                        ArrayList<String> itemType_cloud = ds.itemType_cloud;
                        Log.d(TAG, "DISPATCH_WEBTECH Itemdate:" + (itemDate_cloud == null ? "null" : itemDate_cloud.size())
                                + " ItemType:" + (itemType_cloud == null ? "null" : itemType_cloud.size()));
                        transformWebTechData(requestInfo, itemDate_cloud, itemType_cloud);
                        break;
                    }
                    case DISPATCH_NORMAL_EXTRA:
                        if (requestInfo.getCurveType() == FENSHI) {
                            doFenshiDataExtra(ds.curveExtraData, ds.curveExtraDataType, false, requestInfo);
                        }
                        break;
                    case DISPATCH_NORMAL_PUSHTECH:
                        doTechPushData(ds.curveNetModel.cihd, requestInfo);
                        break;
                    case DISPATCH_FIEVE_DAY_FENSHI:
                        if (requestInfo.getCurveType() == FENSHI) {
                            receiveFiveData(ds.stuffCurveStruct, requestInfo, ds.mRequestInfoList);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only K-line records request network indicators; a non-positive total count falls back to the
     * provider's request count.
     */
    private void requestNetTech(RequestInfo requestInfo, int techType) {
        if (requestInfo.getCurveType() == KLINE) {
            int needTotalKlineCount = requestInfo
                    .getNeedTotalKlineCount();
            needTotalKlineCount = (needTotalKlineCount <= 0) ? CurveDataProvider.getRequestKlineCount() : needTotalKlineCount;
            requestNetData(techType, needTotalKlineCount, CurveDataProvider.getDefaultKlineCount(),
                    requestInfo);
        }

    }

    /**
     * Runs on the thread pool: eligible records fetch data synchronously, subscribe to push
     * updates and post DISPATCH_NETDATA; ineligible records post DISPATCH_NETERROR so a message is
     * shown; a null stock code posts nothing.
     */
    private void requestNetData(final int techType,
                                final int needTotalKlineCount, final int pmCount,
                                final RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean isNetClient = supportNetClientRequest(requestInfo);
                if (isNetClient) {
                    final String stockCode = requestInfo.getmStockCode();
                    if (stockCode != null) {
                        int period = requestInfo.getmStockPeriod();
                        CurveNetDataManager curveNetDataManager = CurveNetDataManager.getInstance();
                        String mUrl = requestInfo.getCurvedataModel().getUrl();
                        String mVersion = requestInfo.getCurvedataModel().getVersion();
                        Log.i(TAG, "_____requestNetData:in_techType = " + techType
                                + " needTotalKlineCount=" + needTotalKlineCount);
                        CurveNetDataModel model = curveNetDataManager.startRequest(mUrl,
                                stockCode, period, techType, mVersion, needTotalKlineCount, pmCount, requestInfo.getCurvedataModel(),
                                requestInfo, dispatchHandler);
                        subcribePushRealDataAfterNetRequest(requestInfo, techType);

                        Handler handler = dispatchHandler;
                        if (handler == null) {
                            return;
                        }
                        Message msg = handler.obtainMessage();
                        DispathStruct ds = new DispathStruct();
                        ds.requestInfo = requestInfo;
                        ds.curveNetModel = model;
                        ds.techType = techType;
                        ds.dispatchType = DISPATCH_NETDATA;
                        msg.obj = ds;
                        msg.sendToTarget();
                    }

                } else {
                    Handler handler = dispatchHandler;
                    if (handler == null) {
                        return;
                    }
                    Message msg = handler.obtainMessage();
                    DispathStruct ds = new DispathStruct();
                    ds.requestInfo = requestInfo;
                    ds.dispatchType = DISPATCH_NETERROR;
                    msg.obj = ds;
                    msg.sendToTarget();
                }
            }
        });

    }

    /**
     * 请求网络指标成功之后订阅指标推送
     *
     * @param requestInfo
     * @param techType
     */
    private void subcribePushRealDataAfterNetRequest(RequestInfo requestInfo, int techType) {
        // Subscribes only ids from TECH_PUSH_TECHIDS with a non-negative period. The key is
        // tech_<id>_<period>, so 1000 at period 5 gives tech_1000_5, which onReceiveTechPushData
        // splits back; one client per indicator id is reused for each new key.
        if (requestInfo != null && requestInfo.getmStockPeriod() >= 0
                && (!TextUtils.isEmpty(requestInfo.getmStockCode()) || techType >= 0)
                && isNeedSubscribeTechType(techType)) {
            String key = TECH_PUSH_KEY_PREFFIX + TECH_PUSH_KEY_SPLIT + techType + TECH_PUSH_KEY_SPLIT + requestInfo.getmStockPeriod();
            TechHttpOrderClient client;
            synchronized (techPushClients) {
                client = techPushClients.get(techType);
                if (client == null) {
                    client = new TechHttpOrderClient();
                    techPushClients.put(techType, client);
                }
            }
            String marketId = requestInfo.getmStockInfo() != null ? requestInfo.getmStockInfo().mMarket : null;
            client.requestTechPush(key, requestInfo.getmStockCode(), TECH_PUSH_SUBSCRIBE, requestInfo.getRequestId(), marketId);
        }
    }

    private boolean isNeedSubscribeTechType(int techType) {
        int[] techs = TECH_PUSH_TECHIDS;
        for (int t : techs) {
            if (techType == t) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts exactly six characters starting with 00, 60 or 30; 600000 passes, while 688001 and
     * 60000 fail.
     */
    public boolean checkCodeValid(String stockcode) {
        if (stockcode == null || stockcode.length() != 6
                || (!stockcode.startsWith("00") && !stockcode.startsWith("60") && !stockcode.startsWith("30")))
            return false;
        return true;
    }

    /**
     * Compares against a fixed list of market id strings; null gives false.
     */
    public boolean isHuShenAB(String maketId) {
        return (maketId != null) && (maketId.equals("17") || maketId.equals("18") || maketId.equals("33")
                || maketId.equals("34") || maketId.equals("22"));
    }

    /**
     * Both branches apply the same test: period 3, 4, 5 or 6 and a code accepted by
     * checkCodeValid.
     */
    public boolean supportNetClientRequest(RequestInfo requestInfo) {
        boolean ret = false;
        RequestStruct request = requestInfo.getRequest();
        String stockCode = requestInfo.getmStockCode();
        if (request.isUpUnit()) {
            if ((requestInfo.getmStockPeriod() == 6
                    || requestInfo.getmStockPeriod() == 5
                    || requestInfo.getmStockPeriod() == 3
                    || requestInfo.getmStockPeriod() == 4)
                    && checkCodeValid(stockCode)) {
                ret = true;
            }
        } else {
            if ((requestInfo.getmStockPeriod() == 6
                    || requestInfo.getmStockPeriod() == 5
                    || requestInfo.getmStockPeriod() == 3
                    || requestInfo.getmStockPeriod() == 4)
                    && checkCodeValid(stockCode)) {
                ret = true;
            }
        }

        return ret;

    }

    /**
     * 判断是否支持通过socket请求技术指标数据
     *
     * @param requestInfo
     * @return
     */
    public boolean supportSorketClientRequest(RequestInfo requestInfo) {
        // True only for sub units with period JI and a valid code; requestChargeTech refuses
        // indicator 7141 otherwise.
        boolean ret = false;
        RequestStruct request = requestInfo.getRequest();
        String stockCode = requestInfo.getmStockCode();
        if (!request.isUpUnit()) {
            if (requestInfo.getmStockPeriod() == JI
                    && checkCodeValid(stockCode)) {
                ret = true;
            }

        }
        return ret;
    }

    /*************************************************
     * Web技术指标的代码
     *************************************************/
    public void transformWebTechData(RequestInfo requestInfo, ArrayList<String> itemDate_cloud, ArrayList<String> itemType_cloud) {
        // Builds one bean for the given record from its model's base file with the cloud lists on
        // the web channel; the loop only checks that a same-request record with the same vid
        // exists, and the listener is called even with empty lists.
        CopyOnWriteArrayList<RequestInfo> reqInfoList = mRequestManager
                .getRequstInfoListByRequestId(requestInfo.requestId);
        ArrayList<Integer> vidList = new ArrayList<Integer>();
        ArrayList<CurveDataBean> curveDataBeanList = new ArrayList<CurveDataBean>();
        Log.d(TAG, "transformWebTechData Itemdate:" + (itemDate_cloud == null ? "null" : (itemDate_cloud.size()))
                + " ItemType:" + (itemType_cloud == null ? "null" : itemType_cloud.size()));
        for (RequestInfo item : reqInfoList) {
            if (item.getRequest().getVid() != requestInfo.getRequest()
                    .getVid()) {
                continue;
            } else {
                Log.i(TAG, "requestMacdCloudAndWorkTask=" + requestInfo.getRequest().getTechid());
                int vId = requestInfo.getRequest().getVid();
                CurveDataBean cdb = transformDataModel(requestInfo.getCurvedataModel().getBaseFile(),
                        itemDate_cloud, itemType_cloud, null, requestInfo, WEB_CHANNEL);
                if (cdb != null) {
                    vidList.add(vId);
                    curveDataBeanList.add(cdb);
                    break;
                }
            }
        }
        mCal.notifyAllDataArrival(vidList, curveDataBeanList);
    }

    public void transformNetModelData(CurveNetDataModel curveNetModel, RequestInfo requestInfo, int techType) {
        // A zero count sets an error message on sub units of network indicators, or clears
        // requestTwice when the second request is a network one; a non-zero count reverses both.
        // The network model then replaces the record's model, and a bean is built when either
        // request is a network indicator.
        if (curveNetModel.getDataValues() == null) {
            Log.e(TAG, "mCurveNetModel.DataValues()== null");
            return;
        }
        if (curveNetModel.getTotalCount() == 0) {
            if (CurveUtilTool.checkNetDataTech(requestInfo) && !requestInfo.getRequest().isUpUnit()) {
                requestInfo.getCurvedataModel().setMsgCode(new CurveDataBean.ResponseMessage(2, "指标数据请求失败!"));
            } else {
                if (requestInfo.getsRequest() != null) {
                    if (CurveUtilTool.checkNetDataPlusTech(requestInfo.getsRequest())) {
                        requestInfo.setRequestTwice(false);
                    }
                }
            }
        } else {
            if (CurveUtilTool.checkNetDataTech(requestInfo) && !requestInfo.getRequest().isUpUnit()) {
                requestInfo.getCurvedataModel().setMsgCode(null);
            } else {
                if (requestInfo.getsRequest() != null) {
                    if (CurveUtilTool.checkNetDataPlusTech(requestInfo.getsRequest())) {
                        requestInfo.setRequestTwice(true);
                    }
                }
            }
        }
        Log.i(TAG, "_____requestNetData:out_techType = " + techType + "receivedTotalKlineCount="
                + curveNetModel.getTotalCount());
        if (curveNetModel != null && curveNetModel.getCdum() != null) {
            requestInfo.setCurvedataModel(curveNetModel.getCdum()); // 获取网络数据
        }
        /** 网络指标数据的拼接处理 **/
        RequestStruct sRequest = requestInfo.getsRequest();
        if (CurveUtilTool.checkNetDataTech(requestInfo) || CurveUtilTool.checkNetDataPlusTech(sRequest)) {
            Log.i(TAG, "requestNetData_techId=" + requestInfo.getRequest().getTechid());
            CurveDataBean cdb = transformDataModel(requestInfo.getCurvedataModel().getBaseFile(), null, null,
                    curveNetModel.getDataValues(), requestInfo, Defualt_CHANNEL);
            dispatchcdbs(cdb, requestInfo);

        }
    }

    public void transformErrorDataModel(RequestInfo requestInfo) {
        // The cause picks the text: an invalid code gives the main-board message, otherwise the
        // period message; code 2 marks network-indicator records and 0 a record whose second
        // request is one. A bean is still built and dispatched so the message is shown.
        if (!checkCodeValid(requestInfo.getmStockCode())) {
            Log.i(TAG, "mCurveNetModel =" + "该指标只支持主板股票！");
            RequestStruct sRequest = requestInfo.getsRequest();
            requestInfo.getCurvedataModel().setRequestTwice(false);
            if (CurveUtilTool.checkNetDataTech(requestInfo)) {
                requestInfo.getCurvedataModel().setMsgCode(new CurveDataBean.ResponseMessage(2, "该指标只支持主板股票！"));
            } else if (CurveUtilTool.checkNetDataPlusTech(sRequest)) {
                requestInfo.getCurvedataModel().setMsgCode(new CurveDataBean.ResponseMessage(0, "该指标只支持主板股票！"));
            }
        } else {
            Log.i(TAG, "mCurveNetModel =" + "该指标只支持日线和周线！");
            RequestStruct sRequest = requestInfo.getsRequest();
            requestInfo.getCurvedataModel().setRequestTwice(false);
            if (CurveUtilTool.checkNetDataTech(requestInfo) && !requestInfo.getRequest().isUpUnit()) {
                requestInfo.getCurvedataModel().setMsgCode(new CurveDataBean.ResponseMessage(2, "该指标只支持周线,日线和60、30分钟线！"));
            } else {
                if (CurveUtilTool.checkNetDataPlusTech(sRequest)) {
                    requestInfo.getCurvedataModel().setMsgCode(new CurveDataBean.ResponseMessage(0, "该指标只支持周线,日线和60、30分钟线！"));
                }
            }
        }
        CurveDataBean cdb = transformDataModel(requestInfo.getCurvedataModel().getBaseFile(), null, null,
                null, requestInfo, Defualt_CHANNEL);
        dispatchcdbs(cdb, requestInfo);
    }

    public void dispatchcdbs(CurveDataBean cdb, RequestInfo requestInfo) {
        // Sends the bean under the record's vid when a same-request record has that vid; otherwise
        // the listener receives empty lists.
        CopyOnWriteArrayList<RequestInfo> reqInfoList = mRequestManager
                .getRequstInfoListByRequestId(requestInfo.requestId);
        ArrayList<Integer> vidList = new ArrayList<Integer>();
        ArrayList<CurveDataBean> curveDataBeanList = new ArrayList<CurveDataBean>();
        for (RequestInfo item : reqInfoList) {
            if (item.getRequest().getVid() != requestInfo.getRequest().getVid()) {
                continue;
            }
            int vId = requestInfo.getRequest().getVid();
            if (cdb != null) {
                vidList.add(vId);
                curveDataBeanList.add(cdb);
                break;
            }
        }
        mCal.notifyAllDataArrival(vidList, curveDataBeanList);
    }

    /**
     * 指标的实时推送数据
     *
     * @param jo
     * @param orderKey
     * @param requestId 请求Id
     */
    private void onReceiveTechPushData(JSONObject jo, String orderKey,
                                       int requestId) {
        // Uses only the first element under the key and only for the current stock; the value
        // field is itself a JSON string. The key is split on _, so tech_1001_4 gives indicator
        // 1001 and period 4; keys without three numeric parts are ignored.
        try {
            JSONArray cJsonArray = jo.optJSONArray(orderKey);
            JSONObject data = null;
            if (cJsonArray != null && cJsonArray.get(0) != null) {
                data = cJsonArray.getJSONObject(0);
            }
            if (data == null) {
                return;
            }

            String stockCode = data.optString(KEY_STOCK_CODE);
            if (TextUtils.isEmpty(stockCode) || !stockCode.equals(mStockCode)) {
                return;
            }
            if (data.has(KEY_VALUE)) {
                String valueString = data.optString(KEY_VALUE);
                if (TextUtils.isEmpty(valueString)) {
                    return;
                }
                JSONObject value_jo = new JSONObject(valueString);
                CurveItemHttpData curveItemHttpData = null;
                if (orderKey.indexOf(TECH_PUSH_KEY_SPLIT) != -1) {
                    String[] keysValues = orderKey.split(TECH_PUSH_KEY_SPLIT);
                    if (keysValues != null && keysValues.length == 3) {
                        String techIdString = keysValues[1];
                        String periodString = keysValues[2];
                        if (HexinUtils.isNumerical(techIdString) && HexinUtils.isNumerical(periodString)) {
                            int techId = Integer.parseInt(techIdString);
                            int period = Integer.parseInt(periodString);
                            curveItemHttpData = CurveUtilTool.parseTechPushData(value_jo, techId);
                            RequestInfo finalWorkTaskRequestInfo = mRequestManager.findRequestInfoByTechIdAndPeriod(techId, period, stockCode, requestId);
                            if (finalWorkTaskRequestInfo != null && curveItemHttpData != null) {
                                doDispatchTechPushData(curveItemHttpData, finalWorkTaskRequestInfo);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发指标推送过来的数据
     *
     * @param curveItemHttpData
     * @param requestInfo
     */
    private void doDispatchTechPushData(CurveItemHttpData curveItemHttpData, RequestInfo requestInfo) {
        // The item data is wrapped in a new CurveNetDataModel, so DispatchHandler reads it from
        // curveNetModel.cihd.
        if (dispatchHandler != null && curveItemHttpData != null) {
            Message msg = dispatchHandler.obtainMessage();
            DispathStruct ds = new DispathStruct();
            ds.requestInfo = requestInfo;
            ds.dispatchType = DISPATCH_NORMAL_PUSHTECH;
            CurveNetDataModel model = new CurveNetDataModel();
            model.cihd = curveItemHttpData;
            ds.curveNetModel = model;
            msg.obj = ds;
            msg.sendToTarget();
        }
    }

    /**
     * 处理指标推送的数据
     *
     * @param curveItemHttpData
     * @param requestInfo
     */
    private void doTechPushData(CurveItemHttpData curveItemHttpData, RequestInfo requestInfo) {
        if (requestInfo == null) return;
        // The record is looked up again by vid because the pushed record may have been replaced;
        // lines are recomputed in place only when appendOrReplaceRealHttpItemDatas reports new
        // data, and no listener call is made here.
        RequestInfo info = mRequestManager.getRequestInfoByVid(requestInfo.getRequest().getVid());
        if (info == null) return;
        CurveDataUnitModel dataUnitModel = info.getCurvedataModel();
        if (dataUnitModel == null) return;
        CurveDataBean curveDataBean = dataUnitModel.getCurveDataBean();
        if (curveDataBean == null) return;
        CurveObj curveObj = curveDataBean.getCurveObj();
        if (curveObj == null) return;

        List<TechLine> tagDescs = dataUnitModel.getTechLines();
        int techId = mRequestManager.getRequestTechid(info);
        boolean isNew = CurveUtilTool.appendOrReplaceRealHttpItemDatas(dataUnitModel,
                curveItemHttpData, techId);
        CurveItemHttpData itemHttpData = dataUnitModel.getItemHttpData(techId);
        if (isNew && itemHttpData != null) {
            curveObj.calculateNetTech(tagDescs, itemHttpData.getValue());
        }
    }

    /**
     * Receives JiTu pushes as type-5 resource structs and forwards those whose JSON has the JiTu
     * key.
     */
    class JituClient implements NetWorkClinet {

        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            if (stuffBaseStruct instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuffBaseStruct;
                if (struct.getType() == 5) {
                    try {
                        JSONObject jo = new JSONObject(new String(
                                struct.getBuffer()));
                        Log.i(TAG_JITU, "receive: " + jo.toString());
                        if (jo.has(KEY_JITU)) {
                            onReceiveJituDate(struct.getBuffer());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    public JituClient getJituRequest() {
        return jituClient;
    }

    public CurveMainUintRequest getMainUnitRequest() {
        return mainClient;
    }

    public CurveSubUintRequest getSunUnitRequest() {
        return subClient;
    }

    public void onReceiveJituDate(byte[] data) {
        // Parses on the calling thread and posts the map as DISPATCH_NORMAL_EXTRA for
        // mUpRequestInfo; nothing is posted without an up-unit record or with an empty map.
        try {
            JSONObject object = new JSONObject(new String(data));
            Log.i(TAG_JITU, "onReceiveJituDate: " + object);
            HashMap<String, String> jituMap = parseJituData(object);
            if (mUpRequestInfo == null || jituMap == null || jituMap.isEmpty()) {
                Log.e(TAG, "revceiveData::requestInfo == null");
                return;
            }
            if (dispatchHandler != null) {
                Message msg = dispatchHandler.obtainMessage();
                DispathStruct ds = new DispathStruct();
                ds.requestInfo = mUpRequestInfo;
                ds.dispatchType = DISPATCH_NORMAL_EXTRA;
                ds.curveExtraData = jituMap;
                ds.curveExtraDataType = CURVE_EXTRA_TYPE_JITU;
                msg.obj = ds;
                msg.sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析揭示数据，返回时间与信号的对应关系
     */
    private HashMap<String, String> parseJituData(JSONObject jo) {
        // Reads only the first element of the JiTu array and only for the current stock; its value
        // field is a JSON array string of time and signal objects, later items with the same time
        // overwriting earlier ones, so [{time:570,signal:Ji}] gives {570: Ji}.
        if (jo == null) {
            return null;
        }
        JSONArray ja = jo.optJSONArray(KEY_JITU);
        if (ja == null || ja.length() < 1) {
            return null;
        }
        JSONObject valueJOj = ja.optJSONObject(0);
        if (valueJOj == null) {
            return null;
        }
        String stockCode = valueJOj.optString(KEY_STOCK_CODE);
        String value = null;
        if (!TextUtils.isEmpty(stockCode) && stockCode.equals(mStockCode)) {
            value = valueJOj.optString(KEY_VALUE);
        } else {
            return null;
        }
        if (value == null) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(value);
            HashMap<String, String> result = new HashMap<String, String>();
            String time = null;
            String signal = null;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    time = item.optString(KEY_TIME);
                    signal = item.optString(KEY_SIGNAL);
                    if (time != null && signal != null) {
                        result.put(time, signal);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void handleJituData(RequestInfo req, HashMap<String, String> jituData) {
        // Writes signal codes into item 33007, sized to the time item: 5 for Ji, 6 for Tu, 0 for
        // any other signal; non-numeric keys are skipped.
        if (req == null || jituData == null) {
            return;
        }
        CurveDataUnitModel model = req.getCurvedataModel();
        if (model == null) {
            return;
        }
        CurveObj curveObj = model.getCurveObj();
        if (curveObj == null) {
            return;
        }
        CurveObj.EQCurveItemData curveItemData = curveObj.getItem(1);// 时间曲线对象
        if (curveItemData == null) {
            return;
        }
        double[] xData = curveItemData.data;

        CurveObj.EQCurveItemData ciTotalItem = creatCurveItem(curveObj, 33007,
                xData.length);
        double[] ciTotalItemdata = ciTotalItem.data;
        Set<String> keySet = jituData.keySet();
        for (String key : keySet) {
            try {
                int x = Integer.parseInt(key);
                // A key of 570 minutes gives 9 * 100 + 30 = 930; the scan stops at the first time
                // equal to or greater than that, so only exact matches are marked.
                double _x = (x / 60) * 100 + x % 60; // 分钟数转为时分格式
                for (int i = 0; i < xData.length; i++) {
                    int fz = Double.compare(xData[i], _x);
                    if (fz == 0) {
                        int signal = 0;
                        if (VALUE_JI.equals(jituData.get(key))) {
                            signal = 5;
                        } else if (VALUE_TU.equals(jituData.get(key))) {
                            signal = 6;
                        }
                        ciTotalItemdata[i] = signal;
                        break;
                    } else if (fz > 0) {
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private CurveObj.EQCurveItemData creatCurveItem(CurveObj curveObj, int itemId,
                                                     int pointNum) {
        CurveObj.EQCurveItemData ciTotalItem = null;
        if (curveObj != null) {
            IntHashtable itemDataList = curveObj.itemDataList;
            if (itemDataList.containsKey(itemId)) {
                ciTotalItem = (CurveObj.EQCurveItemData) itemDataList.get(itemId);
                if (ciTotalItem.data == null) {
                    ciTotalItem.data = new double[pointNum];
                } else {
                    if (pointNum > ciTotalItem.data.length) {
                        double[] _data = new double[pointNum];
                        System.arraycopy(ciTotalItem.data, 0, _data, 0,
                                ciTotalItem.data.length);
                        ciTotalItem.data = _data;
                    }
                }
            } else {
                ciTotalItem = new CurveObj.EQCurveItemData(itemId);
                ciTotalItem.data = new double[pointNum];
                itemDataList.put(itemId, ciTotalItem);
            }
        }
        return ciTotalItem;
    }

    private boolean requestChargeTech(RequestInfo info, int techId, NetWorkClinet clinet) {
        // Indicators with no request parameter send nothing and return false. K-line text uses
        // needTotalKlineCount, or the provider default when non-positive, negated; fenshi text
        // carries only code and parameter; other curve types send nothing.
        boolean isStart = true;
        String requestTechParam = CurveUtilTool.getRequestTechParam(techId) +
                CurveUtilTool.getRequestTechOnlineParam(techId);
        if (requestTechParam.equals("")) {
            return false;
        }
        HashMap<String, String> params = info.getRequest().getValueMap();
        String marketId = null;
        if (params != null) {
            marketId = params.containsKey("marketid") ? params
                    .get("marketid") : null;
        }

        if (TextUtils.isEmpty(marketId)) {
            marketId = info.mStockMarketid;
        }

        String requestText = "";
        if (info.getCurveType() == KLINE) {
            int klineCount = info.getNeedTotalKlineCount();
            klineCount = (klineCount <= 0) ? CurveDataProvider.getRequestKlineCount() : klineCount;
            requestText = "\r\nstockcode=" + info.getmStockCode() + "\r\n" +
                    "klinecount" + "=-"
                    + klineCount + "\r\n"
                    + requestTechParam + "\r\n" +
                    "klineperiod" + "=" + info.getmStockPeriod()
                    + "\r\nnopush=0";
            Log.i(TAG, "U2_____klineCount =" + klineCount +
                    " code =" + info.getmStockCode() +
                    " period=" + info.getmStockPeriod());
        } else if (info.getCurveType() == FENSHI) {
            requestText = "\r\nstockcode=" + info.mStockCode + "\r\n"
                    + requestTechParam;
        } else {
            isStart = false;
        }

        if (isStart) {
            if (HexinUtils.isMarketIdAvailable(marketId)) {
                requestText = requestText + "\r\nmarketcode=" + marketId;
            }

            Log.i(TAG, "CurveSubUintRequest_requestChargeTech:requestText =" + requestText);
            // Indicator 7141 outside a valid-code JI sub unit gets an error message instead of a
            // request, and false is returned.
            if (techId == 7141 && !supportSorketClientRequest(info)) {
                info.getCurvedataModel().setMsgCode(new CurveDataBean.ResponseMessage(2, "该指标只支持日线！"));
                isStart = false;
            } else {
                int instanceid = getInstanceid(clinet);
                MiddlewareProxy.justAddRequestToTempBufferForRealdata(frameId, pageId, instanceid, requestText);
            }
        }
        return isStart;
    }

    private int getInstanceid(NetWorkClinet clinet) {
        // Returns -1 when the queue is full.
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(clinet);
        } catch (QueueFullException e) {
            instanceid = -1;
            e.printStackTrace();
        }
        return instanceid;
    }

    private void requestData(StuffCurveStruct stuffCurveStruct, CopyOnWriteArrayList<RequestInfo> reqInfoList) {
        // Clears the temp buffer, gives every record the same new request id, queues each record's
        // request, and flushes once if any was queued, so all units of one query go out as one
        // batch under one id.
        Log.i(TAG, "requestData:reqInfoList.size=" + reqInfoList.size() + ",stuffCurveStruct=" + stuffCurveStruct);
        MiddlewareProxy.justClearTempRequestForRealdata();

        int klineCount = mRequestManager.getMaxRequestKlineCountByRequestInfo(reqInfoList); // 请求K线的数目
        int reqId = CurveDataProvider.generateRequestId();
        boolean reqFlag = false; // 是否有请求需要发送
        boolean dispatchFlag = false;
        for (RequestInfo reqInfo : reqInfoList) {
            reqInfo.setRequestId(reqId);
            reqInfo.getRid();
            if (reqInfo.getCurveType() == KLINE) {
                // A cached struct is drawn first, except on refresh; it is drawn for every up unit
                // but for a sub unit only if nothing was drawn yet.
                if (stuffCurveStruct != null && mRequestManager.getmType() != 3) {

                    if (reqInfo.getRequest().isUpUnit() || !dispatchFlag) {
                        dispatchKlineData(stuffCurveStruct, reqInfoList, true);
                        dispatchFlag = true;
                    }
                    // Incremental case: with quan 10, period 5 and at least the needed bars
                    // cached, only the bars since the last cached bar plus 5 are requested; a last
                    // bar 3 days back with 400 cached bars gives klinecount 8 and total 403.
                    if (mRequestManager.checkIncrementStatus(reqInfo)
                            && reqInfo.getCurvedataModel() != null
                            && klineCount <= stuffCurveStruct.getTotalPoint()) {
                        double[] xData = stuffCurveStruct.getData(1);
                        if (xData != null && xData.length > 0) {
                            // a day bar's date is held as (year-1990)MMDD (CurveDataBase.stuffTimeArrayKLine)
                            int betweenDays = HexinUtils.getBetweenDays((long) xData[xData.length - 1] + 19900000L);
                            if (betweenDays >= 0) {
                                // 只增量请求缓存之后缺少的K线
                                klineCount = betweenDays + 5;
                                int totalKlineCount = betweenDays + xData.length;
                                if (klineCount <= 0) {
                                    klineCount = CurveDataProvider.getRequestKlineCount();
                                }
                                if (klineCount > totalKlineCount) {
                                    totalKlineCount = klineCount;
                                }

                                CurveDataUnitModel curvedataModel = reqInfo
                                        .getCurvedataModel();
                                // The cached struct becomes the model's base file, so doKlineData
                                // merges the increment into it.
                                if (curvedataModel != null) {
                                    curvedataModel
                                            .setBaseFile(stuffCurveStruct);
                                }

                                reqInfo.setneedPlusKlineCount(klineCount);
                                reqInfo.setNeedTotalKlineCount(totalKlineCount);
                                Log.d(TAG, "requestData:needCount=" + klineCount
                                        + ",totalCount=" + totalKlineCount);
                                boolean isReq = makeRequest(reqInfo);
                                if (!reqFlag) {
                                    reqFlag = isReq;
                                }

                                continue;
                            }
                        }
                    }
                }
                boolean isReq = makeRequest(reqInfo);
                if (!reqFlag) {
                    reqFlag = isReq;
                }

            }
            // Cached fenshi data is drawn once per call, before the requests are queued.
            if (reqInfo.getCurveType() == FENSHI) {
                if (stuffCurveStruct != null && !dispatchFlag) {
                    dispatchFenShiData(stuffCurveStruct, reqInfoList, true);
                    dispatchFlag = true;
                }

                boolean isReq = makeRequest(reqInfo);
                if (!reqFlag) {
                    reqFlag = isReq;
                }
            }
            Log.d(TAG, "requestData:klineCount3=" + klineCount + ",needCount="
                    + reqInfo.getNeedTotalKlineCount());
        }

        if (reqFlag) {
            android.util.Log.v("TestCyre", "这里发送请求了");
            // Sends everything makeRequest buffered, under the shared request id.
            MiddlewareProxy.requestFlushTempReqbuf(false, reqId, false);
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(mStockCode)) {
                if (mUpRequestInfo != null) {
                    isHuShenAB(mUpRequestInfo.mStockMarketid);
                }
            }
        }
    }

    /**
     * Up units go to the main client and sub units to the sub client.
     */
    private boolean makeRequest(RequestInfo info) {
        boolean isReq = false;
        if (info.getRequest().isUpUnit()) {
            isReq = mainClient.requestType(info);
        } else {
            isReq = subClient.requestType(info);
        }
        return isReq;
    }

    /**
     * 计算请求K线的最后一个K线时间
     *
     * @return -1 表示需要的K线数目大于已有数目或无数据，否则为最后一根K线的时间
     */
    public double calcRequestLastTime(
            int needKlineCount, StuffCurveStruct stuffCurveStruct,
            RequestInfo info) {
        // Needing 100 bars with 80 available gives -1; needing 50 with 80 returns the last x
        // value.
        if (info == null || info.getCurvedataModel() == null
                || stuffCurveStruct == null) {
            return -1.0;
        }
        if (needKlineCount > stuffCurveStruct.getTotalPoint()) {
            return -1.0;
        }
        double[] xData = stuffCurveStruct
                .getData(1);
        if (xData != null && xData.length > 0) {
            double lastKLineTime = xData[xData.length - 1];
            return lastKLineTime;
        }
        return -1.0;
    }

    /**
     * 分发分时数据
     *
     * @param stuffCurveStruct
     * @param reqInfoList      需要分发的对象
     * @param fromCache        是否来自缓存
     */
    public void dispatchFenShiData(
            StuffBaseStruct stuffCurveStruct,
            CopyOnWriteArrayList<RequestInfo> reqInfoList, boolean fromCache) {
        // Real-time packets ignore reqInfoList and update in place every fenshi record that has a
        // bean and CurveObj, skipping data source 5 and records failing the package check.
        // Non-real data is marked attached when it has the needed fields and goes through
        // dispatchData.
        StuffCurveStruct struct = (StuffCurveStruct) stuffCurveStruct;
        if (struct.isRealData()) {
            ArrayList<Integer> vidList = new ArrayList<Integer>();
            ArrayList<CurveDataBean> curveDataBeanList = new ArrayList<CurveDataBean>();
            CopyOnWriteArrayList<RequestInfo> requstInfoList = mRequestManager
                    .getmReqInfoList();

            Log.i(TAG, "curvedata_dispatchFenShiRealData_Real data com_reqlist:Size = " + requstInfoList.size());
            for (RequestInfo requestInfo : requstInfoList) {
                if (requestInfo.getCurveType() == FENSHI) {
                    CurveDataUnitModel curvedataModel = requestInfo.getCurvedataModel();
                    if (curvedataModel == null) {
                        continue;
                    }
                    int dataFrom = curvedataModel.getMainDataFrom();
                    if (dataFrom != 5) {
                        CurveDataBean curveDataBean = curvedataModel
                                .getCurveDataBean();
                        if (curveDataBean == null) {
                            continue;
                        }
                        CurveObj curveObj = curveDataBean.getCurveObj();
                        if (curveObj != null) {
                            if (!PIPMananger.isPIPRequest(requestInfo.getRid())
                                    && !mRequestManager.checkVaildRealPackgeId(struct, curvedataModel)) {//画中画不检验
                                Log.v("curvedata", "实时数据包异常");
                                continue;
                            }

                            attachfileForStruct(struct, requestInfo);
                            // Five-day appends wait until the history request has answered, so
                            // real-time points never precede the history insert.
                            if (!CurveConfig.isFiveDay(curveObj.getRid())) {
                                curveObj.appendRealDataExtfile(struct);
                            } else {//五日分时
                                if (mHistoryRequest != null && !mHistoryRequest.mIsReceivedData) {
                                    return;
                                }
                                boolean isMainline = true;
                                if (requestInfo.getRequest() != null) {
                                    isMainline = requestInfo.getRequest().isUpUnit();
                                }
                                curveObj.appendRealDataExtfileForFiveDayFenshi(struct, isMainline);
                            }

                            curveObj.appendRealData(struct, curvedataModel.getTechLines());
                            Log.i(TAG, "curvedata_dispatchFenShiRealData_appendRealData:Count = "
                                    + struct.getTotalPoint());
                            vidList.add(curvedataModel.getvId());
                            curveDataBeanList.add(curveDataBean);
                        }
                    }
                }
            }
            if (vidList.size() > 0) {
                mCal.notifyAllDataArrival(vidList, curveDataBeanList);
            }
        } else { //非实时数据
            Log.i(TAG, "curvedata_dispatchFenShiData():not real data");
            attachfileForStruct(struct);
            dispatchData(struct, reqInfoList, fromCache, false);
        }
    }

    /**
     * A struct marked here takes the normal stuff path in transformDataModel instead of being
     * merged as an extension.
     */
    private void attachfileForStruct(StuffCurveStruct struct) {
        if (struct != null
                && struct.containsData(33282)
                && struct.containsData(1)
                && struct.containsData(13)
                && struct.containsData(10)) {
            struct.setAttachCurve(true);
        }
    }

    /**
     * Only up-unit records mark the struct.
     */
    private void attachfileForStruct(StuffCurveStruct struct, RequestInfo info) {
        boolean mainUnit = false;
        if (info.getRequest() != null) {
            mainUnit = info.getRequest().isUpUnit();
        }
        if (mainUnit) {
            attachfileForStruct(struct);
        }
    }

    /**
     * 分发数据
     *
     * @param stuffCurveStruct
     * @param reqInfoList      需要分发的对象
     * @param fromCache        是否来自缓存
     * @param isRealData       是否是实时数据
     */
    public void dispatchData(StuffCurveStruct stuffCurveStruct, CopyOnWriteArrayList<RequestInfo> reqInfoList,
                             boolean fromCache, boolean isRealData) {
        // First a base file is given to every K-line model in the whole list, keeping main and sub
        // units on the same data; then each record in reqInfoList is filtered, checked and
        // converted, and the beans go to the listener in one call.
        CopyOnWriteArrayList<RequestInfo> requstInfoList = mRequestManager
                .getmReqInfoList();
        for (RequestInfo reqInfo : requstInfoList) {
            CurveDataUnitModel dataUnitModel = reqInfo.getCurvedataModel();
            if (dataUnitModel == null) {
                continue;
            }
            int curveType = reqInfo.getCurveType();
            if (curveType == KLINE && stuffCurveStruct.isBaseFile()) {
                // baseFile数据主副接口都需要应用
                dataUnitModel.setBaseFile(stuffCurveStruct);
            }
        }

        ArrayList<Integer> vidList = new ArrayList<Integer>();
        ArrayList<CurveDataBean> curveDataBeanList = new ArrayList<CurveDataBean>();
        for (RequestInfo item : reqInfoList) {
            if (item != null && item.getCurvedataModel() != null) {
                int techId = item.getCurvedataModel().getTechId();
                if (techId == 7136 || techId == 7137
                        || techId == 7138 || techId == 7139) {
                    if (item.getCurvedataModel().getMainDataFrom() == 4 && !isUpdatedNewData) {
                        //网络指标需要再请求一次最新的数据
                        makeRequest(item);
                        isUpdatedNewData = true;
                    }
                }
            }
            // A fresh filter set per record; the listener hears about unsupported indicators
            // unless the record uses the default indicator, and dispatch stops only when the
            // record's own indicator is in the set.
            Set<Integer> stopTechSet = new HashSet<Integer>(5);
            doTechFileter(stuffCurveStruct, item.getRequest(),
                    item.getmStockInfo(), item.getCurveType(), stopTechSet);

            int vId = item.getRequest().getVid();
            if (stopTechSet.size() > 0
                    && !mRequestManager.isDefaultTech(item)) { // 默认指标
                mCal.notifyNotSupportTech(vId, stopTechSet);
                if (stopDispatchTech(stopTechSet, item)) { // 当前显示的指标
                    continue;
                }
            }
            CurveDataUnitModel dataUnitModel = item.getCurvedataModel();
            // Real packets with a stale package id are skipped for this record only.
            if (dataUnitModel == null || !mRequestManager.checkVaildRealPackgeId(stuffCurveStruct, dataUnitModel)) {
                continue;
            }

            CurveDataBean cdb = transformDataModelNormal(stuffCurveStruct, item);
            if (cdb == null) {
                continue;
            }

            CurveObj curveObj = cdb.getCurveObj();
            if (curveObj != null && item != null) {
                curveObj.setRid(item.getRid());
            }
            if (item.getCurveType() == KLINE) {
                if (isRealData) {
                    cdb.setNew(isRealData);
                    cdb.setIsRealData(isRealData);
                }
                // Marks all data received when a fresh non-real reply brought fewer bars than
                // requested, for example 90 of 150.
                if (item.getneedPlusKlineCount() > item.getReceivedKlineCount() && !fromCache && !isRealData) {
                    cdb.setAllDataReceived(true);
                }
            }
            Log.i(TAG, "requestInfo.getneedPlusKlineCount() = " + item.getneedPlusKlineCount() + "requestInfo.getReceivedKlineCount() = " + item.getReceivedKlineCount());
            vidList.add(vId);
            curveDataBeanList.add(cdb);
        }

        // When a five-day history request starts, the listener is not called here; receiveFiveData
        // calls it once history arrives.
        if (!handleFiveDayFenshiRequest(reqInfoList, stuffCurveStruct)) {
            mCal.notifyAllDataArrival(vidList, curveDataBeanList);
        }
    }

    private boolean handleFiveDayFenshiRequest(
            CopyOnWriteArrayList<RequestInfo> reqInfoList, StuffCurveStruct stuffBase) {
        // Fires at most once per history object: the first five-day fenshi record starts the
        // request and clears mNeedRequest; the loop works on a copy of the list.
        boolean result = false;
        if (reqInfoList == null || reqInfoList.size() <= 0) {
            return result;
        }
        CopyOnWriteArrayList<RequestInfo> list = new CopyOnWriteArrayList<RequestInfo>();
        list.addAll(reqInfoList);
        int size = list.size();
        RequestInfo info = null;
        for (int i = 0; i < size; i++) {
            info = list.get(i);
            if (info != null) {
                if (CurveConfig.isFiveDay(info.getRid()) && info.getCurveType() == FENSHI) {
                    if (mHistoryRequest != null && mHistoryRequest.mNeedRequest) {
                        doFiveDayRequest(stuffBase, info, list);
                        mHistoryRequest.mNeedRequest = false;
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private void doFiveDayRequest(StuffBaseStruct stuffBaseStruct, RequestInfo info,
                                  CopyOnWriteArrayList<RequestInfo> reqInfoList) {
        // The first x value of the current data, truncated to an int string, becomes the history
        // end time.
        if (stuffBaseStruct != null && stuffBaseStruct instanceof StuffCurveStruct) {
            StuffCurveStruct struct = (StuffCurveStruct) stuffBaseStruct;
            double[] xData = struct.getData(1);
            if (xData != null && xData.length > 0) {
                double lastTime = xData[0];
                if (mHistoryRequest != null) {
                    String time = String.valueOf((int) lastTime);
                    mHistoryRequest.requestType(info, time, reqInfoList);
                }
            }
        }
    }

    /**
     * 停止分发该指标
     *
     * @param stopTechSet 需要停止分发的指标
     * @param item        请求信息
     * @return
     */
    private boolean stopDispatchTech(Set<Integer> stopTechSet,
                                     RequestInfo item) {
        int techId = mRequestManager.getRequestTechid(item);
        if (stopTechSet.contains(techId)) {
            return true;
        }
        return false;
    }

    /**
     * 过滤指标
     *
     * @param stuffCurveStruct
     * @param requestStruct
     * @param mStockInfo
     * @param curveType
     * @param stopTechSet      需要过滤的指标集合
     */
    private void doTechFileter(StuffCurveStruct stuffCurveStruct, RequestStruct requestStruct,
                               EQBasicStockInfo mStockInfo, int curveType, Set<Integer> stopTechSet) {
        // Only sub units outside five-day charts are filtered; the three filters add to and remove
        // from one set, so a later filter can undo an earlier one.
        boolean fiveDay = false;
        if (requestStruct != null) {
            int rid = requestStruct.getRid();
            fiveDay = CurveConfig.isFiveDay(rid);
        }
        if (requestStruct.isUpUnit() || fiveDay) { // 只过滤下线数据
            return;
        }
        doTechFilter1(mStockInfo, stuffCurveStruct, curveType, stopTechSet, requestStruct);
        doTechFilter2(mStockInfo, requestStruct, stopTechSet);
        doTechFilterPIP(stuffCurveStruct, requestStruct, stopTechSet);
    }

    /**
     * 处理画中画推送的数据
     */
    private void doTechFilterPIP(StuffCurveStruct stuffCurveStruct,
                                 RequestStruct requestStruct, Set<Integer> stopTechSet) {
        // For rid 37, a missing or all-zero field 13 stops 7102 and 7108.
        if (requestStruct != null && requestStruct.getRid() == 37) {
            double[] datas = stuffCurveStruct.getData(13);
            boolean datasHasContent = false;
            if (datas != null) {
                for (int i = 0; i < datas.length; i++) {
                    if (datas[i] != 0) {
                        datasHasContent = true;
                        break;
                    }
                }
            }
            if (!datasHasContent) {
                stopTechSet.add(7102);
                stopTechSet.add(7108);
            }
        }
    }

    /**
     * @param mStockInfo
     * @param stuffCurveStruct
     * @param curveType
     * @param stopTechSet
     */
    private void doTechFilter1(EQBasicStockInfo mStockInfo, StuffCurveStruct stuffCurveStruct,
                               int curveType, Set<Integer> stopTechSet, RequestStruct requestStruct) {
        // Real-time packets are not filtered by this method.
        if (stuffCurveStruct == null || stuffCurveStruct.isRealData()) {
            return;
        }

        // Field 33541 stops the indicator getCheckTech returns for this curve type, with 7005
        // alongside 7003 and 7108 alongside 7102; without the field they are removed again, apart
        // from 7108.
        int reqTech = CurveUtilTool.getCheckTech(33541, curveType);
        if (stuffCurveStruct.containsData(33541)) {
            if (reqTech == 7003) {
                stopTechSet.add(7005);
            }
            stopTechSet.add(reqTech);

            if (reqTech == 7102) {
                stopTechSet.add(7108);
            }
        } else {
            if (reqTech == 7003) {
                stopTechSet.remove(7005);
            }
            stopTechSet.remove(reqTech);
        }

        String marketId = mStockInfo != null ? mStockInfo.mMarket : null;
        // Fenshi allows 7033 only for codes checkCodeValid accepts and 7006 only for markets
        // isHuShenAB accepts; market 217 also stops the checked indicator. K-line stops 7108 for
        // market 217.
        if (curveType == FENSHI) {
            if (mStockInfo != null && checkCodeValid(mStockInfo.mStockCode)) {
                stopTechSet.remove(7033);
            } else {
                stopTechSet.add(7033);
            }

            if (isHuShenAB(marketId)) {
                stopTechSet.remove(7006);
            } else {
                stopTechSet.add(7006);
            }

            if (marketId != null && !"".equals(marketId) && marketId.equals("217")) {
                if (reqTech == 7003) {
                    stopTechSet.add(7005);
                }
                stopTechSet.add(reqTech);
            }

        } else {
            if (marketId != null && marketId.equals("217")) {
                stopTechSet.add(7108);
            }
        }
        // rid 35 stops 7103 and every network indicator id CurveDataProvider lists.
        if (requestStruct != null && requestStruct.getRid() == 35) {
            stopTechSet.add(7103);
            List<Integer> techIdList = CurveDataProvider.getInstance().getNetTechIdList();
            if (techIdList != null && techIdList.size() > 0) {
                for (Integer temp : techIdList) {
                    if (temp != null) {
                        stopTechSet.add(temp);
                    }
                }
            }
        }
    }

    /**
     * 根据权限列表控制指标
     *
     * @param mStockInfo
     * @param requestStruct
     * @param stopTechSet
     */
    private void doTechFilter2(EQBasicStockInfo mStockInfo,
                               RequestStruct requestStruct, Set<Integer> stopTechSet) {
        // A non-numeric market id ends filtering. Without a VIP list every charged sub-unit
        // indicator for this rid is stopped; with one, only those missing from it. totalTechMap
        // has to contain the rid.
        if (mStockInfo == null || TextUtils.isEmpty(mStockInfo.mStockCode)) {
            return;
        }

        String marketId = mStockInfo.mMarket;
        int market = 0;
        try {
            market = Integer.parseInt(marketId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        boolean unopen = true;
        int[] techlist = null;
        if (corveTech != null) {
            techlist = corveTech.getVipTechList(mStockInfo.mStockCode, market);
        }
        if (techlist != null) {
            unopen = false;
        }

        boolean isUpUnit = requestStruct.isUpUnit();
        if (!isUpUnit) {
            ArrayList<Integer> subtechlist = totalTechMap.get(requestStruct.getRid()).get(1);
            if (subtechlist == null) {
                Log.w(TAG, "subUnit techlist is null when doTechFilter2()");
                return;
            }
            for (int i = 0; i < subtechlist.size(); i++) {
                int techId = subtechlist.get(i);
                if (HexinUtils.isChargeTech(techId)) {
                    if (unopen || !corveTech.inArray(techlist, techId)) {
                        stopTechSet.add(techId);
                    } else {
                        stopTechSet.remove(techId);
                    }
                }
            }
        }
    }

    /**
     * Holds a single listener; a new registration replaces the old one.
     */
    public void registerDataArraivalListener(CurveDataArrivalListener mCal) {
        this.mCal = mCal;
    }

    public void unregisterDataArraivalListener(CurveDataArrivalListener listener) {
        this.mCal = null;
    }

    /**
     * 分发K线数据
     *
     * @param struct
     * @param reqInfoList
     * @param fromCache
     */
    public void dispatchKlineData(StuffBaseStruct struct, CopyOnWriteArrayList<RequestInfo> reqInfoList, boolean fromCache) {
        // K-line data dispatched as non-real data.
        dispatchData((StuffCurveStruct) struct, reqInfoList, fromCache, false);
    }

    public void create() {
    }

    public void removeData() {
        // Clears records, cancels pushes, quits the dispatch thread and nulls dispatchHandler;
        // afterwards the posting paths drop incoming data.
        Log.d(TAG, "curvedata_removeData");
        mRequestManager.clear();
        unSubscribeAllPushTech();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        dispatchHandler = null;
        mUpRequestInfo = null;
    }

    private void unSubscribeAllPushTech() {
        // Entries are removed through the iterator, so the map can be emptied while it is being
        // traversed.
        if (techPushClients != null) {
            synchronized (techPushClients) {
                Iterator<Integer> iterator = techPushClients.keySet().iterator();
                while (iterator.hasNext()) {
                    int techId = iterator.next();
                    TechHttpOrderClient client = techPushClients.get(techId);
                    if (client != null) {
                        client.unSubscribe();
                        QueueManagement.remove(client);
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 按股票代码和周期写入缓存，K线缓存key区分周期和横竖屏
     */
    private void writeCacheWithStockode(StuffCurveStruct struct,
                                        EQBasicStockInfo stockInfo, String stockPeriod, int curveType, RequestInfo requestInfo) {
        // Uses the same names and flags as requestFromCache; other curve types use data type 288
        // with a null name, and readCacheCallback.writeCache does the actual saving with
        // requestInfo.
        MobileDataCache cache = MiddlewareProxy.getMobileDataCache();
        if (cache == null) {
            return;
        }
        int ginKey = KLineGKey;
        String cacheName = null;
        int dataType;
        int userFlag = KLINE_CACHE_USERFLAG;
        // 根据曲线类型写缓存
        int rid = getRid(requestInfo);
        if (curveType == KLINE) {
            boolean isLandKline = CurveConfig.isLandKline(rid);
            cacheName = CurveUtilTool.getKlineCacheName(stockInfo, stockPeriod + (isLandKline ? "_land" : ""));
            ginKey = isLandKline ? KLineGKeyLand : KLineGKey;
            dataType = 352;
        } else if (curveType == FENSHI) {
            cacheName = CurveUtilTool.getFenshiCacheName(stockInfo, requestInfo.getPinterval());
            ginKey = CurveConfig.isLandFenshi(rid) ? FenShiGKeyLand : FenShiGKey;
            userFlag = FENSHI_CACHE_USERFLAG;
            dataType = 416;
        } else {
            dataType = 288;
        }
        CacheModel cacheModel = new CacheModel();
        cacheModel.setKey(cacheName);
        cacheModel.setObj(struct);

        cache.put(cacheName, MobileDataCache.createCacheFlag(ginKey, dataType, userFlag), readCacheCallback, cacheModel,
                requestInfo);
    }

    /**
     * One-shot client for five-day history: requestType stores the records and sends, receive
     * dispatches the reply and removes this client from the queue.
     */
    class CurveHistoryRequest implements NetWorkClinet {

        private static final String PARAM_STOCKCODE = "stockcode";

        private static final String PARAM_MARKETCODE = "marketcode";

        private static final String PARAM_ENDTIME = "endtime";

        private static final String PARAM_LEFTDAY = "leftday";

        private static final String PARAM_PINTERVAL = "pinterval";

        private static final String PARAM_FSTREND = "fstrend";

        private static final String PARAM_DENGYU = "=";

        public boolean mNeedRequest = false;

        RequestInfo mRequestInfo;

        CopyOnWriteArrayList<RequestInfo> mRequestInfoList;

        public boolean mIsReceivedData = false;

        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {
            // Set before handling, so real-time five-day appends resume even when the reply is
            // unusable.
            mIsReceivedData = true;
            if (stuffBaseStruct != null && stuffBaseStruct instanceof StuffCurveStruct) {
                dispatchFiveDayFenshiStruct(stuffBaseStruct, mRequestInfo, mRequestInfoList);
            } else {
                // Replies that are not curve data fall back to drawing without history, on the
                // dispatch thread.
                Handler handler = dispatchHandler;
                if (handler != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            noDrawHistoryCurve();
                        }
                    });
                }
            }

            QueueManagement.remove(this);
        }

        /**
         * 不显示历史数据面积图
         */
        private void noDrawHistoryCurve() {
            // Resets each CurveObj to start at index 0, recomputes the open price and lines, and
            // sets the point count from the stored bean before notifying the listener once.
            ArrayList<Integer> vidList = new ArrayList<Integer>();
            ArrayList<CurveDataBean> cdbList = new ArrayList<CurveDataBean>();
            for (int i = 0; i < mRequestInfoList.size(); i++) {
                RequestInfo info = mRequestInfoList.get(i);
                CurveDataUnitModel curvedataModel = info.getCurvedataModel();
                if (curvedataModel != null) {
                    CurveObj curveObj = curvedataModel.getCurveObj();
                    if (curveObj != null) {
                        StuffCurveStruct baseFile = curveObj.getBaseFile();
                        if (baseFile != null) {
                            baseFile.setFirstIndex(0);
                            curveObj.handleOpenPrice(null);
                            for (int j = 0; j < curvedataModel.getLineDescList().size(); j++) {
                                curveObj.calculateValue(curvedataModel.getLineDescList().get(j).getLineDesc());
                            }
                            // 重新设置需要画的点数
                            curveObj.setCount(curvedataModel.getCurveDataBean().getTotalPoint());
                        }
                        vidList.add(curvedataModel.getvId());
                        cdbList.add(curvedataModel.getCurveDataBean());
                    }
                }
            }
            mCal.notifyAllDataArrival(vidList, cdbList);
        }

        private void dispatchFiveDayFenshiStruct(StuffBaseStruct struct,
                                                 RequestInfo requestInfo, CopyOnWriteArrayList<RequestInfo> reqInfoList) {
            if (requestInfo == null) {
                Log.e(TAG, "revceiveData::requestInfo == null");
                return;
            }
            if (dispatchHandler != null) {
                Message msg = dispatchHandler.obtainMessage();
                DispathStruct ds = new DispathStruct();
                ds.requestInfo = requestInfo;
                ds.mRequestInfoList = reqInfoList;
                ds.dispatchType = DISPATCH_FIEVE_DAY_FENSHI;
                ds.stuffCurveStruct = (StuffCurveStruct) struct;
                msg.obj = ds;
                msg.sendToTarget();
            }
        }

        /**
         * @param requestInfo 请求信息
         * @param time        历史数据的截止时间
         * @param reqInfoList 当前分时图的请求集合
         */
        public void requestType(RequestInfo requestInfo, String time,
                                CopyOnWriteArrayList<RequestInfo> reqInfoList) {
            // The records are stored before validation, so receive can use them even when no
            // request is sent.
            mRequestInfo = requestInfo;
            mRequestInfoList = reqInfoList;
            mIsReceivedData = false;
            if (requestInfo == null) {
                return;
            }
            RequestStruct rst = requestInfo.getRequest();
            if (rst == null) {
                return;
            }
            HashMap<String, String> params = rst.getValueMap();
            if (params == null) {
                return;
            }
            String stockCode = params.containsKey(PARAM_STOCKCODE) ? params
                    .get(PARAM_STOCKCODE) : null;
            String marketId = params.containsKey("marketid") ? params
                    .get("marketid") : null;
            if (stockCode == null) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            // Code 000001, market 17 and time 930 give stockcode=000001, marketcode=17,
            // endtime=930, leftday=4, pinterval=5 and fstrend=0 joined by CRLF; a null market id
            // is written as the text null.
            sb.append(PARAM_STOCKCODE)
                    .append(PARAM_DENGYU).append(stockCode).append("\r\n")
                    .append(PARAM_MARKETCODE)
                    .append(PARAM_DENGYU).append(marketId).append("\r\n")
                    .append(PARAM_ENDTIME)
                    .append(PARAM_DENGYU).append(time).append("\r\n")
                    .append(PARAM_LEFTDAY)
                    .append(PARAM_DENGYU).append(4).append("\r\n")
                    .append(PARAM_PINTERVAL)
                    .append(PARAM_DENGYU).append(5).append("\r\n") // 五日分时pinterval固定为5
                    .append(PARAM_FSTREND)
                    .append(PARAM_DENGYU).append("0"); // 五日分时时，fstrend=0
            MiddlewareProxy.request(frameId, 1271, getInstanceid(this), sb.toString());
        }
    }

    /**
     * 处理五日分时历史数据包
     *
     * @param structBase
     * @param requestInfo
     * @param reqInfoList
     */
    private void receiveFiveData(StuffBaseStruct structBase, RequestInfo requestInfo,
                                 CopyOnWriteArrayList<RequestInfo> reqInfoList) {
        // Up units copy field 32786 from the history into their base file and become the main
        // object, while sub units recompute their lines; every object then restarts at index 0 and
        // inserts the history. The main base file is cached under the pinterval, and all records
        // are notified in one call.
        if (structBase != null && structBase instanceof StuffCurveStruct) {
            ArrayList<Integer> vidList = new ArrayList<Integer>();
            ArrayList<CurveDataBean> curveDataBeanList = new ArrayList<CurveDataBean>();
            StuffCurveStruct stuffBaseStruct = (StuffCurveStruct) structBase;
            RequestInfo reqInfo;
            CurveDataUnitModel dataUnitModel;
            CurveObj curveObj;
            CurveObj mainCurveObj = null;
            for (int i = 0; i < reqInfoList.size(); i++) {
                reqInfo = reqInfoList.get(i);
                dataUnitModel = reqInfoList.get(i).getCurvedataModel();
                if (dataUnitModel == null) {
                    continue;
                }
                curveObj = dataUnitModel.getCurveObj();
                if (curveObj == null) {
                    continue;
                }
                if (reqInfo == null || reqInfo.getRequest().isUpUnit()) {
                    if (reqInfo.getCurveType() == FENSHI) {
                        curveObj.getBaseFile().replaceOrAppendExtData(
                                32786,
                                stuffBaseStruct.getExtData(32786));
                    }
                    mainCurveObj = curveObj;
                } else {
                    List<TechLine> tagDescs = reqInfoList.get(i).getCurvedataModel().getTechLines();
                    for (int j = 0; j < tagDescs.size(); j++) {
                        curveObj.calculateValue(tagDescs.get(j).getLineDesc());
                    }
                }
                curveObj.getBaseFile().setFirstIndex(0);
                curveObj.setRid(requestInfo.getRid());
                curveObj.insertDataAndHandleData(stuffBaseStruct, dataUnitModel.getTechLines(), requestInfo.mStockMarketid);

                curveObj.setCount(dataUnitModel.getCurveDataBean().getTotalPoint());

                vidList.add(dataUnitModel.getvId());
                curveDataBeanList.add(dataUnitModel.getCurveDataBean());
            }

            if (mainCurveObj != null && mainCurveObj.baseFile != null) {//缓存历史数据
                writeCacheWithStockode(mainCurveObj.baseFile, requestInfo.getmStockInfo(),
                        "" + requestInfo.getPinterval(), requestInfo.getCurveType(), requestInfo);
            }

            mCal.notifyAllDataArrival(vidList, curveDataBeanList);
        }
    }

    private double getExtValue(StuffCurveStruct struct, int id) {
        // Returns -Integer.MAX_VALUE when extra field 8 is not a Double.
        Object ext_data = struct.getExtData(8);
        if (!(ext_data instanceof Double)) {
            return -Integer.MAX_VALUE;
        }
        return (Double) ext_data;
    }
}
