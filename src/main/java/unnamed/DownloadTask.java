package unnamed;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;

/**
 * One file download run through EQDownloadManager. Progress and the finish are passed on to the
 * one DownloadListener set (the download progress page); cancel stops the fetch.
 */
public class DownloadTask implements OnNotifyDownloadListener {

    /**
     * Told of the download's progress and end, from the download thread.
     */
    public interface DownloadListener {
        void onDownloadProgress(String filePath, long downLoad, long total);

        void onDownloadfinish(String dowloadUrl, String newFileName);
    }

    private EQSiteInfoBean siteInfo;

    private DownloadListener listener;

    public DownloadTask(EQSiteInfoBean siteInfo) {
        this.siteInfo = siteInfo;
    }

    public void start() {
        EQDownloadManager.getInstance().downloadFile(siteInfo, this);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        EQDownloadManager.getInstance().closeDownloadFile(siteInfo);
    }

    @Override
    public void onNotifyProgress(String fileName, boolean first, long progress, long total) {
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadProgress(fileName, progress, total);
        }
    }

    @Override
    public void onNotifyfinish(EQSiteInfoBean context) {
        DownloadManager.getInstance().setDownloading(false);
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadfinish(context.getSiteURL(), context.getFileName());
        }
    }

    @Override
    public void onNotifyStoped(boolean normalStop) {
    }

    @Override
    public void onNotifyDownLoadError(int errorType, EQSiteInfoBean siteInfoBean) {
        DownloadManager.getInstance().setDownloading(false);
    }
}
