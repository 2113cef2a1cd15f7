/*
 * Shows a middleware table of lending orders or contracts and lets the user withdraw one order
 * from it. The frameId and pageId pair, changed only by parseRuntimeParam, picks which page is
 * requested and which title getTitleStruct shows. request and the refresh button ask for that
 * page; receive passes table replies to MyHandler, whose handleTableData builds the model behind
 * the list and header, while text replies open a message dialog. On the default frame 3154 alone,
 * tapping a row opens a confirm dialog whose OK button sends the withdrawal to page 20396.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

public class RzrqJcCd extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
        View.OnClickListener, AdapterView.OnItemClickListener, ComponentContainer {
    /**
     * what codes for MyHandler; receive posts UPDATE_TABLE_DATA and gotoWeituoLoginFirst posts
     * HANDLER_LOGIN_FIRST.
     */
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int UPDATE_TEXT_DATA = 2;
    public static final int HANDLER_LOGIN_FIRST = 3;
    public static final int HANDLER_CHANGE_TITLE = 4;
    /**
     * Default frame and page for the withdrawal screen; 3154 keeps the CD_TITILE title and is the
     * only frame where onItemClick opens the confirm dialog.
     */
    private int frameId = 3154;
    private int pageId = 20394;
    /**
     * Last id handed out by QueueManagement for this component, or -1 when the queue was full;
     * callers must run getInstanceId before reading it.
     */
    private int instanceid;
    /** 订单号 **/
    private String orderId;
    /** 合约代码 **/
    private String contractCode;
    /** 对话框标题 **/
    private String title;
    /**
     * Shared by the withdrawal confirm text and the text of a server reply, so whichever ran last
     * wins.
     */
    private String content;
    private int msgid;
    private MyHandler handler;
    /** 各列表头背景色值 **/
    private int[] columnColors;
    /** 刷新按钮 **/
    private Button shuaXin;
    public static final String DRCJWT_TITILE = "当日出借委托查询";
    public static final String DRCJHY_TITILE = "当日出借合约查询";
    public static final String WLJCJHY_TITILE = "未了结出借合约查询";
    public static final String CD_TITILE = "撤单";
    /**
     * Withdrawal request body; the first placeholder takes contractCode and the second orderId,
     * one per control id.
     */
    public static final String CEDAN_REQUEST_1 =
            "ctrlcount=2\n"+
                    "ctrlid_0=36760\n"+
                    "ctrlvalue_0=%s\n"+
                    "ctrlid_1=36761\n"+
                    "ctrlvalue_1=%s";

    public RzrqJcCd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RzrqJcCd(Context context) {
        this(context, null);
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Runs from onPageFinishInflate, so these views must already be inflated; MyHandler binds
        // to the looper of the thread running this.
        shuaXin = (Button) findViewById(R.id.btnSx);
        shuaXin.setOnClickListener(this);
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

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onRemove() {
        // Releases the queue id obtained through getInstanceId.
        QueueManagement.remove(this);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // A frameId not matched below, including 3154, keeps the withdrawal title.
        String titleStr = CD_TITILE;
        switch(frameId) {
            case 3154:
                break;
            case 3158:
                titleStr = DRCJWT_TITILE;
                break;
            case 3159:
                titleStr = DRCJHY_TITILE;
                break;
            case 3156:
                titleStr = WLJCJHY_TITILE;
                break;
            default:
                break;
        }
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setMiddleView(TitleBarViewBuilder.createTextView(this.getContext(), titleStr));
        return titleBarStruct;
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu) {
        return false;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 5 carries an Integer menu id; any other id, or a null param, leaves the
        // default withdrawal frame and page.
        if (param != null && 5 == param.getValueType()) {
            int menuid = ((Integer) param.getValue()).intValue();
            switch (menuid) {
                case 3158:
                    frameId = menuid;
                    pageId = 20383;
                    break;
                case 3159:
                    frameId = menuid;
                    pageId = 20385;
                    break;
                case 3156:
                    frameId = menuid;
                    pageId = 20381;
                    break;
            }
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSx:
                // Refreshes the instance id before the request reads it.
                getInstanceId();
                MiddlewareProxy.request(frameId, pageId, instanceid, "");
                break;
        }
    }

    /**
     * Empty subclass used as the concrete model type that handleTableData fills.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TABLE_DATA:
                    if ((msg.obj instanceof StuffTableStruct)) {
                        StuffTableStruct struct = (StuffTableStruct) msg.obj;
                        // The table is built on this handler's thread rather than on the thread
                        // that called receive.
                        handleTableData(struct);
                    }
                    break;

                case UPDATE_TEXT_DATA:
                    if ((msg.obj instanceof StuffTextStruct)) {
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(RzrqJcCd.this.getContext(), RzrqJcCd.this.getContext().getResources().getString(R.string.login_first),
                            4000, 1).show();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps outside the withdrawal frame, before any table arrived, or outside the rows
        // the model holds.
        if (frameId != 3154 || model == null
           || position < model.scrollPos
           || position >= model.scrollPos + model.rows) {
            return;
        }
        // Converts the list position into a model row by removing the scroll offset, e.g. offset
        // 10 and position 12 give row 2; handleTableData sets the offset to 0, so positions map
        // directly.
        int pos = model.getScrollPos();
        if (pos > 0) {
            position = position - pos;
        }
        // Stored in fields because the confirm dialog's OK button reads them later when building
        // the request.
        contractCode = model.getValueById(position, 2135);
        orderId = model.getValueById(position, 2120);
        title = getResources().getString(R.string.button_withdrawals);
        content = new StringBuffer().append("\n代码：")
                .append(model.getValueById(position, 2102))
                .append("\n数量：")
                .append(model.getValueById(position, 2126))
                .append("\n委托编号：")
                .append(model.getValueById(position, 2135))
                .append("\r\n你是否确认以上委托？").toString();
        showDialog(title, content, this.getContext());
    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        if (stuffbasestruct instanceof StuffTextStruct) {
            // Done before the possible re-request below so it uses a current instance id.
            getInstanceId();
            StuffTextStruct textStruct = (StuffTextStruct) stuffbasestruct;
            content = textStruct.getContent();
            title = textStruct.getCaption();
            msgid = textStruct.getId();
            // A reply with id 3004 reloads the current page so the table reflects the withdrawal.
            if (msgid == 3004) {// 撤单发送重新请求
                MiddlewareProxy.request(frameId, pageId, instanceid, "", true, false);
            }
            // The dialog is built on the view's message queue instead of on the thread that
            // delivered the reply.
            post(new Runnable() {
                        @Override
                        public void run() {
                            showRetMsgDialog(msgid, content);
                        }
                    });
        } else if (stuffbasestruct instanceof StuffTableStruct) {
            final StuffTableStruct tableStruct = (StuffTableStruct) stuffbasestruct;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = tableStruct;
            // Table replies go through MyHandler, which calls handleTableData.
            handler.sendMessage(msg);
        }
    }

    /**
     * 跳转到登录页面
     */
    private void gotoWeituoLoginFirst() {
        // Shows the login-first toast through MyHandler, then switches to frame 2602.
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoWeituoLoginFirst = new EQGotoFrameAction(0, 2602);
        gotoWeituoLoginFirst.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoWeituoLoginFirst);
    }

    @Override
    public void request() {
        // Logged-out users are sent to login and no data request is made.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else {
            getInstanceId();
            MiddlewareProxy.addRequestToBuffer(frameId, pageId, instanceid, "");
        }
    }
    /**
     * 获取屏id
     */
    private int getInstanceId() {
        // Stays -1 if the queue is full, and that -1 is still stored in instanceid.
        int ret = -1;
        try {
            ret = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        instanceid = ret;
        return ret;
    }

    /**
     * 创建撤单确认框
     */
    public void showDialog(final String title, final String content, Context context) {
        // Posted to the view's queue so the dialog is created there whatever thread called
        // showDialog.
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                ((TextView)dialog.findViewById(R.id.weituo_confirm_type)).setText(title);
                final TextView tv =(TextView) dialog.findViewById(R.id.weituo_confirm_text);
                tv.setLineSpacing(3.4f,2f);
                tv.setText(content);
                Button cancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                cancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads contractCode and orderId when OK is pressed, so they hold the
                        // values from the latest row tap; contract A1 and order B2 give
                        // ctrlvalue_0=A1 and ctrlvalue_1=B2.
                        String model = String.format(CEDAN_REQUEST_1, contractCode, orderId);
                        // Page 20396 receives the withdrawal regardless of which frame is shown;
                        // its text reply comes back through receive.
                        MiddlewareProxy.request(frameId, 20396, getInstanceId(), model);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 显示返回信息提示框
     */
    public void showRetMsgDialog(int msgid, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.revise_notice)).setMessage(
                message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void handleTableData(StuffTableStruct table) {
        int rowNum = table.getRow();
        int colNum = table.getCol();
        final String tableTitleName[] = table.getTableHead();
        final int[] tableTitlieId = table.getTableHeadId();

        // Without column ids no model is built and the previous table stays on screen.
        if (tableTitlieId == null) {
            return;
        }
        // Every header column gets a white background, and this is set before the row check so it
        // happens even when rowNum is negative.
        columnColors = new int[tableTitlieId.length];
        for (int i = 0; i < tableTitlieId.length; i++) {
            columnColors[i] = Color.WHITE;
        }
        if (rowNum < 0) {
            return;
        }
        String[][] values = new String[rowNum][tableTitlieId.length];
        int[][] colors = new int[rowNum][tableTitlieId.length];

        // Fills the grid column by column, taking each column's data and colors by its id.
        for (int i = 0; i < tableTitlieId.length && i < tableTitlieId.length; i++) {
            int id = tableTitlieId[i];
            String[] value = table.getData(id);
            int[] color = table.getDataColor(id);
            // A column missing either its values or its colors is left null with color 0 in every
            // row; when present, both arrays must hold at least rowNum entries.
            if (value != null && color != null) {
                for (int j = 0; j < rowNum; j++) {
                    values[j][i] = value[j];
                    colors[j][i] = Integer.valueOf(color[j]);
                }
            }
        }
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = tableTitlieId;
        model.rows = rowNum;
        model.cols = colNum;
        model.values = values;
        model.colors = colors;
        model.tableHeads = tableTitleName;
        model.totalSize = rowNum;
        model.scrollPos = 0;
        simpleListAdapter.setItems(model);
        // onItemClick reads this field, so taps use the newly built table from here on.
        this.model = model;
        // Header and list refresh run on mHandler, separate from this method's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                header.setModel(model);
                header.setValues(tableTitleName, columnColors);
                listview.setListHeader(header);
                if (null != simpleListAdapter) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
        // An empty result still installs the empty model and then shows a no-records toast.
        if (rowNum == 0 || colNum == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RzrqJcCd.this.getContext(), "没有委托记录", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onActivity() {}

    @Override
    public void onComponentContainerForeground() {}

    @Override
    public void onComponentContainerBackground() {}

    @Override
    public void onComponentContainerRemove() {}
}
