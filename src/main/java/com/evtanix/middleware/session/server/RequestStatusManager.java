/*
 * Process-wide entry point that turns connection and request status into messages for one
 * RequestProgressDialogHandler bound to the main looper. Each public method except
 * notifyCurrentActivity only posts a message, so it can be called from any thread, and the dialog
 * or toast work runs later on the main thread in posting order. destroy stops the handler's
 * request-timeout timer.
 */
package com.evtanix.middleware.session.server;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;

/**
 * 请求回调的Handler统一管理
 */
public class RequestStatusManager
{

    private final String TAG = "RequestStatusManager";

    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built manager.
     */
    private static volatile RequestStatusManager sRequestStatusManager;

    private RequestProgressDialogHandler mProgressDialogHandler;

    private static final int REQUEST_TIMEOUT = 20000;

    private int timeoutTime;

    private RequestStatusManager()
    {
    }

    public static RequestStatusManager instance()
    {
        if (sRequestStatusManager == null)
        {
            synchronized (RequestStatusManager.class)
            {
                if (sRequestStatusManager == null)
                {
                    // The handler is assigned before the manager is published, so no thread sees
                    // an instance without one.
                    RequestStatusManager manager = new RequestStatusManager();
                    manager.mProgressDialogHandler = new RequestProgressDialogHandler(
                            Looper.getMainLooper());
                    sRequestStatusManager = manager;
                }
            }
        }
        return sRequestStatusManager;
    }

    /************************************************************************/
    /* 连接服务器相关 */
    /************************************************************************/
    public void showConnecting()
    {
        Message message = mProgressDialogHandler.obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_CONNECT_SERVER);
        message.sendToTarget();
    }

    public void showWaiting()
    {
        Message message = mProgressDialogHandler
                .obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_REQUEST_WAITING);
        // Also starts the handler's 10 s request timeout, which cancelAll stops.
        message.sendToTarget();
    }

    public void showSwitchServer()
    {
        Message message = mProgressDialogHandler.obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_SWITCH_SERVER);
        message.sendToTarget();
    }

    public void showConnectSuccess()
    {
        // Fixed texts, sent as a success toast here and as a warning toast in showConnectFailed.
        showSuccessToast("连接成功");
    }

    public void showConnectFailed()
    {
        showWarningToast("连接失败,请检查您的网络");
    }

    public void showConnectTimeout(DialogInterface.OnClickListener onPositiveClick)
    {
        Message message = mProgressDialogHandler.obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_TIMEOUT_DIALOG,
                onPositiveClick);
        message.sendToTarget();
    }

    public void showSwitchSite(DialogInterface.OnClickListener onPositiveClick)
    {
        Message message = mProgressDialogHandler.obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_SWITCH_SITE,
                onPositiveClick);
        message.sendToTarget();
    }

    public void cancelAll()
    {
        // Besides dismissing dialogs, this also stops any pending request timeout.
        mProgressDialogHandler.sendEmptyMessage(RequestProgressDialogHandler.WHAT_CANCEL_ALL);
    }

    /**
     * 横竖屏切换时或者当上一个Activity还没有等待或者弹出框销毁就跳转到下一个activity时，因为上个activity无法销毁而导致仍弹出wait或者dialog这时候需要切换
     */
    public void notifyCurrentActivity(Activity a)
    {
        // Called directly rather than posted, so the dialogs are cancelled on the caller's thread.
        mProgressDialogHandler.notifyCurrentActivity(a);
    }

    /************************************************************************/
    /* 显示更多状态的Toast */
    /************************************************************************/

    private void showSuccessToast(String message)
    {
        Message msg = mProgressDialogHandler.obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_SUCCESS_TOAST,
                message);
        msg.sendToTarget();
    }

    private void showWarningToast(String message)
    {
        Message msg = mProgressDialogHandler.obtainMessage(RequestProgressDialogHandler.WHAT_SHOW_WARNING_TOAST,
                message);
        msg.sendToTarget();
    }

    public void destroy()
    {
        // The singleton stays in place; afterwards, waiting messages still show a dialog but no
        // longer schedule a timeout.
        mProgressDialogHandler.close();
    }
}
