/*
 * Dismiss listener that sends the owner's confirm action when the dialog closes, unless the
 * owner's hasRiskTip flag is set.
 */
package unnamed;

import android.content.DialogInterface;

class RetryOnDismissListener implements DialogInterface.OnDismissListener {
    final RiskWarningRequest owner;

    RetryOnDismissListener(RiskWarningRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.owner.hasRiskTip) {
            this.owner.sendConfirmAction();
        }
    }
}
