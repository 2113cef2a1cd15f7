/*
 * Click listener that dismisses the dialog passed in at construction whenever its button is
 * tapped; the clicked view itself is not consulted.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

public class PasswordDialogCancelClickListener implements View.OnClickListener {
	final HkUsRevisePassword password;
	final Dialog dialog;

	public PasswordDialogCancelClickListener(HkUsRevisePassword password, Dialog dialog) {
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
