/*
 * Moves PopupQueue on whenever the reminder dialog is dismissed, by a button or any other way, so
 * the next queued popup is shown.
 */
package unnamed;

import android.content.DialogInterface;

class ReminderDismissListener implements DialogInterface.OnDismissListener {
    final PurchaseReminderDialog dialog;
    ReminderDismissListener(PurchaseReminderDialog dialog){this.dialog = dialog;}
    @Override
    public void onDismiss(DialogInterface dialog) {
        PopupQueue.getInstance().showNext();
    }
}
