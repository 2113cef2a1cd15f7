/*
 * Parses a table reply into an AndroidColumnDragableTableModel, taking the columns from the
 * reply's own header ids instead of a fixed id list. It copies each column's values and colors and
 * reads the total size and scroll position from extra fields. It also records which column indexes
 * carry one of mFilterIds, then hands the model to recevieTableData.
 */
package com.evtanix.android.weituo.networkclient;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 具有自适应功能的网络中心
 * 
 */
public class WeituoAutoAdapterBaseListNetworkClient extends WeituoBaseListNetoworkClient {
    /**
     * 列表筛选的ID集合
     */
    protected List<Integer> mFilterIds = new ArrayList<Integer>();

    @Override
    protected void parseStuffTableData(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) data;
            int row = tableStruct.getRow();
            int col = tableStruct.getCol();
            String[] tableHead = tableStruct.getTableHead();// 表头显示字符
            int[] tableHeadId = tableStruct.getTableHeadId();
            // If either header array is missing, no model is built and the callback is not called.
            if (WeiTuoUtil.isAllObjectNotNull(tableHeadId, tableHead)) {
                ArrayList<Integer> filterColId = new ArrayList<Integer>();// 列表筛选条件所在列的索引
                filterDataIds(tableHeadId, mFilterIds, filterColId);
                int mIdsLength = tableHeadId.length;
                int totalSize = 0;
                int scrollPos = 0;
                // The extra values are stringified. Any that isDigital rejects leaves totalSize or
                // scrollPos at 0.
                String remain = String.valueOf(tableStruct.getExtData(34056));
                String scrollPosRemain = String.valueOf(tableStruct.getExtData(34055));
                if (HexinUtils.isDigital(remain)) {
                    totalSize = Integer.valueOf(remain);
                }
                if (HexinUtils.isDigital(scrollPosRemain)) {
                    scrollPos = Integer.valueOf(scrollPosRemain);
                }
                int[][] colors = new int[row][mIdsLength];
                String[][] values = new String[row][mIdsLength];
                for (int i = 0; i < mIdsLength; i++) {
                    int id = tableHeadId[i];
                    String[] value = tableStruct.getData(id);
                    int[] color = tableStruct.getDataColor(id);
                    // A column is copied only when both its values and its colors match the row
                    // count. Otherwise its cells stay null and 0.
                    boolean checkValuesOrColors = WeiTuoUtil.isSameLengthWithCurrentRow(row, new String[][] { value });
                    boolean checkColors = WeiTuoUtil.isSameLengthWithCurrentRow(row, new int[][] { color });
                    if (checkValuesOrColors && checkColors) {
                        for (int j = 0; j < row; j++) {
                            values[j][i] = value[j];
                            colors[j][i] = color[j];
                        }
                    }
                }
                AndroidColumnDragableTableModel model = new AndroidColumnDragableTableModel(-1);
                model.setIds(tableHeadId);
                model.setRows(row);
                model.setCols(col);
                model.setValues(values);
                model.setColors(colors);
                model.setTotalSize(totalSize);
                model.setTableHeads(tableHead);
                model.setScrollPos(scrollPos);
                model.setFilterIndex(filterColId);
                if (mReceiveCallback != null) {
                    mReceiveCallback.recevieTableData(model);
                }
            }
        }
    }

    /**
     * 找出属于筛选ID的列的索引
     * 
     * @param ids
     *            原始数据ID
     * @param filterIds
     *            筛选的ID
     * @param outFilterIds
     *            匹配筛选ID的列索引
     * 
     */
    private void filterDataIds(int[] ids, List<Integer> filterIds, List<Integer> outFilterIds) {
        if (ids == null) {
            return;
        }
        int size = ids.length;
        for (int i = 0; i < size; i++) {
            if (filterIds != null && filterIds.contains(ids[i])) {
                outFilterIds.add(i);
            }
        }
    }
}
