/*
 * On click, closes the given dialog if it is present, then starts a download of the file's site
 * info bean through the DownloadManager singleton.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.webjs.HXDownloadFile;

public class DownloadClickListener implements View.OnClickListener {
    final HXDownloadFile file;
    final Dialog dialog;

    public DownloadClickListener(HXDownloadFile file, Dialog dialog) {
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog is allowed, and the download still starts.
        if (dialog != null) {
            dialog.dismiss();
        }
        DownloadManager.getInstance().startDownload(this.file.mEQSiteInfoBean);
    }
}
