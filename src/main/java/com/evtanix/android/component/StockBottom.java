/*
 * Shows the same industry row as its parent, but a received table is applied by posting a
 * StockBottomUpdateTask, built from this view and the arrays, to the view's thread.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.StockBottomUpdateTask;

/**
 * 个股页底部的所属行业一行：与 {@link SimpleIndustry} 同一请求与显示，回包经 StockBottomUpdateTask 交给主线程。
 */
public class StockBottom extends SimpleIndustry {

    public StockBottom(Context context) {
        super(context);
    }

    public StockBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static hook that passes this view and the arrays straight to the parent's static
     * updateTable.
     */
    public static void updateTable(StockBottom bottom, String[][] values, int[][] colors) {
        SimpleIndustry.updateTable(bottom, values, colors);
    }

    @Override
    protected void postUpdate(String[][] tableValues, int[][] tableColors) {
        post(new StockBottomUpdateTask(this, tableValues, tableColors));
    }
}
