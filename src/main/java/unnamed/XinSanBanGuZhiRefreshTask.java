package unnamed;

import android.os.Message;

import com.evtanix.android.component.hangqing.XinSanBanGuZhiView;

public class XinSanBanGuZhiRefreshTask implements Runnable {
	private final XinSanBanGuZhiView view;

	public XinSanBanGuZhiRefreshTask(XinSanBanGuZhiView view) {
		this.view = view;
	}

	/**
	 * Refreshes through message 1 so updateItemViews runs on the handler's thread, not this one.
	 */
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		XinSanBanGuZhiView.getHandler(view).sendMessage(msg);
	}
}
