package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Left-button listener for ShowConfirmDialogTask2; it only dismisses, skipping a null dialog.
 */
class KfsjjDqdeConfirmDismissListener implements View.OnClickListener {
    
    final ShowConfirmDialogTask2 parent;
    final Dialog dialog;
    
    KfsjjDqdeConfirmDismissListener(ShowConfirmDialogTask2 task,
            Dialog dialog) {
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
