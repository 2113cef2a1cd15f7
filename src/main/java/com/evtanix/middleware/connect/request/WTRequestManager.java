/*
 * Request queue for the WT server connection, built on first use as one shared instance. If
 * WTServer reports a connection, checkConnected sends the queued request with the highest priority
 * over WTServer's session. If not, HXNetworkManager checks the network. A usable network triggers
 * ConnectHelper.reconnectAll, which reconnects more than this one server, and an unusable one
 * shows a connection failure through RequestStatusManager.
 */
package com.evtanix.middleware.connect.request;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.server.RequestStatusManager;
import com.evtanix.util.Log;

public class WTRequestManager extends RequestManager {
    private final String TAG = "WTRequestManager";

    /**
     * Marked volatile so the double-checked creation in instance is seen as complete by every
     * thread.
     */
    private volatile static WTRequestManager sRequestManager;

    private WTRequestManager() {
    }

    public static WTRequestManager instance() {
        if (sRequestManager == null) {
            synchronized (WTRequestManager.class) {
                if (sRequestManager == null) {
                    sRequestManager = new WTRequestManager();
                }
            }
        }
        return sRequestManager;
    }

    @Override
    public void checkConnected() {
        boolean isConnected = WTServer.instance().isConnected();
        if (isConnected) {
            // Each call sends no more than one request from the queue.
            sendRequestInBuffer();
        } else {
            Log.e(TAG, "WT连接没连上...");
            // The callback restores connections or reports failure, but it does not itself take
            // anything from the queue.
            HXNetworkManager.GoNextAfterCheckNet goNextAfterCheckNet = new HXNetworkManager.GoNextAfterCheckNet() {
                @Override
                public void goNextSuccess(int connectionType) {
                    ConnectHelper.reconnectAll();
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
        // An empty queue returns at once. Once taken, a request goes to sendRequest even if
        // WTServer has no session, and sendRequest then drops it without sending.
        if (requestInfo == null) {
            return;
        }
        Session session = WTServer.instance().getSession();
        sendRequest(requestInfo, session);
    }
}
