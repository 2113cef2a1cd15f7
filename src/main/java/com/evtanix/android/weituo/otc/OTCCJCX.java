/*
 * Trade-detail query table for page 22263 of frame 3640, with a two-date picker whose queries go
 * to CjcxDateQueryListener.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.Date2Select;
import com.evtanix.android.view.base.MTabLinearLayout;

import unnamed.OtcCjcxCellAdapter;
import unnamed.CjcxDateQueryListener;

// 成交明细查询

public class OTCCJCX extends MTabLinearLayout {

    public static final int columnIds[] = { 2607, 2606 };

    public OTCCJCX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so the inflated children exist for findViewById.
        initDatePicker();
    }

    @Override
    public void initRequest() {
        FRAME_ID = 3640;
        PAGE_ID = 22263;
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        // Reuses the otc_cdxx_listview_item row layout that OTCCD also uses.
        return new OtcCjcxCellAdapter(this, getContext(), R.layout.otc_cdxx_listview_item);
    }

    private void initDatePicker() {
        final Date2Select date2select = (Date2Select) findViewById(R.id.multidatepicker);

        // The default date is a string resource parsed as an int, so a non-numeric value throws
        // NumberFormatException during inflation.
        date2select.setDefaultDate(Integer.parseInt(getResources().getString(R.string.query_default_date)));

        date2select.registerOnQueryListener(new CjcxDateQueryListener(OTCCJCX.this));
    }
}
