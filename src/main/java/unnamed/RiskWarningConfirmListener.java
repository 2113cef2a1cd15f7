/*
 * Click handler that removes the dialog's dismiss listener and then dismisses the dialog; in the
 * risk assessment dialog it is the button that only closes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RiskWarningConfirmListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    RiskWarningConfirmListener(RiskWarningRequest owner, Dialog dialog) {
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
