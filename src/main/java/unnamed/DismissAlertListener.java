/*
 * Click listener that dismisses the alert dialog it was given, so a button inside that dialog can
 * close it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class DismissAlertListener implements View.OnClickListener {
    final ShowDialogClickListener owner;
    final AlertDialog dialog;

    DismissAlertListener(ShowDialogClickListener showDialogClickListener, AlertDialog alertDialog) {
        this.owner = showDialogClickListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
