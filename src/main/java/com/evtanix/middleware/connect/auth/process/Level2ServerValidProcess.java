/*
 * Level 2 counterpart of Level1ServerValidProcess: it tests the same validity bits but reconnects
 * the level 2 server and reports success through Level2AuthManager, never through the client.
 */
package com.evtanix.middleware.connect.auth.process;

import android.os.Handler;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.Level2AuthManager;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.middleware.connect.server.Level2Server;
import com.evtanix.util.Log;

/**
 * 处理二级行情授权
 */
public class Level2ServerValidProcess extends AuthProcess {

    private final int RECONNECT_TIME_DURATION = 3000;
    @Override
    public void process(AuthProcessData data, AuthClient client) {

        byte serverValid = data.getServerValid();
        // With bit 0x20 the reconnect waits 3000 ms on the activity handler and is dropped when no
        // UI manager or handler exists; the return skips processNext, and no permission flag is
        // changed here.
        if ((serverValid & 0x20) == 0x20) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null && uiManager.getActivityHandler() != null) {
                Handler handler = uiManager.getActivityHandler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Level2Server.instance().reConnectServer();
                    }
                }, RECONNECT_TIME_DURATION);
            }
            return;
        } else if ((serverValid & 0x02) == 0x02) {
            Log.i("sendlog", "Level2Auth before connectNext m_bUserValid" + "=" + serverValid);
            Level2Server.instance().reConnectServer();
        } else {
            Level2AuthManager.authSuccess();

        }

        processNext(data, client);
    }
}
