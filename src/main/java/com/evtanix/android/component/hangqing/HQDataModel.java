/*
 * Holds one quote table as parallel [row][col] arrays of text and colour, with one field id per
 * column. parseStuffTableStruct fills it from a StuffTableStruct column by column in the order of
 * the ids it is given. getValueById and getColorById then find a cell by row and field id,
 * answering "--" or 0 when the row or id is out of reach.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.lang.reflect.Array;

/**
 * 行情表格数据结构
 */
public class HQDataModel {

    /**
     * 行总数
     */
    public int rows;
    /**
     * 列总数
     */
    public int cols;
    /**
     * 数据，保存格式为：[row][col]
     */
    public String[][] values;
    /**
     * 数据对应的字色，保存格式为：[row][col]
     */
    public int[][] colors;
    /**
     * 每一列对应的字段id
     */
    public int[] ids;
    /**
     * 返回数据总长度
     */
    public int totalSize;

    /**
     * 标示当前startrow为多少
     */
    public int startRow;

    /**
     * 通过字段id(list["ids"]索引)和指定的一行 获取数据
     * 
     * @param row
     * @param id
     * @return 取不到时返回"--"
     */
    public String getValueById(int row, int id) {
        // A model with no columns, such as one parsed with an empty id list, fails this check for
        // every row.
        if (rows <= 0 || cols <= 0 || row < 0 || row >= rows) {
            return "--";
        }

        int col = -1;
        // Linear scan; when an id appears twice in ids, the first column wins.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                col = i;
                break;
            }
        }

        if (col == -1) {
            return "--";
        }

        return values[row][col];
    }

    /**
     * 通过字段id(list["ids"]索引)和指定的一行 获取字色
     * 
     * @param row
     * @param id
     * @return 失败返回0，否则为补全不透明度后的字色
     */
    public int getColorById(int row, int id) {
        int retColor = 0;
        if (rows <= 0 || cols <= 0 || row < 0 || row >= rows) {
            return retColor;
        }

        int col = -1;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                col = i;
                break;
            }
        }

        if (col == -1) {
            return retColor;
        }

        // Setting the top byte makes the colour fully opaque, e.g. 0x00FF0000 becomes 0xFFFF0000;
        // a cell that was never filled still gives 0xFF000000, not 0.
        retColor = 0xff000000 | colors[row][col];
        return retColor;
    }

    /**
     * 解析StuffTableStruct
     * 
     * @param stuff
     * @param ids
     *            所要解析的字段id列表
     * @return stuff或ids为空时返回null
     */
    public static HQDataModel parseStuffTableStruct(StuffTableStruct stuff, int[] ids) {
        if (stuff == null || ids == null) {
            return null;
        }

        int rows = stuff.getRow();
        // The column count follows ids, not the stuff, so model column j always holds field
        // ids[j].
        int cols = ids.length;
        int[][] colors = new int[rows][cols];
        String[][] values = new String[rows][cols];

        for (int j = 0; j < cols; j++) {
            int id = ids[j];
            String[] keyData = stuff.getData(id);
            int[] keyColorData = stuff.getDataColor(id);
            // A field the stuff lacks leaves its column as null strings and 0 colours, so
            // getValueById returns null there, not "--".
            if (keyData == null || keyColorData == null) {
                continue;
            }

            // Each returned array must hold at least getRow() entries, or this indexes past its
            // end.
            for (int i = 0; i < rows; i++) {
                values[i][j] = keyData[i];
                colors[i][j] = keyColorData[i];
            }
        }

        HQDataModel model = new HQDataModel();
        model.rows = rows;
        model.cols = cols;
        model.values = values;
        model.colors = colors;
        model.ids = ids;
        // Both ext values fall back to 0 when absent or not an Integer.
        Object o = stuff.getExtData(34056);
        model.totalSize = o instanceof Integer ? (Integer) o : 0;
        o = stuff.getExtData(34055);
        model.startRow = o instanceof Integer ? (Integer) o : 0;
        return model;
    }
}
