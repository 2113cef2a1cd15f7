package com.evtanix.plat.android;

import unnamed.HomeKeyListenerManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the system close its dialogs (ACTION_CLOSE_SYSTEM_DIALOGS) while the main activity is in
 * front. When the reason is the Home key, the pages that listen for it are told.
 */
public class HomeKeyEventBroadCastReceive extends BroadcastReceiver {

    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && REASON_HOME_KEY.equals(intent.getStringExtra(REASON))) {
            HomeKeyListenerManager.getInstance().notifyHomeKeyClick();
        }
    }
}
