/*
 * Handles the cancel button of the loan-amount entry dialog by dismissing that dialog when one was
 * supplied. Nothing typed is written back to the list row.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class LoanAmountCancelListener implements View.OnClickListener
{
    final LoanAmountClickListener parent;
    final Dialog dialog;
    
    LoanAmountCancelListener(final LoanAmountClickListener parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
