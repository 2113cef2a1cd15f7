/*
 * Static helpers that post, delay or remove Runnables on one Handler bound to the main Looper, so
 * every callback runs on the main thread.
 */
package com.evtanix.middleware;

import android.os.Handler;
import android.os.Looper;

public class GlobalHandler {
	
	private static Handler mGlobalHandler = new Handler(Looper.getMainLooper());
	
	private GlobalHandler() {
		
	}
	
	public static void post(Runnable r) {
		mGlobalHandler.post(r);
	}
	
	public static void postDelay(Runnable r, long delayTime) {
		mGlobalHandler.postDelayed(r, delayTime);
	}
	
	public static void remove(Runnable r) {
		mGlobalHandler.removeCallbacks(r);
	}
}
