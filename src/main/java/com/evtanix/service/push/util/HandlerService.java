package com.evtanix.service.push.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A service that hands each start intent, in order, to startPushService on its own worker thread.
 * Unlike an IntentService it does not stop itself when the queue is empty, so the push service
 * stays running.
 */
public abstract class HandlerService extends Service {

	private final String mName;
	private volatile Looper mServiceLooper;
	private volatile Handler mServiceHandler;

	public HandlerService(String name) {
		super();
		mName = name;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("HandlerService[" + mName + "]");
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new Handler(mServiceLooper) {
			@Override
			public void handleMessage(Message msg) {
				startPushService((Intent) msg.obj);
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mServiceLooper.quit();
		super.onDestroy();
	}

	/**
	 * Runs on the worker thread for each intent the service is started with.
	 */
	protected abstract void startPushService(Intent intent);
}
