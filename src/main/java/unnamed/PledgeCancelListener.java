/*
 * Dismisses the given pledge dialog on click, skipping the call when no dialog was supplied. No
 * request is sent and no pledge data is changed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeCancelListener implements View.OnClickListener
{
    final MicroLoanAddPledge pledge;
    final Dialog dialog;
    
    public PledgeCancelListener(final MicroLoanAddPledge pledge, final Dialog dialog) {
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
