package unnamed;

import android.content.DialogInterface;

class DismissOnClickListener2 implements DialogInterface.OnClickListener {
    final ShowMessageDialogTask2 task;

    DismissOnClickListener2(ShowMessageDialogTask2 task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog; the held task is never read.
        dialog.dismiss();
    }
}
