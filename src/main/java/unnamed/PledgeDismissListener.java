/*
 * Closes the supplied pledge dialog on click and does nothing when the dialog reference is null.
 * No request is sent and the pledge screen's data is not changed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeDismissListener implements View.OnClickListener
{
    final MicroLoanAddPledge pledge;
    final Dialog dialog;
    
    public PledgeDismissListener(final MicroLoanAddPledge pledge, final Dialog dialog) {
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
