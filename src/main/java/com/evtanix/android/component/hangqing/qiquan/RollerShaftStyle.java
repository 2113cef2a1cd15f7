/*
 * Holds the layout settings for a scrolling table: two column counts and a per-cell list of field
 * ids. The static factory builds that list for the T-type option tab, and an instance is formed by
 * passing it to the constructor.
 */
package com.evtanix.android.component.hangqing.qiquan;

import java.util.ArrayList;

public class RollerShaftStyle {

    public int visibleColumn;
    public int rollerShaftColumn;
    
    /**
     * 每个滚轴单元格的属性配置列表
     */
    private ArrayList<ArrayList<Integer>> rollerShaftItemCellConfig;

    /**
     * Takes rollerShaftColumn first and visibleColumn second, the reverse of the field order, so
     * callers must match this order.
     */
    public RollerShaftStyle(int rollerShaftColumn, int visibleColumn,
            ArrayList<ArrayList<Integer>> list) {
        this.visibleColumn = visibleColumn;
        this.rollerShaftColumn = rollerShaftColumn;
        this.rollerShaftItemCellConfig = list;
    }

    public int getRollerShaftColumn() {
        return rollerShaftColumn;
    }

    public int getVisibleColumn() {
        return visibleColumn;
    }

    public ArrayList<ArrayList<Integer>> getRollerShaftItemCellConfig() {
        return rollerShaftItemCellConfig;
    }
    
    /**
     * 期权T型页签的滚轴单元格配置
     */
    public static final ArrayList<ArrayList<Integer>> getQiQuanTTypeRollerShaftItemCellConfig() {
        // Builds six cells: the first two combine two ids each (24 and 25, then 30 and 31), and
        // the other four carry one id each. A new list is returned on every call, so callers do
        // not share it.
        ArrayList<ArrayList<Integer>> rollerShaftItemConfig = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> rollerShaftItemCellConfig = new ArrayList<Integer>();
        rollerShaftItemCellConfig.add(24);
        rollerShaftItemCellConfig.add(25);
        rollerShaftItemConfig.add(rollerShaftItemCellConfig);

        rollerShaftItemCellConfig = new ArrayList<Integer>();
        rollerShaftItemCellConfig.add(30);
        rollerShaftItemCellConfig.add(31);
        rollerShaftItemConfig.add(rollerShaftItemCellConfig);

        rollerShaftItemCellConfig = new ArrayList<Integer>();
        rollerShaftItemCellConfig.add(8);
        rollerShaftItemConfig.add(rollerShaftItemCellConfig);

        rollerShaftItemCellConfig = new ArrayList<Integer>();
        rollerShaftItemCellConfig.add(9);
        rollerShaftItemConfig.add(rollerShaftItemCellConfig);

        rollerShaftItemCellConfig = new ArrayList<Integer>();
        rollerShaftItemCellConfig.add(34821);
        rollerShaftItemConfig.add(rollerShaftItemCellConfig);

        rollerShaftItemCellConfig = new ArrayList<Integer>();
        rollerShaftItemCellConfig.add(36008);
        rollerShaftItemConfig.add(rollerShaftItemCellConfig);
        
        return rollerShaftItemConfig;
    }
}
