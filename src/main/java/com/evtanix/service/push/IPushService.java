/*
 * Relays push commands to IPushMessageHandleService: start, heartbeat and restart intents are
 * retargeted and forwarded whole, while a stop sends a fresh intent carrying only the stop extra.
 * Intents flagged as coming from the receiver then release their wake lock, and destroying the
 * service sends a stop before killing its own process.
 */
package com.evtanix.service.push;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.evtanix.service.push.util.HandlerService;

import unnamed.PushIntents;
import unnamed.PushLog;

public class IPushService extends HandlerService {

	public IPushService(String name) {
		super(name);
	}

	public IPushService() {
		super(IPushService.class.getSimpleName());
	}

	@Override
	protected void startPushService(@Nullable Intent intent){
		PushLog.verbose("onStartCommand");
		// The checks are independent, so an intent matching both start and heartbeat is forwarded
		// twice.
		if (PushIntents.isStartPush(intent)) {
			PushLog.verbose( "isStartPush");
			startPushServiceFromIntent(intent);
		}
		if(PushIntents.isHeartBeat(intent)){
			PushLog.verbose("isHeartBeat");
			PushLog.verbose( "onStartCommand isHeartBeat...");
			startPushServiceFromIntent(intent);
		}
		if (PushIntents.isStopPush(intent)) {
			PushLog.verbose("IPushService isStopPush");
			stopPushService();
		}
		if (PushIntents.isRestartPush(intent)) {
			PushLog.verbose("IPushService isRestartPush");
			restartPushService(intent);
		}
		if(PushIntents.isFromReceiver(intent)){
			PushLog.verbose("IPushService onStartCommand isFromReceiver...");
			IPushMethodReceiver.completeWakefulIntent(intent);
		}
	}
	
	/**
	 * Changes the given intent in place rather than copying it, so its extras reach the handle
	 * service unchanged.
	 */
	private void startHandleService(@Nullable Intent intent){ 
		intent.setComponent(new ComponentName(this, IPushMessageHandleService.class)); 
		startService(intent);
	}
	
	private void startPushServiceFromIntent(Intent intent) {
		startHandleService(intent); 
	}

	private void restartPushService(Intent intent) {
		startHandleService(intent);
	}
	
	private void stopPushService(){
		Intent intent = new Intent();
		intent.putExtra("com.evtanix.push.action.push", "com.evtanix.action.push.stop");
		startHandleService(intent);
	}

	@Override
	public void onDestroy() {
		// The stop request is issued first, while this process still runs.
		stopPushService();
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
