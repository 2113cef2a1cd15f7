/*
 * Calls the market table's update for the wrapped table on the thread that executes it.
 */
package unnamed;

import com.evtanix.android.component.hangqing.HangQingMarketTable;

public class MarketTableRunnable implements Runnable {
	final HangQingMarketTable table;

	public MarketTableRunnable(HangQingMarketTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		HangQingMarketTable.updateTable(table);
	}
}
