/*
 * Turns raw stuff packets into parsed structs and drives the waiting and timeout dialogs for
 * requests sent over the socket. dataReceived and cbasDataReceived read a MiniDataHead, act on the
 * push and behaviour types, parse the body through ReceiveDataProcess and then call receiveNotify,
 * which ends the wait when the reply matches the package CommunicationManager reports as current.
 * For a send with a positive code, sendNotifyForSocket posts a message to show the waiting dialog.
 * The handler then arms a SendTimeoutTask, and if no matching reply cancels it in time, the task
 * posts the timeout dialog. All dialog work runs through the one handler and needs an Activity set
 * by notifyCurrentActivity, while close ends the shared timer and clears the static instance.
 */
package com.evtanix.middleware.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.data.ReceiveDataProcess;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.session.request.RequestEncryptHelper;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序内部通讯,仅处理stuff数据包通讯
 */
public class AMConnectionManager implements CommunicationDataSendNotifyListener {
    private static final String TAG = "AMConnectionManager";

    public static final int WHAT_CANCEL_HXPROGRESS_DIALOG = 1;

    public static final int WHAT_CANCEL_RETRY_DIALOG = 2;

    public static final int WHAT_SHOW_RETRY_DIALOG = 3;

    public static final int WHAT_SHOW_HXPROGRESS_DIALOG = 4;


    public static final int WHAT_SHOW_WAITING_DIALOG = 6;

    public static final int WHAT_SHOW_SEND_TIMEOUT_DIALOG = 7;

    public static final int WHAT_CANCEL_SEND_TIMEOUT_DIALOG = 8;


    public static final int WHAT_SHOW_SPARK_VALUE = 9;
    public static final int USER_CBAS_AUTH_SUCCESS = 0x6;
    public static final int USER_REPONSE_TYPE_RT_CBAS = 0x09000000;
    public static final int USER_REPONSE_TYPE_RT_NEWS = 0x90;
    public static final int WHAT_CANCEL_WAITING_DIALOG = 0x5;
    /**
     * dataReceived and cbasDataReceived reject every packet unless this is 1, and both
     * constructors set it to 1.
     */
    protected int m_nCommunicationMode;
    protected byte m_bUserValid;
    protected int m_lCurFrameId;
    /**
     * Delay in milliseconds handed to Timer.schedule, so a send waits 20 seconds for its reply
     * before the timeout dialog is posted.
     */
    private static final int REQUEST_TIMEOUT = 20000;
    /**
     * Shared by every timeout task. It is null after close, and from then on startSendTimeout and
     * stopSendTimeout do nothing.
     */
    private Timer timer;
    /**
     * The one pending timeout task. A new one replaces it each time the waiting dialog is shown.
     */
    private SendTimeoutTask timeoutTask;
    /**
     * Built with Handler's default constructor, so it is bound to the Looper of the thread that
     * constructs this manager, and every dialog change runs on that thread.
     */
    private Handler handler = new ProgressDialogHandler();
    private HXProgressDialog hxProgressDialog;
    private HXProgressDialog waitingDialog;//请求超时加载页面
    private AlertDialog requestTimeoutDialog;
    private HXToast hxToast;
    private Activity activity;
    private int packageId;
    /**
     * Zero until sendNotifyForSocket sees a positive send code, after which it holds
     * REQUEST_TIMEOUT.
     */
    private int timeoutTime;
    /**
     * Only the value 1 makes this manager register with CommunicationManager, unregister from it
     * and destroy its connection resources on close.
     */
    private int sessionType;
    /**
     * Set to 0 when the user taps the reconnect button on the timeout dialog.
     */
    private int lastStatus = -1;

    /**
     * Leaves sessionType at 0, so an instance built this way never registers with
     * CommunicationManager or destroys its resources on close.
     */
    public AMConnectionManager() {
        this.m_lCurFrameId = 0;
        this.m_nCommunicationMode = 1;
        this.timer = new Timer("timer_AMConnectionManager");
        amConnectionManager = this;
    }

    /**
     * Holds the instance most recently constructed. Close on any instance sets it back to null.
     */
    private static AMConnectionManager amConnectionManager = null;

    public void registerCommunicationDataSendNotifyListener() {
        if (sessionType == 1) {
            CommunicationManager.instance().registerDataSendNotifyListener(this);
        }
    }

    public String getName() {
        return TAG;
    }

    /**
     * Posting keeps the dismissal on the handler's thread, and the handler also stops the pending
     * timeout.
     */
    public void cancelWaitingDialog(){
        handler.obtainMessage(WHAT_CANCEL_WAITING_DIALOG).sendToTarget();
    }

    /**
     * Clears the tracked package to -1, cancels the timer task and posts cancels for both the
     * waiting dialog and the timeout dialog, so no dialog outlives the listener.
     */
    public void unregisterCommunicationDataSendNotifyListener() {
        if (sessionType == 1) {
            CommunicationManager.instance().unregisterDataSendNotifyListener();
        }
        packageId = -1;
        stopSendTimeout();
        handler.obtainMessage(WHAT_CANCEL_WAITING_DIALOG).sendToTarget();
        handler.obtainMessage(WHAT_CANCEL_SEND_TIMEOUT_DIALOG).sendToTarget();
    }

    /**
     * Same setup as the no-argument constructor, but it records sessionType and leaves the timer
     * thread unnamed.
     */
    public AMConnectionManager(int sessionType) {
        amConnectionManager = this;
        m_lCurFrameId = 0;
        m_nCommunicationMode = 1;
        this.sessionType = sessionType;
        timer = new Timer();
    }
    /*
    Stuff接收:
     */

    public StuffBaseStruct dataReceived(byte[] buf, int off, int len, int session, int mode) {
        StuffBaseStruct struct = null;
        if (buf == null)
            return null;
        int length = buf.length - off;
        // OR-ing off and len has its sign bit set if either is negative, so one test rejects both.
        // For example, with buf.length 100 and off 10, a len of 95 exceeds the 90 bytes left and
        // is rejected.
        if ((off | len) < 0 || len > length || m_nCommunicationMode != 1) {
            return null;
        }
        MiniDataHead head = MiniDataHead.read(buf, off, len);
        if (head == null) {
            return null;
        }
        if (Log.isNetRecordOn()) {
            Log.netRecord("info", -1,-1, -1, "准备解析的packageid ="+head.getId());
        }
        // For session 1, packets of type 6 are dropped before any processing, and the page id read
        // here is discarded.
        if (1 == session && head.getType() == 6) {
            head.getPageId();
            return null;
        }

        // For type 0x09000000, a frame id of 0 or more sets the behaviour-recording period, while
        // a negative one stops the recording.
        if (head.getType() == USER_REPONSE_TYPE_RT_CBAS) {
            if (head.getFrameId() >= 0) {
                int frameid = head.getFrameId();
                MiddlewareProxy.getUserBehaviorInstance().setPeriod(frameid);
            } else {
                MiddlewareProxy.getUserBehaviorInstance().stopRecordUserOperation(true);
            }
        }
        // 收到推送数据，标记新消息
        if ((head.getType() & 0xF0) == USER_REPONSE_TYPE_RT_NEWS) {
            RequestContentRecordManager.getInstance().resetResendInfo(head.getId());
            handler.obtainMessage(WHAT_SHOW_SPARK_VALUE).sendToTarget();
        }
        Log.i("headType", String.valueOf(head.getType()));
        // The body is parsed only if the head is at least 24 bytes and head, data and text fit in
        // len. For example, 24 + 60 + 10 = 94 fits in a len of 100. Otherwise struct stays null
        // and the method returns null.
        if (head.getHeadLength() >= 24 && (head.getHeadLength() + head.getDataLength() + head.getTextLength()) <= len) {
            Log.speedRecord(RequestTimeRecordManager.getInstance().getFrameid(head.getId()), head.getPageId(), head.getInstanceId(),
                    8, "FRAME_MINIHEAD_PARSE_FINISH");
            RequestTimeRecordManager.getInstance().recordReceiveTime(head.getId());
            RequestContentRecordManager.getInstance().deleteReceiveInfo(head.getId());
            checkDataValidity(head.getId(), head.getFrameId());
            //cbas推送数据
            // 需要对推送的数据进行特殊处理
            if (head.getInstanceId() == 8888) {
                head.setType(head.getType() | 0xa);
            }
            // The body always starts 24 bytes past off and spans len - 24 bytes, whatever
            // getHeadLength returns.
            struct = ReceiveDataProcess.processDataSegment(buf, off + 24, len - 24, head, session);
            if (struct != null) {
                // The package id is copied onto the struct, and PackageIdsManager maps it back to
                // the request id so callers can match the reply.
                struct.setPackageId(head.getId());
                struct.setRequestId(PackageIdsManager.getInstance().getRequestId(head.getId()));
            }
            // 接收的数据包在此接受。
            receiveNotify(head);
        }
        processResource(struct);
        return struct;
    }
    /*
     * 接收数据包
     */

    public StuffBaseStruct cbasDataReceived(byte[] buf, int off, int len, int session, int mode) {
        StuffBaseStruct struct = null;
        if (buf == null)
            return null;
        int length = buf.length - off;
        if ((off | len) < 0 || len > length || m_nCommunicationMode != 1) {
            return null;
        }
        MiniDataHead head = MiniDataHead.read(buf, off, len);
        if (head == null) {
            return null;
        }
        if (Log.isNetRecordOn()) {
            Log.netRecord("info", -1,-1, -1, "准备解析的packageid ="+head.getId());
        }
        if (1 == session && head.getType() == 6) {
            return null;
        }

        if (head.getType() == USER_REPONSE_TYPE_RT_CBAS) {
            if (head.getFrameId() >= 0) {
                int frameid = head.getFrameId();
                MiddlewareProxy.getUserBehaviorInstance().setPeriod(frameid);
            } else {
                MiddlewareProxy.getUserBehaviorInstance().stopRecordUserOperation(true);
            }
        }
        // 收到推送数据，标记新消息
        if ((head.getType() & 0xF0) == USER_REPONSE_TYPE_RT_NEWS) {
            RequestContentRecordManager.getInstance().resetResendInfo(head.getId());
            handler.obtainMessage(WHAT_SHOW_SPARK_VALUE).sendToTarget();
        }
        Log.i("headType", String.valueOf(head.getType()));
        if (head.getHeadLength() >= 24 && (head.getHeadLength() + head.getDataLength() + head.getTextLength()) <= len) {
            Log.speedRecord(RequestTimeRecordManager.getInstance().getFrameid(head.getId()), head.getPageId(), head.getInstanceId(),
                    8, "FRAME_MINIHEAD_PARSE_FINISH");
            RequestTimeRecordManager.getInstance().recordReceiveTime(head.getId());
            RequestContentRecordManager.getInstance().deleteReceiveInfo(head.getId());
            checkDataValidity(head.getId(), head.getFrameId());
            //cbas推送数据
            // 需要对推送的数据进行特殊处理
            if (head.getInstanceId() == 8888) {
                head.setType(head.getType() | 0xa);
            }
            struct = ReceiveDataProcess.processDataSegment(buf, off + 24, len - 24, head, session);
            if (struct != null) {
                struct.setPackageId(head.getId());
                struct.setRequestId(PackageIdsManager.getInstance().getRequestId(head.getId()));
            }
            // 接收的数据包在此接受。
            receiveNotify(head);
        }
        processResource(struct);
        return struct;
    }

    /**
     * A resource struct of type 1 with no buffer resets the DES engine of RequestEncryptHelper.
     * Null and other struct types are ignored.
     */
    private void processResource(StuffBaseStruct struct) {
        if (struct instanceof StuffResourceStruct) {
            StuffResourceStruct resStruct = (StuffResourceStruct) struct;
            if (resStruct.getType() == 1 && resStruct.getBuffer() == null) {
                RequestEncryptHelper.instance().resetDESEngine();
            }
        }
    }


    /**
     * Accepts the current package id, the special ids -1, Integer.MAX_VALUE and -4, frame 2054, or
     * an id in CommunicationManager's check list. The cheap comparisons come first, and the list
     * lookup runs only if they all fail.
     */
    private boolean checkDataValidity(int validPackageId, int frameId) {
        boolean isValidData = validPackageId == CommunicationManager.instance().getPackageId() ||
                validPackageId == -1 ||
                validPackageId == Integer.MAX_VALUE
                || validPackageId == -4;
        if (!isValidData) {
            isValidData |= isDialogNeedDismissData(frameId);
        }

        if (!isValidData) {
            isValidData |= CommunicationManager.instance().isInPackageCheckList(validPackageId);
        }
        return isValidData;
    }

    /**
     * Only a reply to the package CommunicationManager treats as current ends the wait. Replies to
     * earlier packages leave the dialog up.
     */
    private void handleWaitDialogDismiss(int validPackageId) {
        boolean isCurrentPackage = CommunicationManager.instance().getPackageId() == validPackageId;
        if (isCurrentPackage) {
            receiveEnd();
        }
    }

    /**
     * Cancelling the timer ends its thread, and the field is set to null so startSendTimeout can
     * no longer schedule on it.
     */
    public void close() {
        if (sessionType == 1) {
            CommunicationManager.instance().destroyConnectRes();
        }
        amConnectionManager = null;
        timer.cancel();
        timer = null;
    }

    @Override
    public void sendNotifyForSocket(int packageId, int sendCode) {
        this.packageId = packageId;
        if (sendCode > 0) {
            handler.obtainMessage(WHAT_SHOW_WAITING_DIALOG).sendToTarget();
            timeoutTime = REQUEST_TIMEOUT;
        }
    }

    /**
     * Ids Integer.MAX_VALUE and -1 are accepted as valid data elsewhere, but they never end the
     * wait here.
     */
    public synchronized void receiveNotify(MiniDataHead head) {
        if (head.getId() == Integer.MAX_VALUE || head.getId() == -1)
            return;
        handleWaitDialogDismiss(head.getId());
    }

    /**
     * The timer task is cancelled before the dialogs, so it cannot later post a timeout dialog for
     * a reply that already came.
     */
    private void receiveEnd() {
        stopSendTimeout();
        handler.obtainMessage(WHAT_CANCEL_WAITING_DIALOG).sendToTarget();
        handler.obtainMessage(WHAT_CANCEL_SEND_TIMEOUT_DIALOG).sendToTarget();
    }

    /**
     * A dialog is dismissed only while the previous activity is still alive. Both references are
     * dropped either way, so the next show builds a fresh dialog, and this call must come before
     * any dialog can show, since the handler reads activity.
     */
    public void notifyCurrentActivity(Activity current) {
        if (waitingDialog != null) {
            try {
                if (waitingDialog.isShowing()
                        && this.activity != null
                        && !this.activity.isFinishing()) {
                    waitingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            waitingDialog = null;
        }
        if (hxProgressDialog != null) {
            try {
                if (hxProgressDialog.isShowing()
                        && this.activity != null
                        && !this.activity.isFinishing()) {
                    hxProgressDialog.dismiss();
                }
            } catch (Exception e) {
                ExceptionHandler.postCBASErrorMsg("hxProgressDialog," + this.activity + "->" + current + "," + e);
            }
            hxProgressDialog = null;
        }

        this.activity = current;

    }

    /**
     * Uses cancel rather than discarding the dialog, so the object is kept and reused by the next
     * show message.
     */
    private void cancelHxProgressDialog() {
        if (hxProgressDialog != null) {
            hxProgressDialog.cancel();
        }
    }

    /**
     * A new task is made on each call because a java.util.TimerTask cannot be scheduled twice.
     */
    private void startSendTimeout() {
        if (timer != null) {
            timeoutTask = new SendTimeoutTask();
            timer.schedule(timeoutTask, timeoutTime);
        }
    }

    private void stopSendTimeout() {
        if (timer != null) {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        }
    }


    /**
     * Runs on the timer thread, so it only posts messages and leaves the dialog work to the
     * handler.
     */
    class SendTimeoutTask extends TimerTask {

        public void run() {
            handler.obtainMessage(WHAT_CANCEL_WAITING_DIALOG).sendToTarget();
            handler.obtainMessage(WHAT_SHOW_SEND_TIMEOUT_DIALOG).sendToTarget();
        }
    }

    public class ProgressDialogHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be a String for the message text. Without a current activity from
                // the UI manager, only the cancel happens. The dismiss listener is registered only
                // when the dialog is first created, and it cancels the connection.
                case WHAT_SHOW_HXPROGRESS_DIALOG:
                    try {
                        String cs = (String) msg.obj;
                        Activity current = null;
                        if (MiddlewareProxy.getUiManager() != null) {
                            current = MiddlewareProxy.getUiManager()
                                    .getActivity();
                        }
                        cancelHxProgressDialog();
                        if (current == null) {
                            return;
                        }
                        HXProgressDialog.ProcessDialogDismissListener processDialogDismissListener =
                                new HXProgressDialog.ProcessDialogDismissListener() {
                                    @Override
                                    public void onDialogDismiss() {
                                        CommunicationManager.instance().cancelConnect();
                                    }
                                };

                        if (hxProgressDialog == null) {
                            hxProgressDialog = new HXProgressDialog(current);
                            hxProgressDialog.registerDialogDismissListener(processDialogDismissListener);
                        } else {
                            if (hxProgressDialog.isShowing()) {
                                hxProgressDialog.cancel();
                            }
                        }
                        hxProgressDialog.setMessage(cs);
                        hxProgressDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case WHAT_CANCEL_HXPROGRESS_DIALOG://取消进度提示框
                    try {
                        cancelHxProgressDialog();
                    } catch (Exception e) {
                    }
                    break;
                case WHAT_SHOW_RETRY_DIALOG: {
                    String promotString = "连接失败";
                    HXToast.makeText(activity, promotString, 2000, 3).show();
                }
                break;

                // Any earlier timeout is stopped before a new one is armed, so at most one is
                // pending. With no activity, it returns before arming a timer.
                case WHAT_SHOW_WAITING_DIALOG:
                    try {
                        stopSendTimeout();
                        //请求超时加载页面
                        if (activity == null) {
                            return;
                        }
                        if (waitingDialog == null) {
                            waitingDialog = new HXProgressDialog(activity);
                            waitingDialog.setMessage(activity.getResources().getString(R.string.waiting_dialog_notice));
                            waitingDialog.show();
                        } else {
                            if (waitingDialog != null && !waitingDialog.isShowing()) {
                                waitingDialog.show();
                            }
                        }
                        startSendTimeout();
                    } catch (Exception e) {
                        // If showing fails, the dialog is removed and dropped so the next message
                        // builds a new one.
                        if (null != waitingDialog) {
                            waitingDialog.onRemove();
                        }
                        waitingDialog = null;
                        e.printStackTrace();
                    }
                    break;
                case WHAT_CANCEL_WAITING_DIALOG:
                    stopSendTimeout();
                    //请求超时加载页面中止
                    try {
                        // The reference is cleared only when the dialog was showing. A hidden
                        // dialog is kept and shown again later.
                        if (null != waitingDialog && waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                    } catch (Exception e) {
                    }
                    break;

                case WHAT_SHOW_SEND_TIMEOUT_DIALOG:
                    try {
                        if (Log.isNetRecordOn()) {
                            Log.netRecord("timeout", -1,-1, -1, "AMConnectionManager_WHAT_SHOW_SEND_TIMEOUT_DIALOG::info=showTimeoutDialog");
                        }
                        if (waitingDialog != null) {
                            waitingDialog.cancel();
                        }

                        // Any earlier timeout dialog is cancelled first, so at most one is on
                        // screen.
                        if (null != requestTimeoutDialog) {
                            try {
                                requestTimeoutDialog.cancel();
                            } catch (Exception e) {
                            }
                            requestTimeoutDialog = null;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("请求超时");
                        builder.setMessage(activity.getResources().getString(R.string.network_time_out_retry_message));
                        // The reconnect button sets lastStatus to 0 and calls
                        // ConnectHelper.connectWTServer. The cancel button only closes the dialog.
                        builder.setPositiveButton("重新联网", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                lastStatus = 0;
                                ConnectHelper.connectWTServer();
                            }
                        });

                        builder.setNegativeButton("取消", null);

                        requestTimeoutDialog = builder.show();
                        // Clearing the field on dismiss lets the cancel message skip a dialog the
                        // user has already closed.
                        requestTimeoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                requestTimeoutDialog = null;
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
                case WHAT_CANCEL_SEND_TIMEOUT_DIALOG:
                    try {
                        if (null != requestTimeoutDialog) {
                            try {
                                requestTimeoutDialog.cancel();
                            } catch (Exception e) {

                            }
                            requestTimeoutDialog = null;
                        }
                    } catch (Exception e) {
                    }
                    break;
                case WHAT_SHOW_SPARK_VALUE:
                    // Nothing is written for a temporary user or when there is no activity.
                    if (MiddlewareProxy.isUserInfoTemp() || activity == null) {
                        return;
                    }
                    //有新的消息推送过来了，标记
                    SharedPreferences sp = activity.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
                    if (sp != null) {
                        SharedPreferences.Editor editor = sp.edit();
                        UserInfo info = MiddlewareProxy.getUserInfo();
                        if (info != null) {
                            editor.putBoolean(info.getUserName(), true);
                        } else {
                            editor.putBoolean("is_new_push", true);
                        }
                        editor.commit();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Returns null before any instance is constructed and after close.
     */
    public static AMConnectionManager getAMConnectionManager() {
        return amConnectionManager;
    }

    /**
     * Frame 2054 makes a reply count as valid data even when its package id matches nothing.
     */
    private boolean isDialogNeedDismissData(int frameid) {
        return frameid == 2054;
    }


}
