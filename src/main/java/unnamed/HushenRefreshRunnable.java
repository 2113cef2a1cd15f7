/*
 * Sends a what == 1 message to the handler returned by getPageHandler, so the index update runs on
 * that handler's thread, not the caller's.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenRefreshRunnable implements Runnable {

	public void run() {
		Message msg = new Message();
		msg.what = 1;
		HushenPage.getPageHandler(page).sendMessage(msg);
	}
	
	final HushenPage page;
	
	public HushenRefreshRunnable(HushenPage pag) {
		page = pag;
	}
}
