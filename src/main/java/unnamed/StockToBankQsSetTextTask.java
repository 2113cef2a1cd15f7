/*
 * Runnable that sets the Qs layout's tip text to the stored string when it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;

public class StockToBankQsSetTextTask implements Runnable {
	
	final WeiTuoStockToBankLayoutQs layout;
	final String text;
	
	public StockToBankQsSetTextTask(WeiTuoStockToBankLayoutQs layout, String text) {
		this.layout = layout;
		this.text = text;
	}
	
	@Override
	public void run() {
		WeiTuoStockToBankLayoutQs.getTipText(layout).setText(text);
	}
}
