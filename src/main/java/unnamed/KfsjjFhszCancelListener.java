/*
 * Pairs with KfsjjFhszConfirmRequestListener, which sends the frame request before closing; this
 * one only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Right-button listener for ShowFundDialogTask; it only dismisses and sends nothing.
 */
class KfsjjFhszCancelListener implements View.OnClickListener {
    
    final ShowFundDialogTask parent;
    final Dialog dialog;
    
    KfsjjFhszCancelListener(ShowFundDialogTask task, Dialog dialog) {
        parent = task;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
