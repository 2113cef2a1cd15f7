/*
 * Closes the held dialog on click and then opens the notice page on the Hexin instance.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener that dismisses the dialog and opens the notice page.
 */
public class DismissAndOpenNoticeClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public DismissAndOpenNoticeClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog the click does nothing, so the notice page opens only after a dialog
        // was dismissed.
        if (dialog != null) {
            dialog.dismiss();
            hexin.openNoticePage();
        }
    }
}
