package unnamed;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultShowTask implements Runnable {
	
	final WeiTuoTransferResult result;
	
	public TransferResultShowTask(WeiTuoTransferResult result) {
		this.result = result;
	}
	
	@Override
	public void run() {
		WeiTuoTransferResult.a(this.result, true);
		// Keep this order: a(result) is read only after a(result, true) has run.
		WeiTuoTransferResult.a(this.result, WeiTuoTransferResult.a(this.result));
	}
}
