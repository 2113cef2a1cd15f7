package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Keeps the dialog it dismisses. The null check allows it to be built without one.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final ShowMessageDialogTask outer;
    final Dialog dialog;

    DismissDialogClickListener(ShowMessageDialogTask showMessageDialogTask, Dialog dialog) {
        this.outer = showMessageDialogTask;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
