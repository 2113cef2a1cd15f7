/*
 * Keeps one shared list of file download fetches. downloadFile creates and starts an
 * EQSiteFileFetch for a site description and adds it to the list, and the close and delete methods
 * act on the fetches in that list. Fetches are never removed, so closing all of them or deleting
 * temp files also reaches finished or already closed fetches. onDestroy closes every fetch and
 * drops the singleton, so the next getInstance starts with an empty list.
 */
package com.evtanix.android.service.update;

import java.io.IOException;
import java.util.Vector;

public class EQDownloadManager {
	private static EQDownloadManager downloadManager;

	private Vector<EQSiteFileFetch> siteFileFetchs = new Vector<EQSiteFileFetch>();

	private EQDownloadManager() {
	}

	public static EQDownloadManager getInstance() {
		if (downloadManager == null) {
			downloadManager = new EQDownloadManager();
		}
		return downloadManager;
	}

	public void downloadFile(EQSiteInfoBean siteinfobean,
			OnNotifyDownloadListener notifyDownloadListener) {
		// If the fetch cannot be created, nothing is added to the list and the listener is told of
		// an I/O error.
		try {
			EQSiteFileFetch siteFileFetch = new EQSiteFileFetch(siteinfobean,
					"EQSiteFileFetch");
			siteFileFetch.setOnNotifyDownloadListener(notifyDownloadListener);
			siteFileFetchs.add(siteFileFetch);
			siteFileFetch.start();
		} catch (IOException e) {
			e.printStackTrace();
			if (notifyDownloadListener != null) {
				notifyDownloadListener.onNotifyDownLoadError(
						OnNotifyDownloadListener.EQDownloadResult.TYPE_ERROR_IO_ERROR, siteinfobean);
			}
		}
	}

	public void closeDownloadFile() {
		for (EQSiteFileFetch siteFileFetch : siteFileFetchs) {
			siteFileFetch.setStop();
			siteFileFetch.close();
		}
	}

	public boolean closeDownloadFile(EQSiteInfoBean siteinfobean) {
		EQSiteFileFetch tmpfetch = null;

		if (siteinfobean == null) {
			return false;
		}
		// Holding the list lock keeps it from changing during the search; only the first fetch
		// whose site description is equal is stopped, and no match returns false.
		synchronized (siteFileFetchs) {
			for (EQSiteFileFetch siteFileFetch : siteFileFetchs) {
				if (siteFileFetch.getSiteInfoBean().equals(siteinfobean)) {
					tmpfetch = siteFileFetch;
					break;
				}
			}

			if (tmpfetch != null) {
				tmpfetch.setStop();
				tmpfetch.close();
			} else {
				return false;
			}
		}

		return true;
	}

	public void deleteTempFile() {
		for (EQSiteFileFetch siteFileFetch : siteFileFetchs) {
			siteFileFetch.deleteTempFile();
		}
	}

	public static void onDestroy() {
		try {
			if (downloadManager != null) {
				downloadManager.closeDownloadFile();
				downloadManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
