package unnamed;

import com.evtanix.android.weituo.component.WeiTuoTransferResult;

public class TransferResultShowTask implements Runnable {
	
	final WeiTuoTransferResult result;
	
	public TransferResultShowTask(WeiTuoTransferResult result) {
		this.result = result;
	}
	
	@Override
	public void run() {
		WeiTuoTransferResult.dispatchListVisible(this.result, true);
		// Keep this order: getModels(result) is read only after dispatchListVisible(result, true) has run.
		WeiTuoTransferResult.dispatchData(this.result, WeiTuoTransferResult.getModels(this.result));
	}
}
