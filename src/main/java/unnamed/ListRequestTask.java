/*
 * Runnable that sends a request for one row index, built by the share helper, through
 * MiddlewareProxy with the same two codes as ItemRequestTask and the helper's instance id.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

public class ListRequestTask implements Runnable {
	
	final MicroLoanForKY.ShareRequestHelper list;
	final int index;
	
	public ListRequestTask(MicroLoanForKY.ShareRequestHelper c, int index) {
		this.list = c;
		this.index = index;
	}

	@Override
	public void run() {
		MiddlewareProxy.request(2601,21526, MicroLoanForKY.ShareRequestHelper.getInstanceId(list),
				list.buildRequest(index));
		
	}
}
