/*
 * Base for a landscape table that a flag shared by all instances can mark for a reset the next
 * time it comes to the foreground. resetTable moves the list back to its start, and requestTable
 * requests with the default sort.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;

import unnamed.LandscapeReloadRunnable;

/**
 * 横屏自选股表格（页面2201）。离开该页面切换tab时由PageStackController置上needRestore，
 * 下次回到前台时列表回到顶部并重新请求数据。表格的数据定义由子类给出。
 */
public abstract class HangQingSelfcodeTableLandscape extends ColumnDragableTable {

    /** 切换tab离开横屏自选股页后需要还原 */
    private static boolean needRestore = false;

    public HangQingSelfcodeTableLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setNeedRestore(boolean restore) {
        needRestore = restore;
    }

    /** 列表回到顶部 */
    public static void resetTable(HangQingSelfcodeTableLandscape table) {
        table.reductionListPosition();
        table.setListViewXRestore();
    }

    /** 按默认排序重新请求表格数据 */
    public static void requestTable(HangQingSelfcodeTableLandscape table) {
        table.defaultRequest();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // The flag is cleared before posting, so only the first table to reach the foreground
        // after the flag is set reloads.
        if (needRestore) {
            needRestore = false;
            post(new LandscapeReloadRunnable(this));
        }
    }
}
