/*
 * Downloads the image at url, through the "imagecache" variant of the download helper when the
 * request asks for disk caching. It then clears url from the manager's mDownloadingMap and stores
 * the bitmap in memoryCache as a SoftReference keyed by url. Finally it posts a BitmapDisplayTask,
 * so the view is updated on the handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.util.HexinUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageDownloadTask2 implements Runnable {
	final BitmapCacheManager cacheManager;
	final String url;
	final BitmapCacheManager.DownloadRequest request;
	final HashMap memoryCache;
	final Handler handler;
	final ImageView imageView;

	public ImageDownloadTask2(BitmapCacheManager cacheManager, String url, BitmapCacheManager.DownloadRequest request, HashMap memoryCache, Handler handler, ImageView imageView) {
		this.cacheManager = cacheManager;
		this.url = url;
		this.request = request;
		this.memoryCache = memoryCache;
		this.handler = handler;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		Bitmap bmp = null;
		SoftReference imgSoftReference;

		HexinUtils.downLoadImage(url);

		if (request.cacheToDisk) {
			bmp = HexinUtils.downLoadImage(url, "imagecache");
		} else {
			bmp = HexinUtils.downLoadImage(url);
		}

		// The URL is cleared even when the download failed.
		synchronized (cacheManager.mDownloadingMap) {
			cacheManager.mDownloadingMap.remove(url);
		}

		if (bmp != null) {
			imgSoftReference = new SoftReference(bmp);
			synchronized (memoryCache) {
				memoryCache.put(url, imgSoftReference);
			}
			bmp = (Bitmap) imgSoftReference.get();
		}

		if (bmp != null) {
			// Without a handler or view the bitmap is only cached, not shown.
			if (handler != null && imageView != null) {
				BitmapDisplayTask bdt = new BitmapDisplayTask(this, bmp);
				handler.post(bdt);
			}
		}
	}
}
