/*
 * Cancel handler for the new pledge screen's input dialog. It dismisses the dialog when one is
 * present, and the typed text never reaches that screen's input handling.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewInputCancelListener implements View.OnClickListener
{
    final MicroLoanAddPledgeNew pledgeNew;
    final Dialog dialog;
    
    public PledgeNewInputCancelListener(final MicroLoanAddPledgeNew pledgeNew, final Dialog dialog) {
        this.pledgeNew = pledgeNew;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
