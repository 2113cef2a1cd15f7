/*
 * An Android page that shows table data from the middleware in a draggable-column list and lets
 * the user pick a product row, then asks for a further table for that choice. request() checks the
 * login state and asks for the product table. requestProduct(), taps on the name and code fields,
 * list taps, the two choice dialogs and notifySelectColumn() send further requests through
 * MiddlewareProxy, each under a queue id from getInstanceId(). Replies arrive in receive(): text
 * replies open a message or confirm dialog, and table replies go through MyHandler to
 * handleTableData(). There the listTable flag decides whether the table fills the list or refills
 * tablist, dialogNames and dialogCodes. The chosen row is kept in defaultFund and its dialog
 * position in fundNameIndex, which both choice dialogs and the confirm button share.
 */
package com.evtanix.android.weituo.component.jt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.cnjj.ItemClickSelectListner;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class JinTongZHBCPage extends ColumnDragableTableWeiTuo implements
        View.OnClickListener, Component, NetWorkClinet, ItemClickSelectListner,
        View.OnFocusChangeListener {

    /**
     * Seeds for the ids and heads of each new AndroidMarketOrderTableLandscapeModel;
     * handleTableData overwrites both on the model right after building it.
     */
    private int[] defaultMlds;
    private String[] table_Heads = null;
    /**
     * Choice listeners for the name dialog (buttonOnClick1) and the code dialog (buttonOnClick2),
     * built once in init and reused by every dialog opened later.
     */
    private ButtonOnClick buttonOnClick1;
    private ButtonOnClick1 buttonOnClick2;
    private MyHandler handler;
    private String title;
    private String content;
    /**
     * Numeric id of the last text reply; showRetMsgDialog gets it and getRetMsgTitle returns it.
     */
    private int msgid;
    private Button shuhui;
    private TextView shiuHuiFenE;
    private TextView fundNameTv;
    /**
     * One entry per column of the last table reply, all Color.WHITE, handed to the list header
     * together with the column names.
     */
    private int[] columnColors;
    /**
     * Routes the next table reply: true means show it in the list, false means refill the product
     * lists. Set to true just after each list request is sent and cleared once a table has been
     * shown.
     */
    private boolean listTable = false;
    /**
     * One model per row of the last table reply taken down the product path, in row order, so
     * tablist.get(i) matches dialogNames[i] and dialogCodes[i].
     */
    private List<JJSHListItemModel> tablist = null;
    private String runtimeParammCode = null;// 主页面中定位选择以后保存选择的dm
    /**
     * Row checked in both choice dialogs; a dialog choice or a runtime code match sets it, and
     * CLEAR_DATA resets it to 0.
     */
    private int fundNameIndex = 0;

    public JinTongZHBCPage(Context context) {
        super(context);
    }

    public JinTongZHBCPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init looks up child views, so it runs here, once inflation has produced them, and before the
     * superclass hook.
     */
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * Binds the buttons and fields to this page's click handlers and sets this page as the list's
     * scroll, item-click and drag-touch listener. Header sorting is turned off and the header
     * posts through mHandler.
     */
    private void init() {
        handler = new MyHandler();
        shuhui = (Button) findViewById(R.id.btn_shuhui);
        shuhui.setOnClickListener(this);
        
        shiuHuiFenE = (TextView) findViewById(R.id.shuhui_fene_content_et);
        shiuHuiFenE.setOnFocusChangeListener(this);
        shiuHuiFenE.setOnClickListener(this);
        
        fundNameTv = (TextView) findViewById(R.id.fund_name_content_tv);
        fundNameTv.setOnClickListener(this);
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        // The index given here is only a start value; each listener overwrites it with the tapped
        // item's position before using it.
        buttonOnClick1 = new ButtonOnClick(1);
        buttonOnClick2 = new ButtonOnClick1(1);
    }

    public void onClick(View v) {
        switch (v.getId()) {
      
        // Opens the confirm dialog only once a row has been picked; while defaultFund is null the
        // tap does nothing.
        case R.id.btn_shuhui:
            if (defaultFund != null) {
                title = "组合拆散确认";
                content = "操作：" + "" + "\n" +
                        "产品名称：" + "" + "\r\n" +
                        "你是否确认以上组合拆散？";
                showDialog(title, content, getContext());
            }
            break;
        // Sends a new product request and at once opens the name dialog built from names already
        // loaded.
        case R.id.fund_name_content_tv:
            requestProduct();
            break;
        // The share field works as a picker and opens the code dialog rather than taking typed
        // input.
        case R.id.shuhui_fene_content_et:
            showZHDMDialog();
            break;
        default:
            break;

        }
    }

    /**
     * Maps a tapped list position to a row of tablist and asks for that row's table. With
     * scrollPos 10 and rows 20, only positions 10 to 29 pass, and position 15 gives index 5; with
     * scrollPos 0 the index is the position itself.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (null == model) {
            return;
        }

        // Ignores taps before the model exists and taps outside the rows the model holds.
        if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }

        int pos = model.getScrollPos();
        int index = 0;
        if (pos > 0) {

            index = position - pos;
        } else {

            index = position;
        }
        
        defaultFund = tablist.get(index);
        // Fixed control text of four id/value pairs; both dialog listeners send the same text.
        String ctrl = "ctrlcount=4\n" +
        		"ctrlid_0=36694\n" +
        		"ctrlvalue_0=0\n" +
        		"ctrlid_1=36695\n" +
        		"ctrlvalue_1=20\n" +
        		"ctrlid_2=36633\n" +
        		"ctrlvalue_2=20140826\n" +
        		"ctrlid_3=36634\n" +
        		"ctrlvalue_3=20140903";//组合拆散查询
        MiddlewareProxy.request(SHUHUI_FRAME_ID, 21731, getInstanceId(),ctrl);
        // Makes the reply to this request land in the list, not in the product lists.
        listTable = true;
        fundNameTv.setText(defaultFund.getFundCode());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // Removes this page from QueueManagement so no later reply is routed to it.
        QueueManagement.remove(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an EQBasicStockInfo value is used; its code is kept so that handleTableData can
        // preselect the matching product once the product table arrives.
        if (param.getValue() instanceof EQBasicStockInfo) {
            EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
            runtimeParammCode = info.mStockCode;
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {

        // Frees the queue id stored by the latest getInstanceId call before the reply is handled.
        QueueManagement.remove(instanceid);

        if (stuffBaseStruct instanceof StuffTextStruct) {
            StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
            content = struct.getContent();
            title = struct.getCaption();
            msgid = struct.getId();
            // A caption equal to the kfsjj_text_data_title string opens the return-message dialog;
            // any other non-empty caption opens the confirm-style dialog; a null or empty caption
            // shows nothing.
            if (getResources().getString(R.string.kfsjj_text_data_title).equals(
                    title)) {
                // Posted through the view so that the AlertDialog is built on the UI thread.
                post(new Runnable() {

                    @Override
                    public void run() {
                        showRetMsgDialog(msgid, content);
                    }
                });
            } else if (title != null && !"".equals(title)) {
                showDialog(title, content, getContext());
            }
        } else if (stuffBaseStruct instanceof StuffTableStruct) {
            // Table replies are passed as a message so that handleTableData runs on the thread
            // that created the handler in init, where the list and header can be changed.
            StuffTableStruct struct = (StuffTableStruct) stuffBaseStruct;
            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = struct;
            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes switched on in MyHandler.handleMessage; CLEAR_DATA is declared further down.
     */
    public static final int HANDLER_LOGIN_FIRST = 4;// 请先登录
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int UPDATE_CTRL_DATA = 2;
    public static final int UPDATE_TEXT_DATA = 3;
   
    /**
     * Page and frame ids passed to MiddlewareProxy for this page's requests.
     */
    public static final int SHUHUI_PAGE_ID = 2027; 
    public static final int  SHUHUI_FRAME_ID = 3217;
    public static final int  SHUHUI_CONFIRM_ID = 20457;
    
    /**
     * Queue id of the latest request, written by getInstanceId and freed in receive.
     */
    private int instanceid;
    
    /**
     * Runs on the thread of the page's init; it applies table and control replies, shows the login
     * toast and clears the selection.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_TABLE_DATA:
                if (msg.obj instanceof StuffTableStruct) {
                    StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
    
                    handleTableData(stuffTableStruct);
                }
                break;
            case UPDATE_CTRL_DATA:

                if (msg.obj instanceof StuffCtrlStruct) {
                    handleCtrlData((StuffCtrlStruct) msg.obj);
                }

                break;
            case UPDATE_TEXT_DATA:
                if (msg.obj instanceof StuffTextStruct) {

                }
                break;
            // Toast text from the login_first string, shown for 4000 ms.
            case HANDLER_LOGIN_FIRST:
                HXToast.makeText(
                        getContext(),
                        getContext().getResources().getString(R.string.login_first),
                        4000, 1).show();
                break;
            // Clears the share field, restores the code hint and forgets the chosen row and its
            // dialog position.
            case CLEAR_DATA:
                shiuHuiFenE.setText("");
                fundNameTv.setHint("请选择产品代码");
                fundNameIndex = 0;
                defaultFund = null;
                
                break;
            }
        }
    }

    public static final int CLEAR_DATA = 5;

    /**
     * Takes a new id from QueueManagement for this page and stores it in instanceid; if the queue
     * is full, it prints the trace and uses -1.
     */
    private int getInstanceId() {

        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            instanceid = -1;
        }
        return instanceid;
    }
    
    /**
     * Handles the name dialog: a picked item shows that name, selects the same tablist row and
     * asks for its table in list mode.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener {
        private int index;

        public ButtonOnClick(int index) {
            this.index = index;
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            // A non-negative value is the position of a tapped list item; the negative values are
            // the dialog's buttons, such as Cancel, which only close the dialog.
            if (whichButton>=0) {
                index = whichButton;
                // Without loaded codes the tap only closes the dialog.
                if (dialogCodes != null) {
                    fundNameIndex = index;
                    fundNameTv
                            .setText(dialogNames[fundNameIndex]);
                    // Works because dialogNames, dialogCodes and tablist are filled in the same
                    // row order by handleTableData.
                    defaultFund = tablist.get(fundNameIndex);
                    
                    
                    
                    String ctrl = "ctrlcount=4\n" +
                    		"ctrlid_0=36694\n" +
                    		"ctrlvalue_0=0\n" +
                    		"ctrlid_1=36695\n" +
                    		"ctrlvalue_1=20\n" +
                    		"ctrlid_2=36633\n" +
                    		"ctrlvalue_2=20140826\n" +
                    		"ctrlid_3=36634\n" +
                    		"ctrlvalue_3=20140903";//组合拆散查询
                    MiddlewareProxy.request(SHUHUI_FRAME_ID, 21731, getInstanceId(),ctrl);
                    listTable = true;
                    
                }
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        }
    }
    /**
     * Same flow as ButtonOnClick, except that the picked code, not the name, goes into the share
     * field.
     */
    private class ButtonOnClick1 implements DialogInterface.OnClickListener {
        private int index;

        public ButtonOnClick1(int index) {
            this.index = index;
        }

        public void onClick(DialogInterface dialog, int whichButton) {
            if (whichButton>=0) {
                index = whichButton;
                if (dialogCodes != null) {
                    fundNameIndex = index;
                    shiuHuiFenE
                            .setText(dialogCodes[fundNameIndex]);
                    defaultFund = tablist.get(fundNameIndex);
                    
                    
                    
                    String ctrl = "ctrlcount=4\n" +
                            "ctrlid_0=36694\n" +
                            "ctrlvalue_0=0\n" +
                            "ctrlid_1=36695\n" +
                            "ctrlvalue_1=20\n" +
                            "ctrlid_2=36633\n" +
                            "ctrlvalue_2=20140826\n" +
                            "ctrlid_3=36634\n" +
                            "ctrlvalue_3=20140903";//组合拆散查询
                    MiddlewareProxy.request(SHUHUI_FRAME_ID, 21731, getInstanceId(),ctrl);
                    listTable = true;
                    
                }
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        }
    }
    
    public final static int SHOWSECONDCONFIRMDIALOG = 1000;

    public void lock() {

    }

    public void unlock() {

    }

    /**
     * Entry request for the page: if the user is not logged in, it shows the login toast and
     * switches frames; otherwise it queues a request for the product table.
     */
    @Override
    public void request() {
        if(!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState())
        {
            gotoWeituoLoginFirst();
            return;
        }
        String ctrl = ""; 
        instanceid = getInstanceId();
        // listTable is set right after queuing, so the reply to this request is shown in the list.
        MiddlewareProxy.addRequestToBuffer(SHUHUI_FRAME_ID, 21730, instanceid,ctrl);
        
      
        listTable = true;
    };

    /**
     * 请求产品代码
     */
    public void requestProduct() {
        // Leaves listTable as it is, so the reply refills the product lists unless a list request
        // is still waiting.
        String ctrl = ""; 
        MiddlewareProxy.request(SHUHUI_FRAME_ID, 21730, getInstanceId(),ctrl);
        
        // The dialog shows names from an earlier reply; before any reply it only shows the
        // no-product toast.
        showFundNameDialog();
    }

    /**
     * Product codes and names taken from the table's 2288 and 2309 columns, index-aligned with
     * tablist.
     */
    private String[] dialogCodes;
    private String[] dialogNames;
    public void showFundNameDialog() {
        // A null or empty name list shows a toast instead of a dialog.
        if (dialogNames == null || dialogNames.length == 0) {
            Toast.makeText(getContext(), "无持仓产品", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                builder.setTitle("请选择产品");
                    // The item at fundNameIndex is checked when the dialog opens.
                    builder.setSingleChoiceItems(dialogNames,
                            fundNameIndex, buttonOnClick1);
                builder.setNegativeButton("取消", buttonOnClick1);
                builder.show();
            }
        });

    }
    /**
     * Lets the user pick a code from dialogCodes; a pick goes to ButtonOnClick1, which writes the
     * code into the share field.
     */
    public void showZHDMDialog() {
        if (dialogCodes == null || dialogCodes.length == 0) {
            Toast.makeText(getContext(), "无相应代码", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                builder.setTitle("请选择组合代码");
                    builder.setSingleChoiceItems(dialogCodes,
                            fundNameIndex, buttonOnClick2);
                // Cancel is handled by buttonOnClick1, whose negative branch only closes the
                // dialog.
                builder.setNegativeButton("取消", buttonOnClick1);
                builder.show();
            }
        });

    }

    /**
     * Builds a WeituoConfirmDialog-styled dialog from the component_repurchase_confirm layout with
     * the given title and text, posted so that it is built on the UI thread.
     */
    public void showDialog(final String title, final String msg, Context context) {

        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(JinTongZHBCPage.this
                        .getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView textTitle = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                textTitle.setText(title);
                TextView text = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                text.setLineSpacing(3.4f, 2.0f);
                text.setText(msg);

                Button button_cancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                // Both Cancel and OK only close the dialog.
                button_cancle.setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button button_ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
                button_ok.setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shows infoMsg under the revise_notice title with a single button that closes it; receive
     * posts the call so that it runs on the UI thread.
     */
    public void showRetMsgDialog(final int infoId, final String infoMsg) {

        new AlertDialog.Builder(getContext()).setTitle(
                getResources().getString(R.string.revise_notice)).setMessage(infoMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends the login toast through the handler, then runs a goto-frame action for frame 2602
     * through MiddlewareProxy.
     */
    private void gotoWeituoLoginFirst()
    {
        Message message = new Message();
        message.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(message);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }
    
    /**
     * Handles table data: shows it in the list, or fills the product lists.
     * 
     * @param struct
     */
    private void handleTableData(StuffTableStruct struct) {
        // instanceof is false for null, so a null struct leaves the page unchanged.
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct stuffTableStruct = struct;
            int row = stuffTableStruct.getRow();
            int col = stuffTableStruct.getCol();

           
            String[] currentColumnNames = stuffTableStruct.getTableHead();
            int[] currentColumnIds = stuffTableStruct.getTableHeadId();

            // A reply without column ids changes nothing, not even the colours.
            if (currentColumnIds == null) {
                return;
            }

            // Rebuilt on every table reply with one white entry per column id.
            columnColors = new int[currentColumnIds.length];
            for (int i = 0; i < currentColumnIds.length; i++) {
                columnColors[i] = Color.WHITE;
            }

            // Cells are filled column by column. For 3 rows and 4 column ids, values and colors
            // are 3 by 4, and column i takes getData and getDataColor for currentColumnIds[i].
            String[][] values = new String[row][currentColumnIds.length];
            int[][] colors = new int[row][currentColumnIds.length];
            int columnLength = currentColumnIds.length;
            for (int i = 0; i < currentColumnIds.length && i < columnLength; i++) {
                int mldId = currentColumnIds[i];
                String[] currentColumnData = stuffTableStruct
                        .getData(mldId);
                int[] currentColumnColors = stuffTableStruct
                        .getDataColor(mldId);

                // A column that lacks data or colours keeps null cells and colour 0.
                if (currentColumnData != null && currentColumnColors != null) {
                    for (int j = 0; j < row; j++) {
                        values[j][i] = currentColumnData[j];
                        colors[j][i] = currentColumnColors[j];
                    }
                }
            }


            // tablemodel starts at scroll position 0 with all rows held, so totalSize equals rows.
            AndroidMarketOrderTableLandscapeModel tablemodel = new AndroidMarketOrderTableLandscapeModel();
            tablemodel.ids = currentColumnIds;

            tablemodel.rows = row;
            tablemodel.cols = col;
            tablemodel.values = values;
            tablemodel.colors = colors;
            tablemodel.tableHeads = currentColumnNames;
            tablemodel.totalSize = row;
            tablemodel.scrollPos = 0;
            
            // List path: the model goes into the adapter and becomes the page's model, and the
            // flag is cleared so that the next reply fills the product lists.
            if (listTable) {
                simpleListAdapter.setItems(tablemodel);
                listTable = false;
                model = tablemodel;
                
                
                // The header update and the adapter refresh are posted through mHandler after the
                // adapter has the new model.
                mHandler.post(new Runnable() {
                    public void run() {
                        header.setModel(tablemodel);
                        header.setValues(currentColumnNames, columnColors);
                        listview.setListHeader(header);
                        if (simpleListAdapter != null) {
                            simpleListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }else{
                // Product path: tablist is rebuilt from scratch, one model per row.
                if (tablist == null) {
                    tablist = new ArrayList<JJSHListItemModel>();
                } else {
                    tablist.clear();
                }
                // The arrays are made only when still null, so their length is the row count of
                // the first reply that took this path.
                if (dialogNames == null) {
                    dialogNames = new String[row];
                } 
                if (dialogCodes == null) {
                    dialogCodes = new String[row];
                }
                for (int i = 0 ;i<row;i++) {
                    JJSHListItemModel jjshListItemModel = new JJSHListItemModel();
                    for (int j = 0; j < columnLength;j++) {
                        // Column id 2309 gives the row's name and column id 2288 its code; other
                        // columns are not copied into the row model.
                        if (2309 == currentColumnIds[j]) {
                            jjshListItemModel.setFundName(values[i][j]);
                            dialogNames[i] = values[i][j];
                        }else if (2288 == currentColumnIds[j]) {
                            jjshListItemModel.setFundCode(values[i][j]);
                            dialogCodes[i] = values[i][j];
                        }
                    }
                    tablist.add(jjshListItemModel);
                }
                
                // With zero rows, the name field shows the no-product hint.
                if (tablist.size() == 0) {
                    fundNameTv.setHint("没有可补充产品");
                }
                // With a runtime code from parseRuntimeParam, it requests SHUHUI_PAGE_ID and then
                // looks for the row with that code. The first match becomes defaultFund and sets
                // fundNameIndex; with no match, the selection stays as it was.
                if (runtimeParammCode != null) {
                    //进入补充界面
                    MiddlewareProxy.request(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, getInstanceId(),"");
                   
                    
                    for (int i = 0; i < row; i++) {
                        JJSHListItemModel jj = tablist.get(i);
                        if (runtimeParammCode.equals(jj.fundCode)) {
                            defaultFund = jj;
                            fundNameIndex = i;
                            break;
                        }
                    }
                }
                
                
                
            }
        }
    }


    /**
     * Handle ctrl data
     * 
     * @param struct
     */
    private void handleCtrlData(StuffCtrlStruct struct) {
        // A null control reply is ignored.
        if (struct == null) {
            return;
        }
      struct.getCtrlContent(36676);
    }

    /**
     * Row holder for the product lists; handleTableData sets only the name and code, and the other
     * fields stay null unless the full constructor is used.
     */
    class JJSHListItemModel {
        private String fundName;
        private String fundCode;
        private String currentAmount;
        private String availableAmount;
        private String fundValue;
        private String cankaoChengben;
        private String cankaoShizhi;
        private String cankaoYingkui;
        
        
        public JJSHListItemModel() {
        }

        public JJSHListItemModel(String fundName, String fundCode,
                String currentAmount, String availableAmount, String fundValue,
                String cankaoChengben, String cankaoShizhi, String cankaoYingkui) {
            this.fundName = fundName;
            this.fundCode = fundCode;
            this.currentAmount = currentAmount;
            this.availableAmount = availableAmount;
            this.fundValue = fundValue;
            this.cankaoChengben = cankaoChengben;
            this.cankaoShizhi = cankaoShizhi;
            this.cankaoYingkui = cankaoYingkui;
         
        }
        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getCurrentAmount() {
            return currentAmount;
        }

        public void setCurrentAmount(String currentAmount) {
            this.currentAmount = currentAmount;
        }

        public String getAvailableAmount() {
            return availableAmount;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public String getFundValue() {
            return fundValue;
        }

        public void setFundValue(String fundValue) {
            this.fundValue = fundValue;
        }

        public String getCankaoChengben() {
            return cankaoChengben;
        }

        public void setCankaoChengben(String cankaoChengben) {
            this.cankaoChengben = cankaoChengben;
        }

        public String getCankaoShizhi() {
            return cankaoShizhi;
        }

        public void setCankaoShizhi(String cankaoShizhi) {
            this.cankaoShizhi = cankaoShizhi;
        }

        public String getCankaoYingkui() {
            return cankaoYingkui;
        }

        public void setCankaoYingkui(String cankaoYingkui) {
            this.cankaoYingkui = cankaoYingkui;
        }
        
   
    }

    /**
     * Selects tablist[index] directly, with no scroll offset, requests SHUHUI_PAGE_ID and shows
     * the row's code in the name field.
     */
    @Override
    public void notifySelectColumn(int index) {
        defaultFund = tablist.get(index);
        String ctrl = ""; 
        MiddlewareProxy.request(SHUHUI_FRAME_ID, SHUHUI_PAGE_ID, getInstanceId(),ctrl);
        fundNameTv.setText(defaultFund.getFundCode());
        
    }

    /**
     * Row chosen by a list tap, a dialog pick, notifySelectColumn or a runtime code match; null
     * until then and after CLEAR_DATA.
     */
    private JJSHListItemModel defaultFund;
    @Override
    public void notifyDialogClick(boolean enter, int dialogType) {
    }

    @Override
    public void requestHelp(StuffBaseStruct arg0) {
    }

    public void requestNextPage(int arg0) {
    }

    /**
     * Returns 0 for every notification text.
     */
    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
    }

    /**
     * Table model for this page; each instance starts with the page's defaultMlds and table_Heads.
     */
    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            
            this.ids = defaultMlds;
            this.tableHeads = table_Heads;
        }

    }

    /**
     * These static accessors give the separate choice and message tasks access to private state.
     */
    public static String[] getPortfolioCodes(JinTongZHBCPage page) {
        return page.dialogCodes;
    }

    public static String[] getProductNames(JinTongZHBCPage page) {
        return page.dialogNames;
    }

    public static int getCheckedIndex(JinTongZHBCPage page) {
        return page.fundNameIndex;
    }

    public static DialogInterface.OnClickListener getChoiceListener(JinTongZHBCPage page) {
        return page.buttonOnClick1;
    }

    public static DialogInterface.OnClickListener getPortfolioChoiceListener(JinTongZHBCPage page) {
        return page.buttonOnClick2;
    }

    /**
     * Returns the numeric id of the last text reply, not a title string.
     */
    public static int getRetMsgTitle(JinTongZHBCPage page) {
        return page.msgid;
    }

    public static String getRetMsgContent(JinTongZHBCPage page) {
        return page.content;
    }

    /** The header colours, set with the column names. */
    public static int[] getHeaderIds(JinTongZHBCPage page) {
        return page.columnColors;
    }
}
