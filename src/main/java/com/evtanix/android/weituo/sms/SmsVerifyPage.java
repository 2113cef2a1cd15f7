/*
 * Drives an SMS verification screen. Tapping the get-code view sends a phone-number request and
 * starts a resend runnable on the UI thread. Tapping submit sends the typed code through a
 * separate request object. Each request object gets an instance id from InstanceIdManager, passes
 * it to MiddlewareProxy.request, and releases it in receive. Replies to the page's own request
 * arrive in receive and become numbered messages for a main-looper handler. A submit reply with
 * text id 3004 makes requestText re-send the pending request from InteractManager, marked with an
 * SMS flag.
 */
package com.evtanix.android.weituo.sms;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.InteractManager;
import unnamed.LogUtils;
import com.evtanix.common.net.protocol.RequestInfo;
import unnamed.RequestParam;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.SmsCountDownTimer;
import unnamed.SmsDialogDismissListener;
import unnamed.SmsResendRunnable;
import unnamed.SmsSetTextRunnable;
import unnamed.SmsVerifyHandler;

/**
 * 短信验证界面
 */
public class SmsVerifyPage extends LinearLayout implements Component, View.OnClickListener, NetWorkClinet {

    /** 手机号 */
    private TextView phoneText;

    /** 短信验证码输入框 */
    private EditText codeEdit;

    /** 获取短信验证码 */
    private TextView getCodeButton;

    /** 验证按钮(提交) */
    private Button submitButton;

    /** 提示信息 */
    private TextView tipText;

    /** 短信已发送的提示文字 */
    private String hintText;

    /** 重新获取短信验证码 */
    private TextView countdownView;

    /** 主线程处理器 */
    private Handler handler = new SmsVerifyHandler(this, Looper.getMainLooper());

    // 供外部处理类访问本页面的方法
    public static void callExecuteAction(SmsVerifyPage page) {
        // Delegates to the private executeAction so code holding a page reference can trigger it.
        page.executeAction();
    }

    /**
     * The static helpers from here down expose private setPhoneText, countdownView,
     * startCountdown, getCodeButton and hintText to classes outside the page.
     */
    public static void callSetPhoneText(SmsVerifyPage page, String phoneNum) {
        page.setPhoneText(phoneNum);
    }

    public static TextView getCountdownView(SmsVerifyPage page) {
        return page.countdownView;
    }

    public static void callStartCountdown(SmsVerifyPage page) {
        page.startCountdown();
    }

    public static TextView getCodeButtonOf(SmsVerifyPage page) {
        return page.getCodeButton;
    }

    public static String getHintText(SmsVerifyPage page) {
        return page.hintText;
    }

    public SmsVerifyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsVerifyPage(Context context) {
        super(context);
    }

    /**
     * Views are looked up here, not in the constructors, because child views exist only after
     * inflation. applyTheme must follow initViews because it colors the fields initViews assigns.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        applyTheme();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        // 手机号码
        phoneText = (TextView) findViewById(R.id.phone_num);

        // 短信验证码输入框
        codeEdit = (EditText) findViewById(R.id.sms_code);

        // 获取短信验证码
        getCodeButton = (TextView) findViewById(R.id.get_code);
        // Both clickable views share this page's onClick, which tells them apart by identity.
        getCodeButton.setOnClickListener(this);

        // 验证按钮(提交)
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        // Submit stays disabled until onClick has sent a get-code request.
        submitButton.setEnabled(false);

        // 提示信息
        tipText = (TextView) findViewById(R.id.dynamic_pwd_tip);
        tipText.setText(getContext().getString(R.string.enter_sms_tip_text));

        // 重新获取短信验证码
        countdownView = (TextView) findViewById(R.id.dynamic_pwd_countdown);

        // Loaded once here; other classes read it through getHintText.
        hintText = getResources().getString(R.string.wt_tip_sended_sms_hint);
    }

    /**
     * The layout must define every id looked up here, since each result is used without a null
     * check.
     */
    private void applyTheme() {
        int naviBgColor = ThemeManager.getColor(getContext(), R.color.navi_bg_color);
        int hintColor = ThemeManager.getColor(getContext(), R.color.list_divide_line);
        TextView title = (TextView) findViewById(R.id.phone_num_title);
        title.setTextColor(naviBgColor);
        phoneText.setTextColor(naviBgColor);
        TextView sms_code_title = (TextView) findViewById(R.id.sms_code_title);
        sms_code_title.setTextColor(naviBgColor);
        getCodeButton.setTextColor(naviBgColor);

        findViewById(R.id.divider1).setBackgroundColor(hintColor);
        findViewById(R.id.divider2).setBackgroundColor(hintColor);
        findViewById(R.id.divider3).setBackgroundColor(hintColor);
        findViewById(R.id.divider4).setBackgroundColor(hintColor);

        codeEdit.setTextColor(naviBgColor);
        codeEdit.setHintTextColor(ThemeManager.getColor(getContext(),R.color.text_light_color));

        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.btn_blue));

        tipText.setTextColor(ThemeManager.getColor(getContext(),R.color.trading_text_color));
        countdownView.setTextColor(naviBgColor);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases the id the page took through registerRequest in request.
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onClick(View v) {
        // Any view other than these two is ignored.
        if (v == getCodeButton) {
            // 获取短信验证码
            if (TextUtils.isEmpty(phoneText.getText().toString())) {
                // An empty phone field shows a dialog and sends nothing.
                showRetDialog("您的手机号为空或手机号格式错误");
            } else {
                // This object, not the page, is registered for the reply: it registers in
                // request() and releases its id in receive.
                PhoneNumberRequest pnRequest = new PhoneNumberRequest();
                pnRequest.request();

                // Submit is enabled right after sending, without waiting for the reply.
                submitButton.setEnabled(true);
            }
        } else if (v == submitButton) {
            // 提交
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                // Nothing is sent while the code field is empty.
                showRetDialog("短信验证码不能为空!");
            } else {
                SmsCodeRequest smsRequest = new SmsCodeRequest();
                smsRequest.request();
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct dm) {
        // A control struct carries the phone number and hint, and a text struct carries an error.
        // Any other struct type is ignored.
        if (dm instanceof StuffCtrlStruct) {
            handleVerifyResult((StuffCtrlStruct) dm);
        } else if (dm instanceof StuffTextStruct) {
            handleErrorResult((StuffTextStruct) dm);
        }
    }

    /**
     * 处理短信验证码验证请求返回结果
     *
     * @param dm
     *            DataMessage
     */
    private void handleVerifyResult(StuffCtrlStruct dm) {
        // Ctrl 36834 is read as the phone number. It must be non-empty and pass
        // HexinUtils.checkMobilePhonenumber, or message 2 carries an error text instead.
        String phoneNum = dm.getCtrlContent(36834);
        if (!TextUtils.isEmpty(phoneNum) && HexinUtils.checkMobilePhonenumber(phoneNum)) {
            // The number goes through the main-looper handler as message 1 instead of being set on
            // the view here.
            handler.obtainMessage(1, phoneNum).sendToTarget();
        } else {
            handler.obtainMessage(2, "未获取手机号，或手机号格式有误！").sendToTarget();
        }

        // The hint is read whether or not the number passed, so it is applied even when the number
        // was rejected.
        String hintString = dm.getCtrlContent(36846);

        if (!TextUtils.isEmpty(hintString)) {
            // View.post runs the runnable on the UI thread.
            post(new SmsSetTextRunnable(this, hintString));
        }
    }

    private void setPhoneText(String phoneNum) {
        phoneText.setText(phoneNum);
    }

    /**
     * 短信验证码请求失败
     *
     * @param dm
     *            DataMessage
     */
    private void handleErrorResult(StuffTextStruct dm) {
        // Forwards the content as message 2, the same code used for the phone-number error.
        handler.obtainMessage(2, dm.getContent()).sendToTarget();
    }

    /**
     * 显示错误对话框
     *
     * @param title
     */
    public void showRetDialog(String title) {
        // The OK button is looked up by R.id.btn_left, so the single-button dialog layout must
        // contain that id.
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", title, "确定");
        View okBtn = dialog.findViewById(R.id.btn_left);
        // The listener gets both the page and the dialog; closing the dialog is left to it.
        okBtn.setOnClickListener(new SmsDialogDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void request() {
        // If allocation fails, registerRequest returns -1 and that id is still sent.
        int registerId = registerRequest(this);
        // No parameter payload is sent. 3031 and 20281 sit in the positions that requestText fills
        // with a frame id and a page id.
        MiddlewareProxy.request(3031, 20281, registerId, null);
    }

    /**
     * Re-sends the request held by InteractManager with an SMS mark. Message 3 is sent at the end
     * whether no request existed, sending succeeded, or the try block threw.
     */
    private void requestText() {
        RequestInfo request = InteractManager.getInstance().getCurrentRequest();

        if (request != null) {
            try {
                // 重新解析当前请求
                RequestParam param = InteractManager.getInstance().findRequestPart(request.getRequestText(),
                        InteractManager.getInstance().getRequestId());
                // Type 1245184 goes to fixed ids 3640 and 2050 with the marker added to wt_url.
                // Any other type goes back to its own frame and first page id, with ctrl 36807 set
                // to "1".
                if (request.getType() == 1245184) {
                    // 在wt_url中追加短信验证标记
                    HashMap extraMap = param.getExtraParams();
                    if (extraMap != null) {
                        String url = (String) extraMap.get("wt_url");
                        // The contains check keeps the marker from being appended twice. Example:
                        // "u" becomes "u%7CsmsFlag*1" on the first call and stays unchanged on a
                        // second call.
                        if (!TextUtils.isEmpty(url) && !url.contains("%7CsmsFlag*1")) {
                            url = url + "%7CsmsFlag*1";
                            extraMap.put("wt_url", url);
                        }
                    }
                    MiddlewareProxy.request(3640, 2050,
                            InteractManager.getInstance().getRequestId(), 1245184, param.build());
                } else {
                    param.putCtrl(36807, "1");
                    // Only the first page id is used; an empty list throws here, and the catch
                    // below handles it.
                    MiddlewareProxy.request(request.getFrameId(), request.getPageIds().get(0),
                            InteractManager.getInstance().getRequestId(), param.build());
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, so message 3 below is still sent.
                LogUtils.logError("SmsVerifyPage", "requestText pares exception");
                e.printStackTrace();
            }
        }
        handler.obtainMessage(3, "").sendToTarget();

    }

    private void executeAction() {
        // Within this page it runs only through callExecuteAction.
        EQBackAction runnable = new EQBackAction(1);
        MiddlewareProxy.executorAction(runnable);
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
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String action) {
        // Returns 0 without reading action.
        return 0;
    }

    //短信验证码请求接口
    class SmsCodeRequest implements NetWorkClinet {
        /**
         * As an inner class, this request reads the page's fields at request time. It registers
         * itself, so the submit reply goes to its own receive, not the page's.
         */
        private SmsCodeRequest() {
        }

        @Override
        public void request() {
            RequestParam param = new RequestParam();
            // 36789 carries the shown phone number and 36807 the typed code; requestText sets the
            // same 36807 to "1".
            param.putCtrl(36789, phoneText.getText().toString());
            param.putCtrl(36807, codeEdit.getText().toString());
            // The reply to 20481 comes to this object because it is the one registered.
            MiddlewareProxy.request(3031, 20481, registerRequest(this), param.build());
        }

        @Override
        public void receive(StuffBaseStruct dm) {
            if (dm instanceof StuffTextStruct) {
                // Text id 3004 leads to re-sending the original request. Any other text shows its
                // content as message 2, or a fixed retry message when the content is empty.
                if (((StuffTextStruct) dm).getId() == 3004) {
                    requestText(); //请求原交易指令
                } else if (!TextUtils.isEmpty(((StuffTextStruct) dm).getContent())) {
                    handler.obtainMessage(2, ((StuffTextStruct) dm).getContent()).sendToTarget();
                } else {
                    handler.obtainMessage(2, "请求失败，请稍后重试").sendToTarget();
                }

            }
            // Released after every reply, including non-text ones, so each instance handles one
            // reply.
            InstanceIdManager.releaseInstanceId(this);
        }
    }

    /**
     * 获取手机号请求
     */
    public class PhoneNumberRequest implements NetWorkClinet {

        /** The page this request works for (read by SmsResendRunnable). */
        public final SmsVerifyPage page = SmsVerifyPage.this;

        private PhoneNumberRequest() {
        }

        @Override
        public void request() {
            RequestParam param = new RequestParam();
            // 36786 carries the phone number currently shown on the page.
            param.putCtrl(36786, phoneText.getText().toString());
            MiddlewareProxy.request(3031, 20480, registerRequest(this), param.build());

            // The resend runnable starts on the activity's UI thread right after sending, without
            // waiting for the reply.
            MiddlewareProxy.getUiManager().getActivity().runOnUiThread(new SmsResendRunnable(this));
        }

        @Override
        public void receive(StuffBaseStruct dm) {
            // The reply content is ignored; only the instance id is released.
            InstanceIdManager.releaseInstanceId(this);
        }
    }

    /**
     * 显示重新获取短信验证码的倒计时
     */
    private void startCountdown() {
        // The length comes from R.integer.sms_countdown_length, with 1000L as the interval. Each
        // call creates and starts a new timer.
        SmsCountDownTimer countDown = new SmsCountDownTimer(this, getResources().getInteger(
                R.integer.sms_countdown_length), 1000L);
        countDown.start();
    }

    /**
     * Returns -1 when the id queue is full. The QueueFullException is printed, not rethrown, so
     * callers go on to send -1 as the id.
     */
    private int registerRequest(NetWorkClinet rec) {
        int registerId = -1;
        try {
            registerId = InstanceIdManager.allocateInstanceId(rec);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return registerId;
    }

}
