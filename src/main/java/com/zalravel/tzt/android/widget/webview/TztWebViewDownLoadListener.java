package com.zalravel.tzt.android.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file a page wants to download to the system (browser or download app) by its address.
 */
public class TztWebViewDownLoadListener implements DownloadListener {
	private final Context m_pContext;

	public TztWebViewDownLoadListener(Context context) {
		m_pContext = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			m_pContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
