/*
 * Sends one middleware request for a loan list entry each time it runs. The body is built by the
 * helper for the stored index and is tagged with the helper's instance ID.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

public class LoanRequestRunnable implements Runnable
{
    final MicroLoanForKY.AmountRequestHelper holder;
    final int index;
    
    public LoanRequestRunnable(final MicroLoanForKY.AmountRequestHelper holder, final int index) {
        this.holder = holder;
        this.index = index;
    }
    
    @Override
    public void run() {
        MiddlewareProxy.request(2601, 21526, MicroLoanForKY.AmountRequestHelper.getInstanceId(this.holder), this.holder.buildRequest(this.index));
    }
}
