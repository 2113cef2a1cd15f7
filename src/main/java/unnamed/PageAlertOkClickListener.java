/*
 * Positive-button listener for the alert that PageAlertTask builds; it only dismisses that dialog,
 * skipping the call when the argument is null.
 */
package unnamed;

import android.content.DialogInterface;

class PageAlertOkClickListener implements DialogInterface.OnClickListener {
    final PageAlertTask parent;

    PageAlertOkClickListener(PageAlertTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
