/*
 * Stand-in for the push SDK (com.huawei.hms.support.api.push), written from this project's callers: it
 * registers nowhere and delivers no message.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** Events that the push service reports; the stand-in reports none. */
    public enum Event {
    }

    /** No push service stands behind this receiver, so nothing is handed on. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushState(Context context, boolean connected) {
    }
}
