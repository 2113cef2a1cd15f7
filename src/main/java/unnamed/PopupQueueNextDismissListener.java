/*
 * Hooks each dialog close to the shared PopupQueue singleton and asks it to show its next entry,
 * so queued dialogs appear one after another.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Advances PopupQueue so the next queued dialog can appear.
 */
class PopupQueueNextDismissListener implements DialogInterface.OnDismissListener {
    final InteractManager interactmanager;

    PopupQueueNextDismissListener(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PopupQueue.getInstance().showNext();
    }
}
