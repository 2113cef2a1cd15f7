/*
 * Downloads paged curve data over HTTP, decrypts each DES-encrypted JSON reply and turns it into
 * arrays of doubles keyed by dataid. The pages are merged into one model per stock, period and
 * indicator, and that model is kept in a small keyed cache. startRequest drives the flow: it reads
 * the cache, fetches page 0 through requestData (download, decrypt, then parseZlldData), and
 * fetches further pages until windowSize points are covered or a page comes back empty. The cache
 * is shared state: startRequest reads and writes it, and parse failures drop the entry for the
 * key.
 */
package com.evtanix.android.component.curve.data;

import android.os.Message;
import android.util.Log;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.DESCrypt;
import com.evtanix.util.HttpTools;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据管理类 例如：传入requestcode,url,解析出mCurveNetDataModel<br />
 */

public class CurveNetDataManager {

    public static final String TAG = "curvedata";

    /**
     * Dataids that getModifiedValue compares against to pick the fallback for an entry that fails
     * to parse.
     */
    public final static int JCMM_DATA_ID = 657913;
    public final static int ZLLD_DATA_SH_ID = 21629434;
    public final static int ZLLD_DATA_ZL_ID = 17435130;

    public final static String CODE = "$code";
    public final static String COUNT = "$count";
    public final static String INDEX = "$index";
    public final static String TYPE = "$type";

    // 请求参数
    public final static String params = "params";
    // dataid
    public final static String dataid = "dataid";
    // Id
    public final static String id = "ID";
    // Count
    public final static String count = "count";
    // 参数: value
    public final static String value = "value";
    // Type
    public final static String type = "type";
    // 数据
    public final static String data = "data";
    // DRAWLINE
    public final static String drawline = "DRAWLINE";
    // 协议编号
    public final static String ver = "ver";

    public final static int[] MULTI_GROUP = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000
    };

    /**
     * Single shared instance, created on the first call to getInstance; the constructor is
     * private.
     */
    private static CurveNetDataManager mCurveNetDataManager;

    // 缓存不同股票每条曲线已经加载的数据
    public NetDataCacheModel cacheModel = new NetDataCacheModel();

    private CurveNetDataManager() {

    }

    public static CurveNetDataManager getInstance() {
        if (mCurveNetDataManager == null) {
            mCurveNetDataManager = new CurveNetDataManager();
        }
        return mCurveNetDataManager;
    }


    /**
     * Returns the cached model unchanged if page 0 fails; otherwise it returns the cached data
     * merged with freshly loaded pages, and that result replaces the cache entry. The cache key
     * joins three values with underscores: stock code "A", period 5 and techType 7 give "A_5_7".
     * Long loads also hand a partial copy to dispatcher while the loop is still running.
     */
    public CurveNetDataModel startRequest(String url, String stockCode, int period,
                                          int techType, String fdp, int windowSize, int technumber,
                                          CurveDataUnitModel curveDataUnitModel,
                                          CurveDataManager.RequestInfo requestInfo,
                                          CurveDataManager.DispatchHandler dispatcher) {
        String key = stockCode + "_" + period + "_" + techType;
        CurveNetDataModel allCurveNetDataModel = new CurveNetDataModel();
        CurveNetDataModel cacheCurveNetDataModel = cacheModel.get(key);
        // With no cache entry, an empty model with the requested page size stands in, so the merge
        // below sees a total count of 0.
        if (cacheCurveNetDataModel == null) {
            cacheCurveNetDataModel = new CurveNetDataModel();
            cacheCurveNetDataModel.setOnePageSize(technumber);
        }
        // Page index 0 is always fetched first, whatever the cache already holds.
        String url2 = cacheCurveNetDataModel.requestNext(url, period, stockCode, 0);

        Log.i(TAG, "mCurveNetModel_RecentUrl =" + url2);
        CurveNetDataModel mCurveNetDataModel =
                requestData(url2, key, fdp, techType, technumber, curveDataUnitModel);
        if (mCurveNetDataModel == null) {
            Log.d(TAG, "mCurveNetModel=,NULL," + "cacheLength=" + cacheCurveNetDataModel.getTotalCount());
            return cacheCurveNetDataModel;
        }
        int size = mCurveNetDataModel.getTotalCount();

        allCurveNetDataModel.addValues(cacheCurveNetDataModel);
        // An empty cache takes the fresh page as it is; otherwise appendFirstPageValues merges it
        // into the cached data.
        if(cacheCurveNetDataModel.getTotalCount()==0) {
            allCurveNetDataModel.addValues(mCurveNetDataModel);
        }else{
            allCurveNetDataModel.appendFirstPageValues(mCurveNetDataModel);
        }
        // xh counts the merged points beyond the fresh first page. For example, with 250 points
        // after merging and a first page of 100, xh is 150.
        int xh = allCurveNetDataModel.getTotalCount() - size;
        // 判断网络数据是不是加载完
        if (windowSize > allCurveNetDataModel.getTotalCount()) {
            // 需要加载的部分，（单位是个，而不是页数）
            double diff = windowSize - allCurveNetDataModel.getTotalCount();
            // 需要加载的页
            int pageSize = (int) Math.abs(Math.floor(-diff / technumber));

            // xh2 is the number of whole pages already held past page 0, so extra pages start at
            // index xh2 + 1. Example: xh 150 and technumber 100 give xh2 1, and the first extra
            // request is page 2.
            int xh2 = (int) Math.floor((double) xh / technumber);
            // 数据补充
            if (pageSize >= 1) {
                for (int i = 0; i < pageSize; i++) {
                    url2 = cacheCurveNetDataModel.requestNext(url, period, stockCode, i + xh2 + 1);
                    Log.i(TAG, "mCurveNetModel_RecentUrl =" + url2);
                    CurveNetDataModel oneCurveNetDataModel =
                            requestData(url2, key, fdp, techType, technumber, curveDataUnitModel);
                    if (oneCurveNetDataModel != null &&
                            oneCurveNetDataModel.getTotalCount() > 0) {
                        //兼容 查找更早 和 查找更晚 数据 时的 补齐分页数据
                        if (xh % technumber != 0 && i == 0) {
                            Log.d(TAG, "mCurveNetModel=,xh2," + "allCurveNetDataModel="
                                    + allCurveNetDataModel.getTotalCount() + ",pageSize=" + pageSize);
                            allCurveNetDataModel.appendValues(oneCurveNetDataModel);
                        } else {

                            allCurveNetDataModel.addValues(oneCurveNetDataModel);
                            Log.d(TAG, "mCurveNetModel=,xh," + "allCurveNetDataModel="
                                    + allCurveNetDataModel.getTotalCount() + ",pageSize=" + pageSize);
                            // On loads of more than 20 pages, the total reached after the eleventh
                            // page (i == 10) is sent once to dispatcher with dispatchType 1. It is
                            // sent as copyInstance() and not as the model the loop keeps filling.
                            if (pageSize > 20 && i == 10) {
                                Log.d(
                                        TAG,
                                        "*******pagesize>20 && i == 10 send data -->*********mCurveNetModel=,xh,"
                                                + "allCurveNetDataModel=" + allCurveNetDataModel.getTotalCount()
                                                + ",pageSize=" + pageSize);
                                Message msg = dispatcher.obtainMessage();
                                CurveDataManager.DispathStruct mobj = new CurveDataManager.DispathStruct();
                                mobj.requestInfo = requestInfo;
                                mobj.curveNetModel = allCurveNetDataModel.copyInstance();
                                mobj.techType = techType;
                                mobj.dispatchType = 1;
                                msg.obj = mobj;
                                msg.sendToTarget();
                            }
                        }
                    } else {

                        Log.e(TAG,
                                "oneCurveNetDataModel ==null || oneCurveNetDataModel"
                                        + ".getTotalCount() <= 0");

                        // The first failed or empty page ends the loop. Whatever was merged so far
                        // is still cached and returned below.
                        break;
                    }
                }
            }
        }

        Log.d(TAG, "mCurveNetModel=,last," + "allCurveNetDataModel="
                + allCurveNetDataModel.getTotalCount());

        // Writing the key marks it as the newest entry; if the cache is full, the oldest key is
        // evicted first.
        cacheModel.put(key, allCurveNetDataModel);
        return allCurveNetDataModel;
    }


    /**
     * Returns null when there is no response, the status is not 200, the body is null, the JSON
     * does not parse, or any exception is thrown. Otherwise it returns the parsed model stamped
     * with page size technumber. The body bytes are decoded with the platform default charset
     * before decryption.
     */
    public CurveNetDataModel requestData(String netUrl, String key, String fdp,
                                              int windowSize, int technumber,
                                              CurveDataUnitModel unitModel) {
        CurveNetDataModel tmpCurveNetDataModel = null;



        try {
            HttpTools.ResponseBytesMessage responseMessage = null;
            HashMap<String, String> requestParams = new HashMap<String, String>();
            // max-age=0 asks caches along the way to revalidate, so each page request reaches the
            // server.
            requestParams.put("Cache-Control", "max-age=0"); // 需要server即时改，不要cache
            responseMessage = HttpTools.getBytesMessage(netUrl, requestParams, true);
            if (responseMessage != null) {
                if (responseMessage.responseCode == HttpURLConnection.HTTP_OK) {
                    byte[] dataByte = responseMessage.contentBytes;
                    if (dataByte != null) {
                        String jsondata = new String(dataByte);
                        //解密
                        String webkey;
                        UserInfo userInfo = MiddlewareProxy.getUserInfo();
                        // The user's web key is used only when it is exactly 8 characters long;
                        // otherwise a fixed built-in key is used.
                        if (userInfo != null && userInfo.getWebkey() != null
                                && userInfo.getWebkey().length() == 8) {
                            webkey = userInfo.getWebkey();
                        } else {
                            webkey = "hexinapp";
                        }
                        DESCrypt des = new DESCrypt(webkey);

                        jsondata = des.decrypt(jsondata);
                        Log.i(TAG, "startRequest :" + "content = " + jsondata);

                        CurveNetDataModel netModel = parseZlldData(jsondata, key, fdp, windowSize, unitModel);
                        if (netModel != null) {
                            netModel.setOnePageSize(technumber);
                        }
                        tmpCurveNetDataModel = netModel;

                    }
                }

            }

        } catch (Exception e) {
            // Any failure is logged and swallowed here, so the caller only ever sees null.
            e.printStackTrace();
        }

        return tmpCurveNetDataModel;
    }

    /**
     * Expects an object with a "DRAWLINE" object (optional "ID") and a "data" array whose items
     * carry a "dataid" string, a comma-separated "value" string and an optional "count". On
     * JSONException the cache entry for key is dropped and null is returned. Non-JSON failures,
     * such as a non-string dataid, propagate to the caller.
     */
    public CurveNetDataModel parseZlldData(String jsondata, String key, String src_fdp,
                                           int src_windowSize, CurveDataUnitModel unitModel) {
        CurveNetDataModel tmpCurveNetDataModel = new CurveNetDataModel();

        CurveItemHttpData items = tmpCurveNetDataModel.getDataValues();
        HashMap<Integer, double[]> valueMap = new HashMap<Integer, double[]>();


        try {
            JSONObject allObj = new JSONObject(jsondata);

            JSONObject dlObj = (JSONObject) allObj.get(drawline);
            if (!dlObj.isNull(id)) {
                String idString = dlObj.getString(id);
                items.setId(idString);
            }

            JSONArray arr = allObj.getJSONArray(data);
            double[] v = null;
            // i and v live outside the loop. An item without dataid reuses the previous item's id,
            // and an item without value stores the previous array again.
            Integer i = null;
            for (int index = 0; index < arr.length(); ++index) {
                JSONObject item = arr.getJSONObject(index);

                if (!item.isNull(dataid)) {
                    i = Integer.valueOf((String) item.get(dataid));
                }

                if (!item.isNull(value)) {
                    String[] curveValues = ((String) item.get(value)).split(",");
                    int datacount = curveValues.length;
                    if (!item.isNull(count)) {
                        // 数据个数
                        datacount = item.getInt(count);
                    }
                    // When count exceeds the number of supplied values, the list is padded with
                    // "-1", except for dataid -1. Example: "1,2" with count 4 becomes 1,2,-1,-1,
                    // which parses in reverse to [-1,-1,2,1]. When count is smaller, the array is
                    // shorter and keeps only the last values: "1,2,3" with count 2 gives [3,2].
                    if (curveValues.length < datacount && i.intValue() != -1) {
                        curveValues = fillArgs(curveValues, datacount);
                    }
                    v = new double[datacount];
                    parseDoubleFromStr(curveValues, v, i, key);
                }
                valueMap.put(i, v);
            }
            items.setValue(valueMap);

        } catch (JSONException e) {
            e.printStackTrace();
            cacheModel.remove(key);
            return null;
        }
        return tmpCurveNetDataModel;
    }

    /**
     * Returns the input array itself when it is already long enough. Otherwise it returns a new
     * array holding values followed by "-1" strings up to datacount.
     */
    private String[] fillArgs(String[] values, int datacount){
        String[] result = values;
        if(values.length < datacount){
            result = new String[datacount];
            System.arraycopy(values, 0, result, 0, values.length);

            for(int i=values.length; i<datacount; i++){
                result[i] = String.valueOf(-1);
            }
        }
        return result;
    }

    /**
     * Fills result in reverse order, so result[0] is the last string. It stops at the shorter of
     * the two arrays. An unparsable entry drops the cache entry for key and is replaced by
     * getModifiedValue, given the value just stored before it (0 for the first slot).
     */
    public double[] parseDoubleFromStr(String[] data, double[] result, int i, String key) {

        for (int j = 0; j < data.length && j < result.length; j++) {
            try {
                result[j] = Double.valueOf(data[data.length - 1 - j]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                cacheModel.remove(key);
                result[j] = getModifiedValue(i, j > 0 ? result[j - 1] : 0);

            }
        }

        return result;
    }

    /**
     * For JCMM_DATA_ID the result is -1; for either ZLLD id the passed-in value is kept, which is
     * the previous point in parseDoubleFromStr; any other id gives 0. The int dataid is widened to
     * float for these comparisons.
     */
    public static double getModifiedValue(float id, double modifedValue) {

        if (id == JCMM_DATA_ID) {

            modifedValue = -1;
        } else if (id != ZLLD_DATA_SH_ID && id != ZLLD_DATA_ZL_ID) {

            modifedValue = 0;
        }

        Log.e(TAG, "the modifiedvalue of " + id + "is:" + modifedValue);
        return modifedValue;
    }

    /**
     * 未实现，始终返回null<br />
     */

    public CurveNetDataModel requestAllData(CurveNetDataModel cacheCurveNetModel,
                                            int windowSize) {
        return null;
    }


    /**
     * 缓存类
     */

    class NetDataCacheModel {

        // 每次存储的数据个数
        int count;
        // 存储的数据总体个数
        final int maxCount = 50;

        int groupKey;
        String groupName;


        // 数据（每次存储50个）
        // hashtable 存储数据
        Hashtable<String, CurveNetDataModel> childMap = new Hashtable<String, CurveNetDataModel>();
        // 用于删除旧数据
        LinkedBlockingQueue<String> vList = new LinkedBlockingQueue<String>();


        /**
         * Stores only when the key is non-empty and the value is non-null, and returns whether it
         * stored. Writing a key moves it to the tail of vList. When 50 keys are queued and the key
         * is new, the head key is evicted first. get does not refresh this order.
         */
        public boolean put(String key, CurveNetDataModel ovals) {
            boolean result = false;
            if (key != null && !"".equals(key) && ovals != null && childMap != null) {
                result = true;
                if (vList.size() >= maxCount && !vList.contains(key)) {
                    String oldKey = vList.poll();
                    childMap.remove(oldKey);
                }
                childMap.put(key, ovals);
                vList.remove(key);
                vList.offer(key);
            }
            return result;
        }

        /**
         * Returns null for a null, empty or unknown key.
         */
        public CurveNetDataModel get(String key) {
            CurveNetDataModel result = null;
            if (childMap != null && key != null && !"".equals(key)) {
                if (childMap.containsKey(key)) {
                    result = childMap.get(key);
                }
            }
            return result;
        }

        /**
         * Removes only from childMap; the key stays in vList and keeps its place in the 50-key
         * limit until it is polled or written again.
         */
        public void remove(String key) {
            if (childMap != null && key != null && !"".equals(key)) {
                childMap.remove(key);
            }

        }
    }
}
