/*
 * Click handler that KfsjjDqdeConfirmDialogTask puts on btn_left, the button that carries its
 * confirm text.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Left-button listener for KfsjjDqdeConfirmDialogTask; it only dismisses, skipping a null dialog.
 */
class KfsjjDqdeConfirmDismissListener implements View.OnClickListener {
    
    /**
     * The task that built the dialog; onClick reads only the dialog.
     */
    final KfsjjDqdeConfirmDialogTask parent;
    final Dialog dialog;
    
    KfsjjDqdeConfirmDismissListener(KfsjjDqdeConfirmDialogTask task,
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
