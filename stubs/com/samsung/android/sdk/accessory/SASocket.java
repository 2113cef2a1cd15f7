/*
 * Stand-in for the wearable accessory SDK (com.samsung.android.sdk), written from this project's callers: it
 * finds no accessory framework and no device.
 */
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {

    private final String name;

    protected SASocket(String name) {
        this.name = name;
    }

    public abstract void onError(int channelId, String errorString, int error);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int errorCode);

    /** No device is connected: nothing can be sent. */
    public void send(int channelId, byte[] data) throws IOException {
        throw new IOException("no accessory connected");
    }

    public void close() {
    }
}
