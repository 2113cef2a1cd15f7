/*
 * Button listener that dismisses the tips dialog it was built with; the LoginManager is only held.
 * Any dismiss listener on that dialog then fires.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class LoginErrorDismissClickListener implements View.OnClickListener {

	LoginErrorDismissClickListener(LoginManager manager, Dialog tipsDialog) {
		this.manager = manager;
		dialog = tipsDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final LoginManager manager;
	final Dialog dialog;

}
