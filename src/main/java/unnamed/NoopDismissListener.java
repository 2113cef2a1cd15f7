/*
 * Dismiss listener that ignores every dismissal; installing it replaces whatever dismiss listener
 * the dialog had before.
 */
package unnamed;

import android.content.DialogInterface;

class NoopDismissListener implements DialogInterface.OnDismissListener {
    final RiskWarningRequest owner;

    NoopDismissListener(RiskWarningRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
