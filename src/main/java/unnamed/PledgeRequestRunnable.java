/*
 * Sends one middleware request with an empty body each time it runs. The request is tagged with
 * the instance ID read from the pledge request client.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;
import com.evtanix.middleware.MiddlewareProxy;

public class PledgeRequestRunnable implements Runnable
{
    final MicroLoanAddPledge.RequestClient holder;
    
    public PledgeRequestRunnable(final MicroLoanAddPledge.RequestClient holder) {
        this.holder = holder;
    }
    
    @Override
    public void run() {
        MiddlewareProxy.request(2601, 21511, MicroLoanAddPledge.RequestClient.getInstanceId(this.holder), "");
    }
}
