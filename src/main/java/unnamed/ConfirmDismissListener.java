/*
 * Dismiss callback registered by WithdrawalsConfirmTask; its handler is empty, so closing the
 * confirmation dialog triggers no further action.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    final WithdrawalsConfirmTask task;

    ConfirmDismissListener(WithdrawalsConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
