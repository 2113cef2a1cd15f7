/*
 * Reuses SalesEdit for the HK/US broker search. It adds one static accessor that returns the
 * change listener the parent stores, read through getSalesListView.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.AddSales;
import com.evtanix.android.component.SalesEdit;

/**
 * 港美股添加券商的搜索框：与 SalesEdit 同一控件，每次改字让营业部列表按新字过滤
 * （SalesListSearchUpdater 读它的监听）。
 */
public class HkUsSalesEdit extends SalesEdit {

    public HkUsSalesEdit(Context context) {
        super(context);
    }

    public HkUsSalesEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AddSales.SalesChangeListener getSalesChangeListener(HkUsSalesEdit edit) {
        return getSalesListView(edit);
    }
}
