/*
 * Runs each push command intent on the IntentService worker thread, testing it against every
 * PushIntents check in turn rather than stopping at the first match. Post-register, post-received
 * and post-read intents have their string extras forwarded to the module's notifyListener; start,
 * restart and heartbeat intents first initialize the PushModuleManager singleton with this
 * service. Start and heartbeat then start PushStackManager through registerPushCallbacks, and stop
 * halts it. Intents sent by the receiver are released last through completeWakefulIntent.
 */
package com.evtanix.service.push;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import unnamed.PushIntents;
import unnamed.PushLog;
import unnamed.PushModuleManager;
import unnamed.PushStackService;
import unnamed.PushStackManager;

public class IPushMessageHandleService extends IntentService {
	private PushModuleManager pushManager;

	public IPushMessageHandleService(String name) {
		super(name);
	}

	public IPushMessageHandleService() {
		super(IPushMessageHandleService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// Re-read from the singleton for every intent; the handle methods below read this field,
		// so it must be set first.
		pushManager = PushModuleManager.getInstance();
		PushLog.verbose("onStartCommand");
		if (PushIntents.isPostRegister(intent)) {
			PushLog.verbose("isPostRegister or unregister");
			// 如果是注册信息， 就后台传送注册信息
			handlePostRegister(intent);
		}
		if (PushIntents.isPostReceived(intent)) {
			PushLog.verbose("isPostReceived");
			handlePostReceived(intent);
		}
		if (PushIntents.isPostRead(intent)) {
			PushLog.verbose("isPostRead");
			handlePostRead(intent);
		}
		if (PushIntents.isStartPush(intent)) {
			PushLog.verbose("isStartPush");
			pushManager.init(this);
			registerPush();
		}
		if (PushIntents.isStopPush(intent)) {
			PushLog.verbose("isStopPush");
			unregisterPush();
		}
		if (PushIntents.isRestartPush(intent)) {
			PushLog.verbose("isRestartPush");
			pushManager.init(this);
			onRestartPush(intent);
		}
		if (PushIntents.isHeartBeat(intent)) {
			PushLog.verbose("onStartCommand isHeartBeat...");
			//这个接收到了push service 主动的初始化
			pushManager.init(this);
			registerPush();
		}
		// Kept after all other checks so the wake lock from startWakefulService is held until the
		// work above has finished.
		if(PushIntents.isFromReceiver(intent)){
			PushLog.verbose("onStartCommand isFromReceiver...");
			PushLog.verbose("onStartCommand completeWakefulIntent...");
			IPushMethodReceiver.completeWakefulIntent(intent);
		}
	}

	private void onRestartPush(Intent intent) {
	}

	private void handlePostRegister(@Nullable Intent intent) {
		// Any exception is logged and swallowed, so the remaining checks in onHandleIntent still
		// run.
		try {
			String token = intent.getStringExtra("com.evtanix.action.post.token");
			String device = intent.getStringExtra("com.evtanix.action.post.device");
			String flag = intent.getStringExtra("com.evtanix.action.post.flag");
			pushManager.notifyListener.onMessage(this,token, device, flag);
		} catch (Exception e) {
			PushLog.error("post error");
			e.printStackTrace();
		}
	}

	private void handlePostReceived(@Nullable Intent intent) {
		try {
			String postMsgId = intent.getStringExtra("com.evtanix.action.post.msg.id");
			pushManager.notifyListener.onRegister(this,postMsgId);
		} catch (Exception e) {
			PushLog.error("post error");
			e.printStackTrace();
		}
	}

	private void handlePostRead(@Nullable Intent intent) {
		try {
			String postMsgId = intent.getStringExtra("com.evtanix.action.post.msg.id");
			pushManager.notifyListener.onUnregister(this, postMsgId);
		} catch (Exception e) {
			PushLog.error("post error");
			e.printStackTrace();
		}
	}

	private void registerPush() {
		registerPushCallbacks();
	}

	private void unregisterPush() {
		unregisterPushCallbacks();
	}

	public static void registerPushCallbacks() {
		// Uses entries 0 and 1 of pushStacks, so the array needs at least two elements; a null
		// array only logs and returns, with nothing started.
		PushModuleManager pushManager = PushModuleManager.getInstance();
		if (pushManager.pushStacks == null) {
			PushLog.error("IPush PushStack is empty\uff0cregisterPush error! please retry...");
			return;
		}
		PushStackService[] pushStacks = pushManager.pushStacks;
		PushStackManager.getInstance().start(pushManager.getContext(), pushStacks[0], pushManager.messageHandler,
				pushStacks[1]);
	}

	public static void unregisterPushCallbacks() {
		PushStackManager.getInstance().stop();
	}

	public static void startHandleService(Context context,@Nullable Intent intent) {
		// Sets the component on the caller's intent itself, keeping its extras so the checks in
		// onHandleIntent see the same action; intent must not be null.
		intent.setComponent(new ComponentName(context, IPushMessageHandleService.class));
		context.startService(intent);
	}
}
