/*
 * Shows a server-supplied table of repurchase rows in a draggable list and lets the user confirm
 * an early buy-back of one row. request asks for the whole list, and receive hands table replies
 * to MyHandler. MyHandler's handleTableData builds a fresh model and posts the header and adapter
 * refresh. A row click builds detail text from that model, keeps the model in dialogModel and
 * opens a confirm dialog. Confirming sends a control request through notifyDialogClick. Any text
 * reply is toasted and triggers request again, so the list reloads after it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * 预约回购列表
 */
public class RePurChaseOrderPage extends ColumnDragableTableWeiTuo implements View.OnClickListener,
        Component, NetWorkClinet, RePurchaseList.ItemClickSelectListner {

    /**
     * The what value that tags table replies passed from receive to MyHandler; it is the only
     * value the handler acts on.
     */
    private static final int UPDATEADAPTERRECIVEDATA = 5;

    /**
     * Tip line shown under the row details in the confirm dialog; onItemClick copies it into
     * tipContent before each showDialog.
     */
    private static final String ordertip = "您是否确认购回该产品?";

    private Button bthBack;

    /**
     * One color per header column, rebuilt as all white on each table reply and passed to the
     * header together with the column names.
     */
    private int[] columnColors;

    private String tipContent;
    /**
     * Snapshot of model taken at row click, so confirming reads the same rows even if a newer
     * table reply replaces model while the dialog is open.
     */
    private AndroidColumnDragableTableModel dialogModel;

    // 确认框内容或服务器返回的提示信息
    private String content;

    // 表格头
    private String[] table_Heads = null;
    // 表格头对应的id
    private int[] defaultMlds;

    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that ran init, and handleTableData runs there.
     */
    private MyHandler handler;

    public RePurChaseOrderPage(Context context) {
        super(context);
    }

    public RePurChaseOrderPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init needs the child views, which exist once inflation has finished; it fills the
        // inherited adapter, list and header fields.
        init();
        super.onFinishInflate();
    }
    
    private void init() {
        handler = new MyHandler();
        bthBack = (Button) findViewById(R.id.btnJs);
        bthBack.setOnClickListener(this);

        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        // This page is the scroll, item-click and drag-touch listener of the list; item clicks
        // arrive at onItemClick below.
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        // The header gets the inherited mHandler, the same handler handleTableData posts header
        // updates through.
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
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // builderString runs before the range check and returns null when model is null or a
        // lookup throws; content is used only when the check below passes.
        content = builderString(position);
        // A dialog opens only for a position inside the loaded window from scrollPos to scrollPos
        // + rows - 1. handleTableData always sets scrollPos to 0, so with 4 rows, positions 0 to 3
        // qualify.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
            tipContent = ordertip;
            dialogModel = model;
            showDialog("预约提前购回确认", content, getContext(), tipContent, position);

        }
    }

    /**
     * Builds the six-line detail text by reading fixed column ids of row pos from model. A null
     * model, or any exception during lookup, gives null.
     */
    private String builderString(int pos) {
        try {
            if (model != null) {
                return (new StringBuilder("1.产品代码:  ")).append(model.getValueById(pos, 2102))
                        .append("\n2.产品名称:  ").append(model.getValueById(pos, 2103))
                        .append("\n3.预约日期:  ").append(model.getValueById(pos, 2141))
                        .append("\n4.购回金额:  ").append(model.getValueById(pos, 2634))
                        .append("\n5.到期年收益:  ").append(model.getValueById(pos, 2276))
                        .append("\n6.提前终止年收益率:  ").append(model.getValueById(pos, 2277)).toString();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Builds and shows the dialog inside View.post, so it runs on the UI thread. pos is captured
     * by both button handlers, and each calls notifyDialogClick before dismissing.
     */
    public void showDialog(String type, String text, Context mContext, String text1,
            final int pos) {
        final String dialogtext = text;
        final String dialogtitle = type;
        final String tip = text1;
        post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView title = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                TextView text2 = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                TextView tiptext = (TextView) dialog.findViewById(R.id.weituo_tip_text);
                title.setText(dialogtitle);
                text2.setText(dialogtext);
                tiptext.setText(tip);
                Button cancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel still reports through notifyDialogClick, with false, which sends
                        // nothing.
                        notifyDialogClick(false, pos);
                        dialog.dismiss();
                    }
                });
                Button ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        notifyDialogClick(true, pos);
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnJs) {
            // The btnJs button opens frame 2978 with EQGotoFrameAction rather than stepping back
            // as the overdue page does.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onForeground() {
        // The theme background color is read again each time the page comes to the front, so a
        // theme change made meanwhile is applied.
        int color = ThemeManager.getColor(getContext(), R.color.global_bg);
        setBackgroundColor(color);
    }

    @Override
    public void onBackground() {
    }

    /**
     * Table replies go through handler. Text replies are shown at once as a toast, replace
     * content, which held the dialog text, and ask the list again. Exceptions are printed and
     * dropped.
     */
    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        try {
            if (stuffbasestruct instanceof StuffTableStruct) {
                StuffTableStruct tableStruct = (StuffTableStruct) stuffbasestruct;
                Message msg = new Message();
                msg.what = UPDATEADAPTERRECIVEDATA;
                msg.obj = tableStruct;
                // The struct rides in msg.obj; MyHandler casts it back without a type check, which
                // holds because only this branch posts this what value.
                handler.sendMessage(msg);
            } else if (stuffbasestruct instanceof StuffTextStruct) {
                StuffTextStruct firstResponse = (StuffTextStruct) stuffbasestruct;
                content = firstResponse.getContent();
                HXToast.makeText(getContext(), content, 2000, 0).show();
                // as on the sibling repo pages, the list is asked again: a booked repo leaves it
                request();
            }

        }

        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queue id of this page, passed by request and notifyDialogClick as the reply target; it stays
     * -1 when QueueManagement throws QueueFullException.
     */
    private int getInstanceid() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void request() {
        // Asks for the whole list with no request text, unlike the paged request of the overdue
        // page; handleTableData treats each reply as the full table.
        MiddlewareProxy.request(2981, 2005, getInstanceid(), null);
    }

    @Override
    public int OnNotifyProcess(String type) {
        return 0;
    }

    @Override
    public void requestHelp(StuffBaseStruct command) {

    }

    @Override
    public void notifySelectStock(int param) {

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

    /**
     * Copies a table reply column by column into row-major arrays and installs them as a new
     * model. A null header id array or a negative row count returns early and keeps the old model;
     * in the second case columnColors has already been reset.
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
        // The arrays are row by column, sized by the header id count rather than col. For example,
        // 3 rows and 5 ids give two 3 by 5 arrays.
        String[][] strs = new String[row][mldIds.length];
        int[][] colors = new int[row][mldIds.length];

        for (int i = 0; i < mldIds.length; i++) {
            int id = mldIds[i];
            String[] content = stuffTable.getData(id);// 字段的文本内容
            int[] rowColor = stuffTable.getDataColor(id);// 字段的颜色
            // A column with no text or color data is skipped, leaving null strings and zero colors
            // in it.
            if (content == null || rowColor == null)
                continue;
            for (int j = 0; j < row; j++) {
                // Column arrays are read at indexes 0 to row - 1, so each needs at least row
                // entries.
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
        // The whole list arrives at once, so totalSize equals the row count and the window starts
        // at 0. This keeps onItemClick's range check true for every row.
        model.totalSize = row;
        model.scrollPos = 0;
        // 更新listview
        simpleListAdapter.setItems(model);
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
            // An empty table, with no rows or no columns, has still replaced model, so the
            // previous list is cleared before this toast appears.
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
                handleTableData((StuffTableStruct) msg.obj);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Cancel sends nothing. Confirm sends control 5113 with three id/value pairs. Each line ends
     * in CRLF and the block starts with one. Values come from the model shown when the dialog
     * opened, looked up by row position.
     */
    @Override
    public void notifyDialogClick(boolean isOk, int position) {
        if (isOk) {
            AndroidColumnDragableTableModel m = dialogModel != null ? dialogModel : model;
            // With row values A from column 2102, B from 2141 and C from 2130, the text is a
            // leading CRLF, then reqctrl=5113, ctrlcount=3, ctrlid_0=2102 with A, ctrlid_1=36672
            // with B and ctrlid_2=36673 with C, with no CRLF after C. The reply returns to
            // receive.
            MiddlewareProxy.request(2981, 2005, getInstanceid(), "\r\n" + "reqctrl=5113\r\n"
                    + "ctrlcount=3\r\n" + "ctrlid_0=2102\r\n" + "ctrlvalue_0="
                    + m.getValueById(position, 2102) + "\r\n" + "ctrlid_1=36672\r\n"
                    + "ctrlvalue_1=" + m.getValueById(position, 2141) + "\r\n"
                    + "ctrlid_2=36673\r\n" + "ctrlvalue_2=" + m.getValueById(position, 2130));
        }
    }
}
