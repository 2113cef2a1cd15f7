/*
 * Click listener that calls LoginOrLogoutHelper.logoutWeituo(false) and then dismisses the dialog.
 * Unlike the Jh listeners it does not null-check the dialog, and the stored center is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenter;
import com.evtanix.android.weituo.component.newfirstpage.LoginOrLogoutHelper;

public class UserCenterActionClickListener implements View.OnClickListener {
	final UserCenter center;
	final Dialog dialog;

	public UserCenterActionClickListener(UserCenter center, Dialog dialog) {
		this.center = center;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		LoginOrLogoutHelper.logoutWeituo(false);
		dialog.dismiss();
	}
}
