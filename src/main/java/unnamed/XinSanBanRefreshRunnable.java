/*
 * Runnable that calls the static HangQingXinSanBanTable.requestRefresh on the stored table each
 * time it runs.
 */
package unnamed;

import com.evtanix.android.component.hangqing.HangQingXinSanBanTable;

public class XinSanBanRefreshRunnable implements Runnable {
	
	public void run() {
		HangQingXinSanBanTable.requestRefresh(table);
	}

	final HangQingXinSanBanTable table;
	
	public XinSanBanRefreshRunnable(HangQingXinSanBanTable tabl) {
		this.table = tabl;
	}
}
