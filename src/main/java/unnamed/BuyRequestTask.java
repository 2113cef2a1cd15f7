/*
 * Runnable that sends the text fixed at construction through MiddlewareProxy with ids 2604 and
 * 20757, under the owning client's instance id.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqZxFinancingBuy;
import com.evtanix.middleware.MiddlewareProxy;

public class BuyRequestTask implements Runnable {
	final RzrqZxFinancingBuy.PriceRequestClient owner;
	final String requestText;

	public BuyRequestTask(RzrqZxFinancingBuy.PriceRequestClient owner, String requestText) {
		this.owner = owner;
		this.requestText = requestText;
	}

	@Override
	public void run() {
		MiddlewareProxy.request(2604, 20757, owner.instanceId, requestText, true, false);
	}
}
