package com.zalravel.tzt.android.widget.webview;

/**
 * Told when a TztWebView starts and stops loading, so the screen can show and hide its progress.
 */
public interface TztWebViewProgressListener {
	void StartProgress();

	void StopProgress();

	void StartPageProgress();

	void StopPageProgress();
}
