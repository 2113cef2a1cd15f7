/*
 * Click handler that MicroloanQueryDialogTask sets on btn_left; it only dismisses the dialog it
 * was built with and does nothing when that dialog reference is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class FundQueryDialogDismissListener implements android.view.View.OnClickListener {

    final MicroloanQueryDialogTask dialogTask;
    final Dialog microDialog;

    FundQueryDialogDismissListener(MicroloanQueryDialogTask dialogTask, Dialog dialog) {
        this.dialogTask = dialogTask;
        microDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (microDialog != null) {
            microDialog.dismiss();
        }
    }

}
