/*
 * Sends a holdings request only when logged in, using an instance id allocated for this component,
 * and takes the reply in receive. A table reply is parsed into a new model: the header update is
 * posted to the UI thread, and the market value column is summed for the listener. A text reply
 * posts an error toast. A click on the title toggles the content through
 * ToggleVisibilityClickListener, which uses contentView and collapsed. onRemove releases the
 * instance id.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.InstanceIdManager;
import unnamed.ShowErrorToastTask;
import unnamed.ToggleVisibilityClickListener;
import unnamed.UpdateHeaderTask;

/**
 * Wealth product holdings (理财持仓) of the holdings page: a table that folds away under its
 * title. The request is the one of the holdings query of the wealth products (YHLCQueryCC); the
 * sum of the table's market value column goes to the listener as the products' total worth.
 */
public class HxLccc extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet {

    /** Told the total worth of the wealth products, two decimals. */
    public interface OnTotalWorthListener {
        void onTotalWorth(String totalWorth);
    }

    private static final int FRAME_ID = 3116;
    private static final int PAGE_ID = 20360;
    /** Header text of the market value column. */
    private static final String WORTH_COLUMN = "市值";

    /** The header of this table: column names with their column ids. */
    public DragableListViewItemExt header;
    public View contentView;
    public boolean collapsed = false;
    /**
     * -1 until an id has been allocated.
     */
    private int instanceId = -1;
    private OnTotalWorthListener totalWorthListener;

    public HxLccc(Context context) {
        super(context);
    }

    public HxLccc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content);
        findViewById(R.id.title).setOnClickListener(new ToggleVisibilityClickListener(this));
        // The adapter, list and header are inherited fields; they are wired here so
        // handleTableDataReply and UpdateHeaderTask find them.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExt) findViewById(R.id.dragable_listview_header);
    }

    public void setOnTotalWorthListener(OnTotalWorthListener listener) {
        totalWorthListener = listener;
    }

    public static int[] getColumnIds(HxLccc component) {
        // null until a table reply has set a model.
        return component.model != null ? component.model.ids : null;
    }

    /** Asks for the holdings, once the capital of the page is known. */
    public void request0() {
        // When not logged in, no request is sent and no id is allocated.
        if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
            return;
        }
        try {
            // On QueueFullException the trace is printed and instanceId keeps its previous value,
            // which is -1 on the first call.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceId, "reqctrl=2026");
    }

    public void requestByRefresh() {
        request0();
    }

    @Override
    public void request() {
        request0();
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            // A fresh model for each reply, so no rows from an earlier answer carry over.
            AndroidColumnDragableTableModel tableModel = new AndroidColumnDragableTableModel();
            handleTableDataReply((StuffTableStruct) data, tableModel);
            post(new UpdateHeaderTask(this, tableModel));
            // Unlike the header update this is not posted: the listener is called on the thread
            // that called receive.
            reportTotalWorth(tableModel);
        } else if (data instanceof StuffTextStruct) {
            post(new ShowErrorToastTask(this));
        }
    }

    private void reportTotalWorth(AndroidColumnDragableTableModel tableModel) {
        // No listener, no headers or no rows: the total is not reported.
        if (totalWorthListener == null || tableModel.tableHeads == null || tableModel.values == null) {
            return;
        }
        for (int col = 0; col < tableModel.tableHeads.length; col++) {
            // Matching uses contains, so any header that includes 市值 counts; the first such column
            // is the one summed.
            if (tableModel.tableHeads[col] != null && tableModel.tableHeads[col].contains(WORTH_COLUMN)) {
                double sum = 0;
                for (String[] row : tableModel.values) {
                    try {
                        // Cells "1200.50", "--" and "300" sum to 1500.5, which is then formatted
                        // with two decimals. A null cell or a row shorter than col throws and is
                        // caught like any other non-number.
                        sum += Double.parseDouble(row[col]);
                    } catch (Exception e) {
                        // a cell that is no number adds nothing
                    }
                }
                totalWorthListener.onTotalWorth(Utils.getShowNumW2Dec(sum));
                // Returning here means only one column is ever summed and reported.
                return;
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releasing the id when the component is removed returns it to InstanceIdManager.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
