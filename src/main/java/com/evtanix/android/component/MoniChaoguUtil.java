/*
 * Static helpers for bitmap cache slot 3, for a local image cache path built from a URL, and for
 * checking an account's type.
 */
package com.evtanix.android.component;

import android.graphics.Bitmap;
import android.os.Handler;

import com.evtanix.android.lgt.LgtUtil;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.moni.AccountMoniRZRQ;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;

public class MoniChaoguUtil {

	public static Bitmap getBitmap(Handler msgHandler, int msg, String cacheKey,
			String filePath, boolean bNeedDownload) {
		// Returns null without touching the cache unless the handler, key and path are all
		// non-null and non-empty.
		if (msgHandler != null && cacheKey != null && !"".equals(cacheKey)
				&& filePath != null && !"".equals(filePath)) {
			BitmapCacheManager.BitmapDownloadObj obj = LgtUtil.getBitmapDownloadObj(msgHandler,
					msg, filePath, bNeedDownload);

			// Reads slot 3, the same slot that recycleBitmapCache frees.
			Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(
					HexinApplication.getHxApplication(),
					3, cacheKey, obj);

			return bitmap;
		}

		return null;
	}

	public static void recycleBitmapCache() {
		BitmapCacheManager
				.getInstance()
				.recycleBitmap(3);
	}

	/**
	 * 构造图片的本地缓存路径（仅为拼接出来的路径，不代表文件真实存在）
	 */
	public static String createImgCachePath(String url) {
		String localResult = HexinApplication.getHxApplication()
				.getCacheDir().getAbsoluteFile()
				+ File.separator + "imagecache" + File.separator;
		// Only builds the path cacheDir/imagecache/<name from url>; the file or folder is not
		// created.
		localResult += HexinUtils.createBitmapName(url);
		return localResult;
	}

	/**
	 * 是否是模拟融资融券账户
	 */
	public static boolean isAccountRZRQAndMoni(BaseAccount acc) {
		return (acc instanceof AccountMoniRZRQ);
	}

	/**
	 * 是否是模拟账户
	 */
	public static boolean isAccountMoni(BaseAccount acc) {
		return (acc instanceof AccountMoni);
	}

}
