/*
 * Runnable that stops the current download, if there is one, and then fires a back action through
 * MiddlewareProxy.
 */
package unnamed;

import com.evtanix.android.component.DownloadProgress;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;

// ------- 取消下载回调 -------
public class CancelDownloadTask implements Runnable
{
    final DownloadProgress progress;

    public CancelDownloadTask(DownloadProgress progress)
    {
        this.progress = progress;
    }

    @Override
    public void run()
    {
        DownloadTask download = DownloadTaskManager.getInstance().getCurrentTask();
        if (download != null) {
            // The listener is cleared before cancel, so none is attached while the task is
            // cancelled; with no current task only the back action runs.
            download.setDownloadListener(null);
            download.cancel();
        }
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
