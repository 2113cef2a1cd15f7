/*
 * Builds a two-part transfer form. The first part submits an account, an amount and a price
 * together with the option chosen in a spinner. The second part submits a count and a price. Views
 * are bound in onFinishInflate, then themed and wired to the custom keyboard in onForeground, and
 * the option list arrives through the static setOptions accessor that helper classes call. Server
 * replies reach receive, which uses the ids in controlIds to show or hide fields and to update the
 * option label and the tip, posting every view change as a task. Both submit buttons do nothing
 * until options are set, because handleClick needs selectedIndex to be non-negative and options to
 * be non-null.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.util.HexinUtils;

import unnamed.BaseStuffPage;
import com.evtanix.android.ui.Component;
import unnamed.BankToStockConfirmClickListener;
import unnamed.BankToStockCancelClickListener;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.ErrorDisplayTask;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.HintDisplayTask;
import unnamed.InstanceIdManager;
import unnamed.KeyboardCallback;
import unnamed.NoticeDisplayTask;
import unnamed.OptionChangeTask;
import unnamed.BankToStockQsRequestCallback;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.ViewHideTask;
import unnamed.ViewShowTask;
import unnamed.DialogOkClickListener;

/**
 * 银证转账+银证转证券的实现
 */
public class WeiTuoBankToStockLayoutQs extends WeiTuoActionbarFrame implements View.OnClickListener,
        View.OnFocusChangeListener, PopupWindow.OnDismissListener, TextView.OnEditorActionListener,
        Component, NetWorkClinet, HexinSpinnerExpandView.SpinnerExpandListener {
    /**
     * Control ids read from each control reply, in the order receive walks them. The switch there
     * maps 116 to the option spinner, 96 to the account field, 97 to the amount field, 103 to
     * transferEdit, 120 to transferPriceEdit and 104 to the tip text.
     */
    private static final int[] controlIds = {116, 96, 97, 103, 120, 104};
    private RelativeLayout spinnerLayout;
    private EditText accountEdit;
    private EditText moneyEdit;
    private EditText priceEdit;
    private EditText transferEdit;
    private EditText transferPriceEdit;
    private TextView tipText;

    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView selectedText;
    private Button confirmButton;
    private Button transferButton;
    private PopupWindow optionPopup;
    private HexinSpinnerExpandView spinnerView;
    private HexinCommonSoftKeyboard keyboard;
    private LinearLayout panelOne;
    private LinearLayout panelTwo;
    /**
     * Last option content taken from control 116. receive posts an OptionChangeTask only when a
     * new non-null value differs from it, so repeated identical replies do not reapply the
     * options.
     */
    private String lastValue;
    /**
     * Last id returned by getInstanceid. It stays -1 until an allocation succeeds and keeps its
     * previous value when an allocation fails.
     */
    private int instanceId = -1;
    private int flagA = 0;
    private int flagB = 1;
    /**
     * Index of the chosen option. It is -1 until applyOptions sets it to 0, and while it is -1
     * handleClick ignores every click.
     */
    private int selectedIndex = -1;
    private String[] options = null;
    /**
     * Sends the second (transfer) request from handleClick. It is constructed with a reference to
     * this layout.
     */
    private BaseStuffPage requestSender = new BankToStockQsRequestCallback(this);

    public WeiTuoBankToStockLayoutQs(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeiTuoBankToStockLayoutQs(Context context) {
        this(context, null);
    }

    private void applyTheme() {
        ViewParent parent = getParent();
        // When the parent is a ScrollView, it gets the same global background as the form itself.
        if (parent instanceof ScrollView) {
            ((ScrollView) parent).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        }
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        spinnerLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_edittext_bg));
        accountEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.weituo_mn_liucunglod_color));
        accountEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        moneyEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.weituo_mn_liucunglod_color));
        moneyEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        priceEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.weituo_mn_liucunglod_color));
        priceEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        confirmButton.setTextColor(getResources().getColor(R.color.btn_text_color));
        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_info_scroll_ok_button_bg));
        // query_times_label and query_title_label are looked up here and not in bindViews, so they
        // are never kept in fields.
        TextView textView = (TextView) findViewById(R.id.query_times_label);
        textView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_listmenu_clk));
        textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        textView.setPadding((int) getResources().getDimension(R.dimen.weituo_et_padding), 0, 0, 0);
        transferButton.setTextColor(getResources().getColor(R.color.btn_text_color));
        transferButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_info_scroll_ok_button_bg));
        transferEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.weituo_mn_liucunglod_color));
        transferEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        transferPriceEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.weituo_mn_liucunglod_color));
        transferPriceEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        panelOne.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_edittext_bg));
        TextView titleText = (TextView) this.findViewById(R.id.query_title_label);
        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        tipText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        panelTwo.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_edittext_bg));
        label1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_option_textcolor_tab2_selected));
        label2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_option_textcolor_tab2_selected));
        label3.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_option_textcolor_tab2_selected));
        selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }

    /**
     * Looks up every view once after inflation and installs this object as the click, focus and
     * editor-action listener. applyTheme, registerKeyboard and receive use these fields without
     * null checks, so they must run after onFinishInflate.
     */
    private void bindViews() {
        spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        spinnerLayout.setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.money_account_edt);
        accountEdit.setOnFocusChangeListener(this);
        moneyEdit = (EditText) findViewById(R.id.money_count_edt);
        moneyEdit.setOnFocusChangeListener(this);
        priceEdit = (EditText) findViewById(R.id.money_avg_price_edt);
        // Price formatting is turned on only when the function value format_price_input equals
        // 10000. Any other value, including the default 0, leaves priceEdit unformatted.
        if (MiddlewareProxy.getFunctionManager().getIntValue("format_price_input", 0) == 10000) {
            HexinUtils.formatPriceInput(priceEdit);
        }
        priceEdit.setOnFocusChangeListener(this);
        confirmButton = (Button) findViewById(R.id.db_search_btn);
        transferButton = (Button) findViewById(R.id.db_stock_search_btn);
        transferEdit = (EditText) findViewById(R.id.fund_transfer_count_edt);
        transferEdit.setOnFocusChangeListener(this);
        transferPriceEdit = (EditText) findViewById(R.id.stock_avg_price_edt);
        transferPriceEdit.setOnFocusChangeListener(this);
        tipText = (TextView) findViewById(R.id.tv_tip);
        panelOne = (LinearLayout) findViewById(R.id.panel1);
        panelTwo = (LinearLayout) findViewById(R.id.panel2);
        label1 = (TextView) findViewById(R.id.db_account_text);
        label2 = (TextView) findViewById(R.id.db_money_text);
        label3 = (TextView) findViewById(R.id.stock_avg_price_text);
        selectedText = (TextView) findViewById(R.id.spinner_select_text);
        accountEdit.setOnEditorActionListener(this);
        moneyEdit.setOnEditorActionListener(this);
        priceEdit.setOnEditorActionListener(this);
        transferEdit.setOnEditorActionListener(this);
        transferPriceEdit.setOnEditorActionListener(this);
        confirmButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
    }

    /**
     * Creates the keyboard only when none exists or the existing one has no listeners left, so
     * repeated onForeground calls do not register the fields twice. priceEdit is registered with
     * type 2 and the other four fields with type 9.
     */
    private void registerKeyboard() {
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(priceEdit, 2);
            keyboard.registeEditToKeyboard(field);
            field = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountEdit, 9);
            keyboard.registeEditToKeyboard(field);
            field = new HexinCommonSoftKeyboard.HexinEditTextHolder(moneyEdit, 9);
            keyboard.registeEditToKeyboard(field);
            field = new HexinCommonSoftKeyboard.HexinEditTextHolder(transferEdit, 9);
            keyboard.registeEditToKeyboard(field);
            field = new HexinCommonSoftKeyboard.HexinEditTextHolder(transferPriceEdit, 9);
            keyboard.registeEditToKeyboard(field);
            KeyboardCallback callback = new KeyboardCallback(this);
            keyboard.registeOnKeyboardListener(callback);
            // Attaches the keyboard to the current page. onRemove drops the field, so the next
            // foreground builds and registers a new keyboard.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * 显示提示信息
     */
    private void showMessage(String text) {
        showDialog3(null, text);
    }

    /**
     * Shows a single-button dialog. Null or empty text shows nothing, and a null or empty title
     * falls back to the default prompt title.
     */
    private void showDialog3(String title, String text) {
        if (text == null || "".equals(text)) {
            return;
        }
        if (title == null || "".equals(title)) {
            title = "提示";
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, text, "确定");
        // The only button is found by the id btn_left, so the dialog layout must contain that id
        // or the next line fails on null.
        View button = dialog.findViewById(R.id.btn_left);
        button.setOnClickListener(new DialogOkClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Only a StuffTextStruct produces a dialog, with its content as the message; any other data
     * type is ignored.
     */
    private void showTransferConfirm(StuffBaseStruct data) {
        if (data instanceof StuffTextStruct) {
            StuffTextStruct response = (StuffTextStruct) data;
            String message = response.getContent();
            String title = "银行转证券确认";
            String negTitle = "取消";
            String posTitle = "确定";
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negTitle, posTitle);
            // btn_left gets the confirm listener and btn_right gets the cancel listener; each
            // listener also receives the dialog.
            View posButton = dialog.findViewById(R.id.btn_left);
            posButton.setOnClickListener(new BankToStockConfirmClickListener(this, dialog));
            View negButton = dialog.findViewById(R.id.btn_right);
            negButton.setOnClickListener(new BankToStockCancelClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public int OnNotifyProcess(String action) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // Theme and keyboard setup run on every return to the foreground; registerKeyboard
        // rebuilds the keyboard only when needed.
        applyTheme();
        registerKeyboard();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onRemove() {
        // The keyboard is dropped so registerKeyboard builds a fresh one next time, and the
        // instance id is handed back to InstanceIdManager.
        keyboard = null;
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Shows a caption and content carried in the start parameter as a dialog. A null parameter
        // or any other value type is ignored.
        Object obj = null;
        if (param != null) {
            obj = param.getValue();
        }
        if (obj instanceof StuffTextStruct) {
            StuffTextStruct response = (StuffTextStruct) obj;
            showDialog3(response.getCaption(), response.getContent());
        }
    }

    @Override
    public void unlock() {
    }

    /**
     * Applies a reply to the form. A StuffCtrlStruct is walked entry by entry over controlIds, and
     * a StuffTextStruct is shown as either a notice or an error.
     */
    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffCtrlStruct) {
            StuffCtrlStruct replyData = (StuffCtrlStruct) data;
            int length = controlIds.length;
            for (int i = 0; i < length; i++) {
                // Bit 0x8000000 (134217728) of the control type picks the branch. When it is set,
                // the matching views are set GONE; otherwise the control's content is read and the
                // views are made visible. For example, a type of 0x8000001 masks to 0x8000000 and
                // hides, while 0x1 masks to 0 and shows.
                boolean visible = (replyData.getCtrlType(controlIds[i]) & 0x8000000) == 134217728;
                if (visible) {
                    switch (controlIds[i]) {
                        case 116:
                            // Each change is posted instead of applied directly, so it runs later
                            // on the UI thread in the order posted.
                            postVisibility(spinnerLayout, View.GONE);
                            break;
                        case 96:
                            postVisibility(accountEdit, View.GONE);
                            postVisibility(label1, View.GONE);
                            break;
                        case 97:
                            postVisibility(moneyEdit, View.GONE);
                            postVisibility(label2, View.GONE);
                            break;
                        case 103:
                            // transferEdit is changed through postHidden (a ViewHideTask) in both
                            // branches, and each call carries the visibility wanted.
                            postHidden(transferEdit, View.GONE);
                            break;
                        case 120:
                            postHidden(transferPriceEdit, View.GONE);
                            postVisibility(label3, View.GONE);
                            break;
                        case 104:
                            // Because 104 comes after 120 in controlIds, a reply that shows 120
                            // but hides 104 posts VISIBLE and then GONE for label3, leaving it
                            // hidden.
                            postVisibility(tipText, View.GONE);
                            postVisibility(label3, View.GONE);
                            break;
                    }
                } else {
                    String value = replyData.getCtrlContent(controlIds[i]);
                    switch (controlIds[i]) {
                        case 116:
                            // The condition reduces to lastValue differing from value. For
                            // example, lastValue "A" with value "B" posts a change and stores "B",
                            // while a second "B" posts nothing. A null value is never stored.
                            if ((lastValue != null && !lastValue.equals(value))
                                    || lastValue == null) {
                                if (value != null) {
                                    lastValue = value;
                                    post(new OptionChangeTask(this, value));
                                }
                            }
                            break;
                        case 96:
                            postVisibility(accountEdit, View.VISIBLE);
                            postVisibility(label1, View.VISIBLE);
                            break;
                        case 97:
                            postVisibility(moneyEdit, View.VISIBLE);
                            postVisibility(label2, View.VISIBLE);
                            break;
                        case 103:
                            postHidden(transferEdit, View.VISIBLE);
                            break;
                        case 120:
                            postVisibility(transferPriceEdit, View.VISIBLE);
                            postVisibility(label3, View.VISIBLE);
                            break;
                        case 104:
                            // An empty tip returns from receive. Since 104 is the last entry in
                            // controlIds, no other control is skipped.
                            if (value == null || "".equals(value)) {
                                return;
                            }
                            try {
                                // The hint is the text between the first and second line breaks.
                                // For "x\nHint\ny", index1 is 1, index2 is 6 and the hint is
                                // "Hint". With fewer than two line breaks, substring throws and
                                // the catch drops the hint without a message.
                                int index1 = value.indexOf('\n');
                                int index2 = value.indexOf('\n', index1 + 1);
                                String hintMsg = value.substring(index1 + 1, index2);
                                // The literal text "null" counts as no hint.
                                if (hintMsg != null && !"null".equals(hintMsg)) {
                                    post(new HintDisplayTask(this, hintMsg));
                                }
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }
        } else if (data instanceof StuffTextStruct) {
            int errorCode = ((StuffTextStruct) data).getId();
            // A text reply with id 3014 is shown through NoticeDisplayTask; every other id goes to
            // ErrorDisplayTask.
            if (errorCode == 3014) {
                post(new NoticeDisplayTask(this, data));
            } else {
                StuffTextStruct response = (StuffTextStruct) data;
                post(new ErrorDisplayTask(this, response));
            }
        }
    }

    private void postVisibility(View view, int visibility) {
        // Posts a ViewShowTask that applies the given visibility to the view when the task runs.
        post(new ViewShowTask(this, view, visibility));
    }

    private void postHidden(View view, int hidden) {
        // Same as postVisibility but posts a ViewHideTask, which receives the wanted visibility as
        // its argument.
        post(new ViewHideTask(this, view, hidden));
    }

    /**
     * 设置可供选择的业务选项
     */
    private void applyOptions(String[] options) {
        // A null or empty array is ignored and keeps the previous options and index. Otherwise the
        // first entry is selected and shown, which also lets handleClick proceed.
        if (options != null && options.length > 0) {
            selectedIndex = 0;
            selectedText.setText(options[0]);
            this.options = options;
        }
    }

    private void selectOption(int selectedIndex) {
        if (options != null && !"".equals(options)) {
            // Shows the chosen label and sends a request carrying control 116 with the index as
            // text; index 2, for example, sends the value "2".
            selectedText.setText(options[selectedIndex]);
            MiddlewareProxy.request(2621, 1826,
                    getInstanceid(), RequestParamFactory.create(ParamEnum.Reqtype, 262144, new int[]{116}, new String[]{selectedIndex + ""}).build());
        }
    }

    @Override
    public void request() {
        // Queues the page's first request through the middleware buffer with an empty parameter
        // string and the same 2621/1826 pair used by the other requests here.
        MiddlewareProxy.addRequestToBuffer(2621, 1826, getInstanceid(), "");
    }

    public int getInstanceid() {
        // Asks InstanceIdManager for an id on every call. If its queue is full, the exception is
        // printed and the last stored id (initially -1) is returned.
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    /**
     * Opens the option list under the spinner row only when options exist. The popup is two pixels
     * wider than the row and is offset by (-1, -5) from its bottom-left corner.
     */
    private void showSpinnerPopup() {
        if (options != null && options.length > 0) {
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.hexin_spinner_expand_view, null);
            spinnerView.setAdapter(getContext(), options, 1, this);
            optionPopup = new PopupWindow(spinnerLayout);
            optionPopup.setWidth(spinnerLayout.getWidth() + 2);
            optionPopup.setHeight(LayoutParams.WRAP_CONTENT);
            // The background drawable, together with outside touch and focus, lets a touch outside
            // the popup close it, which then calls onDismiss.
            optionPopup.setBackgroundDrawable(new BitmapDrawable());
            optionPopup.setOutsideTouchable(true);
            optionPopup.setFocusable(true);
            optionPopup.setContentView(spinnerView);
            optionPopup.showAsDropDown(spinnerLayout, -1, -5);
            optionPopup.setOnDismissListener(this);
        }
    }

    /**
     * Shared by button clicks and editor actions. Each submit checks only the fields that are
     * visible, in order, and stops at the first empty one by focusing it and showing a message;
     * otherwise it sends the request.
     */
    private void handleClick(View view) {
        if (selectedIndex >= 0 && options != null) {
            int id = view.getId();
            if (id == R.id.spinner_layout) { // 点击了下拉
                showSpinnerPopup();
            } else if (id == R.id.db_search_btn) {
                clearFocus();
                String accCode = accountEdit.getText().toString();
                if (accountEdit.getVisibility() == View.VISIBLE
                        && (accCode == null || "".equals(accCode))
                ) {
                    accountEdit.requestFocus();
                    showMessage(getResources().getString(R.string.tip_null_money_account));
                } else {
                    String ct = moneyEdit.getText().toString();
                    if (moneyEdit.getVisibility() == View.VISIBLE
                            && (ct == null || "".equals(ct))
                    ) {
                        moneyEdit.requestFocus();
                        showMessage(getResources().getString(R.string.tip_null_money_count));
                    } else {
                        String price = priceEdit.getText().toString();
                        if (this.priceEdit.getVisibility() == View.VISIBLE
                                && (price == null || "".equals(price))) {
                            this.priceEdit.requestFocus();
                            showMessage(getResources().getString(R.string.fund_trader_buy_price_empty_notice));
                        } else {
                            // 提交银证转账请求
                            keyboard.hideSoftKeyboard();
                            // With selectedIndex 0, account 123, amount 500 and price 10, the
                            // parameter reads ctrlcount=4, then ctrlid_0=116/ctrlvalue_0=0,
                            // ctrlid_1=96/ctrlvalue_1=123, ctrlid_2=97/ctrlvalue_2=500 and
                            // ctrlid_3=98/ctrlvalue_3=10, with CRLF between pairs, ending with
                            // reqctrl=6011. A hidden field is sent with its current text, which
                            // may be empty.
                            String param = "ctrlcount=4\r\nctrlid_0=116\r\nctrlvalue_0=" + selectedIndex;
                            param += "\r\nctrlid_1=96\r\nctrlvalue_1=" + accCode;
                            param += "\r\nctrlid_2=97\r\nctrlvalue_2=" + ct;
                            param += "\r\nctrlid_3=98\r\nctrlvalue_3=" + price;
                            param += "\r\nreqctrl=6011";
                            // This request goes directly through MiddlewareProxy with a newly
                            // allocated instance id, unlike the transfer request below.
                            MiddlewareProxy.request(2621, 1826, getInstanceid(), param);
                        }
                    }
                }
            } else if (id == R.id.db_stock_search_btn) {
                clearFocus();
                String count = transferEdit.getText().toString();
                if (transferEdit.getVisibility() == View.VISIBLE
                        && (count == null || "".equals(count))
                ) {
                    transferEdit.requestFocus();
                    showMessage(getResources().getString(R.string.tip_null_money_account));
                } else {
                    String price = transferPriceEdit.getText().toString();
                    if (transferPriceEdit.getVisibility() == View.VISIBLE
                            && (price == null || "".equals(price))) {
                        transferPriceEdit.requestFocus();
                        showMessage(getResources().getString(R.string.tip_null_money_count));
                    } else {
                        // 提交银证转证劵请求
                        keyboard.hideSoftKeyboard();
                        // Sends three controls: the option index, the count as control 103 and the
                        // price as control 120, ending with reqctrl=6015.
                        String param = "ctrlcount=3\r\nctrlid_0=116\r\nctrlvalue_0=" + selectedIndex;
                        param += "\r\nctrlid_1=103\r\nctrlvalue_1=" + count;
                        param += "\r\nctrlid_2=120\r\nctrlvalue_2=" + price;
                        param += "\r\nreqctrl=6015";
                        // This request goes through requestSender. Afterwards transferEdit is
                        // cleared, while transferPriceEdit keeps its text.
                        requestSender.sendRequest(2621, 1826, param);
                        transferEdit.setText("");
                    }
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // priceEdit submits the first form and transferPriceEdit submits the second. transferEdit
        // submits only when transferPriceEdit is not visible, and accountEdit and moneyEdit
        // trigger nothing. Returning false leaves the action unconsumed for the default handling.
        if (view == priceEdit) {
            handleClick(confirmButton);
        } else if (view == transferEdit) {
            // 第二个输入框不可见时直接提交
            if (transferPriceEdit.getVisibility() != View.VISIBLE) {
                handleClick(transferButton);
            }
        } else if (view == transferPriceEdit) {
            handleClick(transferButton);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long offset, int baseIndex) {
        // Stores the picked position and updates the label through selectOption. It then also
        // sends control 116 as a reqtype=262144 parameter string and closes the popup, which
        // triggers onDismiss.
        selectedIndex = position;
        selectOption(selectedIndex);
        String param = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=116\r\nctrlvalue_0=" + selectedIndex;
        MiddlewareProxy.request(2621, 1826, getInstanceid(), param);
        optionPopup.dismiss();
    }

    @Override
    public void onDismiss() {
        // Clears the spinner view's data and drops the view, so the next showSpinnerPopup inflates
        // a new one.
        if (spinnerView != null) {
            spinnerView.clearData();
            spinnerView = null;
        }
    }

    // Accessors for the page's helpers in package unnamed
    public static void setOptions(WeiTuoBankToStockLayoutQs layout, String[] options) {
        // Lets helper classes install the option list through the private applyOptions.
        layout.applyOptions(options);
    }

    public static TextView getTipText(WeiTuoBankToStockLayoutQs layout) {
        return layout.tipText;
    }

    public static void showTransferConfirm(WeiTuoBankToStockLayoutQs layout, StuffBaseStruct data) {
        layout.showTransferConfirm(data);
    }

    public static void showMessage(WeiTuoBankToStockLayoutQs layout, String title, String text) {
        layout.showDialog3(title, text);
    }

    public static Button getSubmitButton(WeiTuoBankToStockLayoutQs layout, View field) {
        // The two transfer fields map to transferButton; every other view, including null, maps to
        // confirmButton.
        return (field == layout.transferEdit || field == layout.transferPriceEdit) ? layout.transferButton
                : layout.confirmButton;
    }
}
