package com.zalravel.tzt.android.widget.struct;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device number sent as HardNo / op_station: the set prefix followed by the device's id
 * (ANDROID_ID, or an id made once and kept in the preferences where there is none).
 */
public class TztHardNo {
	private static String sPreFix = "";
	private final String mDeviceId;

	public TztHardNo(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (id == null || id.length() <= 0) {
			SharedPreferences sp = context.getSharedPreferences("config.cfg", Context.MODE_PRIVATE);
			id = sp.getString("tztHardNo", "");
			if (id.length() <= 0) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("tztHardNo", id).commit();
			}
		}
		mDeviceId = id;
	}

	public static void setPreFix(String preFix) {
		sPreFix = preFix == null ? "" : preFix;
	}

	public String get_HardNo() {
		return sPreFix + mDeviceId;
	}
}
