/*
 * Fetches a JSON string from the URL held in a string resource and copies its title, jumpurl and
 * isshow fields into a new YunyingInfo bound to the table. The result is passed to the listener.
 * An empty response ends the run silently, and a parse error hides the table footer and prints the
 * stack trace instead of notifying.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.hangqing.HangQingTJGJSTable;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import org.json.JSONObject;

public class TJGJSFetchRunnable implements Runnable {

	public void run() {
		String s = HexinUtils.requestJsonString(HexinApplication.getInstance().getResources()
				.getString(2131166499));
		// Returning here skips both the listener and hideFooter, so the footer stays as it was.
		if(TextUtils.isEmpty(s)) {
			return;
		}
		try {
			HangQingTJGJSTable.YunyingInfo data = table.new YunyingInfo();
			JSONObject jsonObject = new JSONObject(s);
			if(jsonObject != null) {
				// optString yields an empty string for a missing key instead of throwing, so
				// absent fields still reach the listener.
				data.label = jsonObject.optString("title");
				data.action = jsonObject.optString("jumpurl");
				data.visible = jsonObject.optString("isshow");
			}
			listener.notifyYunyingDataArrive(data);
		} catch (Exception e) {
			HangQingTJGJSTable.hideFooter(table);
			e.printStackTrace();
		}
	}

	final HangQingTJGJSTable table;
	final YunyingDataListener listener;
	
	public TJGJSFetchRunnable(HangQingTJGJSTable tabl, YunyingDataListener list) {
		table = tabl;
		listener = list;
	}
}
