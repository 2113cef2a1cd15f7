package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for the confirm button in the history query dialog.
 */
class HistoryDialogConfirmClickListener implements View.OnClickListener {

    final HistoryDialogRunnable parent;
    final Dialog dialog;

    HistoryDialogConfirmClickListener(HistoryDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No null check here; dismissing also triggers the logging in
        // HistoryDialogDismissListener.
        dialog.dismiss();
    }
}
