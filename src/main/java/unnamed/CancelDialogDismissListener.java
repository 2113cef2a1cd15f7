/*
 * Click handler that only closes the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelDialogDismissListener implements View.OnClickListener {
    
    final ShowCancelDialogTask parent;
    final Dialog dialog;
    
    CancelDialogDismissListener(ShowCancelDialogTask task,
            Dialog dialog) {
        parent = task;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // With a null dialog the click does nothing; the stored task is not read here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
