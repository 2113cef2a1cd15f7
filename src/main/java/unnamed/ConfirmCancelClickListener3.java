package unnamed;

import android.app.Dialog;
import android.view.View;

class ConfirmCancelClickListener3 implements View.OnClickListener {
	final ConfirmDialogTask6 task;
	final Dialog dialog;

	ConfirmCancelClickListener3(ConfirmDialogTask6 task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cancel sends nothing and only closes the dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
