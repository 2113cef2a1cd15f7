/*
 * Stand-in for the wearable accessory SDK (com.samsung.android.sdk), written from this project's callers: it
 * finds no accessory framework and no device.
 */
package com.samsung.android.sdk.accessory;

import android.app.Service;

public abstract class SAAgent extends Service {

    private final String name;
    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) {
    }

    protected void onServiceConnectionResponse(SASocket socket, int result) {
    }

    protected void onError(String errorString, int error) {
    }
}
