/*
 * Hands data posted to this handler's thread back to the request it was built with. A message with
 * what == 1 must carry a String[][] in obj, which is passed to onDataReceived with the value 1;
 * other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.HangqingHgtOrSgtMoneyRequest;

public class HgtSgtMoneyHandler extends Handler {
	
	public HgtSgtMoneyHandler(HangqingHgtOrSgtMoneyRequest request) {
		this.request = request;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// Any other obj type here throws ClassCastException.
			String[][] data = (String[][]) msg.obj;
			HangqingHgtOrSgtMoneyRequest.onDataReceived(this.request, data, 1);
		}
	}
	
	final HangqingHgtOrSgtMoneyRequest request;
}
