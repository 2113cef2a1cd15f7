/*
 * Background download queued by FirstPageImageLoader.loadBitmap. On success it stores the image in
 * the memory cache under its bitmap name and calls the callback. On failure it only frees the path
 * in the loader's downloading set.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.util.HexinUtils;

/**
 * 下载
 *
 */
class ImageDownloadTask implements Runnable {

	final /*synthetic*/ FirstPageImageLoader owner;
	final /*synthetic*/ String url;
	final /*synthetic*/ String relativePath;
	final /*synthetic*/ String cacheName;
	final /*synthetic*/ FirstPageImageLoader.DownloadCallback callback;

	ImageDownloadTask(FirstPageImageLoader owner, String url,
			String relativePath, String cacheName, FirstPageImageLoader.DownloadCallback callback) {
		this.owner = owner;
		this.url = url;
		this.relativePath = relativePath;
		this.cacheName = cacheName;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap loadedImage = HexinUtils.downLoadImage(url,
				FirstPageImageLoader.FP_FILEPATH);
		if (loadedImage == null) {
			// 如果下载失败，进行清理
			owner.downloading.remove(relativePath);
		}
		if (loadedImage != null) {
			synchronized (BitmapCacheManager
					.getInstance().getmImageCache()) {
				BitmapCacheManager.getInstance()
						.putBitmapToWeakRef(cacheName,
								loadedImage);
			}

			// 通知下载完成
			if (callback != null) {
				// The callback runs on the pool thread that ran this task.
				callback.onBitmapDownloadComplete();
			}
		}
	}
}
