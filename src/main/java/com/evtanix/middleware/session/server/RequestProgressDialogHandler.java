/*
 * Shows and dismisses the waiting progress dialog, the timeout and switch-site dialogs, and
 * toasts, all on the looper it was built with and driven by the WHAT_* message codes. Each show
 * step first dismisses whatever dialog is up, then builds the new one on the current activity,
 * held through a weak reference. It skips the dialog when that activity is gone or finishing. A
 * request-waiting message also starts a 10 s timer; if the timer fires before a cancel-all
 * arrives, the timer thread posts cancel-all and request-timeout messages back, so dialog work
 * stays on the looper thread. notifyCurrentActivity moves dialog handling to a new activity, and
 * close stops the timer.
 */
package com.evtanix.middleware.session.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.dialog.DialogBtnOnclickListener;
import com.evtanix.android.component.dialog.DialogView;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.view.HXToast;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 请求等待的Dialog显示的Handler。
 */
public class RequestProgressDialogHandler extends Handler
{
    private final String TAG = "RequestProgressDialogHandler";

    /**
     * Message codes read by handleMessage. WHAT_SHOW_WAITING_MESSAGE and the two toast codes carry
     * a String in obj, the timeout and switch-site dialog codes carry a
     * DialogInterface.OnClickListener, and the rest carry nothing.
     */
    public static final int WHAT_CANCEL_ALL = 0;

    public static final int WHAT_SHOW_WAITING_MESSAGE = 1;

    public static final int WHAT_SHOW_TIMEOUT_DIALOG = 2;

    public static final int WHAT_SHOW_SUCCESS_TOAST = 3;

    public static final int WHAT_SHOW_WARNING_TOAST = 4;

    public static final int WHAT_SHOW_CONNECT_SERVER = 5;

    public static final int WHAT_SHOW_SWITCH_SERVER = 6;

    public static final int WHAT_SHOW_REQUEST_WAITING = 7;

    public static final int WHAT_SHOW_REQUEST_TIMEOUT = 8;

    public static final int WHAT_SHOW_SWITCH_SITE = 9;

    private HXProgressDialog mHXProgressDialog;

    private Dialog mTimeoutDialog;

    private HXToast mHXToast;

    /**
     * Weak, so a dialog request does not keep a closed activity alive; it is replaced on every
     * show and by notifyCurrentActivity.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Resolved once per instance from the application context when the handler is built.
     */
    private final String STR_CONNECT_TIMEOUT = AppUtil.getContext().getResources().getString(R.string.network_time_out_retry_message);

    private final String STR_CANCEL = AppUtil.getContext().getResources().getString(R.string.cancel);

    private final String STR_PLEASE_SWITCH_SITE = AppUtil.getContext().getResources().getString(R.string.network_please_switch_site_message);

    private final String STR_SWITCH_SITE = AppUtil.getContext().getResources().getString(R.string.network_switch_site_message);
    /**
     * Static, so these are resolved when the class loads, and AppUtil must already hold a context
     * by then.
     */
    private static final String TIME_OUT_TILE = AppUtil.getContext().getString(R.string.network_time_out_retry_message);
    private static final String RECONNECT_NETWORK = AppUtil.getContext().getString(R.string.network_time_out_reconnect_network);

    private int REQUEST_TIMEOUT = 10000;// 10秒

    /**
     * One Timer thread lives for the handler's lifetime; close cancels it, and the null checks in
     * startSendTimeout and stopSendTimeout then make them do nothing.
     */
    private Timer timer;
    private SendTimeoutTask timeoutTask;

    public RequestProgressDialogHandler(Looper looper)
    {
        super(looper);
        timer = new Timer();
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case WHAT_SHOW_WAITING_MESSAGE:
                String message = (String) msg.obj;
                showProgress(message);
                break;
            case WHAT_SHOW_TIMEOUT_DIALOG:
                showConnectTimeout((DialogInterface.OnClickListener) msg.obj);
                break;
            case WHAT_SHOW_SUCCESS_TOAST:
                String str = (String) msg.obj;
                // Toasts last 2000 ms; flag 2 is used for success and 3 for warnings.
                showToast(str, 2000, 2);
                break;
            case WHAT_SHOW_WARNING_TOAST:
                String str1 = (String) msg.obj;
                showToast(str1, 2000, 3);
                break;
            case WHAT_SHOW_CONNECT_SERVER: // 显示等待连接
                String serverMessageValue = "正在连接服务器...";
                showProgress(serverMessageValue);
                break;
            case WHAT_SHOW_SWITCH_SERVER: // 显示正在切换服务器
                String accountSwitchServerValue = "正在切换服务器...";
                showProgress(accountSwitchServerValue);
                break;
            case WHAT_SHOW_SWITCH_SITE:
                showSwitchSite((DialogInterface.OnClickListener) msg.obj);
                break;
            case WHAT_SHOW_REQUEST_WAITING:
                // Stopping before starting keeps only one timeout pending, so a repeated waiting
                // message restarts the 10 s count.
                stopSendTimeout();
                showProgress(AppUtil.getContext().getResources().getString(R.string.waiting_dialog_notice));
                startSendTimeout();
                break;
            case WHAT_SHOW_REQUEST_TIMEOUT:
                showRequestTimeout();
                break;
            case WHAT_CANCEL_ALL:
                // Cancel-all also ends the request timeout, so a finished request never later
                // shows the timeout dialog.
                stopSendTimeout();
                cancelAll();
                break;
            default:
                break;
        }
    }

    /**
     * 显示进度条。
     * @param message
     */
    private void showProgress(String message)
    {
        showProgress(message, null);
    }

    private void showProgress(String message,
            com.evtanix.android.view.HXProgressDialog.ProcessDialogDismissListener listener)
    {
        // Dismisses against the previously remembered activity before the current one is fetched.
        cancelAll();
        mActivity = new WeakReference<Activity>(AppUtil.getCurrentActivity());
        if (activityCheck())
        {
            mHXProgressDialog = new HXProgressDialog(mActivity.get());
            if (listener != null)
            {
                mHXProgressDialog.registerDialogDismissListener(listener);
            }
            // Errors from showing are printed and swallowed, which leaves mHXProgressDialog
            // holding a dialog that was not shown.
            try
            {
                mHXProgressDialog.setMessage(message);
                mHXProgressDialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示提示信息
     * @param message
     * @param duration
     */
    private void showToast(String message, int duration, int flag)
    {
        cancelAll();
        // Uses the application context, so toasts appear even when no activity passes
        // activityCheck.
        mHXToast = HXToast.makeText(AppUtil.getContext(), message, duration, flag);
        mHXToast.show();
    }

    /**
     * 显示连接超时对话框。
     */
    private void showConnectTimeout(DialogInterface.OnClickListener onPositiveClick)
    {
        cancelAll();
        mActivity = new WeakReference<Activity>(AppUtil.getCurrentActivity());
        if (activityCheck())
        {
            mTimeoutDialog = new DialogView.Builder(mActivity.get())
                    .title(TIME_OUT_TILE)
                    .cancelText(STR_CANCEL)
                    .content(TIME_OUT_TILE)
                    .confirmText(RECONNECT_NETWORK)
                    .dialogBtnOnclickListener(new DialogBtnOnclickListener()
                    {
                        @Override
                        public void confirmClick()
                        {
                            // Confirming reconnects through ConnectHelper; the cancel button adds
                            // no further action.
                            ConnectHelper.connectWTServer();
                        }

                        @Override
                        public void cancelClick()
                        {

                        }
                    })
                    .build();
            mTimeoutDialog.show();
        }
    }

    private void showSwitchSite(final DialogInterface.OnClickListener onPositiveClick)
    {
        cancelAll();
        mActivity = new WeakReference<Activity>(AppUtil.getCurrentActivity());
        if (activityCheck())
        {
            mTimeoutDialog = new DialogView.Builder(mActivity.get())
                    .title(TIME_OUT_TILE)
                    .content(STR_SWITCH_SITE)
                    .cancelText(STR_CANCEL)
                    .confirmText(RECONNECT_NETWORK)
                    .dialogBtnOnclickListener(new DialogBtnOnclickListener()
                    {
                        @Override
                        public void confirmClick()
                        {
                            // Confirm forwards to the caller's listener with a null dialog and 0
                            // as the button.
                            onPositiveClick.onClick(null, 0);
                        }

                        @Override
                        public void cancelClick()
                        {

                        }
                    })
                    .build();
            mTimeoutDialog.show();
        }
    }

    /**
     * 显示发送请求超时的对话框。
     */
    private void showRequestTimeout()
    {
        cancelAll();
        mActivity = new WeakReference<Activity>(AppUtil.getCurrentActivity());
        if (activityCheck())
        {
            // Same as the connect-timeout dialog except that it has no title.
            mTimeoutDialog = new DialogView.Builder(mActivity.get())
                    .cancelText(STR_CANCEL)
                    .content(TIME_OUT_TILE)
                    .confirmText(RECONNECT_NETWORK)
                    .dialogBtnOnclickListener(new DialogBtnOnclickListener()
                    {
                        @Override
                        public void confirmClick()
                        {
                            ConnectHelper.connectWTServer();
                        }

                        @Override
                        public void cancelClick()
                        {

                        }
                    }).build();
            mTimeoutDialog.show();
        }
    }

    /**
     * 开始请求超时计时。
     */
    private void startSendTimeout()
    {
        if (timer != null)
        {
            // A new task is made each time because a cancelled or already-run TimerTask cannot be
            // scheduled again.
            timeoutTask = new SendTimeoutTask();
            timer.schedule(timeoutTask, REQUEST_TIMEOUT);
        }
    }

    /**
     * 取消请求超时计时
     */
    private void stopSendTimeout()
    {
        if (timer != null)
        {
            if (timeoutTask != null)
            {
                // TimerTask.cancel stops a pending run; if the task has already fired, its two
                // messages are already queued.
                timeoutTask.cancel();
                timeoutTask = null;
            }
        }
    }

    private boolean activityCheck()
    {
        // Returns false when no activity was remembered, when the reference was cleared, or when
        // the activity is finishing.
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null && !activity.isFinishing())
        {
            return true;
        }
        else
        {
            if (activity == null)
            {
                Log.e(TAG, "Activity为null");
            }
            else if (activity.isFinishing())
            {
                Log.e(TAG, "Activity isFinishing");
            }
            return false;
        }
    }

    class SendTimeoutTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Posted in this order from the Timer thread, so the looper first dismisses the
            // waiting dialog and then shows the timeout dialog.
            obtainMessage(RequestProgressDialogHandler.WHAT_CANCEL_ALL).sendToTarget();
            obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_REQUEST_TIMEOUT).sendToTarget();
        }
    }

    /**
     * 取消进度条和超时对话框。
     */
    private void cancelAll()
    {
        // Does nothing when the remembered activity is null or finishing, so dialogs tied to such
        // an activity are left as they are.
        if (activityCheck())
        {
            cancelProgress();
            cancelTimeoutDialog();
        }
    }

    private void cancelTimeoutDialog()
    {
        if (mTimeoutDialog != null)
        {
            mTimeoutDialog.cancel();
        }
    }

    private void cancelProgress()
    {
        if (mHXProgressDialog != null)
        {
            mHXProgressDialog.cancel();
        }
    }

    private void cancelToast()
    {
        if (mHXToast != null)
        {
            mHXToast.cancel();
        }
    }

    public void close()
    {
        // Cancels the Timer thread and discards any pending timeout task.
        timer.cancel();
        timer = null;
    }

    /**
     * 切换当前Activity，并关闭仍在显示的对话框。
     */
    public void notifyCurrentActivity(Activity a)
    {
        // Dialog没有关闭,需要重新创建时需要如下处理。
        if (mTimeoutDialog != null)
        {
            // Cancelling may throw once the old window is gone; the error is reported with both
            // activities, and the reference is dropped anyway.
            try
            {
                cancelTimeoutDialog();
            }
            catch (Exception e)
            {
                ExceptionHandler.postCBASErrorMsg("TimeoutDialog," + mActivity + "->" + a + "," + e);
            }
            mTimeoutDialog = null;
        }
        if (mHXProgressDialog != null)
        {
            try
            {
                cancelProgress();
            }
            catch (Exception e)
            {
                ExceptionHandler.postCBASErrorMsg("ProgressDialog," + mActivity + "->" + a + "," + e);
            }
            mHXProgressDialog = null;
        }
        // Later cancel and show checks use this activity until the next show replaces it.
        mActivity = new WeakReference<Activity>(a);
    }
}
