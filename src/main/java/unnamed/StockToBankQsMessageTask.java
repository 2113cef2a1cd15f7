/*
 * Runnable that passes the message's caption and content to the Qs layout's dispatchShowMessage.
 * Both strings are read from the struct when the task runs, not when it is built.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;

public class StockToBankQsMessageTask implements Runnable {
	
	final WeiTuoStockToBankLayoutQs layout;
	final StuffTextStruct message;
	
	public StockToBankQsMessageTask(WeiTuoStockToBankLayoutQs layout,
			StuffTextStruct message)
	{
		this.layout = layout;
		this.message = message;
	}
	
	@Override
	public void run() {
		WeiTuoStockToBankLayoutQs.dispatchShowMessage(layout, this.message.getCaption(),
				this.message.getContent());
	}
}
