/*
 * Runnable that splits the stored text into lines and passes them to the Qs layout's
 * dispatchOptions.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoStockToBankLayoutQs;

public class StockToBankQsSplitLinesTask implements Runnable {
	
	final WeiTuoStockToBankLayoutQs layout;
	final String text;
	
	public StockToBankQsSplitLinesTask(WeiTuoStockToBankLayoutQs layout, String text) {
		this.layout = layout;
		this.text = text;
	}
	
	@Override
	public void run() {
		// String.split drops trailing empty strings, so "a\nb\n" gives {"a","b"}, and an empty
		// text gives {""}.
		WeiTuoStockToBankLayoutQs.dispatchOptions(layout, text.split("\n"));
	}
}
