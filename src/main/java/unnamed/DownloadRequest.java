/*
 * Describes one download: a URL, a file extension, a cache flag and a tag. Unless a path is set,
 * the target path is the app cache directory plus a hash of the URL plus the extension. from()
 * derives the extension from the URL; download() then fills in the path and hands the request to
 * ImageLoader2, wrapping the listener in an adapter.
 */
package unnamed;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.plat.android.HexinApplication;
import android.text.TextUtils;

import java.io.File;

public class DownloadRequest {
	private static String cacheDir = HexinApplication.getInstance().getCacheDir()
			.getAbsolutePath();

	public String url;
	public String extension;
	public Boolean useCache;
	public Object tag;
	public int flags;
	public String filePath;

	public DownloadRequest(String url) {
		this.url = url;
	}

	public void download(SimpleDownloadListener callback) {
		if (TextUtils.isEmpty(filePath)) {
			filePath = new StringBuffer(cacheDir).append(File.separator)
					.append(HashUtils.hash(url)).append(extension).toString();
		}
		ImageLoader2.load(this, new DownloadCallbackAdapter(this, callback));
	}

	public static DownloadRequest from(String url) {
		return new DownloadRequest(url).resolveExtension();
	}

	public DownloadRequest resolveExtension() {
		if (TextUtils.isEmpty(extension)) {
			try {
				// Takes the last path segment and splits it on dots. For example, .../img/logo.jpg
				// gives [logo, jpg], so the extension becomes jpg. A segment with no dot gives an
				// empty extension.
				String[] splits = url.substring(url.lastIndexOf('/') + 1).split("\\.");
				extension = splits.length > 1 ? splits[splits.length - 1] : "";
			} catch (Exception e) {
				e.printStackTrace();
				extension = "png";
			}
		}
		// Only extensions ending in jpg or png gain a leading dot. Any other value is kept as is,
		// so the path built in download() has no dot before it.
		if (extension.endsWith("jpg")) {
			extension = ".jpg";
		} else if (extension.endsWith("png")) {
			extension = ".png";
		}
		return this;
	}

	public DownloadRequest setUseCache(boolean cache) {
		this.useCache = cache;
		return this;
	}

	public DownloadRequest setTag(Object tag) {
		this.tag = tag;
		return this;
	}
}
