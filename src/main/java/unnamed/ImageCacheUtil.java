/*
 * Provides static helpers for images in the simulated-trading views. loadImageBitmap forwards a
 * download request to BitmapCacheManager under slot 3, and recycleBitmaps frees that same slot.
 * getImageCachePath maps an image URL to a file under cacheDir/imagecache. hasValidImage checks
 * whether a simulated account carries a session token.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.yyb.BaseAccount;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;

public class ImageCacheUtil {
	// cache path
	private static final String IMAGE_CACHE_PATH = "imagecache";

	/**
	 * @param handler
	 * @param msgWhat
	 * @param imageUrl
	 * @param memCacheKey
	 * @param memCache
	 * @return
	 */
	public static Bitmap loadImageBitmap(Handler handler, int msgWhat,
			String imageUrl, String memCacheKey, boolean memCache) {
		// Without a handler nothing can be notified, so no lookup is attempted.
		if (handler == null) {
			return null;
		}
		Bitmap result;
		// An empty URL or key also returns null without touching the cache manager.
		if (imageUrl == null || "".equals(imageUrl) || memCacheKey == null
				|| "".equals(memCacheKey)) {
			result = null;
		} else {
			BitmapCacheManager.BitmapDownloadObj options = LgtUtils
					.buildCacheOptions(handler, msgWhat, memCacheKey, memCache);
			result = BitmapCacheManager.getInstance().getBitmap(
					HexinApplication.getInstance(),
					3, imageUrl, options);
		}
		return result;
	}

	public static void recycleBitmaps() {
		BitmapCacheManager.getInstance().recycleBitmap(3);
	}

	/**
	 * 图片缓存路径
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static String getImageCachePath(String imageUrl) {
		// The file name is derived from the URL by HexinUtils.createBitmapName, so the same URL
		// always maps to the same path.
		String path = HexinApplication.getInstance().getCacheDir()
				.getAbsoluteFile()
				+ File.separator
				+ IMAGE_CACHE_PATH
				+ File.separator
				+ HexinUtils.createBitmapName(imageUrl);
		return path;
	}

	/**
	 * 是否具备图片？
	 * 
	 * @param accObj
	 */
	public static boolean hasValidImage(BaseAccount accObj) {
		// True only for a simulated account whose broker info has qsid "56", is an AccountMoni,
		// and has an attachment with a non-empty token.
		if (accObj != null) {
			WeituoYYBInfo appInfo = accObj.getWeituoYYBInfo();
			if (appInfo != null && appInfo.isMoni) {
				if ("56".equals(appInfo.qsid)
						&& accObj instanceof AccountMoni) {
					SessionInfo sessionInfo = ((AccountMoni) accObj)
							.getAttachment();
					if (sessionInfo != null
							&& !TextUtils.isEmpty(sessionInfo.getToken())) {
						return true;
					}
				}

			}
		}
		return false;
	}
}
