/*
 * Gives JfRecordPage the exchange-detail query and parser, plus this page's own login listener and
 * error toast task. Paging, scrolling and appending to the list are all done in the base class.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.JfExchangeErrorToastTask;
import unnamed.JfExchangeLoginClickListener;
import unnamed.JfRecordAdapter;
import unnamed.PointsQuery;
import org.ksoap2.serialization.SoapObject;

/**
 * Points page: the user's 积分兑换明细 (PointsQuery.queryExchangeDetails).
 */
public class JfExchange extends JfRecordPage {

    public JfExchange(Context context) {
        super(context);
    }

    public JfExchange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void query(int page) {
        // page is supplied by the base class: 0 on the first load, then pageNo + 1 each time the
        // list is scrolled to its end.
        PointsQuery.queryExchangeDetails(this, getContext(), page, PAGE_SIZE, "", "");
    }

    @Override
    protected List<JfRecordAdapter.Item> parse(SoapObject data, int offset) {
        // offset is the number of records already loaded, passed in by handleData as
        // records.size().
        return PointsQuery.parseExchangeList(getContext(), data, offset);
    }

    @Override
    protected View.OnClickListener createLoginListener() {
        return new JfExchangeLoginClickListener(this);
    }

    @Override
    protected Runnable createErrorToast() {
        // A new task is created each time; the base class posts it when the answer is null.
        return new JfExchangeErrorToastTask(this);
    }
}
