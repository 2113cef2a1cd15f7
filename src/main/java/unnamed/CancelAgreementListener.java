package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the trading host's "sign the bank transfer agreement" prompt: only closes it.
 */
public class CancelAgreementListener implements DialogInterface.OnClickListener {
    final ShowSignAgreementTask task;

    public CancelAgreementListener(ShowSignAgreementTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
