/*
 * Runnable that dismisses the dialog currently held by the given PDFPage, and does nothing when
 * the page holds no dialog.
 */
package unnamed;

import com.evtanix.android.weituo.component.PDFPage;

public class DismissPageDialogTaskRunnable implements Runnable {
    final PDFPage page;

    public DismissPageDialogTaskRunnable(PDFPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (PDFPage.getDialog(this.page) != null) {
            PDFPage.getDialog(this.page).dismiss();
        }
    }
}
