/*
 * Shows a paged trading table of products that can be bought back early, and on a row tap asks for
 * confirmation before sending a buy-back request. request() pages in rows only when logged in,
 * otherwise it routes to a login frame. Replies come back through receive(). A table reply is
 * handed to MyHandler, and handleTableData turns it into a model for the list and header. A text
 * reply is shown as a toast and the list is requested again. Scrolling beyond the loaded window in
 * refreshTableItems fetches a new window built by getRequestText.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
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
 * 提前购回列表页面
 */
public class RePurChasePrePage extends ColumnDragableTableWeiTuo implements OnClickListener, Component, NetWorkClinet, RePurchaseList.ItemClickSelectListner {

    /**
     * Paging request template: the first %s takes the start row and the second takes the row
     * count, e.g. start 10 and count 49 fill ctrlvalue_0=10 and ctrlvalue_1=49.
     */
    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    /**
     * Both message codes below are 5, so MyHandler cannot tell them apart by what.
     */
    private static final int UPDATEADAPTERRECIVEDATA = 5;
    private static final int HANDLER_LOGIN_FIRST = 5;
    /**
     * Question shown under the row details in the confirmation dialog.
     */
    private static final String pretip = "您是否确定提前购回该产品?";
    private Button bthBack;
    private String content;
    private String tipContent;
    /**
     * Model captured when the dialog opens, read later by notifyDialogClick.
     */
    private AndroidColumnDragableTableModel dialogModel;
    private MyHandler handler;
    /**
     * Stay null here, so each new table model starts with null ids and heads until handleTableData
     * sets them.
     */
    private String[] table_Heads = null;
    private int[] defaultMlds = null;
    /**
     * Header text colors, one per column id, all reset to white on every table reply.
     */
    private int[] columnColors = null;

    public RePurChasePrePage(Context context) {
        super(context);
    }

    public RePurChasePrePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Views and the handler must exist before the superclass finishes inflating.
        init();
        super.onFinishInflate();
    }

    private void init() {
        // A no-argument Handler binds to the looper of the thread running onFinishInflate, so
        // table replies are applied on that thread.
        handler = new MyHandler();
        bthBack = (Button) findViewById(R.id.btnJs);
        bthBack.setOnClickListener(this);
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
    public void notifySelectStock(int pos) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog text is built before the range check, so an out-of-range tap still overwrites
        // content.
        content = builderString(position);
        // Only rows inside the loaded window can be read: with scrollPos 20 and rows 20, positions
        // 20 to 39 open the dialog.
        if (model == null || position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }
        tipContent = pretip;
        dialogModel = model;
        showDialog("提前购回确认", content, getContext(), tipContent, position);
    }

    /**
     * Lists six fields of the row by their ids, numbered 1 to 6 and separated by newlines, with no
     * newline after the last. It returns null when there is no model or when any lookup throws.
     */
    private String builderString(int position) {
        StringBuffer sb = new StringBuffer();
        try {
            if (model != null) {
                sb.append("1.").append("产品代码:").append("  ").append(model.getValueById(position, 2102)).append("\n");
                sb.append("2.").append("产品名称:").append("  ").append(model.getValueById(position, 2103)).append("\n");
                sb.append("3.").append("预约日期:").append("  ").append(model.getValueById(position, 2141)).append("\n");
                sb.append("4.").append("购回金额:").append("  ").append(model.getValueById(position, 2634)).append("\n");
                sb.append("5.").append("到期年收益:").append("  ").append(model.getValueById(position, 2276)).append("\n");
                sb.append("6.").append("提前终止年收益率:").append("  ").append(model.getValueById(position, 2277));
                return sb.toString();
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void showDialog(String tipTitle, String content, Context ctx, String tipContent, final int position) {
        // Posting to the view queue builds and shows the dialog on the UI thread, whichever thread
        // calls this method.
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);

                TextView textView = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                textView.setText(tipTitle);
                textView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                textView.setText(content);
                textView = (TextView) dialog.findViewById(R.id.weituo_tip_text);
                textView.setText(tipContent);

                Button cancleBtn = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                // Cancel still reports to notifyDialogClick, which ignores a negative click.
                cancleBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        notifyDialogClick(false, position);
                        dialog.dismiss();
                    }
                });

                Button okBtn = (Button) dialog.findViewById(R.id.dialog_button_ok);
                // OK sends the buy-back request for the captured row, then closes the dialog.
                okBtn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        notifyDialogClick(true, position);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onClick(View v) {
        int tid = v.getId();
        if (tid == R.id.btnJs) {
            // The back button jumps to another frame instead of finishing this page.
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2978);
            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void receive(StuffBaseStruct sbstruct) {
        try {
            // Table data is passed by message so that the model and views are updated on the
            // handler's thread.
            if (sbstruct instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) sbstruct;
                Message msg = new Message();
                msg.what = UPDATEADAPTERRECIVEDATA;
                msg.obj = struct;
                handler.sendMessage(msg);
            } else if (sbstruct instanceof StuffTextStruct) {
                StuffTextStruct textStruct = (StuffTextStruct) sbstruct;
                // A text reply replaces the dialog content field with the reply message.
                content = textStruct.getContent();
                HXToast.makeText(getContext(), content, 2000, 0).show();
                // Refetches the first page, so the list reflects the result of the submitted
                // request.
                request();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestHelp(StuffBaseStruct sbstruct) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void request() {
        // Without a logged-in trading session no list request is sent.
        boolean isLoginState = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
        if (!isLoginState) {
            gotoWeituoLoginFirst();
        } else {
            // Initial load is rows 0 to 19.
            sendRequest(0, 20);
        }
    }

    private void gotoWeituoLoginFirst() {
        // This message goes through the same handler case as table data but carries no object.
        Message data = new Message();
        data.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(data);
        EQGotoFrameAction filterAction = new EQGotoFrameAction(0, 2602);
        // The navigation action is marked as not running on the UI thread.
        filterAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(filterAction);
    }

    @Override
    public int OnNotifyProcess(String reqData) {
        return 0;
    }

    private int getInstanceid() {
        // Returns -1 when the queue is full; the exception is only printed.
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {

            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void onBackground() {

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Integer integer = msg.what;
            switch (integer.intValue()) {
                case UPDATEADAPTERRECIVEDATA:
                    StuffTableStruct struct = (StuffTableStruct) msg.obj;
                    // the login-first message shares this code and carries no table
                    if (struct != null) {
                        handleTableData(struct);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Copies the column-wise reply into row-major arrays. values[i][j] is row i of column
     * headIds[j]. A column missing either its data or its colors is skipped, leaving null text and
     * color 0. Each data array is read for rows entries.
     */
    private void handleTableData(StuffTableStruct struct) {
        int rows = struct.getRow();
        int cols = struct.getCol();
        String[] headNames = struct.getTableHead();
        int[] headIds = struct.getTableHeadId();
        if (headIds == null) {
            return;
        }

        columnColors = new int[headIds.length];
        for (int i = 0; i < headIds.length; i++) {
            columnColors[i] = Color.WHITE;
        }

        int defaultScrollPos = 0;
        // With headIds present but a negative row count, the column colors are reset yet the model
        // is not replaced.
        if (rows < 0) {
            return;
        } else {
            int[][] colors = new int[rows][headIds.length];
            String[][] values = new String[rows][headIds.length];

            for (int j = 0; j < headIds.length; j++) {
                int id = headIds[j];
                String[] datas = struct.getData(id);
                int[] datacolors = struct.getDataColor(id);
                if (datas == null || datacolors == null) {
                    continue;
                }
                for (int i = 0; i < rows; i++) {
                    values[i][j] = datas[i];
                    colors[i][j] = datacolors[i];
                }
            }

            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = headIds;
            model.rows = rows;
            model.cols = cols;
            model.values = values;
            model.colors = colors;
            model.tableHeads = headNames;
            // Total size and scroll position are read only when their type bits masked by 0x7000
            // equal 0x2000. A missing value gives 0 for either. When the flag does not match, the
            // model keeps its default.
            if ((struct.getDataType(34056) & 0x7000) == 8192) {
                Object obj = struct.getExtData(34056);
                model.totalSize = obj != null ? (Integer) obj : 0;
            }
            if ((struct.getDataType(34055) & 0x7000) == 8192) {
                Object obj = struct.getExtData(34055);
                model.scrollPos = obj != null ? (Integer) obj : defaultScrollPos;
            }
            // The adapter receives the model before the field is switched, and the header and
            // notify step runs later on mHandler.
            simpleListAdapter.setItems(model);
            this.model = model;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    header.setModel(model);
                    header.setValues(headNames, columnColors);
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                }
            });
            // An empty reply still installs the empty model and header, then shows a no-record
            // toast.
            if (rows == 0 || cols == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        /**
         * The ids and heads set here come from fields that stay null, and handleTableData
         * overwrites both right after construction.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    @Override
    public void notifyDialogClick(boolean isPositiveClick, int position) {
        // Only the OK button continues; cancel does nothing.
        if (!isPositiveClick) {
            return;
        }
        // With a full queue the request still goes out with instance id -1.
        int instanceid = getInstanceid();
        // The request uses row fields 2130 and 2139, which the dialog does not show. Lines here
        // are separated by \r\n, unlike REQUEST_STRING.
        // The row is read from the model shown when the dialog opened.
        AndroidColumnDragableTableModel m = dialogModel != null ? dialogModel : model;
        // A four-field request is sent, with the product code and the scheduled date taken from
        // the same row shown in the dialog.
        MiddlewareProxy.request(2979, 2004, instanceid,
                "\r\nreqctrl=5113\r\nctrlcount=4\r\nctrlid_0=2102\r\nctrlvalue_0=" + m.getValueById(position, 2102) +
                        "\r\nctrlid_1=36672\r\nctrlvalue_1=" + m.getValueById(position, 2141) +
                        "\r\nctrlid_2=36673\r\nctrlvalue_2=" + m.getValueById(position, 2130) +
                        "\r\nctrlid_3=2139\r\nctrlvalue_3=" + m.getValueById(position, 2139));
    }

    @Override
    protected void refreshTableItems() {
        // Nothing is fetched before the first table reply has built a model.
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        // No fetch is needed while the visible rows lie inside the loaded window. With scrollPos 0
        // and rows 20, showing 5 to 25 leaves the window and triggers a request. When rows is 0 or
        // less, only the top edge is checked.
        if (first >= model.scrollPos && (last < model.scrollPos + model.rows || model.rows <= 0)) {
            return;
        }
        // Marks mBusy before the new window is requested.
        mBusy = true;
        int instanceid = getInstanceid();
        MiddlewareProxy.request(2979, 2004, instanceid, getRequestText());
    }

    private String getRequestText() {
        ListStateStruct state;
        int pos = 0;
        int size = 0;
        // Loads from 20 rows above the first visible row through 20 rows past the last, at most
        // 100 rows. For example, first 30 and last 39 give start 10 and count 49.
        if (model != null && model.rows > 0) {
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();
            pos = Math.max(first - 20, 0);
            size = Math.min(last - first + 40, 100);
        } else {
            // Before any rows have arrived, up to 100 rows are requested from the top.
            pos = 0;
            size = 100;
        }

        // A saved market list position, unless it is -1, replaces the computed start while no rows
        // are loaded; the size is kept.
        pos = (state = ((HexinApplication) getContext().getApplicationContext()).getMarketListState()) == null || state.firstVisiblePosition == -1 || (model != null && model.rows > 0) ? pos : state.firstVisiblePosition;
        String request = String.format(REQUEST_STRING, pos, size);
        return request;
    }

    private void sendRequest(int pos, int size) {
        // Negative start becomes 0 and negative count becomes 20, so sendRequest(-3, -1) asks for
        // rows 0 to 19.
        pos = pos < 0 ? 0 : pos;
        size = size < 0 ? 20 : size;
        String text = String.format(REQUEST_STRING, pos, size);
        // Uses the same request codes as the paging and buy-back requests, so replies arrive
        // through receive().
        MiddlewareProxy.request(2979, 2004, getInstanceid(), text);
    }

}
