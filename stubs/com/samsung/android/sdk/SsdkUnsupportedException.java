/*
 * Stand-in for the wearable accessory SDK (com.samsung.android.sdk), written from this project's callers: it
 * finds no accessory framework and no device.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
