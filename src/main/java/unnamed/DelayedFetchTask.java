/*
 * Pool task that NewStockNotifyManager.scheduleFetch runs after a 1500 ms delay. It requests JSON
 * from a URL kept in a string resource and passes it to handleResponse together with the manager's
 * current notifyDate and the silent flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

class DelayedFetchTask implements Runnable {
	final NewStockNotifyManager manager;
	final Context context;
	final boolean silentFetch;
	
	DelayedFetchTask(NewStockNotifyManager manager, Context context, boolean silentFetch) {
		this.manager = manager;
		this.context = context;
		this.silentFetch = silentFetch;
	}
	
	@Override
	public void run() {
		String jsonString = HexinUtils.requestJsonString(this.context.getResources().getString(2131168645));
		// A null or empty response ends the task with nothing saved or shown.
		if (!TextUtils.isEmpty(jsonString)) {
			manager.handleResponse(context, manager.notifyDate, jsonString, silentFetch);
		}
	}
}
