/*
 * Helpers for the plug-in framework's config files, reading and writing file text, network state
 * and string SharedPreferences. The four path getters return paths relative to a base directory
 * that the caller picks, all under "bull", so the config, its backup, its status and its temp
 * download sit in one folder. Text is read and written as UTF-8 through readString and
 * saveDataToInternal. Every stream is closed through close, which swallows close errors.
 */
package com.evtanix.bull.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 插件框架的工具方法：配置文件路径(相对于 assets 和 files 目录)、文件读写、网络状态、SharedPreferences。
 */
public class BullUtils {

	private static final String BULL_DIR = "bull";
	private static final String CONFIG_NAME = "bull_config.json";
	private static final String CHARSET = "UTF-8";

	/** 插件配置文件，assets 中与 files 目录下同名 */
	public static String getBullConfigPath() {
		return BULL_DIR + File.separator + CONFIG_NAME;
	}

	/** 上一份可用配置的备份 */
	public static String getBackupBullConfigPath() {
		return BULL_DIR + File.separator + CONFIG_NAME + ".bak";
	}

	/** 当前配置是否可用的状态("true"/"false") */
	public static String getBullConfigStatusPath() {
		return BULL_DIR + File.separator + CONFIG_NAME + ".status";
	}

	/** 新配置下载的临时文件 */
	public static String getBullConfigTempPath() {
		return BULL_DIR + File.separator + CONFIG_NAME + ".tmp";
	}

	/**
	 * Returns false both for a null path and for a path with no file, so a caller cannot tell
	 * "nothing to delete" from a failed delete.
	 */
	public static boolean delFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * Creates every missing directory above the file. A bare file name has no parent, so nothing
	 * is made.
	 */
	public static void ensureParentPathExist(String path) {
		if (path == null) {
			return;
		}
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkWIFI(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Null when there is no context, no connectivity service or no active network; both network
	 * checks treat that as offline.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static String readSP(Context context, String spName, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void writeSP(Context context, String spName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk when this returns; its boolean
		// result is not checked.
		sp.edit().putString(key, value).commit();
	}

	/** 读 assets 中的文本文件，不存在或出错时返回 null */
	public static String readStringFromAsset(Context context, String assetName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(assetName);
			return readString(is);
		} catch (IOException e) {
			return null;
		} finally {
			close(is);
		}
	}

	/** 读文件的文本内容，不存在或出错时返回 null */
	public static String readStringFromInternal(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return readString(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	/** 把文本写入文件(覆盖)；data 为 null 时不写 */
	public static boolean saveDataToInternal(String data, String path) {
		if (data == null || path == null) {
			return false;
		}
		ensureParentPathExist(path);
		OutputStream os = null;
		try {
			// FileOutputStream truncates an existing file, so the old content is replaced, not
			// appended to.
			os = new FileOutputStream(path);
			os.write(data.getBytes(CHARSET));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(os);
		}
	}

	private static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Reads 1024-byte chunks into memory and decodes only at the end, so a multi-byte UTF-8
		// character split across two chunks is still decoded whole.
		byte[] buff = new byte[1024];
		int len;
		while ((len = is.read(buff)) != -1) {
			bos.write(buff, 0, len);
		}
		return bos.toString(CHARSET);
	}

	/**
	 * Close failures are only printed, so they never replace the result of the read or write in
	 * progress.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
