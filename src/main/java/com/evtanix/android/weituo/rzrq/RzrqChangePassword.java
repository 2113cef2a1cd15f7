/*
 * Lays out a credit-account password change form with old, new and confirm fields, checks the
 * input locally, and sends the change as a text request through MiddlewareProxy. The constructor
 * that takes attributes reads transactionStyle first, because onFinishInflate's initViews uses it
 * to pick revisePassWordId. initViews also allocates the request id that onRemove later releases.
 * Validation failures and server replies both go through PasswordMessageHandler as message codes,
 * and those codes become tip or result dialogs. The result dialog's listeners call back through
 * the static accessors (finishPasswordChange, exitToLogon) to move to another frame. Function
 * flags read at inflation set the length limits and decide whether the digit-rule text watcher is
 * attached to the new-password fields.
 */
package com.evtanix.android.weituo.rzrq;

import unnamed.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.regex.Pattern;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.AccountUtil;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.WeituoNewUtil;
import unnamed.PasswordCancelClickListener;
import unnamed.PasswordChangeCallback;
import unnamed.PasswordChangeClickListener;
import unnamed.RzrqChangePasswordDismissListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.plat.android.R;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import unnamed.ToastWindow;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class RzrqChangePassword extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet {
    /**
     * hasRepeatedDigits flags a password that contains any of these three-character runs, so
     * "a1112" is flagged because it contains "111".
     */
    private static final String[] REPEATED_DIGIT_CODES = new String[] { "111", "222", "333", "444", "555", "666", "777", "888", "999", "000" };
    /**
     * hasSequence flags any three-character window found inside either string, so "x345" is caught
     * by the ascending string and "x210" by the descending one.
     */
    private static final String[] SEQUENCE_DIGIT_STRINGS = new String[] { "0123456789", "9876543210" };
    /**
     * Matches only strings made wholly of ASCII digits; because of the *, the empty string also
     * matches.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("^[0-9]*$");

    private LinearLayout mContainer;
    private EditText mOldPasswordEditText;
    private EditText mNewPasswordEditText;
    private EditText mNewPasswordConfirmEditText;
    private Button mSubmitButton;
    private PasswordMessageHandler messageHandler;
    /**
     * Sent as the instance id of the change request so that the reply reaches receive; it stays -1
     * if allocation throws QueueFullException.
     */
    private int requestid = -1;
    private HexinCommonSoftKeyboard hxEditKeyboard;
    /**
     * Read from the RzrqTransaction styled attribute with a default of 1; it stays 0 when the
     * one-argument constructor is used, since that constructor never calls init.
     */
    private int transactionStyle;
    /**
     * Sent as ctrlvalue_2: 1558 for style 1, 1560 for style 2, and -1 for any other style.
     */
    private int revisePassWordId = -1;
    private boolean xyPtChangeEnabled;
    /**
     * 10000 means no configured limit, and onClick compares maxPasswordLength against it to choose
     * which length check runs; both values change only when is_limit_password_nums is on.
     */
    private int maxPasswordLength = 10000, minPasswordLength = 0;
    private boolean changchengStyle = false;
    /**
     * String resource id of the rule the text watcher last found broken, or -1; onClick shows it
     * as a toast and refuses to submit while it is set.
     */
    private int pendingErrorRes = -1;

    // Accessors used by the keyboard and dialog callbacks outside this package
    public static int getTransactionStyle(RzrqChangePassword password) {
        return password.transactionStyle;
    }

    /**
     * Passes a soft-keyboard key event on to moveFocus.
     */
    public static void handleKeyAction(RzrqChangePassword password, int keyCode, View view) {
        password.moveFocus(keyCode, view);
    }

    public static boolean isXyPtChangeEnabled(RzrqChangePassword password) {
        return password.xyPtChangeEnabled;
    }

    public static void exitToLogon(RzrqChangePassword password) {
        password.logoutAndExit();
    }

    public static void finishPasswordChange(RzrqChangePassword password) {
        password.onPasswordChanged();
    }

    public static PasswordMessageHandler getMessageHandler(RzrqChangePassword password) {
        return password.messageHandler;
    }

    public RzrqChangePassword(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the styled attributes, so inflating from layout is what sets
     * transactionStyle before initViews needs it.
     */
    public RzrqChangePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
        transactionStyle = array.getInt(0, 1);
        array.recycle();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
    
    private void initViews() {
        // Every function flag in this class counts as on only when its value is 10000, and 0 is
        // the default when the flag is missing.
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_changcheng_passwordstyle", 0) == 10000) {
            changchengStyle = true;
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_limit_password_nums", 0) == 10000) {
            // The limits come from two string resources; any lookup or parse failure falls back to
            // 16 and 6 for both values.
            try {
                maxPasswordLength = Integer.parseInt(getResources().getString(2131167678));
                minPasswordLength = Integer.parseInt(getResources().getString(2131167679));
            } catch (Exception e) {
                maxPasswordLength = 16;
                minPasswordLength = 6;
            }
        }
        mContainer = (LinearLayout)findViewById(2131559346);
        mOldPasswordEditText = (EditText)findViewById(2131562564);
        mNewPasswordEditText = (EditText)findViewById(2131562565);
        mNewPasswordConfirmEditText = (EditText)findViewById(2131562566);
        // In this style the length filters impose no practical cap, and the new and confirm fields
        // are checked instead on focus loss and on every edit.
        if (changchengStyle) {
            mOldPasswordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
            mNewPasswordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
            mNewPasswordConfirmEditText.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(Integer.MAX_VALUE) });
            mNewPasswordEditText.setOnFocusChangeListener(new PasswordFocusListener());
            mNewPasswordConfirmEditText.setOnFocusChangeListener(new PasswordFocusListener());
            mNewPasswordEditText.addTextChangedListener(new PasswordTextWatcher());
            mNewPasswordConfirmEditText.addTextChangedListener(new PasswordTextWatcher());
        } else if (MiddlewareProxy.getFunctionManager().getFunctionValue("restrict_rzrq_pass_length", 0) == 10000) {
            // The array holds the caps for the old, new and confirm fields, in that order, so it
            // must have at least three entries.
            int[] passwordLengths = getResources().getIntArray(2131427694);
            mOldPasswordEditText.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(passwordLengths[0]) });
            mNewPasswordEditText.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(passwordLengths[1]) });
            mNewPasswordConfirmEditText.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(passwordLengths[2]) });
        }
        mSubmitButton = (Button)findViewById(2131562202);
        mSubmitButton.setOnClickListener(this);
        if (transactionStyle == 1) {
            revisePassWordId = 1558;
        } else if (transactionStyle == 2) {
            revisePassWordId = 1560;
        }
        try {
            // The id ties replies to this view through receive and must be given back in onRemove.
            requestid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("wt_login_is_xy_pt_change", 0) == 10000) {
            xyPtChangeEnabled = true;
        } else {
            xyPtChangeEnabled = false;
        }
        initKeyboard();
        messageHandler = new PasswordMessageHandler();
    }
    
    private void initKeyboard(){
        // A new keyboard is built only when none exists or isListenersExist reports false, so a
        // second call does not register the fields twice.
        if(hxEditKeyboard == null || !hxEditKeyboard.isListenersExist()){
            hxEditKeyboard = new HexinCommonSoftKeyboard(getContext());
            PasswordChangeCallback callback = new PasswordChangeCallback(this);
            hxEditKeyboard.registeHexinEditAndSoftKeyboardListener(callback);
            // All three fields are registered with the same keyboard kind, 14, and their callbacks
            // go through PasswordChangeCallback.
            HexinCommonSoftKeyboard.HexinEditTextHolder olderField = new HexinCommonSoftKeyboard.HexinEditTextHolder(mOldPasswordEditText,14);
            hxEditKeyboard.registeEditToKeyboard(olderField);
            HexinCommonSoftKeyboard.HexinEditTextHolder newField = new HexinCommonSoftKeyboard.HexinEditTextHolder(mNewPasswordEditText,14);
            hxEditKeyboard.registeEditToKeyboard(newField);
            HexinCommonSoftKeyboard.HexinEditTextHolder newField1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(mNewPasswordConfirmEditText,14);
            hxEditKeyboard.registeEditToKeyboard(newField1);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(hxEditKeyboard);
        }
    }
    
    private void moveFocus(int keyCode,View view){
        // Key -101 moves forward from old to new to confirm, and on the confirm field it clicks
        // submit.
        if(keyCode == -101){
            if(view == mOldPasswordEditText){
                mNewPasswordEditText.requestFocus();
            }else if(view == mNewPasswordEditText){
                mNewPasswordConfirmEditText.requestFocus();
            }else if(view == mNewPasswordConfirmEditText){
                mSubmitButton.performClick();
            }
        }
    }
    
    /**
     * Runs on every onForeground so the page picks up the current theme each time it comes back.
     */
    private void applyTheme() {
            setBackgroundColor(ThemeManager.getColor(getContext(),
             2131493245));
            int textColor = ThemeManager.getColor(getContext(), 2131493832);
            int textColorHint = ThemeManager.getColor(getContext(), 2131493841);
            mContainer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838569));
            ((TextView)findViewById(2131559348)).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
            ((TextView)findViewById(2131560298)).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493505));
            mOldPasswordEditText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
            mOldPasswordEditText.setHintTextColor(textColorHint);
            mNewPasswordEditText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
            mNewPasswordEditText.setHintTextColor(textColorHint);
            mNewPasswordConfirmEditText.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
            mNewPasswordConfirmEditText.setHintTextColor(textColorHint);
            mSubmitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130839642));
    }
    
    @Override
    public void onClick(View v) {
        if (v == mSubmitButton) {
            // Set by the first check that fails; each failure sends its own code to
            // PasswordMessageHandler, which shows the matching tip, and the later checks skip once
            // it is set.
            boolean flag = false;
            String oldWtPw = mOldPasswordEditText.getText().toString();
            String newWtPw = mNewPasswordEditText.getText().toString();
            String comfirmNewWtPw = mNewPasswordConfirmEditText.getText().toString();
            if (oldWtPw == null || "".equals(oldWtPw)) {
                messageHandler.sendEmptyMessage(3);
                flag = true;
            } else if (newWtPw == null || "".equals(newWtPw)) {
                messageHandler.sendEmptyMessage(4);
                flag = true;
            } else if (comfirmNewWtPw == null || "".equals(comfirmNewWtPw)) {
                messageHandler.sendEmptyMessage(5);
                flag = true;
            } else if (!newWtPw.equals(comfirmNewWtPw)) {
                messageHandler.sendEmptyMessage(6);
                flag = true;
            } else if (oldWtPw.equals(newWtPw)) {
                messageHandler.sendEmptyMessage(9);
                flag = true;
            }
            // In changchengStyle without configured limits, both new fields must be 6 to 18
            // characters long, so a 5-character new password sends code 7.
            if (!flag && changchengStyle && maxPasswordLength == 10000) {
                if (mNewPasswordEditText.getText().length() < 6
                        || mNewPasswordConfirmEditText.getText().length() < 6
                        || mNewPasswordEditText.getText().length() > 18
                        || mNewPasswordConfirmEditText.getText().length() > 18) {
                    messageHandler.sendEmptyMessage(7);
                    flag = true;
                }
            }
            // This check runs even when an earlier one has failed, so a pending watcher error can
            // appear as a toast alongside a tip dialog.
            if (changchengStyle && pendingErrorRes != -1) {
                showToast(pendingErrorRes);
                flag = true;
            }
            // With configured limits, in any style, only the new field is checked; with min 6 and
            // max 16, "12345" sends code 8.
            if (!flag && maxPasswordLength != 10000) {
                if (mNewPasswordEditText.getText().length() < minPasswordLength
                        || mNewPasswordEditText.getText().length() > maxPasswordLength) {
                    messageHandler.sendEmptyMessage(8);
                    flag = true;
                }
            }
            if (!flag) {
                // The body is newline-separated key=value lines for three controls: the old
                // password, the new password and revisePassWordId, with no newline after the last
                // value.
                StringBuffer buffer = new StringBuffer();
                buffer.append("reqctrl=2027\n");
                buffer.append("ctrlcount=3\n");
                buffer.append("ctrlid_0=36708\n");
                buffer.append("ctrlvalue_0=").append(oldWtPw).append("\n");
                buffer.append("ctrlid_1=36709\n");
                buffer.append("ctrlvalue_1=").append(newWtPw).append("\n");
                buffer.append("ctrlid_2=36710\n");
                buffer.append("ctrlvalue_2=").append(revisePassWordId);
                String reqtext = buffer.toString();
                // Sent with requestid so the reply comes back to this view's receive.
                MiddlewareProxy.request(2605,
                        2016,
                        requestid, reqtext);
            }
        }
    }
    
    @Override
    public void request() {}
    
    @Override
    public void receive(StuffBaseStruct message) {
        // Only text replies are handled and any other type is ignored; the reply is posted as code
        // 1 so the dialog is built by the handler and not directly in receive.
        if (message instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct)message;
            errorResponse.getId();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = errorResponse;
            messageHandler.sendMessage(msg);
        }
    }
    
    @Override
    public void onForeground() {
        applyTheme();
    }

    @Override
    public void onPageFinishInflate() {}
    
    @Override
    public void onBackground() {
        // Relies on hxEditKeyboard having been created in initViews.
        hideKeyboard();
    }

    @Override
    public void onActivity() {
       
    }

    @Override
    public void onRemove() {
        if(hxEditKeyboard!=null){
            hxEditKeyboard.onRemove(); 
        }
        // Gives back the id that initViews allocated.
        InstanceIdManager.releaseInstanceId(this);
        
    }

    @Override
    public void lock() {}

    @Override
    public void unlock() {}
    
    @Override
    public void parseRuntimeParam(EQParam param) {}

    public int OnNotifyProcess(String cbFlag) {
        return 0;
    }
    
    /**
     * Shows the reply's caption and content and does nothing if either is empty; the reply id goes
     * to PasswordChangeClickListener, and dismissal is handled by
     * RzrqChangePasswordDismissListener.
     */
    private void showResultDialog(StuffTextStruct response){
        String message = response.getContent();
        String title = response.getCaption();
        int functionId = response.getId();
        if (message == null || "".equals(message)) {
            return;
        }
        if (title == null || "".equals(title)) {
            return;
        }
        Dialog dialog;
        String button = getResources().getString(2131165209);
        String titleText = title == null ? "" : title.toString();
        String contentText = message == null ? "" : message.toString();
        dialog = DialogFactory.createDialog(getContext(), titleText, contentText, button);
        Button buttonY;
        buttonY = (Button)dialog.findViewById(2131559040);
        buttonY.setOnClickListener(new PasswordChangeClickListener(this, functionId, dialog));
        dialog.setOnDismissListener(new RzrqChangePasswordDismissListener(this));
        dialog.show();
    }
    
    /**
     * Clears the forced-change flag and refreshes the fund accounts before the jump to frame 2647,
     * so that page sees the updated state.
     */
    private void logoutAndExit(){
        MiddlewareProxy.getmRuntimeDataManager().setNeedChangePassword(false);
        AccountManager.getInstance().refreshFundAccounts();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2647));
    }
    
    /**
     * If a login-time change was required, this queries the trade status, clears the login states
     * and opens frame 2602 with parameter 2021; otherwise a required credit password change leads
     * to a relogin frame; if neither flag is set, nothing happens.
     */
    private void onPasswordChanged(){
        EQGotoFrameAction request;
        EQAppFrame manager = AppEntryHolder.getEQAppFrame();
        RuntimeDataManager runtimeDataManager = manager.getRuntimeDataManager();
        if (runtimeDataManager != null) {
            if (runtimeDataManager.isNeedChangePassword()) {
                requestTradeStatus();
                runtimeDataManager.setNeedChangePassword(false);
                runtimeDataManager.setLoginState(false);
                runtimeDataManager.setRzrqXYLoginState(false);
                request = new EQGotoFrameAction(0, 2602);
                request.setRuningInUIThread(false);
                request.setParam(new EQGotoParam(0, new Integer(2021)));
                MiddlewareProxy.executorAction(request);
            } else if (runtimeDataManager.isNeedChangeCreditPassword()) {
                runtimeDataManager.setNeedChangeCreditPassword(false);
                request = new EQGotoFrameAction(0, WeituoNewUtil.getReloginPageId());
                final String qsId = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity())
                        .getConfig("qsid");
                // For qsid "339" the frame becomes 3401; every other qsid is overwritten below
                // with 3474 for web login or 2602, so the getReloginPageId value never survives.
                if ("339".equals(qsId)) {
                    request.setGotoFrameId(3401);
                }
                if ("191".equals(qsId) || "158".equals(qsId)) {
                    AccountManager.getInstance().selectDefaultAccount();
                } else if ("322".equals(qsId)) {
                    AccountManager.getInstance().selectDefaultAccount();
                    request.setParam(new EQParam(5, Integer.valueOf(2647)));
                }
                if (!"339".equals(qsId)) {
                    request.setGotoFrameId(AccountUtil.isWebLogin()?3474:2602);
                }
                MiddlewareProxy.executorAction(request);
            }
        }
    }
    
    /**
     * Fires a request with fixed arguments and an empty body; nothing in this class handles its
     * reply.
     */
    private void requestTradeStatus() {
        MiddlewareProxy.request(2602, 20307,
                10000,
                1310720, "");
    }
    
    /**
     * Works like showResultDialog, but its button only uses PasswordCancelClickListener and no
     * dismiss listener is set.
     */
    private void showTipDialog(String titleMsg, String contentMsg) {
        if (contentMsg == null || "".equals(contentMsg)) {
            return;
        }
        if (titleMsg == null || "".equals(titleMsg)) {
            return;
        }
    
        Dialog dialog;
        String button = getResources().getString(2131165209);
        String titleText = titleMsg == null ? "" : titleMsg.toString();
        String contentText = contentMsg == null ? "" : contentMsg.toString();
        dialog = DialogFactory.createDialog(getContext(), titleText, contentText, button);
        Button buttonY;
        buttonY = (Button)dialog.findViewById(2131559040);
        buttonY.setOnClickListener(new PasswordCancelClickListener(this, dialog));
        dialog.show();
    }
    
    /**
     * Attached only in changchengStyle, to the new and confirm fields.
     */
    class PasswordFocusListener implements View.OnFocusChangeListener {

        private PasswordFocusListener() {}

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                if (v instanceof EditText) {
                    EditText editText = (EditText)v;
                    // Since the listener exists only in changchengStyle, this reduces to having no
                    // configured limit; leaving a field with 5 or 19 characters, or empty, shows
                    // the length toast.
                    if (!changchengStyle || maxPasswordLength == 10000) {
                        if (editText.getText().length() < 6 || editText.getText().length() > 18) {
                            showToast(2131168050);
                        }
                    }
                }
            }
        }
    }  
    
    
    private void showToast(int strId) {
        ToastWindow toast = ToastWindow.makeToast(getContext(),
                getResources().getString(strId), 4000, 3);
        toast.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        toast.show();
    }
    
    /**
     * "21114" returns true because it contains "111", while "1212" returns false.
     */
    private boolean hasRepeatedDigits(String s) {
        boolean result = false;
        for (String pattern : REPEATED_DIGIT_CODES) {
            if (s.indexOf(pattern) >= 0) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Slides a three-character window across s: "1345" returns true through "345", "9134" returns
     * false, and any string shorter than 3 characters returns false.
     */
    private boolean hasSequence(String s) {
        boolean result = false;
        final int length = s.length();
        final int LEN = 3;
        if (length >= LEN) {
            final int end = length - LEN;
            String partial;
            for (int i = 0; i <= end; ++i) {
                partial = s.substring(i, i + LEN);
                String[] sequences = SEQUENCE_DIGIT_STRINGS;
                int count = sequences.length;
                for (int index = 0; index < count; ++index) {
                    String digitsString = sequences[index];
                    if (digitsString.indexOf(partial) >= 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * The empty string counts as digits, so an empty field passes this rule.
     */
    private boolean isNotDigits(String s) {
        return !DIGITS_PATTERN.matcher(s).matches();
    }
    
    /**
     * When the text before the edit kept the rules, the new text is checked. An offending edit
     * shows a tip and is undone in afterTextChanged.
     */
    class PasswordTextWatcher implements TextWatcher {

        /**
         * s1 holds the text after the edit and s2 the text before it.
         */
        private String s1;

        private String s2;

        /**
         * True when the text before the edit passed all three rules, so only edits that start from
         * a valid state are checked and can be undone.
         */
        private boolean flag = false;
        
        private PasswordTextWatcher() {}
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // The whole text before the edit.
            s2 = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // With "12" before and "123" after, "12" passes every rule, so flag is true; "123"
            // then matches a sequence, the tip is shown, and afterTextChanged puts back "12".
            if (hasSequence(s2)) {
                flag = false;
            } else if (hasRepeatedDigits(s2)) {
                flag = false;
            } else if (isNotDigits(s2)) {
                flag = false;
            } else {
                flag = true;
            }
            // A clean edit sets pendingErrorRes back to -1, so a field that was restored and then
            // edited correctly stops blocking submission.
            if (flag) {
                s1 = s.toString();
                int code = -1;
                if (hasSequence(s1)) {
                    code = 2131168052;
                } else if (hasRepeatedDigits(s1)) {
                    code = 2131168051;
                } else if (isNotDigits(s1)) {
                    code = 2131168053;
                }
                pendingErrorRes = code;
                if (code != -1) {
                    showTipDialog(
                            getContext().getResources().getString(2131165237),
                            getContext().getResources().getString(code));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rewrites the field to the text s2 before the edit when the edit broke a rule.
            if (flag && pendingErrorRes != -1) {
                // pendingErrorRes is cleared first because replace calls this watcher again; on
                // that second pass s2 is the rejected text, which fails the rules, so flag turns
                // false and the restored text is kept.
                pendingErrorRes = -1;
                s.replace(0, s.length(), s2);
            }
        }

    }
    /**
     * Created in initViews, so it runs on the looper of the thread that inflated the view; codes 3
     * to 9 come from onClick and code 1 from receive.
     */
    public class PasswordMessageHandler extends Handler
    {
        
        private PasswordMessageHandler() {}
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 3:
                    showTipDialog("提示：", "请输入原密码！");
                    break;
                case 4:
                    showTipDialog("提示：", "请输入新密码！");
                    break;
                case 5:
                    showTipDialog("提示：", "请再次输入新密码！");
                    break;
                case 6:
                    showTipDialog("提示：", "新密码输入不一致！");
                    break;
                case 9:
                    showTipDialog("提示：", getResources().getString(2131168043));
                    break;
                case 7:
                    showTipDialog("提示：", getResources().getString(2131168050));
                    break;
                case 8:
                    // With min 6 and max 16, the tip names both bounds as 6 and 16.
                    showTipDialog("提示：", "新密码应为" + minPasswordLength + "位~" + maxPasswordLength + "位!");
                    break;
                case 2:
                    mOldPasswordEditText.setText("");
                    mNewPasswordEditText.setText("");
                    mNewPasswordConfirmEditText.setText("");
                    break;
                case 1:
                    showResultDialog((StuffTextStruct)msg.obj);
                    break;
            }
        }
    }
    
    /**
     * 用于取消键盘
     */
    private void hideKeyboard() {
        // Called from onBackground; it assumes initViews has already created hxEditKeyboard.
        hxEditKeyboard.hideSoftKeyboard();
    }
    
    

}
