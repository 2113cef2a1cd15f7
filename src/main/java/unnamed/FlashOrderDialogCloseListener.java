/*
 * Dismiss handler for the order dialog that tears down all flash-order UI. It notifies the caller,
 * closes the tip and animation dialogs, runs the manager's general dismissal, and then empties and
 * releases the order view.
 */
package unnamed;

import android.content.DialogInterface;

class FlashOrderDialogCloseListener implements DialogInterface.OnDismissListener {
    final FlashOrderManager manager;
    final FlashOrderManager.FlashOrderDismissCallback callback;

    FlashOrderDialogCloseListener(FlashOrderManager manager, FlashOrderManager.FlashOrderDismissCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is optional; null skips only the notification, not the cleanup.
        if (callback != null) {
            callback.onClosed();
        }
        manager.dismissDialog(manager.tipDialog);
        manager.dismissDialog(manager.animationDialog);
        manager.dismissAll();
        manager.flashOrderView.removeData();
        manager.flashOrderView = null;
    }
}
