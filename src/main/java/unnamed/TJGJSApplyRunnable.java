/*
 * Applies fetched info to the table: with non-null data it shows the data on the table, then
 * stores it in the runtime data manager and sets the data-loaded flag to false. Storing and
 * resetting the flag happen only when that manager exists. A null info makes run do nothing.
 */
package unnamed;

import com.evtanix.app.RuntimeDataManager;
import com.evtanix.android.component.hangqing.HangQingTJGJSTable;
import com.evtanix.middleware.MiddlewareProxy;

public class TJGJSApplyRunnable implements Runnable {

	public void run() {
		if(data != null) {
			HangQingTJGJSTable.showYunying(table, data);
			RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
			if(rdm != null) {
				rdm.setYunyingInfo(data);
				HangQingTJGJSTable.setDataLoaded(false);
			}
		}
	}
	
	final HangQingTJGJSTable table;
	final HangQingTJGJSTable.YunyingInfo data;
	
	public TJGJSApplyRunnable(HangQingTJGJSTable tabl, HangQingTJGJSTable.YunyingInfo d) {
		table = tabl;
		data = d;
	}
}
