/*
 * Shows a table that is loaded from the middleware, and opens a stock page when the user taps a
 * row. After inflation, init wires the list and header and registers with QueueManagement for an
 * instance id. request sends the frame id, page 20755 and that instance id. receive turns a
 * StuffTableStruct into a model with one column per header id and posts the refresh of the list
 * and header. onItemClick uses that model, unless parseRuntimeParam has marked the page as a
 * holdings page.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;

public class RzrqZxTcChicang extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
        View.OnClickListener {

    /**
     * Adds nothing to the base model and serves only as the concrete model type built in receive.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
    }

    /**
     * Column id whose value onItemClick reads as the stock code of the tapped row.
     */
    private static final int ID_STOCK_CODE = 2102;
    /**
     * Holds one entry per header id, each set to -1 on every receive, and is passed to the header
     * together with the titles.
     */
    private int[] columnColors;
    /**
     * Frame id sent with each request; setTableType replaces it, so a new id takes effect from the
     * next request.
     */
    private int currentFrameId = 3143;
    /**
     * Stays -1 if getId throws, because init only prints that exception, and requests then carry
     * -1.
     */
    private int instanceid = -1;
    /**
     * Set only by parseRuntimeParam and never cleared; while it is true, row taps do nothing.
     */
    private boolean isCcPage = false;

    public RzrqZxTcChicang(Context context) {
        super(context);
    }

    public RzrqZxTcChicang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the views of the inflated layout, so it runs from onFinishInflate and not from the
     * constructors.
     */
    private void init() {
        this.simpleListAdapter = new SimpleListAdapter();
        this.listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        this.listview.setAdapter(this.simpleListAdapter);
        this.listview.setOnItemClickListener(this);
        this.listview.setOnScrollListener(this);
        this.listview.setDragableListViewTouchListener(this);
        this.header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        this.header.setSortable(false);
        this.header.setMhandler(this.mHandler);

        try {
            this.instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Anything other than a table reply is ignored, and a reply without header ids returns early,
     * leaving the previous model and colors untouched.
     */
    public void receive(StuffBaseStruct inStuff) {
        if (inStuff instanceof StuffTableStruct) {
            StuffTableStruct stuff = (StuffTableStruct) inStuff;
            int rows = stuff.getRow();
            int cols = stuff.getCol();
            final String[] columns = stuff.getTableHead();
            int[] ids = stuff.getTableHeadId();
            if (ids == null) {
                return;
            }
            this.columnColors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                this.columnColors[i] = -1;
            }
            // The grid is sized rows by ids.length, not by cols; for example, 3 rows and 4 ids
            // give a 3x4 grid of strings and a 3x4 grid of ints.
            String[][] values = (String[][]) Array.newInstance(String.class, new int[] {
                    rows, ids.length });
            int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, new int[] { rows,
                    ids.length });
            int maxLen = ids.length > ids.length ? ids.length : ids.length;
            for (int i2 = 0; i2 < maxLen; i2++) {
                int id = ids[i2];
                String[] dataStringArray = stuff.getData(id);
                int[] dataIntArray = stuff.getDataColor(id);
                // A column is filled only if it has both text and colors; otherwise its cells stay
                // null with color 0. Each array must have at least rows entries.
                if (dataStringArray != null && dataIntArray != null) {
                    for (int j = 0; j < rows; j++) {
                        values[j][i2] = dataStringArray[j];
                        colors[j][i2] = dataIntArray[j];
                    }
                }
            }
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = ids;
            model.rows = rows;
            model.cols = cols;
            model.values = values;
            model.colors = colors;
            model.tableHeads = columns;
            // Every row counts toward totalSize, and scrollPos 0 starts the list at its top.
            model.totalSize = rows;
            model.scrollPos = 0;
            // The adapter, header and list refresh are posted through mHandler.
            this.model = model;
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    RzrqZxTcChicang.this.simpleListAdapter.setItems(model);
                    RzrqZxTcChicang.this.header.setModel(model);
                    RzrqZxTcChicang.this.header.setValues(columns, columnColors);
                    RzrqZxTcChicang.this.listview.setListHeader(RzrqZxTcChicang.this.header);
                    if (RzrqZxTcChicang.this.simpleListAdapter != null) {
                        RzrqZxTcChicang.this.simpleListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void request() {
        refreashRequest();
    }

    /**
     * Always sends page 20755 with an empty parameter string, for the current frame id and
     * instance id.
     */
    public void refreashRequest() {
        MiddlewareProxy.request(this.currentFrameId, 20755, this.instanceid, "");
    }

    public int OnNotifyProcess(String value) {
        return 0;
    }

    public void onActivity() {
    }

    public void onForeground() {
    }

    public void onPageFinishInflate() {
    }

    public void onRemove() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onBackground() {
    }

    /**
     * Only the btnFh button acts, running a back action with argument 1; every other view is
     * ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFh:
                MiddlewareProxy.executorAction(new EQBackAction(1));
                return;
            default:
                return;
        }
    }

    /**
     * position is used directly as the model row index, so the list and model must hold the same
     * rows in the same order.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.isCcPage) {
            return;
        }
        String stockCode = this.model.getValueById(position, ID_STOCK_CODE);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, stockCode);
        // Goes to frame 3140, carrying the tapped stock code in a goto param of type 0; the name
        // argument of the stock info is null.
        EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, 3140);
        EQGotoParam eqGotoParam = new EQGotoParam(0, stockInfo);
        gotoAction.setParam(eqGotoParam);
        MiddlewareProxy.executorAction(gotoAction);
    }

    /**
     * Only a non-null param of value type 5 changes anything.
     */
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 5) {
            this.isCcPage = true;
        }
    }

    public void setTableType(int frameId) {
        this.currentFrameId = frameId;
    }
}
