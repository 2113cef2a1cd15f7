/*
 * Cancel handler for the withdrawal result dialog. It only dismisses the dialog, and does nothing
 * when none was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class WithdrawResultDismissListener implements View.OnClickListener {
	final WithdrawResultDialogTask task;
	final Dialog dialog;

	WithdrawResultDismissListener(WithdrawResultDialogTask task, Dialog dialog) {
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
