/*
 * Acts on the validity byte of a level 1 quote authorisation reply: one bit withdraws level 1
 * permission and schedules a reconnect, another moves to the next server, and otherwise permission
 * is granted and the client told.
 */
package com.evtanix.middleware.connect.auth.process;

import android.os.Handler;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.util.Log;

/**
 * 处理一级行情授权
 */
public class Level1ServerValidProcess extends AuthProcess {

    /**
     * Delay in milliseconds before the scheduled reconnect.
     */
    private final int RECONNECT_TIME_DURATION = 3000;

    @Override
    public void process(AuthProcessData data, final AuthClient client) {
        byte serverValid = data.getServerValid();
        int frameId = data.getFrameId();
        // Bit 0x20 is tested first and overrides the others; the reconnect is posted only when a
        // UI manager with an activity handler exists, otherwise nothing retries, and the early
        // return skips processNext.
        if ((serverValid & 0x20) == 0x20) {
            MiddlewareProxy.getUserInfo().setLevel1Permission(false);
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null && uiManager.getActivityHandler() != null) {
                Handler handler = uiManager.getActivityHandler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ConnectHelper.reconnectWTServer();
                    }
                }, RECONNECT_TIME_DURATION);
            }
            return;
        }

        // Bit 0x02 tries the next server without granting permission; only with neither bit set is
        // permission granted, and onAuthSuccess is skipped for a null client or frame 1001.
        if ((serverValid & 0x02) == 0x02) {
            Log.i("sendlog", "HQAuth before connectNext m_bUserValid=" + serverValid);
            WTServer.instance().connectNextServer();
        } else {
            MiddlewareProxy.getUserInfo().setLevel1Permission(true);
            if (client != null) {
                if (frameId != 1001) { // 授权帧1001忽略回调
                    client.onAuthSuccess();
                }
            }
        }

        processNext(data, client);
    }
}
