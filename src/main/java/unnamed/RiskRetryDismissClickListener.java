/*
 * Handles a button on a RiskWarningRequest dialog; the owner is stored but never read, so closing
 * the dialog is the listener's whole effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RiskRetryDismissClickListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    RiskRetryDismissClickListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        // Dismissing triggers ReloadOnDismissListener, which sends the confirm action.
        this.dialog.dismiss();
    }
}
