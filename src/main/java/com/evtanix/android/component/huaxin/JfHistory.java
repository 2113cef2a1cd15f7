/*
 * Gives JfRecordPage the points-detail query and parser, plus this page's own login listener and
 * error toast task. Loading pages and appending rows are left to the base class.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.JfHistoryErrorToastTask;
import unnamed.JfHistoryLoginClickListener;
import unnamed.JfRecordAdapter;
import unnamed.PointsQuery;
import org.ksoap2.serialization.SoapObject;

/**
 * Points page: the user's 积分明细 (PointsQuery.queryPointsDetails).
 */
public class JfHistory extends JfRecordPage {

    public JfHistory(Context context) {
        super(context);
    }

    public JfHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void query(int page) {
        // The base class decides the page: 0 when the list is empty on foreground, otherwise the
        // page after the last one loaded.
        PointsQuery.queryPointsDetails(this, getContext(), page, PAGE_SIZE, "", "");
    }

    @Override
    protected List<JfRecordAdapter.Item> parse(SoapObject data, int offset) {
        // offset is the count of records the list already holds when this answer arrives.
        return PointsQuery.parsePointsDetails(getContext(), data, offset);
    }

    @Override
    protected View.OnClickListener createLoginListener() {
        return new JfHistoryLoginClickListener(this);
    }

    @Override
    protected Runnable createErrorToast() {
        // Posted by JfRecordPage.handleData when the query returns no data.
        return new JfHistoryErrorToastTask(this);
    }
}
