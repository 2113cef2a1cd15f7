/*
 * Creates a new loading dialog, stores it in the download's mLoadDialog field and shows it; the
 * dismiss runnables later read that field.
 */
package unnamed;

import com.evtanix.android.component.webjs.HXDownloadFile;

public class LoadDialogShowRunnable implements Runnable {
    final HXDownloadFile file;

    public LoadDialogShowRunnable(HXDownloadFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        file.mLoadDialog = file.createLoaddingDialog();
        file.mLoadDialog.show();
    }
}
