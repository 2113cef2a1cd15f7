/*
 * Shows a stock-to-bank transfer form: a bank spinner, up to two text fields and an amount field,
 * each filled, shown or hidden from middleware control replies. request() allocates an instance id
 * and buffers the first page query. receive() reads each id in monitoredIds from a StuffCtrlStruct
 * and posts view updates, while StuffTextStruct replies go through resultHandler to handleResult,
 * which chooses the dialog. Picking a different bank clears the fields and sends
 * requestBankChange, and the confirm button checks the visible fields before requestTransfer sends
 * the form. instanceId, selectedIndex and lastIndex are shared by these paths, and onRemove
 * releases the id and drops the handler and keyboard.
 */
package com.evtanix.android.weituo.dyh;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.DYHInstanceIdRequestListener;
import unnamed.DYHStockToBankCancelListener;
import unnamed.DYHStockToBankOkListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.StockToBankDialogListener;
import unnamed.StockToBankLoader;
import unnamed.StockToBankResultUpdater;
import unnamed.StockToBankScroller;
import unnamed.StockToBankVisibilityUpdater;

public class DYHStockToBank extends LinearLayout
        implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet,
        HexinSpinnerExpandView.SpinnerExpandListener {

    /**
     * Passed to updateSpinner when onClick opens the bank list.
     */
    public static final int ACCOUNT_TEXT = 0;

    private Button confirmButton;

    private HexinSpinnerView bankSpinner; // 银行下拉

    private EditText firstEdit; // 第一个编辑框
    private EditText secondEdit; // 第二个编辑框
    private EditText thirdEdit; // 第三个编辑框

    private TextView firstLabel; // 第一个编辑框提示
    private TextView secondLabel; // 第二个编辑框提示

    /**
     * Control ids that receive scans, in this order: 36714 fills bankNames, 2110 feeds
     * StockToBankResultUpdater, and 36715 and 36716 matter only when flagged hidden, where they
     * hide firstEdit and secondEdit.
     */
    private int[] monitoredIds = new int[] { 2110, 36714, 36715, 36716 };

    /**
     * Bank names from the last 36714 reply; null until one arrives, and selectedIndex and the
     * spinner positions index into it.
     */
    private String[] bankNames;

    private HexinCommonSoftKeyboard keyboard;

    /**
     * Id from InstanceIdManager that requestTransfer, requestBankChange and onRemove use; -1 until
     * getInstanceid succeeds.
     */
    private int instanceId = -1;

    /**
     * Spinner position sent as the value of control 36717; it stays -1 until onItemClick or
     * resetSpinner sets it.
     */
    private int selectedIndex = -1;

    /**
     * Previous spinner position, compared in onItemClick so that only a real change of bank clears
     * the form and asks the server again.
     */
    private int lastIndex = -1;

    /**
     * Created in onFinishInflate, so the messages it gets are handled on that thread's looper.
     */
    private ResultHandler resultHandler;

    private RelativeLayout contentLayout;

    public DYHStockToBank(Context context) {
        super(context);
    }

    public DYHStockToBank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the child views by id and creates resultHandler before the theme is applied; the
     * layout must hold every id looked up here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        bankSpinner = (HexinSpinnerView) findViewById(R.id.bank_spinner);
        bankSpinner.setOnClickListener(this);

        firstEdit = (EditText) findViewById(R.id.first_edit);
        secondEdit = (EditText) findViewById(R.id.second_edit);
        thirdEdit = (EditText) findViewById(R.id.amount_edit);

        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.second_label);

        resultHandler = new ResultHandler();
        contentLayout = (RelativeLayout) findViewById(R.id.content_container);

        applyTheme();
    }

    /**
     * Reads each theme color and drawable once and shares it across the three edit fields, both
     * labels and the button.
     */
    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_page_bg_color));
        int hintColor = ThemeManager.getColor(getContext(), R.color.hangqing_mairushenbao_edittext_hit_color);
        int textColor = ThemeManager.getColor(getContext(), R.color.new_blue_text_color);
        int editBackground = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_edit_bg);
        int buttonBackground = ThemeManager.getDrawableRes(getContext(), R.drawable.dyh_button_bg);
        firstEdit.setTextColor(textColor);
        firstEdit.setHintTextColor(hintColor);
        firstEdit.setBackgroundResource(editBackground);
        secondEdit.setTextColor(textColor);
        secondEdit.setHintTextColor(hintColor);
        firstLabel.setTextColor(textColor);
        secondLabel.setTextColor(textColor);
        secondEdit.setBackgroundResource(editBackground);
        thirdEdit.setTextColor(textColor);
        thirdEdit.setHintTextColor(hintColor);
        thirdEdit.setBackgroundResource(editBackground);
        confirmButton.setBackgroundResource(buttonBackground);
    }

    /**
     * Builds a new keyboard only when none exists or its listeners are gone, as after onRemove
     * sets keyboard to null; otherwise the existing one is kept, so repeated onForeground calls do
     * not register the fields again.
     */
    private void initKeyboard() {
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(getContext());
            HexinCommonSoftKeyboard.HexinEditTextHolder amount = new HexinCommonSoftKeyboard.HexinEditTextHolder(thirdEdit, 2);
            keyboard.registeEditToKeyboard(amount);
            HexinCommonSoftKeyboard.HexinEditTextHolder readOnlyFirst = new HexinCommonSoftKeyboard.HexinEditTextHolder(firstEdit, 9);
            keyboard.registeEditToKeyboard(readOnlyFirst);
            HexinCommonSoftKeyboard.HexinEditTextHolder readOnlySecond = new HexinCommonSoftKeyboard.HexinEditTextHolder(secondEdit, 9);
            keyboard.registeEditToKeyboard(readOnlySecond);
            keyboard.registeOnKeyboardListener(new StockToBankScroller(this));
            // Registers the keyboard with the current page only after all three fields and the
            // scroll listener are attached.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    /**
     * Confirm checks the first, second and third field in that order; a field hidden by a control
     * reply is skipped, and the first visible empty one gets focus and a dialog, and the click
     * ends there.
     */
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            clearFocus();
            String fst = firstEdit.getText().toString();
            // 第一个编辑框不能为空
            if (firstEdit.getVisibility() == View.VISIBLE && (fst == null || "".equals(fst))) {
                firstEdit.requestFocus();
                String firstTip = getResources().getString(R.string.dyh_internaltransfer_empty_tip);
                // A null title makes showMessageWithAction fall back to R.string.warning.
                String title = null;
                showMessage(title, firstTip);
                return;
            }
            String snd = secondEdit.getText().toString();
            if (secondEdit.getVisibility() == View.VISIBLE && (snd == null || "".equals(snd))) {
                secondEdit.requestFocus();
                String secondTip = getResources().getString(R.string.dyh_internaltransfer_empty_tip2);
                String title = null;
                showMessage(title, secondTip);
                return;
            }
            String third = thirdEdit.getText().toString();
            // 第三个编辑框不能为空
            if (thirdEdit.getVisibility() == View.VISIBLE && (third == null || "".equals(third))) {
                thirdEdit.requestFocus();
                String thirdTip = getResources().getString(R.string.dyh_internaltransfer_empty_tip3);
                String title = null;
                showMessage(title, thirdTip);
                return;
            }
            // The bank value is the spinner position, not a code from the server; with no bank
            // picked it is -1.
            int bankCode = selectedIndex;
            keyboard.hideSoftKeyboard();
            // The request is built before the fields are cleared, since buildTransferRequest reads
            // their text; clearInputs(false) leaves any field hidden by receive hidden.
            requestTransfer(bankCode);
            clearInputs(false);
        }
        else if (v == bankSpinner) { // 是否点击弹出银行下拉
            // Opens the list with the current bankNames; the choice comes back through
            // onItemClick.
            bankSpinner.updateSpinner(bankNames, ACCOUNT_TEXT, this);
        }
    }

    /**
     * Control replies update views through post; text replies are wrapped in a Message with what 1
     * and passed to resultHandler.
     */
    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffCtrlStruct) {
            StuffCtrlStruct reply = (StuffCtrlStruct) message;
            int size = monitoredIds.length;
            for (int i = 0; i < size; i++) {
                int itemId = monitoredIds[i];
                // 控件被标记为隐藏时不再解析其内容
                if ((reply.getCtrlType(itemId) & 0x8000000) == 0x8000000) {
                    switch (itemId) {
                        case 36715:
                            postSetVisibility(firstEdit, View.GONE);
                            break;
                        case 36716:
                            postSetVisibility(secondEdit, View.GONE);
                            break;
                    }
                    // For 2110 and 36714 a flagged control skips parsing and leaves the current
                    // views as they are.
                    continue;
                }
                String result = reply.getCtrlContent(monitoredIds[i]);
                // Example: content "\nA\nB" loses its leading newline, becomes "A\nB" and splits
                // into {"A","B"}; without the strip the first element would be empty and the whole
                // reply ignored by the check below.
                if (result != null) {
                    if (result.startsWith("\n"))
                        result = result.substring(1);
                }
                if (result != null) {
                    String[] contents = result.split("\n");
                    // A reply whose first line is empty or the literal text null counts as no data
                    // and changes nothing.
                    if (contents.length > 0 && contents[0] != null && !"".equals(contents[0])
                            && !"null".equals(contents[0])) {
                        switch (monitoredIds[i]) {
                            case 36714:
                                // bankNames is replaced as a whole before StockToBankLoader is
                                // queued on the view with the new list.
                                bankNames = contents.clone();
                                post(new StockToBankLoader(this));
                                break;
                            case 2110:
                                // The 2110 content is shown only when the function setting
                                // dyh_bank_transfer_is_show equals 10000; any other value,
                                // including the default 0, drops it.
                                boolean showCheck = MiddlewareProxy.getFunctionManager().getIntValue(
                                        "dyh_bank_transfer_is_show", 0) == 10000;
                                if (showCheck) {
                                    post(new StockToBankResultUpdater(this, contents));
                                }
                                break;
                        }
                    }
                }
            }
        }
        else if (message instanceof StuffTextStruct) {
            StuffTextStruct result = (StuffTextStruct) message;
            // The struct travels in msg.obj, so handleResult runs on resultHandler's thread and
            // not inside receive.
            Message msg = new Message();
            int errorCode = result.getId();
            msg.what = 1;
            msg.obj = result;
            resultHandler.sendMessage(msg);
        }
    }

    /**
     * Each call takes a new id before buffering the page query (2903, 20004) with an empty body;
     * when allocation returns -1 nothing is queued.
     */
    @Override
    public void request() {
        int id = getInstanceid();
        if (id == -1) {
            return;
        }
        MiddlewareProxy.addRequestToBuffer(2903, 20004, id, "");
    }

    /**
     * Uses the instanceId that the last successful request() stored; the body comes from
     * buildTransferRequest.
     */
    private void requestTransfer(int bankCode) {
        MiddlewareProxy.request(2903, 20005, instanceId,
                buildTransferRequest(bankCode));
    }

    /**
     * Example: bank 1, fields "a" and "b" and amount "100" give ctrlcount=4, then ctrlid_0=36717
     * with ctrlvalue_0=1, 36718 with a, 36719 with b and 2624 with 100, each pair joined by CRLF;
     * hidden fields are sent too, with whatever text they hold.
     */
    private String buildTransferRequest(int bankCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=4");
        sb.append("\r\nctrlid_0=").append(36717);
        sb.append("\r\nctrlvalue_0=").append(bankCode);
        sb.append("\r\nctrlid_1=").append(36718);
        sb.append("\r\nctrlvalue_1=").append(firstEdit.getText().toString());
        sb.append("\r\nctrlid_2=").append(36719);
        sb.append("\r\nctrlvalue_2=").append(secondEdit.getText().toString());
        sb.append("\r\nctrlid_3=").append(2624);
        sb.append("\r\nctrlvalue_3=").append(thirdEdit.getText().toString());
        return sb.toString();
    }

    /**
     * The change is queued on the view instead of being applied inside receive.
     */
    private void postSetVisibility(View view, int visibility) {
        post(new StockToBankVisibilityUpdater(this, view, visibility));
    }

    @Override
    public void onPageFinishInflate() {
        
    }

    public int OnNotifyProcess(String content) {
        return 0;
    }

    /**
     * Each call allocates a new id and overwrites instanceId. On QueueFullException -1 is
     * returned and instanceId keeps its previous value.
     */
    public int getInstanceid() {
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return -1;
        }
        return instanceId;
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onForeground() {
        initKeyboard();
    }

    /**
     * Hides the system input method for whichever view has focus in the activity, then returns
     * instanceId to InstanceIdManager if one was allocated; the null keyboard makes the next
     * initKeyboard build a fresh one.
     */
    @Override
    public void onRemove() {
        View view = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (instanceId != -1) {
            InstanceIdManager.removeClientByInstance(instanceId);
        }
        resultHandler = null;
        keyboard = null;
    }

    @Override
    public void onActivity() {
        
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setTitle(getContext().getResources().getString(R.string.dyh_stock_to_bank));
        return config;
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

    /**
     * Selects the first bank and sets lastIndex to it without sending requestBankChange, so only a
     * later pick of a different bank counts as a change; bankNames must hold at least one entry.
     */
    private void resetSpinner() {
        selectedIndex = 0;
        bankSpinner.updateSpinnerText(bankNames[selectedIndex]);
        lastIndex = selectedIndex;
    }

    private void showMessage(String title, String message) {
        showMessageWithAction(title, message, null);
    }

    /**
     * An empty title becomes R.string.warning and an empty message shows no dialog; the OK
     * button's listener gets the page, the optional follow-up listener and the dialog.
     */
    private void showMessageWithAction(String title, String message, OnClickListener listener) {
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.warning);
        }
        if (!TextUtils.isEmpty(message)) {
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, getResources()
                    .getString(R.string.ok_zh));
            View okButton = dialog.findViewById(R.id.btn_left);
            okButton.setOnClickListener(new StockToBankDialogListener(this, listener, dialog));

            dialog.show();
        }
    }

    /**
     * With refreshText true the first two fields are shown again before being emptied, undoing any
     * GONE set by receive; false only empties the text.
     */
    private void clearInputs(boolean refreshText) {
        if (refreshText) {
            firstEdit.setVisibility(View.VISIBLE);
            secondEdit.setVisibility(View.VISIBLE);
        }
        firstEdit.setText("");
        secondEdit.setText("");
        thirdEdit.setText("");
    }

    /**
     * A null result or null content shows nothing; a null caption becomes "提示：", while an empty
     * one falls back later in showMessageWithAction.
     */
    private void handleResult(StuffTextStruct result) {
        if (result != null) {
            String title = result.getCaption();
            String message = result.getContent();
            if (message != null) {
                if (title == null) {
                    title = "提示：";
                }
                int code = result.getId();
                // Code 3046 gets a two-button dialog titled R.string.tip_title, ignoring the
                // caption; btn_left gets DYHStockToBankOkListener and btn_right
                // DYHStockToBankCancelListener.
                if (code == 3046) {
                    Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), getResources().getString(R.string.tip_title),
                            message, getResources().getString(R.string.cancel_zh), getResources()
                                    .getString(R.string.ok_zh));
                    View yesBtn = dialog.findViewById(R.id.btn_left);
                    yesBtn.setOnClickListener(new DYHStockToBankOkListener(this, dialog));
                    View btn = dialog.findViewById(R.id.btn_right);
                    btn.setOnClickListener(new DYHStockToBankCancelListener(this, dialog));
                    dialog.show();
                    return;
                }
                // Codes 3004 and 3005 show a single-button dialog whose button also runs
                // DYHInstanceIdRequestListener; any other code gets a plain message.
                if (code == 3004 || code == 3005) {
                    showMessageWithAction(title, message, new DYHInstanceIdRequestListener(this));
                    return;
                }
                showMessage(title, message);
            }
        }
    }

    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1, sent from receive, is handled; other values are ignored.
            switch (msg.what) {
                case 1:
                    handleResult((StuffTextStruct) msg.obj);
                    break;
            }
        }

    }

    /**
     * Acts only when expandState is 0. Example: with lastIndex -1, picking 2 only records it;
     * picking 0 next re-shows and empties the fields and sends requestBankChange; picking 0 again
     * only updates the spinner text.
     */
    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id,
                            int expandState) {
        if (expandState == 0) {
            bankSpinner.updateSpinnerText(bankNames[position]);
            bankSpinner.dismissPop();
            selectedIndex = position;
            if (selectedIndex != -1 && (lastIndex != -1 && lastIndex != selectedIndex)) {
                clearInputs(true);
                requestBankChange();
            }
            lastIndex = selectedIndex;
        }
    }

    /**
     * Example: position 3 gives a leading newline followed by ctrlcount=1, ctrlid_0=36717 and
     * ctrlvalue_0=3, each on its own line, sent to 2902, 20022 under the current instanceId.
     */
    private void requestBankChange() {
        String request = "\nctrlcount=1\nctrlid_0=36717\nctrlvalue_0=" + selectedIndex;
        MiddlewareProxy.request(2902, 20022, instanceId, request);
    }

    // Accessors for the page's spinner, result and keyboard helpers in package unnamed
    public static void invokeResetSpinner(DYHStockToBank bank) {
        bank.resetSpinner();
    }

    public static void invokeRequestBankChange(DYHStockToBank bank) {
        bank.requestBankChange();
    }

    public static RelativeLayout getContentLayout(DYHStockToBank bank) {
        return bank.contentLayout;
    }

    public static TextView getSecondLabel(DYHStockToBank bank) {
        return bank.secondLabel;
    }

    public static Button getConfirmButton(DYHStockToBank bank) {
        return bank.confirmButton;
    }
}
