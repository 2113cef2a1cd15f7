package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.UserInfoComplete;

public class UserInfoDismissListener implements DialogInterface.OnDismissListener {
	final UserInfoComplete infoView;

	public UserInfoDismissListener(UserInfoComplete infoView) {
		this.infoView = infoView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		HexinCBASUtil
				.logEvent(2016, 0);
	}
}
