/*
 * Dismiss handler that hides the special page's soft keyboard whenever the attached dialog closes,
 * as PageDismissListener does for WeituoFirstPage.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialDismissListener implements DialogInterface.OnDismissListener {
    final WeituoFirstPageForSpecial page;

    public SpecialDismissListener(WeituoFirstPageForSpecial page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WeituoFirstPageForSpecial.accessInputManager(this.page).hideSoftKeyboard();
    }
}
