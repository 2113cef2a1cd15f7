/*
 * Moves money from the securities account to a bank account through a form whose rows the server
 * turns on or off. request sends an empty request under frame 2621, page 1828; replies come into
 * receive, are wrapped as Messages (2 for control data, 1 for text) and posted to a
 * StockToBankHandler on the main looper, while the public static dispatch methods are the entry
 * points into applyControlFlags, handleServerMessage and the other private steps.
 * applyControlFlags hides unused rows and fills the bank list and hint, and handleClick checks the
 * shown fields and sends them with the chosen bank index under the same frame and page. A custom
 * soft keyboard, built on each foreground, drives field-to-field movement and page scrolling
 * through listeners given this layout.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.StockToBankCancelClickListener;
import unnamed.StockToBankConfirmClickListener;
import unnamed.StockToBankHandler;
import unnamed.StockToBankQueryClickListener;
import unnamed.StockToBankRowListener;
import unnamed.StockToBankScrollListener;
import unnamed.StockToBankTouchListener;

/**
 * 证券转银行页面。服务器的控件应答决定显示哪些行、是否要银行密码和资金密码。
 */
public class WeiTuoStockToBankLayout extends WeiTuoActionbarFrame implements View.OnClickListener,
        PopupWindow.OnDismissListener, NetWorkClinet, HexinSpinnerExpandView.SpinnerExpandListener {

    /** 116 转账银行，96 银行密码，97 资金密码，98 转账金额，104 可转金额提示 */
    private static final int[] ctrls = {116, 96, 97, 98, 104};

    private TextView selectedText;
    private View spinnerLayout;
    private EditText amountEdit;
    private EditText bankPwdEdit;
    private EditText dealPwdEdit;
    private View amountRow;
    private View bankPwdRow;
    private View dealPwdRow;
    private TextView messageText;
    private Button submitButton;
    private PopupWindow pop;
    private HexinSpinnerExpandView spinnerExpandView;
    private HexinCommonSoftKeyboard hxKeyboard;
    /**
     * The bank list text last applied; an identical resend is skipped, so the user's choice is not
     * reset.
     */
    private String lastMessage;
    /**
     * Bank names from the last applied list; null until the first list arrives.
     */
    private String[] spinner;
    /**
     * Index into spinner sent as ctrlvalue_0; -1 until a list arrives.
     */
    private int selectedIndex = -1;
    /**
     * Stays -1 until an allocation succeeds; after a QueueFullException the last value is used
     * again.
     */
    private int instanceId = -1;

    /** 绑定主线程，应答不论在哪个线程到达，视图都在界面线程更新 */
    private Handler handler = new StockToBankHandler(this, Looper.getMainLooper());

    // 以下静态方法供外部回调类调用
    public static HexinCommonSoftKeyboard getKeyboard(WeiTuoStockToBankLayout layout) {
        return layout.hxKeyboard;
    }

    public static int dispatchScrollForView(WeiTuoStockToBankLayout layout, View view) {
        return layout.scrollForView(view);
    }

    public static void dispatchImeAction(WeiTuoStockToBankLayout layout, int keycode, View view) {
        layout.handleImeAction(keycode, view);
    }

    public static void dispatchServerMessage(WeiTuoStockToBankLayout layout, StuffTextStruct result) {
        layout.handleServerMessage(result);
    }

    public static void dispatchControlFlags(WeiTuoStockToBankLayout layout, StuffCtrlStruct result) {
        layout.applyControlFlags(result);
    }

    public static void dispatchPageAction(WeiTuoStockToBankLayout layout) {
        layout.sendPageAction();
    }

    public static int getInstanceIdOf(WeiTuoStockToBankLayout layout) {
        return layout.getInstanceid();
    }

    public WeiTuoStockToBankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoStockToBankLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinnerLayout = findViewById(R.id.spinner_layout);
        spinnerLayout.setOnClickListener(this);
        selectedText = (TextView) findViewById(R.id.selected);
        amountEdit = (EditText) findViewById(R.id.amount);
        bankPwdEdit = (EditText) findViewById(R.id.weituo_bank_password);
        dealPwdEdit = (EditText) findViewById(R.id.weituo_deal_password);
        amountRow = findViewById(R.id.amount_row);
        bankPwdRow = findViewById(R.id.bank_password_linearlayout);
        dealPwdRow = findViewById(R.id.deal_password_linearlayout);
        messageText = (TextView) findViewById(R.id.message);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        setOnTouchListener(new StockToBankTouchListener(this));
        // Starting IME actions; applyControlFlags changes them once it knows which password rows
        // are shown.
        amountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        bankPwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        dealPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dialog_framelayout_bg));
        int mainColor = ThemeManager.getColor(getContext(), R.color.new_gray33);
        int hintColor = ThemeManager.getColor(getContext(), R.color.new_gray77);
        int rowColor = ThemeManager.getColor(getContext(), R.color.new_gray_select_bg);
        spinnerLayout.setBackgroundColor(rowColor);
        amountRow.setBackgroundColor(rowColor);
        bankPwdRow.setBackgroundColor(rowColor);
        dealPwdRow.setBackgroundColor(rowColor);
        amountEdit.setTextColor(mainColor);
        amountEdit.setHintTextColor(hintColor);
        bankPwdEdit.setTextColor(mainColor);
        bankPwdEdit.setHintTextColor(hintColor);
        dealPwdEdit.setTextColor(mainColor);
        dealPwdEdit.setHintTextColor(hintColor);
        selectedText.setTextColor(mainColor);
        messageText.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        submitButton.setTextColor(mainColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.red_button_bg));
    }

    private void initKeyboard() {
        // Built only when missing or when its listeners are gone, so repeated onForeground calls
        // reuse one keyboard; onRemove nulls it so the next foreground builds a new one.
        if (hxKeyboard == null || !hxKeyboard.isListenersExist()) {
            hxKeyboard = new HexinCommonSoftKeyboard(getContext());
            // The second argument is a keyboard type code; both password fields use the same code.
            hxKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 2));
            hxKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(bankPwdEdit, 7));
            hxKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(dealPwdEdit, 7));
            hxKeyboard.registeHexinEditAndSoftKeyboardListener(new StockToBankRowListener(this));
            hxKeyboard.registeOnKeyboardListener(new StockToBankScrollListener(this));
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(hxKeyboard);
        }
    }

    /**
     * 输入框获得键盘时页面上移的距离：让输入框与提交按钮都露在键盘之上，且不移到标题栏下面
     */
    private int scrollForView(View view) {
        int distance = 0;
        if (view == amountEdit || view == bankPwdEdit || view == dealPwdEdit) {
            Rect viewRect = new Rect();
            view.getGlobalVisibleRect(viewRect);
            // A field whose top is above the screen (negative) gives distance 0.
            if (viewRect.top >= 0) {
                int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.zoom_3) + 5;
                int btmPadding = getResources().getDimensionPixelSize(R.dimen.titlestruct_height);
                Rect windowRect = new Rect();
                // With no usable activity windowRect stays empty with bottom 0, so need below
                // grows by the whole of buttonRect.bottom.
                if (MiddlewareProxy.getUiManager() != null) {
                    Activity activity = MiddlewareProxy.getUiManager().getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
                    }
                }
                // upBound is how far the page may move before the field reaches the title area,
                // after taking off the title bar (zoom_3 plus 5), the status bar and one
                // title-struct height.
                int upBound = viewRect.top - titleBarHeight - HexinUtils.getStatusBarHeight(getContext()) - btmPadding;
                Rect buttonRect = new Rect();
                submitButton.getGlobalVisibleRect(buttonRect);
                // need is the room wanted under the button (four zoom_6 heights plus 10) minus the
                // room already between the button and the window bottom. Example: zoom_6 40,
                // window bottom 1000, button bottom 900 give 170 - 100 = 70.
                int need = getResources().getDimensionPixelSize(R.dimen.zoom_6) * 4 + 10
                        - (windowRect.bottom - buttonRect.bottom);
                // need is clamped between 0 and upBound: with upBound 680 the example returns 70,
                // a negative need returns 0, and a need of 700 returns 680; once need reaches
                // upBound, upBound is returned even if it is negative.
                if (need < upBound) {
                    distance = need > 0 ? need : 0;
                } else {
                    distance = upBound;
                }
            }
        }
        return distance;
    }

    /**
     * 键盘的前进键：转到下一个显示着的密码框，最后一个则提交
     */
    private void handleImeAction(int keycode, View view) {
        // Every other keycode is ignored.
        if (keycode != -101) {
            return;
        }
        // From amount, focus goes to the bank password if shown, else to the deal password if
        // shown; from the deal password, or with no later row shown, the submit path runs,
        // including its empty-field checks.
        if (view == amountEdit && bankPwdRow.getVisibility() == View.VISIBLE) {
            bankPwdEdit.requestFocus();
        } else if ((view == amountEdit || view == bankPwdEdit) && dealPwdRow.getVisibility() == View.VISIBLE) {
            dealPwdEdit.requestFocus();
        } else {
            handleClick(submitButton);
        }
    }

    private void applyControlFlags(StuffCtrlStruct result) {
        if (result == null) {
            return;
        }
        // Each of the five ids is checked on every reply; no hidden row is made visible again here
        // except the hint, which a later non-empty 104 text shows again.
        for (int id : ctrls) {
            // 0x08000000 位表示该控件不用
            if ((result.getCtrlType(id) & 0x08000000) == 0x08000000) {
                switch (id) {
                    case 116:
                        spinnerLayout.setVisibility(View.GONE);
                        break;
                    case 96:
                        bankPwdRow.setVisibility(View.GONE);
                        break;
                    case 97:
                        dealPwdRow.setVisibility(View.GONE);
                        break;
                    case 98:
                        amountRow.setVisibility(View.GONE);
                        break;
                    case 104:
                        messageText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // A control marked unused has its content skipped.
                continue;
            }
            String data = result.getCtrlContent(id);
            if (id == 116) {
                // 银行列表有变化时才重建，选中第一项
                if (data != null && !data.equals(lastMessage)) {
                    lastMessage = data;
                    // Each line becomes one bank entry.
                    setSpinnerItems(data.split("\n"));
                }
            } else if (id == 104) {
                // 提示取第一个与第二个换行之间的文字，"null" 不显示
                String hint = WeiTuoStockToBankLayoutQs.lineAfterFirst(data);
                // An empty or missing hint leaves the hint text and visibility as they were.
                if (hint != null && !"".equals(hint) && !"null".equals(hint)) {
                    messageText.setText(hint);
                    messageText.setVisibility(View.VISIBLE);
                }
            }
        }
        // The last shown password field gets DONE: with both rows shown the deal password is DONE
        // and the bank password NEXT; with only the bank row shown the bank password is DONE; with
        // neither shown nothing changes.
        if (dealPwdRow.getVisibility() == View.VISIBLE) {
            dealPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            bankPwdEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (bankPwdRow.getVisibility() == View.VISIBLE) {
            bankPwdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    private void setSpinnerItems(String[] items) {
        // An empty array is ignored, but "".split("\n") gives one empty string, so an empty list
        // text still yields a single blank entry at index 0.
        if (items != null && items.length > 0) {
            selectedIndex = 0;
            selectedText.setText(items[0]);
            spinner = items;
        }
    }

    /**
     * 3014 需要用户确认；3010 清空输入后提示；其余只提示
     */
    private void handleServerMessage(StuffTextStruct result) {
        if (result == null) {
            return;
        }
        // A 3014 message gets a cancel/confirm dialog: the left button is wired to
        // StockToBankQueryClickListener and the right to StockToBankCancelClickListener, each
        // given this layout and the dialog.
        if (result.getId() == 3014) {
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                    getResources().getString(R.string.prompt_text), result.getContent(),
                    getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm));
            dialog.findViewById(R.id.btn_left).setOnClickListener(new StockToBankQueryClickListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new StockToBankCancelClickListener(this, dialog));
            dialog.show();
        } else {
            if (result.getId() == 3010) {
                // Inputs are cleared before the dialog shows, so the fields are already empty
                // whatever the user does with it.
                clearInputs();
            }
            showConfirmDialog(result.getCaption(), result.getContent(), result.getId());
        }
    }

    private void showConfirmDialog(String title, String data, int errorCode) {
        // Null or empty text shows nothing, so the confirm listener and its code never run.
        if (data == null || "".equals(data)) {
            return;
        }
        if (title == null || "".equals(title)) {
            title = getResources().getString(R.string.dialog_default_title);
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, data,
                getResources().getString(R.string.button_confirm));
        // errorCode goes to the listener with the dialog; the local empty-field alerts pass 0.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new StockToBankConfirmClickListener(this, dialog, errorCode));
        dialog.show();
    }

    private void clearInputs() {
        amountEdit.setText("");
        bankPwdEdit.setText("");
        dealPwdEdit.setText("");
    }

    private void sendPageAction() {
        // Navigation action to frame 2621, page 1829, reached from outside through
        // dispatchPageAction.
        MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2621, 1829));
    }

    @Override
    public void onForeground() {
        // Theme and keyboard are set up again on every foreground.
        applyTheme();
        initKeyboard();
    }

    @Override
    public void onRemove() {
        // Frees the instance id and drops the keyboard so initKeyboard builds a new one next time.
        InstanceIdManager.releaseInstanceId(this);
        hxKeyboard = null;
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        // Only a text struct passed as the parameter is shown; a null parameter or any other value
        // does nothing.
        Object obj = data != null ? data.getValue() : null;
        if (obj instanceof StuffTextStruct) {
            StuffTextStruct result = (StuffTextStruct) obj;
            showConfirmDialog(result.getCaption(), result.getContent(), result.getId());
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // 1 服务器提示，2 控件应答，与 StockToBankHandler 的分派一致
        Message msg = new Message();
        if (data instanceof StuffCtrlStruct) {
            msg.what = 2;
        } else if (data instanceof StuffTextStruct) {
            msg.what = 1;
        } else {
            return;
        }
        msg.obj = data;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // Empty-body request under the same frame and page that submit later uses with a filled
        // body.
        MiddlewareProxy.addRequestToBuffer(2621, 1828, getInstanceid(), "");
    }

    private int getInstanceid() {
        // Allocates a new id on every call; on QueueFullException the stack trace is printed and
        // the previous id is returned.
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

    private void handleClick(View view) {
        // 银行列表到达之前点击无效
        if (spinnerLayout.getVisibility() == View.VISIBLE && (selectedIndex < 0 || spinner == null)) {
            return;
        }
        if (view == spinnerLayout) {
            showSpinner();
        } else if (view == submitButton) {
            if (hxKeyboard != null) {
                hxKeyboard.hideSoftKeyboard();
            }
            String amount = amountEdit.getText().toString();
            String bankPwd = bankPwdEdit.getText().toString();
            String dealPwd = dealPwdEdit.getText().toString();
            // Checks run in the order amount, bank password, deal password and stop at the first
            // empty field among the shown rows; hidden fields are not checked, yet their text is
            // still sent.
            if (amountRow.getVisibility() == View.VISIBLE && "".equals(amount)) {
                showConfirmDialog(null, getResources().getString(R.string.weituo_bank_alert_enbdata), 0);
            } else if (bankPwdRow.getVisibility() == View.VISIBLE && "".equals(bankPwd)) {
                showConfirmDialog(null, getResources().getString(R.string.weituo_bank_alert_bankpwd), 0);
            } else if (dealPwdRow.getVisibility() == View.VISIBLE && "".equals(dealPwd)) {
                showConfirmDialog(null, getResources().getString(R.string.weituo_bank_alert_dealpwd), 0);
            } else {
                // Four control pairs match ctrlcount=4, and ctrlvalue_0 is the bank's index, not
                // its name. Example: index 1, amount "500" and passwords "a", "b" give
                // ctrlvalue_0=1, ctrlvalue_1=a, ctrlvalue_2=b, ctrlvalue_3=500.
                String content = String.format(
                        "ctrlcount=4\r\nctrlid_0=116\r\nctrlvalue_0=%1$s\r\nctrlid_1=96\r\nctrlvalue_1=%2$s\r\nctrlid_2=97\r\nctrlvalue_2=%3$s\r\nctrlid_3=98\r\nctrlvalue_3=%4$s\r\nreqctrl=6011",
                        selectedIndex, bankPwd, dealPwd, amount);
                // A new instance id is allocated for each submit.
                MiddlewareProxy.request(2621, 1828, getInstanceid(), content);
            }
        }
    }

    private void showSpinner() {
        // A new expand view and popup are built on every open; onDismiss releases the view.
        spinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext())
                .inflate(R.layout.weituo_spinner_expand, null);
        spinnerExpandView.setAdapter(getContext(), spinner, 1, this);
        pop = new PopupWindow(spinnerLayout);
        // Two pixels wider than the selected text.
        pop.setWidth(selectedText.getWidth() + 2);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even an empty one, lets the popup close on touches outside it.
        pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setContentView(spinnerExpandView);
        // Dropped below the bank row, lined up with the selected text and raised 2 px.
        pop.showAsDropDown(spinnerLayout, selectedText.getLeft(), -2);
        pop.setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int index) {
        // Picking the current entry leaves the text unchanged; the popup closes either way.
        if (selectedIndex != position) {
            selectedIndex = position;
            selectedText.setText(spinner[position]);
        }
        pop.dismiss();
    }

    @Override
    public void onDismiss() {
        // The null check covers a dismiss after the view was already released.
        if (spinnerExpandView != null) {
            spinnerExpandView.clearData();
            spinnerExpandView = null;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return new TitleBarStruct();
    }
}
