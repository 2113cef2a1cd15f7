/*
 * Turns a table data packet into an AndroidColumnDragableTableModel whose columns follow the
 * requested id order. parseReceiveData checks that the packet is a StuffTableStruct and that ids
 * were requested. It asks filterDataIds for the column ids the packet carries, and for the
 * positions of the ids to track. It then copies each column's strings and colors into row-major
 * arrays and reads two optional extra values. getColor is a separate helper that forces colors to
 * full opacity.
 */
package com.evtanix.android.component.model;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 可拖拽表格组件的数据处理
 *
 */
public class ColumnDragableTableModelProcessor {
    /**
     * 解包表格数据
     * @param stuff 数据包
     * @param collect 表格的请求配置（列id、控件id、表头）
     * @param filterId 需要记录下标的列id
     * @return 解析后的表格数据，数据包不是表格或配置缺失时返回null
     */
    public static AndroidColumnDragableTableModel parseReceiveData(StuffBaseStruct stuff,
                                                                   ColumnDragableTable.DataCollect collect,
                                                                   ArrayList<Integer> filterId) {
        // A null packet or a null config returns null before any field is read.
        if (stuff == null || collect == null) {
            return null;
        }

        if (stuff instanceof StuffTableStruct && collect.sortIds!=null) {
            int[] newIds      = null;
            String[][] newValues = null;
            int[][] newColors = null;
            // Both rows of size end up as rows by filtered columns, and only size[1] sets the
            // array shapes below.
            int[][] size      = new int[2][2];

            int[] ids         = collect.sortIds;
            int ctrlId        = collect.functionId;
            String[] tableHeads   = collect.headerTitles;

            StuffTableStruct tableData = (StuffTableStruct) stuff;

            int rows = tableData.getRow();
            size[0][0] = rows;
            int cols = tableData.getCol();

            // A fresh list is made on each call and filled by filterDataIds. Because ids passed
            // the sortIds null check above, the requested list handed over is never null here.
            ArrayList<Integer> filterIndex = new ArrayList<Integer>();
            // Columns follow the order of collect.sortIds and keep only ids the packet carries.
            // filterIndex receives positions in that filtered order.
            newIds = filterDataIds(tableData.getTableDataIds(), ids, filterId, filterIndex);
            int newCols = newIds.length;

            size[0][1] = newCols;
            size[1][0] = rows;
            size[1][1] = newCols;

            // Cells stay null in newValues and 0 in newColors until a column fills them, so a
            // column with no data or color array stays empty rather than being dropped.
            newValues = new String[size[1][0]][size[1][1]];
            newColors = new int[size[1][0]][size[1][1]];

            for (int i = 0; i < newCols && i < newIds.length; i++) {
                int id = newIds[i];
                String[]    data = tableData.getData(id);
                int[] colorData = tableData.getDataColor(id);
                if (data != null && colorData != null) {
                    // The loop stops at the shortest of rows, data and colorData. With rows 3 and
                    // a two-entry data array, row 2 of this column keeps null and color 0.
                    for (int nCounter = 0; nCounter < rows && nCounter < data.length && nCounter < colorData.length; nCounter++) {
                        newValues[nCounter][i] = data[nCounter];
                        newColors[nCounter][i] = colorData[nCounter];
                    }
                }
            }

            // cols keeps the packet's own column count, while ids, values and colors hold only the
            // newCols filtered columns.
            AndroidColumnDragableTableModel resultData = new AndroidColumnDragableTableModel(ctrlId);
            resultData.ids = newIds;
            resultData.rows = rows;
            resultData.cols = cols;
            resultData.values = newValues;
            resultData.colors = newColors;
            resultData.tableHeads = tableHeads;
            resultData.filterIndex = filterIndex;

            // The field's type is masked with 0x7000 and must equal 0x2000 before its extra data
            // is unboxed as an Integer. A null value gives 0, and a non-matching type leaves
            // totalSize at its default.
            if((tableData.getDataType(34056) & 0x7000) == 0x2000) {
                Object o = tableData.getExtData(34056);
                resultData.totalSize = o != null ? (Integer)o : 0;
            }

            if((tableData.getDataType(34055) & 0x7000) == 0x2000) {
                Object o = tableData.getExtData(34055);
                resultData.scrollPos = o != null ? (Integer)o : 0;
            }

            return resultData;
        } else {
            return null;
        }
    }

    /**
     * 对需要加载的数据进行过滤：
     * 1.只保留数据包中存在的ID
     * 2.记录需要过滤的ID在结果中的下标
     * */
    private static int[] filterDataIds(int[] curIds, int[] newIds, ArrayList<Integer> filterId, ArrayList<Integer> filterIndex) {
        // When the packet lists no ids or nothing was requested, the requested ids come back
        // unchanged and filter positions are counted against them.
        if (curIds == null || newIds == null || newIds.length <= 0) {
            if (filterId != null) {
                for (int i = 0; i < newIds.length; i++) {
                    if (filterId.contains(newIds[i])) {
                        filterIndex.add(i);
                    }
                }
            }
            return newIds;
        } else {
            // binarySearch only gives a defined result on a sorted array. This sorts curIds
            // itself, not the requested order.
            Arrays.sort(curIds);
            ArrayList<Integer> buffer = new ArrayList<Integer>();
            // Walking newIds keeps the requested order. For example, curIds {5,3,9} sorts to
            // {3,5,9}, and newIds {9,4,3} keeps 9 and 3 but drops 4, giving {9,3}. With filterId
            // {3}, filterIndex gets 1.
            for (int newId : newIds) {
                if (Arrays.binarySearch(curIds, newId) >= 0) {
                    buffer.add(newId);
                }
            }
            int[] result = new int[buffer.size()];
            for (int i = 0; i < buffer.size(); i++) {
                int nCurId = buffer.get(i);
                result[i] = nCurId;
                // Positions refer to result, so a dropped id shifts the positions of the ids after
                // it.
                if (filterId != null && filterId.contains(nCurId)) {
                    filterIndex.add(i);
                }
            }

            return result;
        }
    }

    /**
     * 为颜色值补全不透明的alpha通道
     */
    public static int[] getColor(int[] change) {
        int[] color = new int[change.length];

        for (int i = 0; i < change.length; i++) {
            // Sets the top byte to 0xFF, keeps the RGB bits and replaces any alpha already there.
            // 0x00FF0000 becomes 0xFFFF0000, and 0x80123456 becomes 0xFF123456.
            color[i] = change[i] | 0xFF000000;
        }

        return color;
    }
}
