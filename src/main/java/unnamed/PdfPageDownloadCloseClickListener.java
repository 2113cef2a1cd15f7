package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.weituo.component.PDFPage;

/**
 * Close button of the PDF download dialog: closes the dialog if there is one, then always stops
 * the bean's download in EQDownloadManager, where PDFPage queued it.
 */
public class PdfPageDownloadCloseClickListener implements View.OnClickListener {
    final PDFPage page;
    final Dialog dialog;
    final EQSiteInfoBean bean;

    public PdfPageDownloadCloseClickListener(PDFPage page, Dialog dialog,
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
        EQDownloadManager.getInstance().closeDownloadFile(this.bean);
    }
}
