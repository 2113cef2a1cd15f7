/*
 * Cancel-button listener for the dialog of RecordConfirmDialogTask. Handling the click does not
 * consult the parent task or the view that was tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RecordConfirmCancelClickListener implements View.OnClickListener {
    final RecordConfirmDialogTask parent;
    final Dialog dialog;

    RecordConfirmCancelClickListener(RecordConfirmDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancel sends nothing; it only closes an existing dialog.
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
