/*
 * Dismiss handler for the first dialog that only forwards onDismissed to the caller. The order
 * dialog's handler instead calls onClosed and also tears down the remaining dialogs and view.
 */
package unnamed;

import android.content.DialogInterface;

class FlashOrderDialogDismissListener implements DialogInterface.OnDismissListener {
    final FlashOrderManager manager;
    final FlashOrderManager.FlashOrderDismissCallback callback;

    FlashOrderDialogDismissListener(FlashOrderManager manager, FlashOrderManager.FlashOrderDismissCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
