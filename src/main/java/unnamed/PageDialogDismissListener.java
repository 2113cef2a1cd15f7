/*
 * Dismiss listener that hides the page's keyboard helper whenever the dialog is dismissed,
 * whatever caused the dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class PageDialogDismissListener implements DialogInterface.OnDismissListener {
    private final DynamicWeiTuoFirstPage page;

    public PageDialogDismissListener(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DynamicWeiTuoFirstPage.getKeyboardHelper(page).hide();
    }
}
