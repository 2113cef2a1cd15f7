/*
 * Sends the given text through MiddlewareProxy.request with fixed ids 2682 and 1804, tagged with
 * the price-change client's instance id.
 */
package unnamed;

import com.evtanix.android.weituo.component.TransactionOld;
import com.evtanix.middleware.MiddlewareProxy;

public class PriceChangeRequestTask implements Runnable {
    final TransactionOld.PriceChangeClient counter;
    final String text;

    public PriceChangeRequestTask(TransactionOld.PriceChangeClient pcc, String t) {
        this.counter = pcc;
        this.text = t;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2682, 1804, counter.getClientInstanceId(), text, true, false);
    }
}
