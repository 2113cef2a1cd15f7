package com.evtanix.middleware.data.mobile;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * A curve answer of the server (fenshi or K-line): per data id the value of every point, and per
 * data id the extra data outside the points (stock code 4, period 32769, trading spans 32770,
 * tech name 33282, market 34338, ...). Time is data id 1. Kept in the K-line cache as a
 * serialized object.
 */
public class StuffCurveStruct extends StuffBaseStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 未配置的数值 */
    public static final double NULL_VALUE = -2147483648.0;
    private static final int TIME_ID = 1;
    private static final int EXT_TIME_SPAN = 32770;
    private static final int DEFAULT_DAY_POINT = 241;

    /** data id -> double[] 每个点的值 */
    public Hashtable<Integer, double[]> dataTable;

    /** 复权前的数据备份 */
    public Hashtable<Integer, double[]> dataTableCopy;

    /** data id -> 点外的附加数据 */
    public Hashtable<Integer, Object> extDataTable;

    private int totalPoint;
    private int firstIndex;
    private boolean attachCurve;
    private boolean hasErrorData;
    private boolean chuQuanState;
    private boolean loadFromCache;
    private boolean localCache;

    /** 可缓存时保存的原始数据 */
    protected byte[] cacheBuffer;

    public StuffCurveStruct(boolean realData) {
        this.isRealData = realData;
        this.dataTable = new Hashtable<Integer, double[]>();
        this.extDataTable = new Hashtable<Integer, Object>();
    }

    public boolean containsData(int dataId) {
        return (dataTable != null && dataTable.containsKey(dataId))
                || (extDataTable != null && extDataTable.containsKey(dataId));
    }

    public double[] getData(int dataId) {
        return dataTable != null ? dataTable.get(dataId) : null;
    }

    public double[] getData(Integer dataId) {
        return dataId == null ? null : getData(dataId.intValue());
    }

    public double[] getColumnValues(int dataId) {
        return getData(dataId);
    }

    public Object getExtData(int dataId) {
        return extDataTable != null ? extDataTable.get(dataId) : null;
    }

    public Object getExtData(Integer dataId) {
        return dataId == null ? null : getExtData(dataId.intValue());
    }

    public Object getExtraValue(int dataId) {
        return getExtData(dataId);
    }

    /**
     * @return the extra value as a double, or Integer.MIN_VALUE when it is missing or no number
     */
    public double optExtDouble(int dataId) {
        Object obj = getExtData(dataId);
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof String) {
            try {
                return Double.parseDouble((String) obj);
            } catch (NumberFormatException e) {
                return Integer.MIN_VALUE;
            }
        }
        return Integer.MIN_VALUE;
    }

    public void replaceOrAppendExtData(Integer dataId, Object value) {
        if (dataId == null) {
            return;
        }
        if (extDataTable == null) {
            extDataTable = new Hashtable<Integer, Object>();
        }
        if (value == null) {
            extDataTable.remove(dataId);
        } else {
            extDataTable.put(dataId, value);
        }
    }

    public void replaceOrAppendExtData(int dataId, double value) {
        replaceOrAppendExtData(Integer.valueOf(dataId), Double.valueOf(value));
    }

    public void putData(int dataId, double[] values) {
        dataTable.put(dataId, values);
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    /**
     * Sets the point count after a merge; the columns that are longer are cut to their newest
     * points, those that are shorter are padded at the head with the null value.
     */
    public void setTotalPoint(int count, int period, EQBasicStockInfo stockInfo) {
        if (count < 0) {
            count = 0;
        }
        if (dataTable != null) {
            for (Map.Entry<Integer, double[]> entry : dataTable.entrySet()) {
                double[] old = entry.getValue();
                if (old == null || old.length == count) {
                    continue;
                }
                double[] values = new double[count];
                if (old.length > count) {
                    System.arraycopy(old, old.length - count, values, 0, count);
                } else {
                    int pad = count - old.length;
                    for (int i = 0; i < pad; i++) {
                        values[i] = NULL_VALUE;
                    }
                    System.arraycopy(old, 0, values, pad, old.length);
                }
                entry.setValue(values);
            }
        }
        this.totalPoint = count;
    }

    /**
     * Puts the points of src before index headIndex (older than the first point here) in front of
     * the column.
     */
    public void appendKlineDataInHead(Integer dataId, double[] src, int headIndex) {
        double[] cur = getData(dataId);
        if (cur == null || src == null || headIndex <= 0) {
            return;
        }
        int head = Math.min(headIndex, src.length);
        double[] values = new double[head + cur.length];
        System.arraycopy(src, 0, values, 0, head);
        System.arraycopy(cur, 0, values, head, cur.length);
        dataTable.put(dataId, values);
    }

    /**
     * Puts the points of src after index tailIndex (newer than the last point here) behind the
     * column.
     */
    public void appendKlineDataInTail(Integer dataId, double[] src, int tailIndex, int period, String stockCode) {
        double[] cur = getData(dataId);
        if (cur == null || src == null || tailIndex < 0 || tailIndex >= src.length) {
            return;
        }
        int tail = src.length - tailIndex - 1;
        double[] values = new double[cur.length + tail];
        System.arraycopy(cur, 0, values, 0, cur.length);
        System.arraycopy(src, tailIndex + 1, values, cur.length, tail);
        dataTable.put(dataId, values);
    }

    /**
     * Keeps the first tailIndex points of the column and puts all the real-time points of src
     * behind them (the real-time points replace the ones of the same time).
     */
    public void appendKlineRealdataInTail(Integer dataId, double[] src, int tailIndex) {
        double[] cur = getData(dataId);
        if (cur == null || src == null || tailIndex < 0) {
            return;
        }
        int keep = Math.min(tailIndex, cur.length);
        double[] values = new double[keep + src.length];
        System.arraycopy(cur, 0, values, 0, keep);
        System.arraycopy(src, 0, values, keep, src.length);
        dataTable.put(dataId, values);
    }

    public boolean isNullOfDatatable() {
        return dataTable == null || dataTable.isEmpty();
    }

    /** A whole history file, not a real-time increment. */
    public boolean isBaseFile() {
        return !isRealData && !isNullOfDatatable();
    }

    public boolean isHasErrorData() {
        return hasErrorData;
    }

    public void setHasErrorData(boolean hasErrorData) {
        this.hasErrorData = hasErrorData;
    }

    public boolean isAttachCurve() {
        return attachCurve;
    }

    public void setAttachCurve(boolean attachCurve) {
        this.attachCurve = attachCurve;
    }

    /** true: the data are already ex-rights adjusted */
    public boolean isChuQuanState() {
        return chuQuanState;
    }

    public void setChuQuanState(boolean chuQuanState) {
        this.chuQuanState = chuQuanState;
    }

    public boolean isLoadFromCache() {
        return loadFromCache;
    }

    public void setLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
    }

    public boolean isLocalCache() {
        return localCache;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public byte[] getCacheBuffer() {
        return cacheBuffer;
    }

    public void setCacheBuffer(byte[] cacheBuffer) {
        this.cacheBuffer = cacheBuffer;
    }

    /**
     * 五日分时每天的点数：the trading minutes of the spans (ext 32770, minutes of the day, start/end pairs)
     * plus the opening point; 241 without spans.
     */
    public int getFDFenshiOneDayPoint() {
        Object obj = getExtData(EXT_TIME_SPAN);
        if (obj instanceof int[]) {
            int[] spans = (int[]) obj;
            int minutes = 0;
            for (int i = 0; i + 1 < spans.length; i += 2) {
                minutes += spans[i + 1] - spans[i];
            }
            if (minutes > 0) {
                return minutes + 1;
            }
        }
        return DEFAULT_DAY_POINT;
    }

    /** 五日分时的天数 */
    public int getFDFenshiDays() {
        int onePoint = getFDFenshiOneDayPoint();
        int count = getFDFenshiPointCount();
        if (count <= 0 || onePoint <= 0) {
            return 0;
        }
        return Math.min(5, (count + onePoint - 1) / onePoint);
    }

    /** 五日分时总共需要绘制的点数 */
    public int getFDFenshiPointCount() {
        double[] time = getData(TIME_ID);
        return time != null ? Math.min(time.length, totalPoint > 0 ? totalPoint : time.length) : totalPoint;
    }

    /**
     * @return the data as readable text, one line per data id
     */
    public String buildStringInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("totalPoint=").append(totalPoint).append('\n');
        if (extDataTable != null) {
            for (Map.Entry<Integer, Object> entry : extDataTable.entrySet()) {
                Object value = entry.getValue();
                sb.append("ext ").append(entry.getKey()).append('=');
                if (value instanceof int[]) {
                    sb.append(java.util.Arrays.toString((int[]) value));
                } else {
                    sb.append(value);
                }
                sb.append('\n');
            }
        }
        if (dataTable != null) {
            Iterator<Map.Entry<Integer, double[]>> it = dataTable.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, double[]> entry = it.next();
                sb.append(entry.getKey()).append('=').append(java.util.Arrays.toString(entry.getValue())).append('\n');
            }
        }
        return sb.toString();
    }
}
