package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.weituo.component.PDFPage;

/**
 * Closes the dialog if there is one, then always passes the bean to SiteDownloadManager. A null
 * dialog does not stop the download.
 */
public class DialogDismissClickListener6 implements View.OnClickListener {
    final PDFPage page;
    final Dialog dialog;
    final EQSiteInfoBean bean;

    public DialogDismissClickListener6(PDFPage page, Dialog dialog,
            EQSiteInfoBean bean) {
        this.page = page;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View arg0) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        SiteDownloadManager.getInstance().download(this.bean);
    }
}
