/*
 * Dismiss listener that, once the dialog has closed, calls dismiss on the stored dialog again and
 * then asks the owner to send its confirm action.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

class ReloadOnDismissListener implements DialogInterface.OnDismissListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    ReloadOnDismissListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dismiss();
        this.owner.sendConfirmAction();
    }
}
