/*
 * Handler that refreshes the view's item views on message 1 and ignores other codes. It runs on
 * the Looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hangqing.XinSanBanGuZhiView;

public class XinSanBanGuZhiHandler extends Handler {
	private final XinSanBanGuZhiView view;

	public XinSanBanGuZhiHandler(XinSanBanGuZhiView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.updateItemViews();
			break;
		default:
			break;
		}

	}
}
