/*
 * Shows the new pledge screen's message dialog with a fixed quantity-error text when posted to
 * run. It resets no field and changes no stored value.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewQuantityErrorRunnable implements Runnable
{
    final MicroLoanAddPledgeNew pledgeNew;
    
    public PledgeNewQuantityErrorRunnable(final MicroLoanAddPledgeNew pledgeNew) {
        this.pledgeNew = pledgeNew;
    }
    
    @Override
    public void run() {
        this.pledgeNew.showRetMsgDialog("\u60a8\u8f93\u5165\u7684\u6570\u91cf\u6709\u8bef", null);
    }
}
