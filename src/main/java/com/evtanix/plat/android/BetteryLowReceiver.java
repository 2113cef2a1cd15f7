/*
 * On the system low-battery broadcast, reads the "isautomatic" flag from private preferences and,
 * when it is set, asks the middleware to stop real-time data.
 */
package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.LogUtils;

public class BetteryLowReceiver extends BroadcastReceiver {
	private static String autoModeKey="isautomatic";
	@Override
	public void onReceive(Context context, Intent intent) {
		// intent.getAction()是System.action
		if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
			SharedPreferences sharedPreference=context.getSharedPreferences("electric_setting.dat", Context.MODE_PRIVATE);
			if(null!=sharedPreference){
				// A missing key defaults to true, so real-time data is stopped unless the flag was
				// saved as false.
				boolean realTimeModeFlag=sharedPreference.getBoolean(autoModeKey, true);
				if(realTimeModeFlag){
					LogUtils.logDebug("dianliang", "true");
				}else{
					LogUtils.logDebug("dianliang", "false");
				}
				if(realTimeModeFlag){
					LogUtils.logDebug("dianliang", "jinrusdidianliangkongzhi");
					MiddlewareProxy.requestStopRealTimeData();
				}
			}
			
		}
	}

}
