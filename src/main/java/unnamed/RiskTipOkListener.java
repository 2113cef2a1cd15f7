/*
 * Click handler for the single button of the owner's confirm dialog; it removes the dialog's
 * dismiss listener and then dismisses it with no further action.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RiskTipOkListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    RiskTipOkListener(RiskWarningRequest owner, Dialog dialog) {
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
