/*
 * Shows a list of the day's orders that can be tapped to withdraw one, for the ordinary or the
 * third-board page chosen by pageType. Requests go out through MiddlewareProxy under an instance
 * id from QueueManagement. Results come back in receive, which passes tables and dialog texts to
 * MyUIHandler so they are handled on the thread that created it. Tapping a row sends localRequest
 * with the row index. A reply text of id 3024 opens a two-button dialog whose OK sends
 * confirmRequest. Texts 3008 and 3009 show a one-button dialog, and closing it re-requests the
 * list or clears it.
 */
package com.evtanix.android.weituo.component.xsb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;

public class XinSBWithDrawals extends ColumnDragableTableWeiTuo implements
        NetWorkClinet, Component {

    /**
     * Frame used for the list and row-selection requests; confirmations use WEITUOCONFIRMFRAMEID.
     */
    private static final int FRAMEID = 2683;

    private static final int PAGEID = 20510;

    /**
     * Page used for row selection on the ordinary page, while PAGEID is used for loading the list.
     */
    private static final int PAGEID2 = 20511;

    public static final int SANBAN_PAGEID = 20109;

    private static final int WEITUOCONFIRMPAGEID = 20512;

    private static final int WEITUOCONFIRMFRAMEID = 2619;

    private static final int HANDLER_TABLE_UPDATE = 1;

    private static final int HANDLER_SHOW_DIALOG = 2;

    private String[] table_Heads = null;

    public static final String TAG = "WithDrawals";

    private TextView emptyView;

    private MyUIHandler handler;

    private int pageType;

    public static final int PUTONG_WEITUO_PAGE = 0;

    public static final int SANBAN_WEITUO_PAGE = 1;

    /**
     * 列煽色
     */
    private int[] columnColors;

    /**
     * 默MLDS
     */
    private int[] defaultMlds;

    public XinSBWithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray arry = context.obtainStyledAttributes(attrs,
                R.styleable.XinSBTransaction);
        // Index 0 is the first XinSBTransaction attribute; if it is absent, the page is treated as
        // ordinary.
        pageType = arry.getInt(0, PUTONG_WEITUO_PAGE);
        arry.recycle();
    }

    public XinSBWithDrawals(Context context) {
        super(context);
    }

    @Override
    public void onForeground() {
        // Each time the component comes to the front, it hides any earlier empty note and reloads
        // the list.
        emptyView.setVisibility(View.GONE);
        refreshRequest();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases the registration that getInstanceId obtains through QueueManagement.getId.
        QueueManagement.remove(this);
    }

    @Override
    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    /**
     * Nothing is sent from here; requests go directly through MiddlewareProxy in refreshRequest,
     * localRequest and confirmRequest.
     */
    @Override
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Tables and dialog texts are posted to handler, which is created in init, so receive
        // depends on onFinishInflate having run.
        if (struct instanceof StuffTableStruct) {
            Message msg = new Message();
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = struct;
            handler.sendMessage(msg);
        } else if (struct instanceof StuffTextStruct) {
            final StuffTextStruct textStruct = (StuffTextStruct) struct;
            int id = textStruct.getId();
            switch (id) {
                // Text id 3000 jumps to frame 2602. The action is marked not to run on the UI
                // thread, so it is executed from the calling thread.
                case 3000:
                    EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
                    action.setRuningInUIThread(false);
                    MiddlewareProxy.executorAction(action);
                    break;
                case 3024:
                case 3008:
                case 3009:
                    Message msg = new Message();
                    msg.what = HANDLER_SHOW_DIALOG;
                    msg.arg1 = id;
                    msg.obj = struct;
                    handler.sendMessage(msg);
                    break;
                // For any other id, the empty note is shown with the content minus its last
                // character; for example "abcd" is shown as "abc". Null or empty content leaves
                // the old text in place.
                default:
                    // 传空数据
                    post(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(View.VISIBLE);
                            if (textStruct.getContent() != null && !"".equals(textStruct.getContent())) {
                            emptyView.setText(textStruct.getContent()
                                        .substring(0,textStruct.getContent().length() - 1));
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Turns column-major data into row-major arrays: values[j][i] is entry j of column i. A column
     * whose data or colours are missing keeps null text and colour 0.
     */
    private void setTableStruct(StuffTableStruct tableStruct) {
        int row = tableStruct.getRow();
        int col = tableStruct.getCol();
        final String[] columnNames = tableStruct.getTableHead();
        int[] columnIds = tableStruct.getTableHeadId();
        // Without column ids nothing changes, including the adapter and header.
        if (columnIds == null) {
            return;
        }
        columnColors = new int[columnIds.length];
        for (int i = 0; i < columnIds.length; i++) {
            columnColors[i] = -1;
        }
        // A negative row count returns after columnColors is reset but before the model is
        // replaced.
        if (row < 0) {
            return;
        }
        // Array.newInstance with dimensions {row, n} builds an int[row][n]; the next line builds
        // the matching String array.
        int[][] colors = (int[][]) Array.newInstance(int.class, new int[] { row, columnIds.length });
        final String[][] values = (String[][]) Array.newInstance(String.class, new int[] { row, columnIds.length });
        for (int i = 0; i < columnIds.length && i < columnIds.length; i++) {
            String[] dataColumn = tableStruct.getData(columnIds[i]);
            int[] colorColumn = tableStruct.getDataColor(columnIds[i]);
            if (dataColumn != null && colorColumn != null) {
                for (int j = 0; j < row; j++) {
                    values[j][i] = dataColumn[j];
                    colors[j][i] = colorColumn[j];
                }
            }
        }
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = columnIds;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = colors;
        model.tableHeads = columnNames;

        model.totalSize = row;
        model.scrollPos = 0;

        // The total size is read from extra data 34056 only when its type bits under 0x7000 equal
        // 0x2000. For example, type 0x2003 gives mask 0x2000, so the extra Integer is used, and
        // null gives 0. Otherwise totalSize stays equal to row.
        int type = tableStruct.getDataType(34056);
        int mask = type & 0x7000;
        if (mask == 0x2000) {
            Object obj = tableStruct.getExtData(34056);
            model.totalSize = obj != null ? ((Integer) obj).intValue() : 0;
        }

        // A total of 0 or -1 shows a toast, but the table is still applied below.
        if (model.totalSize == -1 || model.totalSize == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "没有资金信息", Toast.LENGTH_LONG).show();
                }
            });
        }

        // The scroll position is taken from extra data 34055 by the same mask test, and defaults
        // to 0.
        type = tableStruct.getDataType(34055);
        mask = type & 0x7000;
        if (mask == 0x2000) {
            Object obj = tableStruct.getExtData(34055);
            model.scrollPos = obj != null ? ((Integer) obj).intValue() : 0;
        }
        // The adapter gets the model at once, while the header update and notifyDataSetChanged are
        // posted to the inherited mHandler.
        simpleListAdapter.setItems(model);
        this.model = model;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(columnNames, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
        // An empty result still replaces the model above; this only adds a toast.
        if (row == 0 || col == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "没有列表信息", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
    }

    /**
     * Id 3024 asks for confirmation with OK and Cancel. Ids 3008 and 3009 only inform, and the
     * list is updated after they close.
     */
    private void createDialog(StuffTextStruct struct, int id) {
        if (id == 3024) {
            showDialog(struct.getCaption(), struct.getContent(), getContext());
        } else if (id == 3008
                || id == 3009) {
            showDialog(struct.getCaption(), struct.getContent(), id);
        }
    }

    private void showDialog(String title, String content, final int type) {
        String sureStr = getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                title == null ? "" : title.toString(), content != null ? content
                        .toString() : "", sureStr);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on any dismissal, so closing with OK or by other means both trigger the follow-up.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (3008 == type
                        || 3009 == type) {
                    if (simpleListAdapter != null) {
                        // With more than one row, the list is re-requested; with one row or none,
                        // it is cleared locally without a request.
                        if (simpleListAdapter.getCount() > 1) {
                            refreshRequest();
                        } else {
                            updateLIstViewToNull();
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    private void updateLIstViewToNull() {
        simpleListAdapter.clearData();
        simpleListAdapter.notifyDataSetChanged();
    }

    public void showDialog(String title, String content, Context context) {
        String okStr = getResources().getString(R.string.button_ok);
        String cancelStr = getResources().getString(R.string.button_cancel);
        final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
                title, content, cancelStr, okStr);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends the confirmation before closing; Cancel only closes and sends nothing.
                confirmRequest();
                dialog.dismiss();
            }
        });
        Button cancleBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void confirmRequest() {
        // The third-board page confirms through SANBAN_PAGEID; the ordinary page confirms through
        // WEITUOCONFIRMPAGEID. Both use frame 2619.
        if (pageType == SANBAN_WEITUO_PAGE) {
            MiddlewareProxy.request(WEITUOCONFIRMFRAMEID, SANBAN_PAGEID,
                    getInstanceId(), "reqctrl=4630");
        } else {
            MiddlewareProxy.request(WEITUOCONFIRMFRAMEID, WEITUOCONFIRMPAGEID,
                    getInstanceId(), "reqctrl=4630");
        }
    }

    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            ctrlId = 0;
            // The constructor takes the class-level ids and heads, and setTableStruct overwrites
            // both right after construction.
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Bound to the thread whose looper was current when init ran. It is the only place
     * setTableStruct and createDialog are called from.
     */
    class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TABLE_UPDATE:
                    setTableStruct((StuffTableStruct) msg.obj);
                    break;
                case HANDLER_SHOW_DIALOG:
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    createDialog(textStruct, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every view lookup and the handler depend on this running after the layout is inflated.
        init();
    }

    private void init() {
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The tapped position is sent as the index; the reply comes back through receive,
                // for example as a 3024 confirmation.
                localRequest(position);
            }
        });
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        emptyView = (TextView) findViewById(R.id.empty_note);
        handler = new MyUIHandler();
    }

    protected void localRequest(int pos) {
        // Builds "reqtype=196608", "keydown=ok", "ctrlcount=1" and "index=<pos>", each ending in
        // CRLF; position 2, for example, gives "index=2".
        StringBuilder builder = new StringBuilder();
        builder.append("reqtype=");
        builder.append(196608);
        builder.append("\r\n");
        builder.append("keydown=ok");
        builder.append("\r\n");
        builder.append("ctrlcount=1");
        builder.append("\r\n");
        builder.append("index=");
        builder.append(pos);
        builder.append("\r\n");
        if (pageType == SANBAN_WEITUO_PAGE) {
            MiddlewareProxy.request(FRAMEID, SANBAN_PAGEID, getInstanceId(),
                    builder.toString());
        } else {
            // The ordinary page sends row selection to PAGEID2, not the PAGEID that loaded the
            // list.
            MiddlewareProxy.request(FRAMEID, PAGEID2, getInstanceId(),
                    builder.toString());
        }
    }

    /**
     * The list is re-requested only from onForeground and after a 3008 or 3009 dialog closes.
     */
    private void refreshRequest() {
        if (pageType == SANBAN_WEITUO_PAGE) {
            MiddlewareProxy.request(FRAMEID, SANBAN_PAGEID, getInstanceId(),
                    null);
        } else {
            MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), null);
        }
    }

    /**
     * If the queue is full, the stack trace is printed and 0 is used as the instance id.
     */
    private int getInstanceId() {
        int instanceid = 0;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * lock, unlock and onPageFinishInflate do nothing for this view.
     */
    @Override
    public void lock() {

    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void unlock() {

    }
}
