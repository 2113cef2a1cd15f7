/*
 * Request queue for the Level1 server connection, held as a lazily created singleton for the whole
 * process. When Level1Server is connected, checkConnected sends the highest-priority queued
 * request over its session. Otherwise it asks HXNetworkManager to check the network. It reconnects
 * Level1Server when the network is available and shows a connection failure through
 * RequestStatusManager when it is not.
 */
package com.evtanix.middleware.connect.request;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.connect.server.Level1Server;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.util.Log;

public class Level1RequestManager extends RequestManager {
    private final String TAG = "Level1RequestManager";

    /**
     * volatile lets the double-checked creation in instance publish a fully built object to other
     * threads.
     */
    private volatile static Level1RequestManager sRequestManager;

    private Level1RequestManager() {
    }

    public static Level1RequestManager instance() {
        if (sRequestManager == null) {
            synchronized (Level1RequestManager.class) {
                if (sRequestManager == null) {
                    sRequestManager = new Level1RequestManager();
                }
            }
        }
        return sRequestManager;
    }

    @Override
    public void checkConnected() {
        boolean isConnected = Level1Server.instance().isConnected();
        if (isConnected) {
            // Only one request is taken from the queue on each call.
            sendRequestInBuffer();
        } else {
            Log.e(TAG, "Level1连接没连上...");
            // The callback only reconnects or reports failure; it sends nothing from the queue
            // itself.
            HXNetworkManager.GoNextAfterCheckNet goNextAfterCheckNet = new HXNetworkManager.GoNextAfterCheckNet() {
                @Override
                public void goNextSuccess(int connectionType) {
                    Level1Server.instance().reConnectServer();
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
        // An empty queue makes this a no-op. A request already removed from the queue is still
        // passed on when the session is null, and sendRequest then returns without sending it.
        if (requestInfo == null) {
            return;
        }
        Session session = Level1Server.instance().getSession();
        sendRequest(requestInfo, session);
    }
}
