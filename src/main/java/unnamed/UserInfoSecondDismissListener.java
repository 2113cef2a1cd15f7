package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.UserInfoComplete;

public class UserInfoSecondDismissListener implements DialogInterface.OnDismissListener {
	final UserInfoComplete.UserInfoSection infoView;

	public UserInfoSecondDismissListener(UserInfoComplete.UserInfoSection infoView) {
		this.infoView = infoView;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		HexinCBASUtil.logEvent(2016, 1);
	}
}
