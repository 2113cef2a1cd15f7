/*
 * Handles broadcasts from other apps that ask to open this app. The receiver drops the uninstall
 * action and intents without a param_type extra. For the stock_assistant type it stores the stock
 * and page parameters in the static pendingJump for later use, then starts the app's launch
 * activity. Any other type clears pendingJump before the launch.
 */
package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.JumpFromOtherAppData;

public class JumpFromOtherAppReceiver extends BroadcastReceiver {
	public static JumpFromOtherAppData pendingJump = null;
	@Override
	public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // This action returns before pendingJump is touched, so a jump stored earlier survives it.
        if ("com.evtanix.plat.android.uninstallException".equals(action)) {
            return;
        }

		Bundle extras = intent.getExtras();
		if (extras == null || extras.get("param_type") == null) {
			return;
		}

		// Cleared before the type check, so a broadcast of any other type drops a jump left over
		// from an earlier one.
		pendingJump = null;

		if ("stock_assistant".equals(extras.get("param_type").toString())) {
			captureStockParams(extras);
		}

		// The launch is looked up by the fixed package name and runs for every accepted type, not
		// only stock_assistant.
		Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage("com.evtanix.plat.android");
		context.startActivity(mLaunchIntent);

	}

	/**
	 * 缓存从其他应用跳转过来的参数
	 *
	 * @param extras
	 */
	private void captureStockParams(Bundle extras) {
		// Missing string extras become empty strings. A missing target page falls back to 2205,
		// and isEffectivePageListDefined records whether a page list was sent at all.
		String stockName = extras.get("param_stock_name") != null ? extras.get("param_stock_name").toString() : "";
		String stockCode = extras.get("param_stock_code") != null ? extras.get("param_stock_code").toString() : "";
		int targetPageId = extras.getInt("param_target_pageid", 2205);
		int[] effectivePageList = extras.getIntArray("param_effective_pagelist");
		boolean isEffectivePageListDefined = effectivePageList != null;
		String className = extras.get("param_class_name") != null ? extras.get("param_class_name").toString() : "";
		String packageName = extras.get("param_package_name") != null ? extras.get("param_package_name").toString() : "";
        pendingJump = new JumpFromOtherAppData(stockName, stockCode, targetPageId, effectivePageList, className, packageName, isEffectivePageListDefined, "stock_assistant", true);
	}

}
