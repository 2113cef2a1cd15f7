/*
 * Positive-button handler for the LOF withdrawal result dialog that does nothing itself; the
 * AlertDialog closes on the click, and that close fires WithDrawalsDismissListener.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * LOF撤单：确定按钮，无额外操作
 */
class EmptyPositiveClickListener implements DialogInterface.OnClickListener {

    final LofWithDrawalsDialogTask task;

    EmptyPositiveClickListener(LofWithDrawalsDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {

    }
}
