/*
 * A form page over a draggable table for entering a fund code and an amount and querying on them.
 * The query button checks both fields and sends the first six code characters and the amount as
 * one request. Server replies come back through handleTipsMessage, handleAlertMessage and
 * handleTableData. An alert reply with no name triggers getStockName, which sets isGetName so the
 * next table reply fills the name field instead of building the list. A tips reply with id 3004
 * posts CLEAR_DATA to ResultHandler, which empties the fields and asks for the list again. The
 * keyboard manager exists only between onFinishInflate and onRemove.
 */
package com.evtanix.android.weituo.lof;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.lang.reflect.Array;
import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.LofJjhbDialogDismissListener;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.LofCodeWatcher;
import unnamed.LofFundQueryClickListener;
import unnamed.LofShowDialogTask;
import unnamed.LofShowRetMsgTask;
import unnamed.LofToastTask;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;

/**
 * Acts as its own click listener; the query button is wired to it in initViews12, and onClick also
 * matches ids for clear, back and a jump to frame 3128.
 */
public class LOFJJHB extends WeiTuoColumnDragableTable implements View.OnClickListener {
    private EditText codeEdit;
    private TextView stockCodeText;
    private TextView nameText;
    private EditText amountEdit;
    private TextView numberText;
    private Button queryButton;
    private HexinCommonSoftKeyboard editManager;
    private TextView riskLevelText;
    private LinearLayout riskLevelLayout;
    /**
     * Created during inflation with the no-argument Handler constructor, so it is bound to the
     * inflating thread's looper, and CLEAR_DATA work runs there.
     */
    private ResultHandler handler;
    public static final int CLEAR_DATA = 1;
    private String message;//返回信息
    private String title;//返回信息title
    /**
     * Set by getStockName just before its request and cleared by handleTableData once a reply
     * carries column 2607. While true, such a reply only fills the name field and no list model is
     * built.
     */
    public Boolean isGetName = false;
    /**
     * Code passed in through parseRuntimeParam; it is written into the code field and, when
     * configured, queried at once.
     */
    private String pData = "";

    /**
     * 构造方法
     * 
     * @param context
     * @param attributeSet
     */
    public LOFJJHB(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LOFJJHB(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        // Views are looked up and listeners attached before the base class finishes its own
        // inflation work.
        initViews12();
        super.onFinishInflate();
    }

    private void initViews12() {
        handler = new ResultHandler();
        queryButton = (Button) findViewById(R.id.button_query);
        queryButton.setOnClickListener(this);
        numberText = (TextView) findViewById(R.id.number);
        stockCodeText = (TextView) findViewById(R.id.codeText);
        amountEdit = (EditText) findViewById(R.id.amount);
        nameText = (TextView) findViewById(R.id.name_id);
        codeEdit = (EditText) findViewById(R.id.code);
        codeEdit.addTextChangedListener(new LofCodeWatcher(this));// 加监听
        riskLevelLayout = (LinearLayout) findViewById(R.id.id_stock_info_risklevel_layout);
        riskLevelText = (TextView) findViewById(R.id.id_stock_info_risklevel);
        FunctionManager instance = MiddlewareProxy.getFunctionManager();
        // The risk-level row and its divider are made visible here only when the function value is
        // exactly 10000. handleAlertMessage also shows them whenever a reply carries a risk level,
        // whatever this setting is.
        int key = instance.getFunctionValue("fund_is_show_risk_level_data", 0);// 是否显示风险数据，默认不显示
        if (key == 10000) {
            findViewById(R.id.id_stock_info_risklevel_divider).setVisibility(VISIBLE);
            riskLevelLayout.setVisibility(VISIBLE);
        }
        // Must come after codeEdit and amountEdit are assigned, since both are registered with the
        // keyboard.
        initEditManager();
        hideRiskForQsid();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        int textColor = ThemeManager.getColor(getContext(), R.color.wt_list_item_header_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_hint_color);
        int inputBgId = ThemeManager.getDrawableRes(getContext(), R.drawable.fund_input_bg);
        int buttonBgId = ThemeManager.getDrawableRes(getContext(), R.drawable.clear_button_bg);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.form_content_bgcolor));
        codeEdit.setTextColor(textColor);
        codeEdit.setHintTextColor(hintColor);
        amountEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(hintColor);
        nameText.setTextColor(textColor);
        riskLevelText.setTextColor(textColor);
        // 查询按钮
        queryButton.setBackgroundResource(buttonBgId);
        LinearLayout codeArea = (LinearLayout) findViewById(R.id.layout1);
        codeArea.setBackgroundResource(inputBgId);
        findViewById(R.id.table_top_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
        findViewById(R.id.divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
        findViewById(R.id.table_top_divider_code).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
        findViewById(R.id.input_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
        findViewById(R.id.id_stock_info_risklevel_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
        ((TextView) findViewById(R.id.title_code)).setTextColor(textColor);
        ((TextView) findViewById(R.id.stockCode)).setTextColor(textColor);
        ((TextView) findViewById(R.id.codeText)).setTextColor(textColor);
        ((TextView) findViewById(R.id.number_label_id)).setTextColor(textColor);
        ((TextView) findViewById(R.id.name)).setTextColor(textColor);
        ((TextView) findViewById(R.id.number_title_id)).setTextColor(textColor);
        ((TextView) findViewById(R.id.number)).setTextColor(textColor);
        ((TextView) findViewById(R.id.id_stock_info_risklevel_lable)).setTextColor(textColor);
    }

    /**
     * Reads the qsid setting and hides a layout found by numeric id only when the setting is the
     * string "33". Any other value, or null, leaves the layout as inflated.
     */
    private void hideRiskForQsid() {
        String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
        if ("33".equals(qsid)) {
            ((LinearLayout) findViewById(2131561754)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_query) {
            editManager.hideSoftKeyboard();// 收键盘
            String code = codeEdit.getText().toString();
            String amount = amountEdit.getText().toString();
            // An empty code is rejected first, so the amount is never checked for it.
            if (code == null || code.equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.dialog_message_lof_rzrq_zqdm_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only an empty amount or the exact string "0" is rejected here, so an amount such as
            // "00" goes on to the dot check.
            if (null==amount||amount.equals("") || amount.equals("0")) {
                Toast.makeText(getContext(), getResources().getString(R.string.dialog_message_lof_rzrq_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            // 检查份额中小数点的位置和个数
            boolean flag = false;
            StringBuffer sBuffer = new StringBuffer();
            int changeNum = 0;
            // Scans for dots. A dot at index 0 stops the scan with the leading-dot hint. Later
            // dots are counted, and a second one stops the scan with the too-many-dots hint.
            // Examples: ".5" fails at i=0, "1.2.3" fails at i=3 when the count reaches 2, and
            // "12.5" passes.
            for (int i = 0; i < amount.length(); i++) {
                if (amount.charAt(i) == '.') {
                    if (i == 0) {
                        sBuffer.append(getResources().getString(R.string.lof_little_data_hint));
                        flag = true;
                        break;
                    } else {
                        changeNum++;
                    }
                }
                if (changeNum > 1) {
                    sBuffer.append(getResources().getString(R.string.lof_little_data_valid_hint));
                    flag = true;
                    break;
                }
            }
            if (flag) {
                Toast.makeText(getContext(), sBuffer.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // A code shorter than six characters sends nothing and shows no message. A longer code
            // is cut to its first six characters, e.g. "5012345" becomes "501234".
            if (code.length() >= 6) {
                StringBuilder sb = new StringBuilder();
                // The request text is ctrlcount followed by newline-separated id/value pairs. This
                // is the same layout used by parseRuntimeParam and getStockName.
                sb.append("ctrlcount=2")
                    .append("\nctrlid_0=2102")
                    .append("\nctrlvalue_0=").append(code.substring(0, 6))
                    .append("\nctrlid_1=36621")// amount
                    .append("\nctrlvalue_1=").append(amount);
                MiddlewareProxy.request(3126, 22236, getInstanceId(), sb.toString());
            }
        }
        else if (id == R.id.button_clear) {
            codeEdit.setText("");
            nameText.setText("");
            amountEdit.setText("");
            numberText.setText("");
            editManager.hideSoftKeyboard();// 收键盘
        }
        // A separate if chain from the query and clear branches, checked on every click.
        if (id == R.id.col_listview1) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        else if (id == R.id.tgh_sch) {
            // Opens frame 3128 with the string "HB". LOFJJXX uses 3128 as its frame id and, given
            // "HB", sends row taps to frame 3624.
            EQGotoFrameAction request = new EQGotoFrameAction(1, 3128);
            request.setParam(new EQGotoParam(0, "HB"));
            MiddlewareProxy.executorAction(request);
        }
    }

    private void initEditManager() {
        editManager = new HexinCommonSoftKeyboard(getContext());
        // The code field is registered with keyboard type 0 and the amount field with type 3.
        // These numbers select layouts defined by HexinCommonSoftKeyboard.
        HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeEdit, 0);
        editManager.registeEditToKeyboard(field);
        field = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 3);
        editManager.registeEditToKeyboard(field);
    }

    @Override
    public void onBackground() {
        // Leaving the page empties all input and result fields, so returning to it starts from a
        // blank form.
        super.onBackground();
        clearEdit();
        editManager.onBackground();
    }

    public void clearEdit() {
        codeEdit.setText("");
        nameText.setText("");
        stockCodeText.setText("");
        amountEdit.setText("");
        numberText.setText("");
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // After this line editManager is null. onClick and onBackground dereference it, so they
        // must not run on this instance again.
        editManager.onRemove();
        editManager = null;
    }

    /**
     * 填入传入的代码，按配置先按代码查询。
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 0 is handled, and its value is cast to String. When lof_query_by_code is
        // 10000, a query on frame 3126, page 22236's neighbour page 21793 is sent with the code
        // and ctrl 35584 set to "2". The code is written into the field in both cases.
        if (param != null && param.getValueType() == 0) {
            Object obj = param.getValue();
            if (obj != null) {
                pData = (String) obj;
                FunctionManager manager = MiddlewareProxy.getFunctionManager();
                if (manager != null) {
                    int queryValue = manager.getFunctionValue("lof_query_by_code", 0);
                    if (queryValue == 10000) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("ctrlcount=").append(2)
                            .append("\nctrlid_0=").append(2102)
                            .append("\nctrlvalue_0=").append(pData)
                            .append("\nctrlid_1=").append(35584)
                            .append("\nctrlvalue_1=").append("2");
                        MiddlewareProxy.request(3126, 21793, getInstanceId(), sb.toString());
                    }
                }
                codeEdit.setText(pData);
            }
        }
    }

    /**
     * The context argument is not read. Posting to the view's queue lets callers on any thread
     * show the dialog, because the task runs on the UI thread.
     */
    public void showDialog(String title, String message, Context context) {
        post(new LofShowDialogTask(this, title, message));
    }

    /**
     * 显示返回信息
     * @param retMsg
     */
    public void showRetMsgDialog(String retMsg) {
        // Shows the message field set by the last handleTipsMessage; the retMsg argument is not
        // read. A null message shows as an empty string.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), getResources().getString(R.string.dialog_message_default_title),
            message == null ? "" : message.toString(), "确定");
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_left);
        btn_ok.setOnClickListener(new LofJjhbDialogDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void request() {
        // A logged-out user gets the base class requestData. A logged-in user gets frame 3126,
        // page 22220 with no text, which is the same request ResultHandler sends after CLEAR_DATA.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            requestData();
        }
        else {
            MiddlewareProxy.request(3126, 22220, getInstanceId(), null);
        }
    }

    /**
     *  根据股票代码查询股票名称
     * @param code
     */
    public void getStockName(final String code) {
        // Sends the full code it is given, not a six-character cut, to frame 3128, page 22226.
        // These are the frame and page ids LOFJJXX uses.
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=").append(1)
            .append("\nctrlid_0=").append(2102)
            .append("\nctrlvalue_0=").append(code);
        // Set before the request so that a reply arriving on another thread is already recognised
        // in handleTableData.
        isGetName = true;
        MiddlewareProxy.request(3128, 22226, getInstanceId(), sb.toString());
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.lof_nodata);
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        // Content and caption are saved to fields before branching, so showRetMsgDialog can read
        // the message later. A dialog is shown only when both are non-null.
        message = errorResponse.getContent();
        title = errorResponse.getCaption();
        if (message != null) {
            if (title != null) {
                // A caption equal to that string resource routes to the return-message dialog; any
                // other caption gets a titled dialog.
                if (getResources().getString(2131167013).equals(title)) {
                    post(new LofShowRetMsgTask(this));
                }
                else {
                    showDialog(title, message, getContext());
                }
            }
        }
        // Checked independently of the dialog branches, so one reply can both show a dialog and
        // clear the form.
        int errorCode = errorResponse.getId();
        if (3004 == errorCode) {// 清除查询条件
            // Sent through the handler so the clearing and the follow-up request run on the
            // handler's looper thread.
            Message msg = new Message();
            msg.what = CLEAR_DATA;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void handleAlertMessage(StuffCtrlStruct ctrlData) {
        String stockCode = null;
        String stockName = null;
        String number = null;
        if (ctrlData != null) {
            // Each of code, number and name overwrites its view only when non-empty after the null
            // check. Missing values leave earlier text in place.
            stockCode = ctrlData.getCtrlContent(2102);
            if (stockCode != null && !stockCode.equals("")) {
                stockCode = stockCode.trim();
                stockCodeText.setText("  " + stockCode);
            }
            number = ctrlData.getCtrlContent(3036);
            if (number != null && !number.equals("")) {
                number = number.trim();
                numberText.setText(number);
            }
            stockName = ctrlData.getCtrlContent(2103);
            if (stockName != null && !"".equals(stockName)) {
                stockName = stockName.trim();
                nameText.setText(stockName);
            }
            else {
                // With no name in the reply, the name is fetched by the raw text of the code
                // field. The answer then arrives through handleTableData.
                getStockName(codeEdit.getText().toString());
            }
            String riskLevel = ctrlData.getCtrlContent(65328);
            // A non-empty risk level always shows the row, even when the
            // fund_is_show_risk_level_data setting kept it hidden.
            if (!TextUtils.isEmpty(riskLevel)) {
                findViewById(R.id.id_stock_info_risklevel_divider).setVisibility(VISIBLE);
                riskLevelLayout.setVisibility(VISIBLE);
                riskLevelText.setText(riskLevel.trim());
            }
        }
    }

    @Override
    public void handleTableData(StuffTableStruct table) {
        int row = table.getRow();
        int col = table.getCol();
        String[] columnNames = table.getTableHead();
        int[] columnIds = table.getTableHeadId();
        AndroidColumnDragableTableModel model = null;
        Integer offset = null;
        Object obj = null;
        int[][] intCells = null;
        Message msg = null;

        // A name-lookup reply is taken only when isGetName is set and column 2607 exists. Its
        // first row becomes the name.
        if (isGetName && table.getData(2607) != null) {
            String name = table.getData(2607)[0];
            nameText.setText(name);
            isGetName = false;
        } else {
            if (columnIds != null && columnNames != null) {
                String[][] cells = null;
                String[] tableData;
                int[] pInfo;
                ArrayList<Integer> selectedRows = new ArrayList<Integer>();

                // 二维数组存放返回数据
                cells = (String[][]) Array.newInstance(String.class, row, columnIds.length);
                intCells = (int[][]) Array.newInstance(Integer.TYPE, row, columnIds.length);

                // 初始化cells和intcells
                for (int i = 0; i < columnIds.length; i++) {
                    tableData = table.getData(columnIds[i]);
                    pInfo = table.getDataColor(columnIds[i]);
                    if (tableData != null && pInfo != null) {
                        // Bounded by row and both array lengths. With row 10, 8 values and 9
                        // colours, only rows 0 to 7 are filled.
                        for (int j = 0; j < row && j < tableData.length && j < pInfo.length; j++) {
                            cells[j][i] = tableData[j];
                            intCells[j][i] = pInfo[j];
                        }
                    }
                }

                model = new AndroidColumnDragableTableModel(requestType);
                model.setIds(columnIds);
                model.setRows(row);
                model.setCols(col);
                model.setValues(cells);
                model.setColors(intCells);
                model.setTableHeads(columnNames);
                // The filter list passed in is always empty.
                model.setFilterIndex(selectedRows);

                /**
                 * 设置table Extra IDs
                 */
                model.setExtraIds(table.getExtraIds());

                /**
                 * Handle the offset
                 */
                if ((table.getDataType(34056) & 0x7000) == 0x2000) {
                    obj = table.getExtData(34056);
                    offset = (Integer) obj;
                    model.totalSize = (offset != null) ? offset.intValue() : 0;
                }
                else {
                    model.totalSize = row;
                }

                // The same rule applies to the scroll position from 34055, with 0 as the fallback.
                if ((table.getDataType(34055) & 0x7000) == 0x2000) {
                    obj = table.getExtData(34055);
                    offset = (Integer) obj;
                    model.scrollPos = (offset != null) ? offset.intValue() : 0;
                }
                else {
                    model.scrollPos = 0;
                }

                msg = new Message();
                msg.what = 1;
                msg.obj = model;
                // The model is handed to uiHandler2 with what=1 rather than applied here.
                uiHandler2.sendMessage(msg);
            }
            // Runs even after a model was sent, so an empty table both updates the list and posts
            // the no-data toast task.
            if (row == 0 || col == 0) {
                post(new LofToastTask(this));
            }
        }
    }

    /**
     *  列表项点击，填入该行的代码和名称
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
        // The position is used as the model row index as is. Column 0 is read as the code and
        // column 1 as the name.
        String code = model.getValues()[position][0]; // 根据点击的索引号获取行的代码
        String stockname = model.getValues()[position][1];// 获取名称
        codeEdit.setText(code);// 代码
        nameText.setText(stockname);// 名称
    }

    /**
     *  标题栏的基金信息按钮
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pbvConfig = new TitleBarStruct();
        TextView customView = (TextView) TitleBarViewFactory.createTextView(getContext(), "基金信息");
        customView.setOnClickListener(new LofFundQueryClickListener(this));
        FunctionManager instance = MiddlewareProxy.getFunctionManager();
        // The button is hidden when lof_need_jjxx is 0, which is also the default. Any other value
        // shows it.
        int preValue = instance.getFunctionValue("lof_need_jjxx", 0);
        if (preValue == 0) {
            customView.setVisibility(View.GONE);
        }
        pbvConfig.setRightView(customView);
        return pbvConfig;
    }

    /**
     * Only CLEAR_DATA is handled. It empties five fields, leaving the risk level as it was, and
     * asks for frame 3126, page 22220 again.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
            case CLEAR_DATA:
                getCodeEdit(LOFJJHB.this).setText("");
                getAmountEdit(LOFJJHB.this).setText("");
                getStockCodeText(LOFJJHB.this).setText("");
                getNumberText(LOFJJHB.this).setText("");
                getNameText(LOFJJHB.this).setText("");
                MiddlewareProxy.request(3126, 22220, getInstanceId(), null);
                break;
            default:
                break;
            }
        }
    }

    /**
     * These static accessors give private views and state to ResultHandler and to helper objects
     * that receive this page.
     */
    public static EditText getCodeEdit(LOFJJHB page) {
        return page.codeEdit;
    }

    public static HexinCommonSoftKeyboard getEditManager(LOFJJHB page) {
        return page.editManager;
    }

    public static TextView getNameText(LOFJJHB page) {
        return page.nameText;
    }

    public static TextView getStockCodeText(LOFJJHB page) {
        return page.stockCodeText;
    }

    public static EditText getAmountEdit(LOFJJHB page) {
        return page.amountEdit;
    }

    public static TextView getNumberText(LOFJJHB page) {
        return page.numberText;
    }

    public static TextView getRiskLevelText(LOFJJHB page) {
        return page.riskLevelText;
    }

    public static String getMessage(LOFJJHB page) {
        return page.message;
    }
}
