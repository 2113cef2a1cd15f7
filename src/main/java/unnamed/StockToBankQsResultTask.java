/*
 * Runnable that hands the stored result struct to the Qs layout's dispatchTransferConfirm when it
 * runs, for example after being posted to another thread.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;

public class StockToBankQsResultTask implements Runnable {
	
	final WeiTuoStockToBankLayoutQs layout;
	final StuffBaseStruct result;
	
	public StockToBankQsResultTask(WeiTuoStockToBankLayoutQs layout, StuffBaseStruct result) {
		this.layout = layout;
		this.result = result;
	}
	
	@Override
	public void run() {
		WeiTuoStockToBankLayoutQs.dispatchTransferConfirm(layout, result);
	}
}
