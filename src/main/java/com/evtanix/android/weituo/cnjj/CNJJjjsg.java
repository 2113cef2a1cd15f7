/*
 * A fund subscription or purchase form: the user types a fund code and an amount, query replies
 * fill the name, state and net-value views, and the submit button sends the code and amount to the
 * middleware. Every outgoing request goes through MiddlewareProxy.request with frame 2633, the
 * page id chosen by parseRuntimeParam, and a queue id that is obtained lazily. Replies arrive in
 * receive, which hands each view or dialog update to the UI thread with post. The static accessors
 * let outside classes read the views and change codeQueryEnabled and the stored reply text.
 * onFinishInflate must run before onClick or request, because it creates the views, the handler
 * and the keyboard.
 */
package com.evtanix.android.weituo.cnjj;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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

import unnamed.CnjjSubmitCancelClickListener;
import unnamed.DialogFactory;
import unnamed.JjsgAccountTextWatcher;
import unnamed.JjsgConfirmDialogTask;
import unnamed.JjsgDismissClickListener;
import unnamed.JjsgRetMsgDialogTask;
import unnamed.JjsgTouchListener;
import unnamed.RequestInfoRunnable;
import unnamed.SubmitCodeClickListener;
import unnamed.ToastWindow;

/**
 * 场内基金认购/申购：输入基金代码查出名称、状态和净值，输入金额后提交
 *
 * 页面号由打开参数给出（20602为认购，否则申购20601）；代码查询走20601，进入页面时查询20610；
 * 提交回3016时先确认，确认后不带内容再发一次；回包36713为二次确认，确认时带36721再发。
 */
public class CNJJjjsg extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * Shared by every request this page sends; only the page id sent with it varies.
     */
    private static final int FRAME_ID = 2633;
    /**
     * These are the two page ids that parseRuntimeParam chooses between; any other incoming value
     * falls back to 20601.
     */
    private static final int PAGE_ID_SG = 20601;
    private static final int PAGE_ID_RG = 20602;
    /**
     * receive branches on these: 3016 posts the confirm task, and 3004 also empties both inputs
     * after the result task is posted.
     */
    private static final int RET_CONFIRM = 3016;
    private static final int RET_CLEAR = 3004;

    private EditText fundCodeInput;
    private EditText amountInput;
    private TextView fundNameView;
    private TextView fundStateView;
    private TextView fundNetValueView;
    private Button submitButton;

    /**
     * One soft keyboard serves both inputs; onRemove releases it and sets it to null.
     */
    private HexinCommonSoftKeyboard softKeyboard;
    /**
     * Created in onFinishInflate; request() posts through it, so it must exist before request is
     * called.
     */
    private InfoHandler infoHandler;
    /**
     * 代码输满6位时只查一次，改动后重新允许
     */
    private boolean codeQueryEnabled = true;
    /**
     * Starts as the purchase page. Only parseRuntimeParam changes it, and onClick sends it as the
     * request page.
     */
    private int pageId = PAGE_ID_SG;
    /**
     * -1 means no queue id has been obtained yet; getInstanceId fills it in on first use.
     */
    private int instanceId = -1;
    /**
     * Caption and content of the latest text reply. receive writes them before posting any dialog
     * task, and the static getters read them back.
     */
    private String retMsgTitle;
    private String retMsgContent;

    /**
     * 在界面线程发出进入页面时的信息查询
     */
    public class InfoHandler extends Handler {
        /**
         * Exposes the enclosing page, so code that holds only the handler, such as the runnable
         * posted by request, can reach it.
         */
        public final CNJJjjsg host = CNJJjjsg.this;
    }

    // 供外部监听类访问
    public static EditText getFundCodeInput(CNJJjjsg page) {
        return page.fundCodeInput;
    }

    public static TextView getFundNameView(CNJJjjsg page) {
        return page.fundNameView;
    }

    public static TextView getFundStateView(CNJJjjsg page) {
        return page.fundStateView;
    }

    public static TextView getFundNetValueView(CNJJjjsg page) {
        return page.fundNetValueView;
    }

    public static HexinCommonSoftKeyboard getSoftKeyboard(CNJJjjsg page) {
        return page.softKeyboard;
    }

    public static boolean isCodeQueryEnabled(CNJJjjsg page) {
        return page.codeQueryEnabled;
    }

    public static void setCodeQueryEnabled(CNJJjjsg page, boolean enabled) {
        page.codeQueryEnabled = enabled;
    }

    public static int getPageId(CNJJjjsg page) {
        return page.pageId;
    }

    public static int pageIdOf(CNJJjjsg page) {
        return page.pageId;
    }

    public static int getSubmitPageId(CNJJjjsg page) {
        return page.pageId;
    }

    /**
     * Goes through getInstanceId, so this call may register the page in the queue first.
     */
    public static int instanceIdOf(CNJJjjsg page) {
        return page.getInstanceId();
    }

    public static String getRetMsgTitle(CNJJjjsg page) {
        return page.retMsgTitle;
    }

    public static String getRetMsgContent(CNJJjjsg page) {
        return page.retMsgContent;
    }

    public CNJJjjsg(Context context) {
        super(context);
    }

    public CNJJjjsg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The no-argument Handler binds to the looper of the inflating thread, which is where
        // request() later posts.
        infoHandler = new InfoHandler();
        fundCodeInput = (EditText) findViewById(R.id.code_data);
        amountInput = (EditText) findViewById(R.id.money_data);
        fundNameView = (TextView) findViewById(R.id.risk_name);
        fundStateView = (TextView) findViewById(R.id.fundxq_data);
        fundNetValueView = (TextView) findViewById(R.id.value_data);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // The watcher and the touch listener receive the page itself, so they can use the static
        // accessors above.
        fundCodeInput.addTextChangedListener(new JjsgAccountTextWatcher(this));
        setOnTouchListener(new JjsgTouchListener(this));

        softKeyboard = new HexinCommonSoftKeyboard(getContext());
        // The keyboard holders wrap the EditText references, so they must be registered after the
        // lookups above.
        softKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(fundCodeInput, 0));
        softKeyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput, 2));
        // Runs last because it styles views that are only non-null after the findViewById calls.
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int editBg = ThemeManager.getDrawableRes(getContext(), R.drawable.input_edittext_bg);
        fundCodeInput.setTextColor(textColor);
        fundCodeInput.setHintTextColor(hintColor);
        fundCodeInput.setBackgroundResource(editBg);
        amountInput.setTextColor(textColor);
        amountInput.setHintTextColor(hintColor);
        amountInput.setBackgroundResource(editBg);
        fundNameView.setTextColor(textColor);
        fundStateView.setTextColor(textColor);
        fundNetValueView.setTextColor(textColor);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener; the id check keeps any other view from
        // sending a request.
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        softKeyboard.hide();
        String code = fundCodeInput.getText().toString();
        String amount = amountInput.getText().toString();
        // Input shorter than six characters is rejected. Longer input passes and is cut to its
        // first six below, so 1234567 is sent as 123456.
        if (code.length() < 6) {
            showToast(getResources().getString(R.string.fund_code));
            return;
        }
        // Only an empty amount or the exact string 0 is rejected here; values such as 00 or 0.5
        // reach the server.
        if (TextUtils.isEmpty(amount) || "0".equals(amount)) {
            showToast(getResources().getString(R.string.buy_money_error));
            return;
        }
        // Builds a newline-separated control list: a count of 2, then field 2102 with the code and
        // field 36615 with the amount. Code 123456 and amount 1000 give ctrlvalue_0=123456 and
        // ctrlvalue_1=1000.
        String body = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + code.substring(0, 6)
                + "\nctrlid_1=36615\nctrlvalue_1=" + amount;
        // The page id comes from parseRuntimeParam, so the same form submits either of the two
        // pages.
        MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), body);
    }

    private void showToast(String text) {
        ToastWindow.makeToast(getContext(), text, 4000, 0).showAndScheduleHide();
    }

    /**
     * 委托结果；code不为空时是二次确认，确认后带上code再提交
     */
    public void showRetMsgDialog(String title, String content, String code) {
        String ok = getResources().getString(R.string.button_ok);
        Dialog dialog;
        // Any non-null code, even an empty one, gets the two-button dialog. fillFromResult always
        // passes a non-null code, so its confirmations take this branch.
        if (code != null) {
            String cancel = getResources().getString(R.string.button_cancel);
            dialog = DialogFactory.createTwoButtonDialog(getContext(), title, content, cancel, ok);
            ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new SubmitCodeClickListener(this, code, dialog));
            ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new CnjjSubmitCancelClickListener(this, dialog));
        } else {
            // A null content is shown as an empty string in the single-button dialog.
            dialog = DialogFactory.createSingleButtonDialog(getContext(), title, content == null ? "" : content, ok);
            ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new JjsgDismissClickListener(this, dialog));
        }
        dialog.show();
    }

    @Override
    public void request() {
        // Posts instead of sending directly, so the query runs on the handler's thread.
        // onForeground calls this each time the page comes to the front.
        infoHandler.post(new RequestInfoRunnable(infoHandler));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Text replies carry a result or confirmation message; control replies carry the queried
        // fields.
        if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // Stored on the calling thread before anything is posted, so the posted tasks can read
            // these values through the getters.
            retMsgTitle = text.getCaption();
            retMsgContent = text.getContent();
            // For 3016 the confirm task gets the caption and content. Every other id posts the
            // result task, which receives only the page.
            if (text.getId() == RET_CONFIRM) {
                post(new JjsgConfirmDialogTask(this, retMsgTitle, retMsgContent));
            } else {
                post(new JjsgRetMsgDialogTask(this));
            }
            // 3004 is not 3016, so it gets the result task and then a second posted task that
            // empties both inputs.
            if (text.getId() == RET_CLEAR) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        fundCodeInput.setText("");
                        amountInput.setText("");
                    }
                });
            }
        } else if (data instanceof StuffCtrlStruct) {
            // Kept final so the posted runnable can fill the views on the UI thread.
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
            post(new Runnable() {
                @Override
                public void run() {
                    fillFromResult(ctrl);
                }
            });
        }
    }

    /**
     * 基金名称2103、状态36680、净值36677；36713不为空时带36721弹二次确认
     */
    private void fillFromResult(StuffCtrlStruct result) {
        // Each field replaces its view's text only when non-empty, and is trimmed first; a missing
        // field keeps the previous text.
        String value = result.getCtrlContent(2103);
        if (!TextUtils.isEmpty(value)) {
            fundNameView.setText(value.trim());
        }
        value = result.getCtrlContent(36680);
        if (!TextUtils.isEmpty(value)) {
            fundStateView.setText(value.trim());
        }
        value = result.getCtrlContent(36677);
        if (!TextUtils.isEmpty(value)) {
            fundNetValueView.setText(value.trim());
        }
        // A non-empty 36713 opens the confirm dialog with that text. A missing 36721 becomes an
        // empty string, so the dialog still has two buttons.
        String message = result.getCtrlContent(36713);
        if (!TextUtils.isEmpty(message)) {
            String code = result.getCtrlContent(36721);
            showRetMsgDialog(getResources().getString(R.string.dialog_confirm), message.trim(),
                    code == null ? "" : code.trim());
        }
    }

    private int getInstanceId() {
        // On QueueFullException the id stays -1, the caller sends with -1, and the next call tries
        // again.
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
        // Queries again each time the page returns to the front.
        request();
    }

    @Override
    public void onBackground() {
        // The null check covers calls made after onRemove has cleared the keyboard.
        if (softKeyboard != null) {
            softKeyboard.onBackground();
        }
    }

    @Override
    public void onRemove() {
        if (softKeyboard != null) {
            // Released and set to null before the page leaves the queue; later onBackground calls
            // see null and skip it.
            softKeyboard.onRemove();
            softKeyboard = null;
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

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof Integer) {
            // Any Integer other than 20602 maps to 20601: 20602 gives 20602, and 20605 gives
            // 20601. A null param or a non-Integer value keeps the current id.
            pageId = (Integer) param.getValue() == PAGE_ID_RG ? PAGE_ID_RG : PAGE_ID_SG;
        }
    }
}
