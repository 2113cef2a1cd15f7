/*
 * A securities-trading panel that collects a stock code, a price and two optional values, and
 * submits them as a control-string request in one of two modes read from a layout attribute.
 * Server replies come back through handleAlertMessage, which fills in the name, account and
 * values, and handleTableData, which builds the holdings table model. Row clicks and stock
 * selections go through MessageHandler, which clears the form and sets the new code. Confirm and
 * text dialogs are posted as tasks on this view. The selected contract id in selectedCode is
 * shared by row clicks, submission and the row lookup.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;

import unnamed.CodeTextWatcher;
import unnamed.RzrqDbpConfirmDialogTask;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.GdzhDialogTask;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TextMessageTask;

public class RzrqDbpTransaction extends WeiTuoColumnDragableTable
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        WeiTuoChicangStockList.OnStockSelectListener {

    /**
     * Message id passed to showTextMessage for input-validation tips.
     */
    public static final int INVAILD_TEXTID = 0;
    public static final int BUY_SUCC = 3004;
    public static final int SUCCESS_TEXTID = 3006;
    public static final int HANDLER_LOGIN_FIRST = 3;
    public static final int CLEAR_DATA = 4;
    /**
     * Handler message codes: CLEAR_DATA resets the form, and the HIDE/SHOW codes toggle the two
     * optional value fields.
     */
    public static final int HIDE_TWO_EDITTEXT = 5;
    public static final int SHOW_TWO_EDITTEXT = 6;
    private TextView stockNameText;
    private EditText stockCodeEdit;

    private TextView dbphcslText;

    private Button submitButton;

    private TextView accountText;

    private EditText priceEdit;
    private EditText firstValueEdit;
    private EditText secondValueEdit;
    private TextView availableText;
    private TextView statusText;

    private boolean stockSelected = false;
    /**
     * Instance id passed with buffered requests; it stays -1 if allocation in initViews16 fails.
     */
    private int sessionId = -1;

    /**
     * Either TYPE_OF_DB or TYPE_OF_PZC; it chooses the request page, the submit id and which extra
     * controls are sent or shown.
     */
    private int mode = TYPE_OF_DB;

    private static final int TYPE_OF_DB = 1;

    private static final int TYPE_OF_PZC = 2;

    /**
     * Lines of the account content from control 2108; the first line is appended to accountLabel.
     */
    private String[] lines;

    /**
     * Switched to the credit-account label in handleAlertMessage when the is_gzzq flag is 1 and
     * the mode is TYPE_OF_PZC.
     */
    private String accountLabel = "普通账户：";

    /**
     * True when the is_get_dbphcsl_from_query flag equals 10000; in TYPE_OF_PZC the quantity is
     * then read from control 36650 instead of the table.
     */
    private boolean dbphcslFromQuery = false;

    /**
     * Table row found by getDbphcslFromList, or -1 when no row matches.
     */
    private int selectedIndex = -1;

    // 用于在合约编号表格中选中行时，保存当前编号
    private String selectedCode;

    /**
     * True only when the rzrq_dbpzc_account_selectable flag equals 10000; it enables the account
     * picker and the extra ctrlid_5 on submit in TYPE_OF_PZC.
     */
    private boolean accountSelectable;

    private HexinCommonSoftKeyboard inputManager;
    private MessageHandler messageHandler;

    // 普通账户、合约编号等的选择界面
    private LinearLayout accountInputLayout;
    private LinearLayout accountSelectLayout;
    private TextView accountSelectText;

    /**
     * Choices for the account picker, split from control 2106 on "__"; null when none were sent.
     */
    private String[] accountNames;
    private AccountSelectListener accountSelectListener;

    /**
     * Static accessors let code outside the class read or write private state given an instance;
     * the setters return the value they store.
     */
    public static EditText getStockCodeEdit(RzrqDbpTransaction transaction) {
        return transaction.stockCodeEdit;
    }

    public static String setSelectedCode(RzrqDbpTransaction transaction, String code) {
        transaction.selectedCode = code;
        return code;
    }

    public static boolean setStockSelected(RzrqDbpTransaction transaction, boolean selected) {
        transaction.stockSelected = selected;
        return selected;
    }

    public static boolean isStockSelected(RzrqDbpTransaction transaction) {
        return transaction.stockSelected;
    }

    public static void clearFields(RzrqDbpTransaction transaction) {
        transaction.clearFields();
    }

    public static String getSelectedCode(RzrqDbpTransaction transaction) {
        return transaction.selectedCode;
    }

    public static HexinCommonSoftKeyboard getKeyboard(RzrqDbpTransaction transaction) {
        return transaction.inputManager;
    }

    public static int getMode(RzrqDbpTransaction transaction) {
        return transaction.mode;
    }

    public static String[] getAccountNames(RzrqDbpTransaction transaction) {
        return transaction.accountNames;
    }

    public static AccountSelectListener getAccountSelectListener(RzrqDbpTransaction transaction) {
        return transaction.accountSelectListener;
    }

    public static int getSessionId(RzrqDbpTransaction transaction) {
        return transaction.sessionId;
    }

    public static MessageHandler getMessageHandler(RzrqDbpTransaction transaction) {
        return transaction.messageHandler;
    }

    /**
     * This constructor does not call init, so mode keeps its default TYPE_OF_DB.
     */
    public RzrqDbpTransaction(Context context) {
        super(context);
    }

    public RzrqDbpTransaction(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext(), attrs);
    }
    
    /**
     * Reads attribute index 0 of the RzrqTransaction styleable into mode, defaulting to
     * TYPE_OF_DB, and recycles the TypedArray as the platform requires.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
        mode = ta.getInt(0, TYPE_OF_DB);
        ta.recycle();
    }

    /**
     * Views and listeners are bound before delegating to the parent's onFinishInflate.
     */
    @Override
    public void onFinishInflate() {
        initViews16();
        super.onFinishInflate();
    }

    /**
     * Allocates the instance id, looks up and wires every view, creates the keyboard and handler,
     * and reads two feature flags. If the id queue is full the exception is only printed and
     * sessionId stays -1. The account picker text may be missing from the layout, so its listener
     * is attached only when found.
     */
    private void initViews16() {

        try {
            sessionId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        stockNameText = (TextView) findViewById(R.id.stock_name);
        dbphcslText = (TextView) findViewById(R.id.dbphcsl);
        stockNameText.setOnClickListener(this);

        accountText = (TextView) findViewById(R.id.account);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        priceEdit = (EditText) findViewById(R.id.price);

        priceEdit.setOnClickListener(this);
        priceEdit.setOnFocusChangeListener(this);

        firstValueEdit = (EditText) findViewById(R.id.first_value);
        firstValueEdit.setOnClickListener(this);
        firstValueEdit.setOnFocusChangeListener(this);

        secondValueEdit = (EditText) findViewById(R.id.second_value);
        secondValueEdit.setOnClickListener(this);
        secondValueEdit.setOnFocusChangeListener(this);

        stockCodeEdit = (EditText) findViewById(R.id.stock_code);
        stockCodeEdit.setOnClickListener(this);
        stockCodeEdit.setOnFocusChangeListener(this);
        stockCodeEdit.addTextChangedListener(new CodeTextWatcher(this));

        availableText = (TextView) findViewById(R.id.available);
        statusText = (TextView) findViewById(R.id.status);

        accountInputLayout = (LinearLayout) findViewById(R.id.account_input_layout);
        accountSelectLayout = (LinearLayout) findViewById(R.id.account_select_layout);
        accountSelectText = (TextView) findViewById(R.id.account_select_text);
        if (accountSelectText != null) {
            accountSelectText.setOnClickListener(this);
        }
        accountSelectListener = new AccountSelectListener();
        
        accountText.setText(accountLabel);
        initInputManager();
        // Created with the no-arg Handler constructor, so messages run on the looper of the thread
        // that inflated this view.
        messageHandler = new MessageHandler();

        if (MiddlewareProxy.getFunctionManager().getValue("is_get_dbphcsl_from_query", 0) == 10000) {
            dbphcslFromQuery = true;
        }
        if (MiddlewareProxy.getFunctionManager().getValue("rzrq_dbpzc_account_selectable", 0) == 10000) {
            accountSelectable = true;
        } else {
            accountSelectable = false;
        }
    }

    /**
     * Applies theme colors and backgrounds; the status text uses the new_blue color even though
     * its local is named yellowColor.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        int backgroundColor = ThemeManager.getColor(getContext(), R.color.hxui_weituo_background);
        int defaultColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int defaultHintColor = ThemeManager.getColor(getContext(), R.color.simuordercommiteBatColor);
        int yellowColor = ThemeManager.getColor(getContext(), R.color.new_blue);

        setBackgroundColor(backgroundColor);

        stockCodeEdit.setTextColor(defaultColor);
        stockCodeEdit.setHintTextColor(defaultHintColor);
        stockCodeEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_edittext_selector));

        stockNameText.setTextColor(defaultColor);
        stockNameText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_edittext_selector));

        priceEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_edittext_selector));
        priceEdit.setTextColor(defaultColor);
        priceEdit.setHintTextColor(defaultHintColor);

        accountText.setTextColor(defaultColor);

        dbphcslText.setTextColor(defaultColor);

        availableText.setTextColor(defaultColor);

        statusText.setTextColor(yellowColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_weituo_buysell_submit_selector));
    }

    /**
     * When not logged in, it falls back to the parent's requestData. Otherwise it queues a page
     * request for this instance: TYPE_OF_PZC uses 2010, and TYPE_OF_DB uses 20110 when the
     * wt_rzrq_dbpzr_table flag is 0 and 2019 for any other value.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        } else {
            if (this.mode == TYPE_OF_PZC) {
                MiddlewareProxy.addRequestToBuffer(2604, 2010, sessionId, "");
            } else {
                if (MiddlewareProxy.getFunctionManager().getValue("wt_rzrq_dbpzr_table", 0) == 0) {
                    MiddlewareProxy.addRequestToBuffer(2604, 20110, sessionId, "");
                } else {
                    MiddlewareProxy.addRequestToBuffer(2604, 2019, sessionId, "");
                }
            }
        }
    }

    /**
     * When the code field gains focus holding a full six-character code such as "600000", all of
     * it is selected so the next keystrokes replace it; shorter text keeps the caret.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            if (v == stockCodeEdit) {
                String code = stockCodeEdit.getText().toString();
                if (code.length() == 6) {
                    stockCodeEdit.selectAll();
                }
            }
        }
    }

    /**
     * Returning false leaves the touch event unconsumed, so normal handling still runs after focus
     * is requested.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == stockCodeEdit) {
            stockCodeEdit.requestFocus();
        }

        return false;
    }

    /**
     * Clicks on the name or code move focus to the code field with the caret at its end. Submit
     * validates, hides the keyboard and sends the form. The account picker text opens the
     * selection dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stock_name) {
            stockCodeEdit.requestFocus();
            String code = stockCodeEdit.getText().toString();
            stockCodeEdit.setSelection(code.length());
        } else if (id == R.id.stock_code) {
            String code = stockCodeEdit.getText().toString();
            stockCodeEdit.setSelection(code.length());

        } else if (id == R.id.submit_button) {
            if (checkInput()) {
                inputManager.hideSoftKeyboard();
                // Builds a newline-separated request: controls 0 to 3 carry the code, price and
                // both values in that order. The header count is written as 6 whether or not
                // controls 4 or 5 are appended.
                StringBuffer sb = new StringBuffer();
                sb.append("reqctrl=5113\n");
                sb.append("ctrlcount=").append(6).append("\n");
                sb.append("ctrlid_0=2102").append("\n").append("ctrlvalue_0=");
                sb.append(stockCodeEdit.getText().toString()).append("\n");
                sb.append("ctrlid_1=2111").append("\n").append("ctrlvalue_1=");
                sb.append(priceEdit.getText().toString()).append("\n");
                sb.append("ctrlid_2=36640").append("\n").append("ctrlvalue_2=");
                sb.append(firstValueEdit.getText().toString()).append("\n");
                sb.append("ctrlid_3=36641").append("\n").append("ctrlvalue_3=");
                sb.append(secondValueEdit.getText().toString());
                // TYPE_OF_DB may add the selected contract id as ctrlid_4 and submits with id
                // 1959. TYPE_OF_PZC may add the picked account as ctrlid_5 and submits with 1961.
                if (this.mode == TYPE_OF_DB) {
                    // 判断是否是非空值
                    if (!"--".equals(selectedCode) && selectedCode != null && !"".equals(selectedCode)) {
                        sb.append("\n");
                        sb.append("ctrlid_4=2106").append("\n").append("ctrlvalue_4=");
                        sb.append(selectedCode);
                        // 提交一次之后，给编号赋为null，以免下次提交时就有编号了
                        selectedCode = null;
                    }
                    MiddlewareProxy.request(2604, 1959, getInstanceId(), sb.toString());
                } else if (this.mode == TYPE_OF_PZC) {
                    if (accountSelectable) {
                        sb.append("\n");
                        sb.append("ctrlid_5=2158").append("\n").append("ctrlvalue_5=");
                        sb.append(accountSelectText.getText().toString());
                    }
                    MiddlewareProxy.request(2604, 1961, getInstanceId(), sb.toString());
                }
            }
        } else if (id == R.id.cancel_button) {
        } else if (id == R.id.account_select_text) {
            showGdzhDialog();
        }
    }

    /**
     * Resets the visible fields to their placeholders but leaves the stock code, selectedCode and
     * stockSelected untouched.
     */
    private void clearFields() {
        stockNameText.setText("证券名称");
        priceEdit.setText("");
        firstValueEdit.setText("");
        secondValueEdit.setText("");
        accountText.setText("普通账户");
        dbphcslText.setText("");
    }
    
    /**
     * Posts the picker task only when handleAlertMessage has supplied at least one account name.
     */
    public void showGdzhDialog() {
        if (accountNames != null && accountNames.length >= 1) {
            post(new GdzhDialogTask(this));
        }
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.text_no_data_sr);
    }

    /**
     * Ignores clicks outside the loaded window [scrollPos, scrollPos + rows). For example, with
     * scrollPos 20 and rows 10, position 25 becomes local row 5 and position 15 is ignored. The
     * code in column 2102 and the name in 2103 are read from that row. In TYPE_OF_DB the row's
     * 2106 value becomes selectedCode for the next submit.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model == null || position < model.scrollPos || position >= (model.scrollPos + model.rows)) {
            return;
        }
        int scrollState = model.getScrollPos();
        if (scrollState > 0) {
            position = position - scrollState;
        }
        String code = model.getValueById(position, 2102);
        String name = model.getValueById(position, 2103);

        if (mode == TYPE_OF_DB) {
            selectedCode = model.getValueById(position, 2106);
        }

        notifySelectStock(new EQBasicStockInfo(name, code));
    }

    /**
     * Forwards only the stock code to the handler as a CLEAR_DATA message, so the form reset and
     * code update run on the handler's looper.
     */
    @Override
    public void notifySelectStock(EQBasicStockInfo stock) {
        Message msg = new Message();
        msg.what = CLEAR_DATA;
        msg.obj = stock.mStockCode;
        messageHandler.sendMessage(msg);
    }

    /**
     * Applies a server reply to the form. Control 2108 decides whether the two value fields hide
     * or show. Control 2106 fills the account picker. Controls 2103, 36640 and 36641 fill the name
     * and values. The transfer quantity comes from 36650 or from the table.
     */
    @Override
    public void handleAlertMessage(StuffCtrlStruct crl) {
        if (crl != null) {
            if (MiddlewareProxy.getFunctionManager().getValue("is_gzzq", 0) == 1
                    && this.mode == TYPE_OF_PZC) {
                accountLabel = "信用账户:";
            }
            Message msg = new Message();
            // 有账户信息时隐藏两个输入框，否则显示
            String dbpdm = crl.getCtrlContent(2108);
            // For example, "A1\nA2" shows the label followed by "A1" and hides the two value
            // fields. Non-empty content always splits into at least one line, so the hide message
            // is chosen; only null or empty content shows them.
            if (dbpdm != null && !"".equals(dbpdm)) {
                lines = dbpdm.trim().split("\n");
                if (lines != null && lines.length > 0) {
                    accountText.setText(accountLabel + lines[0]);
                    msg.what = HIDE_TWO_EDITTEXT;
                }
            } else {
                msg.what = SHOW_TWO_EDITTEXT;
            }
            messageHandler.sendMessage(msg);

            // 是否显示合约编号选择框
            String selectAccountNames = crl.getCtrlContent(2106);
            // For example, "X__Y" gives the choices {"X","Y"}, shows the picker with "X"
            // preselected and hides the manual account row. A null control switches back to the
            // manual row.
            if (this.mode == TYPE_OF_PZC && accountSelectable) {
                if (selectAccountNames != null) {
                    accountNames = selectAccountNames.split("__");
                    accountSelectLayout.setVisibility(VISIBLE);
                    accountInputLayout.setVisibility(GONE);
                    accountSelectText.setText(accountNames[0]);
                } else {
                    accountNames = null;
                    accountInputLayout.setVisibility(VISIBLE);
                    accountSelectLayout.setVisibility(GONE);
                }
            }

            String data = crl.getCtrlContent(2103);
            if (data != null && !data.equals("")) {
                data = data.trim();
                // The literal text "null" is treated as no value and clears the field.
                if ("null".equals(data)) {
                    stockNameText.setText("");
                } else {
                    stockNameText.setText(data);
                }
            }

            data = crl.getCtrlContent(36640);
            // Value controls carry several lines and only the second is used. For example,
            // "head\n100" sets "100". A single-line value leaves the field unchanged.
            if (data != null && !data.equals("")) {
                String[] dbpks = data.split("\n");
                if (dbpks != null && dbpks.length > 1) {
                    data = dbpks[1];
                    if ("null".equals(data)) {
                        firstValueEdit.setText("");
                    } else {
                        firstValueEdit.setText(data);
                    }
                }
            }
            data = crl.getCtrlContent(36641);
            if (data != null && !data.equals("")) {
                String[] dbpkj = data.split("\n");
                if (dbpkj != null && dbpkj.length > 1) {
                    data = dbpkj[1];
                    if ("null".equals(data)) {
                        secondValueEdit.setText("");
                    } else {
                        secondValueEdit.setText(data);
                    }
                }
            }
            // With the flag set in TYPE_OF_PZC, a "null" second line falls back to the table
            // lookup. A missing, empty or single-line control leaves the text unchanged.
            if (this.mode == TYPE_OF_PZC && dbphcslFromQuery) {
                // 担保品划出数量
                data = crl.getCtrlContent(36650);
                if (data != null && !data.equals("")) {
                    String[] dbphcsls = data.split("\n");
                    if (dbphcsls != null && dbphcsls.length > 1) {
                        data = dbphcsls[1];
                        if ("null".equals(data)) {
                            getDbphcslFromList();
                        } else {
                            dbphcslText.setText(data);
                        }
                    }
                }
            } else {
                getDbphcslFromList();
            }
        }
    }

    /**
     * Scans the table model for the first row whose column 2102 equals the typed code and, when
     * selectedCode is set, whose 2106 also equals it. That row's 2121 value is shown, or "0" if no
     * row matches. When the is_guojin flag is 10000 the value is truncated toward zero, e.g.
     * "12.7" becomes "12". A value that cannot be parsed stays as it was.
     */
    private void getDbphcslFromList() {
        selectedIndex = -1;
        String code = stockCodeEdit.getText().toString();
        if (model != null && model.rows > 0) {
            for (int index = 0; index < model.rows; index++) {
                if (selectedCode != null) {
                    if (model.getValueById(index, 2102) != null
                            && model.getValueById(index, 2102).equals(code)
                            && this.selectedCode.equals(model.getValueById(index, 2106))) {
                        selectedIndex = index;
                        break;
                    }
                } else {
                    if (model.getValueById(index, 2102) != null
                            && model.getValueById(index, 2102).equals(code)) {
                        selectedIndex = index;
                        break;
                    }
                }

            }
        }
        if (selectedIndex != -1) {
            String dbphcsl = model.getValueById(selectedIndex, 2121);
            if (MiddlewareProxy.getFunctionManager().getValue("is_guojin", 0) == 10000) {
                try {
                    dbphcsl = "" + (int) Double.parseDouble(dbphcsl);
                } catch (Exception e) {

                }
            }
            dbphcslText.setText(dbphcsl);
        } else {
            dbphcslText.setText("0");
        }

    }

    /**
     * Copies each column's values and colors into row-major arrays. A column is copied only when
     * both its values and colors exist, and only up to the shortest of row and the two array
     * lengths, so uncovered cells stay null or 0. When is_guojin is 10000, columns 2117 and 2121
     * are truncated to integers; for example "8.9" shows as "8" and "abc" keeps its text.
     */
    @Override
    public void handleTableData(final StuffTableStruct tableStruct) {
        int row = tableStruct.getRow();
        int col = tableStruct.getCol();
        String[] colLabel = tableStruct.getTableHead();
        int[] colId = tableStruct.getTableHeadId();
        ArrayList<Integer> selectedRowInfo = new ArrayList<Integer>();

        if (colId != null && colLabel != null) {
            String[][] tableData = new String[row][colId.length];
            int[][] tableDataColor = new int[row][colId.length];
            String[] value;
            int[] color;
            int guojinPara = MiddlewareProxy.getFunctionManager().getValue("is_guojin", 0);
            for (int i = 0; i < colId.length; i++) {
                int columnid = colId[i];
                value = tableStruct.getData(columnid);
                color = tableStruct.getDataColor(columnid);
                if (value != null && color != null) {
                    for (int rowNumber = 0; rowNumber < row && rowNumber < value.length
                            && rowNumber < color.length; rowNumber++) {
                        if (guojinPara == 10000) {
                            if ("2117".equals(columnid + "")
                                    || "2121".equals(columnid + "")) {
                                // 这两列取整显示
                                try {
                                    String str = value[rowNumber];
                                    double d = Double.parseDouble(str);
                                    tableData[rowNumber][i] = "" + (int) d;
                                } catch (Exception e) {
                                    // 取整失败，用原值
                                    tableData[rowNumber][i] = value[rowNumber];
                                }
                            } else {
                                tableData[rowNumber][i] = value[rowNumber];
                            }
                        } else {
                            tableData[rowNumber][i] = value[rowNumber];
                        }
                        tableDataColor[rowNumber][i] = color[rowNumber];
                    }
                }
            }
            AndroidColumnDragableTableModel dataTable = new AndroidColumnDragableTableModel(requestType);
            dataTable.setIds(colId);
            dataTable.setRows(row);
            dataTable.setCols(col);
            dataTable.setValues(tableData);
            dataTable.setColors(tableDataColor);
            dataTable.setTableHeads(colLabel);
            dataTable.setFilterIndex(selectedRowInfo);
            dataTable.setExtraIds(tableStruct.getExtraIds());
            // Extra data for 34056 and 34055 is used as the total size and page offset only when
            // the type bits under mask 0x7000 equal 8192. Otherwise the total is the row count and
            // the offset is 0.
            if ((tableStruct.getDataType(34056) & 0x7000) == 8192) {
                Object pageObject = tableStruct.getExtData(34056);
                dataTable.totalSize = pageObject != null ? (Integer) pageObject : 0;
            } else {
                dataTable.totalSize = row;
            }
            if ((tableStruct.getDataType(34055) & 0x7000) == 8192) {
                Object pageOffset = tableStruct.getExtData(34055);
                dataTable.scrollPos = pageOffset != null ? (Integer) pageOffset : 0;
            } else {
                dataTable.scrollPos = 0;
            }

            // Hands the built model to the parent's uiHandler2 with what = 1 instead of applying
            // it directly.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = dataTable;
            uiHandler2.sendMessage(msg);
        }

    }

    /**
     * Runs the form updates requested through messageHandler on the looper it was created on.
     */
    public class MessageHandler extends Handler {

        MessageHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_DATA:
                    // 清除数据
                    stockNameText.setText("证券名称");
                    priceEdit.setText("");
                    firstValueEdit.setText("");
                    secondValueEdit.setText("");
                    accountText.setText("普通账户");
                    dbphcslText.setText("");
                    // stockSelected is set before setText so it is already true when the code
                    // field's text watchers run synchronously. A missing or non-string obj empties
                    // the code instead.
                    if (msg.obj != null && msg.obj instanceof String) {
                        stockSelected = true;
                        stockCodeEdit.setText((String) msg.obj);
                    } else {
                        stockCodeEdit.setText("");
                    }
                    break;
                case HIDE_TWO_EDITTEXT:
                    hideOptionalFields();
                    break;
                case SHOW_TWO_EDITTEXT:
                    showOptionalFields();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Tip 3016 opens a confirm dialog that carries id 1960, and tip 3020 one that carries 1962.
     * Every other tip is shown as a plain text message with its own id.
     */
    @Override
    public void handleTipsMessage(StuffTextStruct eArgs) {
        if (3016 == eArgs.getId()) {

            showConfirmDialog(eArgs, 1960);
        } else if (3020 == eArgs.getId()) {
            showConfirmDialog(eArgs, 1962);
        } else {
            showTextMessage(eArgs.getId(), eArgs.getCaption(), eArgs.getContent());
        }
    }

    /**
     * 显示TextMessage 弹出框
     */
    public void showTextMessage(int messageId, CharSequence title, CharSequence message) {
        post(new TextMessageTask(this, title, message, messageId));
    }

    /**
     * 显示确认对话框
     */
    public void showConfirmDialog(StuffTextStruct eArgs, int sendId) {

        String title = eArgs.getCaption();
        String message = eArgs.getContent();
        if (title != null || message != null) {
            post(new RzrqDbpConfirmDialogTask(this, title, message, sendId));
        }
    }

    /**
     * Returns true only when both code and price are non-empty. The code is checked first, so an
     * empty code shows only the code tip even when the price is also empty.
     */
    private boolean checkInput() {
        boolean valid = false;
        String stockCode = stockCodeEdit.getText().toString();
        String price = priceEdit.getText().toString();

        if (stockCode == null || "".equals(stockCode)) {
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.stockcode_tip));
        } else if (price == null || "".equals(price)) {
            showTextMessage(INVAILD_TEXTID, "提示", getResources().getString(R.string.ordernum_tip));
        } else {
            valid = true;
        }
        return valid;
    }

    private void hideOptionalFields(){
        firstValueEdit.setVisibility(GONE);
        secondValueEdit.setVisibility(GONE);
    }
    private void showOptionalFields(){
        firstValueEdit.setVisibility(VISIBLE);
        secondValueEdit.setVisibility(VISIBLE);
    }
    
    /**
     * Registers the code, price and second value fields with the custom keyboard using input types
     * 0, 2 and 3 respectively.
     */
    private void initInputManager() {
        inputManager = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(stockCodeEdit, 0);
        inputManager.registeEditToKeyboard(field);
        field = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceEdit, 2);
        inputManager.registeEditToKeyboard(field);
        field = new HexinCommonSoftKeyboard.HexinEditTextHolder(secondValueEdit, 3);
        inputManager.registeEditToKeyboard(field);
    }
    
    @Override
    public void onBackground() {

        super.onBackground();
        inputManager.onBackground();
    }

    /**
     * Releases the keyboard after the parent's removal and drops the reference.
     */
    @Override
    public void onRemove() {

        super.onRemove();
        inputManager.onRemove();
        inputManager = null;
    }
    
    /**
     * Dialog list items report an index of 0 or more and update the picked account. Negative
     * values, as used for the DialogInterface button constants, only dismiss the dialog.
     */
    public class AccountSelectListener implements DialogInterface.OnClickListener {

        private AccountSelectListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which > -1) {
                accountSelectText.setText(accountNames[which]);
            }
            dialog.dismiss();
        }

    }    
}
