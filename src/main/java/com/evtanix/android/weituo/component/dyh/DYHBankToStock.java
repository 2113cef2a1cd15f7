/*
 * Builds a screen for moving money from a bank account into the securities account and for
 * querying the bank balance, driven by control-id/value messages exchanged through
 * MiddlewareProxy. request() asks for the initial data. receive() then fills the bank spinner,
 * shows the balance and hides password fields the server flags as hidden. It also routes text
 * replies through MyHandler to a dialog. The two buttons check the visible fields and send
 * requests under the instanceid that getInstanceid obtains from QueueManagement, so request() has
 * to run before the buttons or spinner send anything. parseRuntimeParam can hide one half of the
 * layout, and onRemove releases the id.
 */
package com.evtanix.android.weituo.component.dyh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

//银行转证券
public class DYHBankToStock extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener, AdapterView.OnItemSelectedListener, ComponentContainer {

    private Button                  btnTransfer;    // 转账按钮
    private Button                  btnQuery;       // 查询按钮
    /**
     * Stays -1 until getInstanceid succeeds; every request in this class sends whatever value it
     * holds, and onRemove releases it only when it is not -1.
     */
    private int                     instanceid = -1;
    /**
     * Spinner position sent as ctrlvalue_0 under ctrlid 36717 in the transfer, query and
     * bank-change requests; it is re-read from the spinner just before each one.
     */
    private int                     zjlbIndex = -1;
    /**
     * Previous spinner position, -1 until the first onItemSelected; this keeps the automatic first
     * selection from counting as a bank change.
     */
    private int                     lastIndex = -1;
    private Spinner                 bankSpinner;    // 银行列表
    private EditText                bankPassword;   // 银行密码
    private EditText                dealPassword;   // 证券密码
    private EditText                transferMoney;  // 转账金额
    private EditText                queryBankPassword;  // 查询银行密码
    private EditText                queryZJPassword;  // 查询资金密码
    private TextView bankMoney;//显示银行余额
    private MyHandler handler;//处理请求后响应事件

    private final static int HANDLER_SHOW_ALERTDIALOG = 1;

    /**
     * Set from resources in onFinishInflate, replaced only when parseRuntimeParam receives 2912,
     * and read by getTitleStruct.
     */
    private String pageTitle;// 页面title

    public DYHBankToStock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYHBankToStock(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every other method uses these fields, so this lookup has to finish before clicks,
        // replies or theme calls arrive.
        btnTransfer = (Button) findViewById(R.id.button_transfer);
        btnTransfer.setOnClickListener(this);
        btnQuery = (Button) findViewById(R.id.button_query);
        btnQuery.setOnClickListener(this);
        bankSpinner = (Spinner) findViewById(R.id.bank_row);
        bankPassword = (EditText) findViewById(R.id.bank_password);
        // LengthFilter caps the bank password at 6 characters as typed; the query bank password
        // below gets the same cap.
        bankPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        dealPassword = (EditText) findViewById(R.id.deal_password);
        transferMoney = (EditText) findViewById(R.id.transfer_money);
        queryBankPassword = (EditText) findViewById(R.id.bank_password1);
        queryBankPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        queryZJPassword = (EditText) findViewById(R.id.bank_password2);
        bankMoney = (TextView) findViewById(R.id.bank_money_value);
        // The no-argument Handler binds to the Looper of the thread running onFinishInflate, so
        // dialogs queued from receive are shown on that thread.
        handler = new MyHandler();
        pageTitle = getContext().getResources().getString(R.string.dyhzj_yhzzq_text);

    }

        /**
         * When passed true, the four password fields become visible again, undoing any GONE set by
         * receive so the next bank's flags start fresh. When passed false, hidden fields stay
         * hidden and only the texts and balance are emptied.
         */
        private void clearAllData(boolean isClearViewVisibility) {
        if(isClearViewVisibility){
            bankPassword.setVisibility(View.VISIBLE);
            dealPassword.setVisibility(View.VISIBLE);
            queryBankPassword.setVisibility(View.VISIBLE);
            queryZJPassword.setVisibility(View.VISIBLE);
        }
        bankPassword.setText("");
        dealPassword.setText("");
        queryBankPassword.setText("");
        queryZJPassword.setText("");
        transferMoney.setText("");
        bankMoney.setText("");
    }

    @Override
    public void onClick(View click) {
        String temp = null;
        String query = null;
        String ctrl1 = null;
        String reqStr = "";
        // Each field is checked only while visible: an empty visible field shows an alert and
        // stops before any request, and a field hidden by the server is skipped.
        if (click == btnTransfer) {
            temp = bankPassword.getText().toString();
            if (bankPassword.getVisibility() == View.VISIBLE
                    && (temp == null || "".equals(temp))) {
                showAlert(getResources().getString(R.string.wt_bank_password));
                return;
            }
            temp = dealPassword.getText().toString();
            if (dealPassword.getVisibility() == View.VISIBLE
                    && (temp == null || "".equals(temp))) {
                showAlert(getResources().getString(R.string.wt_zijin_password));
                return;
            }
            temp = transferMoney.getText().toString();
            if (transferMoney.getVisibility() == View.VISIBLE
                    && (temp == null || "".equals(temp))) {
                showAlert(getResources().getString(R.string.wt_transfer_money));
                return;
            }
            zjlbIndex = bankSpinner.getSelectedItemPosition();
            requestTransfer();
            // requestTransfer builds its text from the fields before this clear runs, so the typed
            // values still reach the request.
            clearAllData(false);
        } else if (click == btnQuery) {
            query = queryBankPassword.getText().toString();
            if (queryBankPassword.getVisibility() == View.VISIBLE
                    && (query == null || "".equals(query))) {
                showAlert(getResources().getString(R.string.wt_bank_password));
                return;
            }
            ctrl1 = queryZJPassword.getText().toString();
            if (queryZJPassword.getVisibility() == View.VISIBLE
                    && (ctrl1 == null || "".equals(ctrl1))) {
                showAlert(getResources().getString(R.string.wt_zijin_password));

                return;
            }
            zjlbIndex = bankSpinner.getSelectedItemPosition();
            // Uses "\n" separators with a leading newline, e.g. position 1 gives
            // "\nctrlcount=3\nctrlid_0=36717\nctrlvalue_0=1\nctrlid_1=36718\nctrlvalue_1=<bank
            // pwd>\nctrlid_2=36719\nctrlvalue_2=<fund pwd>".
            reqStr = "\nctrlcount=3\nctrlid_0=36717\nctrlvalue_0=" + zjlbIndex +
                    "\nctrlid_1=36718\nctrlvalue_1="+query+
                    "\nctrlid_2=36719\nctrlvalue_2="+ctrl1;
            MiddlewareProxy.request(2902, 20003, instanceid,
                    reqStr);
            HXToast.makeText(getContext(), getContext().getResources().getString(R.string.dyhzj_cxzj_toast), 2000, 1).show();
            clearAllData(false);
        }
    }

    /**
     * 36714 and 36665 are read for their content; 36715, 36716, 36726 and 36727 map to the four
     * password fields. The sixth id has no case in either switch, so it produces no effect.
     */
    private static final int[] defaultDataIds = new int[] {
            36714, 36715, 36716, 36726, 36727, 36665
    };//要处理的ctrlid

    @Override
    public void receive(StuffBaseStruct entity) {
        if (entity instanceof StuffCtrlStruct) {
            StuffCtrlStruct data = (StuffCtrlStruct) entity;
            int len = defaultDataIds.length;
            for (int i = 0; i < len; i++) {
                // 该标志位表示控件不可见
                if (((data.getCtrlType(defaultDataIds[i])&0x8000000)==0x8000000?true:false)) {
                    switch (defaultDataIds[i]) {
                        case 36715:
                            setViewVisiavle(bankPassword, View.GONE);
                            break;
                        case 36716:
                            setViewVisiavle(dealPassword, View.GONE);
                            break;
                        case 36726:
                            setViewVisiavle(queryBankPassword, View.GONE);
                            break;
                        case 36727:
                            setViewVisiavle(queryZJPassword, View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    String cvalue = data.getCtrlContent(defaultDataIds[i]);
                    // 去掉开头的换行
                    if (cvalue != null && cvalue.startsWith("\n")){
                        // Strips a single leading newline before splitting, e.g. "\nA\nB" becomes
                        // "A\nB" and splits into ["A","B"].
                        cvalue = cvalue.substring(1);
                    }
                    if (cvalue == null) {
                        continue;
                    }
                    final String [] tmp = cvalue.split("\n");
                    // Skips the id when the first line is empty or the literal text "null". An
                    // empty content string splits to [""] and is skipped here.
                    if(!(tmp.length>0 && tmp[0] != null && !"".equals(tmp[0]) && !"null".equals(tmp[0]))){
                        continue;
                    }
                    final String content = tmp[0];
                    int dataIndex = defaultDataIds[i];
                    switch (dataIndex) {
                        case 36714: // 银行列表
                            // View changes are posted so they run on the view's UI thread; the
                            // spinner receives every line as one entry, while the balance shows
                            // only the first line.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    updateSpinner(tmp, bankSpinner);
                                }

                            });
                        break;
                        case 36665: // 银行余额
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    bankMoney.setText(content);
                                }
                            });
                        break;
                        default:
                            break;
                    }
                }

            }
        } else if (entity instanceof StuffTextStruct) {
            StuffTextStruct data = (StuffTextStruct) entity;
            // Text replies go through the handler instead of being shown directly, so the dialog
            // is built on the handler's thread.
            Message msg = new Message();
            msg.what = HANDLER_SHOW_ALERTDIALOG;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Wraps the visibility change in post for the same UI-thread reason as the content updates in
     * receive.
     */
    private void setViewVisiavle(final View v, final int visityStatus) {
        post(new Runnable() {
            public void run() {
                v.setVisibility(visityStatus);
            };
        });
    }

    @Override
    public void request() {
        // 首先请求银行列表
        MiddlewareProxy.addRequestToBuffer(2902, 20000, getInstanceid(), "");
    }

    public void requestTransfer(){
        MiddlewareProxy.request(2902, 20001, instanceid,
                getRequestText());
    }

    private String getRequestText() {
        // Uses "\r\n" separators and sends the amount exactly as typed, e.g. position 0 and amount
        // 100 end with "ctrlid_3=36725\r\nctrlvalue_3=100".
        String reqStr = "ctrlcount=4\r\nctrlid_0=36717" + "\r\nctrlvalue_0="
                + zjlbIndex + "\r\nctrlid_1=36718" + "\r\nctrlvalue_1="
                + bankPassword.getText().toString() + "\r\nctrlid_2=36719"
                + "\r\nctrlvalue_2=" + dealPassword.getText().toString()
                + "\r\nctrlid_3=36725"
                + "\r\nctrlvalue_3=" + transferMoney.getText().toString();
        return reqStr;
    }

    public int getInstanceid() {
        try {
            // If the queue is full, the exception is only printed and the previous instanceid, -1
            // on first use, is returned.
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void onForeground() {
        // The theme is reapplied every time the page comes to the foreground, so colours follow a
        // theme change made while the page was away.
        initTheme();
    }

    private void initTheme() {
        // 背景
        this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));

        bankSpinner
                .setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.jiaoyi_login_round_rectangle_bg));
        bankPassword.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        bankPassword.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));

        dealPassword.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        dealPassword.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));

        transferMoney.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
        transferMoney.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));

        btnTransfer.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_btn_buy_bg));
    }

    @Override
    public void onRemove() {
        // 隐藏键盘
        View view = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Releases the queue id only if one was obtained, matching the -1 default.
        if (instanceid != -1) {
            QueueManagement.remove(instanceid);
        }
        handler = null;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        zjlbIndex = bankSpinner.getSelectedItemPosition();
        String reqStr = "";
        // A request is sent only on a real change. Example: setting the adapter selects 0 with
        // lastIndex -1, so nothing is sent and lastIndex becomes 0. Picking 2 afterwards clears
        // the form and sends 20021 with ctrlvalue_0=2.
        if (zjlbIndex!= -1 && lastIndex!=-1&&lastIndex != zjlbIndex) {
            clearAllData(true);
            reqStr = "\nctrlcount=1\nctrlid_0=36717\nctrlvalue_0="+zjlbIndex;
            MiddlewareProxy.request(2902, 20021, instanceid , reqStr);
        }
        lastIndex = zjlbIndex;

        // Recolours the selected item's text so it matches the dark text colour of the themed
        // fields.
        if(view instanceof TextView){
            ((TextView)view).setTextColor(ThemeManager.getColor(
                    getContext(), R.color.text_dark_color));
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        struct.setTitle(pageTitle);
        return struct;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data != null) {
            // Value type 5 is read as an Integer. 2911 hides down_layout, 2912 hides up_layout and
            // switches the title, and any other value leaves both halves visible with the default
            // title.
            if (data.getValueType() == 5) {
                int paramValue  = (Integer)data.getValue();
                if (paramValue == 2911){
                    // 银行转证券
                    hideDownLayout();
                } else if (paramValue == 2912){
                    // 查询资金余额
                    pageTitle = getContext().getResources().getString(R.string.dyhzj_query_fund_text);
                    hideUpLayout();
                }
            }
        }

    }

    private void hideUpLayout() {
        ( (LinearLayout)findViewById(R.id.up_layout) ).setVisibility(View.GONE);
    }

    private void hideDownLayout() {
        ( (LinearLayout)findViewById(R.id.down_layout) ).setVisibility(View.GONE);
    }

    private void updateSpinner(String[] content, Spinner dropList) {
        // Spinner rows use the app's own item layout while the drop-down uses the platform layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.simple_spinner_item, content);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropList.setAdapter(adapter);
        // This is the only place the selection listener is attached, so selection events begin
        // only after the first bank list has arrived.
        bankSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void lock() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String stuff) {
        // Always returns 0 without reading the notification text.
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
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

    private void showAlert(String message){
        // A null or empty message shows no dialog; the OK button has an empty listener and relies
        // on the dialog's default dismissal.
        if(message == null || "".equals(message)){
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle("提示：")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    private void showAlertDialog(StuffTextStruct dataInfo) {
        if(dataInfo == null){
            return;
        }
        AlertDialog dialog = null;
        String caption = dataInfo.getCaption();
        String content = dataInfo.getContent();
        // Content is required; a missing caption falls back to a default title, though the 3045
        // branch uses its own resource title instead.
        if (content == null) {
            return;
        } else {
            if (caption == null) {
                caption = "提示:";
            }
        }
        int id = dataInfo.getId();
        // Reply id 3045 gets a confirm dialog whose OK sends request 20002 with an empty body;
        // every other id gets a plain dialog with a single button that does nothing beyond
        // closing.
        if(id == 3045){
            dialog = new AlertDialog.Builder(getContext())
                .setTitle(
                        getResources().getString(R.string.revise_notice))
                .setMessage(content)
                .setPositiveButton(
                getResources().getString(
                                R.string.button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                                MiddlewareProxy.request(2902, 20002, instanceid,
                                "");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        } else {
                 dialog = new AlertDialog.Builder(getContext())
                 .setTitle(caption)
                .setMessage(content)
                .setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        }
        dialog.show();
    }

    /**
     * Handles only HANDLER_SHOW_ALERTDIALOG, passing the StuffTextStruct that receive placed in
     * msg.obj to showAlertDialog; other message codes are ignored.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_ALERTDIALOG:
                    showAlertDialog((StuffTextStruct) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}
