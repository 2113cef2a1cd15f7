/*
 * Shows a table of pending repurchase entries and lets the user cancel one after confirming.
 * request() and text replies reach refreshRequest and sendRequest, which fill REQUEST_STRING with
 * a start row and a row count and send it through MiddlewareProxy. Scrolling past the loaded rows
 * makes refreshTableItems send a wider request built by getRequestText. receive() hands table
 * replies to MyHandler, whose handleTableData builds a new model and swaps it into the adapter,
 * the header and the model field. Tapping a loaded row opens a confirm dialog; only its OK button
 * sends the cancel request, using the 2102 and 2135 values of the tapped row.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.Dialog;
import android.content.Context;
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
import com.evtanix.android.component.ListStateStruct;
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
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * 预约购回撤单
 */
public class RePurChaseCeDanPage extends ColumnDragableTableWeiTuo implements
        View.OnClickListener, Component, NetWorkClinet,
        RePurchaseList.ItemClickSelectListner {
    /**
     * Shown as the tip line of every confirm dialog opened by onItemClick.
     */
    private static final String canceltip = "您是否确认撤消预约购回该产品?";
    private Button bthBack;
    /**
     * Shared by two paths: onItemClick stores the dialog text here, and receive overwrites it with
     * the text of any text reply.
     */
    private String content;
    private String[] table_Heads = null;
    private int[] columnColors;
    private int[] defaultMlds;

    /**
     * The first %s is the start row and the second is the row count. For example, address 0 and
     * count 20 give ctrlvalue_0=0 and ctrlvalue_1=20.
     */
    private static String REQUEST_STRING = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\n" + 
    		  "ctrlid_1=36695\nctrlvalue_1=%s";
    private static final int UPDATEADAPTERRECIVEDATA = 5;
    /**
     * Created in init. receive passes table data through it, so handleTableData runs on the looper
     * of the thread that inflated this view.
     */
    private MyHandler handler;
    private String tipContent;
    /**
     * The model current when the dialog opened. If handleTableData swaps in a new model while the
     * dialog is up, the OK action still reads the row the user saw.
     */
    private AndroidColumnDragableTableModel dialogModel;

    public RePurChaseCeDanPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RePurChaseCeDanPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * Finds the back button, the list and its header by id. It registers this page as the list's
     * scroll, item-click and drag-touch listener, and turns header sorting off.
     */
    private void init() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnJs:
                // The back button only switches frames; it sends no request.
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
                break;
        }
    }

    @Override
    public void notifyDialogClick(boolean isOk, int position) {
        if (isOk) {
            // Rows are looked up relative to the loaded window, the same way onItemClick does it,
            // in the model shown when the dialog opened. With scrollPos 20 and a tap at position
            // 25, the row read is 5, and its 2102 and 2135 values go into the request.
            AndroidColumnDragableTableModel m = dialogModel != null ? dialogModel : model;
            MiddlewareProxy.request(2975, 2038, getInstanceid(),
                    "\r\nreqctrl=5113\r\nctrlcount=2\r\nctrlid_0=2102\r\nctrlvalue_0="
                            + m.getValueById(position - m.scrollPos, 2102)
                            + "\r\nctrlid_1=2135\r\nctrlvalue_1="
                            + m.getValueById(position - m.scrollPos, 2135));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> aView, View arg1, int position, long arg3) {
        // Rows are indexed from the start of the loaded window. The dialog opens only for a
        // position from scrollPos up to scrollPos + rows - 1. With scrollPos 20 and rows 20, a tap
        // at 39 opens it and a tap at 40 does not.
        content = builderString(position - model.scrollPos);
        if (model != null && position >= model.scrollPos
                && position < model.scrollPos + model.rows) {
            tipContent = canceltip;
            dialogModel = model;
            showDialog(
                    "撤单确认",
                    content
                    , getContext()
                    , tipContent
                    , position);
        }

    }

    /**
     * Builds three numbered lines: the 2102, 2103 and 2135 values of the given row in the current
     * model. Any exception is swallowed and null is returned, as it is when model is null.
     */
    private String builderString(int position) {
        try {
            if (model != null) {
                return "1.产品代码:  " + model.getValueById(position, 2102) + "\n"
                        + "2.产品名称:  " + model.getValueById(position, 2103)
                        + "\n" + "3.合同编号:  " + model.getValueById(position, 2135);
                        
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void showDialog(final String title, final String content
            ,final Context ctx , final String tipContent, final int position) {
        // The dialog is built in a posted Runnable on this view's queue. Both buttons call
        // notifyDialogClick and then dismiss, but only the OK button passes true, so cancelling
        // sends nothing.
        post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView txv1 = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                txv1.setText(title);

                TextView txv2 = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                txv2.setText(content);

                TextView txv3 = (TextView) dialog.findViewById(R.id.weituo_tip_text);
                txv3.setText(tipContent);

                Button btnCancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        notifyDialogClick(false, position);
                        dialog.dismiss();
                    }
                });

                Button btnOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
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
    public void receive(StuffBaseStruct arg0) {
        try {
            // Table replies are queued to handler rather than applied here. A text reply, such as
            // the answer to a cancel, is shown as a toast and followed by a fresh request, so the
            // list reloads after every text reply. Exceptions are printed and dropped.
            if (arg0 instanceof StuffTableStruct) {
                StuffTableStruct msg = (StuffTableStruct) arg0;

                Message m = new Message();
                m.what = UPDATEADAPTERRECIVEDATA;
                m.obj = msg;
                handler.sendMessage(m);

            } else if (arg0 instanceof StuffTextStruct) {
                content = ((StuffTextStruct) arg0).getContent();
                HXToast.makeText(getContext(), content, 2000, 0).show();
                refreshRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for 20 rows from the first visible position, or from 0 while no model exists.
     */
    private void refreshRequest() {
        int index = 0;
        if (model != null) {
            index = listview.getFirstVisiblePosition();
        }
        sendRequest(index, 20);
    }



    /**
     * When the visible range runs outside the loaded window, mBusy is set and a wider request is
     * sent. With scrollPos 20 and rows 20, visible positions 15..25 trigger it because 15 < 20. So
     * do 30..40, because 40 >= 40.
     */
    @Override
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int start = listview.getFirstVisiblePosition();
        int end = listview.getLastVisiblePosition();
        int modelStart = model.scrollPos;
        if ((start < modelStart)
                || ((end >= (modelStart + model.rows)) && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(2975, 2038, getInstanceid() , getRequestText());
        }
    }

    /**
     * Starts 20 rows before the first visible row, clamped at 0, and asks for the visible span
     * plus 40 rows, capped at 100. For example, first 50 and end 59 give start 30 and count
     * min(49, 100) = 49. With no rows loaded, the defaults are start 0 and count 100.
     */
    private String getRequestText() {
        int start = 0;
        int count = 100;
        if ((model != null) && (model.rows > 0)) {
            int first = listview.getFirstVisiblePosition();
            int end = listview.getLastVisiblePosition();
            start = Math.max(first - 20, 0);
            count = Math.min(end - first + 40, 100);
        }

        Context context = getContext();
        HexinApplication instance = ((HexinApplication) context.getApplicationContext());

        ListStateStruct list_state = instance.getMarketListState();
        int address = start;
        // A saved market list position, when not -1 and no rows are loaded, replaces the computed
        // start. The count still comes from the visible range.
        if ((list_state != null) && ((model == null) || (model.rows <= 0))
                && ((list_state.firstVisiblePosition) != -1)) {
            address = list_state.firstVisiblePosition;
        }

        return String.format(REQUEST_STRING, address, count);
    }

    /**
     * A negative address becomes 0 and a negative count becomes 20 before formatting.
     */
    private void sendRequest(int address, int count) {
        if (address < 0) {
            address = 0;
        }
        if (count < 0) {
            count = 20;
        }
        String request_string = "";
        request_string = String.format(REQUEST_STRING, address, count);
		MiddlewareProxy.request(2975, 2038, getInstanceid(), request_string);
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException; that -1 is passed on as the
     * instance id.
     */
    private int getInstanceid() {
        int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
        return instanceid;
    }

    /**
     * Loads the table through the same path a text reply uses.
     */
    @Override
    public void request() {
        refreshRequest();

    }

    /**
     * The lifecycle, lock, parameter and help hooks that follow have empty bodies.
     */
    @Override
    public void onRemove() {
    	
    }

    @Override
    public void onActivity() {
    	
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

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
    public void requestHelp(StuffBaseStruct arg0) {

    }

    /**
     * Always reports 0.
     */
    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void notifySelectStock(int position) {

    }

    /**
     * Only UPDATEADAPTERRECIVEDATA is acted on. Other codes fall through to the base Handler.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            int message = msg.what;
            switch (message) {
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
     * Model used for every table reply. handleTableData replaces the ids and tableHeads set here
     * right after construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            this.ctrlId = 0;
            ids = defaultMlds; 
            tableHeads = table_Heads;
        }
    }

    /**
     * Returns early when the reply has no head ids or a negative row count. columnColors is reset
     * to all white before the row check. Data arrives per column id and is copied into row-major
     * values and colors. A column whose data or color array is null stays null in values and 0 in
     * colors.
     */
    private void handleTableData(StuffTableStruct tableStruct) {
        final int row = tableStruct.getRow();
        int col = tableStruct.getCol();

        String[] names = tableStruct.getTableHead();

        int[] ids = tableStruct.getTableHeadId();
        if (ids == null) {
            return;
        }
        columnColors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            columnColors[i] = Color.WHITE;
        }
        if (row < 0) {
            return;
        }
        int[][] colors = new int[row][ids.length];

        String[][] values = new String[row][ids.length];

        int loop = ids.length;

        for (int i = 0; i < loop; i++) {
            int stuffid = ids[i];
            String[] tmpValues = tableStruct.getData(stuffid);
            int[] tmpColors = tableStruct.getDataColor(stuffid);
            if ((tmpValues == null) || (tmpColors == null)) {
                continue;
            }
            for (int j = 0; j < row; j++) {
                values[j][i] = tmpValues[j];
                colors[j][i] = tmpColors[j];
            }
        }

        final AndroidMarketOrderTableLandscapeModel photonModel = new AndroidMarketOrderTableLandscapeModel();
        photonModel.ids = ids;

        photonModel.rows = row;
        photonModel.cols = col;
        photonModel.values = values;
        photonModel.colors = colors;
        photonModel.tableHeads = names;
        // Total size and window start are read from extended data only when the type bits masked
        // with 0x7000 equal 8192. A null extended value becomes 0. With scrollPos 0, adapter
        // positions map one to one onto model rows.
        int stufftype = tableStruct.getDataType(34056);

        // 8192: extended data type
        if ((stufftype & 0x7000) == 8192) {
            Object data = tableStruct.getExtData(34056);
            photonModel.totalSize = data != null ? ((Integer) data) : 0;
        }
        stufftype = tableStruct.getDataType(34055);
        if ((stufftype & 0x7000) == 8192) {
            Object data = tableStruct.getExtData(34055);
            photonModel.scrollPos = data != null ? ((Integer) data) : 0;
        }
        // The adapter and the model field switch to the new model at once. The header update and
        // adapter refresh are posted to mHandler.
        simpleListAdapter.setItems(photonModel);

        model = photonModel;
        final String[] headers = names;
        mHandler.post(new Runnable() {
            public void run() {
                header.setModel(photonModel);
                header.setValues(headers, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
        // An empty result, with no rows or no columns, posts a long toast with the no-record
        // message.
        if (row == 0 || col == 0) {
            final String content = getResources().getString(R.string.no_record_return);
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
