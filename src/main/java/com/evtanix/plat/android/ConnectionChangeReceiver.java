package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.LogUtils;
import unnamed.PushService;

/**
 * Listens for network changes once PushService has turned it on. When a network comes back while
 * the push heartbeat runs, a heartbeat is sent at once and reconnects the session if needed.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	/**
	 * Turns the receiver component on or off in the package manager.
	 */
	public static void setEnabled(Context context, boolean enabled) {
		if (context == null) {
			return;
		}
		ComponentName component = new ComponentName(context, ConnectionChangeReceiver.class);
		int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		context.getPackageManager().setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info != null && info.isConnected()) {
			LogUtils.logDebug("AM_PUSH", "ConnectionChangeReceiver_onReceive:info=connected");
			PushService service = PushService.getInstance();
			if (service.isRunning()) {
				service.sendHeartbeat(true);
			}
		}
	}
}
