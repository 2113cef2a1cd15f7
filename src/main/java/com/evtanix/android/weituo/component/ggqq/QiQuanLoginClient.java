/*
 * Drives option-account login over the middleware request queue as one shared instance, registered
 * with QueueManagement for the id sent with each request. requestLoginQiQuan or
 * requestReloginQiQuan sends the account and password, arms a 20-second timeout and sets
 * isLogining; receive() takes the reply, cancels the timeout and posts a success or error message.
 * Dialogs, toasts, page jumps and saving or clearing the stored account mapping through
 * QiQuanCommonTools all run from the main-thread Handler. The flags isRelogin, isNeedSaveAccount
 * and mNeedJumpPage, set when a request starts, decide what the Handler does with the result.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.QiQuanAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

/**
 * 期权登录类
 *
 */

public class QiQuanLoginClient implements NetWorkClinet {

    /**
     * Created lazily by getInstance and cleared by onRemove, so the next getInstance after a
     * removal builds a new client with a new queue id.
     */
    private static QiQuanLoginClient mInstance;

    /**
     * 用户登录期权账号的实例ID
     */
    private int mInstanceId = -1;

    /**
     * 登录超时
     */
    private static final int REQUEST_TIME_OUT = 20000;

    /**
     * Message codes for mHandler; codes 4 and 5 are also posted by this class from the request
     * methods and receive().
     */
    private static final int HANDLER_REQUEST_TIME_OUT = 1;//登录超时
    private static final int HANDLER_REQUEST_SUCCESS = 2;//登录成功
    private static final int HANDLER_REQUEST_ERROR = 3;//登录失败

    public static final int HANDLER_SHOW_QIQUAN_LOGIN_DIALOG = 4;//显示登录期权对话框
    public static final int HANDLER_DISMISS_LOGIN_DIALOG = 5;//关闭登录期权对话框

    /**
     * requestLoginQiQuan clears it and requestReloginQiQuan sets it; it decides whether success
     * touches the stored mapping and how errors and timeouts are reported.
     */
    private boolean isRelogin = false;//是否是重新登录
    private boolean isNeedSaveAccount = false;//是否需要保存期权账号信息，默认不保存
    /**
     * True from sending a login request until a reply reaches receive() or the timeout fires;
     * while true, new requests only show the progress dialog.
     */
    private boolean isLogining = false;
    private boolean mNeedJumpPage = true;//默认需要跳转页面

    /**
     * Account of the latest request, attached to the selected AccountHS on success and used for
     * the saved mapping.
     */
    private QiQuanAccount mQiQuanAccount;

    /**
     * Holds whichever dialog was created last, the progress tip or the error tip, so each dismiss
     * path closes either one.
     */
    private Dialog mDialog;

    public static QiQuanLoginClient getInstance() {
        if (mInstance == null) {
            mInstance = new QiQuanLoginClient();
        }
        return mInstance;
    }

    private QiQuanLoginClient() {
        // Registers this object with QueueManagement; if the queue is full the id becomes 0, as
        // getInstanceId returns.
        mInstanceId = getInstanceId();
    }

    /**
     * Bound to the main looper, so whatever thread calls receive(), dialogs, toasts and page jumps
     * happen on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REQUEST_TIME_OUT:
                    //登录超时
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    handleRequestTimeOut();
                    break;
                case HANDLER_REQUEST_SUCCESS:
                    //登录成功
                    handleRequestSuccess();
                    break;
                case HANDLER_REQUEST_ERROR:
                    //登录失败
                    StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
                    handleRequestError(textStruct);
                    break;
                case HANDLER_SHOW_QIQUAN_LOGIN_DIALOG:
                    //加载登录期权提示
                    showTipsDialog("正在为您登录期权账号...");
                    break;
                case HANDLER_DISMISS_LOGIN_DIALOG:
                    //关闭登录提示弹出框
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 登录期权成功
     */
    private void handleRequestSuccess() {
        // Only a first login changes the stored mapping: with isNeedSaveAccount the selected stock
        // account is mapped to this option account, otherwise its saved mapping is removed; a
        // relogin leaves it as it was.
        if (!isRelogin) {
            //不是重新登录
            if (isNeedSaveAccount) {
                //保存成功之后的期权账号信息
                saveQiQuanAccountInfo();
            } else {
                //清除当前账号的期权信息
                clearQiQuanAccountInfo();
            }
        }

        BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectAccount();

        // The option account is marked logged in and attached only when the last selected account
        // is an AccountHS.
        if (mQiQuanAccount != null && baseAccount instanceof AccountHS) {
            mQiQuanAccount.qiQuanLoginSuccess();
            ((AccountHS) baseAccount).setQiQuanAccount(mQiQuanAccount);
        }
        if(!mNeedJumpPage){
            return;
        }

        // Opens frame 3601 unless mNeedJumpPage is false; both request methods set it to true
        // before sending.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3601));
    }

    private void handleRequestError(StuffTextStruct textStruct) {
        // A null struct gives no feedback at all.
        if (textStruct != null) {
            String title = textStruct.getCaption();
            String content = textStruct.getContent();
            // A relogin shows the content as a toast and sends the user to frame 3600; a first
            // login instead gets a one-button dialog with caption and content, only if an activity
            // is available.
            if (isRelogin) {
                //重新登录需要进行提示
                HXToast.makeText(HexinApplication.getHxApplication(), content, 2000, 4).show();
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3600));
            } else {
                //非重新登录，只是弹出alertDialog
                if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                    showTips(title, content, MiddlewareProxy.getUiManager().getActivity());
                }
            }
        }

    }

    private void handleRequestTimeOut() {
        // Cleared here because no reply arrived; a reply that still comes later reaches receive()
        // and is handled as usual.
        isLogining = false;
        if (isRelogin) {
            HXToast.makeText(HexinApplication.getHxApplication(), HexinApplication.getHxApplication().getResources().getString(R.string.relogin_qiquan_error), 2000, 4).show();
            gotoQiQuanLoginPage();
        } else {
            HXToast.makeText(HexinApplication.getHxApplication(), HexinApplication.getHxApplication().getResources().getString(R.string.login_qiquan_error), 2000, 4).show();
        }

    }

    /**
     * 获取实例ID
     *
     * @return
     */
    private int getInstanceId() {
        // Falls back to 0 when QueueManagement reports a full queue, so requests then go out with
        // id 0.
        int instanceId = 0;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Any reply clears isLogining, but only StuffTextStruct replies cancel the timeout and
        // close the dialog; other struct types leave the timeout armed.
        isLogining = false;
        if (stuffBaseStruct instanceof StuffTextStruct) {
            mHandler.removeMessages(HANDLER_REQUEST_TIME_OUT);
            mHandler.sendEmptyMessage(HANDLER_DISMISS_LOGIN_DIALOG);
            StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
            // Reply id 3121 counts as success; any other id goes to the error path with the struct
            // as message object.
            if (struct.getId() == 3121) {
                //期权登录成功，需要进行配置期权信息
                Message msg = new Message();
                msg.what = HANDLER_REQUEST_SUCCESS;
                msg.obj = struct;
                mHandler.sendMessage(msg);
                // After posting success, sends a follow-up request 22051 on frame 3600 with empty
                // content under the same instance id.
                MiddlewareProxy.request(3600, 22051, mInstanceId, "");
            } else {
                //出现错误
                Message msg = new Message();
                msg.what = HANDLER_REQUEST_ERROR;
                msg.obj = struct;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Empty; requests start only through the request methods below.
     */
    @Override
    public void request() {

    }

    /**
     * 请求期权登录
     *
     * @param qiQuanAccount
     */
    public void requestLoginQiQuan(QiQuanAccount qiQuanAccount, boolean isNeedSaveAccount) {
        // A null account while idle still shows the progress dialog, although nothing is sent.
        if (qiQuanAccount == null || isLogining) {
            mHandler.sendEmptyMessage(HANDLER_SHOW_QIQUAN_LOGIN_DIALOG);
            return;
        }

        mNeedJumpPage = true;
        isLogining = true;
        isRelogin = false;

        this.isNeedSaveAccount = isNeedSaveAccount;
        mQiQuanAccount = qiQuanAccount;
        // The body lists two controls, 34305 for the option account and 34306 for the password;
        // account A and password P give ctrlcount=2, ctrlid_0=34305, ctrlvalue_0=A,
        // ctrlid_1=34306, ctrlvalue_1=P, one per line.
        String content = String.format("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=%1$s\nctrlid_1=34306\nctrlvalue_1=%2$s", qiQuanAccount.getQiQuanAccount(), qiQuanAccount.getQiQuanPwd());
        MiddlewareProxy.request(3600, 22000, mInstanceId, content);
        // Armed after sending; receive() removes it when a text reply arrives.
        mHandler.sendEmptyMessageDelayed(HANDLER_REQUEST_TIME_OUT, REQUEST_TIME_OUT);
    }

    /**
     * 跳转到期权登录页面
     */
    private void gotoQiQuanLoginPage() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3600));
    }

    public void requestReloginQiQuan(QiQuanAccount qiQuanAccount) {
        // Unlike requestLoginQiQuan, a null account while idle returns without showing anything.
        if (isLogining) {
            mHandler.sendEmptyMessage(HANDLER_SHOW_QIQUAN_LOGIN_DIALOG);
            return;
        }

        if (qiQuanAccount == null) return;
        mQiQuanAccount = qiQuanAccount;

        isRelogin = true;
        isLogining = true;
        mNeedJumpPage = true;
        String qiQuanPWD = qiQuanAccount.getQiQuanPwd();
        String qiQuanAccountString = qiQuanAccount.getQiQuanAccount();
        // Missing or empty stored credentials skip the request and send the user straight to the
        // login frame, with isLogining reset.
        if (qiQuanAccountString == null || qiQuanPWD == null || "".equals(qiQuanAccountString) || "".equals(qiQuanPWD)) {
            //获取已经保存的账号出错，需要重新登录
            isLogining = false;
            gotoQiQuanLoginPage();
        } else {
            String content = String.format("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=%1$s\nctrlid_1=34306\nctrlvalue_1=%2$s", qiQuanAccountString, qiQuanPWD);
            // Same body as a first login, sent through the request overload that takes three more
            // boolean flags.
            MiddlewareProxy.request(3600, 22000, mInstanceId, content, false, false, true);
            mHandler.sendEmptyMessageDelayed(HANDLER_REQUEST_TIME_OUT, REQUEST_TIME_OUT);
            //重新登录
            mHandler.sendEmptyMessage(HANDLER_SHOW_QIQUAN_LOGIN_DIALOG);
        }

    }


    /**
     * Unregisters from the queue, drops pending timeout and result messages and clears the
     * singleton; mHandler becomes null, so this instance must not be used afterwards.
     */
    public void onRemove() {
        QueueManagement.remove(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        isLogining = false;
        mInstance = null;
    }


    /**
     * 清除期权账号信息
     */
    private void clearQiQuanAccountInfo() {
        // Removes the mapping for the last selected stock account; nothing happens without a
        // selected account or account string.
        BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        if (baseAccount != null && baseAccount.getAccount() != null) {
            QiQuanCommonTools.removeQiQuanAccountWithWeituoAccount(baseAccount.getAccount());
        }
    }

    /**
     * 保存期权账号信息
     */
    private void saveQiQuanAccountInfo() {
        BaseAccount baseAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        // A null stock or option account string is ignored by QiQuanCommonTools, so nothing is
        // stored then.
        if (baseAccount != null && mQiQuanAccount != null) {
            QiQuanCommonTools.setUserQiQuanAccountWithWeituoAccount(baseAccount.getAccount(), mQiQuanAccount.getQiQuanAccount());
        }
    }

    /**
     * 显示提示dialog
     *
     * @param title   提示的标题
     * @param content 提示的内容
     * @param context 绑定的activity
     */
    public void showTips(String title, String content, Context context) {
        // Keeps any visible dialog and shows nothing new; on a login error, the dismiss message
        // posted by receive() runs before the error message, so the progress tip is already
        // closed.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = DialogFactory.getOneBtnDialog(context, title, content, context.getResources().getString(R.string.label_ok_key));
        // The OK button only closes the dialog.
        View ok_btn = mDialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 显示提示
     *
     * @param strtips
     */
    private void showTipsDialog(String strtips) {
        // Shows nothing unless the current activity is a Hexin whose state is 6.
        if (MiddlewareProxy.getUiManager() == null || !(MiddlewareProxy.getUiManager().getActivity() instanceof Hexin)) {
            return;
        }
        Hexin context = (Hexin) MiddlewareProxy.getUiManager().getActivity();
        if (context.getActivityState() != 6) {
            // activity不处于显示状态时不再弹出窗口
            return;
        }
        // Closes any visible dialog, including an error dialog, before the new tip replaces it in
        // mDialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        TextView view = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setPadding(0, 15, 0, 15);
        view.setGravity(Gravity.CENTER);
        view.setText(strtips);
        view.setTextColor(HexinApplication.getHxApplication().getResources().getColor(R.color.white));
        // Null when MiddlewareProxy has no Hexin; then nothing is shown.
        mDialog = createDialog(view);
        if (mDialog == null) return;

        try {
            mDialog.show();
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    private Dialog createDialog(View content) {
        // Builds the dialog on MiddlewareProxy.getHexin(), not on the activity checked in
        // showTipsDialog; back and outside touches cancel it, and its width is set in the window
        // attributes from a dimension resource in pixels.
        if (MiddlewareProxy.getHexin() == null) return null;
        Dialog contentdialog = new Dialog(MiddlewareProxy.getHexin(), R.style.MiddleTipDialog);
        contentdialog.setContentView(content);
        contentdialog.setCancelable(true);
        contentdialog.setCanceledOnTouchOutside(true);
        contentdialog.getWindow().setBackgroundDrawableResource(R.drawable.hexin_middle_tip_dialog_bg);
        Window window = contentdialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        int width = HexinApplication.getHxApplication().getResources()
                .getDimensionPixelSize(R.dimen.switch_account_dialog_width);
        attr.width = width;
        return contentdialog;
    }

}
