/*
 * Callback through which TJGJSFetchRunnable hands over the parsed YunyingInfo after a successful
 * fetch.
 */
package unnamed;

import com.evtanix.android.component.hangqing.HangQingTJGJSTable;

public interface YunyingDataListener {

	public void notifyYunyingDataArrive(HangQingTJGJSTable.YunyingInfo info);
}
