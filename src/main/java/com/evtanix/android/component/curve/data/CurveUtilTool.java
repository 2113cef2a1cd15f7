/*
 * Static helpers for stock chart curves: they format large amounts with Chinese units, compute
 * band and moving-average values, and read typed fields out of StuffCurveStruct by numeric id.
 * They also merge a newly fetched K-line or intraday block into cached data, keyed on the ordered
 * values of data id 1, and build, check and delete cache entries. Other helpers resolve indicator
 * parameters and labels from local settings, cloud models and network tech groups, and build
 * request parameter strings. Most merge helpers write into the second struct and return it.
 * DEFAULT_TYPE is shared mutable state: checkScaleType must run before changeScaleValueUnit so
 * that every value on one axis uses the same unit.
 */
package com.evtanix.android.component.curve.data;

import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.curve.CurveCloudDataModel;
import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.CurveTech;
import com.evtanix.android.component.curve.CurveConfig;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.MobileDataCache;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXMath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurveUtilTool {

    /**
     * Holds the unit chosen by checkScaleType and read by changeScaleValueUnit. It is static and
     * unsynchronized, so every chart in the process shares the last choice; it starts at 1, which
     * equals UNIT_NO_CHANGE.
     */
    public static long DEFAULT_TYPE = 1;

    /**
     * Last argument passed to MobileDataCache.createCacheFlag when deleteRuntimeKlineCache builds
     * the cache flag.
     */
    private static final int KLINE_CACHE_USERFLAG = 4;

    /**
     * filterCurveConfigUnit compares a config unit index against this value; only the unit at that
     * index receives network techs that are not in the local map.
     */
    public static long SUBUNIT = 1L;

    /**
     * These constants serve as thresholds in the unit choice. UNIT_100YI and UNIT_10WAN are never
     * used as divisors: values above them are still divided by UNIT_YI or UNIT_WAN, with one
     * decimal digit requested instead of two.
     */
    protected static final long UNIT_1WAN_YI = 1000000000000l;// 1万亿，12个0

    protected static final long UNIT_100YI = 10000000000l;// 100亿，10个0

    protected static final long UNIT_10YI = 1000000000l;// 10亿，9个0

    protected static final long UNIT_YI = 100000000l;// 1亿，8个0

    protected static final long UNIT_100WAN = 1000000l;// 100万，6个0

    protected static final long UNIT_10WAN = 100000l;// 10万，5个0

    protected static final long UNIT_WAN = 10000l;// 1万，4个0

    protected static final long UNIT_NO_CHANGE = 1;// 不变

    /**
     * Maps "<techId>_<paramKey>" to a label pattern for single-period indicator lines. Patterns
     * containing %s get the period value through String.format; the others ignore it. For example,
     * "7139_PERIOD1" with value 12 gives "RSI12:". Keys missing from the map fall back to
     * "M<value>:" in filterCurveConfigUnit. The map is filled once in the static block and only
     * read after that.
     */
    private static HashMap<String, String> paramNamesMap = new HashMap<String, String>();
    static {
        paramNamesMap.put("7138_PERIOD0", "WR:");
        paramNamesMap.put("7106_PERIOD0", "WR:");
        paramNamesMap.put("7139_PERIOD0", "RSI%s:");
        paramNamesMap.put("7139_PERIOD1", "RSI%s:");
        paramNamesMap.put("7139_PERIOD2", "RSI%s:");
        paramNamesMap.put("7105_PERIOD0", "RSI%s:");
        paramNamesMap.put("7105_PERIOD1", "RSI%s:");
        paramNamesMap.put("7105_PERIOD2", "RSI%s:");
        paramNamesMap.put("7112_PERIOD0", "CCI:");
        paramNamesMap.put("7107_PERIOD0", "VR:");
        paramNamesMap.put("7116_PERIOD0", "BIAS1:");
        paramNamesMap.put("7116_PERIOD1", "BIAS2:");
        paramNamesMap.put("7116_PERIOD2", "BIAS3:");
    }

    /**
     * 根据成交额的大小对头部slider上的成交额做单位装换
     *
     * @param tmp
     *            成交额的初始值
     * @param sbTemp
     *            用来装变化后的值
     * @return 单位，例如：亿、万亿
     */
    public static final String changeValueUnit(double tmp, StringBuffer sbTemp) {
        // Stays null when the amount is below 10万, so the caller gets no unit and the raw number.
        // Example: 123,456,789 reaches the UNIT_YI branch and is divided to 1.23456789 with 2
        // decimal digits requested, unit "亿". Example: 2.5e10 reaches the UNIT_100YI branch and
        // becomes 250 with 1 digit, also "亿".
        String strUnit = null;
        // The buffer is cleared first, so earlier contents never leak into the result, and one
        // buffer can be reused across calls.
        sbTemp.setLength(0);
        // 如果成交额为负，按照绝对值计算，然后-。
        double absValue = Math.abs(tmp);
        if (absValue >= UNIT_1WAN_YI) {
            HXMath.formatDouble(absValue / UNIT_1WAN_YI, 1, true, sbTemp);
            strUnit = "万亿";
        } else if (absValue >= UNIT_100YI) {
            HXMath.formatDouble(absValue / UNIT_YI, 1, true, sbTemp);
            strUnit = "亿";
        } else if (absValue >= UNIT_YI) {
            HXMath.formatDouble(absValue / UNIT_YI, 2, true, sbTemp);
            strUnit = "亿";
        } else if (absValue >= UNIT_100WAN) {
            HXMath.formatDouble(absValue / UNIT_WAN, 1, true, sbTemp);
            strUnit = "万";
        } else if (absValue >= UNIT_10WAN) {
            HXMath.formatDouble(absValue / UNIT_WAN, 2, true, sbTemp);
            strUnit = "万";
        } else {
            // Below 10万 the absolute value is appended through StringBuffer.append(double), with
            // no rounding, so 99999 appears as "99999.0".
            sbTemp.append(absValue);
        }
        if (tmp < 0) {
            // The sign goes in front only after formatting, which keeps the magnitude branches
            // working on absolute values. For example, -2.5e10 becomes "-250…" with unit "亿".
            sbTemp.insert(0, '-');
        }
        return strUnit;
    }

    /**
     * Formats one value with the unit stored in DEFAULT_TYPE instead of the unit its own magnitude
     * would pick, so all ticks on a scale share one unit. It returns no unit string; the caller
     * derives the unit from DEFAULT_TYPE. Example: after checkScaleType(3e9, -5e10), DEFAULT_TYPE
     * is UNIT_100YI, so 3e9 is formatted as 30.0 with 1 digit on the 亿 scale.
     */
    public static void changeScaleValueUnit(double tmp, StringBuffer sbTemp) {
        sbTemp.setLength(0);
        // 如果成交额为负，按照绝对值计算，然后-。
        double absValue = Math.abs(tmp);

        if (DEFAULT_TYPE == UNIT_1WAN_YI) {
            HXMath.formatDouble(absValue / UNIT_1WAN_YI, 1, true, sbTemp);
        } else if (DEFAULT_TYPE == UNIT_100YI) {
            HXMath.formatDouble(absValue / UNIT_YI, 1, true, sbTemp);
        } else if (DEFAULT_TYPE == UNIT_YI) {
            HXMath.formatDouble(absValue / UNIT_YI, 2, true, sbTemp);
        } else if (DEFAULT_TYPE == UNIT_100WAN) {
            HXMath.formatDouble(absValue / UNIT_WAN, 1, true, sbTemp);
        } else if (DEFAULT_TYPE == UNIT_10WAN) {
            HXMath.formatDouble(absValue / UNIT_WAN, 2, true, sbTemp);
        } else {
            sbTemp.append(absValue);
        }
        if (tmp < 0) {
            sbTemp.insert(0, '-');
        }
    }

    /**
     * Picks the unit from the larger absolute value of the two bounds, so a negative minimum can
     * set the scale. Example: max1=3e9 and max2=-5e10 give max 5e10, which is at least UNIT_100YI,
     * so DEFAULT_TYPE becomes UNIT_100YI.
     */
    public static final void checkScaleType(double max1, double max2) {
        max1 = Math.abs(max1);
        max2 = Math.abs(max2);
        double max = max1;
        if (max2 > max1) {
            max = max2;
        }
        if (max >= UNIT_1WAN_YI) {
            DEFAULT_TYPE = UNIT_1WAN_YI;
        } else if (max >= UNIT_100YI) {
            DEFAULT_TYPE = UNIT_100YI;
        } else if (max >= UNIT_YI) {
            DEFAULT_TYPE = UNIT_YI;
        } else if (max >= UNIT_100WAN) {
            DEFAULT_TYPE = UNIT_100WAN;
        } else if (max >= UNIT_10WAN) {
            DEFAULT_TYPE = UNIT_10WAN;
        } else {
            DEFAULT_TYPE = UNIT_NO_CHANGE;
        }
    }

    public static final double Ver(double[] data, int[] parameter, int index) {
        // Needs at least parameter[0] points ending at index; otherwise it returns the marker that
        // isNull recognises. Example: a window of 5 with index 3 covers only 4 points, so the
        // marker is returned.
        if ((index + 1) < parameter[0]) { return -2147483648.0; }
        double sum = 0;
        int counter = 0;
        // Averages the last parameter[0] values up to and including index and skips invalid
        // markers. Example: window 3, index 4, data[2..4] = 10, 11, 12 gives 11. If every value in
        // the window is invalid, 2147483647 is returned, which isInvalidData treats as invalid.
        for (int i = 0; i < parameter[0]; i++) {
            double value = data[index - i];
            if (!isInvalidData(value)) {
                sum += value;
                counter++;
            }
        }
        if (counter > 0) { return sum / counter; }
        return 2147483647;
    }

    // 求k线图上轨的值
    public static final double UPPER(double[] data, int[] parameter, int index) {
        // Index 0 always yields the null marker here, although Ver alone would accept a window of
        // 1 at index 0. Example: window 3 with Ver giving 11 and parameter[1]=6 gives ratio 1.06,
        // so the upper band is 11.66.
        if (data == null || parameter == null || index <= 0) { return -2147483648.0; }
        if ((index + 1) < parameter[0]) { return -2147483648.0; }
        // parameter[1] is read as a percentage above the average, so the array needs at least two
        // entries.
        double ratio = 1 + (float) parameter[1] / 100;
        return ratio * Ver(data, parameter, index);
    }

    // 求k线图下轨的值
    public static final double LOWER(double[] data, int[] parameter, int index) {
        // Mirrors UPPER with parameter[2] as a percentage below the average, so parameter needs at
        // least three entries. Example: a Ver result of 11 with parameter[2]=6 gives 0.94 × 11 =
        // 10.34.
        if (data == null || parameter == null || index <= 0) { return -2147483648.0; }
        if ((index + 1) < parameter[0]) { return -2147483648.0; }
        double ratio = 1 - (float) parameter[2] / 100;
        return ratio * Ver(data, parameter, index);
    }

    // 求k线图中轨的值
    public static final double ENE(double[] data, int[] parameter, int index) {
        // The midpoint of the two bands. Example: 11.66 and 10.34 give 11.0. With equal
        // percentages this equals Ver; when both bands return the null marker, the average is the
        // same marker, so "no value" carries through.
        return (LOWER(data, parameter, index) + UPPER(data, parameter, index)) / 2;
    }

    public static final boolean isInvalidData(double d) {
        // Treats three sentinel values as gaps; one of them is the marker isNull also recognises,
        // so the null marker counts as invalid too.
        return (d == -2147483647.0) || (d == 2147483647) || isNull(d);
    }

    public static final boolean isNull(double d) {
        return (d == -2147483648.0);
    }

    public static boolean isSocketSaveCacheData(StuffCurveStruct curveStruct) {
        // True only for a struct that has no entry under id 33282, has a non-empty data table, is
        // not marked as real data and still holds a cache buffer. All four conditions must hold.
        if (!curveStruct.containsData(33282)
                && !curveStruct.isNullOfDatatable() && !curveStruct.isRealData()
                && curveStruct.getCacheBuffer() != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns false only when an argument is null. The user info lookup for a US stock with a
     * String under id 4 does not change the result.
     */
    public static boolean isUSStockLevel2User(StuffCurveStruct data, EQBasicStockInfo basicStockInfo) {
        if (data == null || basicStockInfo == null) {
            return false;
        }

        // 对有效参数始终返回true，用户信息的查询结果不参与判断
        if (data.containsData(4) && data.getExtData(4) instanceof String
                && StockMarketUtils.isUS(basicStockInfo.mMarket)) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if (userInfo != null) {
                userInfo.isTemporary();
            }
        }

        return true;
    }

    /**
     * 获取请求的技术名称
     */
    public static String getCurveStructTechName(StuffCurveStruct curveStruct) {
        // Returns "" rather than null when the struct is missing or id 33282 does not hold a
        // String, so callers can compare the result without a null check.
        if (curveStruct == null) {
            return "";
        }
        if (curveStruct.containsData(33282)) {
            Object obj = curveStruct.getExtData(33282);
            if (obj instanceof String) {
                return (String) obj;
            }
        }

        return "";
    }

    /**
     * 获取curvestuff对象中的周期标识
     */
    public static int getCurveStructPeriod(StuffCurveStruct tmpData) {
        // -1 means the struct is missing or id 32769 holds no Integer. The merge methods compare
        // periods with this value, so two structs that both lack a period compare as equal.
        if (tmpData == null) { return -1; }
        if (tmpData.containsData(32769)) {
            Object obj = tmpData.getExtData(32769);
            if (obj instanceof Integer) {
                return (Integer) obj;
            }
        }
        return -1;
    }

    public static String getCurveStructStockcode(StuffCurveStruct tmpData) {
        // Returns null, not "", when id 4 is missing or not a String. The merge methods check for
        // both null and "".
        if (tmpData == null) { return null; }
        if (tmpData.containsData(4)) {
            Object obj = tmpData.getExtData(4);
            if (obj instanceof String) { return (String) obj; }
        }
        return null;
    }

    /**
     * 股票市场id
     */
    public static String getCurveStructStockMarketId(StuffCurveStruct tmpData) {
        // Same lookup pattern under id 34338. The merge methods pass the result into
        // EQBasicStockInfo for cache deletion and may pass null there.
        if (tmpData == null) { return null; }
        if (tmpData.containsData(34338)) {
            Object obj = tmpData.getExtData(34338);
            if (obj instanceof String) { return (String) obj; }
        }
        return null;
    }

    /**
     * Synchronized so that concurrent merges do not interleave their reads and writes of the pair
     * arrays. When either struct or either pair array is missing, extfile is returned untouched,
     * and curfile is never modified.
     */
    public static synchronized StuffCurveStruct mergeQuanExt(StuffCurveStruct curfile, StuffCurveStruct extfile) {
        if (curfile == null || extfile == null) { return extfile; }
        // 除权数据：int[]，依次为 日期、比例x10000 两两一组
        Object obj = curfile.getExtData(32774);
        int[] curQuanExt = null;
        if (obj instanceof int[]) {
            curQuanExt = (int[]) obj;
        }
        obj = extfile.getExtData(32774);
        int[] extQuanExt = null;
        if (obj instanceof int[]) {
            extQuanExt = (int[]) obj;
        }
        if (curQuanExt == null || extQuanExt == null) {
            // 如果一方为null，则将extfile直接返回
            return extfile;
        }

        // The TreeSet removes duplicate keys and sorts them ascending, so the rebuilt array is
        // ordered by key whatever order the inputs had. Only the even-index entries of complete
        // pairs are taken; an odd trailing element is ignored.
        Set<Integer> tempSet = new TreeSet<Integer>();
        for (int i = 0; i + 1 < extQuanExt.length; i += 2) {
            tempSet.add(extQuanExt[i]);
        }
        for (int i = 0; i + 1 < curQuanExt.length; i += 2) {
            tempSet.add(curQuanExt[i]);
        }

        if (tempSet.size() > 0) {
            // Example: cur=[5,9000] and ext=[3,8000,5,9500] give the keys {3,5} and the result
            // [3,8000,5,9000], because cur's ratio is preferred for key 5.
            int[] pairArray = new int[tempSet.size() * 2];
            int index = 0;
            for (Integer key : tempSet) {
                pairArray[index * 2] = key;
                pairArray[index * 2 + 1] = findMatchedRatio(curQuanExt, extQuanExt, key);
                index++;
            }
            extfile.replaceOrAppendExtData(32774, pairArray);
        }

        return extfile;
    }

    /**
     * 在两个列表中寻找该日期的比例，先找curPairs
     */
    private static int findMatchedRatio(int[] curPairs, int[] extPairs, int date) {
        // A ratio of 0 in curPairs counts as absent, so ext's ratio is used instead. If neither
        // array has the key, 0 is stored.
        int ratio = getRatioFromPairs(curPairs, date);
        if (ratio == 0) {
            ratio = getRatioFromPairs(extPairs, date);
        }
        return ratio;
    }

    private static int getRatioFromPairs(int[] pairs, int date) {
        // Linear scan over complete pairs only; the first matching key wins if a key appears
        // twice.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i] == date) { return pairs[i + 1]; }
        }
        return 0;
    }

    /**
     * 复制dataTable中double[]类型的数据
     */
    public static Hashtable<Integer, double[]> copyData(StuffCurveStruct curveStruct, boolean isCopy) {
        // Returns a new table even when the source is null or empty. Values that are not double[]
        // are skipped, and each kept array is copied element by element, so changes to the result
        // never reach curveStruct. curveStruct itself must not be null.
        Hashtable<Integer, double[]> table = new Hashtable<Integer, double[]>();
        Hashtable<Integer, ?> tempTable = null;
        if (isCopy) {
            tempTable = curveStruct.dataTableCopy;
        } else {
            tempTable = curveStruct.dataTable;
        }
        if (tempTable != null && tempTable.size() > 0) {
            Set<Integer> set = tempTable.keySet();
            for (int id : set) {
                Object obj = tempTable.get(id);
                if (obj instanceof double[]) {
                    double[] a = (double[]) obj;
                    double[] temp = new double[a.length];
                    System.arraycopy(a, 0, temp, 0, a.length);
                    table.put(id, temp);
                }
            }
        }
        return table;
    }

    public static StuffCurveStruct mergeFile(StuffCurveStruct curfile, StuffCurveStruct extfile, boolean isRealDataCurve, boolean isHoliday) {
        // Chooses the merge strategy. Real-data curves splice at the end only, while the other
        // path can extend the cached block at either end or drop it. The last argument is passed
        // on as the third argument of mergeKlineRealDataFile.
        if (!isRealDataCurve) {
            return mergeFile(curfile, extfile);
        } else {
            return mergeKlineRealDataFile(curfile, extfile, isHoliday);
        }
    }

    /**
     * Synchronized merge of a cached block (curfile) with a fetched block (extfile), keyed on the
     * ordered values under data id 1. It returns null when curfile is missing or has no stock
     * code. It returns curfile unchanged when extfile is missing or its code or period differs. In
     * every other case extfile is returned after it has been modified in place.
     */
    public synchronized static StuffCurveStruct mergeFile(StuffCurveStruct curfile, StuffCurveStruct extfile) {
        if (curfile == null) { return null; }
        int period = getCurveStructPeriod(curfile);
        String stockCode = getCurveStructStockcode(curfile);
        String stockMarketId = getCurveStructStockMarketId(curfile);
        if (stockCode == null || "".equals(stockCode)) { return null; }
        if (extfile == null) { return curfile; }
        int extPeriod = getCurveStructPeriod(extfile);
        String extStockCode = getCurveStructStockcode(extfile);
        if (extStockCode == null || "".equals(extStockCode)) { return curfile; }
        if (!stockCode.equals(extStockCode)) { return curfile; }
        if (period != extPeriod) { return curfile; }

        boolean isMerged = false;

        Object obj = curfile.getData(1);
        Object extObj = extfile.getData(1);

        // If either struct lacks a double[] under id 1, nothing is merged and extfile is returned
        // as it is. The code reads extArray[0] without a length check, so the key column of
        // extfile must be non-empty.
        if ((obj instanceof double[]) && (extObj instanceof double[])) {
            double[] array = (double[]) obj;
            double[] extArray = (double[]) extObj;
            double extHeadVid = extArray[0];
            double extTailVid = extArray[extArray.length - 1];
            int headIndex = -1;
            int tailIndex = -1;
            // The loop does not break, so with repeated keys the last matching position in curfile
            // is recorded for both the head and the tail.
            for (int i = 0; i < array.length; i++) {
                if (array[i] == extHeadVid) {
                    headIndex = i;
                }
                if (array[i] == extTailVid) {
                    tailIndex = i;
                }
            }
            // The two blocks share no boundary key. Both the stored and the runtime cache for this
            // stock and period are deleted, and null tells the caller that the cache is useless.
            if (headIndex == -1 && tailIndex == -1) {
                deleteKlineCache(period, new EQBasicStockInfo(null, stockCode, stockMarketId));
                deleteRuntimeKlineCache(period, new EQBasicStockInfo(null, stockCode, stockMarketId));
                return null;
            }
            // Both ends of extfile fall inside curfile, so the cache already covers the fetched
            // range and is returned as it is.
            if(headIndex >= 0 && tailIndex >= 0){
                return curfile;
            }
            int origLen = 0;
            int extLen = extArray.length;
            int currDatalen = 0;

            // Only the head is found: curfile rows before headIndex are prepended. Example: cur
            // keys [5,6,7] and ext keys [7,8,9] give headIndex 2, so origLen is 2 and the total is
            // 5.
            if (headIndex >= 0) {
                origLen = headIndex;
            }
            // Only the tail is found: curfile rows after tailIndex are appended. Example: cur keys
            // [10,11,12,13,14] and ext keys [8,9,10,11] give tailIndex 1, so origLen is 5-1-1=3
            // and the total is 7.
            if (tailIndex >= 0) {
                origLen = array.length - tailIndex;
                int retain = origLen - 1;
                origLen = retain;
            }

            currDatalen = origLen + extLen;

            // Iterates extfile's keys, so a column present only in curfile is not merged as data.
            // A key whose curfile value is not a double[] is only logged and keeps extfile's own
            // array.
            Set<Integer> tempKeySet = extfile.dataTable.keySet();
            for (Integer key : tempKeySet) {
                Log.d("Curve_Data", "Curve_Data_mergeFile:key=" + key);
                Object sobj = curfile.getData(key);
                if (tailIndex >= 0 && sobj instanceof double[]) {
                    extfile.appendKlineDataInTail(key, (double[]) sobj, tailIndex, period, stockCode);
                    continue;
                }
                if (headIndex >= 0 && sobj instanceof double[]) {
                    extfile.appendKlineDataInHead(key, (double[]) sobj, headIndex);
                    continue;
                }
                Log.e("Curve_Data", "Curve_Data_mergeFile:key=" + key + ",newSize=" + currDatalen + ",sobj=" + sobj);
            }
            Log.d("Curve_Data", "Curve_Data_basefile-----end");

            // 处理extfile中的extdata
            Log.d("Curve_Data", "Curve_Data_extfile-----start");
            // The point count is set only after every column has been spliced, using the length
            // computed before the loop.
            extfile.setTotalPoint(currDatalen, period, new EQBasicStockInfo(null, stockCode, stockMarketId));

            // Ex-rights pairs are merged before the generic copy below, and isMerged lets that
            // copy skip id 32774 so the merged pairs are not overwritten by curfile's own array.
            if (curfile.getExtData(32774) != null) {
                extfile = mergeQuanExt(curfile, extfile);
                isMerged |= true;
            }

            // Every other ext-data entry of curfile replaces or is appended to extfile's, so
            // curfile's ext data wins on conflicts.
            if (curfile.extDataTable != null) {
                Set<Integer> extDataSet = curfile.extDataTable.keySet();
                for (Integer key : extDataSet) {
                    if (key == 32774 && isMerged) {
                        continue; // 遇到权息数据id，特殊处理
                    }
                    Object sobj = curfile.getExtData(key);
                    extfile.replaceOrAppendExtData(key, sobj);
                }
            }
        }
        return extfile;
    }

    public static StuffCurveStruct mergeKlineRealDataFile(StuffCurveStruct curfile, StuffCurveStruct extfile, boolean isTest) {
        // Unlike mergeFile, every rejection here returns extfile unchanged, including null or
        // empty codes, mismatched codes or periods, missing key columns and empty arrays.
        if (curfile == null || extfile == null) { return extfile; }
        int period = getCurveStructPeriod(curfile);
        String stockCode = getCurveStructStockcode(curfile);
        String stockMarketId = getCurveStructStockMarketId(curfile);
        if (stockCode == null || "".equals(stockCode)) { return extfile; }
        int extPeriod = getCurveStructPeriod(extfile);
        String extStockCode = getCurveStructStockcode(extfile);
        if (extStockCode == null || "".equals(extStockCode)) { return extfile; }
        if (!stockCode.equals(extStockCode)) { return extfile; }
        if (period != extPeriod) { return extfile; }
        // When isTest is true this prints a marker, skips setTotalPoint and skips the ex-rights
        // merge; curfile's 32774 entry is then copied raw by the loop below.
        if (isTest) { System.out.println("dddd"); }
        boolean isMerged = false;

        Object obj = curfile.getData(1);
        Object extObj = extfile.getData(1);
        if (!(obj instanceof double[]) || !(extObj instanceof double[])) { return extfile; }
        double[] array = (double[]) obj;
        double[] extArray = (double[]) extObj;

        if (array.length <= 0 || extArray.length <= 0) { return extfile; }
        int tailIndex = -1;
        double maxDate = extArray[extArray.length - 1];
        double appendDate = array[0];
        // Finds where curfile's first key lands in extfile. If the key is newer than extfile's
        // last key, the whole of curfile is appended at extLen. Otherwise extfile is searched from
        // its end for an equal key, and if none is found nothing is merged.
        if (!(appendDate > maxDate)) {
            for (int i = extArray.length - 1; i >= 0; i--) {
                if (extArray[i] == appendDate) {
                    tailIndex = i;
                    break;
                }
            }
        } else {
            tailIndex = extArray.length;
        }
        if (tailIndex == -1) {
            return extfile;
        }

        // 合并保存
        int extLen = extArray.length;
        // Simplifies to tailIndex + array.length. Example: ext [1,2,3,4] and cur [3,4,5] give
        // tailIndex 2 and length 5. Example: ext [1,2,3] and cur [4,5] give tailIndex 3 and length
        // 5.
        int currDatalen = array.length - (extLen - tailIndex) + extLen;
        // Rejects a merge that would shrink the series. Example: ext [1,2,3,4] and cur [2] give
        // tailIndex 1 and length 2, which is less than 4, so extfile is returned unchanged.
        if (currDatalen < extLen) {
            return extfile;
        }

        Set<Integer> tempKeySet = extfile.dataTable.keySet();
        for (Integer key : tempKeySet) {
            Log.d("Curve_Data", "Curve_Data_mergeKlineRealDataFile:key=" + key);
            Object sobj = curfile.getData(key);
            if (tailIndex >= 0 && sobj instanceof double[]) {
                extfile.appendKlineRealdataInTail(key, (double[]) sobj, tailIndex);
                continue;
            }
            Log.e("Curve_Data", "Curve_Data_mergeFile:key=" + key + ",newSize=" + currDatalen + ",sobj=" + sobj);
        }

        // 处理extfile中的extdata
        Log.d("Curve_Data", "Curve_Data_extfile-----start");
        if (!isTest) {
            extfile.setTotalPoint(currDatalen, period, new EQBasicStockInfo(null, stockCode, stockMarketId));
        }

        if (curfile.getExtData(32774) != null && !isTest) {
            extfile = mergeQuanExt(curfile, extfile);
            isMerged |= true;
        }

        if (curfile.extDataTable != null) {
            Set<Integer> extDataSet = curfile.extDataTable.keySet();
            for (Integer key : extDataSet) {
                if (key == 32774 && isMerged) {
                    continue; // 遇到权息数据id，特殊处理
                }
                Object sobj = curfile.getExtData(key);
                extfile.replaceOrAppendExtData(key, sobj);
            }
        }
        return extfile;
    }

    public static void deleteKlineCache(int period, EQBasicStockInfo stockInfo) {
        // Only an exact "" stock code skips the call; a null code still reaches
        // deleteKLineCacheWithStockCode.
        if (stockInfo == null || "".equals(stockInfo.mStockCode)) {
            return;
        }
        MobileDataCache mobileCache = MiddlewareProxy.getMobileDataCache();
        if (mobileCache != null) {
            mobileCache.deleteKLineCacheWithStockCode(stockInfo, period);
        }
    }

    public static void deleteRuntimeKlineCache(int period, EQBasicStockInfo stockInfo) {
        if (stockInfo == null) { return; }
        MobileDataCache mobileCache = MiddlewareProxy.getMobileDataCache();
        if (mobileCache != null) {
            // The cache name comes from getKlineCacheName with the period as text, so it matches
            // the naming used for K-line files. An empty stock code produces the name "".
            mobileCache.deleteBadCache(getKlineCacheName(stockInfo, period + ""),
                    MobileDataCache.createCacheFlag(1, 352, KLINE_CACHE_USERFLAG));
        }
    }

    /**
     * Collects the distinct data ids needed to draw every line of every unit in the config, in
     * first-seen order. Lines with no description and lines that take their values from ext data
     * add nothing. List.contains makes the de-duplication linear per id.
     */
    public static ArrayList<Integer> getDataIdList(CurveConfig tempConfig) {
        ArrayList<Integer> dataIdList = new ArrayList<Integer>();
        for (int i = 0; i < tempConfig.getUnitNum(); i++) {
            HashMap<Integer, CurveTech> tempTechList = tempConfig.getUnit(i);
            Set<Integer> dataSet = tempTechList.keySet();
            for (Integer techid : dataSet) {
                CurveTech tempUnit = tempTechList.get(techid);
                List<TechLine> lineList = tempUnit.getLines();
                int lineNum = lineList.size();
                for (int j = 0; j < lineNum; j++) {
                    TechLine tempLine = lineList.get(j);
                    CurveLineParser.EQCurveLineDesc lineDesc = tempLine.getLineDesc();
                    if (lineDesc != null) {
                        int[] dataArray = lineDesc.getDataIds();
                        if (!lineDesc.useExtData()) {
                            for (int k = 0; k < dataArray.length; k++) {
                                if (!dataIdList.contains(dataArray[k])) {
                                    dataIdList.add(dataArray[k]);
                                }
                            }
                        }
                    }
                }
            }
        }
        return dataIdList;
    }

    public static int getAppendNumInTail(StuffCurveStruct curFile, StuffCurveStruct extFile) {
        if (curFile == null || extFile == null) { return -1; }
        double[] array = null;
        Object obj = curFile.getData(1);
        Object extObj = extFile.getData(1);
        if ((obj instanceof double[]) && (extObj instanceof double[])) {
            array = (double[]) obj;
            double[] extArray = (double[]) extObj;
            double extHeadVid = extArray[0];
            // Searches curFile from its end for extFile's first key and returns that index in
            // curFile. Example: cur [1,2,3,4] and ext [3,4,5] give 2. -1 means no overlap or
            // missing arrays; an empty extFile array would throw here.
            for (int i = array.length - 1; i > -1; i--) {
                if (extHeadVid == array[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int getAppendNumInHead(StuffCurveStruct curFile, StuffCurveStruct extFile) {
        if (curFile == null || extFile == null) { return -1; }
        Object obj = curFile.getData(1);
        Object extObj = extFile.getData(1);
        if ((obj instanceof double[]) && (extObj instanceof double[])) {
            double[] array = (double[]) obj;
            double[] extArray = (double[]) extObj;
            // Despite the variable name, the first key of curFile is searched for in extFile from
            // its end, and the index is in extFile. Example: ext [1,2,3] and cur [3,4] give 2.
            double curTailVid = array[0];
            for (int j = extArray.length - 1; j > -1; j--) {
                if (curTailVid == extArray[j]) {
                    return j;
                }
            }
        }
        return -1;
    }

    public static String getRequestTechOnlineParam(int techId) {
        // Only techId 7133 adds a parameter. The online time comes from the user info, and "0" is
        // used when the user info or the time is missing or empty. Example: a time of "35" gives
        // "\r\nonlinetime=35". Every other tech returns "".
        String techOnlineTime = "0";
        switch (techId) {
            case 7133:
                UserInfo userinfo = MiddlewareProxy.getUserInfo();
                if (userinfo != null) {
                    String onLineTime = userinfo.getOnLineTime();
                    if (onLineTime != null && !"".equals(onLineTime)) {
                        techOnlineTime = onLineTime;
                    } else {
                        techOnlineTime = "0";
                    }
                } else {
                    techOnlineTime = "0";
                }

                break;

            default:
                techOnlineTime = "";
                break;
        }

        String param = "";
        if ("".equals(techOnlineTime)) {
            param = "";
        } else {
            param = "\r\nonlinetime=" + techOnlineTime;
        }

        return param;
    }

    /**
     * 检测同步的数据是否包含这些参数名与参数值
     *
     * @param info
     * @param netParamNames
     * @return
     */
    public static boolean checkSyncDataVolidate(HashMap<String, String> info, String[] netParamNames) {

        // Only the presence of keys is checked, not their values, so a key mapped to null passes
        // and can fail later in Integer.parseInt. An empty name array always passes.
        for (int i = 0; i < netParamNames.length; i++) {
            if (!info.containsKey(netParamNames[i])) {

                return false;
            }
        }
        return true;
    }

    /**
     * 检测云参数是否无效，null或-1为无效
     */
    public static boolean isCloudParamInvalid(String cloudParam) {
        return cloudParam == null || ("-1").equals(cloudParam);
    }

    /**
     * The lowercase name chooses the parameter set. "wr" fills PERIOD0 from dif_s. "rsi" fills
     * PERIOD0..2 from dif_s, dif_l and m. A null name or "macd" fills DEA, DIF_L and DIF_S. "kdj"
     * fills K, D and J. Any other name returns null. LinkedHashMap keeps the insertion order
     * shown.
     */
    public static HashMap<String, String> getCloudParam(CurveCloudDataModel model, String techName) {

        HashMap<String, String> childParam = null;
        if (techName != null && !"macd".equals(techName) && !"kdj".equals(techName)) {
            if ("wr".equals(techName)) {
                //W&R
                if (model == null) {
                    childParam = getWRDefaultParam();
                    if (childParam == null) {
                        throw new NullPointerException("getWRDefaultParam return null");
                    }


                } else if (isCloudParamInvalid(model.m) || isCloudParamInvalid(model.dif_s)
                        || isCloudParamInvalid(model.dif_l)) {

                    childParam = getWRDefaultParam();
                } else {
                    childParam = new LinkedHashMap<String, String>();
                    childParam.put("PERIOD0", model.dif_s);
                }
            } else if ("rsi".equals(techName)) {


                if (model == null) {

                    childParam = getRsiDefaultParam();
                    if (childParam == null) {
                        throw new NullPointerException("getRsiDefaultParam return null");
                    }


                } else if (isCloudParamInvalid(model.m) || isCloudParamInvalid(model.dif_s)
                        || isCloudParamInvalid(model.dif_l)) {

                    childParam = getRsiDefaultParam();
                } else {
                    childParam = new LinkedHashMap<String, String>();
                    childParam.put("PERIOD0", model.dif_s);
                    childParam.put("PERIOD1", model.dif_l);
                    childParam.put("PERIOD2", model.m);

                }


            }
        } else {
            if (techName == null || "macd".equals(techName)) {


                if (model == null) {
                    childParam = getMacdDefaultParam();
                    if (childParam == null) {
                        throw new NullPointerException("getMacdDefaultParam return null");
                    }


                } else if (isCloudParamInvalid(model.m) || isCloudParamInvalid(model.dif_s)
                        || isCloudParamInvalid(model.dif_l)) {

                    childParam = getMacdDefaultParam();
                } else {
                    childParam = new LinkedHashMap<String, String>();
                    childParam.put("DEA", model.m);
                    childParam.put("DIF_L", model.dif_l);
                    childParam.put("DIF_S", model.dif_s);

                }
            } else if ("kdj".equals(techName)) {


                if (model == null) {

                    childParam = getKdjDefaultParam();
                    if (childParam == null) {
                        throw new NullPointerException("getKDJDefaultParam return null");
                    }


                } else if (isCloudParamInvalid(model.m) || isCloudParamInvalid(model.dif_s)
                        || isCloudParamInvalid(model.dif_l)) {

                    childParam = getKdjDefaultParam();
                } else {
                    childParam = new LinkedHashMap<String, String>();

                    childParam.put("K", model.dif_s);

                    childParam.put("D", model.dif_l);
                    childParam.put("J", model.m);
                }
            }

        }

        return childParam;
    }

    /*生成默认的macd参数*/
    private static HashMap<String, String> getMacdDefaultParam() {

        // Searches three lists in order, the shown techs, the hidden techs and then the default
        // shown techs, so a user-edited entry is preferred over the default. It returns null only
        // when no list contains the name. The next three helpers repeat this order for other
        // names.
        MyTechDataManager techDataManager = MyTechDataManager.getInstance();
        MyTechDataManager.TechStruct macdtech = MyTechDataManager.findTechWithName(techDataManager.getShowTechList(), "MACD_CLOUD");
        if (macdtech == null) {
            macdtech = MyTechDataManager.findTechWithName(techDataManager.getHideTechList(), "MACD_CLOUD");
        }

        if (macdtech == null) {
            macdtech = MyTechDataManager.findTechWithName(techDataManager.getDefaultShowTechList(), "MACD_CLOUD");
        }


        return macdtech != null ? macdtech.getChildMap() : null;
    }

    private static HashMap<String, String> getKdjDefaultParam() {

        MyTechDataManager techDataManager = MyTechDataManager.getInstance();
        MyTechDataManager.TechStruct kdjtech = MyTechDataManager.findTechWithName(techDataManager.getShowTechList(), "KDJ_CLOUD");
        if (kdjtech == null) {
            kdjtech = MyTechDataManager.findTechWithName(techDataManager.getHideTechList(), "KDJ_CLOUD");
        }

        if (kdjtech == null) {
            kdjtech = MyTechDataManager.findTechWithName(techDataManager.getDefaultShowTechList(), "KDJ_CLOUD");
        }


        return kdjtech != null ? kdjtech.getChildMap() : null;
    }


    private static HashMap<String, String> getWRDefaultParam() {

        MyTechDataManager techDataManager = MyTechDataManager.getInstance();
        MyTechDataManager.TechStruct wrtech = MyTechDataManager.findTechWithName(techDataManager.getShowTechList(), "WR_CLOUD");
        if (wrtech == null) {
            wrtech = MyTechDataManager.findTechWithName(techDataManager.getHideTechList(), "WR_CLOUD");
        }

        if (wrtech == null) {
            wrtech = MyTechDataManager.findTechWithName(techDataManager.getDefaultShowTechList(), "WR_CLOUD");
        }


        return wrtech != null ? wrtech.getChildMap() : null;
    }

    /**
     * 获取rsi云的默认配置
     */
    private static HashMap<String, String> getRsiDefaultParam() {

        MyTechDataManager techDataManager = MyTechDataManager.getInstance();
        MyTechDataManager.TechStruct rsitech = MyTechDataManager.findTechWithName(techDataManager.getShowTechList(), "RSI_CLOUD");
        if (rsitech == null) {
            rsitech = MyTechDataManager.findTechWithName(techDataManager.getHideTechList(), "RSI_CLOUD");
        }

        if (rsitech == null) {
            rsitech = MyTechDataManager.findTechWithName(techDataManager.getDefaultShowTechList(), "RSI_CLOUD");
        }


        return rsitech != null ? rsitech.getChildMap() : null;
    }

    /*是否有转换默认技术的功能*/
    public static boolean isTechNeedToSetDefault(String techName) {
        // The name is upper-cased with the default locale before matching, so "sar" matches "SAR".
        // Only these eight names enable the default-reset path in filterCurveConfigUnit.
        if (techName == null) return false;
        techName = techName.toUpperCase(Locale.getDefault());
        if ("SAR".equals(techName) || "SQDB".equals(techName)
                || "DPQYB".equals(techName) || "DDJL".equals(techName)
                || "ZLMM".equals(techName) || "BBD".equals(techName)
                || "MACD_CLOUD".equals(techName) || "DDJE".equals(techName)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isPeriod(String key) {
        // Matches only the exact keys PERIOD0 to PERIOD6, case-sensitively; PERIOD7 or "period0"
        // do not match.
        return "PERIOD0".equals(key)
                || "PERIOD1".equals(key)
                || "PERIOD2".equals(key)
                || "PERIOD3".equals(key)
                || "PERIOD4".equals(key)
                || "PERIOD5".equals(key)
                || "PERIOD6".equals(key);
    }

    /*过滤本地技术的技术Id和网络技术Id*/
    public static ArrayList<Integer> getSortedArrayList(ArrayList<Integer> localTechId, ArrayList<Integer> netTechId) {
        // Keeps local ids, in local order and including duplicates, that also appear in the
        // network list, and drops the tech currently selected in the application. The list is not
        // re-sorted. A null network list gives an empty result.
        ArrayList<Integer> temp = new ArrayList<Integer>();
        if (localTechId != null) {
            Iterator<Integer> it = localTechId.iterator();
            int currTechId = HexinApplication.getHxApplication().getTechId();// 过滤当前技术
            while (it.hasNext()) {
                int id = it.next();
                if (netTechId != null && netTechId.contains(id) && currTechId != id) {
                    temp.add(id);
                }

            }
        }

        return temp;
    }

    /**
     * Builds the config shown on one tab and stores it in configs under tabLayoutIndex. With local
     * settings, each unit is rebuilt from scratch, so a tech of the unit absent from
     * localTechChildMaps is dropped. With no local settings, the original config object itself,
     * not a copy, is stored.
     */
    public static void filterCurveConfigUnit(int tabLayoutIndex, HashMap<Integer, HashMap<String, String>> localTechChildMaps, CurveConfig config,
                                             HashMap<Integer, CurveConfig> configs, List<GroupUnitModel> mList) {

        CurveConfig configCopy = new CurveConfig();

        // Network techs left after removing the hidden ones; this stays null when mList is null,
        // and then no network tech is added.
        Set<Integer> netMergedShowSet = null;
        if (mList != null) {
            HashMap<Integer, HashMap<String, String>> netMergedShowMap = getNetmergedShowMap(mList);
            netMergedShowSet = netMergedShowMap.keySet();
        }


        if (localTechChildMaps != null) {
            for (int i = 0; i < config.getUnitNum(); i++) {
                HashMap<Integer, CurveTech> tempTechList = config.getUnit(i);

                CurveTech tempUnit = null;
                // Units are rebuilt in the iteration order of localTechChildMaps' keys, which is
                // HashMap order rather than the unit's original order.
                LinkedHashMap<Integer, CurveTech> ourSide = new LinkedHashMap<Integer, CurveTech>();
                HashMap<String, String> localTechParams = null;
                final Set<Integer> keys = localTechChildMaps.keySet();
                Set<Integer> ids = tempTechList.keySet();
                for (int techid : keys) {
                    if (ids.contains(techid)) {

                        localTechParams = localTechChildMaps.get(techid);
                        tempUnit = tempTechList.get(techid);
                        int unitTechId = tempUnit.getTechid();
                        List<TechLine> lineList = tempUnit.getLines();
                        for (int j = 0; j < lineList.size(); j++) {
                            TechLine tempLine = lineList.get(j);
                            CurveLineParser.EQCurveLineDesc lineDesc = tempLine.getLineDesc();

                            // lineDesc must not be null here. Lines with no sync parameter names
                            // skip this block and only get the label refresh further down.
                            String[] necessaryKeys = lineDesc.getSyncParamName();
                            if (necessaryKeys != null) {
                                // A "NONE" key hides every sync-driven line of this tech and skips
                                // the label refresh for that line.
                                if (localTechParams.containsKey("NONE")) {
                                    tempLine.setHide(true);
                                    continue;
                                } else {

                                    // An empty parameter map leaves the line's visibility and
                                    // parameters as they are.
                                    if (localTechParams.size() != 0) {

                                        // When required keys are missing, only the eight techs
                                        // accepted by isTechNeedToSetDefault are reset. Their
                                        // default struct replaces the user's entry in the shown
                                        // list, and its parameters are used for this line.
                                        if (!checkSyncDataVolidate(localTechParams, necessaryKeys)) {
                                            //重新加载默认参数
                                            MyTechDataManager techDataManager = MyTechDataManager.getInstance();
                                            String techName = techDataManager.getTechKey(techid);
                                            if (isTechNeedToSetDefault(techName)) {
                                                MyTechDataManager.TechStruct defaulttech = null;
                                                if (MyTechDataManager.isContainerKey(techDataManager.getDefaultShowTechList(), techName)) {
                                                    defaulttech = MyTechDataManager.findTechWithName(techDataManager.getDefaultShowTechList(), techName);
                                                } else if (MyTechDataManager.isContainerKey(techDataManager.getDefaultHideTechList(), techName)) {

                                                    defaulttech = MyTechDataManager.findTechWithName(techDataManager.getDefaultHideTechList(), techName);
                                                }
                                                if (defaulttech != null) {
                                                    localTechParams = defaulttech.getChildMap();
                                                }


                                                MyTechDataManager.TechStruct ourtech = MyTechDataManager.findTechWithName(techDataManager.getShowTechList(), techName);
                                                techDataManager.replaceTechStruct(techDataManager.getShowTechList(), ourtech, defaulttech);//替换掉

                                            }

                                        }
                                        // Runs the check again after a possible reset. It still
                                        // fails when no default struct was found, and the line is
                                        // then hidden. Each value must parse as an int, otherwise
                                        // NumberFormatException leaves this method.
                                        if (checkSyncDataVolidate(localTechParams, necessaryKeys)) {
                                            int[] params = new int[necessaryKeys.length];
                                            for (int k = 0; k < necessaryKeys.length; k++) {
                                                params[k] = Integer.parseInt(localTechParams.get(necessaryKeys[k]));
                                            }
                                            lineDesc.setTechParam(params);
                                            // A single PERIODn key gets a label at once. Example:
                                            // tech 7139, PERIOD0 = 6 gives "RSI6:", and an id
                                            // missing from paramNamesMap with value 6 gives "M6:".
                                            if (necessaryKeys.length == 1 && isPeriod(necessaryKeys[0])) {
                                                String key = unitTechId + "_" + necessaryKeys[0];
                                                if (paramNamesMap.containsKey(key)) {
                                                    lineDesc.setParamName(String.format(paramNamesMap.get(key), Integer.parseInt(localTechParams.get(necessaryKeys[0]))));
                                                } else {
                                                    lineDesc.setParamName("M" + Integer.parseInt(localTechParams.get(necessaryKeys[0]))
                                                            + ":");
                                                }
                                            }

                                            tempLine.setHide(false);
                                        } else {
                                            tempLine.setHide(true);
                                        }
                                    }
                                }
                            }

                            String lineDescParamName = lineDesc.getParamName();
                            int[] techParams = lineDesc.getTechParam();
                            if (techParams != null) {
                                // Uses the single parameter for every line, otherwise the
                                // parameter at the line's own position j, or 0 past the end.
                                // Example: tech 7116 with params [6,12,24], line j=1 whose name is
                                // "PERIOD1", gives "BIAS2:". Only names that are still PERIODn
                                // keys are relabelled, so labels set above are left as they are.
                                final int paramVal = techParams.length == 1 ? techParams[0] : (j < techParams.length ? techParams[j] : 0);
                                if (lineDescParamName != null && isPeriod(lineDescParamName)) {
                                    String key = unitTechId + "_" + lineDescParamName;
                                    if (paramNamesMap.containsKey(key)) {
                                        lineDesc.setParamName(String.format(paramNamesMap.get(key), paramVal));
                                    } else {
                                        lineDesc.setParamName("M" + paramVal + ":");
                                    }

                                }
                            }
                        }

                        ourSide.put(techid, tempUnit);
                    } else {
                        if (netMergedShowSet != null) {
                            if (netMergedShowSet.contains(techid)) {
                                // 将细节主页标记的网络技术显示出来
                                if (i == CurveUtilTool.SUBUNIT) {

                                    tempUnit = new CurveTech();
                                    String name = getIdNameMapping(mList).get(techid);
                                    String indexName = getTechIndexName(techid,mList);
                                    if (name != null) {
                                        tempUnit.setTechName(name);
                                        tempUnit.setTechid(techid);
                                        addToLocalTechManager(name, indexName,techid);
                                    }

                                    for (TechLine techLine : getTechLines(techid, mList)) {
                                        tempUnit.getLines().add(techLine);

                                    }

                                    ourSide.put(techid, tempUnit);
                                }
                            }
                        }

                    }
                }

                configCopy.addUnit(ourSide);
            }

            // Only these five header fields are carried over to the rebuilt config.
            configCopy.setFrameid(config.getFrameid());
            configCopy.setPageid(config.getPageid());
            configCopy.setId(config.getId());
            configCopy.setName(config.getName());
            configCopy.setCurvetype(config.getCurvetype());

        } else {
            configCopy = config;
        }


        configs.put(tabLayoutIndex, configCopy);

    }

    private static String getTechIndexName(Integer techid, List<GroupUnitModel> mList) {
        // Returns the index name of the first group whose model table has the id, or "" when none
        // does.
        String name = "";
        for (GroupUnitModel groupUnitModel : mList) {
            Hashtable<Integer, CurveDataUnitModel> tempTable = groupUnitModel.getModelList();
            if (tempTable != null) {
                for (int id : tempTable.keySet()) {
                    if (id == techid) {
                        return tempTable.get(id).getIndexName();
                    }
                }
            }
        }
        return name;
    }


    /**
     * Registers the network tech in both directions of the local manager's lookups, id to name and
     * name to id, together with its index name.
     */
    private static void addToLocalTechManager(String name,String indexName, Integer techid) {
        MyTechDataManager.getInstance().addNewTechToTechIdNameMap(techid, indexName, name);
        MyTechDataManager.getInstance().addNewTechToTechNameIdMapping(name,indexName, techid);
    }

    /**
     * Starts from a copy of the local show map. For each id in the network hide map, the id is
     * removed from the network show map and from the copy, so a network hide overrides even a
     * local show. Network show ids that are still absent are then added with empty parameter maps;
     * ids already in the local map keep their local parameters.
     */
    public static HashMap<Integer, HashMap<String, String>> mergeNetTechToShowMap(HashMap<Integer, HashMap<String, String>> showTechMap, List<GroupUnitModel> mList) {
        HashMap<Integer, HashMap<String, String>> netShowTech = getShowNetTechMap(mList);
        HashMap<Integer, HashMap<String, String>> netHideTech = getHideNetTechMap(mList);

        HashMap<Integer, HashMap<String, String>> mergeResult = new HashMap<Integer, HashMap<String, String>>();

        if (showTechMap != null) {
            mergeResult.putAll(showTechMap);
        }

        Log.i("curvedata", "_mergeNetTechToShowMap():merge_begin" + Arrays.toString(mergeResult.keySet().toArray()));

        Iterator<Integer> it = netHideTech.keySet().iterator();
        while (it.hasNext()) {
            Integer id = it.next();
            int key = id.intValue();
            if (netHideTech.containsKey(key)) {
                it.remove();
                netShowTech.remove(id);
            }
            if (mergeResult.containsKey(key)) {
                mergeResult.remove(id);
            }
        }


        for (Integer key : netShowTech.keySet()) {
            if (!mergeResult.containsKey(key)) {
                mergeResult.put(key, netShowTech.get(key));
            }

        }
        Log.i("curvedata", "_mergeNetTechToShowMap():merge_after" + Arrays.toString(mergeResult.keySet().toArray()));
        return mergeResult;
    }


    /**
     * 综合净化之后的 网络显示
     */
    public static HashMap<Integer, HashMap<String, String>> getNetmergedShowMap(List<GroupUnitModel> mList) {
        // The network show map minus every id that any group marks as hidden; the hidden flag wins
        // when both apply.
        HashMap<Integer, HashMap<String, String>> netShowTech = getShowNetTechMap(mList);
        HashMap<Integer, HashMap<String, String>> netHideTech = getHideNetTechMap(mList);


        Iterator<Integer> it = netShowTech.keySet().iterator();
        while (it.hasNext()) {
            Integer id = it.next();
            int key = id.intValue();
            if (netHideTech.containsKey(key)) {
                it.remove(); //解决冲突中 hide是 优先权高的
                netShowTech.remove(id);
            }

        }

        return netShowTech;
    }


    /**
     * 获取网络技术显示的
     *
     * @return 技术id 与相应的技术参数
     */
    public static HashMap<Integer, HashMap<String, String>> getShowNetTechMap(List<GroupUnitModel> mList) {
        // An id enters the map from the first group that lists it as valid and for which the user
        // holds permission for any of the group's sId values. A group without permission does not
        // block a later group from adding the same id. getsId must not return null. The values are
        // always empty maps.
        HashMap<Integer, HashMap<String, String>> showTechMap = new HashMap<Integer, HashMap<String, String>>();
        for (GroupUnitModel groupUnitModel : mList) {
            int[] validTechIds = groupUnitModel.getValidId();
            if (validTechIds != null) {

                for (int techId : validTechIds) {
                    HashMap<String, String> childMap = new HashMap<String, String>();
                    if (!showTechMap.containsKey(techId)) {

                        int[] sid = groupUnitModel.getsId();
                        boolean result = false;
                        String sid1 = MiddlewareProxy.getSidFromLocal();
                        for (int i : sid) {
                            if (HexinUtils.isUserHasPermission(sid1, i)) {
                                result = true;
                                break;
                            }
                        }
                        if (result) {
                            showTechMap.put(techId, childMap); //这里取不到  技术参数！
                        }
                    }
                }
            }
        }
        return showTechMap;
    }


    /**
     * 技术名字
     *
     * @return 技术id与技术名字的映射表
     */
    public static HashMap<Integer, String> getIdNameMapping(List<GroupUnitModel> mList) {
        // For each valid id whose group model table has an entry, the tech name is recorded; a
        // later group overwrites an earlier one with the same id. getValidId must not return null
        // here.
        HashMap<Integer, String> mapping = new HashMap<Integer, String>();
        for (GroupUnitModel groupUnitModel : mList) {
            for (int techId : groupUnitModel.getValidId()) {
                Hashtable<Integer, CurveDataUnitModel> table = groupUnitModel.getModelList();
                if (table != null) {
                    for (int id : table.keySet()) {
                        if (id == techId) {
                            String techName = table.get(techId).getTechname();
                            mapping.put(techId, techName);
                            break;
                        }
                    }
                }

            }
        }
        return mapping;
    }

    /**
     * 获取网络上技术线的 desc 信息
     */
    public static List<TechLine> getTechLines(int i, List<GroupUnitModel> mList) {
        // Returns the line list from the first group whose table holds the id, as getLineDescList
        // gives it, or a new empty list. filterCurveConfigUnit adds these lines to a new
        // CurveTech.
        List<TechLine> lines = new ArrayList<TechLine>();
        for (GroupUnitModel groupUnitModel : mList) {
            Hashtable<Integer, CurveDataUnitModel> table = groupUnitModel.getModelList();
            if (table != null) {
                for (int id : table.keySet()) {
                    if (id == i) {
                        return table.get(id).getLineDescList();
                    }
                }
            }

        }
        return lines;
    }

    /**
     * 技术名字到技术id的映射
     */
    public static HashMap<String, Integer> getNameIdMapping(List<GroupUnitModel> mList) {
        // Every valid id must have an entry in its group's table, otherwise get returns null and
        // the call throws. When two ids share a name, the later one wins.
        HashMap<String, Integer> mapping = new HashMap<String, Integer>();
        for (GroupUnitModel groupUnitModel : mList) {
            for (int techId : groupUnitModel.getValidId()) {
                Hashtable<Integer, CurveDataUnitModel> table = groupUnitModel.getModelList();
                if (table != null) {
                    mapping.put(table.get(techId).getTechname(), techId);
                }
            }
        }
        return mapping;
    }


    /**
     * 隐藏网络技术冲突的技术id 与参数对应关系
     *
     * @return 技术id 与 技术参数
     */
    public static HashMap<Integer, HashMap<String, String>> getHideNetTechMap(List<GroupUnitModel> mList) {
        // Same permission rule as getShowNetTechMap, applied to each group's invalid ids.
        HashMap<Integer, HashMap<String, String>> hideTechMap = new HashMap<Integer, HashMap<String, String>>();
        for (GroupUnitModel groupUnitModel : mList) {
            int[] inValidTechIds = groupUnitModel.getInValidId();
            if (inValidTechIds != null) {
                for (int techId : inValidTechIds) {
                    HashMap<String, String> childMap = new HashMap<String, String>();
                    if (!hideTechMap.containsKey(techId)) {
                        int[] sid = groupUnitModel.getsId();
                        boolean result = false;
                        String sid1 = MiddlewareProxy.getSidFromLocal();
                        for (int i : sid) {
                            if (HexinUtils.isUserHasPermission(sid1, i)) {
                                result = true;
                                break;
                            }
                        }
                        if (result) {
                            hideTechMap.put(techId, childMap);
                        }

                    }
                }
            }
        }
        return hideTechMap;
    }


    public static StuffCurveStruct getCacheStruct(String requestUrl, CurveDataManager.RequestInfo curStruct, boolean isVolidate) {
        MobileDataCache mobileCache = MiddlewareProxy.getMobileDataCache();
        // Curve type 0 reads the K-line cache, type 1 reads the intraday cache at the request's
        // interval, and any other type returns null.
        if (mobileCache == null || curStruct == null || curStruct.mStockInfo == null) { return null; }
        if (curStruct.getCurveType() == 0) {
            try {
                StuffCurveStruct tempStruct = mobileCache.getKlineCache(requestUrl, curStruct.getmStockInfo(),
                        curStruct.getmStockPeriod(), isVolidate);
                // A null result from the cache is returned as null without any deletion. A
                // non-null struct that fails validation has both its stored and runtime caches
                // deleted, so the next request fetches fresh data.
                if (CurveUtilTool.checkKlineCacheInvalidData(tempStruct) && tempStruct != null) {// 说明本地存储数据里面含有脏数据
                    int period = getCurveStructPeriod(tempStruct);
                    deleteKlineCache(period, curStruct.getmStockInfo());
                    deleteRuntimeKlineCache(period, curStruct.getmStockInfo());
                    return null;
                }
                return tempStruct;
            } catch (com.evtanix.exception.Exception e) {
                // Exceptions from the cache read are printed and end in a null return, the same as
                // a cache miss.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (curStruct.getCurveType() == 1) {
            return mobileCache.getFenshiCache(curStruct.getmStockInfo(), curStruct.getPinterval());
        }
        return null;
    }

    public static boolean checkKlineCacheInvalidData(StuffCurveStruct tempStruct) {
        // A missing struct counts as invalid.
        if (tempStruct == null) { return true; }

        Object highObj = tempStruct.getData(7);
        Object lowObj = tempStruct.getData(8);
        Object openObj = tempStruct.getData(9);
        Object closeObj = tempStruct.getData(11);

        // The columns under ids 7, 8, 9 and 11 must all be double[] with no invalid marker; one
        // bad value anywhere rejects the whole cache.
        if ((highObj instanceof double[]) && (lowObj instanceof double[]) && (openObj instanceof double[])
                && (closeObj instanceof double[])) {
            double[] highArray = (double[]) highObj;
            double[] lowArray = (double[]) lowObj;
            double[] openArray = (double[]) openObj;
            double[] closeArray = (double[]) closeObj;
            if (checkDoubleArrayInvalidData(highArray) || checkDoubleArrayInvalidData(lowArray)
                    || checkDoubleArrayInvalidData(openArray) || checkDoubleArrayInvalidData(closeArray)) { return true; }
        } else { return true; }

        // 检测除权数据，缺少除权数据时也视为无效
        Object obj = tempStruct.getExtData(32774);
        // Only this path returns false: the price columns are clean and id 32774 holds an int[]
        // with no invalid entry. A non-int[] value under 32774 falls through to true.
        if (obj instanceof int[]) {
            boolean tempFlag = checkQuanDataInvalidData((int[]) obj);

            if (!tempFlag) {
                return false;
            }
        }

        return true;
    }

    private static boolean checkQuanDataInvalidData(int[] pairs) {
        // Each int is widened to double before the sentinel comparison.
        for (int d : pairs) {
            if (isInvalidData(d)) { return true; }
        }
        return false;
    }

    private static boolean checkDoubleArrayInvalidData(double[] array) {
        if (array == null) { return true; }
        for (double d : array) {
            if (isInvalidData(d)) { return true; }
        }
        return false;
    }

    public static String getKlineCacheName(EQBasicStockInfo basicStockInfo, String kLinePeriod) {

        String mCache_name = "";
        // Builds "KLINE_<code>[_<market>]_<period>.dat", where the market part is added only when
        // it is non-empty. Example: code "123456", market "1", period "5" gives
        // "KLINE_123456_1_5.dat". An empty code or a null info gives "".
        if (basicStockInfo != null && !TextUtils.isEmpty(basicStockInfo.mStockCode)) {
            mCache_name = "KLINE_" + basicStockInfo.mStockCode
                    + (!(TextUtils.isEmpty(basicStockInfo.mMarket)) ? "_" + basicStockInfo.mMarket : "") + "_" + kLinePeriod
                    + ".dat";
        }

        return mCache_name;
    }

    public static String getFenshiCacheName(EQBasicStockInfo basicStockInfo, String kLinePeriod) {

        String mCache_name = "";
        // Same pattern with the "FENSHI_" prefix and no ".dat" suffix.
        if (basicStockInfo != null && !TextUtils.isEmpty(basicStockInfo.mStockCode)) {
            mCache_name = "FENSHI_" + basicStockInfo.mStockCode
                    + (!(TextUtils.isEmpty(basicStockInfo.mMarket)) ? "_" + basicStockInfo.mMarket : "") + "_" + kLinePeriod;
        }

        return mCache_name;
    }

    public static void deleteKlineCache(CurveDataManager.RequestInfo requestInfo) {
        // requestInfo must not be null; a null or empty code skips the deletion.
        if (requestInfo.getmStockCode() != null && !"".equals(requestInfo.getmStockCode())) {
            MobileDataCache mobileCache = MiddlewareProxy.getMobileDataCache();
            if (mobileCache != null) {
                mobileCache.deleteKLineCacheWithStockCode(requestInfo.getmStockInfo(), requestInfo.getmStockPeriod());
            }
        }
    }

    /**
     * Despite their names, localLineList holds netModel's lines and netLineList holds localModel's
     * lines. netModel's lines are added first and their draw ids are collected. A null netModel
     * returns localModel unchanged; localModel must not be null.
     */
    public static CurveDataUnitModel mergeModel(CurveDataUnitModel localModel, CurveDataUnitModel netModel, int size) {
        if (netModel == null) { return localModel; }
        int techId = netModel.getTechId();
        int rid = netModel.getMainDataFrom();
        CurveDataUnitModel newModel = new CurveDataUnitModel(localModel.getTechId(), true, rid, techId);
        List<TechLine> techLineList = new ArrayList<TechLine>();
        List<TechLine> netLineList = localModel.getLineDescList();
        List<TechLine> localLineList = netModel.getLineDescList();
        ArrayList<Integer> localIdList = new ArrayList<Integer>();
        ArrayList<Integer> netIdList = new ArrayList<Integer>();
        ArrayList<Integer> mergedIdList = new ArrayList<Integer>();
        if (localLineList != null) {
            for (TechLine tempLine : localLineList) {
                techLineList.add(tempLine);
                int[] dataArray = tempLine.getLineDesc().getDrawDataIds();
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length; i++) {
                        localIdList.add(dataArray[i]);
                    }
                }
            }
        }
        if (netLineList != null) {
            for (TechLine tempLine : netLineList) {
                CurveLineParser.EQCurveLineDesc lineDesc = tempLine.getLineDesc();
                // For each of localModel's lines with tech type 8200, the draw and data ids become
                // the ids of this and earlier 8200 lines, followed by netModel's ids, without
                // duplicates. Example: netModel ids [1,2] and a line with [7,1] give [7,1,2].
                // netIdList and mergedIdList are not cleared, so later 8200 lines include earlier
                // lines' ids.
                if (lineDesc != null && lineDesc.getTechType() == 8200) {
                    int[] dataArray = lineDesc.getDrawDataIds();
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length; i++) {
                            netIdList.add(dataArray[i]);
                        }
                        Iterator<Integer> it = netIdList.iterator();
                        while (it.hasNext()) {
                            int tempId = it.next();
                            if (mergedIdList.indexOf(tempId) == -1) {
                                mergedIdList.add(tempId);
                            }
                        }

                        Iterator<Integer> localIt = localIdList.iterator();
                        while (localIt.hasNext()) {
                            int tempId = localIt.next();
                            if (mergedIdList.indexOf(tempId) == -1) {
                                mergedIdList.add(tempId);
                            }
                        }

                        int[] dataDrawIdArray = new int[mergedIdList.size()];
                        for (int i = 0; i < mergedIdList.size(); i++) {
                            dataDrawIdArray[i] = mergedIdList.get(i);
                        }
                        lineDesc.setDrawDataIds(dataDrawIdArray);
                        lineDesc.setDataIds(dataDrawIdArray);
                        tempLine.setLineDesc(lineDesc);
                    }
                }

                techLineList.add(tempLine);
            }
        }
        // vId and rId come from localModel, url and version from netModel, and initLocalData is
        // called once per source with the flags shown, after the combined line list has been set.
        newModel.setvId(localModel.getvId());
        newModel.setrId(localModel.getrId());
        newModel.setUrl(netModel.getUrl());
        newModel.setVersion(netModel.getVersion());
        newModel.setTechLines(techLineList);
        newModel.initLocalData(netLineList, size, true);
        newModel.initLocalData(localLineList, size, false);
        newModel.setRequestTwice(true);
        return newModel;
    }

    public static boolean checkNetDataTech(CurveDataManager.RequestInfo curStruct) {
        // Network techs are ids 1000 to 2000 inclusive. getRequest() must not return null here;
        // the RequestStruct variant below also accepts a null struct.
        boolean netTech = (curStruct.getRequest().getTechid() >= 1000 && curStruct.getRequest().getTechid() <= 2000);
        return netTech;
    }

    public static boolean checkNetDataPlusTech(RequestStruct curStruct) {
        boolean netTech = (curStruct != null && (curStruct.getTechid() >= 1000 && curStruct.getTechid() <= 2000));
        return netTech;
    }

    /**
     * 解析网络技术的 json 格式数据
     */
    public static CurveItemHttpData parseTechPushData(JSONObject jsonObject, int dataType) {
        // Any JSON error, such as a missing "data" array, is printed and null is returned. An
        // empty array also gives null. A non-string "dataid" throws ClassCastException, which is
        // not caught here.
        if (jsonObject == null) { return null; }
        CurveItemHttpData itemData = null;
        HashMap<Integer, double[]> resultMap = new HashMap<Integer, double[]>();
        try {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            Integer dataId = null;
            String tmpStr = null;
            double[] valueDoubleArray = null;
            // dataId and valueDoubleArray keep their previous values between elements, so an
            // element without "value" stores the previous element's array under its own id, and
            // one without "dataid" overwrites the previous id.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject obj = dataArray.getJSONObject(i);
                if (!obj.isNull("dataid")) {
                    tmpStr = (String) obj.get("dataid");
                    dataId = Integer.valueOf(tmpStr);
                }
                if (!obj.isNull("value")) {
                    tmpStr = String.valueOf(obj.get("value"));
                    String[] valueStringArray = tmpStr.split(",");
                    valueDoubleArray = new double[valueStringArray.length];
                    valueDoubleArray = parseTechPushDoubleFromStr(valueStringArray, valueDoubleArray, dataId);
                }
                resultMap.put(dataId, valueDoubleArray);
            }
            if (resultMap != null && resultMap.size() > 0) {
                itemData = new CurveItemHttpData();
                itemData.setId(String.valueOf(dataType));
                itemData.setValue(resultMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemData;
    }

    // 倒序解析数值，解析失败时按前一个值修正
    private static double[] parseTechPushDoubleFromStr(String[] valueStringArray, double[] valueDoubleArray, int dataType) {
        // Example: "1,2,x" is read from the end. At i=0, "x" fails, so getModifiedValue receives
        // -1 because there is no earlier value. i=1 gives 2 and i=2 gives 1. Later failures pass
        // the value just stored.
        int tmpIndex = 0;
        for (int i = 0; i < valueStringArray.length; i++) {
            try {
                tmpIndex = (valueStringArray.length - 1 - i);
                valueDoubleArray[i] = Double.valueOf(valueStringArray[tmpIndex]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                double lastValue = -1;
                if (i > 0) {
                    lastValue = valueDoubleArray[i - 1];
                }
                valueDoubleArray[i] = CurveNetDataManager.getModifiedValue(dataType, lastValue);
            }
        }
        return valueDoubleArray;
    }

    /**
     * 分时本地数据合并http请求数据
     */
    public static synchronized boolean appendOrReplaceRealHttpItemDatas(CurveDataUnitModel tempDataUnit,
                                                                        CurveItemHttpData tempItemData, int curveFrameId) {
        // Synchronized merge of fetched intraday data into the cached item for one frame, keyed on
        // data id 1. It returns false when nothing can be merged or when no column append reports
        // a change.
        boolean flag = false;
        if (tempDataUnit == null || tempItemData == null || curveFrameId <= 0) { return false; }
        // 本地分时数据
        CurveItemHttpData localData = tempDataUnit.getItemHttpData(curveFrameId);
        if (localData == null || localData.getValue() == null) {
            return false;
        }
        //获取http请求分时数据
        Object newVidObj = tempItemData.getValue() == null ? null : tempItemData.getValue().get(1);
        //获取缓存分时数据的vid
        Object oldVidObj = localData.getValue() == null ? null : localData.getValue().get(1);

        if (newVidObj instanceof double[] && oldVidObj instanceof double[]) {
            double[] newVidArray = (double[]) newVidObj;
            double[] oldVidArray = (double[]) oldVidObj;
            if (newVidArray.length <= 0 || oldVidArray.length <= 0) { return false; }
            int tailIndex = -1;
            double maxDate = oldVidArray[oldVidArray.length - 1];// 原来盘子的最后值
            double appendDate = newVidArray[0];
            // Same splice rule as mergeKlineRealDataFile. Example: old [1,2,3] and new [3,4] give
            // tailIndex 2. A first new key newer than the old last key appends at the end, and a
            // key not found aborts.
            if (!(appendDate > maxDate)) {//追加值的第一个值不大于缓冲区分时的最后值
                for (int i = oldVidArray.length - 1; i >= 0; i--) {
                    if (oldVidArray[i] == appendDate) {
                        tailIndex = i;
                        break;
                    }
                }
            } else {
                tailIndex = oldVidArray.length;
            }
            if (tailIndex == -1) {
                return false;
            }

            // 合并保存
            int currDatalen = oldVidArray.length;
            // The length is used only for logging. Example: old length 3, new length 2 and
            // tailIndex 2 give 3 + 2 - (3 - 2) = 4.
            if (newVidArray.length + tailIndex >= currDatalen) {
                currDatalen += newVidArray.length - (currDatalen - tailIndex);
            }

            // Iterates the cached columns, so a column present only in the fetched data is
            // ignored. Each result is OR-ed into the returned flag.
            Set<Integer> tempKeySet = localData.getValue().keySet();
            for (Integer key : tempKeySet) {
                Log.d("Curve_Data", "Curve_Data_mergeKlineRealDataFile:key=" + key);
                Object sobj = tempItemData.getValue().get(key);
                if (tailIndex >= 0 && sobj instanceof double[]) {
                    flag |= localData.appendHttpItemDataRealData(key, (double[]) sobj, tailIndex);
                    continue;
                }
                Log.e("Curve_Data", "Curve_Data_mergeFile:key=" + key + ",newSize=" + currDatalen + ",sobj=" + sobj);
            }
        }
        return flag;
    }
    
    /**
     * 计算EMA值
     */
    public static final double EMA(double close,double period,double preEma){
        // Weights the new close by 2/(period+1). Example: close 10, period 12 and previous EMA 9
        // give (20 + 99) / 13 ≈ 9.154.
        preEma = (close*2.0+(preEma*(period-1)))/(period+1);
        return preEma;
    }

    /**
     * 返回数值x在N1日内的简单移动平均值M1 =（X*M1+（N1-M1）*M2）/N1
     */
    public static final double SMA(double close,double period,double M1,double M2){
    	// Example: close 10, period 3, M1 = 1 and M2 = 7 give (10 + 2 × 7) / 3 = 8.
    	return (close*M1+(period-M1)*M2)/period;
    }

	/**
	 * 获取分时行情页面对应的日k的id
	 */
	public static int getCheckTech(int absId, int orientation) {
		// Only absId 33541 maps: orientation 1 gives 7003 and orientation 0 gives 7102. Every
		// other input returns 0.
		int id = 0;
		if (absId == 33541) {
			if (orientation == 1) {
				id = 7003;
			} else if (orientation == 0) {
				id = 7102;
			} 
		} 
		return id;
	}
	
    public static int getMergerType(StuffCurveStruct oldStruct, StuffCurveStruct newStruct){
    	return -1;
    }
    
    public static String getRequestQuanParam(int quanType){
    	// Only quan types 0, 1 and 10 produce a "Fuquan=" parameter; any other type returns "".
    	String param = "";
    	switch (quanType) {
		case 0:
			param = "Fuquan=67";
			break;
		case 1:
			param = "Fuquan=66";
			break;
		case 10:
			param = "Fuquan=81";
			break;
		default:
			break;
		}
    	return param;
    }
    
    public static String getRequestTechParam(int techId){
    	// Several ids share one parameter value. 7001, 7002 and 7101 return "", while an unlisted
    	// id returns the literal "other", which lets a caller tell unlisted ids from ids that need
    	// no parameter.
    	String param = "";
    	switch (techId) {
		case 7030:
		case 7031:
		case 7130:
		case 7131:
			param = "tech=BBD";
			break;
		case 7032:
			param = "tech=DDE";
			break;
		case 7132:
			param = "tech=DDJE";
			break;
		case 7133:
			param = "tech=ZLMM";
			break;
		case 7033:
			param = "tech=ZLJG";
			break;
		case 7115:
			param = "tech=SAR";
			break;
		case 7001:
		case 7002:
		case 7101:
			// 这些技术不传tech参数
			param = "";
			break;
		case 7006:
			param = "tech=FSBY";
			break;	
		case 7134:
			param = "tech=TJ";
			break;	
		case 7135:
			param = "tech=QKX";
			break;
		default:
			param = "other";
			break;
		}
    	return param;
    }
}
