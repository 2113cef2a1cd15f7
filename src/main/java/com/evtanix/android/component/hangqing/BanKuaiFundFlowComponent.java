/*
 * On onForeground, marks the component as showing, queues a request through MiddlewareProxy keyed
 * by the current page, mPageid and this client's instance id, and posts a SessionTimer on a
 * main-looper handler. receive copies four columns of the reply into a TableData and posts a
 * FundFlowPutTask to the UI thread, keyed by the page id string. onBackground cancels the timer,
 * drops pending messages and removes the request; onRemove also unregisters from QueueManagement.
 * The static methods give the package unnamed listeners and tasks access to the cache, the showing
 * flag, the view and the merge.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.FundFlowHandler;
import unnamed.FundFlowItemClickListener;
import unnamed.FundFlowPutTask;
import unnamed.FundFlowRefreshListener;
import unnamed.SessionTimer;
import unnamed.TableData;

/**
 * 板块资金流向: requests the sectors' net inflow of its page (1348 or 1349, set by BankuaiPage)
 * and shows it in a BanKuaiFundFlowView; a tap on a sector opens it. While shown it asks again at
 * 0:00 and 9:00 (SessionTimer), and a tap where no sector is drawn asks again at once.
 */
public class BanKuaiFundFlowComponent extends LinearLayout implements Component, NetWorkClinet {

    /** Columns kept from a reply: name, code, market, net inflow. */
    private static final int[] FIELD_IDS = { 55, 4, 34338, 34391 };

    /**
     * Sent with each request and used as the cache key. Set it before onForeground so the first
     * request uses it.
     */
    private int mPageid = 1348;
    private BanKuaiFundFlowView fundFlowView;
    /**
     * Tables keyed by page id string. LinkedHashMap keeps insertion order, which mergeTableData
     * follows; a put on an existing key replaces the value without moving it.
     */
    private final Map<String, TableData> dataCache = new LinkedHashMap<String, TableData>();
    /**
     * True between onForeground and onBackground.
     */
    private boolean showing = false;
    private Handler handler;
    private SessionTimer sessionTimer;

    public BanKuaiFundFlowComponent(Context context) {
        super(context);
    }

    public BanKuaiFundFlowComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the layout holds several BanKuaiFundFlowViews, the last one wins. With none, one is
        // added at full width.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BanKuaiFundFlowView) {
                fundFlowView = (BanKuaiFundFlowView) child;
            }
        }
        if (fundFlowView == null) {
            fundFlowView = new BanKuaiFundFlowView(getContext());
            addView(fundFlowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        fundFlowView.setOnItemClickListener(new FundFlowItemClickListener(this));
        setOnClickListener(new FundFlowRefreshListener(this));
        // The handler is bound to the main looper, so the timer and its messages run on the UI
        // thread.
        handler = new FundFlowHandler(this, Looper.getMainLooper());
    }

    public void setmPageid(int pageid) {
        this.mPageid = pageid;
    }

    public void notifyThemeChanged() {
        if (fundFlowView != null) {
            fundFlowView.invalidate();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        showing = true;
        request();
        // A fresh timer is made on each foreground. Its first run waits the timer's own
        // delayMillis.
        sessionTimer = new SessionTimer(handler);
        handler.postDelayed(sessionTimer, sessionTimer.delayMillis);
    }

    @Override
    public void onBackground() {
        showing = false;
        // removeMessages(1) also drops any queued message whose what is 1, not just the posted
        // timer.
        if (sessionTimer != null) {
            handler.removeCallbacks(sessionTimer);
            handler.removeMessages(1);
            sessionTimer = null;
        }
        // Removes the request that request() queued, matched by the same current page id, mPageid
        // and instance id.
        MiddlewareProxy.removeRequestStruct(MiddlewareProxy.getCurrentPageId(), mPageid,
                QueueManagement.getInstanceId(this));
    }

    @Override
    public void onRemove() {
        // Stops the timer and the request first, then removes this client from QueueManagement.
        onBackground();
        QueueManagement.remove(this);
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

    @Override
    public void request() {
        // Queues a request for mPageid under the current page and this instance id, with an empty
        // extra string. The reply comes back through receive.
        MiddlewareProxy.addRequestToBuffer(MiddlewareProxy.getCurrentPageId(), mPageid,
                QueueManagement.getInstanceId(this), "");
    }

    /**
     * Keeps the columns of FIELD_IDS of the reply and hands them to the UI thread, where they
     * replace the cached table of this page.
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) struct;
            // The arrays are sized by getRow(). A missing or shorter column leaves its cells null
            // and its colors 0.
            int row = table.getRow();
            String[][] values = new String[row][FIELD_IDS.length];
            int[][] colors = new int[row][FIELD_IDS.length];
            for (int i = 0; i < FIELD_IDS.length; i++) {
                String[] column = table.getData(FIELD_IDS[i]);
                int[] columnColors = table.getDataColor(FIELD_IDS[i]);
                for (int j = 0; column != null && j < row && j < column.length; j++) {
                    values[j][i] = column[j];
                    // A missing or short color column gives color 0 for that cell.
                    colors[j][i] = columnColors != null && j < columnColors.length ? columnColors[j] : 0;
                }
            }
            TableData data = new TableData();
            data.fieldIds = FIELD_IDS;
            data.rowCount = row;
            data.columnCount = FIELD_IDS.length;
            data.values = values;
            data.colors = colors;
            // The table is built here, but the cache is written inside FundFlowPutTask, which post
            // runs on the UI thread.
            post(new FundFlowPutTask(this, String.valueOf(mPageid), data));
        }
    }

    /** All cached tables as one, their rows in the order they came. */
    private TableData mergeTableData(Map<String, TableData> cache) {
        // Rows are copied by reference in cache insertion order, at most rowCount per table. For
        // example, tables of 3 and 5 rows give 8 rows, and pageIndex is set to that same 8.
        ArrayList<String[]> values = new ArrayList<String[]>();
        ArrayList<int[]> colors = new ArrayList<int[]>();
        for (TableData data : cache.values()) {
            // A table with null values is skipped. Its colors must have at least as many rows as
            // are read, since colors[i] is taken without a check.
            for (int i = 0; data.values != null && i < data.rowCount && i < data.values.length; i++) {
                values.add(data.values[i]);
                colors.add(data.colors[i]);
            }
        }
        TableData merged = new TableData();
        merged.fieldIds = FIELD_IDS;
        merged.rowCount = values.size();
        merged.columnCount = FIELD_IDS.length;
        merged.values = values.toArray(new String[values.size()][]);
        merged.colors = colors.toArray(new int[colors.size()][]);
        merged.pageIndex = merged.rowCount;
        return merged;
    }

    // Entry points for the listeners and tasks in package unnamed
    public static unnamed.FundFlowDataModel getFundFlowModel(BanKuaiFundFlowComponent component) {
        // fundFlowView is set in onFinishInflate; before that this throws.
        return component.fundFlowView.getFundFlowDataModel();
    }

    /** A new trading session: the old day's tables are dropped and asked for again. */
    public static void refreshFundFlow(BanKuaiFundFlowComponent component) {
        component.dataCache.clear();
        component.request();
    }

    public static void requestRefresh(BanKuaiFundFlowComponent component) {
        component.request();
    }

    /**
     * Null while the component is in the background.
     */
    public static SessionTimer getSessionTimer(BanKuaiFundFlowComponent component) {
        return component.sessionTimer;
    }

    public static void setSelectedItem(BanKuaiFundFlowComponent component, int position) {
        component.fundFlowView.setSelectedItem(position);
    }

    public static Map<String, TableData> getDataCache(BanKuaiFundFlowComponent component) {
        // Returns the live map itself, so callers change the cache directly.
        return component.dataCache;
    }

    public static boolean isShowing(BanKuaiFundFlowComponent component) {
        return component.showing;
    }

    public static TableData mergeTableData(BanKuaiFundFlowComponent component, Map<String, TableData> cache) {
        return component.mergeTableData(cache);
    }

    public static BanKuaiFundFlowView getFundFlowView(BanKuaiFundFlowComponent component) {
        return component.fundFlowView;
    }
}
