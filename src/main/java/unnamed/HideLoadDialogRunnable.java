/*
 * Dismisses the download's loading dialog if one exists and leaves the field set;
 * DismissLoadDialogRunnable performs the same check and call.
 */
package unnamed;

import com.evtanix.android.component.webjs.HXDownloadFile;

public class HideLoadDialogRunnable implements Runnable {
    final HXDownloadFile file;

    public HideLoadDialogRunnable(HXDownloadFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        if (file.mLoadDialog != null) {
            file.mLoadDialog.dismiss();
        }
    }
}
