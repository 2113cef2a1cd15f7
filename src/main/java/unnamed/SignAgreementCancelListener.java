package unnamed;

import android.content.DialogInterface;

class SignAgreementCancelListener implements DialogInterface.OnClickListener {
    final SignAgreementPromptTask this$1;

    SignAgreementCancelListener(SignAgreementPromptTask this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the prompt; no action is issued.
        dialog.dismiss();
    }
}
