/*
 * Shows a paged server table in a draggable list, holding only a window of rows at a time. request
 * loads the first 20 rows. As the list scrolls, refreshTableItems compares the visible positions
 * with the loaded window, model.scrollPos to scrollPos + rows - 1, and asks for a new window built
 * by getRequestText. Table replies go through MyHandler to handleTableData, which takes the window
 * start and total count from the reply's ext data; text replies are only toasted.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * 等待到期列表
 */
public class RePurChaseOverduePage extends ColumnDragableTableWeiTuo implements View.OnClickListener,
        Component, NetWorkClinet {

    /**
     * The what value tagging table replies sent from receive to MyHandler.
     */
    private static final int UPDATEADAPTERRECIVEDATA = 5;

    /**
     * Two %s slots, filled with the window start and the row count, one line each, split by a bare
     * \n. Start 30 and count 55 give ctrlvalue_0=30 and ctrlvalue_1=55.
     */
    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s"
            + "\nctrlid_1=36695\nctrlvalue_1=%s";
    private Button btnBack;

    /**
     * Header colors, one per column, reset to white on each table reply.
     */
    private int[] columnColors;

    // 服务器返回的提示信息
    private String content;

    // 表格头
    private String[] table_Heads = null;
    // 表格头对应的id
    private int[] defaultMlds;

    /**
     * Created in init, so it runs handleTableData on the looper of the thread that inflated the
     * page.
     */
    private MyHandler handler;

    public RePurChaseOverduePage(Context context) {
        super(context);
    }

    public RePurChaseOverduePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init needs the child views, which exist once inflation has finished.
        init();
        super.onFinishInflate();
    }

    private void init() {
        handler = new MyHandler();
        btnBack = (Button) findViewById(R.id.btnJs);
        btnBack.setOnClickListener(this);

        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnJs) {
            // Steps back with EQBackAction rather than jumping to a fixed frame as the order page
            // does.
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        try {
            if (stuffbasestruct instanceof StuffTableStruct) {
                StuffTableStruct tableStruct = (StuffTableStruct) stuffbasestruct;
                Message msg = new Message();
                msg.what = UPDATEADAPTERRECIVEDATA;
                msg.obj = tableStruct;
                // Text replies below are toasted only; unlike the order page, no reload follows.
                handler.sendMessage(msg);
            } else if (stuffbasestruct instanceof StuffTextStruct) {
                StuffTextStruct firstResponse = (StuffTextStruct) stuffbasestruct;
                content = firstResponse.getContent();
                HXToast.makeText(getContext(), content, 2000, 0).show();
            }

        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void request() {
        // The first load always asks for rows 0 to 19, ignoring the saved list state that
        // getRequestText would apply.
        sendRequest(0, 20);
    }

    /**
     * Does nothing before the first table reply. Otherwise it runs the inherited refresh, and when
     * the visible range leaves the loaded window, it sets the inherited mBusy flag and sends the
     * text from getRequestText.
     */
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();

        // 更新可见区域内表格数据
        int firstPosition = listview.getFirstVisiblePosition();
        // With scrollPos 20 and 40 rows, the window is 20 to 59. Visible rows 15 to 25 trigger a
        // fetch because 15 < 20, and 50 to 65 do because 65 >= 60. && binds tighter than ||, so
        // rows > 0 only guards the second test.
        int lastPosition = listview.getLastVisiblePosition();
        // 检测是否已加载数据
        if (firstPosition < model.scrollPos
                || lastPosition >= model.scrollPos + model.rows && model.rows > 0) {
            // 数据未加载，发送网络请求
            mBusy = true;
            //发送请求 2009
            MiddlewareProxy.request(2973, 2009, getInstanceId(), getRequestText());
        }
    }

    /**
     * The window starts 20 rows above the first visible row, at no less than 0, and its count is
     * the visible span plus 40, capped at 100. Visible 50 to 65 gives start 30 and count 55;
     * visible 5 to 12 gives start 0 and count 47. With no loaded rows the default is start 0,
     * count 100.
     */
    private String getRequestText() {
        int firstPosition = 0;
        int numberCount = 100;
        String requestText = null;
        if (model != null && model.rows > 0) {
            int firstVisibleIndex = listview.getFirstVisiblePosition();
            int lastVisibleIndex = listview.getLastVisiblePosition();
            firstPosition = Math.max(firstVisibleIndex - 20, 0);
            numberCount = Math.min(lastVisibleIndex - firstVisibleIndex + 40, 100);
        }

        // A saved list position other than -1 replaces the start computed above while no rows are
        // loaded. The count is kept.
        ListStateStruct listState = ((HexinApplication) getContext().getApplicationContext())
                .getMarketListState();
        // The saved state is read from the application object through getMarketListState, not from
        // this page.
        if (listState != null && listState.firstVisiblePosition != -1 && (model == null || model.rows <= 0)) {
            // 恢复上次的加载位置
            firstPosition = listState.firstVisiblePosition;
        }

        // String.format prints both ints in decimal for the %s slots.
        requestText = String.format(REQUEST_STRING, firstPosition, numberCount);
        return requestText;
    }


    /**
     * Sends one window request directly. A negative start becomes 0 and a negative count becomes
     * 20, while 0 passes through; (-5, -1) sends start 0 and count 20.
     */
    private void sendRequest(int firstPosition, int numberCount) {
        int firstIndex = firstPosition;
        int itemsPerPager = numberCount;

        if (firstIndex < 0) {
            firstIndex = 0;
        }
        if (itemsPerPager < 0) {
            itemsPerPager = 20;
        }

        String param = null;
        param = String.format(REQUEST_STRING, firstIndex, itemsPerPager);
        MiddlewareProxy.request(2973, 2009, getInstanceId(), param);
    }

    /**
     * Queue id of this page, used as the reply target; it stays -1 when QueueManagement throws
     * QueueFullException.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * The constructor seeds ids and tableHeads from defaultMlds and table_Heads; handleTableData
     * overwrites both right after construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            this.ctrlId = 0;
            this.ids = defaultMlds;
            this.tableHeads = table_Heads;
        }
    }

    @Override
    public int OnNotifyProcess(String type) {
        return 0;
    }

    /**
     * Same column copy as on the order page, plus the window start and total count read from the
     * reply. It returns early, keeping the old model, when header ids are null or row is negative.
     */
    private void handleTableData(StuffTableStruct stuffTable) {
        int row = stuffTable.getRow();
        int col = stuffTable.getCol();
        String[] columnNames = stuffTable.getTableHead();
        int[] mldIds = stuffTable.getTableHeadId();
        if (mldIds == null)
            return;
        this.columnColors = new int[mldIds.length];
        for (int i = 0; i < mldIds.length; i++) {
            columnColors[i] = Color.WHITE;
        }
        if (row < 0)
            return;
        // The arrays are row by column, sized by the header id count, for example 3 by 5 for 3
        // rows and 5 ids.
        String[][] strs = new String[row][mldIds.length];
        int[][] colors = new int[row][mldIds.length];

        for (int i = 0; i < mldIds.length; i++) {
            int id = mldIds[i];
            String[] content = stuffTable.getData(id);// 字段的文本内容
            int[] rowColor = stuffTable.getDataColor(id);// 字段的颜色
            // A column lacking text or color data stays null and zero.
            if (content == null || rowColor == null)
                continue;
            for (int j = 0; j < row; j++) {
                strs[j][i] = content[j];
                colors[j][i] = rowColor[j];
            }
        }

        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = mldIds;
        model.rows = row;
        model.cols = col;
        model.values = strs;
        model.colors = colors;
        model.tableHeads = columnNames;
        //判断记录数的状态
        int statusRequestNum = stuffTable.getDataType(34056) & 0x7000;
        // 记录数
        if (statusRequestNum == 8192) {
            // totalSize is read from the ext data of 34056 only when that id's data type, masked
            // with 0x7000, equals 8192. A null value gives 0, and otherwise totalSize keeps the
            // constructor's value. The same test guards scrollPos below.
            Object recordNoObj = stuffTable.getExtData(34056);
            model.totalSize = recordNoObj != null ? ((Integer) recordNoObj).intValue() : 0;

        }
        //判断当前请求开始位置的状态
        int statusScorllNum = stuffTable.getDataType(34055) & 0x7000;
        // 开始位置
        if (statusScorllNum == 8192) {
            Object scrollPosObj = stuffTable.getExtData(34055);
            // refreshTableItems measures the loaded window from scrollPos, so this value decides
            // which scroll positions trigger the next fetch.
            model.scrollPos = scrollPosObj != null ? ((Integer) scrollPosObj).intValue() : 0;
        }
        // 更新listview
        simpleListAdapter.setItems(model);
        // The adapter gets the model before this.model is replaced; the header refresh and
        // notifyDataSetChanged are posted through mHandler.
        this.model = model;
        mHandler.post(new Runnable() {
            public void run() {
                header.setModel(model);
                header.setValues(columnNames, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });

        // 显示无记录提示信息
        if (row == 0 || col == 0) {
            // An empty table, with no rows or no columns, has still replaced the model, so the
            // list empties and this toast is posted.
            post(new Runnable() {
                public void run() {
                    final Toast toast = Toast.makeText(getContext(),
                            getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Integer what = msg.what;
            switch (what) {
                case UPDATEADAPTERRECIVEDATA:
                    // msg.obj is type-checked, so a message without a table is ignored.
                    if (msg.obj instanceof StuffTableStruct) {
                        StuffTableStruct table = (StuffTableStruct) msg.obj;
                        handleTableData(table);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
