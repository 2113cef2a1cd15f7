/*
 * Dismiss handler that hides the page's soft keyboard whenever the dialog it is attached to is
 * dismissed, for any reason.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class PageDismissListener implements DialogInterface.OnDismissListener {
    final WeituoFirstPage page;

    public PageDismissListener(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WeituoFirstPage.accessInputManager(this.page).hideSoftKeyboard();
    }
}
