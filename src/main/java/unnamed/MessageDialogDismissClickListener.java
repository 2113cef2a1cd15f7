package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the confirm button in the dialog of ShowMessageDialogRunnable.
 */
class MessageDialogDismissClickListener implements View.OnClickListener {

    /**
     * Stored but not used by onClick.
     */
    final ShowMessageDialogRunnable parent;
    final Dialog dialog;

    MessageDialogDismissClickListener(ShowMessageDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The null check makes the click harmless when no dialog was passed in.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
