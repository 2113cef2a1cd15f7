/*
 * Positive-button handler for the agreement prompt. It dismisses the dialog and posts
 * SignAgreementPostTask to the prompt's page, so navigation runs afterwards from the page's queue;
 * a null dialog does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class SignAgreementConfirmListener implements DialogInterface.OnClickListener {
    final SignAgreementPromptTask promptTask;

    SignAgreementConfirmListener(SignAgreementPromptTask promptTask) {
        this.promptTask = promptTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            this.promptTask.page.post(new SignAgreementPostTask(this));
        }
    }
}
