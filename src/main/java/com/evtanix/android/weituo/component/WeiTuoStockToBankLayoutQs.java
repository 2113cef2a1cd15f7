/*
 * Shows a securities-to-bank transfer form and sends it to the server under frame 2621, page 1828.
 * In receive, each server control reply decides, per control id, whether that input row is hidden
 * or shown. It also rebuilds the bank option list when the list text changes and fills in the tip
 * line. Every view change from receive is posted as a task object, so it runs on the view's
 * thread. The user picks a bank in a popup, which at once sends a one-control request with the
 * chosen index. The confirm button then checks the visible fields and sends all four values.
 * receive, the click handlers and the popup share the fields below, mainly selectedIndex, options
 * and lastValue.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.StockToBankQsCancelClickListener;
import unnamed.StockToBankQsConfirmClickListener;
import unnamed.StockToBankQsMessageTask;
import unnamed.StockToBankQsResetClickListener;
import unnamed.StockToBankQsResultTask;
import unnamed.StockToBankQsScrollListener;
import unnamed.StockToBankQsSetTextTask;
import unnamed.StockToBankQsSetVisibilityTask;
import unnamed.StockToBankQsSplitLinesTask;

/**
 * 证券转银行页面：选择转账银行，输入银行密码、资金密码和转账金额后提交。
 * 服务器的控件应答决定哪些输入行显示；视图的改动都经 post 在界面线程执行。
 */
public class WeiTuoStockToBankLayoutQs extends WeiTuoActionbarFrame implements View.OnClickListener,
        PopupWindow.OnDismissListener, Component, NetWorkClinet, HexinSpinnerExpandView.SpinnerExpandListener {

    /** 118 转账银行，96 银行密码，97 资金密码，98 转账金额，104 提示信息 */
    private static final int[] controlIds = {118, 96, 97, 98, 104};

    private RelativeLayout spinnerLayout;
    private TextView selectedText;
    private EditText bankPwdEdit;
    private EditText dealPwdEdit;
    private EditText amountEdit;
    private TextView tipText;
    private Button confirmButton;
    private PopupWindow optionPopup;
    private HexinSpinnerExpandView spinnerView;
    private HexinCommonSoftKeyboard keyboard;
    /**
     * Raw text of the last bank list (control 118) that was accepted. A reply whose text equals it
     * does not post a new split task.
     */
    private String lastValue;
    /**
     * Stays -1 until getInstanceid first allocates an id successfully. A failed allocation leaves
     * the earlier value in place.
     */
    private int instanceId = -1;
    /**
     * -1 means no bank has been chosen yet. onClick treats this as "list not arrived" while the
     * bank row is visible.
     */
    private int selectedIndex = -1;
    /**
     * Bank names shown in the popup. The index sent to the server is a position in this array.
     */
    private String[] options = null;

    // 以下静态方法供外部回调类调用
    public static Button getConfirmButton(WeiTuoStockToBankLayoutQs layout) {
        // Static accessors let the separate task and listener classes reach private views and
        // state without them being widened.
        return layout.confirmButton;
    }

    public static int getSelectedIndex(WeiTuoStockToBankLayoutQs layout) {
        return layout.selectedIndex;
    }

    public static EditText getBankPwdEdit(WeiTuoStockToBankLayoutQs layout) {
        return layout.bankPwdEdit;
    }

    public static EditText getDealPwdEdit(WeiTuoStockToBankLayoutQs layout) {
        return layout.dealPwdEdit;
    }

    public static EditText getAmountEdit(WeiTuoStockToBankLayoutQs layout) {
        return layout.amountEdit;
    }

    public static TextView getTipText(WeiTuoStockToBankLayoutQs layout) {
        return layout.tipText;
    }

    /**
     * Goes through showMessage, so nothing is shown when content is null or empty.
     */
    public static void dispatchShowMessage(WeiTuoStockToBankLayoutQs layout, String caption, String content) {
        layout.showMessage(caption, content);
    }

    public static void dispatchTransferConfirm(WeiTuoStockToBankLayoutQs layout, StuffBaseStruct data) {
        layout.showTransferConfirm(data);
    }

    /**
     * Null or empty item arrays are ignored by applyOptions, so the earlier options and selection
     * stay.
     */
    public static void dispatchOptions(WeiTuoStockToBankLayoutQs layout, String[] items) {
        layout.applyOptions(items);
    }

    public WeiTuoStockToBankLayoutQs(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeiTuoStockToBankLayoutQs(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views only exist after inflation. applyTheme, registerKeyboard and receive all use
        // the fields bound here and would fail on null if they ran first.
        bindViews();
    }

    private void bindViews() {
        spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        spinnerLayout.setOnClickListener(this);
        selectedText = (TextView) findViewById(R.id.spinner_select_text);
        bankPwdEdit = (EditText) findViewById(R.id.weituo_bank_password);
        dealPwdEdit = (EditText) findViewById(R.id.weituo_deal_password);
        amountEdit = (EditText) findViewById(R.id.amount);
        tipText = (TextView) findViewById(R.id.tv_tip);
        confirmButton = (Button) findViewById(R.id.db_search_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Runs on every onForeground, not once, so colors and drawables are read again from
     * ThemeManager each time the page comes back.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        spinnerLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_edittext_bg));
        selectedText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        int hintColor = ThemeManager.getColor(getContext(), R.color.weituo_mn_liucunglod_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        bankPwdEdit.setHintTextColor(hintColor);
        bankPwdEdit.setTextColor(textColor);
        dealPwdEdit.setHintTextColor(hintColor);
        dealPwdEdit.setTextColor(textColor);
        amountEdit.setHintTextColor(hintColor);
        amountEdit.setTextColor(textColor);
        tipText.setTextColor(textColor);
        confirmButton.setTextColor(getResources().getColor(R.color.btn_text_color));
        confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_info_scroll_ok_button_bg));
    }

    private void registerKeyboard() {
        // 已有且仍登记着的键盘不重复创建
        if (keyboard == null || !keyboard.isListenersExist()) {
            // A new keyboard is created when none exists or the old one reports that no listeners
            // are left. The amount field is registered with one holder type and both password
            // fields with another.
            keyboard = new HexinCommonSoftKeyboard(getContext());
            keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 2));
            keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(bankPwdEdit, 7));
            keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(dealPwdEdit, 7));
            keyboard.registeOnKeyboardListener(new StockToBankQsScrollListener(this));
            // Attaches the keyboard to the page that is current at this moment, so it is done from
            // onForeground and not at inflation.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onForeground() {
        applyTheme();
        registerKeyboard();
    }

    @Override
    public void onBackground() {
        // keyboard is still null if the page never reached the foreground.
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
    }

    @Override
    public void onRemove() {
        // Clearing the keyboard makes the next registerKeyboard build and register a fresh one. It
        // also gives back the id that getInstanceid allocated.
        keyboard = null;
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        Object obj = null;
        if (param != null) {
            obj = param.getValue();
        }
        // Only a StuffTextStruct value is handled. A null param, or a value of any other type,
        // does nothing.
        if (obj instanceof StuffTextStruct) {
            post(new StockToBankQsMessageTask(this, (StuffTextStruct) obj));
        }
    }

    /**
     * 服务器应答在网络线程到达，视图的改动都 post 到界面线程。
     */
    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffCtrlStruct) {
            StuffCtrlStruct reply = (StuffCtrlStruct) data;
            // Controls are handled in the order of controlIds. For each one, the hidden-bit test
            // comes before its content is read.
            for (int i = 0; i < controlIds.length; i++) {
                int id = controlIds[i];
                // 0x8000000 位表示该控件隐藏
                if ((reply.getCtrlType(id) & 0x8000000) == 0x8000000) {
                    // A hidden control is set to GONE and its content is skipped, so a hidden tip
                    // (104) never gets its text updated.
                    postVisibility(viewOf(id), View.GONE);
                    continue;
                }
                String value = reply.getCtrlContent(id);
                if (id == 118) {
                    // 银行列表变化时才重建下拉选项
                    if (value != null && !value.equals(lastValue)) {
                        lastValue = value;
                        post(new StockToBankQsSplitLinesTask(this, value));
                    }
                } else if (id == 104) {
                    // 提示取第一个与第二个换行之间的文字，"null" 不显示
                    String hint = lineAfterFirst(value);
                    // Example: "x\nenough\ny" gives "enough", which is posted along with a VISIBLE
                    // change. "x\nnull\ny" gives "null", and nothing is posted, so the tip keeps
                    // its current text and visibility.
                    if (hint != null && !"".equals(hint) && !"null".equals(hint)) {
                        post(new StockToBankQsSetTextTask(this, hint));
                        postVisibility(tipText, View.VISIBLE);
                    }
                } else {
                    // Only 96, 97 and 98 reach this branch, so a control that is not hidden is
                    // made visible again. 118 and 104 get their visibility set only in the
                    // branches above.
                    postVisibility(viewOf(id), View.VISIBLE);
                }
            }
        } else if (data instanceof StuffTextStruct) {
            // 3014 要用户确认，其余消息提示后复位页面
            if (((StuffTextStruct) data).getId() == 3014) {
                post(new StockToBankQsResultTask(this, data));
            } else {
                post(new StockToBankQsMessageTask(this, (StuffTextStruct) data));
            }
        }
    }

    /**
     * 第一个与第二个换行之间的文字；不足两个换行时为 null
     */
    static String lineAfterFirst(String value) {
        if (value == null) {
            return null;
        }
        // If there is no first newline, start is -1. The second search then starts at 0 and also
        // fails, which gives null. Example: "a\nb\nc" gives start 1 and end 3, so the result is
        // substring(2, 3) = "b".
        int start = value.indexOf('\n');
        int end = value.indexOf('\n', start + 1);
        if (start < 0 || end < 0) {
            return null;
        }
        return value.substring(start + 1, end);
    }

    private View viewOf(int ctrlId) {
        // Every id other than the four listed, including 104, maps to tipText.
        switch (ctrlId) {
            case 118:
                return spinnerLayout;
            case 96:
                return bankPwdEdit;
            case 97:
                return dealPwdEdit;
            case 98:
                return amountEdit;
            default:
                return tipText;
        }
    }

    private void postVisibility(View view, int visibility) {
        post(new StockToBankQsSetVisibilityTask(this, view, visibility));
    }

    @Override
    public void request() {
        // Asks for the initial control state with an empty parameter string. This goes through the
        // request buffer, while submit and onItemClick call request directly.
        MiddlewareProxy.addRequestToBuffer(2621, 1828, getInstanceid(), "");
    }

    public int getInstanceid() {
        try {
            // A new id is allocated on every call, and not only the first time. On
            // QueueFullException the earlier id (or -1) is returned.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 设置可供选择的转账银行，选中第一项
     */
    private void applyOptions(String[] items) {
        // Choosing item 0 here means the index sent on submit always points into the current
        // options array.
        if (items != null && items.length > 0) {
            options = items;
            selectedIndex = 0;
            selectedText.setText(items[0]);
        }
    }

    private void showMessage(String title, String text) {
        // Empty content shows nothing. An empty caption is replaced with a fixed default title.
        // The single button gets a reset listener that holds this dialog.
        if (text == null || "".equals(text)) {
            return;
        }
        if (title == null || "".equals(title)) {
            title = "提示";
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, text, "确定");
        dialog.findViewById(R.id.btn_left).setOnClickListener(new StockToBankQsResetClickListener(this, dialog));
        dialog.show();
    }

    private void showTransferConfirm(StuffBaseStruct data) {
        // Any data that is not a StuffTextStruct is ignored. An empty caption falls back to a
        // fixed confirmation title.
        if (data instanceof StuffTextStruct) {
            StuffTextStruct response = (StuffTextStruct) data;
            String title = response.getCaption();
            if (title == null || "".equals(title)) {
                title = "证券转银行确认";
            }
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, response.getContent(), "取消", "确定");
            // The left button ("取消") and the right button ("确定") each get their own listener
            // object holding the same dialog.
            dialog.findViewById(R.id.btn_left).setOnClickListener(new StockToBankQsConfirmClickListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new StockToBankQsCancelClickListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // 银行列表到达之前点击无效
        if (spinnerLayout.getVisibility() == View.VISIBLE && (selectedIndex < 0 || options == null)) {
            return;
        }
        if (view == spinnerLayout) {
            showSpinnerPopup();
        } else if (view == confirmButton) {
            submit();
        }
    }

    private void submit() {
        String bankPwd = bankPwdEdit.getText().toString();
        String dealPwd = dealPwdEdit.getText().toString();
        String amount = amountEdit.getText().toString();
        // 只校验显示着的输入行
        if (amountEdit.getVisibility() == View.VISIBLE && "".equals(amount)) {
            amountEdit.requestFocus();
            showAlert(getResources().getString(R.string.weituo_bank_alert_enbdata));
        } else if (bankPwdEdit.getVisibility() == View.VISIBLE && "".equals(bankPwd)) {
            bankPwdEdit.requestFocus();
            showAlert(getResources().getString(R.string.weituo_bank_alert_bankpwd));
        } else if (dealPwdEdit.getVisibility() == View.VISIBLE && "".equals(dealPwd)) {
            dealPwdEdit.requestFocus();
            showAlert(getResources().getString(R.string.weituo_bank_alert_dealpwd));
        } else {
            if (keyboard != null) {
                keyboard.hideSoftKeyboard();
            }
            // Example: selectedIndex 0, bank password "p", funds password "q", amount "100" gives
            // "ctrlcount=4\r\nctrlid_0=118\r\nctrlvalue_0=0 … ctrlvalue_3=100\r\nreqctrl=6011".
            // Hidden fields are still sent with whatever text they hold.
            String param = "ctrlcount=4\r\nctrlid_0=118\r\nctrlvalue_0=" + selectedIndex;
            param += "\r\nctrlid_1=96\r\nctrlvalue_1=" + bankPwd;
            param += "\r\nctrlid_2=97\r\nctrlvalue_2=" + dealPwd;
            param += "\r\nctrlid_3=98\r\nctrlvalue_3=" + amount;
            param += "\r\nreqctrl=6011";
            MiddlewareProxy.request(2621, 1828, getInstanceid(), param);
        }
    }

    /** 输入校验的提示，只关闭对话框 */
    private void showAlert(String text) {
        // Unlike showMessage, this dialog's button gets the cancel listener, not the reset
        // listener.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", text, "确定");
        dialog.findViewById(R.id.btn_left).setOnClickListener(new StockToBankQsCancelClickListener(this, dialog));
        dialog.show();
    }

    private void showSpinnerPopup() {
        // A new expand view and a new popup are built each time the popup opens. onDismiss clears
        // the expand view afterwards.
        spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.hexin_spinner_expand_view, null);
        spinnerView.setAdapter(getContext(), options, 1, this);
        optionPopup = new PopupWindow(spinnerLayout);
        optionPopup.setWidth(spinnerLayout.getWidth() + 2);
        optionPopup.setHeight(LayoutParams.WRAP_CONTENT);
        // The popup's background drawable is what lets an outside touch dismiss it, together with
        // setOutsideTouchable.
        optionPopup.setBackgroundDrawable(new BitmapDrawable());
        optionPopup.setOutsideTouchable(true);
        optionPopup.setFocusable(true);
        optionPopup.setContentView(spinnerView);
        optionPopup.showAsDropDown(spinnerLayout, -1, -5);
        optionPopup.setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long offset, int baseIndex) {
        // The choice takes effect locally and is sent at once. Example: position 2 sends
        // "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=118\r\nctrlvalue_0=2". Dismissing the popup
        // then calls onDismiss.
        selectedIndex = position;
        selectedText.setText(options[position]);
        String param = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=118\r\nctrlvalue_0=" + selectedIndex;
        MiddlewareProxy.request(2621, 1828, getInstanceid(), param);
        optionPopup.dismiss();
    }

    @Override
    public void onDismiss() {
        // The null check covers a dismiss that happens after the view was already cleared.
        if (spinnerView != null) {
            spinnerView.clearData();
            spinnerView = null;
        }
    }
}
