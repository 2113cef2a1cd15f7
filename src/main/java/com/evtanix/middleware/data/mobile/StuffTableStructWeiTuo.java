/*
 * Holds one table of grid data: header texts and ids, raw Hashtables keyed by grid id that map to
 * string arrays, int color arrays, extra objects and Integer types, plus row and column counts and
 * a cache buffer. Its fields are protected, so they are filled by subclasses or by code in the
 * same package. Each getter returns null or 0 when its map is null, empty, or holds a value of
 * another type for the grid.
 */
package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class StuffTableStructWeiTuo extends StuffBaseStruct {

    /** Table中包含的数据表头文本(显示的文本) */
    protected String caption;

    protected boolean cacheable;

    protected int[] tableId;

    /**
     * Table中包含的数据表头(即标题)
     */
    protected String[] tableHead;

    /**
     * Table中包含的数据
     */
    protected Hashtable dataTable;

    /**
     * Table中包含的数据的颜色
     */
    protected Hashtable colorTable;

    protected Hashtable extDataTable;

    protected Hashtable typeTable;

    /** 表中列的数量 */
    protected int col;

    /** 数据的行数 */
    protected int row;

    protected byte[] cacheBuffer;

    public StuffTableStructWeiTuo(boolean cacheable) {
        this.cacheable = cacheable;
        // Only typeTable is created here; dataTable, colorTable and extDataTable stay null until
        // they are assigned.
        this.typeTable = new Hashtable();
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

    public String[] getData(int grid) {
        if (dataTable != null && dataTable.size() > 0) {
            Object result = dataTable.get(grid);
            if (result instanceof String[]) {
                return (String[]) result;
            }
        }
        return null;
    }

    public int[] getDataColor(int grid) {
        if (colorTable != null && colorTable.size() > 0) {
            Object result = colorTable.get(grid);
            if (result instanceof int[]) {
                return (int[]) result;
            }
        }

        return null;
    }

    /**
     * Unlike the other getters, this returns the stored object without a type check, so callers
     * cast it themselves.
     */
    public Object getExtData(int grid) {
        if (extDataTable != null && extDataTable.size() > 0) {
            return extDataTable.get(grid);
        }
        return null;
    }

    /**
     * A missing grid and a stored type of 0 both give 0; use containsData to check presence.
     */
    public int getDataType(int grid) {
        if (typeTable != null && typeTable.size() > 0) {
            Object result = typeTable.get(grid);
            if (result instanceof Integer) {
                return ((Integer) result).intValue();
            }
        }
        return 0;
    }

    /**
     * 该表格数据集中是否包含该项数据.
     */
    public boolean containsData(int dataId){
        if(typeTable != null){
            return typeTable.containsKey(dataId);
        }
        return false;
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
     * Copies dataTable's keys in Hashtable iteration order, which isn't guaranteed to be sorted.
     * Returns null when dataTable is null and an empty array when it has no entries.
     */
    public int[] getTableDataIds() {
        int[] result = null;
        if (dataTable != null) {
            result = new int[dataTable.size()];
            Set tempSet = dataTable.keySet();
            int i = 0;
            for (Iterator iter = tempSet.iterator(); iter.hasNext();) {
                result[i++] = (Integer) iter.next();
            }
        }
        return result;
    }
}
