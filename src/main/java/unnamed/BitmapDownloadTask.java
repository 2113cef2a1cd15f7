/*
 * Downloads the image at request.url and removes that URL from the cache manager's
 * mDownloadingMap. A non-null bitmap is kept in the shared memoryCache as a SoftReference under
 * cacheKey. The request's handler is then sent a message carrying msgWhat and the URL. When
 * isSavetoCache is set, the bitmap is also written to a file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapDownloadTask implements Runnable {
	final BitmapCacheManager cacheManager;
	final BitmapCacheManager.BitmapDownloadObj request;
	final HashMap memoryCache;
	final String cacheKey;

	public BitmapDownloadTask(BitmapCacheManager cacheManager, BitmapCacheManager.BitmapDownloadObj request, HashMap memoryCache, String cacheKey) {
		this.cacheManager = cacheManager;
		this.request = request;
		this.memoryCache = memoryCache;
		this.cacheKey = cacheKey;
	}


	public void run() {
		Bitmap bmp = null;
		SoftReference imgSoftReference;

		bmp = HexinUtils.downLoadImage(request.url);

		// The URL is removed even when the download returned null, under a lock on the map shared
		// with the cache manager.
		synchronized (cacheManager.mDownloadingMap) {
			cacheManager.mDownloadingMap.remove(request.url);
		}

		if (bmp != null) {
			imgSoftReference = new SoftReference(bmp);
			synchronized (memoryCache) {
				memoryCache.put(cacheKey, imgSoftReference);
				System.out.println("getBitmap将下载好的图片加入内存:key=" + cacheKey);
			}
			bmp = (Bitmap) imgSoftReference.get();
		}

		if (bmp != null) {
			Message msg = new Message();
			msg.what = request.msgWhat;
			msg.obj = request.url;
			request.handler.sendMessage(msg);

			if (request.isSavetoCache) {
				// cacheKey serves as both the memory cache key and the file path.
				File f = new File(cacheKey);
				HexinUtils.saveImageToCache(bmp, f);
			}
		}
	}

}
