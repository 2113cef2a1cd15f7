/*
 * Click handler that dismisses the dialog with its dismiss listener removed, then asks the owner
 * to send its confirm action, but only when the stored code is 0.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CloseAndRetryListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;
    final int retryCode;

    CloseAndRetryListener(RiskWarningRequest owner, Dialog dialog, int retryCode) {
        this.owner = owner;
        this.dialog = dialog;
        this.retryCode = retryCode;
    }

    @Override
    public void onClick(View button) {
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The dismiss listener was removed above, so this direct call is the only confirm action
        // this click can trigger; a nonzero code just closes the dialog.
        if (this.retryCode == 0) {
            this.owner.sendConfirmAction();
        }
    }
}
