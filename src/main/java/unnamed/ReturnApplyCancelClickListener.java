/*
 * Cancel handler for the return-apply dialog. It only dismisses the dialog, and skips that when
 * none was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ReturnApplyCancelClickListener implements View.OnClickListener {
	final ReturnApplyDialogTask task;
	final Dialog dialog;

	ReturnApplyCancelClickListener(ReturnApplyDialogTask task, Dialog dialog) {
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
