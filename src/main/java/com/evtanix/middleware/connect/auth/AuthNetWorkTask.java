/*
 * Sends the quote-server authentication request for one session type and guards it with a timeout.
 * The constructor maps the session type to an instance id and registers the task with
 * QueueManagement. request() then picks a send path: type 0 goes through sendLevel1Auth, and types
 * 2 and 3 go through sendLevel2Auth. Both paths pack the same header-plus-body layout in
 * buildBuffer and hand it to CommunicationManager, with the session type as the last argument.
 * Only the type 0 path resets the package ids and arms a 4-second timer that moves WTServer to its
 * next server; receive() disarms that timer when a reply comes back.
 */
package com.evtanix.middleware.connect.auth;

import android.util.Log;

import com.evtanix.android.component.login.DialogHelper;
import com.evtanix.common.net.NetWorkClientMultiple;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.middleware.session.PackageIdsManager;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Base64;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 认证网络连接管理类
 */

public class AuthNetWorkTask extends NetWorkClientMultiple implements AuthClient {

    /**
     * Timer and pending timeout task for the type 0 request. Both are created in sendLevel1Auth
     * and set back to null by stopWtlTimerTask and clearTimerResource, so null means nothing is
     * armed.
     */
    protected Timer wtlgTimer;
    protected TimerTask wtlgTimerTask;
    /**
     * Fixed at construction. Values 0, 2 and 3 select a send path and an instance id; any other
     * value sends nothing and leaves instanceId as it was, though it is still registered.
     */
    protected final int mSessionType;
    private final String TAG = "AuthNetWorkTask";

    public AuthNetWorkTask(int sessionType) {
        this.mSessionType = sessionType;
        initInstanceId();
    }

    /**
     * A registration failure is only printed, and construction continues.
     */
    private void initInstanceId() {
        try {
            switch (mSessionType) {
                case 0:
                    instanceId = 8893;
                    break;
                case 2:
                    instanceId = 8890;
                    break;
                case 3:
                    instanceId = 8892;
                    break;
            }
            QueueManagement.register(this, instanceId);
        } catch (com.evtanix.exception.Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request() {
        switch (mSessionType) {
            case 0:
                Log.e(TAG, "委托主站行情认证请求");
                sendLevel1Auth();
                break;
            case 2:
                Log.e(TAG, "Level1主站行情认证请求");
                sendLevel2Auth();
                break;
            case 3:
                Log.e(TAG, "Level2主站行情认证请求");
                sendLevel2Auth();
                break;
        }
    }

    @Override
    public void receive(StuffBaseStruct paramData) {
        // The timeout is cancelled before the reply is passed on, so a pending timeout no longer
        // fires after a reply. The Timer thread is released too, and the next sendLevel1Auth
        // creates a new one.
        stopWtlTimerTask();
        clearTimerResource();
        super.receive(paramData);
    }

    private void openServerSession(int tranNo) {
        byte[] data = PassportHelper.loadPassport();
        boolean hasUpdate = (data != null && !CompatibleDataManager.APP_VERSION.equals(CompatibleDataManager.instance().getFilesDirAppVerion()));

        String confiString = "";
        if (data == null || hasUpdate) {
            confiString = ConfigManager.instance().getAppConfig();
        } else {
            HexinUtils.getWindowWidth();
            HexinUtils.getWindowHeight();
        }

        CommunicationManager.instance().setPackageId(0);
        PackageIdsManager.getInstance().getPackageIds().clear();

        int authLen = (data != null) ? data.length : 0;
        MiniDataHead head = new MiniDataHead();
        head.setId(0);
        int type = head.getType();
        type |= 0x70000;
        head.setType(type);
        head.setDataLength((confiString.length() * 2) + 2 + 2 + authLen);
        head.setPageId((short) -256);
        head.setFrameId(0);
        head.setTextLength(0);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        HXDataOutputStream datastream = new HXDataOutputStream(outputStream);
        head.write(datastream);
        try {
            datastream.writeShort(confiString.length());
            datastream.writeChars(confiString);
            datastream.writeShort(authLen);
            if (authLen > 0) {
                datastream.write(data, 0, authLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                datastream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        CommunicationManager.instance().sendBuffer(outputStream.toByteArray(),
                true, 100, 0, tranNo);
    }


    /**
     * The config string is attached when the send_config_anyway property is 1, when no passport is
     * stored, or when a passport exists but APP_VERSION differs from the version in the files dir.
     * Otherwise an empty string goes out with a length prefix of 0.
     */
    private void sendLevel1Auth() {
        //加入认证参数
        byte[] data = PassportHelper.loadPassport();
        boolean hasUpdate = (data != null && !CompatibleDataManager.APP_VERSION.equals(CompatibleDataManager.instance().getFilesDirAppVerion()));

        String confiString = "";
        if (MiddlewareProxy.getFunctionManager().getProperty("send_config_anyway", 0) == 1
                || data == null || hasUpdate) {
            confiString = ConfigManager.instance().getAppConfig();
        }

        // The package id is set to 0 and the recorded package ids are cleared before this request
        // is sent.
        CommunicationManager.instance().setPackageId(0);
        PackageIdsManager.getInstance().getPackageIds().clear();

        int authLen = (data != null) ? data.length : 0;

        // A Timer takes no new tasks once cancelled, and clearTimerResource cancels it. So a fresh
        // Timer is built whenever the field is null.
        if (wtlgTimer == null) {
            wtlgTimer = new Timer("timer_WeituoLogin");
        }
        // Cancels a timeout left by an earlier send, so it cannot fire against this newer request.
        if (wtlgTimerTask != null) {
            stopWtlTimerTask();
        }

        // Runs on the Timer thread if no reply has arrived within 4000 ms. It marks the session
        // disconnected and moves to the next server, then releases the task and the Timer so a
        // later send starts fresh.
        wtlgTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.v("MAINTHREAD", "当前线程是：" + Thread.currentThread());

                WTServer.instance().setSeeesionDisConnected();
                WTServer.instance().connectNextServer();
                stopWtlTimerTask();
                clearTimerResource();
            }
        };
        com.evtanix.util.Log.e("Level2Auth","Level1Auth:"+confiString);
        byte[] buffer = buildBuffer(data,confiString,authLen);
        // Scheduling happens before the send, so a reply that arrives at once finds the task armed
        // and can cancel it.
        wtlgTimer.schedule(wtlgTimerTask, 4000);
        CommunicationManager.instance().sendBuffer(
                buffer,
                true,
                100, 0, mSessionType);
    }

    /**
     * Without a stored passport, nothing is sent and no timeout is armed. The passport goes out
     * Base64-encoded.
     */
    private void sendLevel2Auth() {
        //加入认证参数
        int authLen = 0;
        byte[] data = PassportHelper.loadPassport();
        if (data != null) {
            // From here on, authLen is the length of the Base64 text, not of the raw passport.
            data = Base64.encodeToString(data, -1).getBytes();
            String confiString = data == null ? ConfigManager.instance().getAppConfig() : "";
            authLen = (data != null) ? data.length : 0;
            byte[] buffer = buildBuffer(data,confiString,authLen);
            CommunicationManager.instance().sendBuffer(
                    buffer,
                    true,
                    100, 0, mSessionType);
        }
    }

    @Override
    public void gotoPage(int frameId) {

    }

    @Override
    public void onAuthSuccess() {

    }

    /**
     * Shows the server's text reply as a tip dialog over whatever activity AppUtil reports as
     * current.
     */
    @Override
    public void onShow(String text) {
        DialogHelper.showTipDialog(AppUtil.getCurrentActivity(), text);
    }

    /**
     * Packs the header, then a body of: a short config length, the config as chars, a short
     * passport length, and the passport bytes. The header's data length counts 2 bytes per char
     * plus the two shorts; for example, config "ab" with a 10-byte passport gives 2*2+2+2+10 = 18.
     * authLen must not exceed authBuffer's length. If a write fails, the trace is printed and the
     * bytes written so far are returned.
     */
    protected byte[] buildBuffer(byte[] authBuffer,String confiString,int authLen){
        MiniDataHead head = new MiniDataHead();
        head.setId(0);
        int type = head.getType();
        // The OR keeps any type bits the new head already has and adds 0x70000.
        type |= 0x70000;
        head.setType(type);
        head.setDataLength((confiString.length() * 2) + 2 + 2 + authLen);
        head.setPageId((short) -256);
        head.setFrameId(0);
        head.setTextLength(0);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        HXDataOutputStream datastream = new HXDataOutputStream(outputStream);
        head.write(datastream);
        try {
            datastream.writeShort(confiString.length());
            datastream.writeChars(confiString);
            datastream.writeShort(authLen);
            if (authLen > 0) {
                datastream.write(authBuffer, 0, authLen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                datastream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream.toByteArray();
    }

    /**
     * AuthResponse reads this to choose the processing method for a reply.
     */
    public int getSessionType() {
        return mSessionType;
    }


    /**
     * Synchronized because the timeout task calls this from the Timer thread, while receive() and
     * sendLevel1Auth call it from other threads. A repeated call does nothing.
     */
    protected synchronized void stopWtlTimerTask() {
        if (wtlgTimerTask != null) {
            wtlgTimerTask.cancel();
            wtlgTimerTask = null;
        }
    }

    /**
     * Cancels the Timer thread and purges its queue. Nulling the field makes sendLevel1Auth build
     * a new Timer next time.
     */
    protected synchronized void clearTimerResource() {
        if (wtlgTimer != null) {
            wtlgTimer.cancel();
            wtlgTimer.purge();
            wtlgTimer = null;
        }
    }
}
