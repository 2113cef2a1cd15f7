/*
 * Forwards a confirm click, together with the dialog, to the pledge screen's static confirm
 * routine. That routine decides whether and when the dialog closes, since this handler never
 * dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeConfirmListener implements View.OnClickListener
{
    final MicroLoanAddPledge pledge;
    final Dialog dialog;
    
    public PledgeConfirmListener(final MicroLoanAddPledge pledge, final Dialog dialog) {
        this.pledge = pledge;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MicroLoanAddPledge.confirm(this.pledge, this.dialog);
    }
}
