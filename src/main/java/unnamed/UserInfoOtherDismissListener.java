package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.UserInfoComplete;

public class UserInfoOtherDismissListener implements DialogInterface.OnDismissListener {
	final UserInfoComplete infoView;

	public UserInfoOtherDismissListener(UserInfoComplete infoView) {
		this.infoView = infoView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		HexinCBASUtil
				.logEvent(2016, 2);
	}
}
