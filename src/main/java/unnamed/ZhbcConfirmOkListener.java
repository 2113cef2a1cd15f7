/*
 * Confirm-button handler of the confirmation dialog. It dismisses the dialog when one was given
 * and does nothing more.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ZhbcConfirmOkListener implements View.OnClickListener {
	final ZhbcConfirmDialogTask task;
	final Dialog dialog;

	ZhbcConfirmOkListener(ZhbcConfirmDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
