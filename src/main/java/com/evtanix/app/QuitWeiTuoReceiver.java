package com.evtanix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.plat.android.HexinApplication;

/**
 * Hears the screen go off and on while the main activity lives. Screen off starts the timer that
 * ends the trade session after the user's time-out; screen on ends the session if that timer has
 * fired, or stops it.
 */
public class QuitWeiTuoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HexinApplication application = HexinApplication.getInstance();
        if (intent == null || application == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            application.scheduleQuitWeituoTimer();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            application.resetTradeSession();
        }
    }
}
