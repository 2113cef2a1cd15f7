package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Right-button listener for KfsjjDqdeConfirmDialogTask; it does nothing beyond dismissing the dialog.
 */
class KfsjjDqdeCancelListener implements View.OnClickListener {
    
    final KfsjjDqdeConfirmDialogTask parent;
    final Dialog dialog;
    
    KfsjjDqdeCancelListener(KfsjjDqdeConfirmDialogTask task, Dialog dialog) {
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
