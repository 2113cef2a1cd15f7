/*
 * Cancel-button handler of the dismantle confirmation dialog. It dismisses the dialog when one was
 * given and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ZhcsConfirmCancelListener implements View.OnClickListener {
	final ZhcsConfirmDialogTask task;
	final Dialog dialog;

	ZhcsConfirmCancelListener(ZhcsConfirmDialogTask task, Dialog dialog) {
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
