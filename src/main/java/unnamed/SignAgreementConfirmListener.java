package unnamed;

import android.content.DialogInterface;

class SignAgreementConfirmListener implements DialogInterface.OnClickListener {
    final SignAgreementPromptTask this$1;

    SignAgreementConfirmListener(SignAgreementPromptTask this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog does nothing. Otherwise the action is posted after dismissing, not run
        // inline.
        if (dialog != null) {
            dialog.dismiss();
            this.this$1.this$0.post(new SignAgreementPostTask(this));
        }
    }
}
