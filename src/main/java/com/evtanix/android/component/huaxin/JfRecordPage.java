/*
 * Loads page 0 when the page comes to the foreground with no records. The subclass query sends the
 * request, handleData parses the answer with the current record count as offset, appends the rows
 * and refreshes the list. onScroll asks for the next page when the last row is visible, no request
 * is in flight and the last page came back full. The records list is shared with the adapter, and
 * the loading flag keeps only one request outstanding at a time.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataHandler;
import unnamed.JfRecordAdapter;
import unnamed.PointsQuery;
import org.ksoap2.serialization.SoapObject;

/**
 * A points record page (JfExchange, JfHistory): the user's records, a page of PAGE_SIZE rows at a time, the next page
 * asked for when the list is scrolled to its end. Each page names its query, its parser and its own listeners.
 */
public abstract class JfRecordPage extends LinearLayout implements Component, DataHandler, AbsListView.OnScrollListener {

    protected static final int PAGE_SIZE = 20;

    private ListView listView;
    private JfRecordAdapter adapter;
    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged shows new rows
     * without resetting the adapter.
     */
    private List<JfRecordAdapter.Item> records = new ArrayList<JfRecordAdapter.Item>();
    private int pageNo = 0;
    private boolean loading = false;

    public JfRecordPage(Context context) {
        super(context);
    }

    public JfRecordPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new JfRecordAdapter(getContext());
        adapter.setItems(records);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        findViewById(R.id.btn_login).setOnClickListener(createLoginListener());
    }

    private void requestPage(int page) {
        // The flag is set before the query so scroll events during the request cannot send another
        // one.
        loading = true;
        query(page);
    }

    protected abstract void query(int page);

    protected abstract List<JfRecordAdapter.Item> parse(SoapObject data, int offset);

    protected abstract View.OnClickListener createLoginListener();

    protected abstract Runnable createErrorToast();

    @Override
    public void handleData(SoapObject data, int requestType, Object requestArgs) {
        // Cleared before any check, so a failed answer still lets a later scroll retry.
        loading = false;
        if (data == null) {
            post(createErrorToast());
            return;
        }
        List<JfRecordAdapter.Item> page = parse(data, records.size());
        // A null parse result appends nothing and leaves pageNo as it was.
        if (page != null) {
            // The page number is taken from the request arguments when they are an Integer;
            // otherwise pageNo is unchanged.
            pageNo = requestArgs instanceof Integer ? ((Integer) requestArgs).intValue() : pageNo;
            records.addAll(page);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With pageNo 0 and 20 records, 20 >= 20, so page 1 is requested. If page 1 brings 15
        // rows, 35 < 40 and no further request is made: a short page ends the loading.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && records.size() >= (pageNo + 1) * PAGE_SIZE) {
            requestPage(pageNo + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onForeground() {
        // Only an empty list triggers a load, so returning to the page keeps loaded records and
        // never adds them twice.
        if (records.isEmpty()) {
            requestPage(0);
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
