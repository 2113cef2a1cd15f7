/*
 * When the dialog is dismissed, it logs an event chosen by the page's flag: 1 logs (2613, 1), both
 * 2 and 3 log (2614, 1), and any other flag logs nothing.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

public class PasswordSuccessDismissListener implements
		DialogInterface.OnDismissListener {
	final HkUsRevisePassword password;

	public PasswordSuccessDismissListener(HkUsRevisePassword password) {
		this.password = password;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		switch (password.getFlag()) {
		case 1:
			HexinCBASUtil.log(2613, 1);
			break;
		case 2:
			HexinCBASUtil.log(2614, 1);
			break;
		case 3:
			HexinCBASUtil.log(2614, 1);
			break;
		default:
			break;
		}
	}

}
