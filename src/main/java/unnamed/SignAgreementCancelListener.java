/*
 * Negative-button handler for the agreement prompt; it only dismisses the dialog, so cancelling
 * leads to no navigation.
 */
package unnamed;

import android.content.DialogInterface;

class SignAgreementCancelListener implements DialogInterface.OnClickListener {
    final SignAgreementPromptTask promptTask;

    SignAgreementCancelListener(SignAgreementPromptTask promptTask) {
        this.promptTask = promptTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
