/*
 * Shows an LOF fund query screen built on WeiTuoColumnDragableTable, with a code field, a quantity
 * field that a qsid setting can hide, name, code, net value and risk level labels, and a table of
 * funds. request loads the table, with login state choosing between requestData and a direct
 * request. handleTableData turns each reply into a column model posted to uiHandler2. Control
 * replies in handleAlertMessage fill the labels and call getStockName when the name is missing;
 * the isGetName flag makes the next table reply carrying column 2607 be read as that name. Tip
 * messages show dialogs, and id 3004 clears the form through ClearHandler and reloads the table.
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

import java.util.ArrayList;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.DialogFactory;
import unnamed.LofFundCodeWatcher;
import unnamed.LofConfirmDialogRunnable;
import unnamed.LofDialogDismissClickListener;
import unnamed.LofRetMsgRunnable;
import unnamed.LofToastRunnable;
import unnamed.LofActionClickListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;

public class LOFJJFC extends WeiTuoColumnDragableTable implements View.OnClickListener {

    /**
     * Message code that ClearHandler handles by wiping the inputs and labels and reloading the
     * list.
     */
    public static final int CLEAR_DATA = 1;
    private EditText codeEdit;
    private TextView nameView;
    private HexinCommonSoftKeyboard inputHelper;
    private TextView codeLabelView;
    private EditText quantityEdit;
    private Button queryButton;
    private TextView netValueView;



    //风险等级布局；
    private LinearLayout riskLayout;
    //风险等级展示item
    private TextView riskLevelView;

    private String messageText;
    private String titleText;
    /**
     * Set by getStockName and cleared by handleTableData once a name arrives; while true, a table
     * reply with column 2607 is treated as the name result instead of table data.
     */
    public Boolean isGetName = false;
    /**
     * Created in initViews11 with the no-argument Handler constructor, so its messages run on the
     * looper of the thread that inflated the view.
     */
    private ClearHandler uiHandler3;
    /**
     * Holds the code passed through parseRuntimeParam and stays empty when no code is passed.
     */
    private String initialCode = "";
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews11();
    }
    public LOFJJFC(Context context) {
        super(context);
    }

    public LOFJJFC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void initViews11(){
        uiHandler3 = new ClearHandler();
        queryButton =(Button)findViewById(R.id.query);
        queryButton.setOnClickListener(this);
        netValueView=(TextView)findViewById(R.id.fund_memeber_income);
        codeLabelView = (TextView) findViewById(R.id.tv_content_code);
        quantityEdit = (EditText) findViewById(R.id.fundinfo_amount);
        nameView = (TextView) findViewById(R.id.fundinfo_content_name);
        codeEdit = (EditText) findViewById(R.id.fundinfo_content_code);
        codeEdit.addTextChangedListener(new LofFundCodeWatcher(this));
        riskLayout = (LinearLayout) findViewById(R.id.ll_risk_level_lof);
        riskLevelView = (TextView) findViewById(R.id.risk_level_lof);
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        int result = functionManager.getIntValue("fund_is_show_risk_level_data", 0);
        // The risk rows are shown here when the feature value is 10000; handleAlertMessage also
        // shows them whenever a risk level arrives.
        if (result == 10000) {
            findViewById(R.id.ll_risk_level_tip).setVisibility(View.VISIBLE);
            riskLayout.setVisibility(View.VISIBLE);
        }
        // Keyboard registration and qsid hiding run after all the views above are bound, since
        // both touch those views.
        initInputHelper();
        hideForQsid();
    }
    @Override
    public void applyTheme() {
        super.applyTheme();
        // hColor colours the hints of both input fields; color is used for the edits, the name and
        // risk labels, and the caption views below.
        int color = ThemeManager.getColor(getContext(), R.color.weituo_text_color);
        int hColor = ThemeManager.getColor(getContext(), R.color.new_blue);
        int bg = ThemeManager.getDrawableRes(getContext(), R.drawable.searchinputbg);
        int selecterbgbg = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_technology_bgselect);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.globalBgColor));
        codeEdit.setTextColor(color);
        codeEdit.setHintTextColor(hColor);
        quantityEdit.setTextColor(color);
        quantityEdit.setHintTextColor(hColor);
        nameView.setTextColor(color);
        riskLevelView.setTextColor(color);
        queryButton.setBackgroundResource(selecterbgbg);
        LinearLayout codeLly = (LinearLayout) findViewById(R.id.query_ly);
        codeLly.setBackgroundResource(bg);
        findViewById(R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.content_divide_line));
        findViewById(R.id.ll_down_search).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.content_divide_line));
        findViewById(R.id.ll_risk_level_tip).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.content_divide_line));
        findViewById(R.id.ll_query_ly_bg).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.content_divide_line));
        findViewById(R.id.ll_top_search).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.content_divide_line));


        ((TextView) findViewById(R.id.tv_title_content_code)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_tip_content_code)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_content_code)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_title_amount)).setTextColor(color);
        ((TextView) findViewById(R.id.fundinfo_tv_title_name)).setTextColor(color);
        ((TextView) findViewById(R.id.fundinfo_netvalue)).setTextColor(color);
        ((TextView) findViewById(R.id.fund_memeber_income)).setTextColor(color);
        ((TextView) findViewById(R.id.fundinfo_tv_title_risk_tip)).setTextColor(color);
    }

    private void hideForQsid() {
        HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
        String qsid = reader.getConfig("qsid");
        // For qsid "33" the quantity block is hidden, and the query then skips the amount check.
        if ("33".equals(qsid)) {
            LinearLayout queryAmountLayout = (LinearLayout) findViewById(R.id.qrty);
            queryAmountLayout.setVisibility(LinearLayout.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id== R.id.query) {
            inputHelper.hideSoftKeyboard();
            String stockCode = codeEdit.getText().toString();
            String amountStr = quantityEdit.getText().toString();
            if (stockCode == null || stockCode.equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.lofInfo_code_input_tip),
                        Toast.LENGTH_SHORT).show();
            } else if (findViewById(R.id.qrty).getVisibility() != View.GONE
                    && (amountStr == null || amountStr.equals("") || amountStr.equals("0"))) {
                Toast.makeText(getContext(), getResources().getString(R.string.lofInfo_ensure_amount_input_tip),
                        Toast.LENGTH_SHORT).show();
            } else {
                StringBuffer msgBuffer = new StringBuffer();
                boolean errorFlag = false;
                // valid counts decimal points. A point at index 0 fails at once (".5"), and a
                // second point fails when it is reached ("1.2.3" stops at index 3 with valid 2).
                // Other characters are not checked here, and an empty amount skips the loop.
                for (int i = 0, valid = 0; i < amountStr.length(); i++) {
                    if (amountStr.charAt(i) == '.') {
                        if (i == 0) {
                            msgBuffer.append(getResources().getString(R.string.futures_market_price_trust_01));
                            errorFlag = true;
                            break;
                        } else {
                            valid++;
                        }
                    }
                    if (valid > 1) {
                        msgBuffer.append(getResources().getString(R.string.futures_market_price_trust_06));
                        errorFlag = true;
                        break;
                    }
                }
                if (errorFlag) {
                    Toast.makeText(getContext(), msgBuffer.toString(), Toast.LENGTH_SHORT).show();
                } else {
                   // Codes shorter than six characters send nothing, and longer ones are cut to
                   // their first six characters, so "1600001" is sent as "160000".
                   if(stockCode.length()>=6){
                       StringBuffer sb = new StringBuffer();
                       // The body is newline-separated key=value pairs: a control count, then
                       // id/value pairs carrying the code under 2102 and the amount under 36621.
                       sb.append("ctrlcount=2")
                               .append("\n")
                               .append("ctrlid_0=2102")
                               .append("\n")
                               .append("ctrlvalue_0="+stockCode.substring(0, 6))
                               .append("\n")
                               .append("ctrlid_1=36621")
                               .append("\n")
                               .append("ctrlvalue_1=" + amountStr);
                       MiddlewareProxy.request(3125, 22237,getInstanceId(), sb.toString());

                   }
                }

            }
        }

        // This check is separate from the query branch and runs on every click: riskremind steps
        // back one frame, and buymanage jumps to frame 3128 with the string parameter "FC".
        if(v.getId() == R.id.riskremind){
            MiddlewareProxy.executorAction(new EQBackAction(1));
            } else if (v.getId() == R.id.buymanage) {
                EQGotoFrameAction actionReq = new EQGotoFrameAction(1, 3128);
                actionReq.setParam(new EQGotoParam(0, "FC"));
                MiddlewareProxy.executorAction(actionReq);
            }
    }
    /**
     * 初始化软键盘
     */
    private void initInputHelper() {
        inputHelper = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditTextHolder idField = new HexinCommonSoftKeyboard.HexinEditTextHolder(codeEdit, 0);
        inputHelper.registeEditToKeyboard(idField);
        HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(quantityEdit, 3);
        inputHelper.registeEditToKeyboard(amountField);
    }
    @Override
    public void onBackground() {
        super.onBackground();
        // Leaving the screen wipes the typed code and quantity plus the name, code and net value
        // labels; the risk level label and the table are left as they are.
        clearEdit();
        inputHelper.hideSoftKeyboard();
    }
    public void clearEdit(){
        codeEdit.setText("");
        nameView.setText("");
        codeLabelView.setText("");
        quantityEdit.setText("");
        netValueView.setText("");
    }
    @Override
    public void onRemove() {
        super.onRemove();
        // inputHelper is released and nulled here; only initViews11 creates it, so it is not
        // rebuilt for this instance.
        inputHelper.onRemove();
        inputHelper= null;
    }
    @Override
    public void parseRuntimeParam(EQParam modelUI) {
        // Only value type 0 is read, and its value is cast to a String code.
        if (modelUI != null && modelUI.getValueType() == 0) {
            String code = (String) modelUI.getValue();
            if (code != null) {
                initialCode = code;
                if (MiddlewareProxy.getFunctionManager() != null) {
                    int result = MiddlewareProxy.getFunctionManager()
                            .getIntValue("lof_query_by_code", 0);
                    // The lookup is sent only when a FunctionManager exists and lof_query_by_code
                    // is 10000. The code is put into codeEdit in either case, which fires
                    // LofFundCodeWatcher just as typing would.
                    if (result == 10000) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("ctrlcount=2\n");
                        sb.append("ctrlid_0=2102\n");
                        sb.append("ctrlvalue_0=").append(initialCode).append("\n");
                        sb.append("ctrlid_1=35584\n");
                        sb.append("ctrlvalue_1=1");
                        MiddlewareProxy.request(3126,
                                21793,
                                getInstanceId(), sb.toString());
                    }
                }
                codeEdit.setText(initialCode);
            }
        }
    }
    /**
     * 弹出对话框
     */
    public void showDialog(String title, String msg, Context context) {
        // View.post runs LofConfirmDialogRunnable on the UI thread whichever thread calls this;
        // only title and msg are passed, and context is not used.
        post(new LofConfirmDialogRunnable(this,title,msg));
    }
    /**
     * 消息提示框
     */
    public void showRetMsgDialog(String msg) {
        // The body is the stored messageText, meaning the last tip content from handleTipsMessage,
        // or "" if none has arrived.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),getResources().getString(R.string.weituo_dialog_default_tip),(messageText == null ? "" : messageText.toString()),"确定");
        Button btn = (Button) dialog.findViewById(R.id.btn_left);

        btn.setOnClickListener(new LofDialogDismissClickListener(this,dialog));
        dialog.show();
    }
    @Override
    public void request() {
        EQAppFrame ac = AppEntryHolder.getEQAppFrame();
        // When logged out, the superclass requestData path is used. When logged in, the list is
        // requested directly with 3125/22220 and no body, which is the same request ClearHandler
        // repeats.
        if(!ac.getRuntimeDataManager().isLoginState()){
            requestData();
        }else{
            MiddlewareProxy.request(3125, 22220, getInstanceId(), null);
        }
    }

    public void getStockName(String stockCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("ctrlcount=1\n")
                .append("ctrlid_0=2102\n")
                .append("ctrlvalue_0=" + stockCode);
        // The flag is set before the request so that the reply, arriving in handleTableData, is
        // routed to the name label.
        isGetName = true;
        MiddlewareProxy.request(3128, 22226, getInstanceId(), sb.toString());
    }

    @Override
    public String getNoDataTipStr() {
        return getResources().getString(R.string.lofInfo_nodata_right_code);
    }

    // *****************************************************************
    // 以下为表格控件回调处理
    @Override
    public void handleTipsMessage(StuffTextStruct errorInfo) {
        messageText = errorInfo.getContent();
        titleText = errorInfo.getCaption();
        // A dialog appears only when both caption and content are non-null. A caption equal to
        // lof_dialog_title_text goes to LofRetMsgRunnable, and any other caption goes to
        // showDialog.
        if (messageText != null && titleText != null) {
            if (getResources().getString(R.string.lof_dialog_title_text).equals(titleText)) {
                post(new LofRetMsgRunnable(this));
            } else {
                showDialog(titleText, messageText, getContext());
            }
        }
        // Id 3004 clears the form whether or not a dialog was shown above; the clearing runs later
        // through the handler.
        if (3004 == errorInfo.getId()) {
            Message message = new Message();
            message.what = CLEAR_DATA;
            uiHandler3.sendMessage(message);
        }

    }
    /**
     * CLEAR_DATA empties both inputs and three labels, then re-requests the list; any other
     * message code is ignored.
     */
    class ClearHandler extends Handler{
        @Override
        public void handleMessage(Message message){
            switch(message.what){
                case CLEAR_DATA:
                    getCodeEdit(LOFJJFC.this).setText("");
                    getQuantityEdit(LOFJJFC.this).setText("");
                    getCodeLabelView(LOFJJFC.this).setText("");
                    getNetValueView(LOFJJFC.this).setText("");
                    getNameView(LOFJJFC.this).setText("");
                    MiddlewareProxy.request(3125, 22220, getInstanceId(), null);
                    break;

                default:
                    break;
            }

        }
    }
    @Override
    public void handleAlertMessage(StuffCtrlStruct listData) {
        if (listData != null) {
            // Each label updates only for non-empty content and is trimmed first; the code label
            // gets two leading spaces, so " 160000 " shows as "  160000".
            String stockCode = listData.getCtrlContent(2102);
            if (stockCode != null && !stockCode.equals("")) {
                String stockCodeNew = stockCode.trim();
                codeLabelView.setText("  "+stockCodeNew);
            }
            String netValue = listData.getCtrlContent(3036);
            if (netValue != null && !netValue.equals("")) {
                String netValueNew = netValue.trim();
                netValueView.setText(netValueNew);
            }
            String name = listData.getCtrlContent(2103);
            if (name != null && !"".equals(name)) {
                String stockNameNew = name.trim();
                nameView.setText(stockNameNew);
            } else {
                // With no name in the reply, the name is fetched separately using whatever
                // codeEdit currently holds.
                getStockName(codeEdit.getText().toString());
            }
            String riskLevel = listData.getCtrlContent(65328);
            // A non-empty risk level shows the risk rows even when the feature value in
            // initViews11 left them hidden.
            if (!TextUtils.isEmpty(riskLevel)) {
                findViewById(R.id.ll_risk_level_tip).setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.VISIBLE);
                riskLevelView.setText(riskLevel.trim());
            }
        }
    }
    @Override
    public void handleTableData(StuffTableStruct data) {
        int row = data.getRow();
        int col = data.getCol();
        String[] keys = data.getTableHead();
        int[] ids = data.getTableHeadId();
        // A name reply uses the first entry of column 2607 and resets isGetName; if that column is
        // missing, the reply falls through to table handling with the flag still set.
        if (isGetName && data.getData(2607) != null) {
            String tempStr = data.getData(2607)[0];
            nameView.setText(tempStr);
            isGetName = false;
        } else {
            if (ids != null && keys != null) {
                // selectedList stays empty, so the model gets no filter indices.
                ArrayList<Integer> selectedList = new ArrayList<Integer>();
                // realData and color are laid out row by column in the order of ids. Columns
                // lacking data or colours are skipped and stay null or 0, and rows beyond a
                // column's array length stay blank too.
                String[][] realData = new String[row][ids.length];
                int[][] color = new int[row][ids.length];
                for (int i = 0; i < ids.length; i++) {
                    int tempInt = ids[i];
                    String[] tempStr = data.getData(tempInt);
                    int[] tempColor = data.getDataColor(tempInt);

                    if (null == tempStr || null == tempColor) {
                        continue;
                    }
                    for (int j = 0; j < row; j++) {
                        if (j < tempStr.length && j < tempColor.length) {
                            realData[j][i] = tempStr[j];
                            color[j][i] = tempColor[j];
                        }
                    }
                }
                AndroidColumnDragableTableModel listModel = new AndroidColumnDragableTableModel(requestType);
                listModel.setIds(ids);
                listModel.setRows(row);
                listModel.setCols(col);
                listModel.setValues(realData);
                listModel.setColors(color);
                listModel.setTableHeads(keys);
                listModel.setFilterIndex(selectedList);
                listModel.setExtraIds(data.getExtraIds());
                // totalSize and scrollPos come from extension values 0x8508 and 0x8507 only when
                // their type masked with 0x7000 equals 0x2000, with a missing value giving 0.
                // Otherwise totalSize is row and scrollPos is 0, so a 12-row reply without them
                // reports totalSize 12.
                if ((data.getDataType(0x8508) & 0x7000) == 0x2000) {
                    Object obj = data.getExtData(0x8508);
                    listModel.totalSize = obj == null ? 0 : ((Integer) obj).intValue();
                } else {
                    listModel.totalSize = row;
                }
                if ((data.getDataType(0x8507) & 0x7000) == 0x2000) {
                    Object obj = data.getExtData(0x8507);
                    listModel.scrollPos = obj == null ? 0 : ((Integer) obj).intValue();
                } else {
                    listModel.scrollPos = 0;
                }

                // The finished model goes with what 1 to the inherited uiHandler2, which applies
                // it to the table.
                Message message = new Message();
                message.what = 1;
                message.obj = listModel;
                uiHandler2.sendMessage(message);
            }
            // An empty reply with zero rows or columns posts LofToastRunnable; this check runs
            // even when ids or keys were null.
            if (row == 0 || col == 0) {
                post(new LofToastRunnable(this));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Column 0 of the clicked row is taken as the code and column 1 as the name; setting the
        // code fires the code watcher.
        String fundId=model.getValues()[position][0];
        String fundName=model.getValues()[position][1];
        codeEdit.setText(fundId);
        nameView.setText(fundName);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        TextView tv = (TextView) TitleBarViewFactory.createTextView(getContext(), "基金信息");
        tv.setOnClickListener(new LofActionClickListener(this));
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The text view is always created, but it is hidden when lof_need_jjxx is 0, which is also
        // the default when the key is missing.
        if (functionManager.getIntValue("lof_need_jjxx", 0) == 0) {
            tv.setVisibility(View.GONE);
        }
        titleStruct.setRightView(tv);
        return titleStruct;
    }
    /**
     * Static accessors for the private views and message text; ClearHandler uses them, and the
     * runnable and listener classes that receive this view can use them too.
     */
    public static EditText getCodeEdit(LOFJJFC fundInfoView) {
        return fundInfoView.codeEdit;
    }

    public static TextView getNameView(LOFJJFC fundInfoView) {
        return fundInfoView.nameView;
    }

    public static HexinCommonSoftKeyboard getInputHelper(LOFJJFC fundInfoView) {
        return fundInfoView.inputHelper;
    }

    public static TextView getCodeLabelView(LOFJJFC fundInfoView) {
        return fundInfoView.codeLabelView;
    }

    public static EditText getQuantityEdit(LOFJJFC fundInfoView) {
        return fundInfoView.quantityEdit;
    }

    public static TextView getNetValueView(LOFJJFC fundInfoView) {
        return fundInfoView.netValueView;
    }

    public static TextView getRiskLevelView(LOFJJFC fundInfoView) {
        return fundInfoView.riskLevelView;
    }

    public static String getMessageText(LOFJJFC fundInfoView) {
        return fundInfoView.messageText;
    }
}
