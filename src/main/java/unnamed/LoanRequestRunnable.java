package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoan;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Sends the request for one item index, using the text the holder builds for that index.
 */
public class LoanRequestRunnable implements Runnable
{
    final MicroLoan.RequestClient holder;
    final int index;
    
    public LoanRequestRunnable(final MicroLoan.RequestClient holder, final int index) {
        this.holder = holder;
        this.index = index;
    }
    
    @Override
    public void run() {
        // The instance id is taken from the holder passed as the argument.
        MiddlewareProxy.request(2601, 21526, ((MicroLoan.RequestClient)null).getInstanceId(this.holder), this.holder.buildRequestText(this.index));
    }
}
