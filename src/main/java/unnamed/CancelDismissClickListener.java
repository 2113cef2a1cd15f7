/*
 * Its only step on click is dismissing the dialog it was built with; the list and any pending
 * action are left as they are.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class CancelDismissClickListener implements View.OnClickListener {

    final ShowCancelConfirmTask task;
    final Dialog dialog;

    CancelDismissClickListener(ShowCancelConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
