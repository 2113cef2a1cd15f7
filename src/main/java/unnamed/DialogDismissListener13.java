package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the order mode dialog.
 */
class DialogDismissListener13 implements DialogInterface.OnClickListener {

    final ShowOrderModeDialogTask owner;

    DialogDismissListener13(ShowOrderModeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; the order mode index stays as it was.
        dialog.dismiss();
    }
}
