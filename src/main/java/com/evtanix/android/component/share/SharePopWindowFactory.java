/*
 * Static builders that create a SharePopWindow with a fixed type: 2 for the web-share layout and 1
 * for the client bottom-sheet layout. Nothing is displayed until the caller invokes show().
 */
package com.evtanix.android.component.share;

import android.content.Context;

import com.evtanix.util.Log;

public class SharePopWindowFactory {

	private static final String TAG = "SharePopWindowFactory";

	public static SharePopWindow createWebShowPopWindow(int fromType,
			ShareHXDataModel data, Context context) {
		Log.i("AM_SHARE", TAG + " createWebShowPopWindow()");
		return new SharePopWindow(data, 2, context);
	}

	public static SharePopWindow createClientSharePopWindow(
			ShareHXDataModel data, Context context) {
		Log.i("AM_SHARE", TAG + " createClientSharePopWindow");
		return new SharePopWindow(data, 1, context);
	}
}
