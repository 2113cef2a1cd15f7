package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Right-button listener for ShowConfirmDialogTask2; it does nothing beyond dismissing the dialog.
 */
class KfsjjDqdeCancelListener implements View.OnClickListener {
    
    final ShowConfirmDialogTask2 parent;
    final Dialog dialog;
    
    KfsjjDqdeCancelListener(ShowConfirmDialogTask2 task, Dialog dialog) {
        parent = task;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
