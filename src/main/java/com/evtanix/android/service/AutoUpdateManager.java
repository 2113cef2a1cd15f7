/*
 * Single shared object that asks the server for the update file list, saves the reply as
 * filelist.xml and hands it to FileListManager for parsing. checkAutoUpdate chooses the path: in
 * background mode it sends a request only once 24 hours have passed since the saved sync time, and
 * otherwise lets FileListManager run its forced update; in foreground mode it shows a progress bar
 * and requests unless one is pending. Each request registers this object with QueueManagement
 * under a fixed id and arms a 20-second timer. receive or the cancel listener clears isUpdate and
 * stops the timer; if the timer fires first, it clears the flag and, in foreground mode, shows a
 * timeout dialog.
 */
package com.evtanix.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.listener.OnAppExitListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 自动更新
 * <p>
 * 向服务器请求升级文件列表并解析
 * </p>
 */
public class AutoUpdateManager implements NetWorkClinet, OnAppExitListener, DialogInterface.OnCancelListener {

    /**
     * Created lazily by the getter and reset to null by onDestroy, so the next getter call builds
     * a fresh instance.
     */
    private static AutoUpdateManager autoUpdateService;

    /**
     * Id used to register this object with QueueManagement for each request.
     */
    private static final int autoInstanceId = 8889;

    /**
     * True from sending a request until a reply, a cancel or a timeout; while set, checkAutoUpdate
     * sends no second request.
     */
    private boolean isUpdate = false;

    /**
     * Mode of the latest checkAutoUpdate call; the timeout task uses it to decide whether to show
     * the dialog.
     */
    private boolean isBackGround = false;

    // timer time
    private int timeOut = 20 * 1000;

    private FileListManager fileListManager = new FileListManager();

    /**
     * Cancelled and nulled by stopTimer, then rebuilt by request, since a cancelled Timer cannot
     * schedule again.
     */
    private Timer myTimer;

    /**
     * request schedules a task only when this is null, and the task nulls it itself when it runs.
     */
    private MyTask myTimerTask;

    private String title;

    private String message;

    private String ok;

    private String checkUpdate;

    private String checkingWait;

    private AutoUpdateManager() {
        this.myTimer = new Timer("timer_AutoUpdateManager");
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Without a UI manager the dialog and progress-bar strings are left null.
        if (uiManager == null) {
            return;
        }
        Activity activity = uiManager.getActivity();
        checkUpdate = activity.getString(R.string.str_check_update);
        checkingWait = activity.getString(R.string.str_checking_wait);
        title = activity.getString(R.string.revise_notice);
        message = activity.getString(R.string.btn_request_no_message);
        ok = activity.getString(R.string.button_ok);
    }

    /**
     * 获取单一实例对象
     */
    public static AutoUpdateManager getAutoUpdateManagerInstance() {
        if (autoUpdateService == null) {
            autoUpdateService = new AutoUpdateManager();
        }
        return autoUpdateService;
    }

    /**
     * 获取升级文件管理类
     */
    public FileListManager getFileListManager() {
        return fileListManager;
    }

    /**
     * 设置升级文件管理类
     *
     * @param fileListManager
     */
    public void setFileListManager(FileListManager fileListManager) {
        this.fileListManager = fileListManager;
    }

    /**
     * 获取升级文件，通过是否是手动来触发提示
     *
     * @param mIsBackGround
     */
    public void checkAutoUpdate(boolean mIsBackGround) {
        // Returns at once while FileListManager reports a download already running.
        if (fileListManager.isAllreadyInDownload()) {
            Log.d("sendlog", "AutoUpdateManager checkAutoUpdate fileListManager.isAllreadyInDownload()=true return, backGround=" + mIsBackGround + ",isupdate="
                    + isUpdate);
            return;
        }
        long lastSynTime = SPConfig.getLongSPValue(MiddlewareProxy.getUiManager().getActivity(), "_sp_syn_time_after_auth_success",
                "syn_auto_update");
        boolean isOverTime = false;
        long cur = System.currentTimeMillis();
        // A full day, 24 * 3600 * 1000 = 86,400,000 ms, since the last saved sync counts as
        // overdue.
        if ((cur - lastSynTime) >= 24 * 3600 * 1000L)
            isOverTime = true;
        Log.d("sendlog", "AutoUpdateManager checkAutoUpdate backGround=" + mIsBackGround + ",isOverTime=" + isOverTime + ",lastSynTime=" + lastSynTime + ",isUpdate="
                + isUpdate);
        // Background checks never show UI; a pending request skips this branch entirely.
        if (mIsBackGround && !isUpdate) {
            fileListManager.setBackGround(true);
            if (isOverTime) {
                request(true);
            } else {
                fileListManager.executeForceUpdate();
            }
        } else if (!mIsBackGround) {
            // This object is the progress bar's cancel listener, so dismissing it reaches
            // onCancel.
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.showProgressbar(this, checkUpdate, checkingWait);
            }
            fileListManager.setBackGround(false);
            if (!isUpdate) {
                request(false);
            }
        }
        // Recorded even when no request was sent, so the timer always sees the latest mode.
        isBackGround = mIsBackGround;
    }

    /**
     * 设置超时timer,并请求升级文件列表
     *
     * @param mIsBackGround
     */
    private void request(boolean mIsBackGround) {
        // Rebuilds the timer if stopTimer cancelled it after an earlier request.
        if (myTimer == null) {
            myTimer = new Timer("AutoUpdateManager1");
        }
        if (myTimerTask == null) {
            myTimerTask = new MyTask();
            myTimer.schedule(myTimerTask, timeOut);
        }
        isUpdate = true;
        request();
    }

    /**
     * 关闭timer ,置空
     *
     */
    private void stopTimer() {
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    /**
     * 接受请求包类， 解析升级文件
     *
     * @param struct
     */
    @Override
    public void receive(StuffBaseStruct struct) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            uiManager.dismissProgressbar();
        }
        isUpdate = false;
        stopTimer();
        // Only a StuffResourceStruct reply rewrites filelist.xml and, after a successful write,
        // stamps the sync time; any reply still triggers parsing and unregisters this object.
        if (struct instanceof StuffResourceStruct) {
            StuffResourceStruct stuff = (StuffResourceStruct) struct;
            byte[] buff = stuff.getBuffer();
            Log.i("sendlog", "AutoUpdateManager receive " + new String(buff));
            OutputStream out = null;
            try {
                Activity activity = uiManager.getActivity();
                out = FileConfig.openFileOutputStream(activity, "filelist.xml");
                out.write(buff);
                out.flush();
                SPConfig.saveLongSPValue(activity, "_sp_syn_time_after_auth_success",
                        "syn_auto_update", System.currentTimeMillis());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        fileListManager.parseFileListFile();
        QueueManagement.remove(this);
    }

    /**
     * 请求升级数据
     */
    @Override
    public void request() {
        byte buff[] = getResourceUpdateRequestBuf();
        try {
            // Registers this object under autoInstanceId before sending; receive removes it again.
            QueueManagement.register(this, autoInstanceId);
        } catch (com.evtanix.exception.Exception e) {
            e.printStackTrace();
        }
        MiddlewareProxy.request(0, 0xff00, 0x00110000, buff, 0, buff.length, true, true, true);
    }

    /**
     * 获取升级请求的数据
     */
    private byte[] getResourceUpdateRequestBuf() {
        byte[] buff = null;
        FileListManager fileManager_ = fileListManager;
        // With no manager the buffer stays null.
        if (fileManager_ == null) {
            return buff;
        }
        String parameterContent = "app_version=" + fileManager_.getAppVersion() + "&logo_version=500&protocol="
                + FileListManager.getProtocol();
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        HXDataOutputStream datainputstream = new HXDataOutputStream(bytearrayoutputstream);
        try {
            // Prefixes the content with its character count through writeShort, then writes its
            // bytes in the default charset.
            datainputstream.writeShort(parameterContent.length());
            datainputstream.write(parameterContent.getBytes());

            buff = bytearrayoutputstream.toByteArray();
        } catch (IOException e) {

        } finally {
            try {
                datainputstream.close();
            } catch (IOException e) {

            }
        }
        return buff;
    }

    /**
     * dialog 取消监听方法
     *
     * @param dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress bar abandons the pending request, so a later check can send a
        // new one.
        isUpdate = false;
        stopTimer();
    }

    public void onDestroy() {
        // Stops the timer, tears down the file manager and clears the singleton so it is rebuilt
        // on next use.
        stopTimer();
        if (fileListManager != null) {
            fileListManager.onDestroy();
        }
        autoUpdateService = null;
    }

    @Override
    public void onAppExit() {
        onDestroy();
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Clears its own slot first so the next request can schedule a fresh task.
            if (myTimerTask == this) {
                myTimerTask = null;
            }
            // If receive or a cancel already cleared isUpdate, the timeout is ignored; otherwise
            // the pending request is abandoned.
            if (isUpdate) {
                isUpdate = false;
            } else {
                return;
            }
            if (!isBackGround) {

                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null) {
                    uiManager.dismissProgressbar();

                    // 弹出超时
                    final Context context = uiManager.getActivity();
                    // Timer tasks run on the timer's own thread, so the dialog is built through
                    // the UI handler.
                    Handler hander = uiManager.getHandler();
                    if (context != null) {
                        hander.post(new Runnable() {
                            @Override
                            public void run() {
                                createTimeOutDialog(context);
                            }
                        });

                    }
                }

            }
        }

        /**
         * 超时对话框
         *
         * @param mContext
         */
        private void createTimeOutDialog(Context mContext) {
            // The OK button has no listener, so pressing it only dismisses the dialog.
            AlertDialog.Builder bBuilder = new AlertDialog.Builder(mContext);
            bBuilder.setMessage(message);
            bBuilder.setTitle(title);
            bBuilder.setNeutralButton(ok, null);
            AlertDialog bRevise = bBuilder.create();
            bRevise.show();
        }

    }

}
