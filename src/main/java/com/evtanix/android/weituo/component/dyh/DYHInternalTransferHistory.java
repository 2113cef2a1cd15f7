/*
 * Shows transfer history records as a table with draggable columns, fetched through the middleware
 * request buffer. request() sends request 2908 for page 20017 with fixed control text. Replies
 * reach receive() or setData(), which hand them as messages to a MyHandler. Table replies go to
 * handleTableData(), which turns column data into a row-by-row model and gives it to the list
 * adapter and the header. Text replies become an alert dialog, and notifyRequest() empties the
 * list. Both reply paths use the handler created in init(), so they depend on inflation having
 * finished.
 */
package com.evtanix.android.weituo.component.dyh;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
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
import com.evtanix.plat.android.R;

/**
 * The list, header, adapter, model and mHandler fields used below are inherited; this class wires
 * them together in init() and fills them from server replies.
 */
public class DYHInternalTransferHistory extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
        DYHInternalTransferContainer.DataBackListener {

    /**
     * Default constructor
     */
    public DYHInternalTransferHistory(Context context) {
        // This constructor does not call init(); init() runs only from onFinishInflate().
        super(context);
    }

    public DYHInternalTransferHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Wiring waits for inflation because both child views are looked up by id and must already
        // exist.
        init();
    }

    /**
     * Registers this object as the list's scroll, item-click and drag-touch listener. It gives the
     * header the shared mHandler and turns sorting off. It also creates the message handler that
     * receive() and setData() post to.
     */
    private void init() {
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        simpleListAdapter = new SimpleListAdapter();
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);

        header.setSortable(false);
        header.setMhandler(mHandler);
        handler = new MyHandler();
    }

    @Override
    public void receive(StuffBaseStruct stuffTableStruct) {
        // Table replies become UPDATE_TABLE_DATA messages and text replies become alert-dialog
        // messages; any other struct type is ignored. Handing off through the handler moves the
        // work onto the handler's thread.
        if (stuffTableStruct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) stuffTableStruct;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = table;
            handler.sendMessage(msg);
        } else if (stuffTableStruct instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) stuffTableStruct;
            Message msg = new Message();
            text.getId();
            msg.what = HANDLER_SHOW_ALERTDIALOG;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes that MyHandler switches on.
     */
    public static final int UPDATE_TABLE_DATA = 1; //更新表格
    public static final int HANDLER_LOGIN_FIRST = 2; //提示登陆
    private static final int HANDLER_SHOW_ALERTDIALOG = 3;

    private MyHandler handler;

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TABLE_DATA:
                    if (msg.obj instanceof StuffTableStruct) {
                        StuffTableStruct table = (StuffTableStruct) msg.obj;
                        handleTableData(table);
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;

                case HANDLER_SHOW_ALERTDIALOG:
                    // The cast here does not check the type because only receive() posts this
                    // code, and it always attaches a StuffTextStruct.
                    StuffTextStruct stuffTextStruct = (StuffTextStruct) msg.obj;
                    showAlertDialog(stuffTextStruct);
                    break;

            }
        }
    }

    /**
     * Holds one colour per column, which handleTableData() fills with opaque white for the header.
     */
    private int[] columnColors;
    private int[] defaultMlds;

    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        /**
         * The ids and headings set here are replaced by handleTableData() straight after
         * construction.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * @see Component#onForeground()
     */
    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int getPageId() {
        // The same page id is passed as the second argument of request().
        return 20017;
    }

    /**
     * @see Component#unlock()
     */
    @Override
    public void unlock() {

    }

    /**
     * @see Component#lock()
     */
    @Override
    public void lock() {

    }

    /**
     * @see Component#onRemove()
     */
    @Override
    public void onRemove() {

    }

    /**
     * @see Component#parseRuntimeParam(EQParam)
     */
    @Override
    public void parseRuntimeParam(EQParam p) {

    }

    /**
     * @see Component#onBackground()
     */
    @Override
    public void onBackground() {
    }

    /**
     * @see Component#onActivity()
     */
    @Override
    public void onActivity() {

    }

    /**
     * @see NetWorkClinet#request()
     */
    @Override
    public void request() {
        // Sends request 2908 for page 20017, tagged with this component's queue id, using the
        // control text built with moneyFlag 0.
        MiddlewareProxy.addRequestToBuffer(2908, 20017, getInstanceid(),
                getRequestText(0));
    }

    /**
     * Builds a CRLF-separated key=value block that declares five controls. Controls 0 and 1 get
     * empty values, control 2 is fixed at 0, and control 3 takes moneyFlag. With moneyFlag 0 the
     * block ends in "ctrlvalue_3=0\r\nctrlid_4=36723\r\n".
     */
    private String getRequestText(int moneyFlag) {
        StringBuffer sb = new StringBuffer();
        sb.append("ctrlcount=5\r\n");
        sb.append("ctrlid_0=3619\r\nctrlvalue_0=");
        sb.append("\r\nctrlid_1=3620\r\nctrlvalue_1=");
        sb.append("\r\nctrlid_2=36717\r\nctrlvalue_2=0");
        sb.append("\r\nctrlid_3=36722\r\nctrlvalue_3=");
        sb.append(moneyFlag);
        sb.append("\r\nctrlid_4=36723\r\n");
        return sb.toString();
    }

    private String[] table_Heads = null;

    private int instanceid = -1;

    /**
     * @return the instanceid
     */
    public int getInstanceid() {
        // Asks QueueManagement for an id on every call. If the queue is full, the exception is
        // printed and the last stored id is returned, which is -1 if none was ever assigned.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void setData(StuffBaseStruct stuffTableStruct) {
        // Unlike receive(), this path handles only table structs; text structs are dropped.
        if (stuffTableStruct instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) stuffTableStruct;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = table;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void notifyRequest() {
        // Clears the adapter and redraws, so earlier rows disappear before a new reply fills the
        // list.
        simpleListAdapter.setItems(null);
        simpleListAdapter.notifyDataSetChanged();
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void showAlertDialog(StuffTextStruct stuffTextStruct) {
        // A null struct shows nothing.
        if (stuffTextStruct == null) {
            return;
        }

        String title = stuffTextStruct.getCaption();
        String message = stuffTextStruct.getContent();
        // The single button's listener does nothing; AlertDialog dismisses itself on any button
        // click.
        AlertDialog alertdlg = new AlertDialog
                .Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(getResources().getString(R.string.label_ok_key),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        alertdlg.show();
    }

    @Override
    public int OnNotifyProcess(String strSubNotifyId) {
        return 0;
    }

    /**
     * Runs on the handler's thread. The column data from the table is transposed into row-major
     * arrays for the adapter model.
     */
    private void handleTableData(StuffTableStruct table) {
        int rowSize = table.getRow();
        int colSize = table.getCol();
        String[] heads = table.getTableHead();
        int[] ids = table.getTableHeadId();

        // With no head ids the table is left as it was; a negative row count returns after only
        // resetting column colours.
        if (ids == null) {
            return;
        }
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            columnColors[i] = 0xFFFFFFFF;
        }
        if (rowSize < 0) {
            return;
        }
        // Arrays are sized by the number of head ids, not by getCol(), so each id keeps its own
        // column slot.
        int[][] colors = new int[rowSize][ids.length];

        String[][] values = new String[rowSize][ids.length];

        int cols = ids.length;
        for (int i = 0; i < cols; i++) {
            int id = ids[i];
            String[] key = table.getData(id);
            int[] cs = table.getDataColor(id);
            // A column is copied only when both its data and its colours exist; otherwise its
            // cells stay null and 0. Each array must hold at least rowSize entries. For example,
            // with ids of length 3 and rowSize 2, key[1] for column 2 lands in values[1][2].
            if (key != null && cs != null) {
                for (int j = 0; j < rowSize; j++) {
                    values[j][i] = key[j];
                    colors[j][i] = cs[j];
                }
            }
        }

        // The model receives the server's headings and ids and starts at scroll position 0. Its
        // cols comes from getCol(), which can differ from ids.length.
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = ids;
        model.rows = rowSize;
        model.cols = colSize;
        model.values = values;
        model.colors = colors;
        model.tableHeads = heads;
        model.totalSize = rowSize;
        model.scrollPos = 0;
        simpleListAdapter.setItems(model);
        this.model = model;

        final String[] headers = heads;

        // The header model, header values and adapter refresh are posted together, so the header
        // and rows change in the same step.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(headers, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });

        // An empty result still installs the empty model and header, then posts a long toast
        // saying no data was returned.
        if (rowSize == 0 || colSize == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getContext(), R.string.no_data_return, Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            return;
        }

    }
}
