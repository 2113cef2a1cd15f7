package unnamed;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.weituo.component.PDFPage;

/**
 * Runnable that builds a progress dialog for the page from the site info bean, stores it on the
 * page and shows it. The dismiss runnables later close that stored dialog.
 */
public class ShowPageRunnable implements Runnable {
    final PDFPage page;
    final EQSiteInfoBean bean;

    public ShowPageRunnable(PDFPage page, EQSiteInfoBean bean) {
        this.page = page;
        this.bean = bean;
    }

    @Override
    public void run() {
        PDFPage.setDialog(this.page, PDFPage.createProgressDialog(this.page, this.bean));
        PDFPage.getDialog(this.page).show();
    }
}
