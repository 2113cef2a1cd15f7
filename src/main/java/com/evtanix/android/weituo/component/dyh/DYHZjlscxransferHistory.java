/*
 * Shows a fund history table in a draggable-column list and fetches its rows through the
 * middleware in windows around what is on screen. Data arrives through receive, as the network
 * client, or through setData, as the data-back listener of the query view. Both wrap the struct in
 * a Message for MyHandler, so handleTableData rebuilds the table on the handler's thread. Text
 * structs from receive become an alert dialog. request asks for the first 20 rows, and
 * refreshTableItems requests a new window built by getRequestText once scrolling leaves the rows
 * held in the current model.
 */
package com.evtanix.android.weituo.component.dyh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/*
 * 历史资金查询
 */
public class DYHZjlscxransferHistory extends ColumnDragableTableWeiTuo
        implements Component, NetWorkClinet, DYHInternalTransferContainer.DataBackListener,
        AdapterView.OnItemClickListener {

    /**
     * Holds the last id obtained from QueueManagement and stays -1 until a lookup succeeds.
     */
    private int instanceid = -1;
    /**
     * These are the ids and headings each new table model starts with in its constructor.
     */
    private int[] defaultMlds;
    private String[] table_Heads = null;
    private int[] columnColors;

    /**
     * These are the message codes MyHandler switches on.
     */
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    private static final int HANDLER_SHOW_ALERTDIALOG = 3;
    
    /**
     * The handler is created in init, so receive and setData must not be called before inflation
     * finishes.
     */
    private MyHandler handler;
    
    
    public DYHZjlscxransferHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYHZjlscxransferHistory(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    private void init() {
        simpleListAdapter = new SimpleListAdapter();

        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // Header taps are routed to the base class's mHandler, and sorting by column is switched
        // off.
        header.setSortable(false);
        header.setMhandler(mHandler);
        
        // Handler() binds to the looper of the thread running init. handleMessage therefore runs
        // there, not on the thread that calls receive.
        handler = new MyHandler();
    }
    
    @Override
    public void receive(StuffBaseStruct structBase) {
        if (structBase instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) structBase;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = stuffTableStruct;
            handler.sendMessage(msg);
        } else if (structBase instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) structBase;
            Message msg = new Message();
            stuffTextStruct.getId();
            msg.what = HANDLER_SHOW_ALERTDIALOG;
            msg.obj = stuffTextStruct;
            handler.sendMessage(msg);
        }
    }

    /**
     * Converts the server table into the column-major model the list and header draw from, then
     * refreshes both.
     */
    private void handleTableData(StuffTableStruct stuffTableStruct) {

        int rows = stuffTableStruct.getRow();
        int cols = stuffTableStruct.getCol();
        final String[] tableHead = stuffTableStruct.getTableHead();
        final int[] tableHeadId = stuffTableStruct.getTableHeadId();
        if (tableHeadId == null) {
            return;
        }
        // Every header colour is white, whatever the struct carries.
        columnColors = new int[tableHeadId.length];
        for (int i = 0; i < tableHeadId.length; i++) {
            columnColors[i] = Color.WHITE;
        }
        final int dataLength = tableHeadId.length;
        // A negative row count leaves the current table as it is. Zero rows still go through,
        // giving an empty table and the no-data toast below.
        if (rows < 0) {
            // 没值就不让他显示
            return;
        }
        int[][] colors = new int[rows][dataLength];
        String[][] values = new String[rows][dataLength];

        // Cells are filled column by column, and each column is looked up by its header id. A
        // column missing its values or colours stays null and 0 in every row. Each data array must
        // hold at least rows entries.
        for (int i = 0; i < dataLength && i < dataLength; i++) {
            String[] cols_data = stuffTableStruct
                    .getData(tableHeadId[i]);
            int[] color_data = stuffTableStruct.getDataColor(tableHeadId[i]);
            if ((cols_data == null) || (color_data == null)) {
                continue;
            }
            for (int j = 0; j < rows; j++) {
                values[j][i] = cols_data[j];
                colors[j][i] = color_data[j];
            }
        }
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = tableHeadId;
        model.rows = rows;
        model.cols = cols;
        model.values = values;
        model.colors = colors;
        model.tableHeads = tableHead;
        // totalSize and scrollPos start as the received row count and offset 0. They are replaced
        // below when the struct carries them as extra data.
        model.totalSize = rows;
        model.scrollPos = 0;

        // The extra data under 34056 is read only when its type bits, masked with 0x7000, equal
        // 0x2000. It is then cast to Integer, and a null gives 0. The same test guards 34055,
        // which supplies the scroll position.
        int type = (stuffTableStruct.getDataType(34056)) & 0x7000;
        if (type == 0x2000) {
            Object data = stuffTableStruct.getExtData(34056);
            model.totalSize = data == null ? 0 : ((Integer) data).intValue();
        }

        type = (stuffTableStruct.getDataType(34055)) & 0x7000;
        if (type == 0x2000) {
            Object data = stuffTableStruct.getExtData(34055);
            model.scrollPos = data == null ? 0 : ((Integer) data).intValue();
        }

        simpleListAdapter.setItems(model);

        // Jumping to the top only for a window that starts at row 0 keeps the user's place when a
        // later window arrives.
        if (model.scrollPos == 0) {
            listview.setSelection(0);
        }
        // The model is stored before the refresh, because refreshTableItems and getRequestText
        // read rows and scrollPos from it.
        this.model = model;
        // The header and the adapter refresh are posted to mHandler instead of running inline.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(tableHead, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });

        // A table with both rows and columns returns here. An empty one falls through to the
        // no-data toast.
        if ((rows != 0) && (cols != 0)) {
            return;
        }

        this.post(new Runnable() {
            public void run() {
                Toast.makeText(getContext(), R.string.no_data_return,
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Asks for the first page, sending start row 0 under 36722 and 20 rows under 36723. It goes
     * through addRequestToBuffer, while refreshTableItems sends at once with request.
     */
    public void request() {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=").append(5);
        sb.append("\r\nctrlid_0=").append(3619)
        .append("\r\nctrlvalue_0=").append("");
        sb.append("\r\nctrlid_1=").append(3620)
        .append("\r\nctrlvalue_1=").append("");
        sb.append("\r\nctrlid_2=").append(36717)
        .append("\r\nctrlvalue_2=0");
        sb.append("\r\nctrlid_3=").append(36722)
        .append("\r\nctrlvalue_3=0");
        sb.append("\r\nctrlid_4=").append(36723)
        .append("\r\nctrlvalue_4=20");

        MiddlewareProxy.addRequestToBuffer(2910, getPageId(),
                getInstanceid(), sb.toString());
    }
    
    /**
     * Builds the request text for the rows around the visible part of the list.
     */
    private String getRequestText() {

        // Until a table with rows is loaded, the window is start row 0 with 100 rows.
        int startRow = 0;
        int maxRow = 100;
        ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model = this.model;
        if ((model != null) && ((model.rows > 0))) {
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();
            // The window reaches 20 rows above and below what is on screen, limited to rows 0 to
            // 100. For example, first 30 and last 45 give start 10 and 55 rows, while first 0 and
            // last 80 give start 0 and 100 rows instead of 120.
            startRow = first - 20;
            maxRow = last - first + 40;
            startRow = Math.max(startRow, 0);
            maxRow = Math.min(maxRow, 100);
        }
        HexinApplication application = (HexinApplication) getContext()
                .getApplicationContext();
        ListStateStruct listStateStruct = application.getMarketListState();

        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=").append(6);
        sb.append("\r\nctrlid_0=").append(3619)
                .append("\r\nctrlvalue_0=").append("");
        sb.append("\r\nctrlid_1=").append(3620)
                .append("\r\nctrlvalue_1=").append("");
        sb.append("\r\nctrlid_2=").append(36717)
        .append("\r\nctrlvalue_2=0");
        // A first-visible position saved in the application's market list state overrides the
        // computed start, and -1 there means none is saved. maxRow is sent either way.
        if (listStateStruct == null
                || (listStateStruct.firstVisiblePosition == -1)) {
            sb.append("\r\nctrlid_3=").append(36722)
                    .append("\r\nctrlvalue_3=").append(startRow);
        } else {
            sb.append("\r\nctrlid_3=").append(36722)
                    .append("\r\nctrlvalue_3=")
                    .append(listStateStruct.firstVisiblePosition);
        }
        sb.append("\r\nctrlid_4=").append(36723)
                .append("\r\nctrlvalue_4=").append(maxRow);
        // This sixth control, 36732 set to 1, is sent only with the windowed request and not with
        // the first-page one.
        sb.append("\r\nctrlid_5=").append(36732)
        .append("\r\nctrlvalue_5=").append(1);

        return sb.toString();
    }

    /**
     * refreshTableItems 智能刷新表格数据
     */
    protected void refreshTableItems() {
        // Nothing is fetched before the first table arrives.
        if (model != null) {
            super.refreshTableItems();
            // 请求
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();
            // A fetch happens when the screen runs past either end of the loaded window. For
            // example, with scrollPos 20 and 40 rows, visible rows 15 to 30 trigger it because 15
            // is below 20, and visible rows 50 to 60 trigger it because 60 reaches 20 + 40.
            if (first < model.scrollPos
                    || (last >= (model.scrollPos + model.rows) && model.rows > 0)) {
                // mBusy is set before the request is sent.
                mBusy = true;
                MiddlewareProxy.request(2910, getPageId(),
                        getInstanceid(), getRequestText());
            }

        }
    }

    public int getInstanceid() {
        // The id is looked up on every call. On QueueFullException the last good id, or -1, is
        // returned.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * A table model that starts with ctrlId 0 and the default ids and headings. handleTableData
     * then overwrites ids and tableHeads.
     */
    class AndroidMarketOrderTableLandscapeModel
            extends
                ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            AndroidMarketOrderTableLandscapeModel.this.ctrlId = 0;
            AndroidMarketOrderTableLandscapeModel.this.ids = defaultMlds;
            AndroidMarketOrderTableLandscapeModel.this.tableHeads = table_Heads;
        }

    }

    /**
     * public int getPageId(). 描述：返回页面编号
     * 
     * @return 编号
     */
    @Override
    public int getPageId() {
        // Every request from this view, the first page and each window, is sent under this page
        // id.
        return 20019;
    }

    /**
     * Runs table rebuilds, the login prompt and alert dialogs on the looper it was bound to in
     * init.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_TABLE_DATA :
                    // The type check drops a message whose payload is not a table.
                    if (msg.obj instanceof StuffTableStruct) {
                        handleTableData((StuffTableStruct) msg.obj);
                    }
                    break;
                case HANDLER_LOGIN_FIRST :

                    HXToast.makeText(
                            getContext(),
                            getContext().getResources().getString(
                                    R.string.login_first),
                            4000,
                            1).show();
                    break;
                case HANDLER_SHOW_ALERTDIALOG :
                    // Within this class only receive sends this code, and it always attaches a
                    // StuffTextStruct.
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
            }
        }
    }
    
    /**
     * Shows the struct's caption and content with a single button labelled from label_ok_key, and
     * ignores a null struct.
     */
    private void showAlertDialog(StuffTextStruct stuffTextStruct) {
        if (stuffTextStruct != null) {
            String caption = stuffTextStruct.getCaption();
            String content = stuffTextStruct.getContent();
            String cancle = getResources().getString(R.string.label_ok_key);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(caption).setMessage(content)
                    .setNegativeButton(cancle,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {

                                }
                            });
            builder.create().show();
        }

    }
    
    @Override
    public void setData(StuffBaseStruct structBase) {
        // Unlike receive, this method ignores text structs.
        if (structBase instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) structBase;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = stuffTableStruct;
            handler.sendMessage(msg);
        }
    }
    
    @Override
    public void notifyRequest() {
        // Clears the rows when a new request starts by passing null to setItems, then refreshes
        // the list.
        simpleListAdapter.setItems(null);
        simpleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public int OnNotifyProcess(String datas) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {

    }
}
