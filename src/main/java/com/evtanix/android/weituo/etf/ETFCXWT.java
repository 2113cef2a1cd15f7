package com.evtanix.android.weituo.etf;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.Date2Select;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.plat.android.R;

import unnamed.ETFCXWTDateQueryListener;
import unnamed.ETFCXWTResultAdapter;

/**
 * ETF申赎-委托查询: a list of the orders between two dates (Date2Select), one row per order in the
 * columns of dataId (the fields of the trade order query: name, date and time, price, deal price,
 * volume, deal volume, buy/sell flag with its arrow, state, code). Asked under the ETF frame 3661
 * with the chosen dates as controls 36633/36634. The page id of the ETF order query is written
 * nowhere in the code, so PAGE_ID stays unset and the plain request sends nothing.
 */
public class ETFCXWT extends MTabLinearLayout {

    /** Column ids of a row, shown in the item views result0, result1, ... */
    public static int[] dataId = {2103, 2139, 2127, 2129, 2126, 2128, 2109, 2105, 2102};

    public ETFCXWT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        FRAME_ID = 3661;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Date2Select date2select = (Date2Select) findViewById(R.id.multidatepicker);
        date2select.setDefaultDate(Integer.parseInt(getResources().getString(R.string.query_default_date)));
        date2select.registerOnQueryListener(createDateListener());
    }

    protected Date2Select.OnDateLister createDateListener() {
        return new ETFCXWTDateQueryListener(this);
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        return new ETFCXWTResultAdapter(this, getContext(), R.layout.view_etf_cxwt_item);
    }
}
