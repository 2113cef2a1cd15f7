/*
 * Negative button of the multi-choice dialog. It cancels rather than dismisses, so
 * YxMultiChoiceCancelHandler rebuilds the label from the unchanged flags.
 */
package unnamed;

import android.content.DialogInterface;

class YxMultiChoiceCancelListener implements DialogInterface.OnClickListener {
    final YxMultiChoiceTask task;

    YxMultiChoiceCancelListener(YxMultiChoiceTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
