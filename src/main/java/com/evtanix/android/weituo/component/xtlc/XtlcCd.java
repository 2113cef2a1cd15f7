/*
 * Lists orders fetched from the middleware in a draggable table and, after a confirmation dialog,
 * sends a withdrawal request built from the tapped row. request or refresh asks for page
 * CEDAN_PAGE_ID under a queue instance id taken from QueueManagement. A table reply in receive
 * goes through MyHandler to handleTableData, which rebuilds the model, adapter and header.
 * onItemClick copies three row values into fields that the dialog's OK button later joins with the
 * CEDAN_REQUEST pieces; a text reply reloads the list and stores its title, content and id.
 * onPageFinishInflate must run first, since init creates the list wiring and the handler that
 * receive relies on.
 */
package com.evtanix.android.weituo.component.xtlc;

import unnamed.XtlcCdClickListener;
import unnamed.XtlcCdRetMsgRunner;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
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
import com.evtanix.plat.android.R;

/**
 * 理财撤单
 */
public class XtlcCd extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener, ComponentContainer {
    /**
     * Page asked for by request, refresh and the reload in receive; the confirmed withdrawal goes
     * to page 20359 instead, under the same frame id.
     */
    public static final int CEDAN_PAGE_ID = 20365;	//撤单请求页面

    /**
     * Codes for MyHandler: receive sends UPDATE_TABLE_DATA with the table struct as obj, and
     * gotoWeituoLoginFirst sends HANDLER_LOGIN_FIRST.
     */
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int UPDATE_TEXT_DATA = 2;
    public static final int HANDLER_LOGIN_FIRST = 3;

    /**
     * The three pieces are joined in order with fundCode, contractCode and wtrq between them. Each
     * later piece starts with the newline that ends the previous value, which gives
     * newline-separated key=value lines whose three ctrlid/ctrlvalue pairs match ctrlcount=3.
     */
    public static final String CEDAN_REQUEST_1 = 
            "reqctrl=2026\n"
            + "ctrlcount=3\n"
            + "ctrlid_0=36676\n"
            + "ctrlvalue_0=";
    public static final String CEDAN_REQUEST_2 = 
            "\n"
            + "ctrlid_1=2135\n"
            + "ctrlvalue_1=";
    public static final String CEDAN_REQUEST_3 = 
            "\n"
            + "ctrlid_2=2141\n"
            + "ctrlvalue_2=";

    private String[] table_Heads = null;
    private int[] defaultMlds;

    /**
     * These three fields are only assigned in onItemClick and only read by the dialog's OK button,
     * so they hold the values of the last accepted tap.
     */
    private String wtrq;						//委托日期
    private String fundCode;					//基金代码
    private String contractCode;				//合同序号
    private int[] columnColors;
    /**
     * Overwritten by every getInstanceId call, so each request uses a freshly fetched id; it is -1
     * while the queue is full.
     */
    private int instanceid;
    
    /**
     * title and content are written both by receive, from a server reply, and by onItemClick, for
     * the confirm text. msgid is written only by receive, and the static accessors return whatever
     * was written last.
     */
    private String title;
    private String content;
    private int msgid;
    /**
     * Created in init; receive and gotoWeituoLoginFirst send messages to it, so both need
     * onPageFinishInflate to have run.
     */
    private MyHandler handler;
    public static final int CEDAN_FRAME_ID = 3188;		//撤单请求frameid
    
    public XtlcCd(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public XtlcCd(Context context) {
        this(context, null);
    }
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // Only a right-hand refresh button is set; its clicks go to an XtlcCdClickListener bound
        // to this page.
        View rightView = TitleBarViewBuilder.createButtonView(getContext(),
                "刷新");
        rightView.setOnClickListener(new XtlcCdClickListener(this));
        titleBarStruct.setRightView(rightView);
        return titleBarStruct;
    }

    @Override
    public void onRemove() {
        // Releases the registration that QueueManagement.getId made in getInstanceId.
        QueueManagement.remove(this);
    }

    @Override
    public int OnNotifyProcess(String info) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void receive(StuffBaseStruct structBase) {
        if (structBase instanceof StuffTextStruct) {
            // A fresh instance id is taken first so the list refresh below uses a current queue
            // id.
            //刷新撤单列表
            if (getInstanceId() != -1) {
                MiddlewareProxy.request(CEDAN_FRAME_ID, CEDAN_PAGE_ID, instanceid, "", true,false);
            }

            // This overwrites content and title, including any confirm text that onItemClick left
            // there.
            StuffTextStruct structText = (StuffTextStruct) structBase;
            content = structText.getContent();
            title = structText.getCaption();
            msgid = structText.getId();

            // Every titled reply is shown in a plain notice dialog on the UI thread.
            if (title != null && !"".equals(title)) {
                post(new XtlcCdRetMsgRunner(this));
            }

        } else if (structBase instanceof StuffTableStruct) {
            // The table is not parsed here: it is handed to MyHandler, so handleTableData runs on
            // the handler's thread.
            StuffTableStruct struTableStruct = (StuffTableStruct) structBase;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = struTableStruct;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // Without a login nothing is requested; the user gets a notice and frame 2602 is opened
        // instead.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            // A full queue gives no id, so nothing is buffered.
            if (getInstanceId() == -1) {
                return;
            }
            //请求第一屏数据
            MiddlewareProxy.addRequestToBuffer(CEDAN_FRAME_ID, CEDAN_PAGE_ID, instanceid, "");
        }
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Taps before any table arrives, or outside the loaded window [scrollPos, scrollPos +
        // rows), are ignored. For example, with scrollPos 20 and rows 10, position 25 is accepted
        // and position 15 is rejected.
        if (model == null || (position < model.scrollPos || position >= model.scrollPos + model.rows)) {
            return;
        }
        // Makes the list position relative to the loaded window, so position 25 with scrollPos 20
        // reads model row 5.
        int scrollDelta = model.getScrollPos();
        if (scrollDelta > 0) {
            position = position - scrollDelta;
        }

        // These become ctrlvalue_0, ctrlvalue_1 and ctrlvalue_2 of the withdrawal request if the
        // user confirms.
        fundCode = model.getValueById(position, 2606);		//基金代码
        contractCode = model.getValueById(position, 2135);	//合同序号
        wtrq = model.getValueById(position, 2141);			//委托日期

        title = getResources().getString(R.string.kfsjj_jjcd_confirm_title);
        StringBuffer sb = new StringBuffer();

        // The message layout comes from a function property that defaults to 10000. A value of 0
        // lists operation, name, code, price and quantity; 10000 lists name, code and amount; any
        // other value leaves the message empty.
        int data = MiddlewareProxy.getFunctionManager().getProperty("yhlc_cp_cd_dailog_model", 10000);
        if(data == 0){
            sb.append("操作：").append(model.getValueById(position, 2109)).append("\n")//操作
            .append("名称：").append(model.getValueById(position, 2103)).append("\n")//名称
            .append("代码：").append(model.getValueById(position, 2102)).append("\n")//代码
            .append("价格：").append(model.getValueById(position, 2127)).append("\n")//价格
            .append("数量：").append(model.getValueById(position, 2126)).append("\r\n你是否确认以上委托？");//数量
        }else if(data == 10000){
            sb.append("名称：").append(model.getValueById(position, 2103)).append("\n")//名称
            .append("代码：").append(model.getValueById(position, 2102)).append("\n")//代码 
            .append("金额：").append(model.getValueById(position, 2624)).append("\r\n你是否确认以上委托？");//金额
        }

        content = sb.toString();

        // This only opens the dialog; nothing is sent until its OK button is pressed.
        showDialog(title, content, getContext());
    }

    private void init(){
        // adapter, listview, header and mHandler are inherited table fields; the header is made
        // unsortable and shares the base class's mHandler.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);

        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        handler = new MyHandler();
    }

    /*
     * 刷新数据
     */
    public static void handleClick(XtlcCd page) {
        // A static entry point so code outside the class can reach the private refresh.
        page.refresh();
    }

    /**
     * Static readers of the stored reply id and content; content may hold either a server reply or
     * the confirm text built by onItemClick.
     */
    public static int getRetMsgId(XtlcCd page) {
        return page.msgid;
    }

    public static String getRetMessage(XtlcCd page) {
        return page.content;
    }

    private void refresh() {
        // Unlike request, this skips the login check and sends at once with
        // MiddlewareProxy.request rather than adding to the buffer.
        if (getInstanceId() == -1) {
            return;
        }
        MiddlewareProxy.request(CEDAN_FRAME_ID, 
                CEDAN_PAGE_ID, 
                instanceid, 
                "");
    }

    /*
     * 重新申请instanceid
     */
    private int getInstanceId() {
        // If the queue is full, the id becomes -1 and the list requests send nothing.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            instanceid = -1;
        }
        return instanceid;
    }

    /**
     * 显示撤单dialog 
     * @param title
     * @param message
     * @param context
     */
    public void showDialog(final String title,final String message,Context context){

        // Building the dialog inside post puts its creation on the view's UI thread, whichever
        // thread calls showDialog.
        post(new Runnable() {

            @Override
            public void run() {

                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                ((TextView) dialog.findViewById(R.id.weituo_confirm_type)).setText(title);//委托操作名称

                TextView messageTextView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                messageTextView.setLineSpacing(3.4f, 2.0f);
                messageTextView.setText(message); //委托信息

                ((Button) dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new OnClickListener() { //取消委托
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ((Button) dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new OnClickListener() {   //确认委托
                    @Override
                    public void onClick(View v) {
                        StringBuffer mSB =new StringBuffer(); 
                        // Example: fund code F1, contract 88 and date D give the fixed lines up to
                        // ctrlvalue_0=, then F1, ctrlid_1=2135, ctrlvalue_1=88, ctrlid_2=2141 and
                        // ctrlvalue_2=D on separate lines.
                        mSB.append(CEDAN_REQUEST_1)
                        .append(fundCode)
                        .append(CEDAN_REQUEST_2)
                        .append(contractCode)
                        .append(CEDAN_REQUEST_3)
                        .append(wtrq);

                        // Sent to page 20359 under a freshly fetched instance id; a text reply
                        // that later arrives in receive reloads the list.
                        MiddlewareProxy.request(CEDAN_FRAME_ID, 20359, getInstanceId(), mSB.toString());
                        dialog.dismiss();							//发送委托请求

                    }
                });
                dialog.show();
            }
        });


    }

    /*
     * 返回信息对话框
     */
    public void showRetMsgDialog(int dialogType, String message) {
        // The message is shown under the fixed notice title with a single button that only
        // dismisses it.
        new AlertDialog.Builder(getContext())
        .setTitle(getResources().getString(R.string.revise_notice)) 
        .setMessage(message)
        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) { 
                dialog.dismiss();
            }
        })
        .create().show();
    }

    /*
     * 先登录
     */
    private void gotoWeituoLoginFirst() {
        // The notice is queued to MyHandler before the frame switch is dispatched, and the action
        // is flagged not to run in the UI thread.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Table messages are type-checked before parsing; the login case shows the
            // login-required notice.
            switch (msg.what) {
            case UPDATE_TABLE_DATA:         //处理表格数据
                if (msg.obj instanceof StuffTableStruct) {
                    handleTableData((StuffTableStruct) msg.obj);
                }
                break;
            case UPDATE_TEXT_DATA:
                if (msg.obj instanceof StuffTextStruct) {
                }
                break;
            case HANDLER_LOGIN_FIRST:
                HXToast.makeText(XtlcCd.this.getContext(), getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            default:
                break;
            }
        }
    }

    /*
     * 解析UI数据，适配LIST
     */
    private void handleTableData(StuffTableStruct tableStruct) {
        int rows = tableStruct.getRow();
        int cols = tableStruct.getCol();

        final String[] tableHeads = tableStruct.getTableHead();

        final int[] tableHeadColor = tableStruct.getTableHeadId();
        int cloumnCount = 0;

        // Head ids set the column count. Without them, or with a negative row count, the method
        // returns and the current table stays as it is.
        if (tableHeadColor == null) {
            return;
        }
        // This field is reset to -1 for every column and is what the header receives in setValues
        // below; the per-column colours read in the loop go only into the cell matrix.
        columnColors = new int[tableHeadColor.length];
        for (int i = 0; i < tableHeadColor.length; i++) {
            columnColors[i] = -1;
        }

        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();

        if(rows < 0){
            return;
        }
        // The matrices are rows by head-id count; for example, 4 rows and 3 head ids give 4×3
        // arrays.
        final String[][] values = new String[rows][tableHeadColor.length];
        final int[][] colors = new int[rows][tableHeadColor.length];

        cloumnCount = tableHeadColor.length < tableHeadColor.length ? tableHeadColor.length : tableHeadColor.length;

        // 取出对应的数据
        for (int i = 0; i < cloumnCount; i++) {
            // 获取第i列数据id
            int columnId = tableHeadColor[i];

            String[] columnValues = tableStruct.getData(columnId);
            // 根据列ID得到对应的颜色
            int[] columnColors = tableStruct.getDataColor(columnId);

            // A column whose data or colours are missing keeps null values and zero colours in
            // every row.
            if (columnValues == null || columnColors == null) {

                continue;
            }

            // Each returned column must hold at least rows entries, because it is indexed up to
            // rows - 1.
            for (int v = 0; v < rows; v++) {

                values[v][i] = columnValues[v];

                colors[v][i] = columnColors[v];
            }
        }

        model.ids = tableHeadColor;
        model.rows = rows;
        model.cols = cols;

        model.values = values;
        model.colors = colors;
        model.tableHeads = tableHeads;
        model.totalSize = rows;
        // scrollPos restarts at 0, so after a reload, taps in onItemClick map straight to model
        // rows.
        model.scrollPos = 0;

        // The adapter and model are swapped here at once, while the header update and redraw are
        // posted to mHandler.
        simpleListAdapter.setItems(model);
        this.model = model;
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                header.setModel(model);
                // 设置header数据、
                header.setValues(tableHeads, columnColors);
                // 设置表头

                listview.setListHeader(header);

                if(simpleListAdapter != null){
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
        // An empty reply still replaces the table, and a long toast then says there are no
        // withdrawal orders.
        if(rows == 0 || cols == 0){
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "没有撤单信息", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    public class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        /**
         * Starts from defaultMlds and table_Heads, but handleTableData overwrites ids and
         * tableHeads right after construction.
         */
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ids = defaultMlds;
            tableHeads = table_Heads;
        }

    }

    @Override
    public void onActivity() {
        
    }

    @Override
    public void onClick(View v) {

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
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

    // The header's colours, for the lifted header runnable
    public static int[] getHeaderColors(XtlcCd page) {
        return page.columnColors;
    }
}
