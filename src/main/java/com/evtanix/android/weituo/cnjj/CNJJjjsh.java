/*
 * A fund redemption form: a code query fills the name, redeemable-value and state views, and the
 * submit button sends the code and share count to the middleware. Control replies are kept in
 * queryResult and copied into the views on the UI thread, and onClick refuses to submit until such
 * a result exists. A text reply with id 3016 opens a two-button dialog. Any other text reply opens
 * an AlertDialog whose buttons depend on the reply id. The static accessors let outside watcher
 * and listener classes read the views and change needQuery and queryResult.
 */
package com.evtanix.android.weituo.cnjj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.ConfirmFlushListener;
import unnamed.CnjjSecondConfirmCancelListener;
import unnamed.DialogCloseClickListener;
import unnamed.DialogCloseListener;
import unnamed.DialogFactory;
import unnamed.PhoneCodeWatcher;
import unnamed.RequestDismissClickListener;
import unnamed.ResultConfirmListener;
import unnamed.ToastWindow;
import unnamed.TouchHideKeyboardListener;

/**
 * 场内基金赎回：输入基金代码查出名称、可赎回份额和状态，输入份额后提交
 *
 * 代码查询走20601，赎回走20607；回3016时确认后不带内容再发一次，回1000时确认带reqtype=262144再发，
 * 委托成功(3004)关闭提示后刷新。
 */
public class CNJJjjsh extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * Redemption always uses the one page id 20607, with the same frame 2633.
     */
    private static final int FRAME_ID = 2633;
    private static final int PAGE_ID = 20607;
    /**
     * These ids pick the dialog: 3016 goes to showConfirmDialog, while 1000 and 3004 get their own
     * buttons in showResultDialog.
     */
    private static final int RET_CONFIRM = 3016;
    private static final int RET_SECOND_CONFIRM = 1000;
    private static final int RET_SUCCESS = 3004;

    private EditText codeInput;
    private EditText amountInput;
    private TextView fundNameView;
    private TextView fundValueView;
    private TextView fundStateView;
    private Button submitButton;

    /**
     * One keyboard serves both inputs; it is set to null in onRemove.
     */
    private HexinCommonSoftKeyboard keyboard;
    /**
     * 代码输满6位时只查一次，改动后重新允许
     */
    private boolean needQuery = true;
    /**
     * 最近一次代码查询的结果，代码不足6位时清空
     */
    private StuffCtrlStruct queryResult;
    /**
     * -1 until getInstanceId obtains a queue id.
     */
    private int instanceId = -1;

    // 供外部监听类访问
    public static EditText getCodeInput(CNJJjjsh host) {
        return host.codeInput;
    }

    public static TextView getFundNameView(CNJJjjsh host) {
        return host.fundNameView;
    }

    public static TextView getFundValueView(CNJJjjsh host) {
        return host.fundValueView;
    }

    public static TextView getFundStateView(CNJJjjsh host) {
        return host.fundStateView;
    }

    public static HexinCommonSoftKeyboard getKeyboard(CNJJjjsh host) {
        return host.keyboard;
    }

    public static boolean isNeedQuery(CNJJjjsh host) {
        return host.needQuery;
    }

    public static void setNeedQuery(CNJJjjsh host, boolean need) {
        host.needQuery = need;
    }

    /**
     * Apart from receive, this is the only writer of queryResult.
     */
    public static void setQueryResult(CNJJjjsh host, StuffCtrlStruct result) {
        host.queryResult = result;
    }

    public CNJJjjsh(Context context) {
        super(context);
    }

    public CNJJjjsh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        codeInput = (EditText) findViewById(R.id.code_data);
        amountInput = (EditText) findViewById(R.id.amount_data);
        fundNameView = (TextView) findViewById(R.id.risk_name);
        fundValueView = (TextView) findViewById(R.id.value_data);
        fundStateView = (TextView) findViewById(R.id.fundxq_data);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // The watcher receives the page, so it can use needQuery, setQueryResult and the view
        // accessors.
        codeInput.addTextChangedListener(new PhoneCodeWatcher(this));
        setOnTouchListener(new TouchHideKeyboardListener(this));

        keyboard = new HexinCommonSoftKeyboard(getContext());
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(codeInput, 0));
        // Both inputs share one keyboard; registration wraps the references found above, so it
        // must follow the lookups.
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 3));
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int editBg = ThemeManager.getDrawableRes(getContext(), R.drawable.input_edittext_bg);
        codeInput.setTextColor(textColor);
        codeInput.setHintTextColor(hintColor);
        codeInput.setBackgroundResource(editBg);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(hintColor);
        amountInput.setBackgroundResource(editBg);
        fundNameView.setTextColor(textColor);
        fundValueView.setTextColor(textColor);
        fundStateView.setTextColor(textColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        keyboard.hide();
        String code = codeInput.getText().toString();
        String amount = amountInput.getText().toString();
        // Submitting needs at least six code characters and a stored query result. If either is
        // missing, the same fund-code toast is shown.
        if (code.length() < 6 || queryResult == null) {
            showToast(getResources().getString(R.string.fund_code));
            return;
        }
        // Only an empty count or the exact string 0 is rejected, with the enter-count message.
        if (TextUtils.isEmpty(amount) || "0".equals(amount)) {
            showToast(getResources().getString(R.string.wt_input_count));
            return;
        }
        // Two controls: 2102 with the first six code characters and 36621 with the share count.
        // Code 1234567 and count 500 send 123456 and 500.
        String body = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + code.substring(0, 6)
                + "\nctrlid_1=36621\nctrlvalue_1=" + amount;
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), body);
    }

    private void showToast(String text) {
        ToastWindow.makeToast(getContext(), text, 4000, 0).showAndScheduleHide();
    }

    /**
     * Used for reply 3016. Each button's listener receives the page and the dialog, so it can act
     * on the page and then close the dialog.
     */
    private void showConfirmDialog(String title, String content) {
        String ok = getResources().getString(R.string.button_ok);
        String cancel = getResources().getString(R.string.button_cancel);
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content, cancel, ok);
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new RequestDismissClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new DialogCloseClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Chooses buttons by reply id: 1000 gets OK and Cancel listeners, 3004 gets an OK listener of
     * its own, and any other id gets a plain OK that closes the dialog.
     */
    private void showResultDialog(int code, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(content);
        if (code == RET_SECOND_CONFIRM) {
            builder.setPositiveButton(R.string.button_ok, new ResultConfirmListener(this));
            builder.setNegativeButton(R.string.button_cancel, new CnjjSecondConfirmCancelListener(this));
        } else if (code == RET_SUCCESS) {
            builder.setPositiveButton(R.string.button_ok, new ConfirmFlushListener(this));
        } else {
            builder.setPositiveButton(R.string.button_ok, new DialogCloseListener(this));
        }
        builder.show();
    }

    @Override
    public void request() {
        // Only empties both inputs; nothing is sent from here, and onForeground does not call it.
        codeInput.setText("");
        amountInput.setText("");
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTextStruct) {
            // Kept final so the posted runnable can read the id, caption and content on the UI
            // thread, where the id is checked.
            final StuffTextStruct text = (StuffTextStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    if (text.getId() == RET_CONFIRM) {
                        showConfirmDialog(text.getCaption(), text.getContent());
                    } else {
                        showResultDialog(text.getId(), text.getCaption(), text.getContent());
                    }
                }
            });
        } else if (data instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    // Stored before the views are filled, so a later submit passes the queryResult
                    // check.
                    queryResult = ctrl;
                    fillFromResult(ctrl);
                }
            });
        }
    }

    /**
     * 基金名称2103、可赎回份额36677、状态36680
     */
    private void fillFromResult(StuffCtrlStruct result) {
        // Only non-empty fields replace the view text, after trimming; absent fields keep their
        // earlier values.
        String value = result.getCtrlContent(2103);
        if (!TextUtils.isEmpty(value)) {
            fundNameView.setText(value.trim());
        }
        value = result.getCtrlContent(36677);
        if (!TextUtils.isEmpty(value)) {
            fundValueView.setText(value.trim());
        }
        value = result.getCtrlContent(36680);
        if (!TextUtils.isEmpty(value)) {
            fundStateView.setText(value.trim());
        }
    }

    /**
     * Public here. It obtains a queue id on first use; on QueueFullException it stays -1, so the
     * next call tries again.
     */
    public int getInstanceId() {
        if (instanceId == -1) {
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
        }
        return instanceId;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // The null check covers calls made after onRemove has released the keyboard.
        if (keyboard != null) {
            keyboard.onBackground();
        }
    }

    @Override
    public void onRemove() {
        // Released and set to null before the page leaves the queue; onBackground's null check
        // then skips it.
        if (keyboard != null) {
            keyboard.onRemove();
            keyboard = null;
        }
        // Unregisters the page from the queue it joined through getInstanceId.
        QueueManagement.remove(this);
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /**
     * No runtime parameter is read, because the page id is fixed.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}
