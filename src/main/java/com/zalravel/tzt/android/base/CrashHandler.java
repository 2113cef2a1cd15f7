/*
 * Installs a process-wide handler for uncaught exceptions that records the stack trace, tries to
 * relaunch the activity that was on screen, and then ends the process. init must be called with a
 * Context before any crash for the relaunch to happen. It also keeps the previously installed
 * default handler, which receives the exception when handleException reports it as unhandled.
 */
package com.zalravel.tzt.android.base;

import android.content.Context;
import android.util.Log;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	public static final boolean DEBUG = true;
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler INSTANCE;
	private Context mContext;
	private static String mErrorMessage;
	private CrashHandler() {

	}
	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}
	public static boolean isNull() {
		return INSTANCE == null;
	}
	public void init(Context context) {
		mContext = context;
		// The old handler is saved before it is replaced, so the exception can still be forwarded
		// to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		mErrorMessage = Log.getStackTraceString(ex);
        boolean handleOK = false;
        try{
			if (!handleException(ex) && mDefaultHandler!=null) {
			  	handleOK = true;
			} 
        } catch(Exception e) {
        }
		if(handleOK) {
			mDefaultHandler.uncaughtException(thread, ex);
		}else{
			if(DEBUG){
				Log.e("uncaughtException", mErrorMessage);
			}
			try {
				if(mContext!=null){
					// restart the activity that was in front when the crash happened
					mContext.startActivity(ActivityManager.getInstance().currentActivity()
					        .getIntent());
				}
			} catch (Exception e) {
				
			   if(DEBUG){
					Log.e("tztRestartActivity", Log.getStackTraceString(e));
			   }
			}
            
	         // The process ends with code 10 whether or not the relaunch request succeeded.
	         System.exit(10);
		}
	}
	
	
	private boolean handleException(Throwable ex) {
		return true;	
	}
}
