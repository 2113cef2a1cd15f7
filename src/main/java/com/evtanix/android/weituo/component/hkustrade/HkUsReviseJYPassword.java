/*
 * A password-change screen with three fields: old, new and confirm. The `flag` value from the
 * layout XML picks how a change is sent. Inflation calls `registerEvent` to bind the views, and
 * `onForeground` then applies the theme and sets up the custom keyboard, so both depend on fields
 * bound at inflation. A confirm tap, or the Done key on the last field, runs `clickEvent`. It
 * checks the inputs in a fixed order and then sends either an async `HURequest`, whose callback
 * shows a toast, or a text request through `MiddlewareProxy`, whose reply comes back through
 * `receive`. A success dialog, or a reply on one frame id, ends the trading session.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.ToastCompat;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.RegexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as a page component (foreground, background and remove hooks) and as a network client
 * whose `receive` gets the replies to requests sent under the id from `getInstanceid`.
 */
public class HkUsReviseJYPassword extends WeiTuoActionbarFrame implements NetWorkClinet, Component {

    /**
     * 交易密码修改
     */
    public static final int JIAOYI_XIUGAI = 1;
    /**
     * 通讯密码修改
     */
    public static final int COMMUNICATION_XIUGAI = 2;
    /**
     * 强制修改交易密码
     */
    public static final int FORCE_XIUGAI = 3;

    private LinearLayout linearLayout;

    /**
     * Stays -1 when the XML gives no `flag` attribute or gives 0, and then the `switch` in
     * `clickEvent` falls to `default` and sends nothing.
     */
    private int flag = -1;

    private EditText edtOldTransactionPsw;

    private EditText edtNewTransactionPsw;

    private EditText edtVerifyAgain;

    private TextView tvOldTitle, tvConfirmTitle, tvNewTitle;

    private Button btnConfirm;

    /**
     * Holds the last id from `QueueManagement`; it stays -1 if the first lookup hits a full queue.
     */
    private int instanceid = -1;

    private HexinCommonSoftKeyboard mSoftKeyboard;

    private TextView password_tip;

    /**
     * Built on the thread that constructs the view, so its posts from `receive` run the dialogs on
     * that thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Set once `registerEvent` has bound the views, so a second call does not rebind them or add
     * their listeners again.
     */
    private boolean init = false;

    public HkUsReviseJYPassword(Context context) {
        this(context, null, 0);
    }

    public HkUsReviseJYPassword(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkUsReviseJYPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before inflation finishes, so `flag` is known before any click can reach
        // `clickEvent`.
        analyticMark(attrs);
    }

    /**
     * @return 返回 flag
     */
    public int getFlag() {
        return flag;
    }

    private void analyticMark(AttributeSet attrs) {
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.RevisePassword);
        // Reads index 1 of the `RevisePassword` styleable with 0 as the default, and 0 means "not
        // set". For example, an XML value of 3 gives `FORCE_XIUGAI`.
        int flagTemp = attr.getInt(1, 0);
        if (flagTemp != 0) {
            flag = flagTemp;
        }
        // A `TypedArray` must be recycled once read; it is done here, after the single value has
        // been copied out.
        attr.recycle();
    }

    @Override
    protected void onFinishInflate() {
        registerEvent();
        super.onFinishInflate();
    }

    /**
     * Runs on every `onForeground`, not once, so a theme change takes effect the next time the
     * page shows. It uses fields from `registerEvent` that it does not null-check.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        linearLayout.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
        TextView splt2 = (TextView) findViewById(R.id.splt2);
        splt2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        TextView splt3 = (TextView) findViewById(R.id.splt3);
        splt3.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        int hintColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        edtOldTransactionPsw.setTextColor(hintColor);
        edtNewTransactionPsw.setTextColor(hintColor);
        edtVerifyAgain.setTextColor(hintColor);
        btnConfirm.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.weituo_blue_button));
        password_tip.setTextColor(ThemeManager.getColor(getContext(), R.color.new_dark_red));
        password_tip.setText(getResources().getString(R.string.jymm_tip_text));
        tvOldTitle.setTextColor(hintColor);
        tvConfirmTitle.setTextColor(hintColor);
        tvNewTitle.setTextColor(hintColor);
    }

    /**
     * Binds every view field and installs the click, touch and IME listeners. `initTheme` and
     * `initSoftKeyboard` dereference these fields, so this must run first.
     */
    private void registerEvent() {
        if (!init) {
            linearLayout = (LinearLayout) findViewById(R.id.rect);
            edtOldTransactionPsw = (EditText) findViewById(R.id.edt_old_transaction_psw);
            edtNewTransactionPsw = (EditText) findViewById(R.id.edt_new_transaction_psw);
            edtVerifyAgain = (EditText) findViewById(R.id.edt_verify_again);
            tvOldTitle = (TextView) findViewById(R.id.tv_old_password_title);
            tvNewTitle = (TextView) findViewById(R.id.tv_new_password_title);
            tvConfirmTitle = (TextView) findViewById(R.id.tv_confirm_password_title);
            btnConfirm = (Button) findViewById(R.id.btn_confirm);
            // Only the button is null-checked. A layout without `layout` or `edt_verify_again`
            // would fail on the lines below.
            if (btnConfirm != null) {
                btnConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickEvent(v);
                    }
                });
            }

            final View layout = findViewById(R.id.layout);
            layout.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch-down on the background hides the custom keyboard. Returning false
                    // leaves the event unconsumed, so child views still receive it.
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mSoftKeyboard != null) {
                            mSoftKeyboard.hideSoftKeyboard();
                        }
                    }
                    return false;
                }
            });
            // Makes the last field show a Done action labelled with the OK text.
            // `handleOnImeActionEvent` turns that action into a submit.
            edtVerifyAgain.setImeOptions(EditorInfo.IME_ACTION_DONE);
            String actionDone = getResources().getString(R.string.label_ok_key);
            edtVerifyAgain.setImeActionLabel(actionDone, EditorInfo.IME_ACTION_DONE);
            init = true;
            // Bound inside the same once-only block, after `init` is set. `initTheme` writes to it
            // on every foreground.
            password_tip = (TextView) findViewById(R.id.password_tip);
        }
    }

    /**
     * Reuses the current keyboard while it still has listeners. `onRemove` sets it to null, so the
     * next `onForeground` builds a fresh one and registers it with the page again.
     */
    private void initSoftKeyboard() {
        if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener =
                new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinImeAction(int actionId, View view) {
                // Routes each IME action from the custom keyboard to the shared handler, so the
                // field-to-field behaviour matches the system keyboard path.
                handleOnImeActionEvent(actionId, view);
            }

        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(listener);
        HexinCommonSoftKeyboard.HexinEditTextHolder holder =
                new HexinCommonSoftKeyboard.HexinEditTextHolder(edtOldTransactionPsw, 7);
        mSoftKeyboard.registeEditToKeyboard(holder);
        holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(edtNewTransactionPsw, 7);
        mSoftKeyboard.registeEditToKeyboard(holder);
        holder = new HexinCommonSoftKeyboard.HexinEditTextHolder(edtVerifyAgain, 7);
        mSoftKeyboard.registeEditToKeyboard(holder);
        // Registers the keyboard with the current page so that page-level handling can reach it.
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * Checks run in this order: old empty gives `remind1`, new empty gives `remind2`, confirm
     * empty gives `remind3`, a bad new format gives `remind20`, and a mismatch gives `remind4`.
     * For example, old "123456", new "654321", confirm "654320" passes the empty checks and, if
     * the format passes, stops at `remind4`. Only when all checks pass is anything sent.
     */
    private void clickEvent(View v) {
        if (v != null && v == btnConfirm) {
            String oldPsw = edtOldTransactionPsw.getText().toString();
            String newPsw = edtNewTransactionPsw.getText().toString();
            String againPsw = edtVerifyAgain.getText().toString();

            // `toString()` on the field text does not return null, so in effect each test here
            // checks for an empty string.
            if (oldPsw != null && !"".equals(oldPsw)) {// 原密码为空的处理
                if (newPsw != null && !"".equals(newPsw)) {// 新密码为空的处理
                    if (againPsw != null && !"".equals(againPsw)) {// 确认密码为空的处理
                        // The format alert shows when the new password fails
                        // RegexUtil.checkPswFormat; the old one is the account's own, so its format
                        // is not checked. Otherwise the flow moves on to the match check.
                        if (!RegexUtil.checkPswFormat(newPsw)) {
                            showAlert(R.string.revise_notice_remind20);
                        } else {// 判断新密码和确认密码是否一致
                            if (!newPsw.equals(againPsw)) {
                                showAlert(R.string.revise_notice_remind4);
                            } else {// 提交给服务器处理
                                // A value other than 1, 2 or 3 (including the default -1) sends
                                // nothing and gives the user no alert.
                                switch (flag) {
                                    case JIAOYI_XIUGAI:
                                        changePasswordRequest(oldPsw, newPsw, againPsw);
                                        break;
                                    case COMMUNICATION_XIUGAI:
                                        // Builds a CRLF-separated key=value body with three
                                        // ctrlid/ctrlvalue pairs for old, new and confirm, then
                                        // `reqctrl`. The `FORCE_XIUGAI` branch builds the same
                                        // body and differs only in the `reqctrl` value and the
                                        // second request argument.
                                        String xGString = "ctrlcount=3\r\nctrlid_0=36630\r\nctrlvalue_0=" + oldPsw
                                                + "\r\nctrlid_1=36631\r\nctrlvalue_1=" + newPsw + "\r\nctrlid_2=36632"
                                                + "\r\nctrlvalue_2=" + againPsw + "\r\nreqctrl=4558";
                                        // The reply is not handled here; it arrives later through
                                        // `receive`, tied to this view by the instance id.
                                        MiddlewareProxy.request(2614, 1815,
                                                getInstanceid(), xGString);
                                        break;
                                    case FORCE_XIUGAI:
                                        String maString = "ctrlcount=3\r\nctrlid_0=36630\r\nctrlvalue_0=" + oldPsw
                                                + "\r\nctrlid_1=36631\r\nctrlvalue_1=" + newPsw + "\r\nctrlid_2=36632"
                                                + "\r\nctrlvalue_2=" + againPsw + "\r\nreqctrl=3810";
                                        MiddlewareProxy.request(2614,
                                                1833, getInstanceid(), maString);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } else {
                        showAlert(R.string.revise_notice_remind3);
                    }
                } else {
                    showAlert(R.string.revise_notice_remind2);
                }
            } else {
                showAlert(R.string.revise_notice_remind1);
            }
        }
    }


    /**
     * 修改交易密码请求
     *
     * @param oldPwd
     * @param newPwd
     * @param priExp
     */
    private void changePasswordRequest(String oldPwd, String newPwd, String priExp) {
        // The old password goes under both `HTBH` and `ymm`, the new one under both `GDMM` and
        // `xmm`, and the confirmation under `PRI_EXP`. The request is enqueued asynchronously, so
        // the method returns before any answer arrives.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("REQTYPE", "L");
        hashMap.put("MMLB", "0");
        hashMap.put("cmd", "Change_Pwd_Get_VerifyCode");

        hashMap.put("HTBH", oldPwd);
        hashMap.put("GDMM", newPwd);
        hashMap.put("PRI_EXP", priExp);

        hashMap.put("ymm", oldPwd);
        hashMap.put("xmm", newPwd);
        HURequest request = new HURequest
                .Builder()
                .requestType(1376256)
                .frameId(2947)
                .paramsMap(hashMap)
                .pageId(1814)
                .build();
        HURetrofit.Companion.getInstance().createCall(request).enqueue(new HUCallback<RevisePasswordResult>() {
            @Override
            public void onResponse(StuffBaseStruct<RevisePasswordResult> response) {
                // Only JSON replies are examined. Any other reply type, like a call ending in
                // `onFailure`, gives the user no feedback.
                if (response instanceof StuffJsonStruct) {
                    RevisePasswordResult result = (RevisePasswordResult) ((StuffJsonStruct) response).getBody();
                    // Success depends only on the nested `extenddata.retcode` being "1"; the
                    // top-level `retcode` is not read. A null body, a missing `extenddata` or any
                    // other code shows the failure toast instead.
                    if (result != null && result.getExtenddata() != null
                            && "1".equals(result.getExtenddata().getRetcode())) {
                        ToastCompat.makeText(getContext(),
                                getResources().getString(R.string.price_warning_notice14), Toast.LENGTH_SHORT)
                                .show();
                        //交易密码修改
                        HkUsYYBInfoManager weituoInfoManager = HkUsYYBInfoManager.getInstance();
                        // After a successful change, the trading session is exited through the
                        // info manager, skipped if it returns null. The user therefore has to sign
                        // in again, presumably with the new password.
                        if (weituoInfoManager != null) {
                            weituoInfoManager.exitWeituoTrade();
                        }
                    } else {
                        ToastCompat.makeText(getContext(),
                                getResources().getString(R.string.price_warning_notice15),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * @return instanceid
     */
    public int getInstanceid() {

        // Asks `QueueManagement` for an id on every call. On `QueueFullException` the previous
        // value is kept and returned, which is -1 if no lookup has succeeded yet.
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * @param strId strId
     */
    private void showAlert(int strId) {
        final String text = getContext().getResources().getString(R.string.label_ok_key);
        final String title = getContext().getResources().getString(R.string.notice);
        // The dialog is shown only if the resource text is non-empty. The OK button just dismisses
        // it, and dismissing has no side effects.
        String warningText = getContext().getResources().getString(strId);
        if (warningText != null && !"".equals(warningText)) {
            final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), title, warningText, text);
            tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            tipDialog.show();
        }
    }

    /**
     * @param title     title
     * @param content   content
     * @param isSuccess isSuccess
     */
    private void showAlertBySystem(String title, String content, final boolean isSuccess) {
        // A null or empty title falls back to the system-info string, and empty content falls back
        // to a default message. The title always gets a colon appended, so "Info" becomes "Info:".
        if (TextUtils.isEmpty(title)) {
            title = getContext().getResources().getString(R.string.system_info);
        }
        if (TextUtils.isEmpty(content)) {
            content = getContext().getResources().getString(R.string.not_support_modify_success);
        }
        final String text = getContext().getResources().getString(R.string.label_ok_key);
        final String message = title + ":";
        final String s = content;
        final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), message, s, text);
        tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal (OK button or back key), so with `isSuccess` true the
                // trading session is always exited once the dialog closes.
                if (isSuccess) {
                    WeiTuoUtil.exitHkUsWeituoTrade();
                }
            }
        });
        tipDialog.show();
    }

    @Override
    public void onForeground() {
        // Theme first, then keyboard. Both rely on views bound at inflation.
        initTheme();
        initSoftKeyboard();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases this view's queue id and drops the keyboard, so the next foreground builds it
        // again in `initSoftKeyboard`.
        QueueManagement.remove(this);
        mSoftKeyboard = null;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void request() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 30 carries a menu event. Menu id 6812 triggers a jump to frame 1722, and
        // other ids are ignored.
        if (param.getValueType() == 30) {
            EQMenuEventInfo menuEvent = (EQMenuEventInfo) param.getValue();
            if (menuEvent.getMenuId() == 6812) {
                // 返回上一层
                EQGotoFrameAction action = new EQGotoFrameAction(1, 1722);
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct struct) {

        // Only text replies are handled. Frame id 2602 exits trading at once with no dialog. Id
        // 3002 shows the server content with the system title and exits on dismiss. Any other
        // reply shows the server caption and content and stays on the page. The dialogs are posted
        // through `mHandler` so they open on its thread.
        if (struct instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) struct;
            final String caption = stuffTextStruct.getCaption();
            final String content = stuffTextStruct.getContent();
            if (stuffTextStruct.getFrameId() == 2602) {
                WeiTuoUtil.exitHkUsWeituoTrade();
            } else if(stuffTextStruct.getId() == 3002) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAlertBySystem(null, content, true);
                    }
                });
            }else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showAlertBySystem(caption, content, false);
                    }
                });
            }

        }
    }

    public void handleOnImeActionEvent(int actionId, View v) {
        // Only action -101 is handled. It moves focus old → new → confirm, and on the confirm
        // field it submits as if the button had been tapped.
        if (actionId == -101) {
            if (v == edtVerifyAgain) {
                clickEvent(btnConfirm);
            } else if (v == edtOldTransactionPsw) {
                edtNewTransactionPsw.requestFocus();
            } else if (v == edtNewTransactionPsw) {
                edtVerifyAgain.requestFocus();
            }
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Empties all three password fields without touching focus or the keyboard.
     */
    private void resetView() {
        edtOldTransactionPsw.setText("");
        edtNewTransactionPsw.setText("");
        edtVerifyAgain.setText("");
    }

    /**
     * Returns the same page id that `changePasswordRequest` places in its `HURequest`.
     */
    private int getModifyPasswordPageId() {
        return 1814;
    }

    @Override
    public void onActivity() {

    }

    /**
     * Shape of the JSON body decoded for `changePasswordRequest`. Of its fields, this file reads
     * only `extenddata` and, inside it, `retcode`.
     */
    static class RevisePasswordResult {
        private ExtenddataBean extenddata;
        private String retcode;
        private List<?> tabledata;
        private List<?> textdata;

        public ExtenddataBean getExtenddata() {
            return extenddata;
        }

        public void setExtenddata(ExtenddataBean extenddata) {
            this.extenddata = extenddata;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public List<?> getTabledata() {
            return tabledata;
        }

        public void setTabledata(List<?> tabledata) {
            this.tabledata = tabledata;
        }

        public List<?> getTextdata() {
            return textdata;
        }

        public void setTextdata(List<?> textdata) {
            this.textdata = textdata;
        }

        /**
         * Nested part of the reply. Its `retcode` decides success or failure in the request
         * callback, and its other fields are only carried.
         */
        public static class ExtenddataBean {

            private String _model;
            private String EXTEND;
            private String ANSTYPE;
            private String retcode;

            public String get_model() {
                return _model;
            }

            public void set_model(String _model) {
                this._model = _model;
            }

            public String getEXTEND() {
                return EXTEND;
            }

            public void setEXTEND(String EXTEND) {
                this.EXTEND = EXTEND;
            }

            public String getANSTYPE() {
                return ANSTYPE;
            }

            public void setANSTYPE(String ANSTYPE) {
                this.ANSTYPE = ANSTYPE;
            }

            public String getRetcode() {
                return retcode;
            }

            public void setRetcode(String retcode) {
                this.retcode = retcode;
            }
        }
    }

}
