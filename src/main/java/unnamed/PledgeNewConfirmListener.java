/*
 * Forwards a confirm click, together with the dialog, to the new pledge screen's static confirm
 * routine. Closing the dialog is left to that routine, since this handler never dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewConfirmListener implements View.OnClickListener
{
    final MicroLoanAddPledgeNew pledgeNew;
    final Dialog dialog;
    
    public PledgeNewConfirmListener(final MicroLoanAddPledgeNew pledgeNew, final Dialog dialog) {
        this.pledgeNew = pledgeNew;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MicroLoanAddPledgeNew.confirm(this.pledgeNew, this.dialog);
    }
}
