/*
 * Request queue for the Level2 server connection, created lazily as a single shared instance.
 * While Level2Server is connected, checkConnected takes one request, the highest priority first,
 * and sends it over Level2Server's session. When it is not connected, HXNetworkManager checks the
 * network: success reconnects Level2Server, and failure shows a connection failure through
 * RequestStatusManager.
 */
package com.evtanix.middleware.connect.request;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.connect.server.Level2Server;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.util.Log;

public class Level2RequestManager extends RequestManager {
    private final String TAG = "Level2RequestManager";

    /**
     * volatile is needed for the double-checked locking in instance, so no thread sees a partly
     * constructed manager.
     */
    private volatile static Level2RequestManager sRequestManager;

    private Level2RequestManager() {
    }

    public static Level2RequestManager instance() {
        if (sRequestManager == null) {
            synchronized (Level2RequestManager.class) {
                if (sRequestManager == null) {
                    sRequestManager = new Level2RequestManager();
                }
            }
        }
        return sRequestManager;
    }

    @Override
    public void checkConnected() {
        boolean isConnected = Level2Server.instance().isConnected();
        if (isConnected) {
            // Sends at most one queued request per call.
            sendRequestInBuffer();
        } else {
            Log.e(TAG, "Level2连接没连上...");
            // Neither branch of the callback resends anything; it only restores the Level2
            // connection or reports that the network is down.
            HXNetworkManager.GoNextAfterCheckNet goNextAfterCheckNet = new HXNetworkManager.GoNextAfterCheckNet() {
                @Override
                public void goNextSuccess(int connectionType) {
                    Level2Server.instance().reConnectServer();
                }

                @Override
                public void goNextFail() {
                    RequestStatusManager.instance().showConnectFailed();
                }
            };
            HXNetworkManager.instance().checkNetworkAvailable(goNextAfterCheckNet);
        }
    }
    public void sendRequestInBuffer() {
        RequestInfo requestInfo = getReqInfoFromQueue();
        // A null here means the queue is empty. A request that was removed is handed to
        // sendRequest even if the session is null, and is then dropped there.
        if (requestInfo == null) {
            return;
        }
        Session session = Level2Server.instance().getSession();
        sendRequest(requestInfo, session);
    }
}
