/*
 * Runs page.updateIndexViews on the handler's thread for each message with what == 1, the code
 * HushenRefreshRunnable sends; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenPageHandler extends Handler {

	public void handleMessage(Message msg)
    {
		switch(msg.what) {
		case 1:
			page.updateIndexViews();
			break;
			default:
				break;
		}
    }
	
	final HushenPage page;
	
	public HushenPageHandler(HushenPage p) {
		page = p;
	}
}
