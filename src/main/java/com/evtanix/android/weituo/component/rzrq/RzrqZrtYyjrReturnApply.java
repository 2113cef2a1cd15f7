/*
 * Shows a table of entries the user may return, lets the user pick one, type a return amount on a
 * custom soft keyboard, and send a return request through MiddlewareProxy under frame 3123. Every
 * request carries the instance id from QueueManagement, and replies arrive in receive, which wraps
 * each struct in a Message so MyHandler applies table, text and ctrl replies on the thread that
 * ran init. A row click fills the detail fields, stores that row's values in reqStockValues and
 * requests page pageId for the row; the apply button formats those stored values with the typed
 * amount. A text reply with id 3069 opens a confirm dialog whose OK sends request 20710, and a
 * reply with id 3008 clears the form and asks for the list again with request 20714.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 退货申请页面
 */
public class RzrqZrtYyjrReturnApply extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener{
    /**
     * Frame id passed first to every MiddlewareProxy.request made by this class.
     */
    private static final int FRAME_ID = 3123;
    /**
     * pageId starts at ZRZ_PAGEID and is the page requested both on a row click and when the table
     * scrolls past the loaded window.
     */
    private static final int ZRZ_PAGEID = 20708;
    private static final int ZRQ_PAGEID = 20708;
    
    /**
     * Query sent on a row click; the two %s take, in order, the row's values for column ids 2102
     * and 2135, so formatting with "A" and "B" gives ctrlvalue_0=A and ctrlvalue_1=B.
     */
    private static final String REQUEST_KHSL_STR = "ctrlcount=2\n"
    		+ "ctrlid_0=2102\n"
    		+ "ctrlvalue_0=%s\n"
    		+ "ctrlid_1=2135\n"
    		+ "ctrlvalue_1=%s";
    
    /**
     * String.format fills the seven %s slots top to bottom, so the argument order in onClick alone
     * decides which value goes under which ctrlid.
     */
    private static final String REQUEST_RETURN_APPLY_STR = "ctrlcount=7\n"
    		+ "ctrlid_0=2102\n"
    		+ "ctrlvalue_0=%s\n"
    		+ "ctrlid_1=2103\n"
    		+ "ctrlvalue_1=%s\n"
    		+ "ctrlid_2=36633\n"
    		+ "ctrlvalue_2=%s\n"
    		+ "ctrlid_3=36634\n"
    		+ "ctrlvalue_3=%s\n"
    		+ "ctrlid_4=36764\n"
    		+ "ctrlvalue_4=%s\n"
    		+ "ctrlid_5=36765\n"
    		+ "ctrlvalue_5=%s\n"
    		+ "ctrlid_6=2135\n"
    		+ "ctrlvalue_6=%s";
    
    private static final int UPDATE_VIEW = 1;
    /**
     * Message codes for MyHandler; receive picks one of the first three by struct type, and a text
     * reply with id 3008 queues HANDLER_CLEAR_VIEW.
     */
    private static final int HANDLER_TABLE_UPDATE = 2;
    private static final int HANDLER_TEXT_UPDATE = 3;
    private static final int HANDLER_CTRL_UPDATE = 4;
    private static final int HANDLER_CLEAR_VIEW = 5;
    
    /**
     * One color per header id, reset to white on every table reply and handed to the header with
     * the column names.
     */
    private int[] columnColors;
    /**
     * Content of the last text reply, overwritten each time handleTextStruct runs.
     */
    private String content="";
      
    private MyHandler myHandler;
    private int pageId = ZRZ_PAGEID;
    /**
     * Index of the selected row inside the current model, or -1 for none; the apply button sends
     * nothing while it is -1, and clear sets it back.
     */
    private int reqStockIndex = -1;
    /**
     * Values of the selected row, kept so the apply uses the row that is shown.
     */
    private String[] reqStockValues;
        
    private TextView startDateTv;  // 开始日期
    private TextView endDateTv;    // 到期日期
    private TextView contractMoneyTv;  // 合同资金
    private EditText returnAmountEt;  // 退货数量
    private TextView canReturnTv;     // 可退数量
    private TextView stockCodeTv;     // 证券代码
    private TextView stockNameTv;     // 证券名称
    private Button returnApplyBtn;  	  // 退货申请按钮
    
    /**
     * Pairs each edit field with its SoftKeyboard; rebuilt by initSoftKeyBoard and scanned by the
     * show, hide and back-key helpers.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;  // 键盘事件集合
    
    /**
     * Set from the ctrl reply; ends up holding the second line of ctrl 36765's content when there
     * is one.
     */
    private String canReturnMoneyStr = null;

    private Button btnChangeToRz;  // 切换到融资
    private Button btnChangeToRq;  // 切换到融券
    private LinearLayout zrqLayout; // 融券相关布局
    private LinearLayout changeRzrqLayout; // 切换融资融券布局
    
    public RzrqZrtYyjrReturnApply(Context context) {
        super(context);
    }

    public RzrqZrtYyjrReturnApply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init runs before the parent's onFinishInflate, so model, adapter, list view and header
        // are already assigned when the parent's handling runs.
        init();
        super.onFinishInflate();
    }
        
    private void init() {
        startDateTv = (TextView)findViewById(R.id.start_date_tv);
        endDateTv = (TextView)findViewById(R.id.end_date_tv);
        contractMoneyTv = (TextView)findViewById(R.id.contract_money_tv);
        returnAmountEt = (EditText)findViewById(R.id.return_amount_et);
        returnAmountEt.setOnClickListener(this);
        returnAmountEt.setOnFocusChangeListener(this);
        canReturnTv = (TextView)findViewById(R.id.can_return_money_tv);
        stockCodeTv = (TextView)findViewById(R.id.stockcode_tv);
        stockNameTv = (TextView)findViewById(R.id.stockname_tv);
        
        returnApplyBtn = (Button)findViewById(R.id.btn_return_apply);
        returnApplyBtn.setOnClickListener(this);
        btnChangeToRz = (Button)findViewById(R.id.change_to_fancing_btn);
        btnChangeToRz.setOnClickListener(this);
        btnChangeToRq = (Button)findViewById(R.id.change_to_securities_btn);
        btnChangeToRq.setOnClickListener(this);
        
        
        zrqLayout = (LinearLayout)findViewById(R.id.zrq_layout);
        changeRzrqLayout = (LinearLayout)findViewById(R.id.change_rz_rq_layout);
        
        // Property "rzrq_zrt_page_type", default 0: 2 hides the switch buttons, 1 hides both the
        // switch buttons and zrqLayout, any other value leaves both visible.
        int rzrqType = MiddlewareProxy.getFunctionManager().getProperty("rzrq_zrt_page_type", 0);
        
        switch (rzrqType) {
        case 2: 
            pageId = ZRZ_PAGEID;
            changeRzrqLayout.setVisibility(View.GONE);
            break;
            
        case 1: 
            changeRzrqLayout.setVisibility(View.GONE);
            zrqLayout.setVisibility(View.GONE);
            break;
            
        default:
            break;
        }
        // These parent fields are replaced by setTableStruct and nulled by onRemove;
        // refreshTableItems returns early once model is null.
        model = new AndroidMarketOrderTableLandscapeModel();
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        // Handler's no-argument constructor binds to the Looper of the thread running init, so
        // every message from receive is handled there.
        myHandler = new MyHandler();
        
        initSoftKeyBoard();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_return_apply:  // 退货申请按钮
            // Keyboards are hidden first, so they close even when no row is selected or the amount
            // is rejected.
            hideSoftKeyBoards();
            if (reqStockIndex != -1) {  // 选择列表后进行申请
                String returnAmount = returnAmountEt.getText().toString();
                Double returnAmountDouble = -1d;
                try {
                    // Double.parseDouble ignores surrounding spaces, so " 100 " parses to 100.0
                    // while "abc" or an empty field lands in the catch and shows the format toast.
                    returnAmountDouble = Double.parseDouble(returnAmount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    //退货数量：数量格式错误;返回
                    Toast.makeText(getContext(), getResources().getString(R.string.input_format_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // Zero and negatives are rejected too: "0" and "-5" both show the toast, while
                // "12.5" goes on to the request.
                if (returnAmountDouble <= 0) {
                    //退货数量：数量格式错误;返回
                    Toast.makeText(getContext(), getResources().getString(R.string.input_format_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // The seven arguments must stay in the same order as the ctrlid lines of
                // REQUEST_RETURN_APPLY_STR. The amount is sent as the text the user entered.
                String dataStr = String.format(REQUEST_RETURN_APPLY_STR
                        , reqStockValues[0]  // 证券代码
                        , reqStockValues[1]  // 证券名称
                        , reqStockValues[2]  // 开始日期
                        , reqStockValues[3]  // 到期日期
                        , reqStockValues[4]  // 合同金额
                        , returnAmount.trim()                      // 退货数量
                        , reqStockValues[5]);
                // Request 20709 carries the selected row plus the amount; its text reply is
                // handled in handleTextStruct, where id 3069 asks for confirmation.
                MiddlewareProxy.request(FRAME_ID, 20709, getInstanceId(), dataStr);
            }
            break;
        case R.id.change_to_fancing_btn:  // 切换到融资
            // The switch buttons only set pageId and toggle zrqLayout; the new pageId is used by
            // the next row click or scroll refresh.
            pageId = ZRZ_PAGEID;
            zrqLayout.setVisibility(View.GONE);
            break;
        case R.id.change_to_securities_btn:  // 切换到融券
            pageId = ZRQ_PAGEID;
            zrqLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.return_amount_et:
            // A click shows the keyboard even when the field already has focus, since
            // onFocusChange only reacts when focus is gained.
            handleSoftKeyBoard(view);
            break;
        default:
            break;
        }
    }
    
    /**
     * Returns -1 when QueueManagement throws QueueFullException; callers still send their request
     * with that -1.
     */
    public int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    /**
     * Builds a one-button dialog titled with revise_notice; the type argument does not change it.
     * MyHandler calls it directly, setTableStruct through post.
     */
    public void showMsgDialog(final int type, String content) {
        String title = getResources().getString(R.string.revise_notice);
        AlertDialog.Builder cusDialog = new AlertDialog.Builder(getContext()).setTitle(title)
                .setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = cusDialog.create();
        dialog.show();
    }
    
    /**
     * After the parent refresh, asks the server for page pageId again when the visible rows fall
     * outside the loaded window.
     */
    protected void refreshTableItems() {
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();

        int scrollPos = model.scrollPos;
        // && binds tighter than ||: with scrollPos 20 and rows 30, first 15 requests, last 50
        // requests, and first 20 with last 40 does not.
        if (first < scrollPos || last >= scrollPos + model.rows && model.rows > 0) {
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), "");
        }
    }
    
    /**
     * 接收中间件数据的方法
     * 
     * @param struct
     */
    @Override
    public void receive(StuffBaseStruct struct) {

        // A null struct is ignored; a struct of any other type builds a Message that is never
        // sent.
        if (struct == null) {
            return;
        }
        Message msg = new Message();
        if (struct instanceof StuffTableStruct) {
            msg.what = HANDLER_TABLE_UPDATE;
            msg.obj = struct;
            myHandler.sendMessage(msg);

        } else if (struct instanceof StuffTextStruct) {
            msg.what = HANDLER_TEXT_UPDATE;
            msg.obj = struct;
            myHandler.sendMessage(msg);
        } else if(struct instanceof StuffCtrlStruct){
        	msg.what = HANDLER_CTRL_UPDATE;
        	msg.obj = struct;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * 展示表格数据
     * @param struct
     */
    private void setTableStruct(StuffTableStruct struct) {

        final int row = struct.getRow();
        final int col = struct.getCol();
        final String[] columnNames = struct.getTableHead();
        int[] tableHeadId = struct.getTableHeadId();
        // Without header ids the reply is dropped and the previous table stays shown.
        if (tableHeadId == null) {
            return;
        }
        columnColors = new int[tableHeadId.length];
        for (int i = 0; i < tableHeadId.length; i++) {
            columnColors[i] = Color.WHITE;
        }
        int length = tableHeadId.length;
        // Sized rows by header count; a column whose data or color array is null keeps null values
        // and color 0 in every row.
        int[][] colors = new int[row][length];
        String[][] values = new String[row][length];
        for (int j = 0; j < tableHeadId.length; j++) {
            if (j >= length) {
                break;
            }
            int colId = tableHeadId[j];
            String[] segValuesTemp = struct.getData(colId);
            int[] segColorTemp = struct.getDataColor(colId);
            if (segValuesTemp != null && segColorTemp != null) {
                for (int i = 0; i < row; i++) {
                    values[i][j] = segValuesTemp[i];
                    colors[i][j] = segColorTemp[i];
                }
            }
        }
        // The new model replaces this.model at once, so onItemClick reads the new rows, while the
        // header update and adapter notify wait for the posted Runnable.
        final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = tableHeadId;
        model.rows = row;
        model.cols = col;
        model.values = values;
        model.colors = colors;
        model.tableHeads = columnNames;
        simpleListAdapter.setItems(model);
        this.model = model;
        
        // Posted through the parent's mHandler, so header and list refresh after this message
        // finishes.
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
     					
	    // An empty table is still installed above, clearing old rows, before the
	    // no_security_return dialog is posted.
	    if (row == 0 || col == 0) { //暂无可申请退货股票
	    	Runnable runable = new Runnable() {
                public void run() {
                    showMsgDialog(0, getResources().getString(R.string.no_security_return));
                }
            };
            post(runable);
            return;
	    }

    }

    /**
     * 接收返回的文本数据
     * @param struct
     */
    private void handleTextStruct(StuffTextStruct struct) {
        content = struct.getContent();
        int id = struct.getId();
        switch (id) {
        case 3008:
            // The clear message is queued behind this one, so the form is cleared after the dialog
            // shows and refresh request 20714 has gone out.
            myHandler.sendEmptyMessage(HANDLER_CLEAR_VIEW);
            showMsgDialog(0, content);
            refreshRequest();
            break;
        case 3069:
            // Reply 3069 is shown as a confirmation instead of a plain message.
            showDialog(struct);
            break;
        default:
            showMsgDialog(0, content);
            break;
        }
    }

    /**
     * 显示确认对话框，确认后发送请求
     * @param struct
     */
    private void showDialog(StuffTextStruct struct) {
        final String title = struct.getCaption();
        final String content = struct.getContent();
        // Returns only when both caption and content are null; either one alone may be null and is
        // set as is.
        if (title == null && content == null) {
            return;
        }
        // Dialog creation is posted to this view's message queue rather than done inside the
        // handler call.
        Runnable runable = new Runnable() {
            public void run() {
                final Dialog reverseDialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                reverseDialog.setContentView(R.layout.component_repurchase_confirm);
                TextView caption = (TextView) reverseDialog.findViewById(R.id.weituo_confirm_type);
                TextView contentText = (TextView) reverseDialog.findViewById(R.id.weituo_confirm_text);
                contentText.setLineSpacing(3.4f, 2f);
                caption.setText(title);
                contentText.setText(content);
                Button closeButton = (Button) reverseDialog.findViewById(R.id.dialog_button_cancle);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        reverseDialog.dismiss();
                    }
                });
                Button buyButton = (Button) reverseDialog.findViewById(R.id.dialog_button_ok);
                buyButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // OK sends request 20710 with an empty body on the same frame, then
                        // dismisses; the cancel button only dismisses.
                        MiddlewareProxy.request(FRAME_ID, 20710, getInstanceId(), "");
                        reverseDialog.dismiss();
                    }
                });
                reverseDialog.show();
            }
        };
        post(runable);
    }
    
    private void setCtrlStruct(StuffCtrlStruct struct){
    	if (struct == null) {
    		return;
		}
    	
    	// Only the text after the first line break is shown: content "a\n500" puts "500" into
    	// canReturnTv, and a one-line content leaves the view unchanged.
    	canReturnMoneyStr = struct.getCtrlContent(36765);
		if (canReturnMoneyStr != null) {
			String[] canReturnMoneyArr = canReturnMoneyStr.split("\n");
			if (canReturnMoneyArr.length > 1) {
				canReturnMoneyStr = canReturnMoneyArr[1];
				if (canReturnMoneyStr != null) {
					canReturnTv.setText(canReturnMoneyStr);
				}
			}
		}
    }

    /**
     * 请求刷新数据
     */
    public void request() {
        refreshRequest();
    }

    private void refreshRequest() {
       // Asks for the list with request 20714 and an empty body; request() and the 3008 reply both
       // come here.
       MiddlewareProxy.request(FRAME_ID, 20714, getInstanceId(), "");
    }

    /**
     * Casts msg.obj by code, so each code must be sent with the struct type receive paired it
     * with.
     */
    private class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_TABLE_UPDATE:
                setTableStruct((StuffTableStruct) msg.obj);
                break;
            case HANDLER_TEXT_UPDATE:
                handleTextStruct((StuffTextStruct) msg.obj);
                break;
            case HANDLER_CTRL_UPDATE:
            	setCtrlStruct((StuffCtrlStruct)msg.obj);
            	break;
            case HANDLER_CLEAR_VIEW:
                clear();
                break;
            default:
                break;
            }
        }
    }

    /**
	 * 切到后台时关闭键盘
	 */
    public void onBackground() {
        // Hides and destroys every keyboard; onForeground builds new ones through
        // initSoftKeyBoard.
        closeSoftKeyBoards();
    }
    
    public void onForeground() {
        initSoftKeyBoard();
    }

    public void lock() {

    }

    public void unlock() {

    }

    /**
     * Adds nothing to AndroidColumnDragableTableModel; used so the fields hold a type local to
     * this page.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
    }
    
    public void parseRuntimeParam(EQParam param) {
    }

    /**
     * Drops model and adapter and removes this view from QueueManagement, which is where
     * getInstanceId gets its id.
     */
    public void onRemove() {
        if (model != null) {
            model = null;
        }
        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }
        QueueManagement.remove(this);
    }

    public void onActivity() {
    }

    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String param) {
        return 0;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows inside the loaded window are taken: with scrollPos 20 and rows 30, position 25
        // becomes truePos 5, and position 55 is ignored.
        if (position >= model.scrollPos && position < model.scrollPos + model.rows) {
            int truePos = position;
            int scrollPos = model.getScrollPos();
            if (scrollPos > 0) {
                truePos -= scrollPos;
            }
            reqStockIndex = truePos;
            String stockCodeStr = model.getValueById(truePos, 2102);
            String stockNameStr = model.getValueById(truePos, 2103);
            String startDateStr = model.getValueById(truePos, 2195);
            String endDateStr = model.getValueById(truePos, 2196);
            String contractMoneyStr = model.getValueById(truePos, 3016);
            // Order matches the apply format: values 0 to 4 fill ctrlid_0 to ctrlid_4, the typed
            // amount goes between them and the last value, and this sixth entry, from column 2135,
            // fills ctrlid_6.
            reqStockValues = new String[] {stockCodeStr, stockNameStr, startDateStr, endDateStr,
                    contractMoneyStr, model.getValueById(truePos, 2135)};
            
            stockCodeTv.setText(stockCodeStr);
            stockNameTv.setText(stockNameStr);
            startDateTv.setText(startDateStr);
            endDateTv.setText(endDateStr);
            contractMoneyTv.setText(contractMoneyStr);
            
            String dataStr = String.format(REQUEST_KHSL_STR
            		, model.getValueById(truePos, 2102)
                    , model.getValueById(truePos, 2135));
            // The reply is expected as a ctrl struct, handled in setCtrlStruct.
            MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), dataStr);
        }
    }
    
    @Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus gain shows the keyboard; losing focus leaves it to the other helpers.
		if (hasFocus) {
			handleSoftKeyBoard(v);
		}
	}

    private void clear() {
        // With reqStockIndex back at -1 the apply button sends nothing until another row is
        // clicked.
        reqStockIndex = -1;
        startDateTv.setText(null);
        endDateTv.setText(null);
        contractMoneyTv.setText(null);
        returnAmountEt.setText(null);
        canReturnTv.setText(null);
        stockCodeTv.setText(null);
        stockNameTv.setText(null);
    }
    
    /**
     * 初始化键盘事件，定义键盘类型，初始化编辑框
     */
    private void initSoftKeyBoard() {
        // The list is cleared before adding, so repeated calls from init and onForeground leave
        // one entry per field.
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        new EditSoftKayBoard();
        
        int type = 1;
        SoftKeyboard softKeyBoard1 = new SoftKeyboard(getContext(), type);
        softKeyBoard1.setEdit(returnAmountEt);
        EditSoftKayBoard editSoftKayBoard = new EditSoftKayBoard();
        editSoftKayBoard.view = returnAmountEt;
        editSoftKayBoard.softKeyBoard = softKeyBoard1;
        editSoftKayBoard.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
        editSoftKayBoardList.add(editSoftKayBoard);
    }
    
    /**
     * 处理键盘事件：为触发的view显示对应的键盘并隐藏系统输入法，同时隐藏其他已显示的键盘
     * 
     * @param view 触发显示键盘的view
     * @return 被隐藏的键盘的kbId，没有隐藏则为-1
     */
    private int handleSoftKeyBoard(View view) {
        // Shows the keyboard bound to view, hides the system input method and every other shown
        // keyboard, and returns the kbId of the last one it hid, or -1.
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return -1;
        }
        int kbId = -1;
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
            if (editSoftKayBoard == null) {
                continue;
            }
            SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
            if (softKeyBoard == null) {
                continue;
            }
            if (editSoftKayBoard.view == view) {
                final View paramView = view;
                // Posted so the system input method is hidden after the current touch or focus
                // event has been handled.
                post(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(paramView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                displaySoftKeyBoard(softKeyBoard);
                // Below API 14 a raw input type of TYPE_NULL keeps the system keyboard from opening on
                // this field.
                if (Build.VERSION.SDK_INT < 14) {
                    if (view instanceof AutoCompleteTextView) {
                        ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                    } else if (view instanceof EditText) {
                        ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                    }
                }
            } else {
                // Only keyboards that were actually showing count, so kbId stays -1 when none was
                // open.
                boolean isHidden = hideSoftKeyBoard(softKeyBoard);
                if (isHidden) {
                    kbId = editSoftKayBoard.kbId;
                }
            }
        }
        return kbId;
    }
    
    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        // Skips showWindow when the keyboard is already up, so repeated clicks do not reopen it.
        if (!softKeyBoard.isInputViewShown()) {
            softKeyBoard.showWindow(true, getContext());
        }
    }
    
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
        boolean isHidden = false;
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            isHidden = true;
        }
        return isHidden;
    }

    /**
     * Unlike hideSoftKeyBoards this also calls onDestroy, so the entries should not be shown again
     * until initSoftKeyBoard rebuilds them.
     */
    private void closeSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
            if (editSoftKayBoard == null) {
                continue;
            }
            SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
            if (softKeyBoard == null) {
                continue;
            }
            softKeyBoard.hideWindow();
            softKeyBoard.onDestroy();
        }
    }

    private void hideSoftKeyBoards() {
        if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
            return;
        }
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
            if (editSoftKayBoard == null) {
                continue;
            }
            SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
            if (softKeyBoard == null) {
                continue;
            }
            softKeyBoard.hideWindow();
        }
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// With a keyboard open the back event is consumed and only closes the keyboard;
			// otherwise it passes on to the parent.
			boolean keyUP = checkForSoftKeyBoards();
			if (keyUP)
				return true;
		}
		return super.dispatchKeyEvent(event);
	}
    
    public boolean checkForSoftKeyBoards() {
		// Hides the first shown keyboard and stops, returning true; false means none was showing.
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
			if (editSoftKayBoard != null) {
				if (editSoftKayBoard.softKeyBoard != null
						&& editSoftKayBoard.softKeyBoard.isInputViewShown()) {
					editSoftKayBoard.softKeyBoard.hideWindow();
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Holds one field, its SoftKeyboard and an id reported back by handleSoftKeyBoard when that
     * keyboard is hidden.
     */
    private class EditSoftKayBoard {
        public static final int PRODUCT_VOLUME_ID = 1;
        View view;
        int kbId;
        SoftKeyboard softKeyBoard;
    }
    
}
