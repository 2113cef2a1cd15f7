package unnamed;

import android.content.DialogInterface;

/**
 * Advances PopupQueue so the next queued dialog can appear.
 */
class DismissListener3 implements DialogInterface.OnDismissListener {
    final InteractManager interactmanager;

    DismissListener3(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PopupQueue.getInstance().showNext();
    }
}
