/*
 * Shows a server-driven query table with scrollable, column-draggable rows and a button that opens
 * another frame. request asks for 20 rows from row 0. receive gets table replies and passes them
 * through MyHandler to handleTableData, which builds a new model from the columns named by the
 * reply's head ids and hands it to the adapter and header. refreshTableItems asks for a new window
 * once the visible rows leave the range the current model covers, and getRequestText sizes that
 * window. init must run before any reply arrives, because it creates handler and wires the list
 * and header.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * 查询页面
 * 
 */
public class TransactionPage extends ColumnDragableTableWeiTuo implements
        View.OnClickListener, Component, NetWorkClinet, ComponentContainer {

    private Button btnBack;

    /**
     * Message code that MyHandler acts on; messages with any other what value are ignored.
     */
    private final static int REPUR_TABLE_UPDATE = 7;

    /**
     * Two control pairs: the first value slot takes the start row and the second the row count,
     * both filled by String.format from ints.
     */
    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    /**
     * The model constructor reads this as the initial heads; handleTableData then sets the reply's
     * heads on each new model.
     */
    private String[] table_Heads = null;

    private int[] defaultMlds;

    /**
     * One entry per returned column, each -1, rebuilt on every reply and given to the header with
     * the head names.
     */
    private int[] columnColors;

    /**
     * Created in init, so it is bound to the looper of the thread that inflated the view.
     */
    private MyHandler handler;

    public TransactionPage(Context context) {
        super(context);
    }

    public TransactionPage(Context context, AttributeSet arg1) {

        super(context, arg1);
    }

    @Override
    protected void onFinishInflate() {
        // init runs first, so handler, listview, adapter and header are set before the parent's
        // onFinishInflate runs.
        init();
        super.onFinishInflate();
    }

    private void init() {
        handler = new MyHandler();

        btnBack = (Button) findViewById(R.id.btnJs);
        btnBack.setOnClickListener(this);

        // The adapter, listview and header fields belong to the parent class; this page registers
        // itself as their scroll, click and touch listener.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // Sorting is off on the header, and the header shares the parent's mHandler, which also
        // runs the posted header updates.
        header.setSortable(false);
        header.setMhandler(mHandler);

    }

    public void onClick(View v) {
        if (v.getId() == R.id.btnJs) {// 交收
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void parseRuntimeParam(EQParam arg0) {
        /* do nothing... */
    }

    /**
     * 表格数据回调，转交给handler在主线程处理
     * 
     * @param struct
     *            返回的数据
     */
    public void receive(StuffBaseStruct struct) {
        // Replies that are not tables are dropped; a table goes out as a Message so
        // handleTableData runs on the handler's thread, not the caller's.
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            // 更新表格
            Message msg = new Message();
            msg.what = REPUR_TABLE_UPDATE;
            msg.obj = tableStruct;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // The first load always asks for 20 rows from row 0, whatever the scroll state.
        sendRequest(0, 20);

    }

    protected void refreshTableItems() {

        // Before the first reply there is no model, so nothing is refreshed or requested.
        if (model == null)
            return;

        super.refreshTableItems();

        int firstPos = listview.getFirstVisiblePosition();
        int lastPos = listview.getLastVisiblePosition();
        int scrollPos = model.scrollPos;

        // && binds before ||: refresh when the first visible row is above the model's start, or
        // when the model has rows and the last visible row is at or past its end. Example:
        // scrollPos 20, rows 40, visible 30..62 gives 62 >= 60, so a request goes out.
        boolean needRefresh = (firstPos < scrollPos
                || lastPos >= scrollPos + model.rows && model.rows > 0);
        if (needRefresh) {
            // Marks the parent busy before the new window is requested.
            mBusy = true;
            String requestText = getRequestText();
            MiddlewareProxy.request(2988, 2041, getInstanceId(), requestText);
        }
    }

    private String getRequestText() {
        // With no rows loaded the request starts at 0 and asks for 100 rows.
        int firstPos = 0;
        int visibleRows = 100;
        if (model != null && model.rows > 0) {
            int curfirst = listview.getFirstVisiblePosition();
            int curLast = listview.getLastVisiblePosition();
            // With rows loaded the window starts 20 above the first visible row and spans the
            // visible rows plus 40, capped at 100. Example: visible 50..59 gives start 30 and 49
            // rows; visible 5..14 gives start 0, clamped from -15, and 49 rows.
            firstPos = curfirst - 20;
            if (firstPos < 0)
                firstPos = 0;
            visibleRows = curLast - curfirst + 40;
            if (visibleRows > 100) {
                visibleRows = 100;
            }
        }
        HexinApplication app = (HexinApplication) getContext()
                .getApplicationContext();
        ListStateStruct struct = app.getMarketListState();
        if (null != struct) {
            // A saved market list position, unless it is -1, overrides the computed start while no
            // rows are loaded, but not the row count.
            if (struct.firstVisiblePosition != -1 && (model == null || model.rows <= 0)) {
                firstPos = struct.firstVisiblePosition;
            }
        }
        String requestText = String.format(REQUEST_STRING, firstPos,
                visibleRows);
        return requestText;
    }

    private void sendRequest(int firstPosision, int visibleRows) {
        // A negative start becomes 0 and a negative count becomes 20; a zero count is sent as it
        // is.
        if (firstPosision < 0)
            firstPosision = 0;
        if (visibleRows < 0)
            visibleRows = 20;
        String requestText = String.format(REQUEST_STRING,
                firstPosision, visibleRows);
        MiddlewareProxy.request(2988, 2041, getInstanceId(), requestText);
    }

    private int getInstanceId() {

        // QueueManagement.getId registers this page; on a full queue the exception is printed and
        // -1 is returned as the id.
        int guid = -1;
        try {
            guid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return guid;
    }

    /**
     * 处理返回的表格数据
     * 
     * @param tableStruct
     *            包含返回全部的数据
     */
    private void handleTableData(StuffTableStruct tableStruct) {

        int row = tableStruct.getRow();// 行
        int col = tableStruct.getCol();// 列
        String[] tableHead = tableStruct.getTableHead();// 表格头名字
        int[] tableHeadId = tableStruct.getTableHeadId();

        // Without head ids no column can be mapped, so the reply is dropped and the old model
        // stays.
        if (tableHeadId == null) {
            return;
        }
        columnColors = new int[tableHeadId.length];
        for (int i = 0; i < tableHeadId.length; i++) {
            columnColors[i] = -1;
        }
        // Both grids are row by returned column; a column whose data or colors are missing stays
        // null in values and 0 in color.
        int[][] color = new int[row][tableHeadId.length];// 设置相应文字颜色
        String[][] values = new String[row][tableHeadId.length];// 保存的数据数据

        for (int j = 0; j < tableHeadId.length; j++) {
            if (j >= tableHeadId.length)
                break;
            int index = tableHeadId[j];
            // Data is looked up by column id, so grid column j follows tableHeadId order; each
            // column array must hold at least row entries.
            String[] tableDatas = tableStruct.getData(index);
            int[] colordatas = tableStruct.getDataColor(index);
            if (tableDatas == null || colordatas == null) {
                continue;
            }
            for (int i = 0; i < row; i++) {
                values[i][j] = tableDatas[i];
                color[i][j] = colordatas[i];
            }
        }

        AndroidMarketOrderTableLandscapeModel mmodel = new AndroidMarketOrderTableLandscapeModel();
        mmodel.ids = tableHeadId;
        mmodel.rows = row;
        mmodel.cols = col;
        mmodel.values = values;
        mmodel.colors = color;
        mmodel.tableHeads = tableHead;

        // Each extra field is read only when its type bits under mask 0x7000 equal 0x2000, and a
        // null extra gives 0.
        int mark = tableStruct.getDataType(34056);
        if ((mark & 0x7000) == 0x2000) {
            // 总数据行数
            Object exData = tableStruct.getExtData(34056);
            mmodel.totalSize = exData != null ? ((Integer) exData).intValue()
                    : 0;
        }
        mark = tableStruct.getDataType(34055);
        if ((mark & 0x7000) == 0x2000) {
            // 滚动起始位置
            Object exData = tableStruct.getExtData(34055);
            mmodel.scrollPos = exData != null ? ((Integer) exData).intValue()
                    : 0;
        }
        // The adapter gets the new model at once, but header setup and the data-changed notice are
        // posted to mHandler and run after this method returns.
        simpleListAdapter.setItems(mmodel);
        model = mmodel;
        final AndroidColumnDragableTableModel finalModel = mmodel;
        final String[] finalHead = tableHead;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(finalModel);
                header.setValues(finalHead, columnColors);
                listview.setListHeader(header);
                if (null != simpleListAdapter) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });

        // An empty reply still replaces the model, and a long toast then reports that no records
        // came back.
        if (row == 0 || col == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            getContext(),
                            getResources().getString(
                                    R.string.no_record_return),
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void unlock() {

    }

    @Override
    public void lock() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {

    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    // 展示数据使用
    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel {

        /**
         * ctrlId 0 with the table_Heads and defaultMlds fields as start values; handleTableData
         * overwrites ids and heads right after construction.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }

    }

    // 用于对表格查询数据的UI更新
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only REPUR_TABLE_UPDATE messages that carry a table struct reach handleTableData.
            if (msg.what == REPUR_TABLE_UPDATE) {
                if (msg.obj instanceof StuffTableStruct) {
                    handleTableData((StuffTableStruct) msg.obj);
                }
            }
        }
    }

}
