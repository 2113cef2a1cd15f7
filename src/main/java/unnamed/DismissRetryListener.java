/*
 * Dismiss listener that asks the owner to send its confirm action whenever the dialog closes, but
 * only when the stored code is 0.
 */
package unnamed;

import android.content.DialogInterface;

class DismissRetryListener implements DialogInterface.OnDismissListener {
    final RiskWarningRequest owner;
    final int retryCode;

    DismissRetryListener(RiskWarningRequest owner, int retryCode) {
        this.owner = owner;
        this.retryCode = retryCode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.retryCode == 0) {
            this.owner.sendConfirmAction();
        }
    }
}
