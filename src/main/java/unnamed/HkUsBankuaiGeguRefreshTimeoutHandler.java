/*
 * Handler on the given Looper that acts only on the view's timeout message and ignores every other
 * code. HkUsBankuaiGeguRefreshTask removes that message when data arrives in time. When the
 * message does fire, the handler first releases the view's instance id and then completes the
 * refresh.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.hangqing.hkus.HkUsBankuaiGeguRefreshView;

/**
 * Ends a pending refresh and shows a timeout toast.
 */
public class HkUsBankuaiGeguRefreshTimeoutHandler extends Handler {
	private final HkUsBankuaiGeguRefreshView view;
	
	public HkUsBankuaiGeguRefreshTimeoutHandler(final HkUsBankuaiGeguRefreshView view, final Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HkUsBankuaiGeguRefreshView.getTimeoutMessage()) {
			InstanceIdManager.releaseInstanceId(view);
			view.onRefreshComplete();
			ToastWindow.makeToast(view.getContext(), "连接超时", 2000, 3).show();
		}
	}
}
