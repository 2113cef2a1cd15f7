/*
 * Click listener for the confirm dialog's cancel button; it only dismisses the dialog, skipping a
 * null one, and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class XtlcCdCancelListener implements View.OnClickListener {
    final XtlcCdConfirmDialogRunner outer;
    final Dialog dialog;

    XtlcCdCancelListener(XtlcCdConfirmDialogRunner outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
