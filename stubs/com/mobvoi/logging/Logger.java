/*
 * Stand-in for the wearable SDK (com.mobvoi), written from this project's callers: it finds no wearable
 * service.
 */
package com.mobvoi.logging;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
