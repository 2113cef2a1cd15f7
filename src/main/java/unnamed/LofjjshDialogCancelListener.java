/*
 * Left-button handler for the redemption confirmation dialog from LofjjshDialogTask; it only
 * dismisses the dialog and sends nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * LOF基金赎回页面：dialog取消事件
 */
class LofjjshDialogCancelListener implements View.OnClickListener {

    final LofjjshDialogTask task;

    final Dialog dialog;

    LofjjshDialogCancelListener(LofjjshDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
