/*
 * Keeps one CurveDataManager per page key, inside a singleton created on the first getInstance
 * call, together with the shared technical-line configuration those managers query with.
 * Construction loads the local network tech config and derives the default K-line request count
 * from the screen size. When the tech list changes, techListChange first rebuilds
 * curveConfigFilter and then filterTotalTechMap and configTotalTechMap for every rid. It then
 * merges or cuts the user's show list according to the runtime status, and finally rewrites unit 1
 * of the filtered map. query passes these shared maps to the page's manager, creating that manager
 * on demand, and notifyRemoveManage tears one down.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveTech;
import com.evtanix.android.component.curve.CurveXMLParser;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.OnModelListChangedListener;
import com.evtanix.android.view.CurveCoverTech;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.cache.MobileDataCache;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *
 * 技术线数据提供。 维护每个页面对应的CurveDataManager集合。
 */
@SuppressWarnings("javadoc")
public class CurveDataProvider implements OnModelListChangedListener{
    public static final String TAG = "curvedata";
    public static final String C_TAG = "CurveDataProvider";

    public static final int UPUNIT = 0;
    public static final int DOWNUNIT = 1;

    /**
     * Passed as the per-type size when initCacheMap sets up each entry of CACHETYPE.
     */
    public static final int CACHE_MAX_COUNT = 100;// 多少K线长度的缓存

    /**
     * K线长度缓存的类型
     */
    public static final int[] CACHETYPE = { 1, 2, 5, 6 };
    /**
     * CACHETYPE和CHECKTIME的索引是一一对应的关系
     */
    public static final boolean[] CHECKTIME = { true, true, true, true };

    /**
     * Divisor that init uses to turn the longer screen side, in pixels, into a count of candles.
     */
    public static final int KLINE_CELL_WIDTH = 8; // K线宽度 8像素
    public static final int[] KLINE_COUNT = { 100, 200, 300, 500 }; // 约定的数据量的范围
    /**
     * Static, so the value from the last init run applies to every caller; it stays at 100 when
     * init cannot read the screen.
     */
    private static int mDefaultKlineCount = KLINE_COUNT[0]; // 默认K线的数据长度
    /**
     * Only init and setRequestKlineCount change it; setRequestKlineCount never lowers it, but init
     * resets it to the default.
     */
    private static int mRequestKlineCount = mDefaultKlineCount;//当前K线的请求数据的总长度，只增不减

    /**
     * Shared counter behind generateRequestId.
     */
    private static int requestId = 0;
    private static CurveDataProvider instance = null;

    /**
     *  为每个走势图界面分别构造一个数据管理类
     */
    private HashMap<String, CurveDataManager> mPageCurveDataManager = new HashMap<String, CurveDataManager>();

    /**
     * RID-对应的筛选过之后的XmlConfig的映射
     */
    public HashMap<Integer,com.evtanix.android.component.curve.CurveConfig> curveConfigFilter = new HashMap<Integer, com.evtanix.android.component.curve.CurveConfig> ();
    public HashMap<Integer, HashMap<Integer,ArrayList<Integer>>> filterTotalTechMap = new HashMap<Integer, HashMap<Integer,ArrayList<Integer>>>(); // RID-对应的技术线集合
    public HashMap<Integer, HashMap<Integer,ArrayList<Integer>>> configTotalTechMap = new HashMap<Integer, HashMap<Integer,ArrayList<Integer>>>();// RID-对应的技术线原始集合
    public List<GroupUnitModel> netTechConfig = null; // 网络的技术线的模型

    private CurveCoverTech corveTech;
    public CurveDataArrivalListener cal;// 走势数据图到达监听

    /**
     * Private, so getInstance is the only way to obtain a provider, and init runs here once.
     */
    private CurveDataProvider() {
        super();
        init();
    }

    public static synchronized CurveDataProvider getInstance() {
        if (instance == null) {
            instance = new CurveDataProvider();
        }
        return instance;
    }

    /**
     * Public and can be called again; each run reloads netTechConfig and, when an activity is
     * available, recomputes both K-line counts, which undoes any growth made through
     * setRequestKlineCount.
     */
    public void init() {
        netTechConfig = NetModelRequest.createModelFromLocal(); // 获取远程技术线本地默认的配置
        corveTech = CurveCoverTech.getInstance();
        // 初始化K线长度
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null  ){
            int screenWidth = MiddlewareProxy.getUiManager().getActivity()
                    .getResources().getDisplayMetrics().widthPixels;
            int screenHeight = MiddlewareProxy.getUiManager().getActivity()
                    .getResources().getDisplayMetrics().heightPixels;
            // Uses the longer side, so the count is the same in portrait and landscape.
            screenWidth = Math.max(screenWidth, screenHeight);
            int maxCellCount = screenWidth / KLINE_CELL_WIDTH; // K线屏幕可显示的最大条数
            // Guards against a zero-sized display; in that case both counts keep their previous
            // values.
            if (maxCellCount <= 0) {
                return;
            }
            // Example: 1920 px gives 240 cells and number 160, which is above 100 and at most 200,
            // so the default becomes 200.
            int number = maxCellCount * 2 / 3;
            int i = 0;
            // Each failing branch advances i through the ++i in its condition, so the next branch
            // compares against the next bound: up to 100 gives 100, 101 to 200 gives 200, 201 to
            // 300 gives 300, and anything larger gives 500 (2560 px gives 320 cells and 213, hence
            // 300).
            if (number <= KLINE_COUNT[i]) {
                mDefaultKlineCount = KLINE_COUNT[i];
            } else if (number > KLINE_COUNT[i] && number <= KLINE_COUNT[++i]) {
                mDefaultKlineCount = KLINE_COUNT[i];
            } else if (number > KLINE_COUNT[i] && number <= KLINE_COUNT[++i]) {
                mDefaultKlineCount = KLINE_COUNT[i];
            } else if (number > KLINE_COUNT[i]) {
                mDefaultKlineCount = KLINE_COUNT[++i];
            }

            mRequestKlineCount = mDefaultKlineCount;
        }
    }

    public void close() {
    }


    /**
     * 构造的请求Id
     *
     * @return
     */
    public static int generateRequestId() {
        // Returns the current value and then increments it, so the first call returns 0; this
        // class never resets the counter.
        return requestId++;
    }

    /**
     * get default kline count
     *
     * @return
     */
    public static int getDefaultKlineCount() {
        return mDefaultKlineCount;
    }

    /**
     * get request kline count
     *
     * @return
     */
    public static int getRequestKlineCount() {
        return mRequestKlineCount;
    }

    /**
     * set request kline count according to needCount
     *
     * @param needCount
     * 		the needed request count
     */
    public static void setRequestKlineCount(int needCount) {
        // Example: with 200 stored, a need of 150 keeps 200 and a need of 350 raises it to 350.
        mRequestKlineCount = Math.max(mRequestKlineCount, needCount);
    }

    /**
     * 公式列表发生变化
     */
    public void techListChange() {
        Log.i(TAG, "CurveDataProvider_techListChange():enter");
        // Combines the user's sorted show list with the network config into the per-tech map that
        // updateCurveSynch filters with.
        HashMap<Integer, HashMap<String, String>> filterTechIdsMap = CurveUtilTool.mergeNetTechToShowMap( MyTechDataManager
                .getInstance().getSortedShowListKeyIsId(),
                netTechConfig);
        Set<Integer> techSet = CurveXMLParser.getInstance().getCurveConfigMaps().keySet();
        Iterator<Integer> iter = techSet.iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            // Must run before setTechMenuList for the same rid, because that method reads the
            // curveConfigFilter entry refreshed here.
            updateCurveSynch(key, filterTechIdsMap);

            setTechMenuList(key);

        }
        // Defaults to 2 when there is no runtime data manager, so the show list is then cut
        // instead of merged; any status other than 1 or 2 leaves the list unchanged.
        int status = 2;
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            status = MiddlewareProxy.getmRuntimeDataManager().getCfxfStatus();
        }
        if (status == 1) {
            Log.i(TAG, "CurveDataProvider_" + "_______techListChange():status == EQConstants.STATUS_OPEN");
            MyTechDataManager.getInstance().mergeShowTechList();
        } else if (status == 2) {
            Log.i(TAG, "CurveDataProvider_" + "_______techListChange():status == EQConstants.STATUS_CLOSE");
            MyTechDataManager.getInstance().cutShowTechList();
        }
        // Runs only after the show list has been merged or cut, so unit 1 of each rid is rebuilt
        // from the updated list.
        Iterator<Integer> iterReSet = techSet.iterator();
        while (iterReSet.hasNext()) {
            Integer key = iterReSet.next();
            reSetTechMenuList(key);
        }
    }

    /**
     * 请求数据，使用与pageKey绑定的manager
     */
    public void query(String pageKey, ArrayList<RequestStruct> requestList) {
        // requestList must not be null, because its size is logged before any check.
        Log.i(TAG, "CurveDataProvider_query:pageKey =" + pageKey + "requestList.size = " + requestList.size());

        CurveDataManager currentCurveDataManager = loadCurrentDataManager(pageKey);
        if (currentCurveDataManager != null) {
            // Request type 0 is the default; the other overload passes the caller's type.
            currentCurveDataManager.query(requestList, curveConfigFilter, filterTotalTechMap,
            netTechConfig, 0,corveTech);   // 采用默认类型查询。
        }

    }

    /**
     * 请求数据，使用与pageKey绑定的manager，并指定请求类型
     */
    public void query(String pageKey, ArrayList<RequestStruct> requestList, int requestDataType) {
        Log.i(TAG, "CurveDataProvider_query:pageKey =" + pageKey + "requestList.size = " + requestList.size());

        CurveDataManager currentCurveDataManager = loadCurrentDataManager(pageKey);
        if (currentCurveDataManager != null) {
            currentCurveDataManager.query(requestList, curveConfigFilter, filterTotalTechMap,
                    netTechConfig, requestDataType,corveTech);
        }

    }

    public void registerDataArraivalListener(CurveDataArrivalListener cal) {
        // Only managers that loadCurrentDataManager creates later receive this listener; managers
        // that already exist keep the one they were given.
        this.cal = cal;
    }

    private void reSetTechMenuList(int rid) {
        // For K-line rids, unit 1 of the filtered map is replaced by a list that
        // CurveUtilTool.getSortedArrayList builds from the sorted show ids and unit 1 of the
        // original config.
        if (CurveConfig.isKline(rid)) {
            ArrayList<Integer> techSet = null;
            if (configTotalTechMap.get(rid) != null) {
                techSet  = configTotalTechMap.get(rid).get(1);
            }

            ArrayList<Integer> selectedList = CurveUtilTool.getSortedArrayList(MyTechDataManager.getInstance().getSortedShowArrayListId(),
                    techSet);
            Log.i(TAG, "CurveDataProvider_reSetTechMenuList():rid=" + rid + ", sortedList=" + Arrays.toString(selectedList.toArray()));
            if (filterTotalTechMap.get(rid) !=null ) {
                filterTotalTechMap.get(rid).put(1, selectedList);
            } else {
                Log.e("curvedata", "CurveDataProvider_reSetTechMenuList():rid=" + rid + " have no mapping");
            }

        } else if (CurveConfig.isFenshi(rid)&&CurveConfig.isPrimaryMarket(rid)) {
            int status = 2;
            if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                status = MiddlewareProxy.getmRuntimeDataManager().getCfxfStatus();
            }
            // Stays empty when the original config has no unit 1, in which case unit 1 of the
            // filtered map is set to an empty list.
            ArrayList<Integer> selectedList = new ArrayList<Integer>();
            ArrayList<Integer> techSet = null;

            if (configTotalTechMap.get(rid) != null) {
                techSet  = configTotalTechMap.get(rid).get(1);
            }
            if (techSet !=null) {
                techSet  = configTotalTechMap.get(rid).get(1);
                // Cloned so that the removals below leave the original list object untouched.
                selectedList = (ArrayList<Integer>) techSet.clone();
                // Iterating backwards keeps the remaining indexes valid while items are removed.
                for (int i = selectedList.size() - 1; i >= 0; i--) {
                    Integer techId = selectedList.get(i);
                    if (techId != null && (techId == (7034)||techId == (7035))) {
                        selectedList.remove(i);
                    }
                }
                if (status == 1) {
                    // Checked first so the id is never added twice.
                    if (!selectedList.contains((Integer)(7033))) {
                        selectedList.add(7033);
                    }

                } else if (status == 2) {
                   for (int i = selectedList.size() - 1; i >= 0; i--) {
                        Integer techId = selectedList.get(i);
                        if (techId != null && (techId == (7033))) {
                            selectedList.remove(i);
                        }
                    }
                }
            }
            if (filterTotalTechMap.get(rid) !=null ) {
                filterTotalTechMap.get(rid).put(1,selectedList);
            }
        }


    }

    public void unregisterDataArraivalListener(CurveDataArrivalListener cal) {
        // Clears the provider's own listener only when it is the same instance, but always asks
        // every manager to drop the given listener.
        if (this.cal == cal) {
            this.cal = null;
        }
        if (mPageCurveDataManager != null) {
            Iterator<String> iter = mPageCurveDataManager.keySet().iterator();
            while (iter.hasNext()) {
               String next = iter.next();
               if (mPageCurveDataManager.get(next) != null) {
                   mPageCurveDataManager.get(next).unregisterDataArraivalListener(cal);
               }
            }
        }
    }

    /**
     *
     *当界面结束的时候调用这个方法释放对应的manager
     *
     * @param pageKey
     */
    public void notifyRemoveManage(String pageKey) {
        Log.i(TAG, "curvedata_notifyRemoveManage:pageKey =" + pageKey);
        if (mPageCurveDataManager != null) {
            CurveDataManager currentCurveDataManager = mPageCurveDataManager.get(pageKey);
            if (currentCurveDataManager != null) {
                // Removed from the map before cleanup, so a later query with the same key builds a
                // fresh manager.
                mPageCurveDataManager.remove(pageKey);
                // Each of the three queued requests is dequeued only if the manager holds one, and
                // all of this happens before the manager's data is released.
                if (currentCurveDataManager.getMainUnitRequest() != null) {
                    QueueManagement.remove(currentCurveDataManager.getMainUnitRequest());
                }
                if (currentCurveDataManager.getSunUnitRequest() != null) {
                    QueueManagement.remove(currentCurveDataManager.getSunUnitRequest());
                }
                if (currentCurveDataManager.getJituRequest() != null) {
                    QueueManagement.remove(currentCurveDataManager.getJituRequest());
                }
                currentCurveDataManager.removeData();
            }
        }

    }

    private void setTechMenuList(int rid) {
        int unitNum = 0;
        // With no filtered config the unit count stays 0, so the loop adds nothing and any earlier
        // entries for this rid remain in place.
        if (curveConfigFilter.get(rid) != null) {
            unitNum =  curveConfigFilter.get(rid).getUnitNum();
        }
        HashMap<Integer, ArrayList<Integer>> map = new HashMap<Integer, ArrayList<Integer>>();
        for (int i = 0; i < unitNum; i++) {
            HashMap<Integer, CurveTech> unitCurveMap = curveConfigFilter.get(rid).getUnit(i);
            Set<Integer> unitMapSet = unitCurveMap.keySet();
            ArrayList<Integer> selectedList;
            if (unitMapSet != null) {
                Iterator<Integer> iter = unitMapSet.iterator();
                selectedList = new ArrayList<Integer>(unitMapSet.size());
                while (iter.hasNext()) {
                    int key = iter.next();
                    // Hidden techs are skipped, so a list can be shorter than its unit's map.
                    if (unitCurveMap.get(key).isHide()) {
                        continue; // 隐藏的技术线不放入列表
                    }
                    selectedList.add(unitCurveMap.get(Integer.valueOf(key)).getTechid());
                }

            } else {
                selectedList = new ArrayList<Integer>();
            }
            map.put(i, selectedList);
            // Both maps receive the same HashMap object, so a later put into one rid's unit map is
            // also visible through the other.
            filterTotalTechMap.put(rid, map); // 放入到对应的界面
            configTotalTechMap.put(rid, map); // 放入到原始的集合中保存
        }

    }


    /**
     * 按走势图类型更新筛选过的配置
     */
    private void updateCurveSynch(int type, HashMap<Integer, HashMap<String, String>> techMap) {
        // Primary-market K-line rids are filtered with both the show-list map and the network
        // config, other K-line rids with the show-list map only, and intraday rids with neither;
        // any other type leaves curveConfigFilter unchanged.
        if(CurveConfig.isKline(type) && CurveConfig.isPrimaryMarket(type)) {
            CurveUtilTool.filterCurveConfigUnit(type, techMap,
                    CurveXMLParser.getInstance().getCurveConfigMaps().get(type),
                    curveConfigFilter,
                    netTechConfig);
        } else if(CurveConfig.isKline(type)) {
            CurveUtilTool.filterCurveConfigUnit(type, techMap,
                    CurveXMLParser.getInstance().getCurveConfigMaps().get(type),
                    curveConfigFilter,
                    null);
        } else if(CurveConfig.isFenshi(type)) {
            CurveUtilTool.filterCurveConfigUnit(type, null,
                    CurveXMLParser.getInstance().getCurveConfigMaps().get(type),
                    curveConfigFilter,
                    null);
        }
    }

    private CurveDataManager loadCurrentDataManager(String pageKey) {
        CurveDataManager currentCurveDataManager = mPageCurveDataManager.get(pageKey);
        Log.i(TAG, "curvedata_loadCurrentDataManager:pageKey =" + pageKey + "mCurrentCurveDataManager =" + currentCurveDataManager);
        // Created on first use of a page key and given whatever listener is registered at that
        // moment, which may be null.
        if (currentCurveDataManager == null) {
            currentCurveDataManager = new CurveDataManager();
            mPageCurveDataManager.put(pageKey, currentCurveDataManager);
            currentCurveDataManager.registerDataArraivalListener(cal);
        }
        return currentCurveDataManager;
    }

    /**
     * 初始化K线缓存
     */
    public void initCacheMap() {
        // CACHETYPE and CHECKTIME are read at the same index, so both arrays must keep the same
        // length.
        for (int i = 0; i < CACHETYPE.length; i++) {
            MobileDataCache cache = MiddlewareProxy.getMobileDataCache();
            if (cache != null) {
                // Failures are caught per type, so one failing type does not stop the others from
                // being set up.
                try {
                    cache.initCacheMap(CACHETYPE[i], null, CACHE_MAX_COUNT, CHECKTIME[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyJCMMOpenOrClose() {
        Log.i(TAG, "CurveDataProvider_notifyJCMMOpenOrClose():enter");
        // Performs the full rebuild, which reads the runtime status again to decide how the show
        // list changes.
        techListChange();
    }

    /**
     * 将数据分发给所有的manager
     *
     * @param data
     */
    public void onReceiveJituDate(byte[] data) {
        // Null data returns early; otherwise the same array object is handed to every manager in
        // turn.
        if (data == null) {
            return;
        }
        if(mPageCurveDataManager != null && !mPageCurveDataManager.isEmpty()){
            Iterator<CurveDataManager> iter = mPageCurveDataManager.values().iterator();
            while (iter.hasNext()) {
                CurveDataManager curveDataManager = iter.next();
                curveDataManager.onReceiveJituDate(data);
            }
        }
    }

    /**
     * @param rid
     * @param unitId
     * @param techId
     * @return
     */
    public List<TechLine> getCurrentTechLines(int rid, int unitId, int techId) {

        // Returns null when the rid has no filtered config, when the unit is missing or empty, or
        // when the tech is not in that unit.
        com.evtanix.android.component.curve.CurveConfig curveXmlConfig = curveConfigFilter.get(rid);

        if (curveXmlConfig == null) {
            return null;
        }
        HashMap<Integer, CurveTech> curveTechMap = curveXmlConfig.getUnit(unitId);
        if (curveTechMap != null && curveTechMap.size() > 0) {
            CurveTech curveTech = curveTechMap.get(techId);
            if (curveTech == null) {
                return null;
            }
            return curveTech.getLines();
        }
        return null;
    }

    public List<Integer> getNetTechIdList() {
        // Null when no network config is loaded, which differs from the empty list returned when
        // models exist but hold no valid ids.
        List<Integer> result = null;
        if (netTechConfig != null) {
            result = new ArrayList<Integer>();
            for(GroupUnitModel unitModel:netTechConfig) {
                if(unitModel == null) {
                    continue;
                }
                int[] techIds = unitModel.getValidId();
                if(techIds == null) {
                    continue;
                }
                for(int techId:techIds) {
                    result.add(techId);
                }
            }
        }
        return result;
    }

    public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> getTotalTechMap() {
        // Returns the live map, so callers see the provider's current state and can change it.
        return filterTotalTechMap;
    }

    @Override
    public void onModelListChanged() {
        // Expired techs are removed before the rebuild, so they never reach the filtered maps that
        // are then handed to the listener.
        MyTechDataManager.getInstance().removeCloseTech(); //去掉过期

        techListChange();
        if(mCtcl != null) {
            mCtcl.notifyTechChange(CurveDataProvider.this.filterTotalTechMap);
        }
    }

    private CurveDataTechChangeListener mCtcl;
    public void registerModelChange(CurveDataTechChangeListener ctcl) {
        this.mCtcl = ctcl;
    }

    public void unregisterModelChange(CurveDataTechChangeListener ctcl) {
        this.mCtcl = null;
    }
}
