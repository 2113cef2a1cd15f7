/*
 * A fund conversion form with two code fields, "from" and "to", each with a name view, plus a
 * share amount. Each code field has its own watcher, and the watchers share the needQuery and
 * queryingFirst flags. receive takes field 2103 from a control reply and writes it into whichever
 * name view queryingFirst selects at that moment. onClick checks both codes and the amount, then
 * sends three controls on page 20609. Text replies go to a notice runnable for 3016, to a
 * confirm/cancel dialog for 1000, and to a plain message dialog for any other id.
 */
package com.evtanix.android.weituo.cnjj;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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

import unnamed.CnjjJjzhCancelDialogListener;
import unnamed.CnjjJjzhCloseDialogListener;
import unnamed.ConfirmDialogListener;
import unnamed.PhonePasswordWatcher;
import unnamed.SecondPasswordWatcher;
import unnamed.ShowNoticeRunnable;

/**
 * 场内基金转换：输入转出、转入基金代码（各自查出名称），输入份额后提交
 *
 * 代码查询走20601（回2103名称，按查询的是哪一栏填入），转换走20609；回3016时确认后不带内容再发，
 * 回1000时确认带reqtype=262144再发。
 */
public class CNJJjjzh extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * Uses the same frame 2633 as the other fund pages; conversion is sent on page 20609.
     */
    private static final int FRAME_ID = 2633;
    private static final int PAGE_ID = 20609;
    /**
     * 3016 is handed to ShowNoticeRunnable, 1000 opens showSecondConfirm, and any other id shows a
     * message.
     */
    private static final int RET_CONFIRM = 3016;
    private static final int RET_SECOND_CONFIRM = 1000;

    private EditText firstCodeInput;
    private EditText secondCodeInput;
    private TextView firstNameView;
    private TextView secondNameView;
    private EditText amountInput;

    /**
     * One keyboard serves all three inputs; it is set to null in onRemove.
     */
    private HexinCommonSoftKeyboard keyboard;
    /**
     * 两栏共用：代码输满6位时只查一次，任一栏改到不足6位时重新允许
     */
    private boolean needQuery = true;
    /**
     * 正在查询的是转出栏
     */
    private boolean queryingFirst = true;
    /**
     * -1 until getInstanceId obtains a queue id.
     */
    private int instanceId = -1;

    // 供外部监听类访问
    public static EditText getFirstCodeInput(CNJJjjzh host) {
        return host.firstCodeInput;
    }

    public static EditText getSecondCodeInput(CNJJjjzh host) {
        return host.secondCodeInput;
    }

    public static TextView getFirstNameView(CNJJjjzh host) {
        return host.firstNameView;
    }

    public static TextView getSecondNameView(CNJJjjzh host) {
        return host.secondNameView;
    }

    public static HexinCommonSoftKeyboard getKeyboard(CNJJjjzh host) {
        return host.keyboard;
    }

    public static boolean isNeedQuery(CNJJjjzh host) {
        return host.needQuery;
    }

    public static void setNeedQuery(CNJJjjzh host, boolean need) {
        host.needQuery = need;
    }

    /**
     * Lets the code watchers mark which field the next name reply belongs to.
     */
    public static void setQueryingFirst(CNJJjjzh host, boolean first) {
        host.queryingFirst = first;
    }

    public CNJJjjzh(Context context) {
        super(context);
    }

    public CNJJjjzh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstCodeInput = (EditText) findViewById(R.id.zhuanchu_code_et);
        secondCodeInput = (EditText) findViewById(R.id.zhuanru_code_et);
        firstNameView = (TextView) findViewById(R.id.zhuanchu_name_tv);
        secondNameView = (TextView) findViewById(R.id.zhuanru_name_tv);
        amountInput = (EditText) findViewById(R.id.transform_portion_et);
        // Each code field has its own watcher class, and both watchers receive the page.
        firstCodeInput.addTextChangedListener(new PhonePasswordWatcher(this));
        secondCodeInput.addTextChangedListener(new SecondPasswordWatcher(this));
        findViewById(R.id.bth_confirm).setOnClickListener(this);

        keyboard = new HexinCommonSoftKeyboard(getContext());
        // The two code fields and the amount share one keyboard, so registration must follow the
        // lookups above.
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(firstCodeInput, 0));
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(secondCodeInput, 0));
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 3));

        // Theme colors are read once here, and there is no separate applyTheme method.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        firstCodeInput.setTextColor(textColor);
        firstCodeInput.setHintTextColor(hintColor);
        secondCodeInput.setTextColor(textColor);
        secondCodeInput.setHintTextColor(hintColor);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(hintColor);
        firstNameView.setTextColor(textColor);
        secondNameView.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        // The listener is attached only to bth_confirm.
        if (v.getId() != R.id.bth_confirm) {
            return;
        }
        keyboard.hide();
        String outCode = firstCodeInput.getText().toString();
        String inCode = secondCodeInput.getText().toString();
        String amount = amountInput.getText().toString().trim();
        // Both codes must be exactly six characters, so 12345 or 1234567 in either field shows the
        // prompt.
        if (outCode.length() != 6 || inCode.length() != 6) {
            showMessage("提示", "请输入转出和转入基金代码");
            return;
        }
        // The amount is trimmed first, so an amount of only spaces counts as empty; 0 is not
        // rejected here.
        if (TextUtils.isEmpty(amount)) {
            showMessage("提示", "请输入转换份额");
            return;
        }
        // Three controls: 36688 holds the from-code, 36690 the to-code and 36692 the amount. For
        // example, 111111, 222222 and 100 give ctrlvalue_0=111111, ctrlvalue_1=222222 and
        // ctrlvalue_2=100.
        String body = "ctrlcount=3\nctrlid_0=36688\nctrlvalue_0=" + outCode
                + "\nctrlid_1=36690\nctrlvalue_1=" + inCode
                + "\nctrlid_2=36692\nctrlvalue_2=" + amount;
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), body);
    }

    /**
     * A single-OK dialog used both for local validation prompts and for ordinary replies; its
     * listener receives the page.
     */
    private void showMessage(String title, String content) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                .setPositiveButton("确定", new CnjjJjzhCloseDialogListener(this)).show();
    }

    /**
     * Shown for reply 1000, with OK and Cancel listeners that each receive the page.
     */
    private void showSecondConfirm(String title, String content) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                .setPositiveButton("确定", new ConfirmDialogListener(this))
                .setNegativeButton("取消", new CnjjJjzhCancelDialogListener(this)).show();
    }

    /**
     * Sends nothing, because this page makes no query when it is entered.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffCtrlStruct) {
            // Only field 2103 is used from a control reply.
            final String name = ((StuffCtrlStruct) data).getCtrlContent(2103);
            // queryingFirst is copied now, so a change before the runnable runs does not send the
            // name to the other field.
            final boolean first = queryingFirst;
            post(new Runnable() {
                @Override
                public void run() {
                    // A missing name clears the target view to empty instead of keeping the old
                    // text.
                    String text = name == null ? "" : name.trim();
                    (first ? firstNameView : secondNameView).setText(text);
                }
            });
        } else if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            // 3016 is checked on the calling thread and posts ShowNoticeRunnable. Other ids are
            // decided inside the posted runnable.
            if (text.getId() == RET_CONFIRM) {
                post(new ShowNoticeRunnable(this, text.getCaption(), text.getContent()));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (text.getId() == RET_SECOND_CONFIRM) {
                            showSecondConfirm(text.getCaption(), text.getContent());
                        } else {
                            showMessage(text.getCaption(), text.getContent());
                        }
                    }
                });
            }
        }
    }

    public int getInstanceId() {
        // Obtains a queue id on first use; after a QueueFullException it stays -1, so the next
        // call tries again.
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
        // Released and set to null before the page leaves the queue; onBackground then skips it.
        if (keyboard != null) {
            keyboard.onRemove();
            keyboard = null;
        }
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
     * No runtime parameter is read.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
    }
}
