/*
 * Builds a table struct that takes the header, data ids, column lengths and column count from an
 * existing StuffTableStruct but starts with empty data and color maps, which setData and setColor
 * then fill per grid id.
 */
package com.evtanix.middleware.data.mobile;

import java.util.Hashtable;

public class CustomStuffTableStruct extends StuffTableStruct {

    public CustomStuffTableStruct(boolean cacheable, StuffTableStruct old) {
        super(cacheable);

        dataTable = new Hashtable<Integer, String[]>();
        colorTable = new Hashtable<Integer, int[]>();
        tableHead = old.getTableHead();
        tableId = old.getTableDataIds();
        colLen = old.getColLens();
        col = old.getCol();
    }

    public void setData(int grid, String[] data) {
        dataTable.put(grid, data);
        // row becomes the length of the array just stored, so after several calls it reflects only
        // the last one.
        row = data.length;
    }

    public void setColor(int grid, int[] colorNumber) {
        colorTable.put(grid, colorNumber);
    }

}
