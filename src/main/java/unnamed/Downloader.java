package unnamed;

/**
 * The download side of DownloadRequest: only its callback form is named in the code
 * (DownloadCallbackAdapter, StringDownloadListener, UriDownloadListener), so this holds just that.
 */
interface Downloader {

    /** Told when the file of a request is on disk at filePath. */
    interface Callback {
        void onFileReady(String requestUrl, String filePath, boolean allDone, Object tag);
    }
}
