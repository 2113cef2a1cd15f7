/*
 * Click handler that removes the dialog's dismiss listener and then dismisses the dialog, so
 * closing it through this button fires no dismiss callback.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ClearDismissAndDismissListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    ClearDismissAndDismissListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
