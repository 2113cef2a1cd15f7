/*
 * When the dialog is dismissed, it logs an event chosen by the page's flag: 1 logs (2613, 0), 2
 * logs (2614, 0), 3 logs (2614, 1), and any other flag logs nothing.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

public class PasswordDismissListener implements DialogInterface.OnDismissListener {
	final HkUsRevisePassword password;

	public PasswordDismissListener(HkUsRevisePassword password) {
		this.password = password;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		switch (password.getFlag()) {
		case 1:
			HexinCBASUtil.log(2613, 0);
			break;
		case 2:
			HexinCBASUtil.log(2614, 0);
			break;
		case 3:
			HexinCBASUtil.log(2614, 1);
			break;
		default:
			break;
		}
	}

}
