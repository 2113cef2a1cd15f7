/*
 * Loads first-page entry images in three tiers. It checks the shared memory cache first, then the
 * file firstpage/<bitmap name> in the cache directory or assets, and then a background download.
 * One lazily created instance is shared. Its downloading set holds the paths with a download
 * queued, so loadBitmap never queues the same path twice. preloadBitmaps only reads local files,
 * while downloadBitmaps downloads missing images on the calling thread.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.graphics.Bitmap;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FirstPageImageLoader {

	/**
	 * filepath
	 */
	public final static String FP_FILEPATH = "firstpage";

	// 全局通知callback对象
	public static interface DownloadCallback {
		public void onBitmapDownloadComplete();
	}

	private static FirstPageImageLoader instance = null;

	private FirstPageImageLoader() {
	}

	public static synchronized FirstPageImageLoader getInstance() {
		if (instance == null) {
			instance = new FirstPageImageLoader();
		}
		return instance;
	}

	// 正在下载的图片路径
	Set<String> downloading = new HashSet<String>();

	// 加载bitmap
	public Bitmap loadBitmap(Context context, String imgUrl,
			DownloadCallback callback, boolean alterIfNotExist) {
		Bitmap bitmap = null;
		if (context == null || imgUrl == null || "".equals(imgUrl)) {
			return null;
		}

		// 从缓存或文件中加载
		String cacheName = HexinUtils.createBitmapName(imgUrl);
		bitmap = BitmapCacheManager.getInstance().getBitmapByName(cacheName);
		if (bitmap == null) {
			String path = FP_FILEPATH + File.separator + cacheName;

			// 从getCacheDir或assets读
			bitmap = loadLocalBitmap(context, path);
			if (bitmap == null) {
				// A file that exists in the cache directory but gave no bitmap is deleted before a
				// download is considered.
				deleteCachedFile(context, path);

				// 有回调且未在下载中时，后台下载指定图片
				if (callback != null && !downloading.contains(path)) {
					downloading.add(path);
					ImageDownloadTask downloadTask = new ImageDownloadTask(this,
							imgUrl, path, cacheName, callback);
					HexinThreadPool.getThreadPool().execute(downloadTask);
				}
			} else {
				// 缓存
				BitmapCacheManager.getInstance().putBitmapToWeakRef(cacheName,
						bitmap);
				bitmap = BitmapCacheManager.getInstance()
						.getBitmapByName(cacheName);
			}
		}
		return bitmap;
	}

	// 预加载图片
	public void preloadBitmaps(ArrayList<EntryListQs.EntryItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}

		// Each item's imgUrl and picUrl are handled independently; an image that is missing
		// locally is skipped, neither downloaded nor reported.
		for (EntryListQs.EntryItem item : items) {
			if (item.imgUrl != null && !"".equals(item.imgUrl)) {
				// 动态入口图
				String cacheName = HexinUtils.createBitmapName(item.imgUrl);
				String path = FP_FILEPATH + File.separator + cacheName;
				Bitmap bitmap = loadLocalBitmap(HexinApplication.getInstance(),
						path);
				if (bitmap != null) {
					synchronized (BitmapCacheManager.getInstance()
							.getmImageCache()) {
						BitmapCacheManager.getInstance().putBitmapToWeakRef(
								cacheName, bitmap);
					}
				}
			}

			if (item.picUrl != null && !"".equals(item.picUrl)) {
				// 动态弹框图
				String cacheName = HexinUtils.createBitmapName(item.picUrl);
				String path = FP_FILEPATH + File.separator + cacheName;
				Bitmap bitmap = loadLocalBitmap(HexinApplication.getInstance(),
						path);
				if (bitmap != null) {
					synchronized (BitmapCacheManager.getInstance()
							.getmImageCache()) {
						BitmapCacheManager.getInstance().putBitmapToWeakRef(
								cacheName, bitmap);
					}
				}
			}
		}
	}

	// 缓存下载
	public boolean downloadBitmaps(ArrayList<EntryListQs.EntryItem> items,
			boolean toCacheImp) {
		if (items == null || items.size() == 0) {
			return false;
		}
		// Returns false at the first item that has no imgUrl or whose imgUrl image fails to
		// download, and later items are not processed. For example, with three items where the
		// second lacks imgUrl, only the first item is handled.
		for (EntryListQs.EntryItem item : items) {
			if (item.imgUrl != null && !"".equals(item.imgUrl)) {
				// 判断下载地址对应的本地cache是否存在
				if (!isBitmapCached(HexinApplication.getInstance(), item.imgUrl)) {
					String cacheName = HexinUtils.createBitmapName(item.imgUrl);
					Bitmap bitmap = HexinUtils.downLoadImage(item.imgUrl,
							FP_FILEPATH);

					// 需要时保存到内存
					if (bitmap != null) {
						// toCacheImp only decides whether downloaded bitmaps are also put into the
						// memory cache.
						if (toCacheImp) {
							synchronized (BitmapCacheManager.getInstance()
									.getmImageCache()) {
								BitmapCacheManager.getInstance()
										.putBitmapToWeakRef(cacheName, bitmap);
							}
						}
						if (item.picUrl != null && !"".equals(item.picUrl)) {
							if (!isBitmapCached(HexinApplication.getInstance(),
									item.picUrl)) {
								String cacheName1 = HexinUtils
										.createBitmapName(item.picUrl);
								Bitmap bitmap1 = HexinUtils.downLoadImage(
										item.picUrl, FP_FILEPATH);
								if (bitmap1 != null && toCacheImp) {
									synchronized (BitmapCacheManager
											.getInstance().getmImageCache()) {
										BitmapCacheManager.getInstance()
												.putBitmapToWeakRef(cacheName1,
														bitmap1);
									}
								}
							}
						}
					} else {
						return false;// 想要下载的图片不存在，则认为整个下载失败
					}
				}
			} else {
				// 没有提供下载地址
				return false;
			}
		}
		// True means every item had an imgUrl whose image was already cached or was downloaded
		// now; a null or empty list gives false instead.
		return true;
	}

	/**
	 * 加载本地图片
	 * 
	 * @param context
	 * @param path
	 *            相对于cache目录
	 */
	private Bitmap loadLocalBitmap(Context context, String path) {
		Bitmap bitmap = HexinUtils.loadImageFromCache(path, context);
		if (bitmap == null) {
			// 取本地assets目录
			bitmap = HexinUtils.loadImageFromAssets(path, context);
		}
		return bitmap;
	}

	/**
	 * 删除
	 * 
	 * @param context
	 * @param path
	 */
	private void deleteCachedFile(Context context, String path) {
		File file = new File(context.getCacheDir(), path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 是否已经缓存了
	 * 
	 * @param context
	 * @param imgUrl
	 */
	public boolean isBitmapCached(Context context, String imgUrl) {
		// Checks only whether a local file with the bitmap name exists, without decoding it or
		// touching the memory cache; a null or empty URL counts as not cached.
		return imgUrl != null && !"".equals(imgUrl) ? HexinUtils
				.checkLocalFileExits(context,
						HexinUtils.createBitmapName(imgUrl)) : false;
	}

	/**
	 * 图片缺失
	 */
	public boolean isBitmapMissing(Context context, String imgUrl) {
		// Passing no callback means this check never starts a download. Like loadBitmap, it still
		// fills the memory cache and deletes a cached file that gives no bitmap.
		return loadBitmap(context, imgUrl, null, false) == null;
	}
}
