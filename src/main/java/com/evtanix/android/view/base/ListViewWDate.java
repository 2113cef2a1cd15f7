/*
 * Adds a start/end date picker above a list page and sends each date query as a request with two
 * controls.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.view.Date2Select;

import unnamed.QueryDateListener;

/**
 * 带起止日期的列表查询页的基类：列表上方是日期选择（布局中的 Date2Select，没有时加在最前面），
 * 点查询时按起止日期（控件 36633、36634，与其他按日期查询的页面相同）向子类设的 FRAME_ID、PAGE_ID 请求。
 */
public class ListViewWDate extends MTabLinearLayout {

    protected Date2Select date2Select;

    public ListViewWDate(Context context) {
        super(context);
    }

    public ListViewWDate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Calls super first because MTabLinearLayout.onFinishInflate sets up the list, so a picker
        // added at index 0 lands above it.
        super.onFinishInflate();
        date2Select = findDate2Select(this);
        if (date2Select == null) {
            date2Select = new Date2Select(getContext());
            addView(date2Select, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        date2Select.registerOnQueryListener(new QueryDateListener(this));
    }

    /**
     * Searches only the direct children, and the first Date2Select wins. A picker nested deeper is
     * not found, and a second picker is added.
     */
    private static Date2Select findDate2Select(LinearLayout group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Date2Select) {
                return (Date2Select) child;
            }
        }
        return null;
    }

    /**
     * 按起止日期查询
     */
    public static void queryByDate(ListViewWDate listView, String startDate, String endDate) {
        // Control pairs are key=value lines separated by newlines, and ctrlcount gives the number
        // of ctrlid/ctrlvalue pairs. The dates are sent as given, with no format check.
        listView.request0("ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=" + startDate
                + "\nctrlid_1=36634\nctrlvalue_1=" + endDate);
    }
}
