/*
 * Closes the dialog from a click, but only when the dialog exists and is on screen, so a click
 * that arrives after the dialog has already gone away does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Click listener that dismisses a dialog if it is currently showing.
 */
public class DismissIfShowingClickListener implements View.OnClickListener {

    final WeituoFirstPageForSpecial special;
    final Dialog dialog;

    public DismissIfShowingClickListener(WeituoFirstPageForSpecial special, Dialog dialog) {
        this.special = special;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
