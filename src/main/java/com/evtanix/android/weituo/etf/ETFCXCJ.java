package com.evtanix.android.weituo.etf;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.Date2Select;

import unnamed.ETFCXCJDateQueryListener;

/**
 * ETF申赎-成交查询: the list of ETFCXWT, whose date button sends the page's plain request. The
 * page id of the ETF deal query is written nowhere in the code, so PAGE_ID stays unset and the
 * request sends nothing.
 */
public class ETFCXCJ extends ETFCXWT {

    public ETFCXCJ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Date2Select.OnDateLister createDateListener() {
        return new ETFCXCJDateQueryListener(this);
    }
}
