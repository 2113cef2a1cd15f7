/*
 * Passes downloader completion to a SimpleDownloadListener. Each finished file is reported twice:
 * once as a path and once as a file Uri built from that path. A null listener turns the callback
 * into a no-op.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

class DownloadCallbackAdapter implements Downloader.Callback {

	final DownloadRequest request;
	final SimpleDownloadListener listener;

	DownloadCallbackAdapter(DownloadRequest request,
			SimpleDownloadListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onFileReady(String requestUrl, String filePath,
			boolean allDone, Object tag) {

		if (listener != null) {
			listener.onFileReady(requestUrl, filePath, allDone, tag);
			listener.onUriReady(requestUrl, Uri.fromFile(new File(filePath)),
					allDone, tag);
		}
	}
}
