/*
 * Cancel handler for the pledge input dialog. It dismisses the dialog when one is present, and the
 * typed text never reaches the pledge screen's input handling.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeInputCancelListener implements View.OnClickListener
{
    final MicroLoanAddPledge pledge;
    final Dialog dialog;
    
    public PledgeInputCancelListener(final MicroLoanAddPledge pledge, final Dialog dialog) {
        this.pledge = pledge;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
