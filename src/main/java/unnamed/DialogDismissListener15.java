package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Right-button listener for ShowFundDialogTask; it only dismisses and sends nothing.
 */
class DialogDismissListener15 implements View.OnClickListener {
    
    final ShowFundDialogTask parent;
    final Dialog dialog;
    
    DialogDismissListener15(ShowFundDialogTask task, Dialog dialog) {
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
