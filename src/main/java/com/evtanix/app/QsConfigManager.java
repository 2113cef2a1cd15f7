/*
 * Loads one Properties table on the first getInstance call and answers every lookup from it;
 * request reloads it, and a failed read leaves no table. Reads go through getConfig, which trims
 * values, and through split and toInts, which turn comma lists into trimmed strings or ints. A
 * missing table, key or value yields null there, and the public methods turn that into the
 * resource array or -1. Loading and reading share the instance lock.
 */
package com.evtanix.app;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 券商配置管理。
 * 券商配置是一张键值表(qsconfig.properties)：先读应用文件目录下同步来的那份，没有则读assets中的那份，
 * 两者都没有时所有查询都回落到调用方的默认值（功能开关返回-1，菜单返回资源数组）。
 * 表中的键：
 * 功能开关 "key=整数"，覆盖function.properties中的同名开关；
 * 菜单 "menu_items_配置id=项1,项2"，"menu_title_配置id=标题"，"menu_frameids_配置id=页面id1,页面id2"；
 * 资源数组 "array_数组资源名=值1,值2"，覆盖该数组资源的内容；
 * 新股申购新规则 "xgsg_new_rules=1"。
 */
public class QsConfigManager {

	private static final String TAG = "QsConfigManager";

	/**
	 * 券商配置文件名
	 */
	public static final String CONFIG_FILE = "qsconfig.properties";

	private static final String KEY_MENU_ITEMS = "menu_items_";
	private static final String KEY_MENU_TITLE = "menu_title_";
	private static final String KEY_MENU_FRAMEIDS = "menu_frameids_";
	private static final String KEY_ARRAY = "array_";
	private static final String KEY_XGSG_NEW_RULES = "xgsg_new_rules";
	private static final String SEPARATOR = ",";

	/**
	 * 配置值不存在
	 */
	public static final int NO_VALUE = -1;

	/**
	 * Stays null until the first getInstance call creates and loads it.
	 */
	private static QsConfigManager mInstance;

	private Properties mConfig;

	private QsConfigManager() {
	}

	public static synchronized QsConfigManager getInstance() {
		if (mInstance == null) {
			mInstance = new QsConfigManager();
			// Loaded before the instance is returned, so the first caller already sees the config;
			// if the context is still null, mConfig stays null until request runs.
			mInstance.initConfigRes();
		}
		return mInstance;
	}

	/**
	 * 加载券商配置：文件目录中同步的配置优先，其次是assets中的配置
	 */
	public synchronized void initConfigRes() {
		Context context = HexinApplication.getContext();
		// Without a context the previous table is kept, unlike a read failure, which clears it.
		if (context == null) {
			return;
		}
		Properties config = new Properties();
		InputStream in = null;
		try {
			File synced = new File(context.getFilesDir(), CONFIG_FILE);
			// Once the synced file exists the asset copy is never read, even if loading the synced
			// file fails.
			if (synced.exists()) {
				in = new FileInputStream(synced);
			} else {
				in = context.getAssets().open(CONFIG_FILE);
			}
			// Read through a UTF-8 reader because Properties.load(InputStream) would assume
			// ISO-8859-1 and garble the Chinese titles.
			config.load(new InputStreamReader(in, "UTF-8"));
			// Assigned only after a complete load, so a half-read table is never exposed.
			mConfig = config;
		} catch (IOException e) {
			// 没有券商配置：查询都回落到默认值
			Log.d(TAG, "initConfigRes no broker config: " + e.getMessage());
			mConfig = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 重新读取券商配置
	 */
	public void request() {
		initConfigRes();
	}

	private synchronized String getConfig(String key) {
		if (mConfig == null || key == null) {
			return null;
		}
		// Values are trimmed, so 'key= 3 ' reads as '3'; a value of only spaces becomes empty,
		// which the number and list readers treat as absent.
		String value = mConfig.getProperty(key);
		return value == null ? null : value.trim();
	}

	private static String[] split(String value) {
		// Null or empty gives null, the caller's cue to fall back. ' a , b ' becomes {a, b},
		// 'a,,b' keeps an empty middle item, and a trailing comma adds nothing.
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		String[] items = value.split(SEPARATOR);
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}

	private static int[] toInts(String[] values) {
		if (values == null) {
			return null;
		}
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			try {
				result[i] = Integer.parseInt(values[i]);
			} catch (NumberFormatException e) {
				// A bad item becomes -1 in its place instead of being dropped, so '1, x,3' gives
				// {1, -1, 3} and positions stay aligned with the menu items.
				result[i] = NO_VALUE;
			}
		}
		return result;
	}

	/**
	 * 功能开关的券商配置值，没有配置时返回-1
	 */
	public int getValueByKey(String key) {
		String value = getConfig(key);
		// A missing table, key or blank value gives -1, and so does a non-integer such as '1.5'.
		if (TextUtils.isEmpty(value)) {
			return NO_VALUE;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return NO_VALUE;
		}
	}

	/**
	 * 新股申购是否按新规则
	 */
	public boolean isNewRules() {
		// Only exactly 1 turns the rules on; 0, -1 or any other number leaves them off.
		return getValueByKey(KEY_XGSG_NEW_RULES) == 1;
	}

	/**
	 * 配置id对应的菜单项，没有配置时返回null
	 */
	public String[] getMenuItems(int configId) {
		return split(getConfig(KEY_MENU_ITEMS + configId));
	}

	/**
	 * 配置id对应的菜单标题，没有配置时返回null
	 */
	public String getMenuTitle(int configId) {
		return getConfig(KEY_MENU_TITLE + configId);
	}

	/**
	 * 配置id对应的菜单标题，没有配置时取资源数组
	 */
	public String[] getMenuTitles(int configId, int defaultResId) {
		String[] items = getMenuItems(configId);
		// A configured list replaces the resource array whole; the two are never merged.
		return items != null ? items : getStringArray(defaultResId);
	}

	/**
	 * 配置id对应的菜单页面id，没有配置时取资源数组
	 */
	public int[] getMenuFrameids(int configId, int defaultResId) {
		// For example, 'menu_frameids_5=2201, 2205' gives {2201, 2205} for configId 5; without
		// that key the resource array is used, which an array_ key can itself override.
		int[] ids = toInts(split(getConfig(KEY_MENU_FRAMEIDS + configId)));
		return ids != null ? ids : getIntArray(defaultResId);
	}

	private String[] getArrayConfig(Resources res, int resId) {
		try {
			// The key is built from the resource's entry name, so an array named menu_icons is
			// overridden by array_menu_icons.
			return split(getConfig(KEY_ARRAY + res.getResourceEntryName(resId)));
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/**
	 * 字符串数组：券商配置优先，其次是资源数组
	 */
	public String[] getStringArray(int resId) {
		Resources res = HexinApplication.getHxResources();
		String[] values = getArrayConfig(res, resId);
		return values != null ? values : res.getStringArray(resId);
	}

	/**
	 * 整数数组：券商配置优先，其次是资源数组
	 */
	public int[] getIntArray(int resId) {
		Resources res = HexinApplication.getHxResources();
		int[] values = toInts(getArrayConfig(res, resId));
		return values != null ? values : res.getIntArray(resId);
	}

	/**
	 * 资源名数组（如图标名），调用方用getIdentifier取资源id：券商配置优先，
	 * 其次是资源数组，数组项是资源引用时取其资源名
	 */
	public String[] getResourceNames(int resId) {
		Resources res = HexinApplication.getHxResources();
		String[] values = getArrayConfig(res, resId);
		if (values != null) {
			return values;
		}
		TypedArray array = res.obtainTypedArray(resId);
		String[] names = new String[array.length()];
		for (int i = 0; i < names.length; i++) {
			int id = array.getResourceId(i, 0);
			// An item that refers to a resource gives that resource's entry name, so
			// @drawable/icon_a gives icon_a; a plain text item is returned as written.
			names[i] = id != 0 ? res.getResourceEntryName(id) : array.getString(i);
		}
		// Recycled once the names are copied, because TypedArray objects are pooled and must be
		// released.
		array.recycle();
		return names;
	}
}
