/*
 * Runnable that sends one row's request, built by the amount helper for the given index, through
 * MiddlewareProxy with the helper's instance id.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

public class ItemRequestTask implements Runnable {
	
	final MicroLoanForKY.AmountRequestHelper item;
	final int index;
	
	public ItemRequestTask (MicroLoanForKY.AmountRequestHelper b, int index) {
		this.item = b;
		this.index = index;
	}

	@Override
	public void run() {
		MiddlewareProxy.request(2601,
				21526, MicroLoanForKY.AmountRequestHelper.getInstanceId(item),item.buildRequest(index));
		
	}
}
