/*
 * Callbacks a download reports: start, progress, success with a path, failure, pause, cancel.
 */
package com.evtanix.android.component.update.download;

public interface DownloadListener {
	void onStart();

	void onProgress(int progress);

	void onSuccess(String path);

	void onFailed();

	void onPaused();

	void onCanceled();
}
