/*
 * No-op base for both download callbacks, so callers override only the path form or the Uri form
 * they need.
 */
package unnamed;

import android.net.Uri;

public class SimpleDownloadListener implements StringDownloadListener,
		UriDownloadListener {

	@Override
	public void onFileReady(String requestUrl, String filePath,
			boolean actualRequest, Object tag) {
	}

	public void onUriReady(String requestUrl, Uri fileUri, boolean actualRequest, Object tag) {
	}
}
