/*
 * Handles a button on a dialog shown by ShowDialogRunnable; the owner is stored but never read, so
 * no ShowDialogRunnable state changes on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the given dialog on click.
 */
class RiskTestMsgDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final ShowDialogRunnable owner;

    RiskTestMsgDismissListener(ShowDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
