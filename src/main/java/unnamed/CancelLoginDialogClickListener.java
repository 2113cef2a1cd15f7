package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the cancel button in the RZRQ login dialog.
 * Simply dismisses the dialog.
 */
class CancelLoginDialogClickListener implements View.OnClickListener {

    /**
     * Stored but not used by onClick.
     */
    final RzrqLoginDialogRunnable parent;
    final Dialog dialog;

    CancelLoginDialogClickListener(RzrqLoginDialogRunnable parent, Dialog dialog) {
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
