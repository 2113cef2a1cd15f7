/*
 * Cancel-button handler for the dialog shown by JJZTGConfirmDialogRunnable: it only dismisses that
 * dialog and, unlike the confirm handler, sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class JJZTGCancelDialogClickListener implements View.OnClickListener{
    JJZTGConfirmDialogRunnable parent;
    Dialog dialog;

    JJZTGCancelDialogClickListener(JJZTGConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 取消
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
