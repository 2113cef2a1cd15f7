/*
 * Stand-in for the wearable accessory SDK (com.samsung.android.sdk), written from this project's callers: it
 * finds no accessory framework and no device.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {

    /** There is no accessory framework here: always refuses. */
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("accessory framework not available");
    }
}
