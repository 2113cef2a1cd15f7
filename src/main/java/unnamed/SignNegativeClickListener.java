/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class SignNegativeClickListener implements DialogInterface.OnClickListener {
    final SignAgreementDialogTask task;

    SignNegativeClickListener(SignAgreementDialogTask task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
