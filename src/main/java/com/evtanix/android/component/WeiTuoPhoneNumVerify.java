/*
 * Phone number check before WeiTuo login. sendCode checks the number, makes a six-digit code
 * locally, requests that it be sent, disables the send button and posts WeiTuoCountdownTask with
 * countdown at 60. The static getters and decreaseCountdown are what such a task can use.
 * verifyCode compares the typed number and code with the ones sent, counting wrong tries. On a
 * match it saves the number in preferences and goes to frame 2602. receive turns each reply into a
 * dialog on the view's thread.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import unnamed.WeiTuoCountdownTask;
import unnamed.WeiTuoDismissClickListener;
import unnamed.WeiTuoPhoneNumClearFocusTask;
import unnamed.WeiTuoPhoneNumVerifyCallback;
import unnamed.WeiTuoPhoneTouchListener;

/**
 * 委托前的手机号验证：输入手机号获取验证码（发送后倒计时才能再次获取），输入短信中的验证码校验，校验通过后记下
 * 该手机号并进入委托登录。验证码由客户端生成，经短信服务发给该手机号，同 GuoJinWeiTuoPhoneNumVerify。
 */
public class WeiTuoPhoneNumVerify extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    public static final int FRAMEID = 2020;
    public static final int PAGEID = 1101;
    /**
     * Formatted with the phone first and the code second; both go into the url as they are.
     */
    public static final String GAIN_AUTH_CODE_REQ_STR = "Host=wt_sms\nUrl=verify?reqtype=wt_confirm_code&phone=%s&code=%s";
    /**
     * The preference file, with the key below, where a matched number is stored.
     */
    private static final String SP_NAME = "_sp_wt_phone_number_verify";
    private static final String SP_KEY_PHONE = "_key_wt_verified_phone";
    /**
     * The value countdown gets on each send. Stepping it down is left to the posted task.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Wrong tries allowed per sent code, reset on each send. With 6, the first five misses show
     * the remaining count (5 down to 1), and the sixth drops the code.
     */
    private static final int MAX_VERIFY_TIMES = 6;

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendButton;
    private Button submitButton;
    /**
     * The send button's label as inflated, exposed through getButtonText.
     */
    private String buttonText;
    private int countdown;
    private HexinCommonSoftKeyboard keyboard;
    private Handler handler = new Handler();
    /**
     * Queue id of the pending request, -1 before any send. It is removed from QueueManagement when
     * a reply arrives.
     */
    private int instanceId = -1;

    /** The number the last code was sent to, and that code. */
    private String sentPhone;
    private String sentCode;
    private int remainVerifyTimes = MAX_VERIFY_TIMES;

    public WeiTuoPhoneNumVerify(Context context) {
        super(context);
    }

    public WeiTuoPhoneNumVerify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneInput = (EditText) findViewById(R.id.phone_edit);
        codeInput = (EditText) findViewById(R.id.sms_code_edit);
        sendButton = (Button) findViewById(R.id.btn_get_code);
        submitButton = (Button) findViewById(R.id.submit_btn);
        // Read right after inflation, before anything changes the button's label.
        buttonText = sendButton.getText().toString();
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeInput.setOnTouchListener(new WeiTuoPhoneTouchListener(this));
        keyboard = new HexinCommonSoftKeyboard(getContext());
        keyboard.registeHexinEditAndSoftKeyboardListener(new WeiTuoPhoneNumVerifyCallback(this));
        // Only the phone field is registered to this keyboard. The code field gets a touch
        // listener instead.
        keyboard.registeEditToKeyboard(new HexinCommonSoftKeyboard.HexinEditTextHolder(phoneInput, 13));
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendCode();
        } else if (v == submitButton) {
            verifyCode();
        }
    }

    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        // After trimming, the input must be a 1 followed by exactly ten digits. A 10-digit input
        // fails, and then nothing else changes.
        if (!Pattern.matches("^1\\d{10}$", phone)) {
            showMsgDialog(getResources().getString(R.string.alert_username_null_qs_new));
            return;
        }
        // A new send replaces the pending number and code, so a code from an earlier SMS no longer
        // matches, and it restores the full try count.
        sentPhone = phone;
        sentCode = makeAuthCode();
        remainVerifyTimes = MAX_VERIFY_TIMES;
        try {
            // Each send takes a new queue id, and receive removes it again.
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        MiddlewareProxy.request(FRAMEID, PAGEID, instanceId, String.format(GAIN_AUTH_CODE_REQ_STR, sentPhone, sentCode));
        // The button is disabled here; nothing in this method enables it again.
        sendButton.setEnabled(false);
        countdown = COUNTDOWN_SECONDS;
        handler.post(new WeiTuoCountdownTask(this));
    }

    /** A code of six random digits, made here and sent by SMS. */
    static String makeAuthCode() {
        StringBuilder code = new StringBuilder();
        // Each of the six digits is drawn independently from 0 to 9, so a leading zero can occur,
        // as in 034281. The result always has six characters.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private void verifyCode() {
        // This branch covers both no code sent yet and a code that was used up by too many misses.
        if (sentCode == null) {
            showMsgDialog(getResources().getString(R.string.get_auth_code_first));
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            showMsgDialog(getResources().getString(R.string.input_auth_code_first));
            return;
        }
        // Clearing focus is posted, so it runs after this click has been handled.
        post(new WeiTuoPhoneNumClearFocusTask(this));
        // The phone field is read again here, so a number edited after sending fails even with the
        // right code.
        if (sentPhone.equals(phoneInput.getText().toString().trim()) && sentCode.equals(code)) {
            SPConfig.saveStringSPValue(getContext(), SP_NAME, SP_KEY_PHONE, sentPhone);
            EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
            MiddlewareProxy.executorAction(action);
        } else {
            // For example, after two misses remainVerifyTimes is 4, and the dialog shows 4.
            remainVerifyTimes--;
            if (remainVerifyTimes > 0) {
                showMsgDialog(String.format(getResources().getString(R.string.remain_verify_time), remainVerifyTimes));
            } else {
                // The code is used up: a new one must be asked for.
                sentCode = null;
                sentPhone = null;
                showMsgDialog(getResources().getString(R.string.get_auth_code_first));
            }
        }
    }

    private void showMsgDialog(String message) {
        // Every message of the page, success or failure, uses this one-button dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.revise_notice))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new WeiTuoDismissClickListener(this))
                .create().show();
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // The id is freed first, whatever the reply type.
        QueueManagement.remove(instanceId);
        if (struct instanceof StuffTextStruct) {
            final String content = ((StuffTextStruct) struct).getContent();
            // The dialog is posted to the view's thread rather than shown directly inside receive.
            post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog(content);
                }
            });
        } else if (struct instanceof StuffResourceStruct && ((StuffResourceStruct) struct).getType() == 4) {
            // Only a resource of type 4 is parsed. A return code of 0 counts as sent, and any
            // other code, or -1, as failure. Other structure types show nothing.
            final boolean sent = parseRetCode(((StuffResourceStruct) struct).getBuffer()) == 0;
            post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog(sent ? "请求成功，请校验短信中验证码" : "验证码获取失败，请重试");
                }
            });
        }
    }

    /** The code attribute of the ret element in the wt_confirm_code reply, or -1. */
    private int parseRetCode(byte[] buffer) {
        if (buffer == null) {
            return -1;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(buffer), null);
            boolean inConfirm = false;
            // Walks the events to the end of the document. A ret element counts only while inside
            // wt_confirm_code, so a ret elsewhere is skipped, and the first match returns at once.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    if ("wt_confirm_code".equals(parser.getName())) {
                        inConfirm = true;
                    } else if (inConfirm && "ret".equals(parser.getName())) {
                        // A missing or non-numeric code attribute throws here; the throw is caught
                        // below and gives -1.
                        return Integer.parseInt(parser.getAttributeValue(null, "code"));
                    }
                } else if (type == XmlPullParser.END_TAG && "wt_confirm_code".equals(parser.getName())) {
                    inConfirm = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onBackground() {
        // When the page goes behind, focus clearing is posted and the keyboard is hidden.
        post(new WeiTuoPhoneNumClearFocusTask(this));
        keyboard.hideSoftKeyboard();
    }

    @Override
    public void onRemove() {
        // Drops the pending countdown and all other posted tasks, then removes this page's entries
        // from QueueManagement.
        handler.removeCallbacksAndMessages(null);
        QueueManagement.remove(this);
    }

    @Override
    public void onForeground() {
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

    /** Key -101 (next) on the phone field moves to the code field. */
    public static void handleKeyAction(WeiTuoPhoneNumVerify verify, int which, View view) {
        // Acts only for that key on the phone field; other keys and fields are ignored.
        if (which == -101 && view == verify.phoneInput) {
            verify.keyboard.hideSoftKeyboard();
            verify.codeInput.requestFocus();
        }
    }

    public static int getCountdown(WeiTuoPhoneNumVerify verify) {
        return verify.countdown;
    }

    /**
     * Lowers the count by one, with no floor.
     */
    public static void decreaseCountdown(WeiTuoPhoneNumVerify verify) {
        verify.countdown--;
    }

    public static Button getSendButton(WeiTuoPhoneNumVerify verify) {
        return verify.sendButton;
    }

    public static String getButtonText(WeiTuoPhoneNumVerify verify) {
        return verify.buttonText;
    }

    public static Handler getHandler(WeiTuoPhoneNumVerify verify) {
        return verify.handler;
    }

    public static EditText getPhoneInput(WeiTuoPhoneNumVerify verify) {
        return verify.phoneInput;
    }

    public static EditText getCodeInput(WeiTuoPhoneNumVerify verify) {
        return verify.codeInput;
    }

    public static HexinCommonSoftKeyboard getKeyboard(WeiTuoPhoneNumVerify verify) {
        return verify.keyboard;
    }
}
