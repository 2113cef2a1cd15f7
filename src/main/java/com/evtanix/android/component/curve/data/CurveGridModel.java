/*
 * Checks and stores a column layout: a relative width for each column, the column index splitting
 * label columns from value columns, and the sum of the widths so each width can be turned into a
 * share.
 */
package com.evtanix.android.component.curve.data;

/**
 * 顶部文字描述和底部动态数据描述的排版模型对象
 * 假设在整个区域内划分成n个等宽的列，规则如下：</br>
 * 1）前signcolumn列，为 显示文字；</br>
 * 2）从signcolumn+1列开始，后面(n-signcolumn)列为显示动态数值对应列；</br>
 * 例如：前两列显示文字描述，第三列到第七列显示动态数值，那么设定这样的显示状态：</br>
 * 102,1:6,1</br>
 */
public class CurveGridModel {
    private int mSignColumn; //分界列
    private int[] mColumnAllocationPer; //每列分配的占用比例
    private int mAllColStep; //所有列所占的比例之和

    /**
     * Needs at least two widths, signcolumn from 1 to length minus 1, and a positive sum; e.g.
     * signcolumn 2 with widths {1,1,2,2} gives mAllColStep 6.
     */
    public CurveGridModel(int signcolumn, int[] columnAllocationPer) {
        if (columnAllocationPer == null || columnAllocationPer.length == 0) {
            throw new IllegalArgumentException(
                    "your input columnAllocationPer is error");
        }
        if (signcolumn <= 0 || signcolumn >= columnAllocationPer.length) {
            throw new IllegalArgumentException("your input signColumn is error"
                    + ", signColumn=" + signcolumn);
        }
        this.mSignColumn = signcolumn;
        // The caller's array is kept by reference and getColumnAllocationPer returns that same
        // array.
        this.mColumnAllocationPer = columnAllocationPer;

        for (int i : columnAllocationPer) {
            mAllColStep += i;
        }
        if (mAllColStep <= 0) {
            throw new IllegalArgumentException(
                    "your input columnAllocationPer is error");
        }
    }

    /** 返回文字描述 和动态数值的分界列*/
    public int getSignColumn() {
        return mSignColumn;
    }

    /** 
     * 返回所有列分别占用的比例。
     */
    public int[] getColumnAllocationPer() {
        return mColumnAllocationPer;
    }

    /**
     * 返回所有列所占比例之和，用于计算每个单元格的平均占比
     * @return the AllcolPer
     */
    public int getColStep() {
        return mAllColStep;
    }
}
