/*
 * Sends one server info request through the middleware under a newly allocated instance id and
 * turns the matching resource answer into a string. The constructor without a listener only
 * updates the runtime data.
 */
package com.evtanix.android.component.webjs;

import android.os.Looper;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;

import unnamed.InstanceIdManager;
import unnamed.NetworkInfoHandler;

/**
 * 请求行情服务器信息。The answer is kept in RuntimeDataManager (read by GetHangQingInfo) and passed
 * to the listener, then the instance id is released on the main thread.
 */
public class HangqingServerInfoNetwork implements NetWorkClinet {

    /** Frame of the server info request and type of its answer (as ConnectInfoResultTask reads it). */
    private static final int FRAME_SERVER_INFO = 2200;

    public interface OnHangqingServerInfoReceiveListener {
        void onHangqingServerInfoReceive(String serverInfo);
    }

    private OnHangqingServerInfoReceiveListener listener = null;

    public HangqingServerInfoNetwork() {
    }

    public HangqingServerInfoNetwork(OnHangqingServerInfoReceiveListener listener) {
        this.listener = listener;
    }

    public void requestHQServerInfo() {
        request();
    }

    @Override
    public void request() {
        try {
            // If the id queue is full, the error is logged and the request ends: nothing is sent,
            // so no answer arrives.
            int instanceId = InstanceIdManager.allocateInstanceId(this);
            MiddlewareProxy.request(FRAME_SERVER_INFO, FRAME_SERVER_INFO, instanceId, "");
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receive(StuffBaseStruct struct) {
        // Only a resource answer of this type that has a buffer is used; any other answer is
        // ignored but still triggers the cleanup below.
        if (struct instanceof StuffResourceStruct
                && ((StuffResourceStruct) struct).getType() == FRAME_SERVER_INFO
                && ((StuffResourceStruct) struct).getBuffer() != null) {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String serverInfo = new String(((StuffResourceStruct) struct).getBuffer());
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                runtimeDataManager.setHqServerInfo(serverInfo);
            }
            if (listener != null) {
                // The listener runs on whatever thread delivered receive, not on the main thread.
                listener.onHangqingServerInfoReceive(serverInfo);
            }
        }
        // Runs after every answer, matched or not, and hands the cleanup to the main looper.
        new NetworkInfoHandler(this, Looper.getMainLooper()).sendEmptyMessage(0);
    }
}
