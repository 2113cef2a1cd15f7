/*
 * Dismisses the info dialog on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss button of the info dialog.
 */
class InfoDismissListener implements View.OnClickListener {

    final InfoDialogTask owner;
    final Dialog dialog;

    InfoDismissListener(InfoDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other dismiss listeners, this one does no null check on the dialog.
        dialog.dismiss();
    }
}
