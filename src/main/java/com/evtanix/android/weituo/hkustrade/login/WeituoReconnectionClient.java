/*
 * Rebuilds and sends a Hong Kong/US trading login request from saved login info, then waits up to
 * 20 seconds for a reply before giving up. request keeps an existing session id or stores the one
 * passed in, then calls loginWeiTuo. loginWeiTuo packs the fields with buildRequestBuffer, sends
 * them through MiddlewareProxy, posts a progress dialog to AppUtil's handler and schedules a
 * timeout task. receive sorts replies: a control struct only records a session id, a resource
 * struct clears the wait and marks the user logged in, and any other struct clears the wait, may
 * move the UI to frame 2602 and clears the login state. The timer, its task and the dialog are
 * shared by these paths and by the timeout task, which ends with WeiTuoUtil.exitHkUsWeituoTrade.
 */
package com.evtanix.android.weituo.hkustrade.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 港美股重连类
 */
public class WeituoReconnectionClient implements NetWorkClinet {
    private static final int PARAM_ACCOUNT = 0x000b;
    /**
     * Sent as the last field of the login buffer; set from a control reply, or from request's
     * argument when still empty.
     */
    private String mSessionId;
    /**
     * Progress dialog shown while a login is pending; every path that dismisses it also nulls the
     * field.
     */
    protected Dialog mWaitingDialog;
    /**
     * Created lazily by loginWeiTuo and nulled by clearTimerResource, so the next login after a
     * reply or timeout gets a fresh Timer.
     */
    protected Timer wtlgTimer;
    /**
     * The current timeout task; the dialog runnable posted by loginWeiTuo compares against it to
     * tell whether its login is still the current one.
     */
    protected TimerTask wtlgTimerTask;
    private static volatile WeituoReconnectionClient instance;

    /**
     * 获取WeituoReconnectionClient单例
     */
    public static WeituoReconnectionClient getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one; volatile makes
        // the finished object visible to other threads.
        if (instance == null) {
            synchronized (WeituoReconnectionClient.class) {
                if (instance == null) {
                    instance = new WeituoReconnectionClient();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing; reconnection starts through request(TransLoginInfo, String).
     */
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // A control reply does not cancel the timeout, so the dialog and timer stay until another
        // reply arrives or the task fires.
        if (stuffBaseStruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctlStruct = (StuffCtrlStruct) stuffBaseStruct;
            mSessionId = ctlStruct.getCtrlContent(36639);// 36639代表sessionid
        } else if (stuffBaseStruct instanceof StuffResourceStruct) {
            // A resource reply counts as success: the timeout is cancelled and the dialog closed
            // before the login flag is set.
            stopWtlTimerTask();
            clearTimerResource();
            MiddlewareProxy.getmRuntimeDataManager().setLoginState(true);
            MiddlewareProxy.getmRuntimeDataManager().setReconnected(false); //重新连接标志置为false
        } else {
            // Any other struct type is handled as a failed login.
            stopWtlTimerTask();
            clearTimerResource();

            //重置页面
            final AbstractUIManager manager = MiddlewareProxy.getUiManager();
            if (manager != null) {
                // The focus page id is parsed with Integer.valueOf, so a non-numeric id throws
                // here; only pages 2932 to 2937 or 3717 to 3720 are moved to frame 2602, and other
                // pages stay where they are.
                int pageID = Integer.valueOf(manager.getCurFocusPage().getId());
                if ((pageID >= 2932 && pageID <= 2937) || (pageID >= 3717 && pageID <= 3720)) {
                    //回到登录界面
                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
                    manager.gotoFrame(gotoFrameAction);
                }
            }
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null && runtimeDataManager.isLoginState()) {
                runtimeDataManager.setLoginState(false);
            }
        }

    }

    /**
     * Nothing is sent when the login info is null or the given session id is empty; a session id
     * already held wins over the one passed in.
     */
    public void request(TransLoginInfo transLoginInfo, String sessionId) {
        if (transLoginInfo != null && !TextUtils.isEmpty(sessionId)) {
            if (TextUtils.isEmpty(mSessionId)) {
                mSessionId = sessionId;
            }
            loginWeiTuo(transLoginInfo);
        }
    }

    /**
     * Calling this again while a login is pending cancels the old timeout task and reuses the
     * existing Timer.
     */
    protected void loginWeiTuo(TransLoginInfo transLoginInfo) {
        if (transLoginInfo == null) {
            return;
        }
        // The instance id is sent as decimal text and is "-1" when QueueManagement's queue is
        // full.
        byte[] array = buildRequestBuffer(transLoginInfo.strAccount, transLoginInfo.strPwdJY, transLoginInfo.strPwdTX,
                transLoginInfo.strYyb, transLoginInfo.strAccountType, transLoginInfo.strDynamicToken,
                transLoginInfo.strYybinfo, getInstanceid() + "", transLoginInfo.strAnnouncement,
                transLoginInfo.strMoniId, mSessionId);
        // The simulated-account value is cleared before every login attempt.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setMoniAccount(null);
        }

        try {
            String strGB2312 = new String(array, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The request goes out before the timer is armed, so the 20 seconds count from after the
        // send.
        MiddlewareProxy.request(2602, 1803, 70024, array, 0, array.length, false, false, true);
        if (wtlgTimer == null) {
            wtlgTimer = new Timer("timer_WeituoLogin");
        }

        // Cancelling the earlier task stops its timeout from ending this newer login.
        if (wtlgTimerTask != null) {
            stopWtlTimerTask();
        }
        // Runs on the Timer's thread; the try block keeps a failing dismiss from skipping the exit
        // call below.
        wtlgTimerTask = new TimerTask() {
            @Override
            public void run() {
                stopWtlTimerTask();
                clearTimerResource();
                try {
                    if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                        mWaitingDialog.dismiss();
                        mWaitingDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WeiTuoUtil.exitHkUsWeituoTrade();
            }
        };
        // The posted runnable shows the dialog only if no later login or reply has replaced or
        // cleared wtlgTimerTask by the time it runs.
        final TimerTask pendingTask = wtlgTimerTask;
        AppUtil.getHandler().post(new Runnable() {
            public void run() {
                if (wtlgTimerTask == pendingTask) {
                    showNoTipsDialog();
                }
            }
        });
        // If no resource or failure reply cancels the task within 20000 ms, it runs once.
        wtlgTimer.schedule(wtlgTimerTask, 20000);
    }

    /**
     * Timer.cancel leaves a Timer unusable, which is why the field is nulled rather than kept.
     */
    protected void clearTimerResource() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        if (wtlgTimer != null) {
            wtlgTimer.cancel();
            wtlgTimer.purge();
            wtlgTimer = null;
        }
    }

    /**
     * Cancels only the pending task and leaves the Timer alive; callers pair it with
     * clearTimerResource when the whole wait is over.
     */
    protected void stopWtlTimerTask() {
        if (wtlgTimerTask != null) {
            wtlgTimerTask.cancel();
            wtlgTimerTask = null;
        }
    }

    /**
     * Returns the id QueueManagement assigns to this client, or -1 when QueueFullException is
     * thrown.
     */
    protected int getInstanceid() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    /**
     * Layout: a field-count byte, a 0x02 byte, then fields each written as a one-byte tag, a
     * two-byte length and the string's bytes in the default charset. Tags 0 to 8 carry yybInfo,
     * CUAccount, accountInfo, pwdJY, pwdTX, stringChallenge, yybLogInfo, instanceId and
     * strAnnouncement. Tag 9 carries the getHdInfo text when present, and the session id takes the
     * tag after the last one written.
     */
    protected byte[] buildRequestBuffer(String accountInfo, String pwdJY, String pwdTX, String yybInfo,
            String CUAccount, String stringChallenge, String yybLogInfo, String instanceId, String strAnnouncement,
            String strmoniid, String sessionId) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HXDataOutputStream out = new HXDataOutputStream(bytes);

        String tjgjInfo = MiddlewareProxy.getHdInfo();
        // Tags 0 to 8 plus the session field make 10 fields; a non-empty getHdInfo adds a field,
        // making 11.
        int shengxia = 10;
        if (tjgjInfo != null && tjgjInfo.length() != 0) {
            shengxia = 11;
        }
        try {
            out.writeByte(shengxia);

            out.writeByte(0x02);
            out.writeByte(0x00);
            // A null string is written as a zero length with no bytes, so its tag is still
            // present.
            if (yybInfo != null) {
                out.writeShort(yybInfo.getBytes().length);
                out.write(yybInfo.getBytes());
            } else {
                out.writeShort(0);
            }
            out.writeByte(0x01);
            if (CUAccount != null) {
                out.writeShort(CUAccount.getBytes().length);
                out.write(CUAccount.getBytes());
            } else {
                out.writeShort(0);
            }
            out.writeByte(0x02);
            if (accountInfo != null) {
                out.writeShort(accountInfo.getBytes().length);
                out.write(accountInfo.getBytes());
            } else {
                out.writeShort(0);
            }
            out.writeByte(0x03);
            if (pwdJY != null) {
                out.writeShort(pwdJY.getBytes().length);
                out.write(pwdJY.getBytes());
            } else {
                out.writeShort(0);
            }
            out.writeByte(0x04);
            if (pwdTX != null) {
                out.writeShort(pwdTX.getBytes().length);
                out.write(pwdTX.getBytes());
            } else {
                out.writeShort(0);
            }
            // write(int) emits only the low byte, so this tag is one byte like the writeByte tags
            // above.
            out.write(0x05);
            if (stringChallenge != null) {
                out.writeShort(stringChallenge.getBytes().length);
                out.write(stringChallenge.getBytes());
            } else {
                out.writeShort(0);
            }
            out.write(0x06);
            if (yybLogInfo != null) {
                out.writeShort(yybLogInfo.getBytes().length);
                out.write(yybLogInfo.getBytes());
            } else {
                out.writeShort(0);
            }
            out.write(0x07);
            // instanceId and strAnnouncement have no null check; if either is null, the exception
            // is caught below and the method returns null.
            out.writeShort(instanceId.getBytes().length);
            out.write(instanceId.getBytes());
            int headerIndex = 8;
            out.write(headerIndex);
            out.writeShort(strAnnouncement.getBytes().length);
            out.write(strAnnouncement.getBytes());
            // The extra field takes tag 9 and moves headerIndex, so the session id tag becomes 10
            // instead of 9.
            if (shengxia == 11) {
                headerIndex = 9;
                out.write(headerIndex);
                out.writeShort(tjgjInfo.getBytes().length);
                out.write(tjgjInfo.getBytes());

            }
            out.write(headerIndex + 1);
            if (sessionId != null) {
                out.writeShort(sessionId.getBytes().length);
                out.write(sessionId.getBytes());
            } else {
                // A null session id is written as one zero byte, not as the two-byte zero length
                // used for other null fields.
                out.write((byte) 0x00);
            }
            return bytes.toByteArray();
        } catch (Exception e) {

        } finally {
            try {
                out.close();
            } catch (IOException e) {

            }
        }
        // Reached only when a write threw, so callers get null instead of a partial buffer.
        return null;
    }

    /**
     * Replaces any showing dialog with a message-less HXProgressDialog on the current activity.
     * With no activity nothing is shown; if creating or showing the dialog throws, the dialog is
     * removed and the field cleared.
     */
    private void showNoTipsDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        try {
            Activity mActivity = MiddlewareProxy.getCurrentActivity();
            if (mActivity != null) {
                mWaitingDialog = new HXProgressDialog(mActivity, R.style.HXNoMessageDialogStyle);
                mWaitingDialog.show();
            }
        } catch (Exception e) {
            if (mWaitingDialog != null && mWaitingDialog instanceof HXProgressDialog) {
                ((HXProgressDialog) mWaitingDialog).onRemove();
            }
            mWaitingDialog = null;
            Log.printStackTrace(e);
        }
    }
}
