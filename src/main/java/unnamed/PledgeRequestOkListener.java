/*
 * Dialog-button handler that ignores which dialog and button fired it. It starts the request of
 * the pledge screen's requester.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeRequestOkListener implements DialogInterface.OnClickListener
{
    final MicroLoanAddPledge pledge;
    
    public PledgeRequestOkListener(final MicroLoanAddPledge pledge) {
        this.pledge = pledge;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        MicroLoanAddPledge.getRequester(this.pledge).request();
    }
}
