/*
 * Click listener that calls onConfirm on the user center and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenterForJH;

public class JhLogoutClickListener implements android.view.View.OnClickListener {
	final UserCenterForJH jhCenter;
	final Dialog dialog;

	public JhLogoutClickListener(UserCenterForJH jhCenter, Dialog dialog) {
		this.jhCenter = jhCenter;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Both steps depend on a non-null dialog, so without one onConfirm is not called either.
		if (dialog != null) {
			jhCenter.onConfirm();
			dialog.dismiss();
		}
	}
}
