/*
 * Click handler that MoniAccountMessageDialogTask sets on its dialog's button; a tap dismisses the
 * same dialog instance that was passed in at construction.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class MoniLoginMsgDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final MoniAccountMessageDialogTask task;

	MoniLoginMsgDismissListener(MoniAccountMessageDialogTask task, Dialog dialog) {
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
