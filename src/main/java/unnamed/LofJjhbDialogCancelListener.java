/*
 * Left-button handler for the LOF merge confirmation dialog built by LofShowDialogTask; it only
 * dismisses the dialog, so no request is sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * LOF基金合并：确认对话框取消
 */
class LofJjhbDialogCancelListener implements View.OnClickListener {

    final LofShowDialogTask task;

    final Dialog dialog;

    LofJjhbDialogCancelListener(LofShowDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
