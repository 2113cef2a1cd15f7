/*
 * Closes the loan confirmation dialog from its cancel button. It sends no request and leaves the
 * pending count as it is.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class LoanConfirmCancelListener implements View.OnClickListener
{
    final LoanConfirmRunnable loanConfirm;
    final Dialog dialog;
    
    LoanConfirmCancelListener(final LoanConfirmRunnable loanConfirm, final Dialog dialog) {
        this.loanConfirm = loanConfirm;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
