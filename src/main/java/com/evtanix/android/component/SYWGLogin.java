/*
 * Builds its own form in code: a phone field, a row with a code field and a send button, and a
 * confirm button. sendCode checks the number, keeps it together with a new code from
 * WeiTuoPhoneNumVerify, queues the request under a QueueManagement id and posts LoginCountdownTask
 * on the view's handler. login compares the typed phone and code with the kept pair. The countdown
 * state is private, and the static accessors exist for the task. countdownStopped is set both by a
 * successful login and by removal. A text reply is shown in a dialog.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

import unnamed.LoginCountdownTask;

/**
 * Login by phone activation (the is_sywg_login_style login): a phone number gets a code by SMS
 * (client-made and sent through the SMS service with WeiTuoPhoneNumVerify's request, 2020/1101),
 * after which the send button counts down (LoginCountdownTask, from sms_delay_time as in
 * LoginQSNew); the login button checks the typed code, and a match records the phone as activated
 * (is_sywg_login_activated, read by FirstPageNaviBarCc, and the phone number AboutUsShenWan shows)
 * and leaves the page. Every fifth second of the countdown the send button's disabled look is
 * refreshed. The code gives no text for a wrong code; the one below is the writer's.
 */
public class SYWGLogin extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendButton;
    private Button loginButton;
    private String sendText;
    /**
     * The countdown value is loaded from sms_delay_time in sendCode and lowered only through
     * decreaseCountdown.
     */
    private int countdown;
    /**
     * Starts as true, so no countdown counts as running before the first send.
     */
    private boolean countdownStopped = true;
    private final Handler handler = new Handler();
    /**
     * sentPhone and sentCode are set together, only after the number passes the check. Whenever
     * sentCode is non-null, sentPhone is too.
     */
    private String sentPhone;
    private String sentCode;

    public SYWGLogin(Context context) {
        super(context);
    }

    public SYWGLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        phoneInput = new EditText(getContext());
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint(R.string.hint_phone);
        codeInput = new EditText(getContext());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("验证码");
        sendButton = new Button(getContext());
        sendButton.setText("获取验证码");
        // The button's first label is kept for getSendText.
        sendText = sendButton.getText().toString();
        loginButton = new Button(getContext());
        loginButton.setText(R.string.button_ok);
        sendButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        addView(phoneInput);
        LinearLayout codeRow = new LinearLayout(getContext());
        // A width of 0 with weight 1 lets the code field take all the width the send button
        // leaves.
        codeRow.addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        codeRow.addView(sendButton);
        addView(codeRow);
        addView(loginButton);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendCode();
        } else if (v == loginButton) {
            login();
        }
    }

    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        // After trimming, the number must be exactly eleven digits starting with 1. "10000000000"
        // passes, while a ten-digit number or one with a leading "+" shows the dialog.
        if (!Pattern.matches("^1\\d{10}$", phone)) {
            showMsgDialog(getResources().getString(R.string.alert_username_null_qs_new));
            return;
        }
        sentPhone = phone;
        sentCode = WeiTuoPhoneNumVerify.makeAuthCode();
        try {
            // The phone and the code are formatted into WeiTuoPhoneNumVerify's template in that
            // order. The QueueManagement entry is removed again in receive or onRemove.
            MiddlewareProxy.request(WeiTuoPhoneNumVerify.FRAMEID, WeiTuoPhoneNumVerify.PAGEID, QueueManagement.getId(this),
                    String.format(WeiTuoPhoneNumVerify.GAIN_AUTH_CODE_REQ_STR, sentPhone, sentCode));
        } catch (QueueFullException e) {
            e.printStackTrace();
            // On a full queue the button stays enabled and no countdown starts, so the user can
            // tap again.
            return;
        }
        sendButton.setEnabled(false);
        // The delay is a string resource parsed as an int. It runs after the request is queued,
        // and a non-numeric value throws NumberFormatException here.
        countdown = Integer.parseInt(getResources().getString(R.string.sms_delay_time));
        // Cleared before the first post, so the task starts with a running countdown.
        countdownStopped = false;
        handler.post(new LoginCountdownTask(this));
    }

    private void login() {
        // A missing sent code, an empty input or a mismatch each show a dialog, and nothing is
        // saved.
        if (sentCode == null) {
            showMsgDialog(getResources().getString(R.string.get_auth_code_first));
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            showMsgDialog(getResources().getString(R.string.input_auth_code_first));
            return;
        }
        // Both the current phone field and the code must match what was sent, so changing one
        // digit of the number after sending fails even with the right code. sentPhone is non-null
        // here because it was set together with sentCode.
        if (sentPhone.equals(phoneInput.getText().toString().trim()) && sentCode.equals(code)) {
            // The countdown is flagged stopped, then both preference values are saved before the
            // back action leaves the page.
            countdownStopped = true;
            SPHelper.saveBooleanSPValue(getContext(), "is_sywg_login_activated", "_key_sywg_activate", true);
            SPHelper.saveStringSPValue(getContext(), "_sp_sywg_login_phone_num", "_key_sywg_active_phone_num", sentPhone);
            MiddlewareProxy.executorAction(new EQBackAction(1));
        } else {
            showMsgDialog("验证码错误，请重新输入");
        }
    }

    private void showMsgDialog(String message) {
        // A null positive listener means OK just closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), null)
                .create().show();
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // The queue entry is removed for any reply. Only text replies are shown, and they are
        // posted to the UI thread.
        QueueManagement.remove(this);
        if (struct instanceof StuffTextStruct) {
            final String content = ((StuffTextStruct) struct).getContent();
            post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog(content);
                }
            });
        }
    }

    /* Entries of LoginCountdownTask */

    public static boolean isCountdownStopped(SYWGLogin login) {
        // Read by the task to decide whether to keep counting.
        return login.countdownStopped;
    }

    public static int getCountdown(SYWGLogin login) {
        return login.countdown;
    }

    public static void decreaseCountdown(SYWGLogin login) {
        // No lower bound is kept here, so stopping at zero is up to the caller.
        login.countdown--;
    }

    public static Button getSendButton(SYWGLogin login) {
        return login.sendButton;
    }

    public static String getSendText(SYWGLogin login) {
        return login.sendText;
    }

    public static Handler getHandler(SYWGLogin login) {
        // This is the same handler the first task step was posted on, so later steps and the
        // onRemove cleanup use one queue.
        return login.handler;
    }

    /** Keeps the counting send button disabled and grey (0xFF888888, as LoginQSNew's countdown). */
    public static void refreshStatus(SYWGLogin login) {
        // The enabled state is forced to false on every call, so a countdown step cannot leave the
        // button clickable.
        login.sendButton.setEnabled(false);
        login.sendButton.setTextColor(-7829368);
    }

    @Override
    public void onForeground() {
        // Only the background follows the theme. The inputs and buttons built in code keep their
        // default colors.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // The countdown is marked stopped, every pending task step on the handler is dropped, and
        // the queue entry is removed.
        countdownStopped = true;
        handler.removeCallbacksAndMessages(null);
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
