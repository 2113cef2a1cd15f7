package unnamed;

/**
 * Whether a file download is running; the download progress page clears it on cancel.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private boolean downloading = false;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
