/*
 * Shows the pledge screen's message dialog with a fixed amount-error text when posted to run. It
 * changes no input field or stored value.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeAmountErrorRunnable implements Runnable
{
    final MicroLoanAddPledge pledge;
    
    public PledgeAmountErrorRunnable(final MicroLoanAddPledge pledge) {
        this.pledge = pledge;
    }
    
    @Override
    public void run() {
        this.pledge.showRetMsgDialog("\u60a8\u8f93\u5165\u7684\u91d1\u989d\u6709\u8bef", null);
    }
}
