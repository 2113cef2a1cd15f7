/*
 * Runnable that dismisses the dialog the given PDFPage currently holds, and does nothing when that
 * dialog is null.
 */
package unnamed;

import com.evtanix.android.weituo.component.PDFPage;

public class DismissPageDialogRunnable implements Runnable {
    final PDFPage page;

    public DismissPageDialogRunnable(PDFPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (PDFPage.getDialog(this.page) != null) {
            PDFPage.getDialog(this.page).dismiss();
        }
    }
}
