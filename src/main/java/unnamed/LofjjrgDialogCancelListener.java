/*
 * Left-button handler for the subscription confirmation dialog from LofjjrgDialogTask; it only
 * dismisses the dialog and sends nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 *  lof基金认购信息框取消
 */
class LofjjrgDialogCancelListener implements View.OnClickListener {

    final LofjjrgDialogTask task;

    final Dialog dialog;

    LofjjrgDialogCancelListener(LofjjrgDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
