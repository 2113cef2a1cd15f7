/*
 * Positive-button handler for the message dialog that only dismisses the dialog it was clicked in.
 */
package unnamed;

import android.content.DialogInterface;

class LsMessageDialogOkListener implements DialogInterface.OnClickListener {
	final LsMessageDialogTask task;

	LsMessageDialogOkListener(LsMessageDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
