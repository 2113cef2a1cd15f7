package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener9 implements View.OnClickListener {
	final Dialog dialog;
	final ConfirmDialogTask2 task;

	DialogDismissListener9(ConfirmDialogTask2 task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null dialog makes the click a no-op.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
