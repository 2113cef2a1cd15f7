/*
 * Reacts to heartbeat, boot, package-removal and shutdown broadcasts by starting or stopping the
 * push services while holding a wake lock. A heartbeat or boot starts IPushService and
 * IPushMessageHandleService with heartbeat intents only when IPushService is not running. Package
 * removal or shutdown sends a stop intent to IPushService only when it is running. Each intent is
 * built by createFlaggedIntent, and the services release the wake lock through
 * completeWakefulIntent.
 */
package com.evtanix.service.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import unnamed.PushAlarmScheduler;
import unnamed.PushIntents;
import unnamed.PushLog;

public class IPushMethodReceiver extends WakefulBroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String actionExtra = intent.getStringExtra("com.evtanix.push.action");
		PushLog.verbose( "onReceive Action: " + action);
		PushLog.verbose("onReceive actionExtra: " + actionExtra);
		// The heartbeat extra wins over the action, so a broadcast carrying it is handled as a
		// heartbeat whatever its action.
		if (PushIntents.isHeartbeatAction(actionExtra)) {
			PushLog.verbose("Action.heart.beating ,from  " + intent.getStringExtra("com.evtanix.push.flag.from"));
			startPushIfDead(context);
		}else if(TextUtils.equals(action, Intent.ACTION_BOOT_COMPLETED)){
			PushLog.verbose("IPushMethodReceiver Action.heart.beating ,from  ACTION_BOOT_COMPLETED");
			startPushIfDead(context);
		} else if(TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)){
			stopPushIfAlive(context);
		}else if(TextUtils.equals(action, Intent.ACTION_SHUTDOWN)){
			stopPushIfAlive(context);
		}
	}

	private boolean isPushServiceAlive(Context context){
		// Liveness is judged by IPushService alone; the handle service's state is never checked.
		return PushAlarmScheduler.isServiceRunning(context, IPushService.class);
	}
	
	private void stopPushIfAlive(Context context){
		if(isPushServiceAlive(context)){
			PushLog.error("Pushservice isAlive. ");
			// Only IPushService gets this intent; its stop handling sends a separate stop intent
			// on to the handle service.
			startWakefulService(context, createPushServiceStopIntent(context));
		} else {
			PushLog.error("Pushservice is already dead ");
		}
	}
	
	private void startPushIfDead(Context context) {
		if (!isPushServiceAlive(context)) {
			PushLog.error("Pushservice isDead. ");
			// Both services are started wakefully, so each is expected to call
			// completeWakefulIntent for its own intent to release the lock.
			startWakefulService(context, createPushServiceHeartbeatIntent(context));
			startWakefulService(context, createHandleServiceHeartbeatIntent(context));
		} else {
			PushLog.verbose("Pushservice isAlive. ");
		}
	}
	
	private Intent createHandleServiceHeartbeatIntent(Context context){
		return createHeartbeatIntent(context, IPushMessageHandleService.class);
	}
	
	private Intent createPushServiceHeartbeatIntent(Context context){
		return createHeartbeatIntent(context, IPushService.class);
	}
	
	private Intent createPushServiceStopIntent(Context context){
		return createStopIntent(context, IPushService.class);
	}
	
	private Intent createHeartbeatIntent(Context context, Class<?> serviceClass){
		return createFlaggedIntent(context, serviceClass, "com.evtanix.push.action.heartbeat");
	}
	
	private Intent createStopIntent(Context context, Class<?> serviceClass){
		// IPushService reads a stop under "com.evtanix.push.action.push".
		return createFlaggedIntent(context, serviceClass, "com.evtanix.action.push.stop")
				.putExtra("com.evtanix.push.action.push", "com.evtanix.action.push.stop");
	}
	
	/**
	 * Every intent built here carries the from-receiver flag, and its action goes in
	 * "com.evtanix.push.action", the same extra key that onReceive reads.
	 */
	private Intent createFlaggedIntent(Context context, Class<?> serviceClass, String actionName){
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra("com.evtanix.push.flag.from", "com.evtanix.flag.from.methodreceiver");
		intent.putExtra("com.evtanix.push.action", actionName);
		return intent;
	}
	
	
}
