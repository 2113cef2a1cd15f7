/*
 * Dialog-button handler that ignores which dialog and button fired it. It starts the request of
 * the new pledge screen's requester.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewRequestOkListener implements DialogInterface.OnClickListener
{
    final MicroLoanAddPledgeNew pledgeNew;
    
    public PledgeNewRequestOkListener(final MicroLoanAddPledgeNew pledgeNew) {
        this.pledgeNew = pledgeNew;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        MicroLoanAddPledgeNew.getRequester(this.pledgeNew).request();
    }
}
