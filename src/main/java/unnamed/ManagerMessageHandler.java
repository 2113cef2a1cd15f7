/*
 * Android Handler that passes every message it receives straight to
 * BMapManager.handleManagerMessage, on the looper of the thread that created it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.BMapManager;

public class ManagerMessageHandler extends Handler {
	
	final BMapManager manager;
	
	public ManagerMessageHandler(BMapManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.handleManagerMessage(msg);
	}

}
