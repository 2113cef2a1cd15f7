/*
 * Click handler that closes the dialog it was built with; when that dialog is null, the click does
 * nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class HkUsFirstPageMsgDismissClickListener implements View.OnClickListener {
    final FirstPageShowDialogRunnable runnable;
    final Dialog dialog;

    HkUsFirstPageMsgDismissClickListener(FirstPageShowDialogRunnable firstPageShowDialogRunnable, Dialog dialog) {
        this.runnable = firstPageShowDialogRunnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
