/*
 * Closes the supplied dialog of the new pledge screen on click and skips the call when the dialog
 * reference is null. No request is sent and the screen's data is not changed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewDismissListener implements View.OnClickListener
{
    final MicroLoanAddPledgeNew pledgeNew;
    final Dialog dialog;
    
    public PledgeNewDismissListener(final MicroLoanAddPledgeNew pledgeNew, final Dialog dialog) {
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
