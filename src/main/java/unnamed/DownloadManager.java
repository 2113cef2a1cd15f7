package unnamed;

import android.content.Context;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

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

    // Added for the web page download functions (HXDownloadFile, HXJumpApplicationJSInterface).

    /** Told of the next download started by startDownload(EQSiteInfoBean). */
    private DownloadTask.DownloadListener nextListener;

    public void setNextDownloadListener(DownloadTask.DownloadListener listener) {
        this.nextListener = listener;
    }

    /** Runs the file download as the current task, reporting to the listener set before. */
    public void startDownload(EQSiteInfoBean siteInfo) {
        if (siteInfo == null) {
            return;
        }
        DownloadTask task = new DownloadTask(siteInfo);
        task.setDownloadListener(nextListener);
        nextListener = null;
        DownloadTaskManager.getInstance().setCurrentTask(task);
        setDownloading(true);
        task.start();
    }

    /** Downloads an app package through the download service; off wifi the user is asked first. */
    public void startDownload(Context context, EQSiteInfoBean siteInfo) {
        if (siteInfo == null) {
            return;
        }
        if (HexinUtils.isNeedShowLoadingDialog(context)) {
            HexinUtils.showLoadingDialog(context, siteInfo);
        } else {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                uiManager.dispatchNotification(siteInfo);
            }
        }
    }
}
