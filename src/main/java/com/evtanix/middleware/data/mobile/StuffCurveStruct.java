package com.evtanix.middleware.data.mobile;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 曲线数据（分时、K线、指标）：每个数据id一列double，共totalPoint个点（如1为时间/日期，
 * 7最高、8最低、9开盘、11收盘）；另有扩展数据（周期32769、股票代码4、指标33282、
 * 除权数据32774等）。K线缓存以对象序列化保存，分时缓存保存整个数据包（cacheBuffer）。
 */
public class StuffCurveStruct extends StuffBaseStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 数据id -> 每个点的值 */
    public Hashtable<Integer, double[]> dataTable = new Hashtable<Integer, double[]>();
    /** 除权前的dataTable副本 */
    public Hashtable<Integer, double[]> dataTableCopy;
    /** 扩展数据id -> Integer、Double、String、int[]、double[]、String[]或StuffStructData */
    public Hashtable<Integer, Object> extDataTable = new Hashtable<Integer, Object>();

    protected int totalPoint;
    protected byte[] cacheBuffer;
    protected boolean hasErrorData;
    private boolean attachCurve;
    private boolean chuQuanState;
    private boolean loadFromCache;
    private boolean localCache;
    private int firstIndex;

    public StuffCurveStruct(boolean realData) {
        this.isRealData = realData;
    }

    public double[] getData(int id) {
        return dataTable != null ? dataTable.get(id) : null;
    }

    public Object getExtData(int id) {
        return extDataTable != null ? extDataTable.get(id) : null;
    }

    public boolean containsData(int id) {
        return (dataTable != null && dataTable.containsKey(id))
                || (extDataTable != null && extDataTable.containsKey(id));
    }

    public void replaceOrAppendExtData(Integer id, Object value) {
        if (id == null || value == null) {
            return;
        }
        if (extDataTable == null) {
            extDataTable = new Hashtable<Integer, Object>();
        }
        extDataTable.put(id, value);
    }

    public boolean isNullOfDatatable() {
        return dataTable == null || dataTable.isEmpty();
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    /**
     * 合并后的点数
     */
    public void setTotalPoint(int totalPoint, int period, EQBasicStockInfo stockInfo) {
        this.totalPoint = totalPoint;
    }

    /**
     * 把src中headIndex之前的点接在本列前面（本文件从src的第headIndex个点开始）
     */
    public void appendKlineDataInHead(Integer id, double[] src, int headIndex) {
        double[] own = getData(id);
        if (own == null || src == null) {
            return;
        }
        int head = Math.max(0, Math.min(headIndex, src.length));
        double[] merged = new double[head + own.length];
        System.arraycopy(src, 0, merged, 0, head);
        System.arraycopy(own, 0, merged, head, own.length);
        dataTable.put(id, merged);
    }

    /**
     * 把src中tailIndex之后的点接在本列后面（本文件的最后一个点是src的第tailIndex个点）
     */
    public void appendKlineDataInTail(Integer id, double[] src, int tailIndex, int period, String stockCode) {
        double[] own = getData(id);
        if (own == null || src == null) {
            return;
        }
        int from = Math.max(0, Math.min(tailIndex + 1, src.length));
        double[] merged = new double[own.length + src.length - from];
        System.arraycopy(own, 0, merged, 0, own.length);
        System.arraycopy(src, from, merged, own.length, src.length - from);
        dataTable.put(id, merged);
    }

    /**
     * 保留本列前tailIndex个点，其后换成src的全部点（src的第一个点是本列的第tailIndex个点或更新）
     */
    public void appendKlineRealdataInTail(Integer id, double[] src, int tailIndex) {
        double[] own = getData(id);
        if (own == null || src == null) {
            return;
        }
        int keep = Math.max(0, Math.min(tailIndex, own.length));
        double[] merged = new double[keep + src.length];
        System.arraycopy(own, 0, merged, 0, keep);
        System.arraycopy(src, 0, merged, keep, src.length);
        dataTable.put(id, merged);
    }

    public byte[] getCacheBuffer() {
        return cacheBuffer;
    }

    /**
     * K线基础数据文件：有时间和高低开收，且不是指标数据
     */
    public boolean isBaseFile() {
        return containsData(1) && containsData(7) && containsData(8) && containsData(9) && containsData(11)
                && !containsData(33282);
    }

    public boolean isAttachCurve() {
        return attachCurve;
    }

    public void setAttachCurve(boolean attachCurve) {
        this.attachCurve = attachCurve;
    }

    /**
     * 某列的点数与totalPoint不符
     */
    public boolean isHasErrorData() {
        return hasErrorData;
    }

    /**
     * 已做过除权处理
     */
    public void setChuQuanState(boolean chuQuanState) {
        this.chuQuanState = chuQuanState;
    }

    public void setLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    /**
     * 可读的文本：每个点一行，各列按数据id排序，以逗号分隔；前面是扩展数据
     */
    public String buildStringInfo() {
        if (isNullOfDatatable()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (extDataTable != null) {
            for (Map.Entry<Integer, Object> entry : new TreeMap<Integer, Object>(extDataTable).entrySet()) {
                sb.append(entry.getKey()).append('=').append(extToString(entry.getValue())).append('\n');
            }
        }
        TreeMap<Integer, double[]> columns = new TreeMap<Integer, double[]>(dataTable);
        StringBuilder head = new StringBuilder();
        for (Integer id : columns.keySet()) {
            head.append(head.length() > 0 ? "," : "").append(id);
        }
        sb.append(head).append('\n');
        for (int i = 0; i < totalPoint; i++) {
            boolean first = true;
            for (double[] column : columns.values()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                if (column != null && i < column.length) {
                    sb.append(column[i]);
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private static String extToString(Object value) {
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        } else if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        } else if (value instanceof Object[]) {
            return Arrays.toString((Object[]) value);
        }
        return String.valueOf(value);
    }
}
