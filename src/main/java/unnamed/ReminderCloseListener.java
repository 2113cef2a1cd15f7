/*
 * Close button handler: dismisses the held dialog and clears the reference. The null check makes a
 * repeated click do nothing, and the dismissal triggers ReminderDismissListener.
 */
package unnamed;

import android.view.View;

class ReminderCloseListener implements View.OnClickListener {
    final PurchaseReminderDialog dialog;
    ReminderCloseListener(PurchaseReminderDialog dialog){this.dialog = dialog;}

    @Override
    public void onClick(View arg0) {
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
            dialog.dialog = null;
        }
    }
}
