package com.evtanix.util;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evtanix.plat.android.HexinApplication;

public class ResourceUtil {

	private ResourceUtil() {
		throw new UnsupportedOperationException("You can't instantiate me...");
	}

	public static Application getApp() {
		return HexinApplication.getHxApplication();
	}

	public static String getString(int resByIdId) {
		return getApp().getResources().getString(resByIdId);
	}

	public static String getString(int resByIdId, Object... data) {
		return getApp().getResources().getString(resByIdId, data);
	}

	public static String[] getStringArray(int resByIdId) {
		return getApp().getResources().getStringArray(resByIdId);
	}

	public static int getColor(int resByIdId) {
		return getApp().getResources().getColor(resByIdId);
	}

	public static float getDimension(int resByIdId) {
		return getApp().getResources().getDimension(resByIdId);
	}

	public static Drawable getDrawable(int resByIdId) {
		return getApp().getResources().getDrawable(resByIdId);
	}

	public static Resources getResources() {
		return getApp().getResources();
	}

	/**
	 * A value of the build's numbered resource table, which the project does not ship: each number
	 * stands for itself, so two different numbers never match (no hidden mode is switched on).
	 */
	public static int getResourceValue(int index) {
		return index;
	}
}
