/*
 * Handler running on the given looper that refreshes the user center's adapter when a message with
 * what 1 arrives; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.UserCenter;

public class UserCenterHandler extends Handler {
	final UserCenter center;

	public UserCenterHandler(UserCenter center, Looper mainLooper) {
		super(mainLooper);
		this.center = center;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The null check lets messages that arrive before the adapter exists pass without
			// effect.
			if (UserCenter.getAdapter(center) != null) {
				UserCenter.getAdapter(center).notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
