package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A table answer of the server: a caption, column heads with their data ids, and per data id the
 * values of every row with their colours and types, plus extra data outside the rows.
 */
public class StuffTableStruct extends StuffBaseStruct {

    /** Table中包含的数据表头文本(显示的文本) */
    protected String caption;

    protected boolean cacheable;

    /** 表头对应的数据id */
    protected int[] tableId;

    /** Table中包含的数据表头(即标题) */
    protected String[] tableHead;

    /** 每列的显示宽度 */
    protected int[] colLen;

    /** data id -> String[] 每行的值 */
    protected Hashtable dataTable;

    /** data id -> int[] 每行的颜色 */
    protected Hashtable colorTable;

    /** data id -> 表外的附加数据 */
    protected Hashtable extDataTable;

    /** data id -> Integer 数据类型 */
    protected Hashtable typeTable;

    /** 表中列的数量 */
    protected int col;

    /** 数据的行数 */
    protected int row;

    /** 可缓存时保存的原始数据 */
    protected byte[] cacheBuffer;

    public StuffTableStruct(boolean cacheable) {
        this.cacheable = cacheable;
        this.typeTable = new Hashtable();
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getCaption() {
        return caption;
    }

    public String[] getTableHead() {
        return tableHead;
    }

    public int[] getTableHeadId() {
        return tableId;
    }

    public int[] getColLens() {
        return colLen;
    }

    /**
     * @return the values of the rows for the data id, or null
     */
    public String[] getData(int dataId) {
        if (dataTable != null) {
            Object result = dataTable.get(dataId);
            if (result instanceof String[]) {
                return (String[]) result;
            }
        }
        return null;
    }

    /**
     * @return the colours of the rows for the data id, or null
     */
    public int[] getDataColor(int dataId) {
        if (colorTable != null) {
            Object result = colorTable.get(dataId);
            if (result instanceof int[]) {
                return (int[]) result;
            }
        }
        return null;
    }

    public Object getExtData(int dataId) {
        if (extDataTable != null) {
            return extDataTable.get(dataId);
        }
        return null;
    }

    /**
     * @return the type of the data id, 0 when unknown
     */
    public int getDataType(int dataId) {
        if (typeTable != null) {
            Object result = typeTable.get(dataId);
            if (result instanceof Integer) {
                return (Integer) result;
            }
        }
        return 0;
    }

    /**
     * 该表格数据集中是否包含该项数据.
     */
    public boolean containsData(int dataId) {
        return typeTable != null && typeTable.containsKey(dataId);
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public byte[] getCacheBuffer() {
        return cacheBuffer;
    }

    /**
     * @return the data ids of the rows' values, or null
     */
    public int[] getTableDataIds() {
        int[] result = null;
        if (dataTable != null) {
            result = new int[dataTable.size()];
            Set keys = dataTable.keySet();
            int i = 0;
            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                result[i++] = (Integer) iter.next();
            }
        }
        return result;
    }

    /**
     * @return the data ids of the extra data outside the rows, or null
     */
    public int[] getExtraIds() {
        int[] result = null;
        if (extDataTable != null) {
            result = new int[extDataTable.size()];
            int i = 0;
            for (Object key : extDataTable.keySet()) {
                result[i++] = (Integer) key;
            }
        }
        return result;
    }

    /**
     * A copy whose tables and arrays the user may change without changing the cached answer.
     */
    @Override
    public StuffTableStruct copy() {
        StuffTableStruct copy = new StuffTableStruct(cacheable);
        copy.frameId = frameId;
        copy.pageId = pageId;
        copy.instanceId = instanceId;
        copy.packageId = packageId;
        copy.isRealData = isRealData;
        copy.updateTime = updateTime;
        copy.isLocalData = isLocalData;
        copy.requestId = requestId;
        copy.caption = caption;
        copy.tableId = tableId != null ? tableId.clone() : null;
        copy.tableHead = tableHead != null ? tableHead.clone() : null;
        copy.colLen = colLen != null ? colLen.clone() : null;
        copy.dataTable = copyTable(dataTable);
        copy.colorTable = copyTable(colorTable);
        copy.extDataTable = extDataTable != null ? new Hashtable(extDataTable) : null;
        copy.typeTable = typeTable != null ? new Hashtable(typeTable) : null;
        copy.col = col;
        copy.row = row;
        copy.cacheBuffer = cacheBuffer;
        return copy;
    }

    private static Hashtable copyTable(Hashtable table) {
        if (table == null) {
            return null;
        }
        Hashtable copy = new Hashtable(table.size());
        for (Object o : table.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            if (value instanceof String[]) {
                value = ((String[]) value).clone();
            } else if (value instanceof int[]) {
                value = ((int[]) value).clone();
            }
            copy.put(entry.getKey(), value);
        }
        return copy;
    }
}
