/*
 * Runs a fund conversion form: the user enters an out-fund code, an in-fund code and a share
 * amount, next to a table whose row taps fill the out-fund code. When either code field reaches
 * six characters, a lookup goes out through MiddlewareProxy. receive sorts the replies and hands
 * them to MyHandler or to posted runnables, which fill in names, the convertible amount, the table
 * and dialogs. The confirm button checks the input and sends a five-control conversion request; a
 * text reply with id 3016 opens a dialog whose OK sends the final confirm. Each request first
 * calls getInstanceId, which also refreshes the shared instanceid field.
 */
package com.evtanix.android.weituo.component.jjphyw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.cnjj.ItemClickSelectListner;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 基金转换
 */
public class JjphywJJZH extends ColumnDragableTableWeiTuo implements View.OnClickListener, Component,
        NetWorkClinet, View.OnFocusChangeListener, ItemClickSelectListner {
    /**
     * Page ids passed with ZHUANHUAN_FRAME_ID to MiddlewareProxy.request: one for the code lookup
     * sent by both text watchers, one for the conversion request built in onClick.
     */
    private static final int JIJIN_INFO_PAGE_ID = 21796;
    private static final int ZHUANHUAN_PAGE_ID = 21797;
    /**
     * 持仓页面
     */
    private static final int CICANG_PAGE_ID = 21795;
    /**
     * 转换框架id
     */
    private static final int ZHUANHUAN_FRAME_ID = 3126;
    /**
     * Page id for the final confirm, sent from the OK button in showDialog and from the "是" button
     * in showRetMsgDialog.
     */
    private static final int ZHUANHUAN_CONFIRM_ID = 21798;

    /**
     * One-control query in key=value lines that ends right after "ctrlvalue_0=", so the watchers
     * only append the six-character code, e.g. "...ctrlvalue_0=123456".
     */
    private static final String CODEREQUEST = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
    /**
     * Five segments that onClick joins with the values in order (out code, out name, in code, in
     * name, amount), e.g.
     * "ctrlcount=5\nctrlid_0=36688\nctrlvalue_0=123456\nctrlid_1=36689\nctrlvalue_1=<name>..." and
     * so on up to ctrlvalue_4.
     */
    private static final String SHUHUI_BUTTON_REQUEST_1 = "ctrlcount=5\nctrlid_0=36688\nctrlvalue_0=";
    private static final String SHUHUI_BUTTON_REQUEST_2 = "\nctrlid_1=36689\nctrlvalue_1=";
    private static final String SHUHUI_BUTTON_REQUEST_3 = "\nctrlid_2=36690\nctrlvalue_2=";
    private static final String SHUHUI_BUTTON_REQUEST_4 = "\nctrlid_3=36691\nctrlvalue_3=";
    private static final String SHUHUI_BUTTON_REQUEST_5 = "\nctrlid_4=36692\nctrlvalue_4=";

    /**
     * Overwritten by every StuffTextStruct in receive; it may be null, and then no dialog is
     * shown.
     */
    private String content; // 请求成功的提示内容

    private String title; // 请求成功的提示标题

    /**
     * Set from each text reply in receive; the posted runnable uses a copy taken at that moment.
     */
    private int msgid; // 请求的msgid

    /**
     * Values for Message.what that MyHandler switches on; receive sends UPDATE_CTRL_DATA,
     * UPDATE_TABLE_DATA and CLEAR_DATA, and gotoWeituoLoginFirst sends HANDLER_LOGIN_FIRST.
     */
    public static final int UPDATE_TABLE_DATA = 3;
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int HANDLER_LOGIN_FIRST = 6;
    public static final int CLEAR_DATA = 7;

    /**
     * Same value as the literal 1000 that showRetMsgDialog checks to choose the yes/no dialog.
     */
    public static final int SHOWSECONDCONFIRMDIALOG = 1000;

    /**
     * 1: 确认转换的对话框状态 2：错误提示对话框
     */
    public static final int SHOW_CONFIRM_DIALOG = 1;
    public static final int SHOW_ERROR_DIALOG = 2;

    private Button confirmBtn;
    private TextView canTransformPortionTV;
    private TextView zhuanChuNameTV, zhuanRuNameTV;
    private EditText zhuanChuCodeET, zhuanRuCodeET, transformPortionET;

    private LinearLayout can_transform_layout;

    /**
     * Holds one entry for each of the three edit fields; initSoftKeyBoard rebuilds it, and the
     * hide, close and back-key helpers walk it.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    /**
     * Pairs an edit view with the SoftKeyboard bound to it and a kind id; handleSoftKeyBoard finds
     * the entry by comparing view references.
     */
    private class EditSoftKayBoard {
        // 产品代码id
        public static final int PRODUCT_CODE_ID = 0;
        // 可转份额id
        public static final int PRODUCT_VOLUME_ID = 2;

        SoftKeyboard softKeyBoard;
        int kbId;
        View view;
    }

    /**
     * 表格定义里面一共定义了几列, 每列的id是什么
     */
    private int[] defaultMlds;

    /**
     * 所有列均设置为白色
     */
    private int[] columnColors;

    /**
     * 标识是否是zhuanChuCode编辑框触发了获取代码的请求
     */
    private boolean isZhuanChuRequest = false;

    /**
     * 标题数组
     */
    private String[] table_Heads = null;
    /**
     * Created in init, so its messages are handled on the thread that ran init; receive and
     * gotoWeituoLoginFirst send view updates through it.
     */
    private MyHandler handler;

    /**
     * Starts from defaultMlds and table_Heads, but setTableStruct replaces ids and tableHeads with
     * the reply's own values right after construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * Does the view work for the message codes above; CLEAR_DATA and the ctrl path change the edit
     * fields, which in turn fire the text watchers.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Object obj = null;
            switch (msg.what) {
                // Clearing both code fields runs their watchers with length 0, which sets enlager
                // again, so the next six-character entry sends a fresh lookup.
                case CLEAR_DATA:
                    zhuanChuCodeET.setText("");
                    zhuanRuCodeET.setText("");
                    transformPortionET.setText("");
                    canTransformPortionTV.setText("");
                    zhuanChuNameTV.setText("");
                    zhuanRuNameTV.setText("");
                    break;

                case UPDATE_TABLE_DATA:
                    obj = msg.obj;
                    if (obj instanceof StuffTableStruct) {
                        StuffTableStruct tableStruct = (StuffTableStruct) obj;
                        setTableStruct(tableStruct);
                    }
                    break;
                case UPDATE_CTRL_DATA:
                    obj = msg.obj;
                    if (obj instanceof StuffCtrlStruct) {
                        StuffCtrlStruct mStuffCtrlStruct = (StuffCtrlStruct) obj;
                        handleCtrlData(mStuffCtrlStruct);
                    }
                    break;
                case UPDATE_TEXT_DATA:
                    obj = msg.obj;
                    if (obj instanceof StuffTextStruct) {
                        StuffTextStruct tableStruct = (StuffTextStruct) obj;
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast hxToast = HXToast.makeText(getContext(), getContext().getResources()
                            .getString(R.string.login_first), 4000, 1);
                    hxToast.show();
                    break;
                default:
                    break;
            }
        }
    }

    public JjphywJJZH(Context context) {
        super(context);
    }

    public JjphywJJZH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init runs here because it looks up child views by id, which exist only once inflation
        // has finished.
        init();
        super.onFinishInflate();
    }

    /**
     * Binds the form views and listeners, sets up the list and header, and builds the soft
     * keyboards last, because initSoftKeyBoard needs the edit fields to be found first.
     */
    private void init() {
        handler = new MyHandler();
        confirmBtn = (Button) findViewById(R.id.bth_confirm);
        confirmBtn.setOnClickListener(this);
        canTransformPortionTV = (TextView) findViewById(R.id.can_transform_portion_content);

        zhuanChuNameTV = (TextView) findViewById(R.id.zhuanchu_name_tv);
        zhuanRuNameTV = (TextView) findViewById(R.id.zhuanru_name_tv);
        can_transform_layout = (LinearLayout) findViewById(R.id.can_transform_layout);
        // 特定券商不显示“可转份额”控件
        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        // With this config value, the convertible-amount row is hidden; the amount is still
        // written to canTransformPortionTV.
        if("331".equals(qsid)){
            can_transform_layout.setVisibility(View.GONE);
        }

        transformPortionET = (EditText) findViewById(R.id.transform_portion_et);
        transformPortionET.setOnFocusChangeListener(this);
        transformPortionET.setOnClickListener(this);

        zhuanChuCodeET = (EditText) findViewById(R.id.zhuanchu_code_et);
        zhuanChuCodeET.setOnClickListener(this);
        zhuanChuCodeET.setOnFocusChangeListener(this);

        // Sends the out-fund lookup once each time the length goes from under six to exactly six;
        // enlager is shared with the in-fund watcher and onItemClick.
        zhuanChuCodeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (zhuanChuCodeET.getText() != null) {
                    String needCode = zhuanChuCodeET.getText().toString();
                    // Any length under 6 re-arms the lookup, e.g. deleting one digit of "123456"
                    // leaves 5 characters and sets enlager to true.
                    if (needCode.length() < 6) {
                        enlager = true;
                    }

                    // Fires only while armed, so a later edit that keeps the length at 6 (or a
                    // setText from handleCtrlData) falls to the else branch instead of sending a
                    // second request.
                    if (needCode.length() == 6 && enlager) {
                        enlager = false;
                        StringBuffer request = new StringBuffer(CODEREQUEST.length() + needCode.length());
                        request.append(CODEREQUEST);
                        request.append(needCode);
                        hideSoftKeyBoards();
                        // Tells handleCtrlData that the coming reply belongs to the out-fund
                        // fields; the in-fund watcher sets it to false.
                        isZhuanChuRequest = true;
                        // getInstanceId stores its result in instanceid, so the request below
                        // reads the value just fetched; on -1 nothing is sent.
                        if (getInstanceId() != -1) {
                            MiddlewareProxy.request(ZHUANHUAN_FRAME_ID,
                                    JIJIN_INFO_PAGE_ID, instanceid, request.toString());
                        }
                    } else {
                        // Any change that does not send a lookup clears the shown out-fund name
                        // and convertible amount, so old values never stay beside an edited code.
                        zhuanChuNameTV.setText("");
                        canTransformPortionTV.setText("");
                    }
                }
            }
        });

        zhuanRuCodeET = (EditText) findViewById(R.id.zhuanru_code_et);
        zhuanRuCodeET.setOnClickListener(this);
        zhuanRuCodeET.setOnFocusChangeListener(this);

        // Same rule as the out-fund watcher, but routes the reply to the in-fund fields, and on a
        // non-sending change only clears the in-fund name.
        zhuanRuCodeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (zhuanRuCodeET.getText() != null) {
                    String needCode = zhuanRuCodeET.getText().toString();
                    if (needCode.length() < 6) {
                        enlager = true;
                    }

                    if (needCode.length() == 6 && enlager) {
                        enlager = false;
                        StringBuffer request = new StringBuffer(CODEREQUEST.length() + needCode.length());
                        request.append(CODEREQUEST);
                        request.append(needCode);
                        hideSoftKeyBoards();
                        isZhuanChuRequest = false;
                        if (getInstanceId() != -1) {
                            MiddlewareProxy.request(ZHUANHUAN_FRAME_ID,
                                    JIJIN_INFO_PAGE_ID, instanceid, request.toString());
                        }
                    } else {
                        zhuanRuNameTV.setText("");
                    }
                }
            }
        });

        // The list and header take their scroll, click and touch callbacks from this view; row
        // taps end up in onItemClick.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);

        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        initSoftKeyBoard();
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View) 确认转换
     */
    @Override
    public void onClick(View v) {
        boolean isInvailidPrice = false;
        int id = v.getId();
        if (id == R.id.bth_confirm) {
            String zhuanChuCode = zhuanChuCodeET.getText().toString();
            String zhuanRuCode = zhuanRuCodeET.getText().toString();
            String zhuanChuName = zhuanChuNameTV.getText().toString();
            String zhuanChuPrefix;
            String zhuanRuName = zhuanRuNameTV.getText().toString();
            String zhuanRuPrefix;
            String fen = transformPortionET.getText().toString();
            if (zhuanChuCode == null || zhuanChuCode.equals("")) { // 转出基金代码不能为空
                Toast.makeText(getContext(),
                        getResources().getString(R.string.cnjj_zhuanchu_code_cannot_be_null),
                        Toast.LENGTH_LONG).show();
                return;
            } else if (zhuanRuCode == null || zhuanRuCode.equals("")) { // 转入基金代码不能为空
                Toast.makeText(getContext(),
                        getResources().getString(R.string.cnjj_zhuanru_code_cannot_be_null),
                        Toast.LENGTH_LONG).show();
                return;
            } else if (fen == null || fen.equals("") || fen.equals("0")) { // 转换份额不能为空
                Toast.makeText(getContext(),
                        getResources().getString(R.string.cnjj_input_transform_portion),
                        Toast.LENGTH_LONG).show();
                return;
            }
            StringBuffer invailidPriceText = new StringBuffer();
            // 小数点不能在首位，且最多只能有一个
            int dotCount = 0;
            // Walks the amount for '.', e.g. ".5" stops at i=0 with notice1, and "1.2.3" counts a
            // second dot at i=3 and stops with notice2.
            for (int i = 0; i < fen.length(); i++) {
                if (fen.charAt(i) == '.') {
                    if (i == 0) {
                        isInvailidPrice = true;
                        invailidPriceText.append(getResources().getString(
                                R.string.zhuanhuan_price_notice1));
                        break;
                    }
                    dotCount++;
                }
                if (dotCount > 1) {
                    isInvailidPrice = true;
                    invailidPriceText.append(getResources().getString(
                            R.string.zhuanhuan_price_notice2));
                    break;
                }
            }
            if (isInvailidPrice) {
                Toast.makeText(getContext(), invailidPriceText.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            // Codes shorter than six characters end the click with no message; longer codes send
            // only their first six characters, e.g. "1234567" sends "123456".
            if (zhuanChuCode.length() >= 6 && zhuanRuCode.length() >= 6) {
                zhuanChuPrefix = zhuanChuCode.substring(0, 6);
                zhuanRuPrefix = zhuanRuCode.substring(0, 6);
            } else {
                return;
            }
            // Names are taken from the TextViews that handleCtrlData filled, so they are empty if
            // no lookup reply has arrived yet.
            StringBuffer requestBuffer = new StringBuffer(SHUHUI_BUTTON_REQUEST_1);
            requestBuffer.append(zhuanChuPrefix); // 转出代码
            requestBuffer.append(SHUHUI_BUTTON_REQUEST_2);
            requestBuffer.append(zhuanChuName); // 转出基金名称
            requestBuffer.append(SHUHUI_BUTTON_REQUEST_3);
            requestBuffer.append(zhuanRuPrefix); // 转入基金代码
            requestBuffer.append(SHUHUI_BUTTON_REQUEST_4);
            requestBuffer.append(zhuanRuName); // 转入基金名称
            requestBuffer.append(SHUHUI_BUTTON_REQUEST_5);
            requestBuffer.append(fen); // “转换份额”栏位内输入的份额数

            MiddlewareProxy.request(ZHUANHUAN_FRAME_ID, ZHUANHUAN_PAGE_ID, getInstanceId(),
                    requestBuffer.toString());
        } else if (id == R.id.zhuanru_code_et || id == R.id.zhuanchu_code_et || id == R.id.transform_portion_et) {
            MiddlewareProxy.shieldKeyBoard(transformPortionET);
            MiddlewareProxy.shieldKeyBoard(zhuanChuCodeET);
            MiddlewareProxy.shieldKeyBoard(zhuanRuCodeET);
            // Shows the keyboard of the tapped field and hides the others, as onFocusChange does
            // when a field gains focus.
            handleSoftKeyBoard(v);
        }

    }

    /**
     * Clears and refills the list with three entries: both code fields with keyboards made with
     * mode 0, and the amount field with mode 1; called from init and from onForeground.
     */
    private void initSoftKeyBoard() {
        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();
        // zhuanChuCodeET
        SoftKeyboard zhuanChuCodeETKeyboard = new SoftKeyboard(getContext(), 0);
        zhuanChuCodeETKeyboard.setEdit(zhuanChuCodeET);
        EditSoftKayBoard zhuanChuCodeKeyBoard = new EditSoftKayBoard();
        zhuanChuCodeKeyBoard.view = zhuanChuCodeET;
        zhuanChuCodeKeyBoard.softKeyBoard = zhuanChuCodeETKeyboard;
        zhuanChuCodeKeyBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(zhuanChuCodeKeyBoard);

        // zhuanRuCodeET
        SoftKeyboard zhuanRuCodeETKeyboard = new SoftKeyboard(getContext(), 0);
        zhuanRuCodeETKeyboard.setEdit(zhuanRuCodeET);
        EditSoftKayBoard zhuanRuCodeKeyBoard = new EditSoftKayBoard();
        zhuanRuCodeKeyBoard.view = zhuanRuCodeET;
        zhuanRuCodeKeyBoard.softKeyBoard = zhuanRuCodeETKeyboard;
        zhuanRuCodeKeyBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(zhuanRuCodeKeyBoard);

        // zhuanhuanfene
        SoftKeyboard volumeKeyboard = new SoftKeyboard(getContext(), 1);
        volumeKeyboard.setEdit(transformPortionET);
        EditSoftKayBoard productVolumeKeyBoard = new EditSoftKayBoard();
        productVolumeKeyBoard.view = transformPortionET;
        productVolumeKeyBoard.softKeyBoard = volumeKeyboard;
        productVolumeKeyBoard.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
        editSoftKayBoardList.add(productVolumeKeyBoard);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#lock()
     */
    @Override
    public void lock() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#unlock()
     */
    @Override
    public void unlock() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#onActivity()
     */
    @Override
    public void onActivity() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#onBackground()
     */
    @Override
    public void onBackground() {
        // Hides and destroys every keyboard; onForeground builds new ones through
        // initSoftKeyBoard, so the two must stay paired.
        closeSoftKeyBoards();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#onForeground()
     */
    @Override
    public void onForeground() {
        initSoftKeyBoard();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#onRemove()
     */
    @Override
    public void onRemove() {
        // Drops this component from QueueManagement, whose getId supplies the instance id that
        // every request uses.
        QueueManagement.remove(this);
    }

    @Override
    public void notifySelectColumn(int columnId) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
     */
    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    public void requestNextPage(int id) {
    }

    @Override
    public void requestHelp(StuffBaseStruct data) {

    }

    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void notifyDialogClick(boolean okOrCancel, int dialogId) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Accepts only positions inside the loaded window, e.g. with scrollPos 20 and rows 10,
        // position 23 passes and becomes row 3 after the offset is taken off.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {
            int startPos = position - model.getScrollPos();
            int columnId = 2102;
            if (model.getScrollPos() > 0) {
                position = startPos;
            }
            String code = model.getValueById(position, columnId);
            // Arms the watcher before setText, so a six-character code from the table sends the
            // out-fund lookup straight away.
            enlager = true;
            zhuanChuCodeET.setText(code);
        }
    }

    /**
     * Sorts each reply by its type: text structs open dialogs or clear the form, ctrl structs go
     * to handleCtrlData and table structs go to setTableStruct, all through the handler or post.
     */
    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTextStruct) {
            StuffTextStruct tstruct = (StuffTextStruct) data;
            content = tstruct.getContent();
            title = tstruct.getCaption();
            msgid = tstruct.getId();
            if (content != null && title != null) {
                // A text reply with id 3016 opens the two-button confirm dialog; any other id with
                // both caption and content goes to showRetMsgDialog.
                if (3016 == tstruct.getId()) {
                    showDialog(title, content, getContext());
                } else { // 提示信息

                    // The runnable uses the msgid and content values copied at this moment.
                    final int retMsgId = msgid;
                    final String retContent = content;
                    post(new Runnable() {

                        @Override
                        public void run() {
                            showRetMsgDialog(retMsgId, retContent);
                        }
                    });
                }
            }
            // Checked apart from the dialog branch, so a 3004 reply with caption and content both
            // shows the message and clears the form.
            if (3004 == tstruct.getId()) {
                // 清空界面数据
                Message msg = new Message();
                msg.what = CLEAR_DATA;
                handler.sendMessage(msg);
            }
        } else if (data instanceof StuffCtrlStruct) {
            StuffCtrlStruct struct = (StuffCtrlStruct) data;

            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = struct;

            handler.sendMessage(msg);

        } else if (data instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct) data;

            Message msg = new Message();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = struct;

            handler.sendMessage(msg);
        }
    }

    /**
     * 设置表格数据
     * 
     * @param tableStruct
     */
    private void setTableStruct(StuffTableStruct tableStruct) {

        // 得到列头数据
        int rows = tableStruct.getRow();
        int cols = tableStruct.getCol();
        final String[] columnNames = tableStruct.getTableHead();
        int[] columnIds = tableStruct.getTableHeadId();

        // With no column ids nothing changes; the column colors are set before the row check, so a
        // negative row count still leaves them set.
        if (columnIds == null) {
            return;
        }

        // 定义各列字色
        columnColors = new int[columnIds.length];
        for (int i = 0; i < columnIds.length; i++) {
            columnColors[i] = Color.WHITE;
        }

        if (rows < 0) {
            return;
        }
        int[][] mColor = new int[rows][columnIds.length];
        String[][] mContent = new String[rows][columnIds.length];

        for (int i = 0; i < columnIds.length; i++) {
            int columnId = columnIds[i];
            String[] colcontents = tableStruct.getData(columnId);
            int[] colcolors = tableStruct.getDataColor(columnId);
            // A column missing either its data or its colors keeps null cells and color 0;
            // otherwise each array must hold at least rows entries.
            if (colcontents != null && colcolors != null) {
                for (int j = 0; j < rows; j++) {
                    mContent[j][i] = colcontents[j];
                    mColor[j][i] = colcolors[j];
                }
            }
        }

        // The new model always starts at scrollPos 0 with totalSize equal to rows, which is the
        // window that onItemClick checks positions against.
        final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
        model.ids = columnIds;
        model.rows = rows;
        model.cols = cols;
        model.values = mContent;
        model.colors = mColor;
        model.tableHeads = columnNames;
        model.totalSize = rows;
        model.scrollPos = 0;
        simpleListAdapter.setItems(model);
        this.model = model;
        // 在主界面显示表头
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                header.setModel(model);// 设置model
                header.setValues(columnNames, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null) {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 弹出确认转换对话框
     * 
     * @param title
     * @param content
     * @param context
     */
    public void showDialog(final String title, final String content, final Context context) {
        // Builds the dialog inside post so it runs on the view's thread, whatever thread receive
        // was called on.
        post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView type = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                type.setText(title);
                TextView text = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                text.setLineSpacing(3.4f, 2f);
                text.setText(content);
                Button cancleButton = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                cancleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 请求确认转换
                        MiddlewareProxy.request(ZHUANHUAN_FRAME_ID, ZHUANHUAN_CONFIRM_ID,
                                getInstanceId(), null);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 提示框
     */
    public void showRetMsgDialog(int msgid, String retmsg) {
        AlertDialog dialog = null;
        if (1000 == msgid) {
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.revise_notice)).setMessage(retmsg)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MiddlewareProxy.request(ZHUANHUAN_FRAME_ID, ZHUANHUAN_CONFIRM_ID,
                                    getInstanceId(), "reqtype=262144");
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();// 创建
        } else {
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.revise_notice)).setMessage(retmsg)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getInstanceId() != -1) {
                                MiddlewareProxy.request(ZHUANHUAN_FRAME_ID, CICANG_PAGE_ID,
                                        instanceid, "");
                            }
                            dialog.dismiss();
                        }
                    }).create();// 创建
        }
        dialog.show();
    }

    /**
     * 没有登陆，该功能点需要登陆
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
        gotoFrameAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(gotoFrameAction);

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.NetWorkClinet#request()
     */
    @Override
    public void request() {
        if (!AppEntryHolder
                .getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            // 如果没有登陆，则先去登陆
            gotoWeituoLoginFirst();
        } else { // 已经登陆了，发请求
            if (this.getInstanceId() == -1) {
                return;
            }
            MiddlewareProxy.addRequestToBuffer(ZHUANHUAN_FRAME_ID, CICANG_PAGE_ID, instanceid, "");
        }
    }

    /**
     * Written by every getInstanceId call and read right after it by the requests that pass
     * instanceid rather than the return value.
     */
    private int instanceid;

    /**
     * 
     * 获得实例id
     * 
     * @return
     */
    private int getInstanceId() {
        // When the queue is full, -1 is returned, and the queries then send nothing.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {

            e.printStackTrace();
            instanceid = -1;
        }
        return instanceid;
    }

    /**
     * 处理控件返回数据
     * 
     * @param data
     */
    private void handleCtrlData(StuffCtrlStruct data) {
        if (data == null) {
            return;
        }
        String code = "";
        String name = "";
        String keXinFeiEn = "";
        String content = data.getCtrlContent(2102);
        // 持仓返回数据格式:父键值\n + 显示内容
        String[] temps = null;
        if (content != null && !content.equals("")) {
            // 获取代码
            temps = content.split("\n");
            if (temps.length > 1 && temps[1] != null && !"".equals(temps[1])) {
                code = temps[1].trim();
                if (code != null && !code.equals("")) {
                    if (zhuanChuCodeET != null) {
                        // Setting the code fires that field's watcher; enlager was just cleared,
                        // so the else branch clears the name and amount, and the name and amount
                        // steps below must stay after this one.
                        if (isZhuanChuRequest) {
                            zhuanChuCodeET.setText(code);
                        } else {
                            zhuanRuCodeET.setText(code);
                        }
                    }
                }
            }
        }

        content = data.getCtrlContent(2103);
        // 获取名称
        if (content != null && !"".equals(content)) {
            temps = content.split("\n");
            if (temps.length > 1 && temps[1] != null && !"".equals(temps[1])) {
                name = temps[1].trim();
                if (name != null && !name.equals("")) {
                    if (zhuanChuNameTV != null) {
                        if (isZhuanChuRequest) {
                            zhuanChuNameTV.setText(name);
                        } else {
                            zhuanRuNameTV.setText(name);
                        }
                    }
                }
            }
        }

        content = data.getCtrlContent(0x8F0C);
        // 获取可转份额
        if (content != null && !"".equals(content)) {
            temps = content.split("\n");
            if (temps.length > 1 && temps[1] != null && !"".equals(temps[1])) {
                keXinFeiEn = temps[1].trim();
                if (keXinFeiEn != null && !keXinFeiEn.equals("")) {
                    if (canTransformPortionTV != null) {
                        // The amount is shown only for out-fund lookups; an in-fund reply leaves
                        // it alone.
                        if (isZhuanChuRequest) {
                            canTransformPortionTV.setText(keXinFeiEn);
                        }

                    }
                }
            }
        }

    }

    /**
     * Shared by both text watchers and onItemClick: true means the next time a code field reaches
     * six characters, a lookup is sent.
     */
    private boolean enlager = false;

    /**
     * 1、当显示软键盘的Edit输入框失去焦点的时候，需要隐藏当前的软键盘 2、如果是点击的是另一个EditText，则切换到另一个软键盘
     * 
     * @param v
     * @return return the kbid. return -1 if nothing happen.
     */
    private int handleSoftKeyBoard(View v) {
        int caller = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard edit = editSoftKayBoardList.get(i);
                if (edit != null && edit.softKeyBoard != null) {
                    SoftKeyboard sb = edit.softKeyBoard;
                    if (edit.view == v) {
                        final View view = v;
                        // Posted so the system input method is hidden after the current event
                        // finishes, while the custom keyboard is shown at once.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                                imm.hideSoftInputFromWindow(view.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        });
                        displaySoftKeyBoard(sb);
                        // Below API 14 the field's raw input type is set to TYPE_NULL as well.
                        if (Build.VERSION.SDK_INT < 14) {
                            if (v instanceof AutoCompleteTextView) {
                                ((AutoCompleteTextView) v).setRawInputType(android.text.InputType.TYPE_NULL); // TYPE_NULL
                            } else if (v instanceof EditText) {
                                ((EditText) v).setRawInputType(android.text.InputType.TYPE_NULL);
                            }
                        }
                    } else {
                        if (hideSoftKeyBoard(sb)) {
                            caller = edit.kbId;
                        }
                    }
                }
            }
        }
        return caller;
    }

    private void displaySoftKeyBoard(SoftKeyboard sb) {
        // 软键盘未显示时将其显示出来
        if (!(sb.isInputViewShown())) {
            sb.showWindow(true, getContext());
        }
    }

    /**
     * Returns true only when the keyboard was showing and has now been hidden.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard sb) {
        boolean interruptCurrentProcess = false;
        if (sb.isInputViewShown()) {
            interruptCurrentProcess = true;
            // 隐藏当前的软键盘
            sb.hideWindow();
        }
        return interruptCurrentProcess;
    }

    /**
     * Also calls onDestroy, so these keyboards cannot be shown again; initSoftKeyboard must build
     * new ones first.
     */
    private void closeSoftKeyBoards() {
        ArrayList<EditSoftKayBoard> list = editSoftKayBoardList;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EditSoftKayBoard edit = list.get(i);
                if (edit != null && edit.softKeyBoard != null) {
                    edit.softKeyBoard.hideWindow();
                    edit.softKeyBoard.onDestroy();
                }
            }
        }
    }

    /**
     * Only hides, and keeps the keyboards for reuse; the watchers call this before sending a
     * lookup.
     */
    private void hideSoftKeyBoards() {
        ArrayList<EditSoftKayBoard> list = editSoftKayBoardList;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                EditSoftKayBoard edit = list.get(i);
                if (edit != null && edit.softKeyBoard != null) {
                    edit.softKeyBoard.hideWindow();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key event is consumed when it hides a keyboard; otherwise it goes on to the
        // parent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hides only the first showing keyboard it finds and returns true; it reads the list without a
     * null check, so init must have run first.
     */
    public boolean checkForSoftKeyBoards() {
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            EditSoftKayBoard edit = editSoftKayBoardList.get(i);
            if (edit != null && edit.softKeyBoard != null) {
                SoftKeyboard keyboard = edit.softKeyBoard;
                if (keyboard.isInputViewShown()) {
                    keyboard.hideWindow();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MiddlewareProxy.shieldKeyBoard(transformPortionET);
            MiddlewareProxy.shieldKeyBoard(zhuanChuCodeET);
            MiddlewareProxy.shieldKeyBoard(zhuanRuCodeET);
            handleSoftKeyBoard(v);
            // The cast holds because this listener is only set on the three EditTexts; the cursor
            // is moved to the end of the existing text.
            EditText et = (EditText) v;
            et.setSelection(et.getText().toString().length());
        }
    }

}
